/*
 * Static helpers shared by the floating windows. They convert between dp and px, and attach a view
 * only if it is not yet in a window. They also choose the overlay window type from the target and
 * device API levels and the overlay permission. Other helpers read the status bar height and store
 * a per-user show flag in the "PD_FloatWindow_Type" SharedPreferences file.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvanix.utils.LogUtils.PDLog;

public class PDFloatUtils
{

	/**
	 * Delay in milliseconds passed to postDelayed by the popup's auto-close timer, i.e. 3 seconds.
	 */
	public static Long PD_CLOSE_POPWINDOW_TIME = Long.valueOf(3000);

	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
		// gives 27.5 + 0.5, which is 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse, e.g. 100px at density 2.75 gives 36.36 + 0.5, which truncates
		// to 36.
		return (int) (pxValue / scale + 0.5f);
	}


	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void AddViewSafely(WindowManager mWindowManager, View myView,
									 WindowManager.LayoutParams wmParams)
	{
		// If any argument is null, nothing is added.
		if (mWindowManager != null && myView != null && wmParams != null)
		{
			if (Build.VERSION.SDK_INT >= 19)
			{
				// On API 19 and above, isAttachedToWindow stops a second addView of a view already
				// in a window. Below 19 that check does not exist, so the view is added
				// unconditionally.
				if (!myView.isAttachedToWindow())
				{
					mWindowManager.addView(myView, wmParams);
				}
			}
			else
			{
				mWindowManager.addView(myView, wmParams);
			}
		}
	}

	public static int checkPemission(Context context)
	{
		int FloatType = 0;
		// Apps targeting below M get an overlay type without a permission check: API 26+ gives
		// APPLICATION_OVERLAY, 25 gives PHONE, 19–24 gives TOAST, and below 19 gives PHONE.
		if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M)
		{
			if (Build.VERSION.SDK_INT >= 19)
			{
				if (android.os.Build.VERSION.SDK_INT >= 26)
				{
					FloatType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

				}
				else if (android.os.Build.VERSION.SDK_INT > 24)
				{
					FloatType = WindowManager.LayoutParams.TYPE_PHONE;
				}
				else
				{
					FloatType = WindowManager.LayoutParams.TYPE_TOAST;
				}

			}
			else
			{
				FloatType = WindowManager.LayoutParams.TYPE_PHONE;
			}
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// For apps targeting M or later on an M+ device, a type is chosen only if overlay
			// permission is granted. Every other path leaves the result at 0.
			if (Settings.canDrawOverlays(context))
			{
				if (android.os.Build.VERSION.SDK_INT >= 26)
				{
					FloatType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				}
				else
				{
					FloatType = WindowManager.LayoutParams.TYPE_PHONE;
				}

			}
			else
			{
				PDLog.d("没有对应的悬浮球权限，不再展示悬浮球");
			}
		}
		return FloatType;
	}

	public static Boolean getUserFloatWindowType(Context context, String userid)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"PD_FloatWindow_Type", Activity.MODE_PRIVATE);
		// Defaults to true when nothing has been stored for this user id. The user id is the key
		// that setUserFloatWindowType writes.
		Boolean ShowFloatWindow = sharedPreferences.getBoolean(userid, true);
		return ShowFloatWindow;
	}


	/**
	 * Returns 0 for a null activity. Otherwise it uses the top of the visible display frame, then
	 * the system status_bar_height dimension, and stays 0 if both yield nothing.
	 */
	public static int getStatusBarHeight(Activity activity){
		int statusBarHeight = 0;
		if(activity != null){
			Rect rectangle= new Rect();
			Window window=activity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight= rectangle.top;
			if(statusBarHeight==0){
				// 取不到可见区域时，改用系统的status_bar_height资源
				int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (identifier > 0) {
					statusBarHeight = activity.getResources().getDimensionPixelSize(identifier);
				}
			}
		}



		return statusBarHeight ;
	}

	public static void setUserFloatWindowType(Context context, String userid, boolean ShowFloatWinodw)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"PD_FloatWindow_Type", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(userid, ShowFloatWinodw);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// getUserFloatWindowType sees the new value immediately.
		edit.apply();
	}

}
