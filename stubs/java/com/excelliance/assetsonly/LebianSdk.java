// Stand-in for the Lebian SDK (com.excelliance.assetsonly, a vendor AAR not served here), which
// downloads the resources a small package leaves out. There is no Lebian server here and the
// package holds all its resources, so: an update query answers NO_UPDATE (0), nothing is left to
// download (sizes 0, status DOWNLOAD_COMPLETE = 2), and a single file "downloads" from the package's
// assets (its size, or -1 when the assets have no such file).
package com.excelliance.assetsonly;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;

public class LebianSdk {

    private static final String TAG = "LebianSdk";
    private static final int NO_UPDATE = 0;
    private static final int DOWNLOAD_COMPLETE = 2;

    private static boolean sResExtracting = false;
    private static boolean sDownloadOpen = true;

    public static void queryUpdate(Context context, final IQueryUpdateCallback callback, Object extra) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateResult(NO_UPDATE);
            }
        });
    }

    public static void downloadFullRes(Activity activity, boolean noPrompt) {
        Log.i(TAG, "downloadFullRes: all resources are in the package, nothing to download");
    }

    public static void setResExtracting(Context context, boolean extracting) {
        sResExtracting = extracting;
    }

    public static long getTotalSize(Activity activity, boolean compress) {
        return 0;
    }

    public static long getCurrentDlSize(Activity activity) {
        return 0;
    }

    public static void openDownload(Activity activity) {
        sDownloadOpen = true;
    }

    public static void closeDownload(Activity activity) {
        sDownloadOpen = false;
    }

    public static int singleFileDownload(Activity activity, String fileName) {
        try {
            InputStream in = activity.getAssets().open(fileName);
            try {
                int size = 0;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    size += n;
                }
                return size;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "singleFileDownload: " + fileName + " is not in the package: " + e);
            return -1;
        }
    }

    public static int getDownloadStatus() {
        return DOWNLOAD_COMPLETE;
    }
}
