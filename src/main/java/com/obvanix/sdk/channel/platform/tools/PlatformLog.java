/*
 * Writes to the Android log under a fixed or a given tag, prefixing each message with
 * "PlatformLOG:" and, when found, the calling thread id, file and line. Debug output passes only
 * after setDebugLog(true); error and info output is always written. The public logging methods are
 * synchronized on the class, so concurrent callers run them one at a time.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.util.Log;

public class PlatformLog
{
	/**
	 * Starts false, so d() prints nothing until setDebugLog(true).
	 */
	private static boolean isDebug = false;
	/** 打印的TAG */
	private static final String TAG = "com.obvanix.platform";

	public static synchronized void d(Object string)
	{
		if (isDebug)
		{
			debug(TAG, string);
		}
	}

	public static synchronized void d(String tag, Object string)
	{
		if (isDebug)
		{
			debug(tag, string);
		}
	}

	private static void debug(String tag, Object string)
	{
		Log.d(tag, "PlatformLOG:" + getLogMsg(string));
	}

	public static synchronized void e(Throwable e)
	{
		try
		{
			Log.e(TAG, "PlatformLOG:", e);
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}

	public static synchronized void e(Object string)
	{
		error(TAG, string);
	}

	public static synchronized void e(String tag, Object string)
	{
		error(tag, string);
	}

	private static void error(String tag, Object string)
	{
		try
		{
			// Null messages are dropped here, whereas i() logs them as "null".
			if (string != null)
			{
				Log.e(tag, "PlatformLOG:" + getLogMsg(string));
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}

	public static synchronized void i(Object string)
	{
		Log.i(TAG, "PlatformLOG:" + getLogMsg(string));
	}

	public static synchronized void i(String tag, Object string)
	{
		Log.i(tag, "PlatformLOG:" + getLogMsg(string));
	}

	private static String getLogMsg(Object string)
	{
		String funcName = getFunName();
		// With a caller found, a message becomes e.g. "[1:Foo.java:42]:text"; otherwise it is just
		// the message text.
		return funcName == null ? String.valueOf(string) : (funcName + ":" + string);
	}

	/**
	 * 获得当前程序所在文件行号
	 * 
	 * @return
	 */
	private static String getFunName()
	{
		final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		if (stackTraceElements != null)
		{
			for (int i = 0; i < stackTraceElements.length; i++)
			{
				StackTraceElement ste = stackTraceElements[i];
				// Skips native frames, Thread's own frames and this class's frames, so the first
				// frame left is the code that called the logger.
				if (!ste.isNativeMethod() && !ste.getClassName().equals(Thread.class.getName())
						&& !ste.getClassName().equals(PlatformLog.class.getName()))
				{
					return "[" + Thread.currentThread().getId() + ":" + ste.getFileName() + ":" + ste.getLineNumber()
							+ "]";
				}
			}
		}
		return null;
	}

	/**
	 * 是否开启debug
	 * 
	 * @param debugLog
	 */
	public static void setDebugLog(boolean debugLog)
	{
		isDebug = debugLog;
	}

}
