/*
 * Notch support for one vendor: hasNotch asks the hidden android.util.FtFeature class through
 * reflection, and the notch is 100 x 27 dp, converted to pixels with the screen density and placed
 * by ScreenUtil.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.WindowManager;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.utils.ScreenUtil;

import java.lang.reflect.Method;

/**
 * vivo刘海屏:通过android.util.FtFeature判断,刘海为100dp x 27dp
 */
public class VivoNotchScreen implements INotchScreen {

    private static final int VIVO_NOTCH = 0x00000020;
    private static final int NOTCH_WIDTH_DP = 100;
    private static final int NOTCH_HEIGHT_DP = 27;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> ftFeature = activity.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // Any failure to load the class, find the method or call it is logged and reported as
            // no notch.
            return (Boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (Exception e) {
            PlatformLog.e("vivo hasNotch failed:" + e);
        }
        return false;
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        return ScreenUtil.getNotchRect(activity, dp2px(activity, NOTCH_WIDTH_DP), dp2px(activity, NOTCH_HEIGHT_DP));
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        // vivo没有单独的开关,全屏窗口即延伸到刘海区域
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Multiplies dp by the display density and truncates; at density 3.0, 100 dp gives 300 px and
     * 27 dp gives 81 px.
     */
    private int dp2px(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
