/*
 * Writes Android log messages under one fixed tag through a single shared instance, prefixing each
 * with the thread id, file and line of the calling code. The public methods d, e, i, v and w are
 * synchronized on that instance. They build the prefix with getFunName and pass the text to the
 * matching Log level, mostly through private helpers.
 */
package com.obvanix.sdk.mbi.log;

import android.util.Log;

public class MBILog {
	private static String TAG = "com.obvanix.sdk.mbi";
	private static MBILog log = null;

	private MBILog() {

	}

	private void debug(final Object obj) {
		Object object = getFunName();

		if (object == null) {
			object = obj.toString();
		} else {
			object = object + ":" + obj.toString();
		}

		Log.d(TAG, object.toString());
	}

	/**
	 * Logs an empty message with the throwable attached, so the stack trace carries the content.
	 */
	private void error(final Exception e) {
		try {
			Log.e(TAG, "", e);

		} catch (final Exception e1) {
			e1.printStackTrace();

		}

	}

	private void error(final Object obj) {
		try {
			if (obj != null) {

				Object object = getFunName();
				if (object == null) {
					object = obj.toString();
				} else {
					object = object + ":" + obj.toString();
				}

				Log.e(TAG, object.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String getFunName() {
		String funName = null;
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		if (stackTraceElements != null) {
			for (StackTraceElement stackTraceElement : stackTraceElements) {
				if (!stackTraceElement.isNativeMethod()
						&& !stackTraceElement.getClassName().equals(
								Thread.class.getName())
						&& !stackTraceElement.getClassName().equals(
								this.getClass().getName())) {
					funName = "["
							+ Thread.currentThread().getId()
							+ ":"
							+ stackTraceElement.getFileName()
							+ ":"
							+ stackTraceElement.getLineNumber()
							+ "]";
					break;
				}

			}
		}

		return funName;
	}

	public static MBILog getInstance() {
		if (log == null) {
			log = new MBILog();

		}
		return log;
	}

	private synchronized void verbose(final Object obj) {

		Object object = getFunName();

		if (object == null) {
			object = obj.toString();
		} else {
			object = object + ":" + obj.toString();
		}

		Log.v(TAG, object.toString());
	}

	private synchronized void warn(final Object obj) {

		Object object = getFunName();

		if (object == null) {
			object = obj.toString();
		} else {
			object = object + ":" + obj.toString();
		}

		Log.w(TAG, object.toString());
	}

	public synchronized void d(final Object obj) {
		debug(obj);
	}

	/**
	 * Overloads are chosen by compile-time type: an Exception held in an Object variable goes to
	 * e(Object) and logs only its toString.
	 */
	public synchronized void e(final Exception e) {
		error(e);
	}

	public synchronized void e(final Object obj) {
		error(obj);
	}

	public synchronized void i(final Object obj) {

		Object object = getFunName();

		if (object == null) {
			object = obj.toString();
		} else {
			object = object + ":" + obj.toString();
		}

		Log.i(TAG, object.toString());
	}

	public synchronized void v(final Object obj) {
		verbose(obj);
	}

	public synchronized void w(final Object obj) {
		warn(obj);
	}

}
