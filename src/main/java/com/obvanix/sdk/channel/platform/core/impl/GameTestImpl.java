/*
 * Opens ProductTestActivity with the game info InstanceCore holds at the moment of the call,
 * logging before and after the launch. The launch only starts the activity, so the finish log does
 * not mean that any test purchase took place.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.ui.activity.ProductTestActivity;

/**
 * 测试商品列表:打开ProductTestActivity,用当前的游戏角色信息下单
 */
public class GameTestImpl {

    public void openTestProductList(Activity activity) {
        PlatformLog.d("openTestProductList() -> start");
        ProductTestActivity.launchActivity(activity, InstanceCore.getGameInfo());
        PlatformLog.d("openTestProductList() -> finish");
    }
}
