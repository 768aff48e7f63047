/*
 * Bridges game lifecycle, login, token and local-notification events to an optional push
 * implementation class, which is addressed by name and reached through ClassUtils reflection.
 * Every forwarder first calls bCheckPushState, which reads the push_flag common property and stops
 * the call when the flag is "0". It then confirms with findMethod that the target method exists
 * with the exact parameter types, and only then calls invokeMethod with the same argument array.
 * Missing methods are logged at debug level rather than raising. onPushgetPushToken is the only
 * forwarder that returns a value, and it falls back to an empty string.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

/**
 *
 * 云推送 服务
 *
 */
public class PDPushServicePlugin {

    /**
     * Every lookup in this class targets this name. Each PDPush method name and parameter list
     * below must therefore match a method on that class.
     */
    private static String PD_THIRD_PLUGIN_PUSH_PK_NAME = "com.obvanix.sdk.third.push.impl.PushAccessImpl";

    public static Boolean bCheckPushState(Context context) {
        Boolean s_result = true;
        // Returns false only when push_flag equals "0", and logs at info level in that case. A
        // value such as "1" keeps push enabled. The parameter is a Context so that onPushInit,
        // which has no Activity, can share the check with the Activity-based forwarders.
        if (PropertiesUtil.getCommPro(context, "push_flag").equals("0")) {
            s_result = false;
            PlatformLog.i("Push 服务处于关闭状态");
        }
        return s_result;
    }

    /**
     * 将 Activity 结果转发给推送插件
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onPushActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (bCheckPushState(activity)) {
            // requestCode and resultCode are boxed into the argument array but declared as
            // int.class. The lookup therefore matches PDPushActivityResult(Activity, int, int,
            // Intent).
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushActivityResult", new Object[]{activity, requestCode, resultCode, data}, Activity.class, int.class, int.class, Intent.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushActivityResult", new Object[]{activity, requestCode, resultCode, data}, Activity.class, int.class, int.class, Intent.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushDestroy(Activity activity) {
        if (bCheckPushState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushDestroy", new Object[]{activity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushDestroy", new Object[]{activity}, Activity.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushInit(Context context, int isDebug) {
        if (bCheckPushState(context)) {
            // isDebug is an int, like the debug flag in the IM bridge's init and unlike the
            // boolean used for crash reporting.
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushInit", new Object[]{context, isDebug}, Context.class, int.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushInit", new Object[]{context, isDebug}, Context.class, int.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    /**
     * The pause, resume, stop, restart, exit and destroy forwarders each pass only the Activity to
     * the PDPush method of the matching name.
     */
    public static void onPushPause(Activity unityPlayerActivity) {
        if (bCheckPushState(unityPlayerActivity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushPause", new Object[]{unityPlayerActivity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushPause", new Object[]{unityPlayerActivity}, Activity.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushResume(Activity unityPlayerActivity) {
        if (bCheckPushState(unityPlayerActivity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushResume", new Object[]{unityPlayerActivity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushResume", new Object[]{unityPlayerActivity}, Activity.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushStop(Activity unityPlayerActivity) {
        if (bCheckPushState(unityPlayerActivity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushStop", new Object[]{unityPlayerActivity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushStop", new Object[]{unityPlayerActivity}, Activity.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushaddLocalNotification(Activity unityPlayerActivity, Bundle notification) {
        if (bCheckPushState(unityPlayerActivity)) {
            // The Bundle is passed through untouched, and this bridge reads none of its keys.
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushAddLocalNotification", new Object[]{unityPlayerActivity, notification}, Activity.class, Bundle.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushAddLocalNotification", new Object[]{unityPlayerActivity, notification}, Activity.class, Bundle.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushclearLocalNotifications(Activity unityPlayerActivity) {
        if (bCheckPushState(unityPlayerActivity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushClearLocalNotifications", new Object[]{unityPlayerActivity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushClearLocalNotifications", new Object[]{unityPlayerActivity}, Activity.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushexit(Activity unityPlayerActivity) {
        if (bCheckPushState(unityPlayerActivity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushExit", new Object[]{unityPlayerActivity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushExit", new Object[]{unityPlayerActivity}, Activity.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushgameStarted(Activity unityPlayerActivity, ChannelGameInfo gameInfo) {
        if (bCheckPushState(unityPlayerActivity)) {
            // The ChannelGameInfo is handed to the plugin unchanged. The same type is also sent to
            // the crash bridge's reportUserInfo.
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushGameStarted", new Object[]{unityPlayerActivity, gameInfo}, Activity.class, ChannelGameInfo.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushGameStarted", new Object[]{unityPlayerActivity, gameInfo}, Activity.class, ChannelGameInfo.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static String onPushgetPushToken(Activity unityPlayerActivity) {
        // The result starts as the empty string. Callers get that value when push is disabled or
        // PDPushGetPushToken(Activity) is missing.
        String s_result = "";
        if (bCheckPushState(unityPlayerActivity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushGetPushToken", new Object[]{unityPlayerActivity}, Activity.class)) {
                Object object_result = ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushGetPushToken", new Object[]{unityPlayerActivity}, Activity.class);
                // The plugin's return value is converted with toString, so whatever object the
                // plugin returns reaches callers as text.
                s_result = object_result.toString();
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
        return s_result;
    }

    public static void onPushlogin(Activity unityPlayerActivity, boolean pushable) {
        if (bCheckPushState(unityPlayerActivity)) {
            // pushable is declared as boolean.class, so the lookup expects PDPushLogin(Activity,
            // boolean).
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushLogin", new Object[]{unityPlayerActivity, pushable}, Activity.class, boolean.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushLogin", new Object[]{unityPlayerActivity, pushable}, Activity.class, boolean.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushlogout(Activity unityPlayerActivity) {
        if (bCheckPushState(unityPlayerActivity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushLogout", new Object[]{unityPlayerActivity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushLogout", new Object[]{unityPlayerActivity}, Activity.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }

    public static void onPushonRestart(Activity unityPlayerActivity) {
        if (bCheckPushState(unityPlayerActivity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushRestart", new Object[]{unityPlayerActivity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushRestart", new Object[]{unityPlayerActivity}, Activity.class);
            } else {
                PlatformLog.d("PDPush 模块没有导入");
            }
        }
    }
}
