package com.obvanix.sdk.channel.platform.network.core.network.core.base;

/**
 * No connection could be made to the server.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
