/*
 * Reports device facts: model and OS version come from the mbi SystemUtils of the same name, and
 * getNetState reads the active network from ConnectivityManager.
 */
package com.obvanix.utils.PDUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvanix.utils.LogUtils.PDLog;

public class SystemUtils {

    public static String getModel() {
        return com.obvanix.sdk.mbi.util.SystemUtils.getModel();
    }

    public static String getSystemVersion() {
        return com.obvanix.sdk.mbi.util.SystemUtils.getSystemVersion();
    }

    /**
     * "wifi", "mobile" or "nonenet".
     */
    public static String getNetState(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as "nonenet".
            if (info == null || !info.isConnected()) {
                return "nonenet";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Every connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
            return "mobile";
        } catch (Exception e) {
            PDLog.e(e);
            return "nonenet";
        }
    }
}
