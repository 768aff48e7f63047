/*
 * Base checked exception for request failures, optionally carrying the network response and a
 * network time.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base;

public class VolleyError extends Exception {
    /**
     * Set only by the NetworkResponse constructor; every other constructor leaves it null.
     */
    public final NetworkResponse networkResponse;
    private long networkTimeMs;

    public VolleyError() {
        this.networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public VolleyError(String pMsg) {
        super(pMsg);
        this.networkResponse = null;
    }

    public VolleyError(String pMsg, Throwable pCause) {
        super(pMsg, pCause);
        this.networkResponse = null;
    }

    public VolleyError(Throwable pCause) {
        super(pCause);
        this.networkResponse = null;
    }

    /**
     * Package-private, so only code in this package records the time; it reads 0 until set.
     */
    void setNetworkTimeMs(long pMs) {
        networkTimeMs = pMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

}
