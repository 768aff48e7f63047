/*
 * Answers the notch queries through vendor system classes found by reflection at runtime, so
 * nothing here links against them. Where a class is absent or a call fails, the exception is
 * logged and the method falls back: no notch, an empty rect, or no change to the window.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.utils.ScreenUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 华为刘海屏,通过系统类HwNotchSizeUtil和LayoutParamsEx获取和设置
 */
public class HuaweiNotchScreen implements INotchScreen {

    private static final String NOTCH_SIZE_UTIL = "com.huawei.android.util.HwNotchSizeUtil";
    private static final String LAYOUT_PARAMS_EX = "com.huawei.android.view.LayoutParamsEx";
    /**
     * 刘海屏全屏显示FLAG
     */
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class<?> hwNotchSizeUtil = cl.loadClass(NOTCH_SIZE_UTIL);
            Method method = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Static method, so the receiver passed to invoke is ignored; a null result fails on
            // unboxing and lands in the catch, giving false.
            return (Boolean) method.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            PlatformLog.e("huawei hasNotch failed:" + e);
        }
        return false;
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        Rect rect = new Rect();
        try {
            ClassLoader cl = activity.getClassLoader();
            Class<?> hwNotchSizeUtil = cl.loadClass(NOTCH_SIZE_UTIL);
            Method method = hwNotchSizeUtil.getMethod("getNotchSize");
            int[] size = (int[]) method.invoke(hwNotchSizeUtil);
            // Both width and height are needed; a null or shorter array leaves the empty rect.
            if (size != null && size.length >= 2) {
                rect = ScreenUtil.getNotchRect(activity, size[0], size[1]);
            }
        } catch (Exception e) {
            PlatformLog.e("huawei getNotchRect failed:" + e);
        }
        return rect;
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Class<?> layoutParamsExCls = Class.forName(LAYOUT_PARAMS_EX);
            Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            // LayoutParamsEx wraps the window's own LayoutParams object, and the notch flag is
            // added through that wrapper.
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            // Asks the window manager to lay out the decor view again with its current params, so
            // the flag change is picked up.
            window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
        } catch (Exception e) {
            PlatformLog.e("huawei setDisplayInNotch failed:" + e);
        }
    }
}
