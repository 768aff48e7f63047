/*
 * Single shared entry point for app downloads. Command calls (download, init, install, pause,
 * resume) are forwarded to one ZlDownloadManager. Status events arriving through the
 * ZlDownloadListener methods are forwarded to the shared ZlCallbackManager. The manager is created
 * with this object as its second argument, so the events it raises can come back here and be
 * passed on by the callback manager. Listeners added through registListener are filed under the
 * app's download URL.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInitListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager.ZlCallbackManager;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager.ZlDownloadManager;

public class ZlDownloader implements ZlDownloadListener
{
    /**
     * Created lazily by getInstance and never reset, so it lives as long as the class stays
     * loaded.
     */
    private static ZlDownloader sInstance = null;
    private Context mContext = null;
    private ZlCallbackManager mCallbackManager = null;
    private ZlDownloadManager mDownloadManager = null;

    /**
     * Private so that getInstance is the only way to get an instance. mDownloadManager comes from
     * new, so it is never null after this runs. mCallbackManager comes from
     * ZlCallbackManager.getInstance().
     */
    private ZlDownloader(Context mContext)
    {
        this.mContext = mContext;
        this.mDownloadManager = new ZlDownloadManager(this.mContext, this);
        this.mCallbackManager = ZlCallbackManager.getInstance();
    }

    /**
     * Synchronized so two threads cannot each build an instance. The context is used only on the
     * first call; later calls return the existing instance whatever context they pass.
     */
    public static synchronized ZlDownloader getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new ZlDownloader(context);
        }
        return sInstance;
    }

    /**
     * Each command method only delegates. If no manager is held, the call is dropped with no error
     * and no callback.
     */
    public void doDownload(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        if (this.mDownloadManager != null)
        {
            this.mDownloadManager.doDownload(zlDownloadAppInfo);
        }
    }

    public void doInit(ZlDownloadAppInfo zlDownloadAppInfo, ZlDownloadInitListener zlDownloadInitListener)
    {
        if (this.mDownloadManager != null)
        {
            this.mDownloadManager.doInit(zlDownloadAppInfo, zlDownloadInitListener);
        }
    }

    public void doInstall(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        if (this.mDownloadManager != null)
        {
            this.mDownloadManager.doInstall(zlDownloadAppInfo);
        }
    }

    public void doPause(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        if (this.mDownloadManager != null)
        {
            this.mDownloadManager.doPause(zlDownloadAppInfo);
        }
    }

    public void doResume(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        if (this.mDownloadManager != null)
        {
            this.mDownloadManager.doResume(zlDownloadAppInfo);
        }
    }

    /**
     * The event methods forward to the callback manager with the same arguments; the pause event
     * is relayed under the name onDownloadPause.
     */
    public void onDownloadFailed(ZlDownloadAppInfo zlDownloadAppInfo, String str)
    {
        if (this.mCallbackManager != null)
        {
            this.mCallbackManager.onDownloadFailed(zlDownloadAppInfo, str);
        }
    }

    public void onDownloadPaused(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        if (this.mCallbackManager != null)
        {
            this.mCallbackManager.onDownloadPause(zlDownloadAppInfo);
        }
    }

    /**
     * Always returns false, whether or not a callback manager is present, and uses no result from
     * the forwarded call.
     */
    public boolean onDownloadResume(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        if (this.mCallbackManager != null)
        {
            this.mCallbackManager.onDownloadResume(zlDownloadAppInfo);
        }
        return false;
    }

    public void onDownloadSuccess(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        if (this.mCallbackManager != null)
        {
            this.mCallbackManager.onDownloadSuccess(zlDownloadAppInfo);
        }
    }

    public void onDownloadWaiting(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        if (this.mCallbackManager != null)
        {
            this.mCallbackManager.onDownloadWaiting(zlDownloadAppInfo);
        }
    }

    public void onDownloading(ZlDownloadAppInfo zlDownloadAppInfo, ZlProgressInfo zlProgressInfo)
    {
        if (this.mCallbackManager != null)
        {
            this.mCallbackManager.onDownloading(zlDownloadAppInfo, zlProgressInfo);
        }
    }

    /**
     * The listener is keyed by getDownload_url(), not by app id, so the info must carry its URL
     * before registering. A null info throws NullPointerException when no callback manager check
     * fails first.
     */
    public void registListener(ZlDownloadAppInfo zlDownloadAppInfo, ZlDownloadListener zlDownloadListener)
    {
        if (this.mCallbackManager != null)
        {
            this.mCallbackManager.addListener(zlDownloadAppInfo.getDownload_url(), zlDownloadListener);
        }
    }
}
