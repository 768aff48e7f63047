package com.obvanix.sdk.mbi.util;

import com.obvanix.sdk.mbi.log.MBILog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class DateUtils {

    private static MBILog log = MBILog.getInstance();

    /**
     * 按pattern格式化时间,失败时返回空串
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (Exception e) {
            log.e(e);
            return "";
        }
    }
}
