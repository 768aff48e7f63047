/*
 * Geometry helpers for notch handling: they decide the orientation and place a notch of a given
 * portrait size centred on the top edge, or on the left edge in landscape.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * 是否竖屏,方向未定义时按宽高判断
     */
    public static boolean isPortrait(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // An undefined orientation on a square screen counts as portrait, because the test is >=.
        return dm.heightPixels >= dm.widthPixels;
    }

    /**
     * 屏幕顶部居中的刘海区域(竖屏时的宽高),横屏时刘海在左侧,宽高互换
     */
    public static Rect getNotchRect(Activity activity, int notchWidth, int notchHeight) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Rect rect = new Rect();
        if (isPortrait(activity)) {
            int left = (dm.widthPixels - notchWidth) / 2;
            rect.set(left, 0, left + notchWidth, notchHeight);
        } else {
            // In landscape the notch's width runs along the height: a 324 x 80 notch on a screen
            // 1080 pixels high gives top 378 and rect (0, 378, 80, 702).
            int top = (dm.heightPixels - notchWidth) / 2;
            rect.set(0, top, notchHeight, top + notchWidth);
        }
        return rect;
    }
}
