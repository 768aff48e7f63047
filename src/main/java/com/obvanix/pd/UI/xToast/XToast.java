/*
 * Builder for short-lived overlay messages: setters fill a layout and window parameters, and show
 * picks a host. An Activity that is not finishing, or overlay permission from Android O on, gives
 * a WindowManager to add the view to, with an optional timed removal through cancel; otherwise the
 * view is shown as a Toast. isShow and mWindowManager record the view that was added so cancel
 * removes it from the same manager.
 */
package com.obvanix.pd.UI.xToast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.utils.LogUtils.PDLog;

/**
 * 链式调用的悬浮提示：Activity上下文（或有悬浮窗权限）时加到WindowManager，
 * 可带进出动画；否则以自定义View的Toast显示。
 */
public class XToast {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the window path and the Toast fallback, which reuses its gravity.
     */
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private View mView;
    private int mDuration;
    private boolean isShow = false;
    private WindowManager mWindowManager;

    public XToast(Context context) {
        mContext = context;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.CENTER;
        // The overlay cannot take focus or touches, so input still reaches the screen underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        // Toast animation is the default until setAnimStyle replaces it.
        mParams.packageName = context.getPackageName();
    }

    public XToast setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    /**
     * Must be called before setImageDrawable and setText, which look up views inside this layout
     * and do nothing without it.
     */
    public XToast setContentView(int layoutId) {
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return this;
    }

    public XToast setAnimStyle(int styleId) {
        // A style id of 0 keeps the current animation.
        if (styleId != 0) {
            mParams.windowAnimations = styleId;
        }
        return this;
    }

    public XToast setImageDrawable(int viewId, int drawableId) {
        View view = findViewById(viewId);
        // A drawable id of 0 or a view that is not an ImageView leaves the view unchanged.
        if (view instanceof ImageView && drawableId != 0) {
            ((ImageView) view).setImageResource(drawableId);
        }
        return this;
    }

    public XToast setText(int viewId, String text) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public XToast setGravity(int gravity) {
        mParams.gravity = gravity;
        return this;
    }

    /**
     * Without a content view nothing is shown; calls from other threads are posted to the main
     * looper, since window and view work must run there.
     */
    public void show() {
        if (mView == null) {
            PDLog.e("XToast content view is null");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doShow();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doShow();
                }
            });
        }
    }

    private void doShow() {
        // Guards against adding the same view twice before cancel.
        if (isShow) {
            return;
        }
        WindowManager windowManager = getWindowManager();
        // Fallback when no window can be used: a Toast with the same view and gravity; its length
        // is set from mDuration, and cancel does not affect it.
        if (windowManager == null) {
            Toast toast = new Toast(mContext.getApplicationContext());
            toast.setView(mView);
            toast.setGravity(mParams.gravity, 0, 0);
            // Toast has only two lengths: above 2000 gives LENGTH_LONG, so 3000 is long, while
            // 2000 or 0 is short.
            toast.setDuration(mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        try {
            windowManager.addView(mView, mParams);
            // Recorded only after addView succeeds, so cancel never removes a view that was not
            // added.
            mWindowManager = windowManager;
            isShow = true;
            // A duration of 0 or less keeps the view on screen until cancel is called.
            if (mDuration > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancel();
                    }
                }, mDuration);
            }
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void cancel() {
        // Does nothing unless the view was added through the window path.
        if (!isShow) {
            return;
        }
        try {
            mWindowManager.removeViewImmediate(mView);
        } catch (Exception e) {
            PDLog.e(e);
        }
        // Reset even if removal failed, so a later show can try again.
        isShow = false;
    }

    private WindowManager getWindowManager() {
        // A finishing Activity returns null, which sends doShow to the Toast fallback.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return null;
            }
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            return activity.getWindowManager();
        }
        // Without an Activity, a window is used only from Android O on with overlay permission;
        // older versions always fall back to Toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return null;
    }

    private View findViewById(int viewId) {
        if (mView == null) {
            return null;
        }
        return mView.findViewById(viewId);
    }
}
