package com.obvanix.sdk.channel.platform.network.core.network.core.base;

/**
 * The server's response could not be parsed.
 */
public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
