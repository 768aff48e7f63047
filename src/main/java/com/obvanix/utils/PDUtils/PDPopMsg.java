/*
 * Guards message display. A null context or a zero resource id is logged and dropped; otherwise
 * the text goes to ActCodeUtils.showMsg, and the int overload resolves the string before reusing
 * the String overload.
 */
package com.obvanix.utils.PDUtils;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.ActCodeUtils;
import com.obvanix.utils.LogUtils.PDLog;

/**
 * 在主线程弹出提示（与ActCodeUtils.showMsg同一实现）
 */
public class PDPopMsg {

    public static void showMsg(Context context, String strMsg) {
        if (context == null) {
            PDLog.e("showMsg context is null: " + strMsg);
            return;
        }
        ActCodeUtils.showMsg(context, strMsg);
    }

    public static void showMsg(Context context, int resId) {
        if (context == null || resId == 0) {
            PDLog.e("showMsg context is null or string not found");
            return;
        }
        showMsg(context, context.getString(resId));
    }
}
