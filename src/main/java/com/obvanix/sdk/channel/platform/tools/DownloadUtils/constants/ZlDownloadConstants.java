/*
 * Shared download settings; the reserves are computed in long, 10485760 bytes for the SD card and
 * 20971520 for internal storage.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants;

public class ZlDownloadConstants
{
    /**
     * 未下载完成的文件后缀
     */
    public static final String UNFINISHED_SUFFIX = ".temp";

    /**
     * 下载文件的存储目录名
     */
    public static final String DEFAULT_STORAGE_FOLDER = "ZlDownload";

    /**
     * SD卡下载时需额外保留的空间(字节)
     */
    public static final long MIN_SDCARD_SIZE = 10L * 1024 * 1024;

    /**
     * 内部存储下载时需额外保留的空间(字节)
     */
    public static final long MIN_ROM_SIZE = 20L * 1024 * 1024;
}
