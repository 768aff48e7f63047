/*
 * Keeps a small draggable overlay window showing one of two logo images above other apps for as
 * long as the service runs. onCreate caches the package resources, checks overlay permission and
 * adds the inflated window near the top-left corner. After that, onStartCommand only shows or
 * hides the window according to the showFloatView extra. A touch listener tells taps from drags by
 * time and distance: drags move the window with the finger, taps swap the logo, and both end with
 * an animated snap to the nearest side edge. All position changes go through the shared params
 * object and windowManager, and onDestroy removes the window.
 */
package com.obvanix.sdk.platform.impl.agelimit;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

public class FloatingService extends Service {

    private WindowManager windowManager;
    /**
     * Stays null when overlay permission is missing or setup throws, and becomes null again after
     * onDestroy; onStartCommand and onDestroy check it before touching the window.
     */
    private View floatingView;

    private ImageView ivRoundLogo;
    private ImageView ivRectangleLogo;
    /**
     * Live layout of the overlay. The touch listener and the snap animation both write x here and
     * then push it through updateViewLayout, so this object holds the window's current position.
     */
    private WindowManager.LayoutParams params;
    private int screenWidth;

    // --- 用于区分点击和拖拽的常量 ---
    // 触发点击事件的最大时长 (毫秒)
    private static final long CLICK_TIMEOUT = 300;
    // 判断是否为拖动的最小滑动距离 (像素)，超过此值则认为是拖动
    private static final int CLICK_SLOP = 15;

