/*
 * Singleton front end over one static Volley RequestQueue. initialize creates the queue and image
 * helper and starts ServerDate once; execute builds a NetworkBuilder's request, queues it and
 * returns the builder's shared HandleStatus. initialize must run before execute, cancelRequest or
 * getImageLoader, since those read the static fields it sets. Each request is tagged with its
 * callback, which lets cancelRequest(callback) drop every queued request for that callback.
 */
package com.obvanix.sdk.channel.platform.network.core.network;

import android.content.Context;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.ServerDate;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.Request;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.RequestQueue;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox.ImageLoader;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox.Volley;
import com.obvanix.sdk.channel.platform.network.core.network.core.request.BeanRequest;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.network.core.network.image.NetworkImage;

public class NetworkCenter {
    private static NetworkCenter networkCenter = new NetworkCenter();
    private static RequestQueue sDefaultRequestQueue;
    private static boolean isinit = false;
    private static NetworkImage networkImage;

    private NetworkCenter() {
    }

    public static NetworkCenter getInstance() {
        return networkCenter;
    }

    public void cancelRequest(OnNetworkCallBack callback) {
        // Volley's cancelAll(tag) cancels each request whose tag is this same callback object, the
        // tag build() sets.
        sDefaultRequestQueue.cancelAll(callback);
    }

    public void cancelRequest(final Request request) {
        sDefaultRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request1) {
                // Matches by identity, so only that exact Request is cancelled.
                return request == request1;
            }
        });
    }

    public void configNetwork(boolean debug, String str) {
        NetWorkConfig.config(debug, str);
    }

    public HandleStatus execute(NetworkBuilder builder) {
        BeanRequest build = builder.build();
        // After add, results reach the callback through the ResultListener that build() attached.
        sDefaultRequestQueue.add(build);
        return builder.getHandleStatus();
    }

    public ImageLoader getImageLoader(){
        // networkImage is null until initialize has run.
        return networkImage.getImageLoader();

    }

    public NetworkCenter initialize(Context context) {
        // Runs on every call, repeat ones included; the application context is stored so the
        // static field holds no Activity.
        NetWorkConfig.setContext(context.getApplicationContext());
        // One-time setup: a second call keeps the first queue and image helper.
        if (sDefaultRequestQueue == null) {
            networkImage = new NetworkImage(context);
            sDefaultRequestQueue = Volley.newRequestQueue(context);
            ServerDate.getInstance().initialize();
        }

        return this;
    }

    public NetworkCenter initialize(Context context, RequestHeaders requestHeaders, ResultParser resultParser, ErrorParsable errorParsable) {
        // Set before initialize so builders made afterwards copy them; calling this again changes
        // the hooks only for builders created later.
        NetWorkConfig.requestHeaders = requestHeaders;
        NetWorkConfig.resultParser = resultParser;
        NetWorkConfig.errorParsable = errorParsable;
        initialize(context);
        return this;
    }
}
