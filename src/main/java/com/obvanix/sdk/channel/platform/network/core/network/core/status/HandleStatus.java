package com.obvanix.sdk.channel.platform.network.core.network.core.status;

/**
 * Names the request kind (particular, normally a NetworkAction) to the callbacks.
 */
public class HandleStatus {

    public final Object particular;

    public HandleStatus(Object particular) {
        this.particular = particular;
    }
}
