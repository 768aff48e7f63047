/*
 * Picks the folder that downloads are saved to and decides, before a download starts, whether the
 * device can take it. The constructor caches the activity, app record and listener, and
 * reflectively looks up a volume-path method on the storage service. getStoragePath and the space
 * check both fall back to getRomPath when no card is mounted. Each rejected check sets status 8 on
 * the shared app record and reports a message through the listener.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants.ZlDownloadConstants;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZlStorageUtil{

    private Activity           mActivity;
    /**
     * Filled in the constructor only; stays null when the activity is null or the storage service
     * has no getVolumePaths method.
     */
    private Method             mMethodGetPaths;
    private ZlDownloadAppInfo mAppInfo;
    private ZlDownloadListener mZlDownloadListener;

    private StorageManager mStorageManager;


    public ZlStorageUtil(Activity activity, ZlDownloadAppInfo appInfo, ZlDownloadListener listener) {
        mActivity = activity;
        mAppInfo = appInfo;
        mZlDownloadListener = listener;
        if(mActivity != null) {
            mStorageManager = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);
            try {
                mMethodGetPaths = mStorageManager.getClass()
                    .getMethod("getVolumePaths");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private String[] getVolumePaths() {
        String[] paths = null;
        try {
            paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return paths;
    }

    private String getRomPath() {
        String[] paths = getVolumePaths();
        // Below API 24 with at least two volumes, the second entry is used, e.g. {first, second}
        // gives second; otherwise it uses the app-private files directory.
        if (Build.VERSION.SDK_INT < 24 && paths != null && paths.length > 1) {
            return paths[1];
        }
        return mActivity.getFilesDir().getPath();
    }

    public String getFilePath(Context context, ZlDownloadAppInfo downloadInfo) {
        // No separator is added here because getStoragePath already ends with one, so the package
        // id becomes the file name inside the download folder.
        String path = getStoragePath() + downloadInfo.getPackage_id();
        return path;
    }

    /**
     * The returned path always ends with a separator, so callers append file names directly. From
     * API 24 it is the app-private files directory; below that it is external storage, or the
     * second volume path when no card is mounted, or the files directory when there is no second volume.
     */
    public String getStoragePath() {
        String path = "";
        if (Build.VERSION.SDK_INT >= 24){
            path = mActivity.getFilesDir().getPath() + File.separator + ZlDownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
        }else {
            if(isSdPresent()) {
                path =
                    Environment.getExternalStorageDirectory() + File.separator + ZlDownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
            } else {
                path = getRomPath() + File.separator + ZlDownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
            }
        }

        PlatformLog.d("getStoragePath is" + path);
        return path;
    }


    /**
     * Checks run in a fixed order and stop at the first failure: network, declared size, then free
     * space on the card if one is mounted, or else on the getRomPath location. The folder is
     * created only on success.
     */
    public boolean isEnvironmentAllow() {
        String path = getStoragePath();
        boolean allows = false;

        // 检测网络是否可用
        if(!ZlDownloadUtil.isNetworkConnected(mActivity)) {
            mAppInfo.setDownloadStatus(8);
            mZlDownloadListener.onDownloadFailed(mAppInfo, "网络不可用");
            allows = false;
        }
        // 检测app包是否正常
        else if(mAppInfo.getApp_size() < 0) {
            mAppInfo.setDownloadStatus(8);
            mZlDownloadListener.onDownloadFailed(mAppInfo, "App包异常");
            allows = false;
        }
        // 检测sdcard环境是否可以使用
        else if(isSdPresent()){
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // getAvailableBlocks returns an int, but multiplying it by the long block size makes
            // the product long, e.g. 1,000,000 blocks of 4096 bytes gives 4,096,000,000 without
            // wrapping.
            long blockSize = stat.getBlockSize();

            // Strictly greater is required here, so free space exactly equal to size plus reserve
            // is refused, while the rom branch below accepts that case.
            if(stat.getAvailableBlocks() * blockSize > (mAppInfo.getApp_size() + ZlDownloadConstants.MIN_SDCARD_SIZE)){
                ZlDownloadUtil.mkdir(path);
                allows = true;
            }else {
                mAppInfo.setDownloadStatus(8);
                mZlDownloadListener.onDownloadFailed(mAppInfo, "SD卡空间不足");
                allows = false;
            }
        }
        // 检测rom环境是否可以使用
        else{
            StatFs stat = new StatFs(getRomPath());
            long blockSize = stat.getBlockSize();
            if(stat.getAvailableBlocks() * blockSize < (mAppInfo.getApp_size() + ZlDownloadConstants.MIN_ROM_SIZE)){
                mAppInfo.setDownloadStatus(8);
                mZlDownloadListener.onDownloadFailed(mAppInfo, "rom空间不足");
                allows = false;
            }else{
                ZlDownloadUtil.mkdir(path);
                allows = true;
            }
        }
        return allows;

    }

    /**
     * 检查是否存在SDCard
     */
    public boolean isSdPresent() {
        // Only the fully mounted state counts; a card mounted read-only yields false and sends
        // callers to the rom path.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
