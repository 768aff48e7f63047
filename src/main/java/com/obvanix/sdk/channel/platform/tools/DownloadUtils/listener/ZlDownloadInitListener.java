/*
 * Result of preparing a download: failure with an error text, or success with the app and its
 * progress so far.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;

public interface ZlDownloadInitListener {

    void onInitFail(ZlDownloadAppInfo appInfo, String errorInfo);

    void onInitSuccess(ZlDownloadAppInfo appInfo, ZlProgressInfo progressInfo);
}
