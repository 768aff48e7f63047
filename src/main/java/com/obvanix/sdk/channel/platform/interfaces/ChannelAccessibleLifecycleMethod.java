package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;

/**
 * Optional hooks a channel implementation may add besides ChannelAccessible.
 */
public interface ChannelAccessibleLifecycleMethod {

    public void onWindowFocusChanged(boolean hasFocus);

    public boolean onBackPressed(Activity activity);
}