    private AppLifecycleObserver lifecycleObserver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PlatformLog.d("AgeLimit FloatingService onCreate()");
        initResource();
        initFloatingView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlatformLog.d("AgeLimit FloatingService onDestroy()");
        // Null when initFloatingView stopped early for lack of overlay permission or failed before
        // adding the window, so there is no window to remove.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    private void initLifecycleObserver() {
    }

    private int getRealScreenWidth() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics give the full physical display width, including areas taken by system
        // decorations, unlike the getMetrics call in initFloatingView. moveToEdge uses this width
        // to place the right-edge target.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlatformLog.d("AgeLimit onStartCommand()");
        // START_STICKY below lets the system recreate the service after it is killed and then call
        // this with a null intent. That case leaves the current visibility as it is.
        if (intent != null) {
            boolean isShow = intent.getBooleanExtra("showFloatView", false);
            PlatformLog.d("AgeLimit onStartCommand---isShow:" + isShow);
            if (isShow) {
                // A view starts VISIBLE when it is added, so the first show request after onCreate
                // changes nothing here. A null view, left by missing permission or failed setup,
                // is ignored.
                if (floatingView != null && floatingView.getVisibility() != View.VISIBLE) {
                    floatingView.setVisibility(View.VISIBLE);
                    PlatformLog.d("AgeLimit onStartCommand---VISIBLE");
                }
            } else {
                if (floatingView != null) {
                    // GONE hides the content but keeps the window attached, so a later show
                    // request can reveal it without adding it again.
                    floatingView.setVisibility(View.GONE);
                    PlatformLog.d("AgeLimit onStartCommand---GONE");
                }
            }
        }
        return START_STICKY;
    }

    /**
     * These are static, so they outlive a single service instance within the process and
     * initResource resolves them only once.
     */
    private static Resources mResources;
    private static String mPackageName;

    private void initResource() {
        if (mPackageName != null && mResources != null) {
            PlatformLog.d("ResourcesUtil2 init start ,set context");
            return;
        }
        PlatformLog.d("ResourcesUtil2 init start ,set context");
        mPackageName = getApplicationContext().getPackageName();
        mResources = getApplicationContext().getResources();
    }

    private void initFloatingView() {
        // 权限检查 (Android 6.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // 权限不足，服务无法启动，直接停止
            stopSelf();
            return;
        }

        try {

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;

            // 获取布局文件的 View
            floatingView = LayoutInflater.from(this).inflate(mResources.getIdentifier("pd_platform_age_limit_window", "layout", mPackageName), null);

            // 获取椭圆图片 ImageView
            ivRoundLogo = floatingView.findViewById(mResources.getIdentifier("pd_platform_age_logo18_iv_round", "id", mPackageName));
            ivRectangleLogo = floatingView.findViewById(mResources.getIdentifier("pd_platform_age_logo18_iv", "id", mPackageName));

            // 窗口参数
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT // 透明背景
            );

            params.gravity = Gravity.TOP | Gravity.START;   //这是屏幕的左上角[0,0]
            params.x = 0;
            // The window starts at the left edge, 100 pixels below the top of the screen.
            params.y = 100;

            floatingView.setOnTouchListener(new View.OnTouchListener() {
                // These values are captured on ACTION_DOWN. Each MOVE offsets the window by the
                // finger's total displacement from the DOWN point, not from the previous event.
                private int initialX, initialY; // 悬浮窗初始位置
                private float initialTouchX, initialTouchY; // 手指按下时的屏幕位置
                private long downTime; // 按下时间
                private boolean isDragging = false; // 是否正在拖动

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 记录初始状态
                            initialX = params.x;
                            initialY = params.y;
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            downTime = System.currentTimeMillis();
                            isDragging = false; // 每次按下都重置拖动状态
                            return true;

                        case MotionEvent.ACTION_UP:
                            // 只有在“不是拖动”且“按下时间很短”的情况下，才认为是点击
                            if (!isDragging && (System.currentTimeMillis() - downTime) < CLICK_TIMEOUT) {
                                Log.e("ggg", "onTouch()------2");
                                // 这是一个点击事件，执行点击逻辑
                                toggleLogo();
                            } else {
                                Log.e("ggg", "onTouch()------3");
                                // 这不是一个点击事件 (可能是拖动)，执行吸附动画
                                moveToEdge();
                            }
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            // Example: a finger goes down at raw (100,500) and moves to (110,520),
                            // giving dx=10 and dy=20. Since 20 exceeds CLICK_SLOP of 15, dragging
                            // starts and the window moves by (10,20) from its DOWN position.
                            float dx = event.getRawX() - initialTouchX;
                            float dy = event.getRawY() - initialTouchY;

                            // 如果移动的距离大于阈值，就标记为“正在拖动”
                            if (!isDragging && (Math.abs(dx) > CLICK_SLOP || Math.abs(dy) > CLICK_SLOP)) {
                                // Once set, dragging stays on until the next DOWN. Moving back
                                // inside the slop still counts as a drag, so ACTION_UP snaps the
                                // window instead of toggling the logo.
                                isDragging = true;
                            }
                            Log.e("ggg", "onTouch()------" + isDragging);
                            // 只有在“正在拖动”状态下，才更新位置
                            if (isDragging) {
                                params.x = initialX + (int) dx;
                                params.y = initialY + (int) dy;

                                windowManager.updateViewLayout(floatingView, params);
                            }
                            return true;
                    }
                    // Other actions, such as CANCEL, are not consumed and trigger no snap.
                    return false;
                }
            });

            // The window is added last, so the listener and params are in place before it first
            // appears. Any exception from the steps above lands in the catch, which nulls
            // floatingView so that onDestroy skips removeView.
            windowManager.addView(floatingView, params);

        } catch (Exception e) {
            PlatformLog.e("initFloatingView:" + e.getMessage());
            floatingView = null;
            e.printStackTrace();
        }
    }

    /**
     * 吸附动画：将悬浮窗平滑移动到最近的屏幕边缘
     */
    private void moveToEdge() {
        // Example with a 1080-pixel-wide screen and a 100-pixel window: at x=700 the centre 750
        // lies past 540, so the target is 980; at x=200 the centre is 250, so the target is 0.
        // Only x is animated, so y stays where the drag left it.
        final int currentX = params.x;
        final int windowWidth = floatingView.getWidth();

        int targetX;
        int realScreenWidth = getRealScreenWidth();
        // 贴哪边取决于悬浮窗中心点在屏幕的左边还是右边
        if (currentX + windowWidth / 2 <= realScreenWidth / 2) {
            targetX = 0; // 吸附到左边
        } else {
            targetX = realScreenWidth - windowWidth; // 吸附到右边
        }

        ValueAnimator animator = ValueAnimator.ofInt(currentX, targetX);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.x = (int) animation.getAnimatedValue();
                // onDestroy may remove the window while the 300 ms animation is still running, so
                // each frame first checks that the view is still attached.
                if (floatingView != null && floatingView.isAttachedToWindow()) {
                    windowManager.updateViewLayout(floatingView, params);
                }
            }
        });
        animator.start();
    }

    /**
     * 点击时切换Logo，然后重新吸附到边缘
     * 拖拽时不会执行到这里
     */
    private void toggleLogo() {
        // Exactly one logo is kept visible. If the rectangle logo is anything other than VISIBLE,
        // it is shown and the round one is hidden.
        if (ivRectangleLogo.getVisibility() == View.VISIBLE) {
            ivRectangleLogo.setVisibility(View.GONE);
            ivRoundLogo.setVisibility(View.VISIBLE);
        } else {
            ivRectangleLogo.setVisibility(View.VISIBLE);
            ivRoundLogo.setVisibility(View.GONE);
        }


        if (floatingView != null) {
            // The snap is posted instead of called directly so that it runs after the current
            // touch event. This gives the window a chance to re-measure for the newly shown logo
            // before moveToEdge reads its width.
            floatingView.post(new Runnable() {
                @Override
                public void run() {
                    moveToEdge();
                }
            });

        }


    }
}
