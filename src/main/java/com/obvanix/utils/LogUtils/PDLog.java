/*
 * Logging wrapper over android.util.Log that uses one fixed tag and a "PDLOG:" prefix and puts the
 * caller's thread id, file name and line number, found from the current stack trace, in front of
 * the text. Debug output stays off until setIsDebug(true); error, info, verbose and warning output
 * is always written. Most entry points are synchronized on the class, so concurrent log calls run
 * one after another.
 */
package com.obvanix.utils.LogUtils;

import android.util.Log;

public class PDLog
{
	private static boolean isDebug = false;
	/** 打印的TAG */
	private static final String TAG = "com.obvanix";

	public static synchronized void d(Object string)
	{
		if (isDebug)
		{
			debug(string);
		}
	}

	private static void debug(Object string)
	{
		String funcName = getFunName();
		// A null argument throws NullPointerException here and in i, v and w; only error(Object)
		// skips nulls.
		String logMsg = funcName == null ? string.toString() : (funcName + ":" + string.toString());
		Log.d(TAG, "PDLOG:" + logMsg);
	}

	/**
	 * For an argument whose static type is Exception, overload resolution picks this method, which
	 * passes the throwable to Log.e so the full stack trace is logged instead of just toString.
	 */
	public static synchronized void e(Exception e)
	{
		error(e);
	}

	public static synchronized void e(Object string)
	{
		error(string);
	}

	private static void error(Exception e)
	{
		try
		{
			Log.e(TAG, "PDLOG:", e);
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}

	private static void error(Object string)
	{
		try
		{
			if (string != null)
			{
				String funcName = getFunName();
				String logMsg = funcName == null ? string.toString() : (funcName + ":" + string.toString());
				Log.e(TAG, "PDLOG:" + logMsg);
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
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
				if (!ste.isNativeMethod() && !ste.getClassName().equals(Thread.class.getName())
						&& !ste.getClassName().equals(PDLog.class.getName()))
				{
					return "[" + Thread.currentThread().getId() + ":" + ste.getFileName() + ":" + ste.getLineNumber()
							+ "]";
				}
			}
		}
		return null;
	}

	public static synchronized void i(Object string)
	{
		String funcName = getFunName();
		String logMsg = funcName == null ? string.toString() : (funcName + ":" + string.toString());
		Log.i(TAG, "PDLOG:" + logMsg);
	}

	/**
	 * 是否开启debug
	 * 
	 * @param isdebug
	 */
	public static void setIsDebug(boolean isdebug)
	{
		// Only d() reads this flag.
		isDebug = isdebug;
	}

	public static synchronized void v(Object string)
	{
		verbose(string);
	}

	private static synchronized void verbose(Object string)
	{
		String funcName = getFunName();
		String logMsg = funcName == null ? string.toString() : (funcName + ":" + string.toString());
		Log.v(TAG, "PDLOG:" + logMsg);
	}

	public static synchronized void w(Object string)
	{
		warn(string);
	}

	private static synchronized void warn(Object string)
	{
		String funcName = getFunName();
		String logMsg = funcName == null ? string.toString() : (funcName + ":" + string.toString());
		Log.w(TAG, "PDLOG:" + logMsg);
	}

}
