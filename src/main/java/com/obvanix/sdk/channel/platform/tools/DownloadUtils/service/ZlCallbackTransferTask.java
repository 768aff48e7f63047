/*
 * Timer-driven progress reporter for one download. The download code pushes the running byte total
 * in through setCompeleteSize. Each run turns the change since the last tick into percent,
 * progress and speed, calls the outer listener's onDownloading and then saves the app info to the
 * database. setPaused stops the reporting without cancelling the task.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.service;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;

import java.util.TimerTask;

public class ZlCallbackTransferTask extends TimerTask
{

    private ZlDownloadAppInfo mAppInfo;
    private ZlProgressInfo mZlProgressInfo;
    private ZlDownloadDBDao mDao;
    private ZlDownloadListener mOutterListener;
    /**
     * Latest byte total pushed in by the download; zero means nothing has arrived yet and
     * suppresses the tick.
     */
    private int compeleteSize = 0;
    private int increaseSize = 0;
    private boolean isPaused = false;
    ZlLogger mZlLogger = new ZlLogger(ZlCallbackTransferTask.class.getSimpleName());

    /**
     * Interval handed to the speed calculation; it is static and mutable, so changing it affects
     * every task.
     */
    public static int PERIOD_TIME = 50;

    /**
     * The listener is called on each active tick without a null check, so it must be non-null. The
     * progress object is updated in place and passed on every tick unless setProgressInfo swaps
     * it.
     */
    public ZlCallbackTransferTask(ZlDownloadAppInfo appInfo, ZlProgressInfo progressInfo, ZlDownloadDBDao dao, ZlDownloadListener outterAmbassadorListener)
    {
        mAppInfo = appInfo;
        mZlProgressInfo = progressInfo;
        mDao = dao;
        mOutterListener = outterAmbassadorListener;

    }

    public void setProgressInfo(ZlProgressInfo progressInfo)
    {
        mZlProgressInfo = progressInfo;
    }

    public void setPaused(boolean paused)
    {
        isPaused = paused;
    }

    public void setCompeleteSize(int compeleteSize)
    {
        this.compeleteSize = compeleteSize;
    }

    @Override
    public void run()
    {
        // Skips the tick while paused or before any bytes have arrived, so neither the listener
        // nor the database sees empty progress.
        if (!isPaused && compeleteSize != 0)
        {
            // 在这里定时统计分段下载的逻辑
            // 下载进度
            increaseSize = compeleteSize - mAppInfo.getCompleteSize();
            // The total is written only after the delta above has been taken, so the next tick
            // measures from it. For example, a stored 1000 and a new 1500 give an increase of 500,
            // and the next tick starts from 1500.
            mAppInfo.setCompleteSize(compeleteSize);

            // Percent and progress are derived from the app info just updated, so they reflect
            // this tick's total.
            mZlProgressInfo.setPercent(ZlDownloadUtil.getDownloadPercent(mAppInfo));
            mZlProgressInfo.setProgress(ZlDownloadUtil.getDownloadProgress(mAppInfo));
            // 下载速度
            mZlProgressInfo.setSpeed(ZlDownloadUtil.getDownloadSpeed(increaseSize, PERIOD_TIME));

            // 回调给外部监听
            mOutterListener.onDownloading(mAppInfo, mZlProgressInfo);
            mZlLogger.debugLog("下载的进度信息：" + mZlProgressInfo);
            // 将app的信息保存到数据库中
            mDao.updateDownloadAppInfo(mAppInfo);
        }

    }

}
