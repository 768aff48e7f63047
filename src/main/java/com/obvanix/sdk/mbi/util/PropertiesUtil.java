/*
 * Reads one value from a properties file in the app's assets, opening, loading and closing the
 * file on every call. It returns null when the file cannot be opened, when the key is absent or
 * empty, or on any exception, and logs the cause.
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.log.MBILog;

import java.io.InputStream;
import java.util.Properties;

/**
 * Properties 文件读取工具类
 *
 */
public class PropertiesUtil {

    private static MBILog log = MBILog.getInstance();

    public static String getString(Context context, String fileName, String key) {
        String result = null;
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            if (null == in) {
                log.e(fileName+" is null");
            } else {

                properties.load(in);
                result = properties.getProperty(key);
                if (TextUtils.isEmpty(result)) {
                    log.e(key +" is null");
                    // An empty value becomes null, so callers see a single "absent" result.
                    result = null;
                }
            }

        } catch (Exception e) {
            log.e(e);
            result = null;
        } finally {
            if (in != null) {
                try {
                    // Close errors are ignored because the value has already been read.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

}
