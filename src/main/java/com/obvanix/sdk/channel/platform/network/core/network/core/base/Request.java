/*
 * Holds a request's method, URL, error listener, tag, retry policy and flags, while subclasses
 * supply parsing and delivery. RequestQueue copies the tag, cache flag and retry policy into a
 * Volley request when the request is added. Markers are timed from construction and printed
 * together by finish.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of all requests. RequestQueue hands it to Volley, which sends it, then calls
 * parseNetworkResponse on a network thread and deliverResponse or deliverError on the main thread.
 */
public abstract class Request<T> {

    /**
     * These codes are passed to Volley's request constructor unchanged, so each value must equal
     * Volley's code for the same method.
     */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    /**
     * Null by default; RequestQueue then leaves Volley's default policy on the wrapper.
     */
    private RetryPolicy mRetryPolicy;
    private boolean mShouldCache = true;
    private boolean mCanceled = false;
    private Object mTag;
    /**
     * Timed markers, logged in order when the request is done; the "last" markers (headers and
     * data) are logged after them.
     */
    private final List<String> mMarkers = new ArrayList<>();
    private final List<String> mLastMarkers = new ArrayList<>();
    /**
     * Taken at construction, so a marker added 120 ms later reads "(+120 ms) [thread id] tag" even
     * if the request was queued later.
     */
    private final long mStartTime = SystemClock.elapsedRealtime();

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return mShouldCache;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void addMarker(String tag) {
        // Locked because markers arrive from Volley's network thread and from the delivery thread
        // while finish reads the list.
        synchronized (mMarkers) {
            mMarkers.add("(+" + (SystemClock.elapsedRealtime() - mStartTime) + " ms) [" + Thread.currentThread().getId() + "] " + tag);
        }
    }

    /**
     * Stored verbatim, with no time or thread prefix, and printed after all timed markers.
     */
    public void addMarkerToLast(String tag) {
        synchronized (mLastMarkers) {
            mLastMarkers.add(tag);
        }
    }

    /**
     * Logs the marker log once the request has been delivered.
     */
    void finish() {
        // Called by the wrapper right after deliverResponse or deliverError, so it runs once per
        // delivery.
        StringBuilder log = new StringBuilder();
        log.append(mUrl);
        synchronized (mMarkers) {
            for (String marker : mMarkers) {
                log.append("\n").append(marker);
            }
        }
        synchronized (mLastMarkers) {
            for (String marker : mLastMarkers) {
                log.append("\n").append(marker);
            }
        }
        VLog.d("%s", log.toString());
    }

    /**
     * May throw this package's AuthFailureError; the wrapper rethrows it as Volley's type.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * A null body means Volley sends none.
     */
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * Volley reads this only for DEPRECATED_GET_OR_POST requests.
     */
    public byte[] getPostBody() throws AuthFailureError {
        return null;
    }

    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * Runs on Volley's network thread through the wrapper; the returned Response decides whether
     * Volley sees a success or an error.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // With no listener, errors are dropped.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    @Override
    public String toString() {
        // A canceled POST prints "[X] ", then the URL, then 1.
        return (mCanceled ? "[X] " : "[ ] ") + mUrl + " " + mMethod;
    }
}
