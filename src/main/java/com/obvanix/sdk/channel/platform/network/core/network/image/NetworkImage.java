/*
 * Builds an image loader with its own Volley queue on the application context and a bitmap cache
 * that may hold up to an eighth of the maximum heap, measured in bytes.
 */
package com.obvanix.sdk.channel.platform.network.core.network.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox.ImageLoader;

/**
 * Holds the process-wide image loader, with its own queue and an in-memory bitmap cache.
 */
public class NetworkImage {

    private final ImageLoader imageLoader;

    public NetworkImage(Context context) {
        // With a 256 MB heap limit this is 32 MB; Math.min keeps the cast to int from wrapping.
        int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighing each bitmap by its byte count makes the LruCache limit a byte budget
                // rather than an entry count.
                return value.getByteCount();
            }
        };
        // Using the application context keeps the queue from holding on to the passed context,
        // such as an activity.
        imageLoader = new ImageLoader(com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext()),
                new com.android.volley.toolbox.ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
