/*
 * Holds the MBI SDK version and derives storage paths and the log upload address. DIR builds the
 * log and deviceid paths under internal storage and the SD card when the class loads, and init
 * recomputes the internal ones once a context exists. TARGETURL takes a debug host from
 * common.properties or builds a production host from the domain area and platform.
 */
package com.obvanix.sdk.mbi.constant;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.mbi.util.PropertiesUtil;
import com.obvanix.sdk.mbi.util.SDPathUtils;
import com.obvanix.sdk.mbi.util.SystemUtils;

import java.io.File;

public class MBIConstant {

    /**
     * SDK版本,由MBIServiceManager.setSdkVersion写入
     */
    public static String SDK_VER = "1.0";

    /**
     * 日志及缓存目录
     */
    public static class DIR {
        private static final String CMBI_DIR_NAME = "CMBI";
        private static final String GAME_LOG_DIR_NAME = "GameLog";
        private static final String MBICACHE_DIR_NAME = "MBICache";
        private static final String DEVICEID_FILE_NAME = "deviceid";

        /**
         * 内部存储根目录,MBIServiceManager尚无context时为空串
         */
        public static String MEMORY_DIR = SystemUtils.getMemoryFilesPath(MBIServiceManager.getContext());
        /**
         * SD卡根目录,SD卡不可用时为空串
         */
        public static String SDCARD_DIR = SDPathUtils.isAvailable() ? SDPathUtils.getSDcardPath() : "";

        /**
         * These are computed at class load, so they stay "" until init runs if MEMORY_DIR was
         * empty then.
         */
        public static String MEMORY_CMBI_GAME_LOG_DIR = joinPath(MEMORY_DIR, CMBI_DIR_NAME, GAME_LOG_DIR_NAME);
        public static String SDCARD_CMBI_GAME_LOG_DIR = joinPath(SDCARD_DIR, CMBI_DIR_NAME, GAME_LOG_DIR_NAME);
        /**
         * The last element of this path is the deviceid file itself.
         */
        public static String MEMORY_CMBI_MBICACHE_DEVICEID_DIR = joinPath(MEMORY_DIR, CMBI_DIR_NAME, MBICACHE_DIR_NAME, DEVICEID_FILE_NAME);
        public static String SDCARD_CMBI_MBICACHE_DEVICEID_DIR = joinPath(SDCARD_DIR, CMBI_DIR_NAME, MBICACHE_DIR_NAME, DEVICEID_FILE_NAME);

        /**
         * 内部存储路径在MBIServiceManager取得context时重算(本类可能先被加载)
         */
        public static void init(Context context) {
            // The SD card paths are not recomputed here; they keep the SD card state from class
            // load.
            MEMORY_DIR = SystemUtils.getMemoryFilesPath(context);
            MEMORY_CMBI_GAME_LOG_DIR = joinPath(MEMORY_DIR, CMBI_DIR_NAME, GAME_LOG_DIR_NAME);
            MEMORY_CMBI_MBICACHE_DEVICEID_DIR = joinPath(MEMORY_DIR, CMBI_DIR_NAME, MBICACHE_DIR_NAME, DEVICEID_FILE_NAME);
        }

        private static String joinPath(String root, String... names) {
            // An empty or null root gives "" instead of a path from the file system root such as
            // "/CMBI/GameLog".
            if (TextUtils.isEmpty(root)) {
                return "";
            }
            StringBuilder sb = new StringBuilder(root);
            for (String name : names) {
                // Root "/data/files" with "CMBI" and "GameLog" gives "/data/files/CMBI/GameLog".
                sb.append(File.separator).append(name);
            }
            return sb.toString();
        }
    }

    /**
     * 日志上报地址
     */
    public static class TARGETURL {
        private static final String HTTP_UPLOAD_PATH = "/log/upload";
        private static final String DEBUG_UPLOAD_KEY = "debug_mbi_url";

        /**
         * debug_mode为1且配置了debug_mbi_url时使用该地址,否则由区域和平台拼出线上地址
         */
        public static String getHttpUploadDomain() {
            String host = null;
            // The debug host is read only when a context exists and debug_mode is exactly "1"; an
            // empty debug_mbi_url falls back to the production host.
            if (MBIServiceManager.getContext() != null
                    && "1".equals(PropertiesUtil.getString(MBIServiceManager.getContext(), "common.properties", "debug_mode"))) {
                host = PropertiesUtil.getString(MBIServiceManager.getContext(), "common.properties", DEBUG_UPLOAD_KEY);
            }
            if (TextUtils.isEmpty(host)) {
                String area = MBIServiceManager.getDomainArea();
                StringBuilder sb = new StringBuilder("https://mbi");
                if (!TextUtils.isEmpty(area)) {
                    // Area "EU" puts "-eu" after "mbi", while an empty area leaves plain "mbi";
                    // the lowercased platform and the ".example" suffix follow.
                    sb.append("-").append(area.toLowerCase());
                }
                sb.append(".").append(MBIServiceManager.getDomainPlatform().toLowerCase()).append(".example");
                host = sb.toString();
            }
            // Only one trailing slash is removed, so the joined path does not start with a double
            // slash.
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            return host + HTTP_UPLOAD_PATH;
        }
    }
}
