/*
 * Notch support for one vendor's devices through hidden platform APIs reached by reflection:
 * hasNotch reads a system property, getNotchRect takes the notch size from framework dimension
 * resources, and setDisplayInNotch adds window extra flags. Reflection failures are logged and
 * treated as no notch or no change, so no exception reaches the caller.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.utils.ScreenUtil;

import java.lang.reflect.Method;

/**
 * 小米刘海屏,通过系统属性ro.miui.notch和Window.addExtraFlags判断和设置
 */
public class MiNotchScreen implements INotchScreen {

    /**
     * 竖屏、横屏都绘制到刘海区域
     */
    private static final int FLAG_NOTCH = 0x00000100 | 0x00000200 | 0x00000400;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // The property defaults to 0 when unset, so only an explicit value of 1 counts as a
            // notch.
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            PlatformLog.e("xiaomi hasNotch failed:" + e);
        }
        return false;
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        // A missing resource gives 0, so the rectangle then has zero size.
        int width = getDimension(activity, "notch_width");
        int height = getDimension(activity, "notch_height");
        return ScreenUtil.getNotchRect(activity, width, height);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        try {
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(activity.getWindow(), FLAG_NOTCH);
        } catch (Exception e) {
            PlatformLog.e("xiaomi setDisplayInNotch failed:" + e);
        }
    }

    /**
     * Looks the name up among the "android" package's dimensions; getIdentifier returns 0 when
     * there is none, which becomes 0 pixels.
     */
    private int getDimension(Activity activity, String name) {
        int resourceId = activity.getResources().getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
