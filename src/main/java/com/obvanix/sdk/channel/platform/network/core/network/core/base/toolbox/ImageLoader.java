/*
 * Thin wrapper over Volley's ImageLoader: the constructor builds it over the given queue and
 * bitmap cache, get hands requests straight to it, and getImageListener adapts Volley's stock view
 * listener to the local ImageListener type that get requires.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox;

import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

/**
 * Loads images from URLs into views through Volley's image loader and its memory cache.
 */
public class ImageLoader {

    /**
     * Adds nothing to Volley's listener; it exists so get can require this package's type.
     */
    public interface ImageListener extends com.android.volley.toolbox.ImageLoader.ImageListener {
    }

    private final com.android.volley.toolbox.ImageLoader mImageLoader;

    public ImageLoader(RequestQueue queue, com.android.volley.toolbox.ImageLoader.ImageCache imageCache) {
        mImageLoader = new com.android.volley.toolbox.ImageLoader(queue, imageCache);
    }

    public static ImageListener getImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
        final com.android.volley.toolbox.ImageLoader.ImageListener listener =
                com.android.volley.toolbox.ImageLoader.getImageListener(view, defaultImageResId, errorImageResId);
        // Both callbacks forward unchanged to Volley's listener, which shows defaultImageResId
        // while loading and errorImageResId on failure.
        return new ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                listener.onResponse(response, isImmediate);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        };
    }

    /**
     * The returned container is Volley's own, so a caller can cancel the request through it.
     */
    public com.android.volley.toolbox.ImageLoader.ImageContainer get(String requestUrl, ImageListener listener) {
        return mImageLoader.get(requestUrl, listener);
    }
}
