/*
 * Answers the notch queries from the DisplayCutout in the decor view's root window insets, and
 * lets the window draw into the cutout along short edges.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;

import java.util.List;

/**
 * Android P及以上系统的刘海屏,通过DisplayCutout获取
 */
@TargetApi(Build.VERSION_CODES.P)
public class AndroidPNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        // Root insets are null until the decor view is attached to a window, so before that this
        // reports no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        Rect rect = new Rect();
        DisplayCutout cutout = getDisplayCutout(activity);
        if (cutout != null) {
            List<Rect> rects = cutout.getBoundingRects();
            // All cutouts merge into one bounding rect, and the first union just copies into the
            // empty rect; e.g. (0,0,100,80) and (980,0,1080,80) give (0,0,1080,80). No cutout
            // leaves the rect empty.
            for (Rect r : rects) {
                rect.union(r);
            }
        }
        return rect;
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // The changed params take effect only once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    private DisplayCutout getDisplayCutout(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
