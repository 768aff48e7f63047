package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

public interface ThirdPluginlAccessible {

    public void init(Activity activity, PlatformConfig platformConfig);

    public void login(Activity activity, boolean isLogout);

    public void logout(Activity activity);

    public void switchUser(Activity activity);

    public void exit(Activity activity);

    public void gameStarted(Activity activity, ChannelGameInfo gameInfo);

    public void pay(Activity activity, String orderId, GoodsItem goodsItem);

    public boolean payHistory(Activity activity);

    public void userCenter(Activity activity);

    public void serviceCenter(Activity activity);

    public void zdcCenter(Activity activity);

    public void floatWindow(Activity activity, boolean isShow, int x, int y);

    public String doSetExtData(Activity activity, String extData, String type);

    public void extCommonAPI(Activity activity, Bundle bundle);

    public boolean apiAvailable(int api);

    public void resourceClear(Activity activity);

    public void onPrintAdGameEvent(Activity activity, String eventId, String remark);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStart(Activity activity);

    public void onStop(Activity activity);

    /**
     * Not every plugin declares onRestart (appsflyer has none), so it defaults to no action.
     */
    public default void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onNewIntent(Intent intent);

    public void onSaveInstanceState(Bundle outState);

    public void onConfigurationChanged(Configuration newConfig);
}
