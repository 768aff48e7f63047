/*
 * Decides when the age-limit overlay service runs and whether its window is shown, gated by a
 * channel flag, a login flag and the overlay permission. The singleton's initAgeLimit stores the
 * context and registers a process lifecycle observer. showAgeLimitFloatWindow records the login
 * state and starts the service, while hideAgeLimitFloatWindow and deInitAgeLimit stop it. While
 * the user is logged in, the observer sends show or hide requests to the service as the app enters
 * the foreground or background. Missing permission leads to a non-cancelable dialog that hands off
 * to a permission request.
 */
package com.obvanix.sdk.platform.impl.agelimit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

public class ZLAgeLimitFloatManager {

    /**
     * volatile lets the double-checked lock in getHelpManager publish a fully built instance to
     * other threads.
     */
    private static volatile ZLAgeLimitFloatManager instance;

    //单例
    public static ZLAgeLimitFloatManager getHelpManager() {
        if (instance == null) {
            synchronized (ZLAgeLimitFloatManager.class) {
                // 双重检查锁定
                // 如果instance仍然为null，才创建一个新的
                if (instance == null) {
                    instance = new ZLAgeLimitFloatManager();
                }
            }
        }
        return instance;
    }

    private ZLAgeLimitFloatManager() {
    }

    /**
     * Set only by initAgeLimit, which is also the only place that registers the lifecycle
     * callbacks that read it.
     */
    private Context mCtx;
    /**
     * Static login flag, set from showAgeLimitFloatWindow and cleared by hideAgeLimitFloatWindow.
     * Both lifecycle callbacks do nothing while it is false.
     */
    private static boolean isLogin = false;

    /**
     * Registered with ProcessLifecycleOwner, so its callbacks follow the whole app process rather
     * than a single activity.
     */
    private AppLifecycleObserver lifecycleObserver = new AppLifecycleObserver(new AppLifecycleObserver.OnAppVisibilityListener() {
        @Override
        public void onAppForeground() {
            PlatformLog.d("AgeLimit 主Activity onAppForeground---VISIBLE:" + isLogin);
            try {
                //登录状态才显示
                if (isLogin && needShowNotiFloatView()) {
                    PlatformLog.d("AgeLimit onAppForeground needShowNotiFloatView()");
                    if (isGrantedPermission(mCtx)) {
                        PlatformLog.d("AgeLimit onAppForeground needShowNotiFloatView---isGrantedPermission()");
                        Intent intent = new Intent(mCtx, FloatingService.class);
                        intent.putExtra("showFloatView", true);
                        mCtx.startService(intent);
                    } else {
                        PlatformLog.d("AgeLimit onAppForeground needShowNotiFloatView---showDialogRequestOverlayPermission()");
                        // In the foreground, a missing permission prompts again each time the app
                        // returns; in the background, a missing permission does nothing.
                        showDialogRequestOverlayPermission(mCtx);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAppBackground() {
            PlatformLog.d("AgeLimit 主Activity onAppBackground---GONE:" + isLogin);
            try {
                if (isLogin && needShowNotiFloatView()) {
                    if (isGrantedPermission(mCtx)) {
                        PlatformLog.d("AgeLimit onAppBackground needShowNotiFloatView()");
                        Intent intent = new Intent(mCtx, FloatingService.class);
                        intent.putExtra("showFloatView", false);
                        // Sends show=false instead of stopping the service, so the window is only
                        // set to GONE and is kept for the next foreground.
                        mCtx.startService(intent);
                    } else {
                        PlatformLog.d("AgeLimit onAppBackground needShowNotiFloatView(2)");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    public void initAgeLimit(Context ctx) {
        mCtx = ctx;
        if (needShowNotiFloatView()) {
            // With the flag off, no observer is registered, and every other public entry point
            // re-checks the flag and skips its work.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public void deInitAgeLimit(Context ctx) {
        try {
            if (needShowNotiFloatView()) {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
                // Stopping the service runs its onDestroy, which removes the overlay window.
                ctx.stopService(new Intent(ctx, FloatingService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAgeLimitFloatWindow(Context ctx, boolean toShow) {
        // The login state is stored before the flag check, so it is kept even while the overlay
        // feature is off.
        isLogin = toShow;
        if (needShowNotiFloatView()) {
            PlatformLog.d("AgeLimit showAgeLimitFloatWindow()");
            if (isGrantedPermission(ctx)) {
                PlatformLog.d("AgeLimit showAgeLimitFloatWindow(2)");
                Intent intent = new Intent(ctx, FloatingService.class);
                intent.putExtra("showFloatView", true);
                ctx.startService(intent);
            } else {
                PlatformLog.d("AgeLimit showAgeLimitFloatWindow(3)");
                showDialogRequestOverlayPermission(ctx);
            }
        }
    }

    public void hideAgeLimitFloatWindow(Context ctx) {
        try {
            isLogin = false;
            if (needShowNotiFloatView()) {
                PlatformLog.d("AgeLimit hideAgeLimitFloatWindow()");
                ctx.stopService(new Intent(ctx, FloatingService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isGrantedPermission(Context context) {
        // Below Android 6.0 the overlay permission is granted at install time, so only newer
        // versions need the runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private boolean needShowNotiFloatView() {
        String flag_funtap_age_limit_window_show = PlatformConfig.getChannelParam("funtap_age_limit_window_show");
        // Returns true only for a non-empty value equal to "1", ignoring case; null, empty or any
        // other value turns the feature off.
        if (!TextUtils.isEmpty(flag_funtap_age_limit_window_show) && flag_funtap_age_limit_window_show.equalsIgnoreCase("1")) {
            return true;
        }
        return false;
    }

    private void showDialogRequestOverlayPermission(Context context) {
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context);
            }
            // The app label is passed as the format argument to the localized message, which is
            // looked up by name.
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            String resName = "pd_sdk_age_limit_overlay_message";
            String overlayMessage = context.getString(context.getResources().getIdentifier(resName, "string", context.getPackageName()));
            builder.setTitle(ResourcesUtil.getString("pd_sdk_age_limit_attention_overlay"))
                    .setMessage(String.format(overlayMessage, appName))
                    .setPositiveButton(ResourcesUtil.getString("pd_sdk_age_limit_overlay_btn_ok"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionRequestActivity.request(context, new PermissionListener() {
                                @Override
                                public void onSuccess() {
                                    PlatformLog.d("AgeLimit showDialogRequestOverlayPermission() ok");
                                    // On grant, the service is started with show=true directly,
                                    // without checking the channel flag or login state again.
                                    Intent intent = new Intent(mCtx, FloatingService.class);
                                    intent.putExtra("showFloatView", true);
                                    context.startService(intent);
                                }

                                @Override
                                public void onFail() {
                                    // A refusal reopens this same dialog. Because the dialog is
                                    // non-cancelable and can only be left through its button, the
                                    // prompt repeats until permission is granted.
                                    showDialogRequestOverlayPermission(context);
                                }
                            });
                        }
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
