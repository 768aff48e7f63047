/*
 * Shows a single-choice age dialog and reports the chosen age band through a BasePluginCallback.
 * The one shared instance keeps the current dialog in mAgeDialog. That field is read and written
 * only on the UI thread, and a new call cancels any dialog still showing before building its own.
 * Labels come from string resources looked up by name, with English fallbacks when a resource is
 * absent.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obvanix.sdk.channel.platform.interfaces.BasePluginCallback;

/**
 * 限额支付前的年龄选择弹窗(日本区):选择结果作为limitType传给限额支付
 */
public class PayWithLimitUtils {
    /**
     * 年龄段,依次对应弹窗中的选项:16岁以下、16至19岁、20岁及以上
     */
    public static final int AGE_LIMIT_UNDER_16 = 1;
    public static final int AGE_LIMIT_16_TO_19 = 2;
    public static final int AGE_LIMIT_OVER_20 = 3;

    /**
     * Eager singleton; the private constructor keeps callers on getInstance.
     */
    private static final PayWithLimitUtils ourInstance = new PayWithLimitUtils();
    /**
     * The dialog now showing, or null; a repeat call uses it to cancel the old dialog, and the
     * listeners clear it once the dialog closes.
     */
    private AlertDialog mAgeDialog;

    private PayWithLimitUtils() {
    }

    public static PayWithLimitUtils getInstance() {
        return ourInstance;
    }

    /**
     * 选中年龄段后回调onSuccess(选项文字, 年龄段);取消或返回键回调onCancel;弹窗无法显示时回调onFailed
     */
    public void showSelectAgeDialog(final Activity activity, final BasePluginCallback callback) {
        // Checked on the caller's thread, so this failure is reported synchronously, before any UI
        // work is posted.
        if (activity == null || activity.isFinishing()) {
            PlatformLog.e("showSelectAgeDialog activity is unavailable");
            callback.onFailed("activity is unavailable", -1);
            return;
        }
        // Dialogs are built and shown on the main thread, and every later callback of this method
        // also arrives there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancelling rather than dismissing the old dialog runs its cancel listener,
                    // so its own caller still receives onCancel.
                    if (mAgeDialog != null && mAgeDialog.isShowing()) {
                        mAgeDialog.cancel();
                    }
                    final String[] items = new String[]{
                            getText(activity, "pd_sdk_pay_limit_age_under16", "Under 16"),
                            getText(activity, "pd_sdk_pay_limit_age_16to19", "16 - 19"),
                            getText(activity, "pd_sdk_pay_limit_age_over20", "20 or older")
                    };
                    // Parallel to items, so one index picks both the label and the band; e.g.
                    // which = 1 gives the second label and AGE_LIMIT_16_TO_19 (2).
                    final int[] levels = new int[]{AGE_LIMIT_UNDER_16, AGE_LIMIT_16_TO_19, AGE_LIMIT_OVER_20};
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                    builder.setTitle(getText(activity, "pd_sdk_pay_limit_age_title", "Please select your age"));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PlatformLog.d("选择的年龄段:" + levels[which]);
                            mAgeDialog = null;
                            // dismiss, not cancel, so the cancel listener (and onCancel) does not
                            // also fire after a successful pick.
                            dialog.dismiss();
                            callback.onSuccess(items[which], levels[which]);
                        }
                    });
                    builder.setNegativeButton(getText(activity, "pd_sdk_pay_limit_age_cancel", "Cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Routed through cancel so the Cancel button ends in the same cancel
                            // listener as the back key.
                            dialog.cancel();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            PlatformLog.d("取消选择年龄");
                            // When a newer call cancels an older dialog, this identity check keeps
                            // the older dialog's listener from clearing the reference to the newer
                            // one.
                            if (mAgeDialog == dialog) {
                                mAgeDialog = null;
                            }
                            callback.onCancel("cancel", -1);
                        }
                    });
                    // The back key cancels and ends in onCancel, while touches outside are
                    // ignored, so only a pick, the Cancel button or back closes the dialog.
                    builder.setCancelable(true);
                    mAgeDialog = builder.create();
                    mAgeDialog.setCanceledOnTouchOutside(false);
                    mAgeDialog.show();
                } catch (Exception e) {
                    // Any failure while building or showing the dialog becomes onFailed;
                    // String.valueOf turns a null message into the text "null".
                    PlatformLog.e(e);
                    mAgeDialog = null;
                    callback.onFailed(String.valueOf(e.getMessage()), -1);
                }
            }
        });
    }

    /**
     * Resolves a string resource by name at runtime; getIdentifier returns 0 when the app has no
     * such resource, which selects the English default.
     */
    private String getText(Activity activity, String name, String defaultText) {
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return id == 0 ? defaultText : activity.getString(id);
    }
}
