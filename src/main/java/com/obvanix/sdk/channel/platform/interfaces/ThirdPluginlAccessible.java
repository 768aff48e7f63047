package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;

/**
 * A third plugin answers the same calls as the channel.
 */
public interface ThirdPluginlAccessible extends ChannelAccessible {

    /**
     * Not every plugin declares onRestart (appsflyer has none), so it defaults to no action.
     */
    @Override
    public default void onRestart(Activity activity) {
    }
}
