/*
 * Builds a full-screen, translucent overlay window that holds one image, starts hidden, and lets
 * every touch and key event pass through to what lies beneath. The constructor reads the display
 * size and status bar height, asks PDFloatUtils.checkPemission for the window type, and attaches
 * the view before it returns. After that, showHideView and hideHideView toggle both the container
 * and the image, and removeHideView detaches the container from the WindowManager. mImageview is
 * static, so creating a new instance replaces the image reference that every instance shares.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;

public class PDFloatHideWindow {

	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager = null;
	// 声明视图组件
	private LayoutInflater mlayoutInflater = null;
	// 找到布局文件里的RelativeLayout
	private RelativeLayout mHideLayout = null;
	private Display myDisplay = null;
	// 屏幕信息
	private int mScreenWidth;
	private int mScreenHeight;
	private int mScreenHeight_Nobar; // 去掉Bar之后的屏幕高度
	private int State_Bar_Height = 0;
	private Context myContext;
	private Activity myActivity;

	/**
	 * Static and reassigned in CreateView, so it always points at the image of the most recently
	 * created instance.
	 */
	public static ImageView  mImageview = null;
	private RelativeLayout mHideView;
	private boolean mIsRight;
	private int FloatWindow_Location = 0; // 0,左下;1,左上;2,右下;3,右上
	private boolean isShow = false;
	private boolean isHint = false;


	private float mTouchStartX;
	private float mTouchStartY;
	private float mTouchEndX;
	private float mTouchEndY;
	private ArrayList<Runnable> mRunnableList = new ArrayList<Runnable>();

	/**
	 * The application context is used to inflate the layout and get the WindowManager. The
	 * activity is used for resource lookup and for the status bar height.
	 */
	public PDFloatHideWindow(Activity myActivity) {
		this.myContext = myActivity.getApplicationContext();
		this.myActivity = myActivity;
		createHideWindows();
	}

	private void CreateView() {
		// The inflated container is kept if one already exists, so only the image lookup and
		// addView are repeated.
		if (mHideView == null) {
			mHideView =   (RelativeLayout)View.inflate(myContext, ResourcesUtil.getLayout("pd_hideview_layout",myActivity), null);
		}
		mImageview = (ImageView) mHideView.findViewById(ResourcesUtil.getId("pd_hide_imageView"));
		mImageview.setVisibility(View.GONE);
		// addView uses wmParams as they stand at this point, so createHideWindows has to finish
		// building the LayoutParams before calling CreateView.
		mWindowManager.addView(mHideView, wmParams);
	}


	/**
	 * 创建FloatWindows窗口
	 */
	private void createHideWindows() {
		// 获取WindowManager
		mWindowManager = (WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE);

		myDisplay = mWindowManager.getDefaultDisplay();
		// 获取手机屏幕的基本信息
		Point point = new Point();
		myDisplay.getSize(point);

		mScreenWidth = point.x;

		State_Bar_Height = PDFloatUtils.getStatusBarHeight(myActivity);;
		mScreenHeight = point.y;
		// Subtracts the status bar from the full height, e.g. 1920 - 72 = 1848.
		mScreenHeight_Nobar = mScreenHeight - State_Bar_Height;
		// 设置LayoutParams(全局变量）相关参数
		wmParams = new WindowManager.LayoutParams();
		int ifFloatType = PDFloatUtils.checkPemission(myActivity);
		wmParams.type = ifFloatType;
		wmParams.format = PixelFormat.TRANSLUCENT; // 图片格式

		wmParams.gravity = Gravity.START | Gravity.TOP;

		// With both flags set, this full-screen layer never takes focus or touches, so input
		// reaches the windows under it.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 设置窗口初始停靠位置

		wmParams.y = mScreenHeight / 3;


		CreateView();
	}



	public void hideHideView() {
		mHideView.setVisibility(View.GONE);
		mImageview.setVisibility(View.GONE);
	}

	public void showHideView() {
		mHideView.setVisibility(View.VISIBLE);
		mImageview.setVisibility(View.VISIBLE);
	}

	public void removeHideView() {
		mWindowManager.removeView(mHideView);
	}



}
