/*
 * Keeps one download listener per download URL in a process-wide singleton and routes each
 * download event to the listener registered for that event's URL. Callers get the instance through
 * getInstance and register with addListener. The on* methods then look up the listener by the app
 * info's download URL and forward the event to it; an event for a URL with no listener is dropped.
 * After clearListener has run the map is null, so lookups return null and additions store nothing.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZlCallbackManager
{
    /**
     * Static but assigned only in the private constructor, so it exists once getInstance has run;
     * the keys are download URLs.
     */
    private static HashMap<String, ZlDownloadListener> map;

    private static ZlCallbackManager mZlCallbackManager;

    private ZlCallbackManager()
    {
        map = new HashMap<String, ZlDownloadListener>();
    }

    /**
     * Copies the map's values into a new list; once the map has been cleared to null it returns
     * null rather than an empty list.
     */
    private List<ZlDownloadListener> getAllListeners()
    {
        List<ZlDownloadListener> mZlDownloadListeners = null;
        if (map != null)
        {
            mZlDownloadListeners = new ArrayList<ZlDownloadListener>();
            for (ZlDownloadListener mZlDownloadListener : map.values())
            {
                mZlDownloadListeners.add(mZlDownloadListener);
            }
        }
        return mZlDownloadListeners;
    }

    /**
     * Lazily creates the single instance. The method lock stops two first callers from each
     * building one, which would reassign the static map and lose listeners already added.
     */
    public static synchronized ZlCallbackManager getInstance()
    {
        if (mZlCallbackManager == null)
        {
            mZlCallbackManager = new ZlCallbackManager();
        }
        return mZlCallbackManager;
    }

    public void addListener(String url, ZlDownloadListener mZlDownloadListener)
    {

        // The first listener registered for a URL wins: a second add for the same URL is ignored
        // until removeListener drops the old one.
        if (getListener(url) == null)
        {
            if (map != null)
            {
                map.put(url, mZlDownloadListener);
            }
        }
    }

    public void clearListener()
    {
        if (map != null)
        {
            map.clear();
            // Because the map is nulled rather than just emptied, later addListener calls store
            // nothing, since only the constructor creates the map.
            map = null;
        }
    }

    public ZlDownloadListener getListener(String url)
    {
        if (map != null)
        {
            return map.get(url);
        }
        return null;
    }

    public void onDownloadFailed(ZlDownloadAppInfo mZlDownloadAppInfo, String msg)
    {
        // The download URL is the lookup key, so the app info must carry exactly the string passed
        // to addListener, or the failure is not delivered.
        ZlDownloadListener mZlDownloadListener = getListener(mZlDownloadAppInfo.getDownload_url());
        if (mZlDownloadListener != null)
        {
            mZlDownloadListener.onDownloadFailed(mZlDownloadAppInfo, msg);
        }
    }

    public void onDownloadPause(ZlDownloadAppInfo mZlDownloadAppInfo)
    {
        ZlDownloadListener mZlDownloadListener = getListener(mZlDownloadAppInfo.getDownload_url());
        if (mZlDownloadListener != null)
        {
            mZlDownloadListener.onDownloadPaused(mZlDownloadAppInfo);
        }
    }

    public void onDownloadResume(ZlDownloadAppInfo mZlDownloadAppInfo)
    {

        ZlDownloadListener mZlDownloadListener = getListener(mZlDownloadAppInfo.getDownload_url());
        if (mZlDownloadListener != null)
        {
            mZlDownloadListener.onDownloadResume(mZlDownloadAppInfo);
        }


    }

    // 下载成功回调
    public void onDownloadSuccess(ZlDownloadAppInfo mZlDownloadAppInfo)
    {


        ZlDownloadListener mZlDownloadListener = getListener(mZlDownloadAppInfo.getDownload_url());
        if (mZlDownloadListener != null)
        {
            mZlDownloadListener.onDownloadSuccess(mZlDownloadAppInfo);
        }
    }

    public void onDownloadWaiting(ZlDownloadAppInfo mZlDownloadAppInfo)
    {

        ZlDownloadListener mZlDownloadListener = getListener(mZlDownloadAppInfo.getDownload_url());
        if (mZlDownloadListener != null)
        {
            mZlDownloadListener.onDownloadWaiting(mZlDownloadAppInfo);
        }
    }

    public void onDownloading(ZlDownloadAppInfo mZlDownloadAppInfo, ZlProgressInfo mZlProgressInfo)
    {
        ZlDownloadListener mZlDownloadListener = getListener(mZlDownloadAppInfo.getDownload_url());
        if (mZlDownloadListener != null)
        {
            mZlDownloadListener.onDownloading(mZlDownloadAppInfo, mZlProgressInfo);
        }
    }

    public void removeListener(String url)
    {
        if (map != null)
        {
            map.remove(url);
        }
    }


}
