/*
 * Callbacks one download reports through as it runs, with progress as a plain int compeleteSize,
 * plus two boolean methods, onDownloadResume and isAllThreadsCompeleted, through which the
 * implementer answers back.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;

public interface ZlDownloadInnerListener {

    void onDownloadStart(ZlDownloadAppInfo appInfo);

    void onDownloadPaused(ZlDownloadAppInfo appInfo);

    void onDownloading(ZlDownloadAppInfo appInfo, int compeleteSize);

    void onDownloadSuccess(ZlDownloadAppInfo appInfo);

    void onDownloadFailed(ZlDownloadAppInfo appInfo, String errorInfo);

    void onDownloadWaiting(ZlDownloadAppInfo appInfo);

    boolean onDownloadResume(ZlDownloadAppInfo appInfo);

    boolean isAllThreadsCompeleted();
}
