/*
 * Static bridge that forwards results into one stored OnGameHandleCallback. Common results pass
 * through as strings, while platform configuration values are bundled into a PlatformConfigImpl
 * before being forwarded.
 */
package com.obvanix.sdk.game.platform;

import com.obvanix.sdk.game.platform.impl.PlatformConfigImpl;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

public class ReflectResultFromChannel {
    /**
     * Both forwarding methods share this field, so setHandleCallback must run first; otherwise
     * either method throws a NullPointerException.
     */
    private static OnGameHandleCallback mHandleCallback;

    public static void onCommonResult(String s) {
        mHandleCallback.onCommonResult(s);
    }

    public static void onPlatformConfig(String ver, String name, int user_center_button_disable, String user_center_button_icon
            , int user_center_button_size, String user_center_button_style, String user_center_button_bg
            , int user_center_button_hide, boolean isShowToolBar, String tbCloseBtnColor, String tbBgColor, String tbTitleColor, String tbTitleText) {
        PlatformConfigImpl config = new PlatformConfigImpl(ver, name, user_center_button_disable, user_center_button_icon
                , user_center_button_size, user_center_button_style, user_center_button_bg, user_center_button_hide, isShowToolBar,
                tbCloseBtnColor, tbBgColor, tbTitleColor, tbTitleText);
        mHandleCallback.onPlatformConfig(config);
    }

    public static void setHandleCallback(OnGameHandleCallback callback) {
        // A later call replaces the earlier callback, since only one is held.
        mHandleCallback = callback;
    }
}
