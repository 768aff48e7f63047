/*
 * Adapts this package's requests to a Volley queue. add wraps each request in a VolleyRequest that
 * forwards headers, body, parsing and delivery back to it. Errors cross the boundary both ways:
 * WrappedError carries parse errors into Volley, and toVolleyError maps whatever Volley delivers
 * back into this package's types. Cancellation runs through Volley's queue, and a matching wrapper
 * also cancels its inner request.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base;

/**
 * The queue of running requests. Volley's queue does the dispatching, the HTTP work and the
 * caching; each request is handed to it wrapped so that its own types stay in use.
 */
public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /**
     * Supplied already built; this class never starts or stops it.
     */
    private final com.android.volley.RequestQueue mQueue;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        mQueue = queue;
    }

    /**
     * Tag, cache flag and retry policy are copied once here, so changing them on the request
     * afterwards has no effect on Volley. The request itself is returned, not the wrapper.
     */
    public <T> Request<T> add(Request<T> request) {
        request.addMarker("add-to-queue");
        VolleyRequest<T> volleyRequest = new VolleyRequest<>(request);
        volleyRequest.setTag(request.getTag());
        volleyRequest.setShouldCache(request.shouldCache());
        // A null policy leaves Volley's default in place.
        if (request.getRetryPolicy() != null) {
            volleyRequest.setRetryPolicy(request.getRetryPolicy());
        }
        mQueue.add(volleyRequest);
        return request;
    }

    public void cancelAll(final RequestFilter filter) {
        mQueue.cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                // The filter sees only the inner request; Volley requests in the same queue that
                // this class did not wrap never match.
                if (request instanceof VolleyRequest && filter.apply(((VolleyRequest<?>) request).request)) {
                    ((VolleyRequest<?>) request).request.cancel();
                    return true;
                }
                return false;
            }
        });
    }

    public void cancelAll(final Object tag) {
        if (tag == null) {
            // Rejected because the identity test below would otherwise match every untagged
            // request.
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Identity comparison: an equal but distinct tag object does not match.
                return request.getTag() == tag;
            }
        });
    }

    /**
     * Turns an error of Volley's network layer into the same kind of error of this package.
     */
    static VolleyError toVolleyError(com.android.volley.VolleyError error) {
        // Errors built by a request's own parsing come back exactly as built, with no remapping
        // and no time copy.
        if (error instanceof WrappedError) {
            return ((WrappedError) error).error;
        }
        NetworkResponse response = error.networkResponse == null ? null : new NetworkResponse(error.networkResponse);
        VolleyError result;
        // The NoConnectionError test must precede the NetworkError test, because Volley's
        // NoConnectionError subclasses NetworkError; swapped, lost connections would map to
        // NetworkError.
        if (error instanceof com.android.volley.AuthFailureError) {
            result = response != null ? new AuthFailureError(response) : new AuthFailureError(error.getMessage());
        } else if (error instanceof com.android.volley.ServerError) {
            result = response != null ? new ServerError(response) : new ServerError();
        } else if (error instanceof com.android.volley.NoConnectionError) {
            // The cause falls back to the Volley error itself, so the reason is never null.
            result = new NoConnectionError(error.getCause() != null ? error.getCause() : error);
        } else if (error instanceof com.android.volley.NetworkError) {
            result = response != null ? new NetworkError(response) : new NetworkError(error.getCause() != null ? error.getCause() : error);
        } else if (error instanceof com.android.volley.TimeoutError) {
            // The response and cause are not carried over for timeouts.
            result = new TimeoutError();
        } else if (error instanceof com.android.volley.ParseError) {
            result = response != null ? new ParseError(response) : new ParseError(error.getCause() != null ? error.getCause() : error);
        } else {
            result = response != null ? new VolleyError(response) : new VolleyError(error.getMessage(), error.getCause());
        }
        // Network time is copied for every mapped kind, including those built without a response.
        result.setNetworkTimeMs(error.getNetworkTimeMs());
        return result;
    }

    /**
     * Carries an error made by a request's own parsing through Volley unchanged.
     */
    private static class WrappedError extends com.android.volley.VolleyError {
        final VolleyError error;

        WrappedError(VolleyError error) {
            // Volley's error gets the package error as its cause, and the field keeps it typed for
            // unwrapping.
            super(error);
            this.error = error;
        }
    }

    private static class VolleyRequest<T> extends com.android.volley.Request<T> {

        final Request<T> request;

        VolleyRequest(final Request<T> request) {
            // No Volley listener is needed, since the overridden deliverError routes errors to the
            // inner request.
            super(request.getMethod(), request.getUrl(), null);
            this.request = request;
        }

        @Override
        public java.util.Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
            // Each body or header hook rethrows this package's AuthFailureError as Volley's,
            // keeping the original as its cause.
            try {
                return request.getHeaders();
            } catch (AuthFailureError e) {
                throw new com.android.volley.AuthFailureError(e.getMessage(), e);
            }
        }

        @Override
        public byte[] getBody() throws com.android.volley.AuthFailureError {
            try {
                return request.getBody();
            } catch (AuthFailureError e) {
                throw new com.android.volley.AuthFailureError(e.getMessage(), e);
            }
        }

        @Override
        public String getBodyContentType() {
            return request.getBodyContentType();
        }

        @Override
        public byte[] getPostBody() throws com.android.volley.AuthFailureError {
            try {
                return request.getPostBody();
            } catch (AuthFailureError e) {
                throw new com.android.volley.AuthFailureError(e.getMessage(), e);
            }
        }

        @Override
        public String getPostBodyContentType() {
            return request.getPostBodyContentType();
        }

        @Override
        public void cancel() {
            // Both flags are set, so Volley skips delivery and the inner request's isCanceled
            // reports true.
            super.cancel();
            request.cancel();
        }

        @Override
        protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
            // Recorded on the network thread, before parsing starts.
            request.addMarker("network-http-complete");
            Response<T> parsed = request.parseNetworkResponse(new NetworkResponse(response));
            // On success, the result and cache entry go to Volley, which may store the entry when
            // caching is on.
            if (parsed.isSuccess()) {
                return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
            }
            // Stamped here because toVolleyError returns an unwrapped error before it copies any
            // network time.
            parsed.error.setNetworkTimeMs(response.networkTimeMs);
            return com.android.volley.Response.error(new WrappedError(parsed.error));
        }

        @Override
        protected void deliverResponse(T response) {
            request.deliverResponse(response);
            // finish comes after delivery, so the log includes markers added while delivering.
            request.finish();
        }

        @Override
        public void deliverError(com.android.volley.VolleyError error) {
            // Volley's error is mapped into this package's type before the request sees it, then
            // the marker log is written.
            request.deliverError(toVolleyError(error));
            request.finish();
        }
    }
}
