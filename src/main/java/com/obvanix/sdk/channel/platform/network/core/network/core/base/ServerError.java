/*
 * VolleyError subtype for server-side failures, optionally carrying the response.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base;

public class ServerError extends VolleyError {

    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }

}
