/*
 * Bridges the SDK to an optional crash-reporting class that is named only by a string and reached
 * through ClassUtils reflection. Each entry point first calls bCheckCrashState, which reads the
 * bugly_flag common property. If the service is on, findMethod confirms that a method with the
 * exact name and parameter types exists. Only then does invokeMethod run it with the same argument
 * array.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.content.Context;
import android.util.Log;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

/**
 * Crash 插件桥接类，提供 sdk 用户信息上报 Crash服务
 *
 */
public class PDCrashServicePlugin {
    /**
     * This is the implementing class that both forwarders look up. Their method names and
     * parameter types must match methods on it.
     */
    private static String PD_THIRD_PLUGIN_CRASH_PKG_NAME = "com.obvanix.sdk.third.crash.impl.CrashServiceImpl";

    /**
     * 检测 Crash 服务状态
     * @param context
     * @param debug
     * @return
     */
    public static Boolean bCheckCrashState(Context context, boolean debug) {
        Boolean s_result = true;
        // Only the exact string "0" turns the service off. Any other value, such as "1", leaves
        // the result true, and the off state is logged only in debug mode.
        if (PropertiesUtil.getCommPro(context, "bugly_flag").equals("0")) {
            s_result = false;
            if (debug) {
                Log.i("platform\u00a0handle", "PD Crash 监控服务处于关闭状态");
            }
        }
        return s_result;
    }

    /**
     * 初始化插件
     * @param context
     * @param debug
     */
    public static void init(Context context, boolean debug) {
        if (bCheckCrashState(context, debug)) {
            // The lookup repeats the invocation's name, arguments and types. PDCrashInit(Context,
            // boolean) is therefore called only when present, and otherwise the call is skipped.
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CRASH_PKG_NAME, "PDCrashInit",
                    new Object[]{context, debug}, Context.class, boolean.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CRASH_PKG_NAME, "PDCrashInit",
                        new Object[]{context, debug}, Context.class, boolean.class);
            } else {
                if (debug) {
                    Log.i("platformchandle", "PD Crash 模块没有导入");
                }
            }
        }
    }

    /**
     * 上报用户信息
     * @param context
     * @param debug
     * @param gameInfo
     * @param config
     */
    public static void reportUserInfo(Context context, boolean debug, ChannelGameInfo gameInfo,
                                      PlatformConfig config) {
        if (bCheckCrashState(context, debug)) {
            // The game info and config are passed through unchanged. With debug false, a missing
            // PDCrashReportInfo is skipped without any log.
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CRASH_PKG_NAME, "PDCrashReportInfo",
                    new Object[]{context, gameInfo, config}, Context.class, ChannelGameInfo.class,
                    PlatformConfig.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CRASH_PKG_NAME, "PDCrashReportInfo",
                        new Object[]{context, gameInfo, config}, Context.class, ChannelGameInfo.class,
                        PlatformConfig.class);
            } else {
                if (debug) {
                    Log.i("platformchandle", "PD Crash 模块没有导入");
                }
            }
        }
    }
}
