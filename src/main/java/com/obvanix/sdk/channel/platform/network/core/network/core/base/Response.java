/*
 * Outcome of a request: either a parsed value with its cache entry or an error, created only
 * through the success and error factories.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;
    /**
     * Unlike the other fields, this flag is mutable and starts false.
     */
    public boolean intermediate = false;

    /**
     * Success depends only on a null error, so a success built with a null result still counts as
     * successful.
     */
    public boolean isSuccess() {
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

}
