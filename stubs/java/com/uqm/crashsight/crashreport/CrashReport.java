// Stand-in for CrashSight's CrashReport (com.uqm.crashsight, a vendor AAR not served here).
// initCrashReport installs an uncaught-exception handler that, on a Java crash, asks the
// strategy's CrashHandleCallback for extra fields and data and writes the report as JSON to
// <files dir>/crashsight/crash-<millis>.json (it is not sent: there is no CrashSight server here),
// then hands the crash on to the previous handler.
package com.uqm.crashsight.crashreport;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";
    private static final int CRASH_TYPE_JAVA = 0;

    private static String sServerUrl;
    private static String sAppVersion;
    private static String sAppChannel;
    private static String sUserId;
    private static String sAppId;
    private static boolean sInstalled = false;

    public static class CrashHandleCallback {

        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {

        private final Context mContext;
        private CrashHandleCallback mCallback;

        public UserStrategy(Context context) {
            mContext = context;
        }

        public synchronized void setCrashHandleCallback(CrashHandleCallback callback) {
            mCallback = callback;
        }

        synchronized CrashHandleCallback getCrashHandleCallback() {
            return mCallback;
        }
    }

    public static void setServerUrl(String url) {
        sServerUrl = url;
    }

    public static void setAppVersion(Context context, String version) {
        sAppVersion = version;
    }

    public static void setAppChannel(Context context, String channel) {
        sAppChannel = channel;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static synchronized void initCrashReport(final Context context, String appId, boolean isDebug, final UserStrategy strategy) {
        sAppId = appId;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Only uncaught Java exceptions reach this handler. The native crashes and ANRs that
        // CrashSight also reports are not caught in this stub.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    writeReport(appContext, strategy, thread, throwable);
                } catch (Throwable t) {
                    Log.e(TAG, "crash report not written", t);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        if (isDebug) {
            Log.d(TAG, "initCrashReport appId=" + appId + " server=" + sServerUrl);
        }
    }

    private static void writeReport(Context context, UserStrategy strategy, Thread thread, Throwable throwable) throws Exception {
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        String errorType = throwable.getClass().getName();
        String errorMessage = String.valueOf(throwable.getMessage());
        JSONObject report = new JSONObject();
        report.put("appId", sAppId);
        report.put("serverUrl", sServerUrl);
        report.put("appVersion", sAppVersion);
        report.put("appChannel", sAppChannel);
        report.put("userId", sUserId);
        report.put("thread", thread.getName());
        report.put("time", System.currentTimeMillis());
        report.put("errorType", errorType);
        report.put("errorMessage", errorMessage);
        report.put("errorStack", stack.toString());
        CrashHandleCallback callback = strategy == null ? null : strategy.getCrashHandleCallback();
        if (callback != null) {
            Map<String, String> extra = callback.onCrashHandleStart(CRASH_TYPE_JAVA, errorType, errorMessage, stack.toString());
            if (extra != null) {
                report.put("extra", new JSONObject(extra));
            }
            byte[] data = callback.onCrashHandleStart2GetExtraDatas(CRASH_TYPE_JAVA, errorType, errorMessage, stack.toString());
            if (data != null) {
                report.put("extraData", Base64.encodeToString(data, Base64.NO_WRAP));
            }
        }
        File dir = new File(context.getFilesDir(), "crashsight");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + ".json"));
        try {
            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
