/*
 * Looks up configuration values first in the platform's shared preferences and, only when that
 * read throws, in a properties file under the app's assets. A value read without an exception is
 * returned as it is, even when null. Any failure while reading the asset is swallowed and leaves
 * each method's default: "" for getCommPro, null for getString and 0 for getInteger.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    public PropertiesUtil() {
    }

    /**
     * 获得 common string key
     */
    public static String getCommPro(Context activity, String key) {
        String result = "";
        try {
            //先从sharedPreference 取数据
            result = (String) PlatformPropertySP.GetValueFormSP(activity, key, null);
        } catch (Exception e) {
            try {
                // Always reads the fixed "common.properties" asset, unlike the two methods below,
                // which take the file name.
                InputStream is = activity.getAssets().open("common.properties");
                if (is == null) {
                    return null;
                }
                Properties properties = new Properties();
                properties.load(is);

                String value = properties.getProperty(key);

                if (is != null) {
                    is.close();
                }
                // A missing or empty key yields "" here, where getString returns null.
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                result = value;
            } catch (Exception e1) {

            }
        }

        return result;
    }

    /*
     * get properties file with @params fileNmae
     * read String property whit @params key
     */
    public static String getString(Context activity, String fileName,
                                   String key) {
        String result = null;
        try {
            //先从sharedPreference 取数据
            result = (String) PlatformPropertySP.GetValueFormSP(activity, key, null);
        } catch (Exception e) {
            try {
                InputStream is = activity.getAssets().open(fileName);
                if (is == null) {
                    return null;
                }
                Properties properties = new Properties();
                properties.load(is);

                String value = properties.getProperty(key);

                if (is != null) {
                    is.close();
                }
                if (TextUtils.isEmpty(value)) {
                    // Unlike getCommPro, a missing or empty key gives null.
                    return null;
                }
                result = value;
            } catch (Exception e1) {

            }
        }
        return result;
    }

    public static int getInteger(Context activity, String fileName, String key) {
        int result = 0;
        try {
            //先从sharedPreference 取数据
            result = (Integer) PlatformPropertySP.GetValueFormSP(activity, key, null);
        } catch (Exception e) {
            try {
                InputStream is = activity.getAssets().open(fileName);
                if (is == null) {
                    return result;
                }
                Properties properties = new Properties();
                properties.load(is);

                String value = properties.getProperty(key);

                if (is != null) {
                    is.close();
                }
                if (!TextUtils.isEmpty(value)) {
                    // Parses decimal text, so "12" gives 12; non-numeric text throws, is
                    // swallowed, and leaves 0.
                    result = Integer.valueOf(value);
                }
            } catch (Exception e1) {

            }
        }
        return result;
    }
}
