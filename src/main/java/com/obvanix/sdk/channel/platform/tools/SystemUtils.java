/*
 * Answers device, app, network and screen queries for the platform layer, changes window bars and
 * opens system settings. The MBI helpers are named in full because they share simple names with
 * classes in this package. Logic of its own covers folding network types into coarse states,
 * turning JSON percentages into pixel sizes, immersive bar hiding and reading the app label. No
 * method keeps state between calls.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

/**
 * Device, app and screen helpers of the platform layer. What the MBI helpers already answer is
 * taken from them.
 */
public class SystemUtils {

    /**
     * True when the user allows this app to post notifications, as NotificationManagerCompat
     * reports it.
     */
    public static boolean checkSystemPushFlag(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    public static String getAppVersionName(Context context) {
        return com.obvanix.sdk.mbi.util.SystemUtils.getAppVersionName(context);
    }

    public static String getApplicationName(Context context) {
        // Looks up this package's ApplicationInfo to read its user-visible label; any lookup
        // failure is logged and yields null.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Exception e) {
            PlatformLog.e(e);
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return com.obvanix.sdk.mbi.util.SystemUtils.getDeviceId(context);
    }

    public static String getModel() {
        return com.obvanix.sdk.mbi.util.SystemUtils.getModel();
    }

    public static String getSystemVersion() {
        return com.obvanix.sdk.mbi.util.SystemUtils.getSystemVersion();
    }

    /**
     * "wifi", "mobile", another lower-case type name, or "none" without a connection.
     */
    public static String getNetState(Context context) {
        String type = com.obvanix.sdk.mbi.util.NetWorkUtils.getNetType(context);
        // A null or empty type from the MBI helper means there is no connection.
        if (TextUtils.isEmpty(type)) {
            return "none";
        }
        // Cellular generations collapse to "mobile"; e.g. "4g" gives "mobile", while "wifi" passes
        // through unchanged.
        if ("2g".equals(type) || "3g".equals(type) || "4g".equals(type) || "5g".equals(type)) {
            return "mobile";
        }
        return type;
    }

    /**
     * "wifi", "2g" ... "5g", "mobile", or "" without a connection.
     */
    public static String getNetworkType(Context context) {
        return com.obvanix.sdk.mbi.util.NetWorkUtils.getNetType(context);
    }

    public static int[] getScaleWHByJson(Context context, String customParams) {
        return getScaleWHByJson(context, customParams, 100);
    }

    /**
     * The size in pixels for the "width" and "height" percentages of the screen in customParams;
     * a missing one takes defaultPercent. The result never exceeds the screen.
     */
    public static int[] getScaleWHByJson(Context context, String customParams, int defaultPercent) {
        int screenWidth = getScreenWidthSize(context);
        int screenHeight = getScreenHeightSize(context);
        // The defaults stay when customParams is empty or unparseable, or when it lacks a key;
        // optDouble also falls back when a value is not a number.
        double widthPercent = defaultPercent;
        double heightPercent = defaultPercent;
        if (!TextUtils.isEmpty(customParams)) {
            try {
                JSONObject object = new JSONObject(customParams);
                widthPercent = object.optDouble("width", defaultPercent);
                heightPercent = object.optDouble("height", defaultPercent);
            } catch (Exception e) {
                PlatformLog.e(e);
            }
        }
        // On a 1080x1920 screen, {"width":50} gives round(540.0) = 540 and a missing height stays
        // at 100%, giving 1920; {"width":150} would give 1620, capped to 1080 by min.
        int width = (int) Math.min(screenWidth, Math.round(screenWidth * widthPercent / 100));
        int height = (int) Math.min(screenHeight, Math.round(screenHeight * heightPercent / 100));
        return new int[]{width, height};
    }

    public static int getScreenWidthSize(Context context) {
        return com.obvanix.sdk.mbi.util.SystemUtils.getScreenWidthSize(context);
    }

    public static int getScreenHeightSize(Context context) {
        return com.obvanix.sdk.mbi.util.SystemUtils.getScreenHeightSize(context);
    }

    public static void hideBottomBar(Window window) {
        if (window == null) {
            return;
        }
        // Immersive sticky mode: the layout flags lay content out as if the bars were hidden, the
        // hide flags remove the navigation and status bars, and STICKY shows them only briefly
        // after a swipe.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * A dialog has its own window, so flags set on the activity's window do not reach it.
     */
    public static void hideDialogBottomBar(Dialog dialog) {
        if (dialog != null) {
            hideBottomBar(dialog.getWindow());
        }
    }

    public static boolean isAppOnForeground(Context context) {
        return com.obvanix.sdk.mbi.util.SystemUtils.isAppOnForeground(context);
    }

    public static void openAppSetting(Activity activity) {
        // Opens the system app-details screen for this package; NEW_TASK lets it start as a task
        // of its own.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
