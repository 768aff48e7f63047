/*
 * Static logging helpers that share one tag and one debug switch for the whole process. d writes
 * only after debug(true), while e and wtf always write, and each message passes through
 * buildMessage.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base;

import android.util.Log;

import java.util.Locale;

/**
 * Logging of the network library. Debug lines are written only while debug is on.
 */
public class VLog {

    private static String TAG = "MultiNetwork";
    private static boolean DEBUG = false;

    public static void debug(boolean debug) {
        DEBUG = debug;
    }

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void d(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, buildMessage(format, args));
        }
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }

    public static void wtf(String format, Object... args) {
        Log.wtf(TAG, buildMessage(format, args));
    }

    private static String buildMessage(String format, Object... args) {
        // Formats only when args are given, so a bare message containing % is logged as is;
        // Locale.US keeps number output fixed, e.g. d("got %d", 5) on thread 12 logs "[12] got 5".
        String msg = (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
        return "[" + Thread.currentThread().getId() + "] " + msg;
    }
}
