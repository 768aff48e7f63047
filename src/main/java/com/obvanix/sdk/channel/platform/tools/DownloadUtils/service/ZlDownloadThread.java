/*
 * Downloads one inclusive byte range of a URL into a shared file, using an HTTP Range request and
 * random-access writes, and resumes from the offset stored in its piece record. The owning service
 * signals a pause through setDownloadState, and the thread reports start, progress, pause, failure
 * and success through ZlDownloadInnerListener. When its range is done, it marks itself complete
 * under the listener's lock and asks whether all pieces are done; only then does it rename the
 * file and report success. The finally block saves its byte count to the database.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.service;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadThreadInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants.ZlDownloadConstants;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInnerListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程继承自{@link Thread}，一个线程对应一片文件数据，
 * 通过网络访问将文件数据写入到指定路径的文件中
 */
public class ZlDownloadThread extends Thread {

    ZlLogger mZlLogger = new ZlLogger(ZlDownloadThread.class.getSimpleName());

    /**
     * 4096 bytes per read and write.
     */
    private static final int BUFFER_SIZE = 0x1000;

    /**
     * Inclusive byte offsets of this piece within the whole file. compeleteSize counts the bytes
     * of the piece already written, so the next byte to fetch is startPos + compeleteSize.
     */
    private int startPos;
    private int endPos;
    private int compeleteSize = 0;
    private String path;
    private int mThreadId;

    private File localfile;
    private Context mContext;

    /**
     * Written by the service thread through executePause and read here in the loop, so both
     * accessors are synchronized.
     */
    private int mDownloadState = 0; // 默认设为初始状态
    private ZlDownloadDBDao mDao;
    private ZlDownloadAppInfo mAppInfo;
    private ZlDownloadInnerListener mInnerListener;
    /**
     * Set true once the range finishes; the service reads it through isIsComepleted while holding
     * the same lock.
     */
    private boolean mIsComepleted = false;
    /**
     * Becomes true once the response code is accepted; any later exception is then reported as a
     * pause rather than a failure.
     */
    private boolean isThreadDownloaded = false;

    public ZlDownloadThread(Context context, ZlDownloadThreadInfo info, ZlDownloadAppInfo appInfo, File file,
                            ZlDownloadDBDao dao, ZlDownloadInnerListener listener) {
        this.path = info.getUrl();
        this.mContext = context;
        this.localfile = file;
        this.mInnerListener = listener;
        this.mThreadId = info.getThreadId();
        this.startPos = info.getStartPos();
        this.endPos = info.getEndPos();
        this.compeleteSize = info.getCompeleteSize();
        mDao = dao;
        mAppInfo = appInfo;
    }

    /**
     * Strips the unfinished suffix so the file lands on the path executeInstall opens, and drops
     * this URL's piece rows. It returns true in every path.
     */
    private boolean renameFile() {
        String bakFilePath = localfile.getAbsolutePath();
        if (bakFilePath.endsWith(ZlDownloadConstants.UNFINISHED_SUFFIX)) {
            String newFilePath = bakFilePath.substring(0, bakFilePath.length() - ZlDownloadConstants.UNFINISHED_SUFFIX.length());
            File newFile = new File(newFilePath);
            localfile.renameTo(newFile);
            mZlLogger.debugLog("下载完成，把xx.temp文件重命名去掉后缀");
            mDao.delDownloadThreadInfoByUrl(path);// 下载完成，清除数据库中记录
        }
        return true;
    }

    public synchronized int getDownloadState() {
        return mDownloadState;
    }

    public synchronized void setDownloadState(int downloadState) {
        mDownloadState = downloadState;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        BufferedInputStream inputStream = null;
        RandomAccessFile raf = null;
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(8000);
            connection.setRequestMethod("GET");
            // Example: a piece 3-5 with 1 byte done sends bytes=4-5, so a resume continues exactly
            // where the saved count stopped.
            connection.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);

            int responseCode = connection.getResponseCode();
            // 206 is required, except that a plain 200 is accepted when the request starts at byte
            // 0, because the full body then begins at the right offset.
            if (responseCode != HttpURLConnection.HTTP_PARTIAL
                    && !(responseCode == HttpURLConnection.HTTP_OK && startPos + compeleteSize == 0)) {
                throw new IOException("responseCode:" + responseCode);
            }
            isThreadDownloaded = true;
            System.out.println("responseCode:" + responseCode);

            inputStream = new BufferedInputStream(connection.getInputStream());
            // Mode rwd writes file content to storage synchronously, and seeking lets several
            // threads fill their own ranges of one file.
            raf = new RandomAccessFile(localfile, "rwd");
            raf.seek(startPos + compeleteSize);

            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;
            if (compeleteSize == 0) {
                // 下载刚开始
                if (mInnerListener != null) {
                    if (mInnerListener != null) {
                        mZlLogger.infoLog("线程: " + mThreadId + " #下载开始#");
                        mInnerListener.onDownloadStart(mAppInfo);
                    }
                }
            }
            // Keeps reading until the next offset passes endPos, checking for the pause flag
            // before each read.
            while ((startPos + compeleteSize) <= endPos) {
                if (getDownloadState() == 3) {
                    inputStream.close();
                    raf.close();
                    mZlLogger.infoLog("线程: " + mThreadId + " #下载暂停#");
                    if (mInnerListener != null) {
                        mInnerListener.onDownloadPaused(mAppInfo);
                    }
                    return;
                }
                len = inputStream.read(buffer, 0, BUFFER_SIZE);
                // A stream that ends early is treated as an error, so the catch reports it and the
                // finally saves the partial count.
                if (len == -1)
                    throw new IOException("stream ended before piece end");
                raf.write(buffer, 0, len);
                compeleteSize += len;
                if (mInnerListener != null) {
                    // Passes this piece's own count, not the total for the file.
                    mInnerListener.onDownloading(mAppInfo, compeleteSize);//主要是计算下载进度
                }
            }

            if (mInnerListener != null) {
                boolean allThreadsCompeleted;
                // Only the last piece to finish renames the file and reports the download done.
                synchronized (mInnerListener) {
                    mIsComepleted = true;
                    // The listener is the service, whose lock also guards thread creation in
                    // executeDownload, so the list it scans is already filled.
                    allThreadsCompeleted = mInnerListener.isAllThreadsCompeleted();
                }
                mZlLogger.debugLog("线程：" + mThreadId + "#下载成功！#");
                if (allThreadsCompeleted && renameFile()) {
                    mInnerListener.onDownloadSuccess(mAppInfo);
                }
            }
        } catch (Exception e) {
            if (mInnerListener != null) {
                // Errors after the response was accepted count as pauses, which keeps the partial
                // file and record for a resume; earlier errors are reported as failures.
                if (isThreadDownloaded) {
                    mZlLogger.errorLog("线程：" + mThreadId + " #下载暂停#，原因：" + e.getMessage());
                    mInnerListener.onDownloadPaused(mAppInfo);
                } else {
                    mZlLogger.errorLog("线程：" + mThreadId + " #下载失败#，原因：" + e.getMessage());
                    mInnerListener.onDownloadFailed(mAppInfo, e.getMessage()); //下载失败
                }
                mIsComepleted = false;
            }
            e.printStackTrace();
        } finally {
            try {
                // 把当前进度信息更新到数据库
                mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                if (inputStream != null) {
                    inputStream.close();
                }
                if (raf != null) {
                    raf.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Read by the service under its lock; false until the range finishes without error.
     */
    public boolean isIsComepleted() {
        return mIsComepleted;
    }
}
