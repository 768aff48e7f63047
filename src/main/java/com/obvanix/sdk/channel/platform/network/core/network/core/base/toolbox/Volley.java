package com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox;

import android.content.Context;

import com.obvanix.sdk.channel.platform.network.core.network.core.base.RequestQueue;

/**
 * Creates the default request queue: Volley's queue with its disk cache and HTTP stack.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
