/*
 * Tags debug output from the download code with the creating class name and sends it to Android's
 * log under one shared tag. A private method picks the Log call that matches the requested level.
 * Both switches are compile-time true, so every level is printed, and throwables go to the
 * standard error stream instead of the tagged log.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils;

import android.util.Log;

public class ZlLogger {

    public static final String LOG_TAG = "ZlDownloader";

    private static final boolean mIsExceptionLoggable = true;

    private static final boolean mIsLoggable = true;

    /**
     * Prefixed to every message with "::", e.g. "Task" and "start" give "Task::start"; it is set
     * once by the constructor.
     */
    private String       mClassSimpleName = null;

    public ZlLogger(String mClassSimpleName) {
        super();
        this.mClassSimpleName = mClassSimpleName;
    }

    private void log(String paramString, int paramInt) {
        String str = this.mClassSimpleName + "::" + paramString;
        switch (paramInt){
            case Log.VERBOSE:
                if(mIsLoggable)
                    Log.v(LOG_TAG, str);
                break;
            case Log.DEBUG:
                if(mIsLoggable)
                    Log.d(LOG_TAG, str);
                break;
            case Log.INFO:
                if(mIsLoggable)
                    Log.i(LOG_TAG, str);
                break;
            case Log.WARN:
                if(mIsLoggable)
                    Log.w(LOG_TAG, str);
                break;
            case Log.ERROR:
                if(mIsLoggable)
                    Log.e(LOG_TAG, str);
                break;
            // Levels other than the five Log constants, such as Log.ASSERT, are dropped silently.
            default:
                break;
        }
    }

    public void debugLog(String paramString)
    {
        log(paramString, Log.DEBUG);
    }

    public void errorLog(String paramString)
    {
        log(paramString, Log.ERROR);
    }

    public void infoLog(String paramString)
    {
        log(paramString, Log.INFO);
    }

    public void printStackTrace(Throwable paramThrowable)
    {
        if (mIsExceptionLoggable)
            paramThrowable.printStackTrace();
    }

    public void verboseLog(String paramString)
    {
        log(paramString, Log.VERBOSE);
    }

    public void warnLog(String paramString)
    {
        log(paramString, Log.WARN);
    }
}
