/*
 * Drives the download lifecycle of app packages: initialisation, download, pause, resume and
 * install. doInit either restores progress from a database record for the URL or, when none
 * exists, fetches the file size over HTTP on a background thread, and reports through the init
 * listener either way. The other do* methods look up the download service for the URL in the
 * shared ZlDownloadServiceManager map and delegate the action to it. Download, resume and install
 * create and store a service when none exists. Services are shared by URL across manager
 * instances, so all calls for one URL act on the same service.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInitListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.service.ZlDownloadService;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlStorageUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class ZlDownloadManager
{
    /**
     * Static, so every manager instance logs under the same tag.
     */
    private static ZlLogger mZlLogger = new ZlLogger(ZlDownloadManager.class.getSimpleName());
    private Context mContext;

    private ZlDownloadDBDao mDao;
    private ZlStorageUtil mZlStorageUtil;
    private ZlDownloadListener mZlDownloadListener;

    /**
     * The database access object comes from its getInstance factory. The listener passed here is
     * handed to every service this manager creates.
     */
    public ZlDownloadManager(Context context, ZlDownloadListener zlDownloadListener)
    {
        this.mContext = context;
        this.mDao = ZlDownloadDBDao.getInstance(context);
        this.mZlDownloadListener = zlDownloadListener;

    }

    /**
     * app初始化函数：先判断本地数据库是否有跟下载地址一样的记录，如果有则取到appinfo并将进度传回；
     * 如果没有，则通过http请求取得文件大小，重新赋值给appinfo，初始化一个progressinfo并回调回去，
     * 请求失败时回调onInitFail
     *
     * @param appInfo
     */

    public void doInit(ZlDownloadAppInfo appInfo, ZlDownloadInitListener initListener)
    {

        // Filled and sent only in the database branch; the HTTP branch reports a fresh progress
        // object instead.
        ZlProgressInfo mProgressInfo = new ZlProgressInfo();

        //1、先到数据库取，看之前是否有下载过
        // 如果下载过，就是断点下载
        if (mDao.isDownloadAppInfoExist(appInfo.getDownload_url()))
        {
            //1.1、取到数据库的之前下载的app进度
            ZlDownloadAppInfo mInfo = mDao.getDownloadAppInfoByUrl(appInfo.getDownload_url());
            // Progress and percent come from the stored record, not from the appInfo passed in, so
            // a resumed download reports what was last saved. On this path onInitSuccess runs
            // synchronously on the caller's thread and receives the stored record.
            mProgressInfo.setProgress(ZlDownloadUtil.getDownloadProgress(mInfo));
            mProgressInfo.setPercent(ZlDownloadUtil.getDownloadPercent(mInfo));
            if (initListener != null)
            {
                initListener.onInitSuccess(mInfo, mProgressInfo);
            }
        } else
        {
            //2、通过http请求取得在线链接的文件大小
            getFileLength(appInfo, initListener);

        }
    }

    /**
     * 再去进行下载
     *
     * @param appInfo
     */
    public void doDownload(ZlDownloadAppInfo appInfo)
    {

        mZlLogger.debugLog("doDownload-->>appinfo:" + appInfo.toString());
        // A service already mapped for this URL is reused as is. It keeps the app info and
        // listener it was built with, even if this manager holds a different listener.
        ZlDownloadService mZlDownloadService = ZlDownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
        if (mZlDownloadService == null)
        {
            // 如果没有下载事件，添加一个下载事件
            mZlDownloadService = new ZlDownloadService(appInfo, mContext, mZlDownloadListener);
            ZlDownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), mZlDownloadService);
        }
        mZlDownloadService.executeDownload();

    }

    public void doPause(ZlDownloadAppInfo appInfo)
    {

        mZlLogger.debugLog("doPause-->>appinfo:" + appInfo.toString());
        ZlDownloadService mZlDownloadService = ZlDownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
        // Pause never creates a service: if nothing is mapped for this URL, the call does nothing.
        if (mZlDownloadService != null)
        {
            mZlDownloadService.executePause();
        }

    }

    public void doResume(ZlDownloadAppInfo appInfo)
    {
        mZlLogger.debugLog("doResume-->>appinfo:" + appInfo.toString());
        ZlDownloadService mZlDownloadService = ZlDownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
        // Unlike pause, resume creates a missing service, so it can start a URL that has no
        // service in the map yet, such as one whose record doInit read from the database.
        if (mZlDownloadService == null)
        {
            mZlDownloadService = new ZlDownloadService(appInfo, mContext, mZlDownloadListener);
            ZlDownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), mZlDownloadService);
        }
        mZlDownloadService.executeResume();
    }

    public void doInstall(ZlDownloadAppInfo appInfo)
    {

        mZlLogger.debugLog("doInstall-->>appinfo:" + appInfo.toString());
        ZlDownloadService mZlDownloadService = ZlDownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
        if (mZlDownloadService == null)
        {
            // 如果没有下载事件，添加一个下载事件
            mZlDownloadService = new ZlDownloadService(appInfo, mContext, mZlDownloadListener);
            ZlDownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), mZlDownloadService);
        }
        // Install likewise builds and maps a service when none exists, then delegates the install
        // to it.
        mZlDownloadService.executeInstall();
    }


    private void getFileLength(final ZlDownloadAppInfo appInfo, final ZlDownloadInitListener initListener)
    {


        // The request runs on a new plain thread, so both init callbacks on this path arrive on
        // that thread, not on the caller's.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                HttpURLConnection connection = null;
                try
                {
                    connection = (HttpURLConnection) new URL(appInfo.getDownload_url()).openConnection();
                    // A connection attempt that takes longer than 8000 ms throws and is reported
                    // through the catch block below.
                    connection.setConnectTimeout(8000);
                    connection.setRequestMethod("GET");
                    // Any status other than 200 is a failed request.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        // getContentLength returns -1 when the server sends no length, and also
                        // when the length exceeds Integer.MAX_VALUE; that value is stored as the
                        // app size unchanged.
                        int fileLength = connection.getContentLength();
                        mZlLogger.debugLog("get apk size:" + fileLength);
                        appInfo.setApp_size(fileLength);
                        if (initListener != null)
                        {
                            // A new, empty progress object is sent because nothing has been
                            // downloaded for this URL yet.
                            initListener.onInitSuccess(appInfo, new ZlProgressInfo());
                        }
                    } else if (initListener != null)
                    {
                        // For example, a 404 reply calls onInitFail with the message "HTTP 404".
                        initListener.onInitFail(appInfo, "HTTP " + responseCode);
                    }

                } catch (Exception e)
                {
                    // Every exception, whatever its cause, reaches the listener with the same
                    // fixed message.
                    mZlLogger.errorLog(e.getMessage());
                    if (initListener != null)
                    {
                        initListener.onInitFail(appInfo, "请求超时");
                    }

                } finally
                {
                    // Disconnect runs after success, a non-200 reply or an exception alike, so the
                    // connection is released in every case.
                    if (connection != null)
                    {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }


}
