/*
 * Caller-facing download callbacks: compared with the inner listener it has no start callback or
 * thread query, and progress arrives as a ZlProgressInfo instead of an int.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;

public interface ZlDownloadListener {

    void onDownloadFailed(ZlDownloadAppInfo appInfo, String errorInfo);

    void onDownloadPaused(ZlDownloadAppInfo appInfo);

    boolean onDownloadResume(ZlDownloadAppInfo appInfo);

    void onDownloadSuccess(ZlDownloadAppInfo appInfo);

    void onDownloadWaiting(ZlDownloadAppInfo appInfo);

    void onDownloading(ZlDownloadAppInfo appInfo, ZlProgressInfo progressInfo);
}
