/*
 * Contract for notch-screen support: detect a notch, get its rectangle, and let the window draw
 * into it.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 刘海屏接口
 */
public interface INotchScreen {

    boolean hasNotch(Activity activity);

    Rect getNotchRect(Activity activity);

    void setDisplayInNotch(Activity activity);
}
