/*
 * Holds process-wide network settings in static fields: the debug flag and log tag, which config
 * also pushes to VLog, the application Context, and the default header, result-parser and
 * error-parser hooks. NetworkBuilder copies those three hooks into its own fields when each
 * builder is created, and NetworkCenter assigns them from the same package.
 */
package com.obvanix.sdk.channel.platform.network.core.network;

import android.content.Context;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.VLog;

public class NetWorkConfig {

    private static boolean debug;
    protected static ErrorParsable errorParsable;
    protected static RequestHeaders requestHeaders;
    /**
     * Used as the tag until config replaces it.
     */
    private static String logTag = "MultiNetwork";
    protected static ResultParser resultParser;
    private static Context context;

    public static void config(boolean debug, String logTag) {
        NetWorkConfig.debug = debug;
        NetWorkConfig.logTag = logTag;
        VLog.debug(debug);
        VLog.setTag(NetWorkConfig.logTag);
    }

    public static Context getContext() {
        return context;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * NetworkCenter.initialize passes the application context here, so the static field never
     * holds an Activity.
     */
    public static void setContext(Context context) {
        NetWorkConfig.context = context;
    }

}
