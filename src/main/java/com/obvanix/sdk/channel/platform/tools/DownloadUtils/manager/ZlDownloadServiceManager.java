/*
 * Keeps one ZlDownloadService per URL in a static map; both methods lock on the class, so threads
 * see a consistent map.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.service.ZlDownloadService;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from download URL to its ZlDownloadService.
 */
public class ZlDownloadServiceManager
{
    /**
     * Putting a URL again replaces its service; an unknown URL reads as null.
     */
    private static final Map<String, ZlDownloadService> mServiceMap = new HashMap<>();

    public static synchronized ZlDownloadService getDownloadServiceFromMap(String url)
    {
        return mServiceMap.get(url);
    }

    public static synchronized void putDownloadServiceToMap(String url, ZlDownloadService service)
    {
        mServiceMap.put(url, service);
    }
}
