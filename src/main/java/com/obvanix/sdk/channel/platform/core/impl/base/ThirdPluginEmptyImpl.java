/*
 * Implements each ThirdPluginlAccessible method with an empty body, so code that loops over the
 * plugin list can call any hook on it without a type or null check. Its only side effect is the
 * debug log in init, written each time init is called. onRestart is not overridden and comes from
 * the interface default, which also does nothing.
 */
package com.obvanix.sdk.channel.platform.core.impl.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Stands in for a plugin listed in platform_third_plugin_list whose class is not in the build, so
 * the plugin list holds no null entry. Every call does nothing; payHistory and apiAvailable return
 * false and doSetExtData returns null.
 */
public class ThirdPluginEmptyImpl implements ThirdPluginlAccessible {

    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("ThirdPluginEmptyImpl init: plugin not imported");
    }

    @Override
    public void login(Activity activity, boolean isLogout) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void switchUser(Activity activity) {
    }

    @Override
    public void exit(Activity activity) {
    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
    }

    @Override
    public void pay(Activity activity, String orderId, GoodsItem goodsItem) {
    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void userCenter(Activity activity) {
    }

    @Override
    public void serviceCenter(Activity activity) {
    }

    @Override
    public void zdcCenter(Activity activity) {
    }

    @Override
    public void floatWindow(Activity activity, boolean isShow, int x, int y) {
    }

    /**
     * Returns null, so any caller that uses the returned string must handle null.
     */
    @Override
    public String doSetExtData(Activity activity, String extData, String type) {
        return null;
    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {
    }

    /**
     * Returns false for every api number, so no optional API is ever reported as available through
     * this entry.
     */
    @Override
    public boolean apiAvailable(int api) {
        return false;
    }

    @Override
    public void resourceClear(Activity activity) {
    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String eventId, String remark) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * The activity-result and intent hooks are empty too, so forwarding them here has no effect.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
