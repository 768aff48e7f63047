/*
 * Shows a draggable floating ball as a window-manager overlay above the host activity. It snaps
 * the ball to the left or right edge after a drag, fades it and tucks it partly off screen when
 * idle, and opens a web activity on a tap. Touch, click and notification entry points schedule
 * work on one Handler and start animators. Runnables queued through addRunnable and every animator
 * from addAnimator or changeAnimation are recorded, so removeAllRunnable can cancel pending work
 * before a new gesture or popup. wmParams is the shared position state: drag, snap and side
 * animations all write it and push it through updateViewLayout, and createFloatWindows must fill
 * it before CreateView adds the view.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;

public class PDFloatWindow  {
    //定义浮动窗口布局
	private LinearLayout mFloatView;
	/**
	 * Static, so it is shared by every instance; each CreateView call points it at the newest
	 * inflated ball, and all image and alpha updates go to that one.
	 */
	private static ImageView mImageview=null;

    //悬浮框算法相关
    private float mTouchStartX=0;//x左边按下的位置
    private float mTouchStartY=0;//
	private float mTouchEndX=0;
	private float mTouchEndY=0;
    /**
     * Screen height minus status bar height; it is the lower bound for dragging and the scale for
     * restoring a saved height percentage.
     */
    private int mScreenHeight_Nobar;
    private int mScreenHeight ;
    private int mScreenWidth;
    /**
     * Ball size in pixels read from the pd_sdk_floatwindows_size dimension; used when restoring a
     * position, before the view has been measured.
     */
    private int mImageViewwidth;
    private boolean mIsRight;

	private Activity myActivity;
	private Context myContext;
	private ObjectAnimator objectAnimator;
	private ValueAnimator myvalueAnimator;

	//悬浮窗布局参数
	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager=null;
	private PDGanmeInfo myPDGameInfo=null;
	private LayoutInflater mlayoutInflater=null;
	private RelativeLayout mFloatLayout=null;
	private Display myDisplay=null;
	/**
	 * Subtracted from the raw touch y during drags and from the screen height to get
	 * mScreenHeight_Nobar.
	 */
	private int State_Bar_Height=0;
    /**
     * Touch offset inside the ball at ACTION_DOWN, so a drag keeps the same point of the ball
     * under the finger instead of jumping its corner to the finger.
     */
    private float StartX,StartY;//起点坐标
	private int x,y;
    /**
     * Drag end and checkfirstLocation only ever assign 0 or 2 here, chosen by whether x is past
     * half the screen width.
     */
    private int FloatWindow_Location=0;//用于区分用户悬浮窗的位置(左0,中1,右2)用户悬停在中间不吸附

    /**
     * True while the ball sits fully on screen at an edge, where a tap opens the web page; false
     * once SideAni has tucked it, where a tap first brings it back.
     */
    private boolean isShow=false;
    /**
     * True while the message bubble is open; the next touch-down closes the bubble and resets the
     * image.
     */
    private boolean isPoping=false;
    /**
     * Set when a popup is requested or a tip is shown, so a drag ending on a side keeps the
     * side-specific hint image; cleared when a tap opens the web page.
     */
    private boolean isHint=false;

    /**
     * Runnables posted to mhandler, kept so that removeAllRunnable can remove them before they
     * run.
     */
    private ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	private ArrayList<ObjectAnimator> objectAnimators = new ArrayList<ObjectAnimator>();
	private ArrayList<ValueAnimator> valueAnimatorList = new ArrayList<ValueAnimator>();

	/**
	 * Text stored by callPopWinows and read by PopWindowRun 500 ms later, so a second call inside
	 * that delay replaces the message.
	 */
	private String PopMsg ="";

	//吐司弹框类
	private PDFloatPopWindow mPDFloatPopWindow;

	//吐司弹框的回调
	private PDPopCallback myPDPopCallback =new PDPopCallback() {
		// When the bubble closes, pending work is dropped and a new fade starts 500 ms later,
		// returning the ball to its idle tucked state.
		@Override
		public void OnFinished() {
			PDLog.d("Pop框结束");
			removeAllRunnable();
			if (mFloatView!=null) {

				addFadeout(500L);
			}
		}

		@Override
		public void Onstart() {
        	PDLog.d("Pop框弹出");
		}
	};
	//隐藏窗口类
	private PDFloatHideWindow mPDFloatHideWindow;
	//Runnable工具
	private Handler mhandler = new Handler(Looper.myLooper());

	//记录用户是否有在移动
	private Boolean isDraging=false;

	/**
	 * createFloatWindows has to run first because CreateView adds the view with mWindowManager and
	 * wmParams; the ball starts hidden until showFloatWindows is called.
	 */
	public PDFloatWindow(Activity activity) {
		myContext=activity.getApplicationContext();
		myActivity=activity;
		mPDFloatHideWindow=new PDFloatHideWindow(activity);
		mPDFloatPopWindow=new PDFloatPopWindow(activity, myPDPopCallback);
		createFloatWindows();
		CreateView();
	}

	/**
	 * last_len_location is a signed percentage: the sign picks the side (negative is right) and
	 * the magnitude, 0 to 100, picks the height.
	 */
	public PDFloatWindow(Activity activity, int last_len_location){
		myContext=activity.getApplicationContext();
		myActivity=activity;
		mPDFloatHideWindow=new PDFloatHideWindow(activity);
		mPDFloatPopWindow=new PDFloatPopWindow(activity, myPDPopCallback);
		createFloatWindows(last_len_location);
		CreateView();
	}


	//触发相应的点击事件用于交互,单机添加画面淡出效果
	private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
			// Pending fades are cancelled first. If the ball is fully shown the web page opens;
			// otherwise isShow is armed after 50 ms, so a second tap opens it. In both cases the
			// fade restarts after one second.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					removeAllRunnable();
					if (isShow){
						PDLog.d("触发点击事件");
						// Opening the page clears any hint, so the plain ball image comes back.
						mImageview.setImageResource(ResourcesUtil.getDrawable("pd_floatball"));
						doSmallFloatWindowClick();
						isHint=false;
						isShow=false;

					}else{
						canShow canShowrun=new canShow();
						addRunnable(canShowrun);
						mhandler.postDelayed(canShowrun,50);
					}
					addFadeout(1000L);
				}
			});
        }
    };

	/**
	 * Down records the start point, move follows the finger with y clamped, and up or cancel
	 * either treats the gesture as a tap or snaps the ball to the nearer side.
	 */
	private View.OnTouchListener lastlistner =new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
			x=(int) event.getRawX();
			y=(int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
					// Cancels any pending fade or side move and restores full opacity, so the ball
					// does not slide away while the user is holding it.
					removeAllRunnable();
					mImageview.setAlpha(1.0f);
                    if (isPoping==true){
						mImageview.setImageResource(ResourcesUtil.getDrawable("pd_floatball"));
                        mPDFloatPopWindow.ClosePopWindow();
                        isPoping=false;
                    }
                    PDLog.d("start  wmParams.x " + wmParams.x + "wmParams.y " + wmParams.y);
                    mTouchStartX = event.getRawX();
                    mTouchStartY = event.getRawY();
					StartX = event.getX();
					StartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
					// Every move event posts its own delayed check; the checks that fire after
					// release do nothing because isDraging is false by then.
					addWaitHideShow();
					isDraging=true;
                    wmParams.x = (int) (x - StartX);
					// Keeps y between 0 and mScreenHeight_Nobar minus the ball height. For
					// example, with 2000 available and a 150 px ball, a computed 1900 becomes
					// 1850.
					int currentheight = (int) (y - StartY-State_Bar_Height);
					if (currentheight<0){
						wmParams.y =0;
					}else{
						if (currentheight>mScreenHeight_Nobar-mImageview.getHeight()){
							wmParams.y =mScreenHeight_Nobar-mImageview.getHeight();
						}else{
							wmParams.y = (int) (y - StartY-State_Bar_Height);
						}
					}
					mWindowManager.updateViewLayout(mFloatView, wmParams);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
					isDraging=false;
                    // Checked before hideHideView, because CheckOverlap returns false once the
                    // hide target is no longer shown.
                    if (CheckOverlap()==true){
                        PDLog.d("重合了,触发隐藏事件");
						showHideDialog();
                    }
					mPDFloatHideWindow.hideHideView();
                    PDLog.d("end   wmParams.x " + wmParams.x + "wmParams.y " + wmParams.y);
                    mTouchEndX = event.getRawX();
                    mTouchEndY = event.getRawY();
                    // Movement under 3 dp on both axes counts as a tap: the ball is pushed fully
                    // onto its edge and false is returned, so the click listener still runs.
                    if (Math.abs(mTouchEndX - mTouchStartX) < PDFloatUtils.dip2px(myContext, 3)
                            && Math.abs(mTouchEndY - mTouchStartY) < PDFloatUtils.dip2px(myContext, 3)) {
                        PDLog.d("mTouchEndX " + mTouchEndX + "mTouchStartX " + mTouchStartX);
                        PDLog.d("mTouchEndY " + mTouchEndY + "mTouchStartY " + mTouchStartY);
						PDLog.d("这次点击移动的距离不够移动悬浮窗");
						checkFisrtClick();
                        return false;
                    } else {
                        // The side is decided from the ball's left x against half the width. With
                        // a 1080 px screen, x 540 goes right and x 539 goes left.
                        if (wmParams.x >= mScreenWidth / 2) {
                            mIsRight = true;
                            FloatWindow_Location = 2;
                        } else {
                            mIsRight = false;
                            FloatWindow_Location = 0;
                        }
						checkUserIntent();
						addFadeout(1000L);
						//拖动结束后消费该事件,不再触发点击
						return true;
                    }
            }
            return false;
        }

    };

	//判断悬浮窗是否与隐藏区域重合
	private Boolean CheckOverlap() {
        int viewHeight=0;
        int viewWidth=0;
        int hideViewHeight=0;
        int hideViewWidth=0;
		int[] location1 = new int[2];
		int[] location2 = new int[2];
		//判断隐藏遮罩是否可见
		Boolean isShown= false;
		isShown=PDFloatHideWindow.mImageview.isShown();
		if (isShown==false){
			return false;
		}
        Rect rect1 = new Rect();
        //判断悬浮窗是否有尺寸
        mImageview.getLocationOnScreen(location1);
        if (mImageview.getWidth()>0&&mImageview.getHeight()>0){
            viewWidth=mImageview.getWidth();
            viewHeight=mImageview.getHeight();
            rect1.left=location1[0];
            rect1.top=location1[1];
            rect1.right=location1[0]+viewWidth;
            rect1.bottom=location1[1]+viewHeight;
        }else{
			return false;
        }

        Rect rect2 = new Rect();
        //判断隐藏遮罩是否有位置
		if (PDFloatHideWindow.mImageview==null){
			return false;
		}
        if (PDFloatHideWindow.mImageview.getWidth()>0&&PDFloatHideWindow.mImageview.getHeight()>0){
            hideViewWidth=PDFloatHideWindow.mImageview.getWidth();
            hideViewHeight=PDFloatHideWindow.mImageview.getHeight();
            PDFloatHideWindow.mImageview.getLocationOnScreen(location2);
            rect2.left=location2[0];
            rect2.top=location2[1];
            rect2.right=location2[0]+hideViewWidth;
            rect2.bottom=location2[1]+hideViewHeight;
        }else{
			return false;
        }
        // intersect also shrinks rect1 to the overlap, which does not matter because rect1 is a
        // local.
        return rect1.intersect(rect2);
    }

	//自动吸附的方法
	private void checkUserIntent() {
		switch (FloatWindow_Location){
			case 0:
				if (isHint){
					mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_left"));
				}
				PDLog.d("0 区域 ,玩家手动吸附");
                if (wmParams.x<0){
                    PDLog.d("移动到屏幕外,直接吸附");
                    isShow=false;
					// Leaves a third of the ball visible. With a 150 px ball, 150/3*2 = 100, so x
					// ends at -100.
					changeAnimation(wmParams.x,(-mImageview.getWidth()/3*2),200L, new AccelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
							int mvalue = (int) animation.getAnimatedValue();
							wmParams.x=mvalue;
							mWindowManager.updateViewLayout(mFloatView, wmParams);
                        }
                    });
                }else{
                    PDLog.d("移动到屏幕内,贴边吸附");
                    isShow=true;
					changeAnimation(wmParams.x,0,300L, new AccelerateDecelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int mvalue = (int) animation.getAnimatedValue();
                            wmParams.x=mvalue;
                            mWindowManager.updateViewLayout(mFloatView, wmParams);
                        }
                    });
                }
				break;
			case 1:
				break;
			case 2:
				PDLog.d("右 区域 ,玩家手动吸附");
				if (isHint){
					mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_right"));
				}
                // The ball's right edge is past the screen, so it tucks to width minus a third of
                // the ball. With 1080 and 150, x ends at 1030.
                if (wmParams.x+mImageview.getWidth()>mScreenWidth){
                    PDLog.d("移动到屏幕外,直接吸附");
                    isShow=false;
					changeAnimation(wmParams.x,(mScreenWidth-mImageview.getWidth()/3),200L,
							new AccelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
                            int mvalue = (int) animation.getAnimatedValue();
                            wmParams.x=mvalue;
                            mWindowManager.updateViewLayout(mFloatView, wmParams);
						}
					});
                }else{
                    PDLog.d("移动到屏幕内,贴边吸附");
                    isShow=true;
					changeAnimation(wmParams.x,(mScreenWidth-mImageview.getWidth()),300L,
							new AccelerateDecelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int mvalue = (int) animation.getAnimatedValue();
                            wmParams.x=mvalue;
                            mWindowManager.updateViewLayout(mFloatView, wmParams);
                        }
                    });
                }
				break;
			default:
				break;
		}
	}

    //检测第一次点击做微调
	private void checkFisrtClick(){
		switch (FloatWindow_Location){
			case 0:
				wmParams.x = 0;
                mWindowManager.updateViewLayout(mFloatView, wmParams);
				break;
			case 1:
				if (wmParams.y>mScreenHeight){
					PDLog.d("1 ,玩家点击悬浮窗进行展示");
                }
				break;
			case 2:
				PDLog.d("2 区域 ,玩家手动吸附");
				wmParams.x = mScreenWidth-mImageview.getWidth();
                mWindowManager.updateViewLayout(mFloatView, wmParams);
				break;
			default:
				break;
		}
    }

	//检测用户第一次吸附的位置
	private void checkfirstLocation(){
		if (wmParams.x >= mScreenWidth / 2) {
			mIsRight = true;
			FloatWindow_Location = 2;
		} else {
			mIsRight = false;
			FloatWindow_Location = 0;
		}
	}

	//创建悬浮窗视图
	public void CreateView() {
		removeAllRunnable();
		if (mFloatView == null){
			mFloatView= (LinearLayout) View.inflate(myContext, ResourcesUtil.getLayout("pd_sdk_floatwindow_small",myActivity), null);
		}
		mFloatView.setVisibility(View.GONE);

		mImageview=mFloatView.findViewById(ResourcesUtil.getId("pd_sdk_floatwindow_small_imageView"));
		mImageview.setImageResource(ResourcesUtil.getDrawable("pd_floatball"));
		mImageview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PDLog.d("长点击触发");
				return false;
            }
        });
        mImageview.setOnClickListener(onClickListener);
        mImageview.setOnTouchListener(lastlistner);

		mWindowManager.addView(mFloatView, wmParams);
		// wmParams.x is already 0 or the restored right-edge value here, so the initial side
		// follows from it.
		checkfirstLocation();
	}

	//取可见区域顶部作为状态栏高度,取不到时读取系统资源
	public int getStatusBarHeight(){
		Rect rect = new Rect();
		myActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		if(statusBarHeight == 0) {
			int identifier = myContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if(identifier > 0) {
				statusBarHeight = myContext.getResources().getDimensionPixelSize(identifier);
			}
		}
		return statusBarHeight;
	}

    /**
     * Runs only when SDK_INT is above 11; below that no animator starts and its end listener never
     * fires, so the fade does not go on to the side move.
     */
    public void addAnimator(Object target, String propertyName, float startFloat, float endFloat,
                             long duration, TimeInterpolator myTimeInterpolator, AnimatorListenerAdapter addAnimatorListener) {
        if (Build.VERSION.SDK_INT > 11) {
			objectAnimator=ObjectAnimator.ofFloat(target, propertyName, new float[]{startFloat,endFloat});
			objectAnimator.setDuration(duration).setInterpolator(myTimeInterpolator);
            if (addAnimatorListener!=null){
				objectAnimator.addListener(addAnimatorListener);
            }
            // Recorded so removeAllRunnable can strip its listeners and stop it.
            objectAnimators.add(objectAnimator);
			objectAnimator.start();
        }
    }

    /**
     * Animates an int from startInt to endInt; each caller's update listener writes the value into
     * wmParams.x and relayouts the overlay. myvalueAnimator holds only the latest animator, while
     * the list keeps all of them for cancelling.
     */
    public void changeAnimation(int startInt,int endInt,long duration,TimeInterpolator myTimeInterpolator,final ValueAnimator.AnimatorUpdateListener myvalueAnimatorListener){
		myvalueAnimator = ValueAnimator.ofInt(startInt, endInt).setDuration(duration);
		myvalueAnimator.setInterpolator(myTimeInterpolator);
		myvalueAnimator.addUpdateListener(myvalueAnimatorListener);
		valueAnimatorList.add(myvalueAnimator);
		myvalueAnimator.start();
	}

	//开始淡出,淡出后移动到边缘,并且隐藏悬浮框
	private void addFadeout(Long myLong){
		Runnable fadeAni=new FadeAni(500L,0.4f);
        addRunnable(fadeAni);
        mhandler.postDelayed(fadeAni,myLong);
    }

	//初始淡出配置,开始添加的时候一定时间后再淡出
    //条件添加淡出动画
    private void addFirstFadeout(Long myLong){
		Runnable fadeAni=new FirstFadeAni(500L,0.4f);
        addRunnable(fadeAni);
        mhandler.postDelayed(fadeAni,myLong);
    }

    //添加悬浮框已经隐藏的悬浮框
    private void addFloatWindow(){
		myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatView!= null){
                    mFloatView.setVisibility(View.VISIBLE);
                    addFadeout(3000L);
                }
            }
        });
    }

	/**
	 * Tracks runnables only; the handler post has to be made separately by the caller.
	 */
	private void addRunnable(Runnable myRunnable){
		//将播放动画的动作Runnable添加到列表中,用于取消弹框
		PDLog.d("添加Runnable");
		if (runnables!=null){
			runnables.add(myRunnable);
		}
	}

	//添加悬浮窗边缘效果
    private void addSideAni(){
		Runnable sideAni=new SideAni(0L);
        addRunnable(sideAni);
        mhandler.post(sideAni);
    }


	//拖动一段时间后仍在拖动则显示隐藏区域
	private void addWaitHideShow(){
		Runnable myRunnable=new Runnable() {
            @Override
            public void run() {
				if (isDraging){
					mPDFloatHideWindow.showHideView();
				}
            }
        };
        addRunnable(myRunnable);
		mhandler.postDelayed(myRunnable,208L);
	}

	/**
	 * Marks the hint and posts the bubble after 500 ms; PopWindowRun then checks whether the ball
	 * is visible.
	 */
	private void checkPopWindow(){
        isHint=true;
		PopWindowRun popWindowRun=new PopWindowRun();
		addRunnable(popWindowRun);
		mhandler.postDelayed(popWindowRun,500L);
    }

	//根据上次的位置创建悬浮窗
	private void createFloatWindows(int last_len_location) {
		createFloatWindows();
		// Math.abs(Integer.MIN_VALUE) stays negative, so that value fails the range check and also
		// keeps the defaults.
		int lastlocation=Math.abs(last_len_location);
		if (lastlocation>=0&&lastlocation<=100){
			if (last_len_location>=0){
				PDLog.d("在左边显示县浮球");
				if (lastlocation>=50){
					wmParams.y=mScreenHeight_Nobar*last_len_location/100-mImageViewwidth;
				}else{
					wmParams.y=mScreenHeight_Nobar*last_len_location/100;
				}
			}else{
				PDLog.d("在右边显示县浮球");
				wmParams.x=mScreenWidth-mImageViewwidth;
				if (lastlocation>=50){
					wmParams.y=mScreenHeight_Nobar*lastlocation/100-mImageViewwidth;
				}else{
					wmParams.y=mScreenHeight_Nobar*lastlocation/100;
				}
			}
		}
	}

	/**
	 * Reads the real display size on API 17 and above, and the app-usable size below that. It then
	 * builds non-focusable, unbounded wrap-content layout params placed top-left, starting at x 0
	 * and a third of the screen height.
	 */
	public void createFloatWindows() {
	    //得到WindowManager
        mWindowManager = (WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE);
        myDisplay=mWindowManager.getDefaultDisplay();
        Point outSize = new Point();
        // 兼容低版本 API
        if (Build.VERSION.SDK_INT >= 17) {
            myDisplay.getRealSize(outSize);
        } else {
            myDisplay.getSize(outSize);
        }
        mScreenWidth =outSize.x;
        State_Bar_Height=PDFloatUtils.getStatusBarHeight(myActivity);
        mScreenHeight =outSize.y;
        mScreenHeight_Nobar=mScreenHeight-State_Bar_Height;
		wmParams =new WindowManager.LayoutParams();
        wmParams.type = PDFloatUtils.checkPemission(myActivity);
		wmParams.format = PixelFormat.TRANSPARENT;
		wmParams.gravity = Gravity.START|Gravity.TOP;
		//窗口不获取焦点,允许超出屏幕
		wmParams.flags =WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.y = mScreenHeight/3;
        wmParams.x = 0;
        mImageViewwidth=myContext.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_floatwindows_size"));
	}

	/**
	 * The view stays attached to the window manager, so showFloatWindows can make it visible
	 * again; it also closes the bubble and the hide target and drops tracked work.
	 */
	public void hideFloatWindow(Activity activity){
		if (mFloatView!=null){
			mPDFloatPopWindow.ClosePopWindow();
			mFloatView.setVisibility(View.GONE);
			mPDFloatHideWindow.hideHideView();
			removeAllRunnable();
		}
	}


	/**
	 * The overlays are added through the application context, so they outlive the activity: its
	 * destroy takes them off the window manager and drops what is still posted.
	 */
	public void removeFloatWindow(){
		// hideFloatWindow cancels the tracked work first, then clearing the handler also drops
		// untracked posts such as the click runnable, before the views are removed.
		hideFloatWindow(myActivity);
		mhandler.removeCallbacksAndMessages(null);
		mWindowManager.removeView(mFloatView);
		mPDFloatHideWindow.removeHideView();
		mPDFloatPopWindow.removePopWindow();
	}

	//点击悬浮窗时打开网页界面
	private void doSmallFloatWindowClick() {
        Intent mIntent = new Intent(myActivity,PDFloatWebActivity.class);
		myActivity.startActivity(mIntent);
	}


	//添加用户刚登陆的时候添加悬浮窗
    private void firstAddFloatWindow(){
		myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //第一次添加
                if (mFloatView!= null){
                    mFloatView.setVisibility(View.VISIBLE);
                    addFirstFadeout(2000L);
                }
            }
        });

    }

	/**
	 * Listeners are removed before cancel and end, so ending a fade animator does not fire its end
	 * listener and post another SideAni.
	 */
	private void removeAllRunnable(){
		PDLog.d("清除所有的Runnable");
		for (Runnable myRunnable:runnables){
			mhandler.removeCallbacks(myRunnable);
		}
		runnables.clear();

		for (ObjectAnimator objectAnimator:objectAnimators){
			objectAnimator.removeAllListeners();
			objectAnimator.cancel();
			objectAnimator.end();
		}
		objectAnimators.clear();

		for (ValueAnimator valueAnimator:valueAnimatorList){
			valueAnimator.removeAllListeners();
			valueAnimator.cancel();
			valueAnimator.end();
		}

		valueAnimatorList.clear();

	}

    /**
     * Does nothing for a logged-out user. isShowheader first reveals the ball, and the bubble
     * appears 500 ms later only if the ball is visible then.
     */
    public void callPopWinows(String myMessage,Boolean isShowheader){
        PopMsg=myMessage;
		if (isUserLogin()==false){
			PDLog.d("玩家尚未登录,不展示气泡通知");
		}else{
            if (isShowheader==true){
				addFloatWindow();
            }
			checkPopWindow();

        }
    }

	//显示感叹号提示,之后淡出
    public void callTipsPoint(){
		if (isUserLogin()==false){
			PDLog.d("玩家尚未登录,不展示气泡通知");
		}else{
            if (isShowing()==true){
				isHint=true;
				mImageview.setAlpha(1.0f);
				switch (FloatWindow_Location){
					case 0:
						mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_left"));
						break;
					case 1:
						break;
					case 2:
						mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_right"));
						break;
					default:
						break;
				}
				addFadeout(3000L);
            }
        }
    }

	/**
	 * Resets the image only; isHint stays as it is.
	 */
	public void hideTipsPoint(){
		if (isUserLogin()==false){
			PDLog.d("玩家尚未登录,不展示气泡通知");
		}else{
            if (isShowing()==true){
				mImageview.setImageResource(ResourcesUtil.getDrawable("pd_floatball"));
            }
        }
    }

	/**
	 * Reports view visibility, not the isShow edge state.
	 */
	public Boolean isShowing(){
		return mFloatView != null && mFloatView.getVisibility() == View.VISIBLE;
    }

	public void showFloatWindows(Activity activity){
		//需要显示时添加悬浮窗
		if (isFloatWindowNeedShow()==true){
			firstAddFloatWindow();
			isShow=true;
		}
	}

	//判断该用户的悬浮窗是不是需要显示
    private Boolean isFloatWindowNeedShow() {
		return isUserLogin() == true ? PDFloatUtils.getUserFloatWindowType(myContext, myPDGameInfo.getGameUid()) : Boolean.FALSE;
	}


	//判断玩家是否登陆成功
	private Boolean isUserLogin(){
		Boolean isUserLogin=false;
		myPDGameInfo = PDManager.getInstance().getPdGameInfo();
		if (myPDGameInfo!= null && !TextUtils.isEmpty(myPDGameInfo.getGameUid())) {
			isUserLogin=true;
		}else{
			isUserLogin=false;
			PDLog.e("玩家还未登录");
		}
		return isUserLogin;
	}

	//判断用户是否需要隐藏悬浮窗
	private void showHideDialog(){
		mFloatView.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		builder.setTitle(myActivity.getString(ResourcesUtil.getString("Pd_floatWindow_hide_title")))
				.setMessage(ResourcesUtil.getString("Pd_floatWindow_hide_hint"))
				.setNegativeButton(ResourcesUtil.getString("Pd_floatWindow_hide_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mFloatView.setVisibility(View.VISIBLE);
					}
				})
				.setPositiveButton(ResourcesUtil.getString("Pd_floatWindow_hide_press"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mFloatView.setVisibility(View.GONE);
						PDFloatUtils.setUserFloatWindowType(myContext,myPDGameInfo.getGameUid(),false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mFloatView.setVisibility(View.VISIBLE);
					}
				})
				.show();
	}

	/**
	 * Always starts from full opacity, whatever the current alpha, then chains a side tuck when
	 * the fade ends.
	 */
	public class FadeAni implements Runnable{
    	Long mllitime;
    	Float myFadeType;

        FadeAni(Long ml, Float myFadeType){
            this.mllitime=ml;
            this.myFadeType=myFadeType;
		}

        @Override
        public void run() {
            //从完全不透明开始淡出
			Float startFadeType =1.0f;
			addAnimator(mImageview, "alpha", startFadeType,myFadeType, mllitime, new AccelerateInterpolator(), new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					SideAni sideAni=new SideAni(200L);
					addRunnable(sideAni);
					mhandler.post(sideAni);
				}
			});

		}
	}

	/**
	 * Starts from the image's current alpha, so a ball that is already faded does not flash back
	 * to opaque.
	 */
	public class FirstFadeAni implements Runnable{
    	Long mllitime;
		Float myFadeType;
		FirstFadeAni(Long ml,Float myFadeType){
			this.mllitime=ml;
			this.myFadeType=myFadeType;
		}

        @Override
        public void run() {
            //从当前透明度开始淡出
			Float startFadeType =mImageview.getAlpha() ;
			addAnimator(mImageview, "alpha", startFadeType,myFadeType, mllitime, new AccelerateInterpolator(), new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					SideAni sideAni=new SideAni(200L);
					addRunnable(sideAni);
					mhandler.post(sideAni);
				}
			});
		}
	}
    /**
     * Tucks the ball on its side with an overshoot over 200 ms and clears isShow, so the next tap
     * first brings it back. Location 1 leaves the position unchanged.
     */
    public class SideAni implements Runnable{
    	View mview;
    	Long mllitime;
		SideAni(Long ml){
            this.mllitime=ml;
		}

        @Override
        public void run() {
            switch (FloatWindow_Location){
                case 0:
					changeAnimation(wmParams.x,(-mImageview.getWidth()/3*2),200L, new OvershootInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
							int mvalue = (int) animation.getAnimatedValue();
							wmParams.x=mvalue;
							mWindowManager.updateViewLayout(mFloatView, wmParams);
                        }
                    });
                    break;
                case 1:
                    break;
                case 2:
					changeAnimation(wmParams.x,(mScreenWidth-mImageview.getWidth()/3),200L,
							new OvershootInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
                            int mvalue = (int) animation.getAnimatedValue();
                            wmParams.x=mvalue;
                            mWindowManager.updateViewLayout(mFloatView, wmParams);
						}
					});
                    break;
                default:
                    break;
            }
            isShow=false;
        }
	}

    /**
     * Posted 50 ms after a tap on a tucked ball; once it runs, the next tap opens the web page.
     */
    public class canShow implements Runnable {
        @Override
        public void run() {
            isShow=true;
        }
    }

    /**
     * Runs only if the ball is visible. It cancels pending fades, shows the hint at full opacity
     * and opens the bubble at the ball's position; the bubble's OnFinished callback restarts the
     * fade.
     */
    public class PopWindowRun implements Runnable {
        PopWindowRun(){}

        @Override
        public void run() {
            if (isShowing()==true){
                isPoping=true;
				removeAllRunnable();
                mImageview.setAlpha(1.0f);
                switch (FloatWindow_Location){
                    case 0:
						mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_left"));
                        break;
                    case 1:
                        break;
                    case 2:
						mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_right"));
                        break;
                }
				mPDFloatPopWindow.showPopWindow(wmParams.x,wmParams.y,mImageview.getWidth(),PopMsg);
            }else{
                PDLog.d("悬浮窗气泡不用展现");
            }
        }
    }

}
