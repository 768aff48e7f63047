/*
 * Forwards IM and customer-service calls to an optional implementation class that is named by a
 * string and reached only through ClassUtils reflection. Most forwarders follow one pattern:
 * bCheckIMState reads the im_flag common property, then findMethod confirms that a method with the
 * given name and parameter types exists, and only then invokeMethod runs it with the same argument
 * array. When the flag is "0" nothing is forwarded, and when the method is absent a debug line is
 * logged instead of an error being raised. onWebViewCallIMStart skips the flag check, and
 * onCallCustomerServiceWeb bypasses the plugin altogether and opens a web view.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.CustomServiceWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;

/**
 * IM 插件桥接类，提供 IM 登录，聊天界面显示入口服务
 *
 */
public class PDCustomerServicePlugin {

    /**
     * This is the target class for every reflective lookup in this bridge. Each forwarder's method
     * name and parameter types must match a method on it, or the call only logs.
     */
    private static String PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME = "com.obvanix.sdk.third.csm.impl.CustomerServiceImpl";

    /**
     * 添加聊天监听回调
     * @param activity
     * @param listener
     */
    public static void addCustomerServiceListen(Activity activity, PDCsmCallback listener) {
        // The listener is handed across as is. removeCustomerServiceListen sends the same
        // (Activity, PDCsmCallback) pair to PDCSMRemoveCustomerServiceListen.
        if (bCheckIMState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMAddCustomerServiceListen",
                    new Object[]{activity, listener}, Activity.class, PDCsmCallback.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMAddCustomerServiceListen",
                        new Object[]{activity, listener}, Activity.class, PDCsmCallback.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }

    /**
     * 检测 IM服务状态
     * @param activity
     * @return
     */
    public static Boolean bCheckIMState(Activity activity) {
        Boolean s_result = true;
        // Only an im_flag of exactly "0" disables IM. The check runs on every forwarder call, so
        // each call made while IM is off logs the closed message at info level.
        if (PropertiesUtil.getCommPro(activity, "im_flag").equals("0")) {
            s_result = false;
            PlatformLog.i("PD IM 服务处于关闭状态");
        }
        return s_result;
    }

    /**
     * 调用聊天界面
     * @param activity
     */
    public static void callCustomerService(Activity activity) {
        if (bCheckIMState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMCallCustomerService",
                    new Object[]{activity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMCallCustomerService",
                        new Object[]{activity}, Activity.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }

    /**
     * 初始化
     * @param activity
     * @param debug
     */
    public static void init(Activity activity, int debug) {
        if (bCheckIMState(activity)) {
            // The debug level is an int here, so the lookup uses int.class. A plugin whose
            // PDCSMInit takes a boolean would not be found, and init would only log.
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMInit",
                    new Object[]{activity, debug}, Activity.class, int.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMInit",
                        new Object[]{activity, debug}, Activity.class, int.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }

    /**
     * IM 登录
     * @param activity
     */
    public static void login(Activity activity) {
        if (bCheckIMState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMLogin",
                    new Object[]{activity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMLogin",
                        new Object[]{activity}, Activity.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }

    /**
     * Opens the web-based customer-service page with a new CustomServiceWebviewBaseImpl. It reads
     * neither im_flag nor the plugin class, so it runs whether or not the IM module is present.
     */
    public static void onCallCustomerServiceWeb(Activity activity) {
        PlatformBaseWebActivity.CreateWebView(activity, new CustomServiceWebviewBaseImpl(), false);
    }

    /**
     * 退出IM登录
     * @param activity
     */
    public static void logout(Activity activity) {
        if (bCheckIMState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMLogout",
                    new Object[]{activity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMLogout",
                        new Object[]{activity}, Activity.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }

    /**
     * The pause and resume forwarders pass only the Activity to PDCSMPause and PDCSMResume, under
     * the same flag and lookup checks as the other forwarders.
     */
    public static void onPause(Activity activity) {
        if (bCheckIMState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMPause",
                    new Object[]{activity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMPause",
                        new Object[]{activity}, Activity.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }

    public static void onResume(Activity activity) {
        if (bCheckIMState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMResume",
                    new Object[]{activity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMResume",
                        new Object[]{activity}, Activity.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }

    /**
     * This method has no Activity to read properties from, so im_flag is not consulted. The scene
     * string is forwarded whenever PDCSMWebViewCallIMStart(String) exists, even with IM switched
     * off.
     */
    public static void onWebViewCallIMStart(String scene) {
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMWebViewCallIMStart",
                new Object[]{scene}, String.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMWebViewCallIMStart",
                    new Object[]{scene}, String.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    public static void removeCustomerServiceListen(Activity activity, PDCsmCallback listener) {
        if (bCheckIMState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMRemoveCustomerServiceListen",
                    new Object[]{activity, listener}, Activity.class, PDCsmCallback.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMRemoveCustomerServiceListen",
                        new Object[]{activity, listener}, Activity.class, PDCsmCallback.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }

    /**
     * For example, with im_flag "1" and a plugin that lacks PDCSMSwitchUser(Activity), the call
     * logs at debug level and returns without error.
     */
    public static void switchUser(Activity activity) {
        if (bCheckIMState(activity)) {
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMSwitchUser",
                    new Object[]{activity}, Activity.class)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMSwitchUser",
                        new Object[]{activity}, Activity.class);
            } else {
                PlatformLog.d("PD IM 模块没有导入");
            }
        }
    }
}
