/*
 * Helpers for the download tool: display text for sizes, percent and speed, a file name taken from
 * the URL, a connectivity check and directory creation. getPackageName and mkdir log their
 * failures through mZlLogger instead of throwing.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;

import java.io.File;
import java.text.DecimalFormat;

public class ZlDownloadUtil
{
    private static ZlLogger mZlLogger = new ZlLogger(ZlDownloadUtil.class.getSimpleName());

    /**
     * 字节数转成显示用的大小,例如 52428800 -> "50.00MB"
     */
    public static String bytesFormat(long bytes)
    {
        // DecimalFormat follows the default locale, so 1536 shows as "1.50KB" or, on some devices,
        // "1,50KB"; values under 1024 show whole bytes without decimals.
        DecimalFormat format = new DecimalFormat("0.00");
        if (bytes < 1024)
        {
            return bytes + "B";
        } else if (bytes < 1024L * 1024)
        {
            return format.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024L * 1024 * 1024)
        {
            return format.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return format.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 下载百分比,例如 "45%"
     */
    public static String getDownloadPercent(ZlDownloadAppInfo appInfo)
    {
        return getDownloadProgress(appInfo) + "%";
    }

    /**
     * 下载进度 0-100,包大小未知时为0
     */
    public static int getDownloadProgress(ZlDownloadAppInfo appInfo)
    {
        if (appInfo == null || appInfo.getApp_size() <= 0)
        {
            return 0;
        }
        // The product is taken in long so big files cannot overflow int: 45000000 of 100000000
        // gives 4500000000 / 100000000 = 45. Division truncates, so 999 of 1000 shows 99, and the
        // clamps cap out-of-range sizes at 0 and 100.
        long progress = (long) appInfo.getCompleteSize() * 100 / appInfo.getApp_size();
        if (progress > 100)
        {
            progress = 100;
        }
        if (progress < 0)
        {
            progress = 0;
        }
        return (int) progress;
    }

    /**
     * 下载速度: periodMs 毫秒内增加了 increaseSize 字节,例如 "120KB/S"
     */
    public static String getDownloadSpeed(int increaseSize, int periodMs)
    {
        if (periodMs <= 0 || increaseSize <= 0)
        {
            return "0KB/S";
        }
        // 61440 bytes in 500 ms gives 122880 B/s, shown as "120KB/S"; from 1048576 B/s upward the
        // text switches to MB with two decimals, while KB values are truncated.
        long bytesPerSecond = (long) increaseSize * 1000 / periodMs;
        if (bytesPerSecond >= 1024L * 1024)
        {
            return new DecimalFormat("0.00").format(bytesPerSecond / (1024.0 * 1024)) + "MB/S";
        }
        return (bytesPerSecond / 1024) + "KB/S";
    }

    /**
     * 由下载地址取得存储文件名,即地址最后一段路径
     */
    public static String getPackageName(String url)
    {
        String name = null;
        if (!TextUtils.isEmpty(url))
        {
            try
            {
                // For a URL whose path ends in /files/game.apk with a ?v=2 query, the last segment
                // is "game.apk"; the query is not part of it.
                name = Uri.parse(url).getLastPathSegment();
            } catch (Exception e)
            {
                mZlLogger.errorLog(e.getMessage());
            }
            if (TextUtils.isEmpty(name))
            {
                // Fallback when Uri yields nothing: drop the query and keep what follows the last
                // slash.
                String path = url;
                int query = path.indexOf('?');
                if (query >= 0)
                {
                    path = path.substring(0, query);
                }
                name = path.substring(path.lastIndexOf('/') + 1);
            }
        }
        if (TextUtils.isEmpty(name))
        {
            // Last resort so a name always exists; a null url hashes as 0, giving
            // "download_0.apk".
            name = "download_" + Integer.toHexString(url == null ? 0 : url.hashCode()) + ".apk";
        }
        return name;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context)
    {
        if (context == null)
        {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
        {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    public static void mkdir(String path)
    {
        File dir = new File(path);
        // An existing directory is left alone; a failed create is only logged, so callers cannot
        // rely on the directory existing afterwards.
        if (!dir.exists() && !dir.mkdirs())
        {
            mZlLogger.errorLog("mkdir failed:" + path);
        }
    }
}
