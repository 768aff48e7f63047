/*
 * Keeps at most one loading dialog. The singleton holds the current Dialog and its frame
 * animation, and showHud and hideHud both go through runOnMain, so those fields are only touched
 * on the main thread. Showing first tears down any previous dialog, then builds a new one from the
 * loading style and layout; hiding stops the animation and dismisses the dialog.
 */
package com.obvanix.utils.ProgressUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;

/**
 * 网络或第三方操作期间的模态加载框（布局pd_sdk_dialog_loading），可在任意线程调用。
 */
public class PDProgressHelper {

    private static final PDProgressHelper ourInstance = new PDProgressHelper();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The dialog currently up, or null; it is set only after show() returns.
     */
    private Dialog mHud;
    private AnimationDrawable mAnim;

    public static PDProgressHelper getInstance() {
        return ourInstance;
    }

    private PDProgressHelper() {
    }

    public void showHud(final Context context, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                doShowHud(context, message);
            }
        });
    }

    public void hideHud() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                doHideHud();
            }
        });
    }

    private void doShowHud(Context context, String message) {
        // 只能挂在Activity上，同一时间只显示一个
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            // A dialog needs an Activity window token, so an application context or a finishing
            // activity is refused with a log line.
            PDLog.e("showHud need a running activity");
            return;
        }
        // Tearing down first means a second showHud replaces the first dialog instead of leaving
        // it on screen untracked.
        doHideHud();
        try {
            Dialog hud = new Dialog(context, ResourcesUtil.getStyle("pd_sdk_dialog_loading"));
            hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(context, ResourcesUtil.getLayout("pd_sdk_dialog_loading", context), null);
            hud.setContentView(view);
            hud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither the back key nor a tap outside can close it; only hideHud does.
            hud.setCancelable(false);
            hud.setCanceledOnTouchOutside(false);
            hud.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming BACK here keeps the key from reaching the dialog's own handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            TextView messageTv = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_loading_TextView"));
            if (messageTv != null) {
                messageTv.setText(message);
            }
            ImageView loadingImg = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_loading_ImageView"));
            // A 0 from getAnim leaves the image without an animation.
            if (loadingImg != null && ResourcesUtil.getAnim("pd_sdk_dialog_loading_anim") != 0) {
                loadingImg.setBackgroundResource(ResourcesUtil.getAnim("pd_sdk_dialog_loading_anim"));
                // Any background other than an AnimationDrawable is shown but not kept, which
                // leaves mAnim null.
                if (loadingImg.getBackground() instanceof AnimationDrawable) {
                    mAnim = (AnimationDrawable) loadingImg.getBackground();
                    mAnim.start();
                }
            }
            hud.show();
            mHud = hud;
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    private void doHideHud() {
        if (mAnim != null) {
            mAnim.stop();
            mAnim = null;
        }
        if (mHud != null) {
            try {
                // Dismiss is guarded by isShowing and by a catch that logs; mHud is cleared either
                // way.
                if (mHud.isShowing()) {
                    mHud.dismiss();
                }
            } catch (Exception e) {
                PDLog.e(e);
            }
            mHud = null;
        }
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs inline. From any other thread it is posted, and posts
        // run in order, so a show followed by a hide from one thread keeps that order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
