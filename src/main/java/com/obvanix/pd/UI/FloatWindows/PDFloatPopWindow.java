/*
 * Shows a short text bubble in its own overlay window next to a floating element, closes it after
 * a delay, and notifies a callback when it closes. The constructor measures the screen and
 * attaches the bubble window, still hidden. Each showPopWindow call sets the position and text,
 * works out the screen quadrant, and lets setLayout choose the background and shift x.
 * openPopWindow then applies the layout, shows the bubble and schedules an AutoClosePop on the
 * handler. When the timer fires, ClosePopWindow hides the bubble, calls OnFinished and cancels
 * every recorded runnable. removePopWindow detaches the window from the WindowManager.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;

public class PDFloatPopWindow
{

	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager = null;
	// 声明视图组件
	private PDPopCallback myPDPopCallback = null;
	private int mFloatWindow_width;
	private int mLayoutWidth;
	private LayoutInflater mlayoutInflater = null;
	// 找到布局文件里的LinearLayout
	private LinearLayout mPopLayout = null;
	private Display myDisplay = null;
	private TextView myTextView;
	// 屏幕信息
	private int mScreenWidth;
	private int mScreenHeight;
	private int mScreenHeight_Nobar; // 去掉Bar之后的屏幕高度
	private int State_Bar_Height = 0;
	private Context myContext;
	private Activity myActivity;
	private AutoClosePop myClosePop;


	// 根据浮点窗口靠左或靠右显示不同of的小窗口

	private int FloatWindow_Location = 0; // 0,左下;1,左上;2,右下;3,右上


	/**
	 * The auto-close runnables run on the looper of the thread that built the popup.
	 */
	private Handler mhandler = new Handler(Looper.myLooper());
	/**
	 * Every scheduled runnable is recorded here so that removeAllRunnable can cancel all of them
	 * at once.
	 */
	private ArrayList<Runnable> myRunableList = new ArrayList<Runnable>();;

	public PDFloatPopWindow(Activity myActivity, PDPopCallback myPDPopCallback)
	{
		this.myContext = myActivity.getApplicationContext();
		this.myActivity = myActivity;
		createPopWindows();
		// The callback is stored after the window is built. Nothing in createPopWindows calls it,
		// and it is only needed once the bubble closes.
		this.myPDPopCallback = myPDPopCallback;
	}

	/**
	 * Each call creates a new timer. myClosePop keeps only the latest one, but the list keeps them
	 * all until removeAllRunnable clears it.
	 */
	private void addAutoClosePop(Long time)
	{
		myClosePop = new AutoClosePop();
		addRunnable(myClosePop);
		mhandler.postDelayed(myClosePop, time);
	}

	private void addRunnable(Runnable run)
	{
		PDLog.d("添加Runnable");
		if (myRunableList != null)
		{
			myRunableList.add(run);
		}
	}

	private void createPopView()
	{
		mPopLayout = (LinearLayout) View.inflate(myContext,
				ResourcesUtil.getLayout("pd_floatwindows_pop", myActivity),
				null);

		myTextView = (TextView) mPopLayout
				.findViewById(ResourcesUtil.getId("pop_textView"));
		mPopLayout.setVisibility(View.GONE);
	}

	private void createPopWindows()
	{
		// 获取WindowManager
		mWindowManager = (WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE);

		myDisplay = mWindowManager.getDefaultDisplay();
		// 获取手机屏幕的基本信息
		Point point = new Point();
		myDisplay.getSize(point);

		mScreenWidth = point.x;

		State_Bar_Height = PDFloatUtils.getStatusBarHeight(myActivity);;
		mScreenHeight = point.y;
		mScreenHeight_Nobar = mScreenHeight - State_Bar_Height;
		// 设置LayoutParams(全局变量）相关参数
		wmParams = new WindowManager.LayoutParams();
		int ifFloatType = PDFloatUtils.checkPemission(myContext);
		wmParams.type = ifFloatType;
		wmParams.format = PixelFormat.TRANSLUCENT; // 图片格式

		wmParams.gravity = Gravity.START | Gravity.TOP;

		// Only FLAG_NOT_FOCUSABLE is set, so unlike the hide window the bubble still receives
		// touches.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置窗口初始停靠位置

		wmParams.y = mScreenHeight / 3;
		createPopView();

		// 显示myFloatView图像
		mWindowManager.addView(mPopLayout, wmParams);
	}

	public void ClosePopWindow()
	{
		mPopLayout.setVisibility(View.GONE);
		// The callback runs before pending timers are cleared, whether the close came from the
		// timer or from a direct call.
		myPDPopCallback.OnFinished();
		removeAllRunnable();
	}

	public void removePopWindow()
	{
		mWindowManager.removeView(mPopLayout);
	}

	private void getMesure()
	{
		// Measuring with UNSPECIFIED and size 0 gives the bubble's natural size for its current
		// text. The right-side cases use that width to place the bubble.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mPopLayout.measure(width, height);
		mLayoutWidth = mPopLayout.getMeasuredWidth();
	}


	private void openPopWindow()
	{
		if (mPopLayout != null)
		{
			// 更新view的布局
			mWindowManager.updateViewLayout(mPopLayout, wmParams);
		}
		// Visibility is set after updateViewLayout, so the bubble appears at its new position.
		mPopLayout.setVisibility(View.VISIBLE);
		addAutoClosePop(PDFloatUtils.PD_CLOSE_POPWINDOW_TIME);
	}

	private void removeAllRunnable()
	{
		PDLog.d("清除所有的Runnable");
		for (Runnable r : myRunableList)
		{
			mhandler.removeCallbacks(r);
		}
		myRunableList.clear();
	}

	/**
	 * The text is set first so the measured width includes it. Left cases shift x right by the
	 * floating element's width, e.g. x=0, width=120 gives 120. Right cases shift x left by the
	 * bubble's own width, e.g. x=900, measured 300 gives 600.
	 */
	private void setLayout(String tips)
	{
		myTextView.setText(tips);
		switch (FloatWindow_Location)
		{
			case 0:
				mPopLayout.setBackgroundResource(
						ResourcesUtil.getDrawable("pd_float_bg_left_down"));
				wmParams.x = wmParams.x + mFloatWindow_width;
				break;
			case 1:
				mPopLayout.setBackgroundResource(
						ResourcesUtil.getDrawable("pd_float_bg_left_up"));
				wmParams.x = wmParams.x + mFloatWindow_width;
				break;
			case 2:
				mPopLayout.setBackgroundResource(
						ResourcesUtil.getDrawable("pd_float_bg_right_down"));
				getMesure();
				wmParams.x = wmParams.x - mLayoutWidth;

				break;
			case 3:
				mPopLayout.setBackgroundResource(
						ResourcesUtil.getDrawable("pd_float_bg_right_up"));
				getMesure();
				wmParams.x = wmParams.x - mLayoutWidth;
				break;
			// showPopWindow only assigns 0 to 3, so this branch would keep x unshifted.
			default:
				mPopLayout.setBackgroundResource(
						ResourcesUtil.getDrawable("pd_float_bg_left_down"));
				break;
		}

	}

	public void showPopWindow(int x, int y, int width, String tips)
	{
		wmParams.x = x;
		wmParams.y = y;
		mFloatWindow_width = width;
		// x is compared with half the full width, and y with half the height minus the status bar.
		// With 1080 and 1848, x=100, y=1000 gives 0, and x=900, y=200 gives 3.
		if (x <= mScreenWidth / 2)
		{
			// 左边
			if (y >= mScreenHeight_Nobar / 2)
			{
				// 下
				FloatWindow_Location = 0;
			}
			else
			{
				// 上
				FloatWindow_Location = 1;
			}

		}
		else
		{
			// 右边
			if (y >= mScreenHeight_Nobar / 2)
			{
				// 下
				FloatWindow_Location = 2;
			}
			else
			{
				// 上
				FloatWindow_Location = 3;
			}
		}
		setLayout(tips);
		openPopWindow();
	}





	/**
	 * This is an inner class, so it can call ClosePopWindow on the popup that scheduled it.
	 */
	class AutoClosePop implements Runnable
	{

		@Override
		public void run()
		{
			PDLog.d("关闭气泡提示");
			ClosePopWindow();
		}

	}
}
