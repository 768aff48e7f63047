/*
 * Drives a resumable, ranged download of one app package into a file with an unfinished suffix,
 * and can then launch the installer for the finished file. executeDownload first calls
 * checkIsDownloaded. That method either reloads piece records and progress from ZlDownloadDBDao or
 * splits fileSize into threadCount byte ranges and saves them. executeDownload then starts one
 * ZlDownloadThread per range, all writing to the same file. The threads report back through the
 * ZlDownloadInnerListener methods here, which set a status code on the app info, forward the event
 * to the outside ZlDownloadListener and save mAppInfo. executePause and executeResume work on the
 * same thread list and status.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadThreadInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants.ZlDownloadConstants;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInnerListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ZlDownloadService implements ZlDownloadInnerListener {
    private static final String TAG = "ZlDownloadService";
    ZlLogger mZlLogger = new ZlLogger(ZlDownloadService.class.getSimpleName());
    private Context mContext;
    private ZlStorageUtil mZlStorageUtil;
    private String download_url;
    private String mFilePath;
    private String mFullStoragePath;

    private ZlDownloadAppInfo mAppInfo;
    private ZlProgressInfo mZlProgressInfo;
    private ZlDownloadListener mZlDownloadListener;

    private List<ZlDownloadThreadInfo> infos;
    private ZlDownloadDBDao mDao;
    private Timer mTimer;
    private int fileSize;    //原始文件大小
    /**
     * Read only when checkIsDownloaded builds fresh ranges; a resumed download keeps the piece
     * count stored in the database.
     */
    private int threadCount = 1;  // 开启的线程数
    /**
     * Holds the completed size read back from the database on resume; onDownloadSuccess sets it
     * back to 0.
     */
    private int mCompeleteSize = 0;
    private boolean isTimerScheduled = false;

    /**
     * Worker threads of the current run, emptied and refilled by each executeDownload call and
     * scanned by isAllThreadsCompeleted and executePause.
     */
    private List<ZlDownloadThread> mThreadList;
    private File mFile;

    public ZlDownloadService(ZlDownloadAppInfo appInfo, Context context, ZlDownloadListener listener) {
        mAppInfo = appInfo;
        download_url = appInfo.getDownload_url();
        mContext = context;
        mZlDownloadListener = listener;
        mDao = ZlDownloadDBDao.getInstance(mContext);
        fileSize = appInfo.getApp_size();
        mZlProgressInfo = new ZlProgressInfo();
        mThreadList = new ArrayList<>();
        // The context is cast to Activity for ZlStorageUtil, so passing any other Context throws
        // ClassCastException here.
        mZlStorageUtil = new ZlStorageUtil((Activity) mContext, mAppInfo, mZlDownloadListener);
    }

    /**
     * Chooses between resuming and starting over. A finished file at the target path is deleted.
     * An unfinished file with no database record is deleted. An unfinished file with a record
     * reloads infos and the completed size. Otherwise new ranges are built and replace this URL's
     * database rows.
     */
    private void checkIsDownloaded() {
        // 如果之前下载过，且文件载入完了
        String path = mZlStorageUtil.getFilePath(mContext, mAppInfo);
        File downloadedFile = new File(path);
        if (downloadedFile.exists()) {
            // 说明downloadedFile已下载
            mZlLogger.debugLog("文件已经下载完成，重新下载，先删除已有文件！");
            downloadedFile.delete();
        }
        // 如果之前下载过，但是没有载入完
        File unfinishedFile = new File(path + ZlDownloadConstants.UNFINISHED_SUFFIX);
        if (unfinishedFile.exists() && !isDownloadInfoExitsInDB(download_url)) {
            // 数据库中不存在记录，删除文件后重新下载
            unfinishedFile.delete();
        }
        if (unfinishedFile.exists()) {
            // 说明存在未下载完的文件
            if (isDownloadInfoExitsInDB(download_url)) {
                // 数据库中也存在记录
                mZlLogger.debugLog("下载未完成的文件，从数据库中读取已下载的长！");
                infos = mDao.getDownloadThreadInfos(download_url);
                mCompeleteSize = mDao.getDownloadAppInfoByUrl(download_url).getCompleteSize();
                mAppInfo.setCompleteSize(mCompeleteSize);
            } else {
                // 数据库中不存在记录
                unfinishedFile.delete();
            }
        } else {
            // 没下载过
            mZlLogger.debugLog("该应用未下载过，创建数据库，保存下载记录");
            // Pieces are inclusive byte ranges, and the last one takes the remainder: with
            // fileSize 10 and threadCount 3, range is 3, giving pieces 0-2, 3-5 and 6-9. With the
            // default single thread the piece is 0 to fileSize-1.
            int range = fileSize / threadCount;
            infos = new ArrayList<>();
            for (int i = 0; i < threadCount - 1; i++) {
                ZlDownloadThreadInfo info = new ZlDownloadThreadInfo(i, i * range, (i + 1) * range - 1, 0, download_url);
                infos.add(info);
            }
            ZlDownloadThreadInfo info = new ZlDownloadThreadInfo(threadCount - 1, (threadCount - 1) * range,
                    fileSize - 1, 0, download_url);
            infos.add(info);
            //保存线程信息到数据库
            mDao.delDownloadThreadInfoByUrl(mAppInfo.getDownload_url());
            mDao.saveDownloadThreadInfos(infos);

            // 保存所有记录到数据库
            mAppInfo.setPackage_id(ZlDownloadUtil.getPackageName(download_url));
            mDao.saveDownloadAppInfos(mAppInfo);
        }
    }

    @Override
    public boolean isAllThreadsCompeleted() {
        for (ZlDownloadThread t : mThreadList) {
            if (t.isIsComepleted()) {
                continue;
            } else
                return false;
        }
        return true;
    }

    private boolean isDownloadInfoExitsInDB(String downloadUrl) {
        return mDao.isDownloadThreadInfoExist(downloadUrl);
    }

    public void executeDownload() {
        if (mZlStorageUtil.isEnvironmentAllow()) {
            checkIsDownloaded();
            // A null infos means no ranges were loaded or built, so there is nothing to start.
            // Status 2 is the value stored below and by onDownloading, so a call during a running
            // download returns early.
            if (infos == null || mAppInfo.getDownloadStatus() == 2) {
                //如果已经在下载中了，下面逻辑就不执行
                return;
            }
            mAppInfo.setDownloadStatus(2);
            // Threads write into the suffixed file; only the piece that finishes last renames it
            // to the plain path that executeInstall opens.
            mFilePath = mZlStorageUtil.getFilePath(mContext, mAppInfo) + ZlDownloadConstants.UNFINISHED_SUFFIX;
            mFile = new File(mFilePath);

            if (mThreadList != null && !mThreadList.isEmpty()) {
                mThreadList.clear();
            }

            // A finished piece checks the others under this lock, so it sees every thread.
            synchronized (this) {
                for (ZlDownloadThreadInfo info : infos) {
                    // Each thread gets its own piece record but shares mAppInfo, mFile, mDao and
                    // this service as its listener.
                    ZlDownloadThread t = new ZlDownloadThread(mContext, info, mAppInfo, mFile, mDao, this);
                    t.start();
                    mThreadList.add(t);
                }
            }

        } else {
            // net so disable;
            mZlLogger.debugLog("网络不可用，不能下载");
            // When isEnvironmentAllow rejects the run, no thread starts, and the failure goes
            // through the same callback a thread uses, which sets the status and saves the record.
            onDownloadFailed(mAppInfo, "网络状态不可用");
        }
    }

    /**
     * Opens the finished, unsuffixed file with the package archive MIME type, so it belongs after
     * onDownloadSuccess. From API 24 the file goes through a FileProvider whose authority is the
     * app package name plus .ZLfileProvider; getUriForFile throws if no provider with that
     * authority is declared.
     */
    public void executeInstall() {
        String filePath = mZlStorageUtil.getFilePath(mContext, mAppInfo);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".ZLfileProvider", new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            // Below API 24 a plain file Uri is used, and NEW_TASK lets startActivity work from a
            // context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public int getDownloadState() {
        return mAppInfo.getDownloadStatus();
    }

    public boolean isdownloading() {
        return mAppInfo.getDownloadStatus() == 2;
    }

    @Override
    public void onDownloadFailed(ZlDownloadAppInfo appInfo, String errorInfo) {
        mZlLogger.debugLog("onDownloadFailed#errorInfo:" + errorInfo);
        appInfo.setDownloadStatus(8);
        if (mZlDownloadListener != null) {
            mZlDownloadListener.onDownloadFailed(appInfo, errorInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
    }

    @Override
    public void onDownloadPaused(ZlDownloadAppInfo appInfo) {
        // Each thread that stops, either through executePause or through an error after its
        // response was accepted, calls this once, so a run with several threads reports one pause
        // per piece.
        mZlLogger.debugLog("onDownloadPaused:" + appInfo.toString());
        appInfo.setDownloadStatus(3);
        if (mZlDownloadListener != null) {
            mZlDownloadListener.onDownloadPaused(appInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
    }

    /**
     * Only flags the threads. Each one sees state 3 before its next read, closes its streams and
     * reports onDownloadPaused.
     */
    public void executePause() {
        for (ZlDownloadThread t : mThreadList) {
            t.setDownloadState(3);
        }
    }

    /**
     * Sets status 4 so the guard in executeDownload passes, then builds new threads;
     * checkIsDownloaded reloads each piece's saved offset from the database.
     */
    public void executeResume() {
        mAppInfo.setDownloadStatus(4);
        executeDownload();
    }

    public void reset() {
        mAppInfo.setDownloadStatus(0);
    }

    @Override
    public boolean onDownloadResume(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("onDownloadResume:" + appInfo.toString());
        appInfo.setDownloadStatus(4);
        mDao.updateDownloadAppInfo(mAppInfo);
        if (mZlDownloadListener != null) {
            mZlDownloadListener.onDownloadResume(appInfo);
        }
        return false;
    }

    /**
     * Threads call this when a piece starts from zero bytes; nothing is done or forwarded here.
     */
    @Override
    public void onDownloadStart(ZlDownloadAppInfo appInfo) {
    }


    @Override
    public void onDownloadSuccess(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("onDownloadSuccess:" + appInfo.toString());
        appInfo.setDownloadStatus(5);
        if (mZlDownloadListener != null) {
            mZlDownloadListener.onDownloadSuccess(appInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
        mCompeleteSize = 0;
    }

    @Override
    public void onDownloadWaiting(ZlDownloadAppInfo appInfo) {
        appInfo.setDownloadStatus(1);
        if (mZlDownloadListener != null) {
            mZlDownloadListener.onDownloadWaiting(appInfo);
        }
    }

    @Override
    public void onDownloading(ZlDownloadAppInfo appInfo, int compeleteSize) {
        appInfo.setDownloadStatus(2);
        appInfo.setCompleteSize(compeleteSize);

        if (mZlDownloadListener != null) {
            mZlProgressInfo.setPercent(ZlDownloadUtil.getDownloadPercent(appInfo));
            mZlProgressInfo.setProgress(ZlDownloadUtil.getDownloadProgress(appInfo));
            mZlDownloadListener.onDownloading(appInfo, mZlProgressInfo);
        }
    }


    /**
     * Takes effect only when checkIsDownloaded builds fresh ranges, so it must be called before
     * executeDownload; a value of 0 makes the range division there throw ArithmeticException.
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
}
