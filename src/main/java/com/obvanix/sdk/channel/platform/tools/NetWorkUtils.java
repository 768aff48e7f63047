package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

/**
 * Connectivity and local-IP queries, answered by the MBI and PD network helpers.
 */
public class NetWorkUtils {

    public static String getLocalIpAddress(Context context) {
        return com.obvanix.sdk.mbi.util.NetWorkUtils.getLocalIpAddress(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return com.obvanix.utils.network.NetWorkUtils.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return "wifi".equals(com.obvanix.sdk.mbi.util.NetWorkUtils.getNetType(context));
    }
}
