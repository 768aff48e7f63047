/*
 * Static helpers for push notifications: turning a date string plus hour and minute strings into
 * epoch milliseconds and formatting milliseconds back to text, getting the app icon either as a
 * bitmap or as a drawable resource id, checking whether the app's own process is in the
 * background, and scaling a bitmap. The methods share no state and each works only from its
 * arguments; the two icon methods are synchronized on the class.
 */
package com.obvanix.sdk.third.push.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PushHelper
{

	public static Long StringTimeToLocalTime(String date, String hour, String min)
	{
		// The pieces are joined into "yyyyMMdd HH:mm" form and parsed in the device's default time
		// zone; any parse failure is caught and 0 is returned, so callers must treat 0 as invalid
		// input rather than the epoch.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
		Long time = 0L;
		String sendTime = date + " " + hour + ":" + min;
		try
		{
			Date d = simpleDateFormat.parse(sendTime);
			time = d.getTime();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			time = 0L;
		}
		return time;
	}

	/**
	 * 
	 * <BR>
	 * 获取程序图标
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized Bitmap getApplicationIcon(Context context)
	{
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try
		{
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			applicationInfo = null;
		}
		Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
		// A BitmapDrawable already wraps a bitmap, so it is returned as is; any other drawable
		// type is rasterized onto a new bitmap below.
		if (drawable instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a fixed size report an intrinsic width or height of -1, so each side
		// is clamped to at least 1 pixel, because createBitmap rejects sizes of zero or less.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 
	 * <BR>
	 * 获取显示的icon变量
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized int getApplicationIconId(Context context)
	{
		// getIdentifier returns 0 when the package has no drawable named pd_push_icon, and in that
		// case the launcher icon from the manifest is used instead.
		int drawableIconId = context.getResources().getIdentifier("pd_push_icon", "drawable", context.getPackageName());
		if (0 == drawableIconId)
		{
			PlatformLog.d("can't find  pd_push_icon.png!use default icon");
			drawableIconId = context.getApplicationInfo().icon;
		}
		else
		{
			PlatformLog.d("find  pd_push_icon.png!use it");
		}
		return drawableIconId;
	}

	/*
	 * 格式化时间
	 */
	public static String getTimeToString(Long time)
	{
		// Same default time zone as StringTimeToLocalTime, but the output carries seconds and uses
		// dashes, so it cannot be fed back into that method.
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}

	/**
	 * 程序是否在后台运行
	 * 
	 * @return
	 */
	public static boolean isBackground(Context context)
	{
		ActivityManager ama = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> lr = ama.getRunningAppProcesses();
		// Only the first process whose name equals the package name is checked before the loop
		// breaks. The result is false when no such process is listed or when its importance is
		// anything other than IMPORTANCE_BACKGROUND.
		Iterator<RunningAppProcessInfo> it = lr.iterator();
		boolean re = false;
		while (it.hasNext())
		{
			RunningAppProcessInfo ra = (RunningAppProcessInfo) it.next();
			// 判断当前运行的进程名称是否和应用包名一致
			if (ra.processName.equals(context.getPackageName()))
			{
				// 获取当前进程运行状态
				if (ra.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
					re = true;
				break;
			}
		}
		return re;
	}

	/*
	 * 对Bitmap进行重新绘制
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h)
	{
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;
		// Each axis is scaled separately as target over source, so aspect ratio is not kept: a
		// 200x100 bitmap resized to 50x50 scales by 0.25 across and 0.5 down.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);

		return resizedBitmap;
	}

}
