/*
 * Listens for packages being added, removed or replaced on the device. registerDownloadBroadcast
 * registers this receiver on the stored context with a matching filter. onReceive has an empty
 * body, so received broadcasts trigger no action.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;

import java.util.List;

public class ZlDownloadBroadcastReceiver extends BroadcastReceiver
{

    private Context mContext;
    private ZlDownloadListener mZlDownloadListener;
    private ZlDownloadDBDao mZlDownloadDBDao;
    private List<ZlDownloadAppInfo> mZlDownloadAppInfos;
    private static ZlLogger mZlLogger = new ZlLogger(ZlDownloadBroadcastReceiver.class.getSimpleName());

    /**
     * Keeps the context for later registration and takes the shared download database access
     * object from its factory.
     */
    public ZlDownloadBroadcastReceiver(Context context, ZlDownloadListener listener)
    {
        this.mContext = context;
        mZlDownloadListener = listener;
        mZlDownloadDBDao = ZlDownloadDBDao.getInstance(mContext);
    }


    /**
     * 应用安装、卸载、替换的广播接收事件
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {


    }

    /**
     * 注册应用包变化的广播
     */
    public void registerDownloadBroadcast()
    {
        try
        {


            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            localIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            localIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            localIntentFilter.addDataScheme("package");

            // From API level 34, dynamic registration needs an exported or not-exported flag.
            // Exported lets these system-sent package broadcasts reach the receiver.
            if (Build.VERSION.SDK_INT >= 34)
            { //Android 14

                //Android 14 对动态注册的广播强制添加RECEIVER_EXPORTED/RECEIVER_NOT_EXPORTED 来区分 外部提供的广播/内部广播
                mContext.registerReceiver(this, localIntentFilter, Context.RECEIVER_EXPORTED);

            }
            else
            {
                // Older API levels use the two-argument form, which takes no flag.
                mContext.registerReceiver(this, localIntentFilter);
            }

        } catch (Exception e)
        {
        }
    }


}
