// Stand-in for the NAVER Cafe SDK (Glink, com.naver.glink.android.sdk, not served here). The cafe
// screens are plain dialogs: startHome shows the cafe home, startImageWrite / startVideoWrite a post
// with the given attachment (android:id/button1 posts, written to the log, as there is no cafe
// server here; android:id/button2 or back closes). Closing a cafe screen stops the SDK and calls the
// OnSdkStoppedListener. The widget's screenshot and recording are device features the stand-in has
// not got, so their listeners are only kept.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class Glink {

    private static final String TAG = "Glink";

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    private static String sClientId;
    private static int sCafeId;
    private static boolean sInitialized = false;
    private static boolean sUseVideoRecord = false;
    private static boolean sUseScreenshot = true;
    private static boolean sShowWidgetWhenUnloadSdk = false;
    private static String sChannelCode;
    private static OnWidgetScreenshotClickListener sScreenshotListener;
    private static OnRecordFinishListener sRecordFinishListener;
    private static OnSdkStoppedListener sSdkStoppedListener;

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        sClientId = clientId;
        sCafeId = cafeId;
        sInitialized = clientId != null && !clientId.isEmpty() && clientSecret != null && !clientSecret.isEmpty();
        if (!sInitialized) {
            Log.e(TAG, "init: clientId and clientSecret are required");
        }
    }

    /**
     * Only stored in this stub, which has no widget; the real SDK uses it to offer video recording
     * from its floating widget.
     */
    public static void setUseVideoRecord(Activity activity, boolean use) {
        sUseVideoRecord = use;
    }

    public static void setUseScreenshot(Activity activity, boolean use) {
        sUseScreenshot = use;
    }

    /**
     * Only stored here too; the real SDK uses it to keep its floating widget on screen after the
     * cafe screens close, and this stub shows no widget.
     */
    public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) {
        sShowWidgetWhenUnloadSdk = show;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        sScreenshotListener = listener;
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        sRecordFinishListener = listener;
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        sSdkStoppedListener = listener;
    }

    public static void setChannelCode(String channelCode) {
        sChannelCode = channelCode;
    }

    public static void startHome(Activity activity) {
        show(activity, "NAVER Cafe " + sCafeId + " (" + language() + ")", "Cafe home", null);
    }

    public static void startImageWrite(Activity activity, String imageUri) {
        show(activity, "NAVER Cafe " + sCafeId + ": new post", "Image: " + imageUri, "image " + imageUri);
    }

    public static void startVideoWrite(Activity activity, String videoUri) {
        show(activity, "NAVER Cafe " + sCafeId + ": new post", "Video: " + videoUri, "video " + videoUri);
    }

    private static String language() {
        return sChannelCode != null ? sChannelCode : java.util.Locale.getDefault().getLanguage();
    }

    private static void show(final Activity activity, String title, String message, final String attachment) {
        if (!sInitialized) {
            Log.e(TAG, "Glink is not initialized");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (sSdkStoppedListener != null) {
                            sSdkStoppedListener.onSdkStopped();
                        }
                    }
                });
        if (attachment != null) {
            builder.setPositiveButton("Post", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.i(TAG, "post to cafe " + sCafeId + " by client " + sClientId + " with " + attachment);
                }
            });
        }
        builder.show();
    }
}
