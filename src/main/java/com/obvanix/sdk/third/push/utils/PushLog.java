/*
 * Wrapper over android.util.Log with a fixed default tag; debug output is gated by debugLog, which
 * starts true and has no setter here, while error and info output is always written.
 */
package com.obvanix.sdk.third.push.utils;

import android.util.Log;

public class PushLog
{

	private static final String TAG = "fwl push";

	private static boolean debugLog = true;

	public static void d(String msg)
	{
		if (debugLog)
			Log.d(TAG, msg);
	}

	public static void d(String tag, String msg)
	{
		if (debugLog)
			Log.d(tag, msg);
	}

	public static void e(Exception e)
	{
		e.printStackTrace();
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void i(String msg)
	{
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}
}
