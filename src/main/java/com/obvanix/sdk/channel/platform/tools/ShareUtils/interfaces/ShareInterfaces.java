/*
 * Contract for a share channel: init binds it to an activity, platform config and channel access;
 * doShare takes the share request as a JSON string; onActivityResult forwards activity results.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;

public interface ShareInterfaces {

    public void init(Activity activity, PlatformConfig platformConfig, ChannelAccessible channelAccessible);

    public void doShare(Activity activity, String json);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
