/*
 * VolleyError subtype for network failures, built empty, from a response, or from a causing
 * throwable.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base;

public class NetworkError extends VolleyError {
    public NetworkError() {

    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
