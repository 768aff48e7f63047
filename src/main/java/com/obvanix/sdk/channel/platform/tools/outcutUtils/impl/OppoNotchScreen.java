/*
 * Notch support for one vendor: a system feature flag tells whether a notch exists, and its size
 * is fixed at 324 x 80 pixels, placed on screen by ScreenUtil.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.WindowManager;

import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.utils.ScreenUtil;

/**
 * OPPO刘海屏:系统特性com.oppo.feature.screen.heteromorphism,刘海固定为324x80像素
 */
public class OppoNotchScreen implements INotchScreen {

    /**
     * Fixed pixel sizes that are not scaled by density, so the rectangle has the same size at
     * every screen density.
     */
    private static final int NOTCH_WIDTH = 324;
    private static final int NOTCH_HEIGHT = 80;

    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        return ScreenUtil.getNotchRect(activity, NOTCH_WIDTH, NOTCH_HEIGHT);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        // OPPO没有单独的开关,全屏窗口即延伸到刘海区域
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
