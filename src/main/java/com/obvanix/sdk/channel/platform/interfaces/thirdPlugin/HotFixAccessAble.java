/*
 * Declares a hot-fix and resource-download plugin: running the fix, downloading all resources with
 * or without a prompt, marking extraction, and querying total and downloaded sizes. It also covers
 * opening or closing downloading, fetching one file and reading the status. singleFileDownload and
 * getDownloadStatus return int codes defined by the implementation.
 */
package com.obvanix.sdk.channel.platform.interfaces.thirdPlugin;

import android.app.Activity;
import android.content.Context;

public interface HotFixAccessAble {

    public void doHotFix(Activity activity);

    public void downloadFullRes(Activity activity, boolean noPrompt);

    public void setResExtracting(Context context, boolean flag);

    public long getTotalSize(Activity activity, boolean compress);

    public long getCurrentDlSize(Activity activity);

    public void openDownload(Activity activity);

    public void closeDownload(Activity activity);

    public int singleFileDownload(Activity activity, String fileName);

    public int getDownloadStatus(Activity activity);
}
