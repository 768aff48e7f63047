/*
 * Typed accessors over SharedPreferences. The keys active, create_dir and operators live in the
 * "mbi_sp" file, google_id has its own "google_id" file, and the language key is only read, from
 * "PlatformProperty". Each getter loads the whole file through getSP and returns "" (or "us" for
 * the area) when the key is missing or empty. Each setter writes one key through saveSP with a
 * synchronous commit. A getter and its setter must agree on file name and key.
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * MBI SP操作工具类
 *
 */
public class SPUtils {

    /**
     * @param context
     * @return
     */
    public static String getActiveSP(Context context) {
        Map<String, Object> activeMap = SPUtils.getSP(context, "mbi_sp");
        if (null != activeMap && activeMap.get("active") != null) {
            // The cast expects a String; a value of another type stored under this key throws
            // ClassCastException.
            String value = (String) activeMap.get("active");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }

        }
        // "" covers both a missing key and an empty value.
        return "";
    }

    /**
     * 获取是否首次创建Dir
     *
     * @param context
     * @return
     */
    public static String getCreateDirSP(Context context) {
        Map<String, Object> createDirMap = SPUtils.getSP(context, "mbi_sp");
        if (null != createDirMap && createDirMap.get("create_dir") != null) {
            String value = (String) createDirMap.get("create_dir");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     *  获取googleId
     * @param context
     * @return
     */
    public static String getGoogleIDSP(Context context) {
        Map<String, Object> googleIDMap = SPUtils.getSP(context, "google_id");
        if (null != googleIDMap && googleIDMap.get("google_id") != null) {
            String value = (String) googleIDMap.get("google_id");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * 从PlatformProperty SP缓存中获取在线刷新的语言 转化为对应的域名地址
     *
     * @param context
     * @return
     */
    public static String getLanguefromSPConvertArea(Context context) {
        Map<String, Object> langueMap = SPUtils.getSP(context, "PlatformProperty");
        if (null != langueMap && langueMap.get("pd_langue_type") != null) {
            String value = (String) langueMap.get("pd_langue_type");
            if (!TextUtils.isEmpty(value)) {
                // Maps the stored language to an area code, e.g. "ja" becomes "jp".
                value = langConvertDomainArea(value);
                return value;
            }
        }
        // "us" is also returned when the key is missing or empty.
        return "us";
    }

    /**
     * @param context
     * @return
     */
    public static String getOpSP(Context context) {
        Map<String, Object> opMap = SPUtils.getSP(context, "mbi_sp");
        if (null != opMap && opMap.get("operators") != null) {
            String value = (String) opMap.get("operators");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * 获取SP
     *
     * @param context
     * @param spName
     * @return
     */
    private static Map<String, Object> getSP(Context context, String spName) {
        SharedPreferences pref = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Returns every entry in the named file; callers here only read from it.
        return (Map<String, Object>) pref.getAll();
    }

    /**
     * 将语言转换成对应的域名地区.
     *
     * @param langue
     * @return
     */
    private static String langConvertDomainArea(String langue) {
        String areaLangue = "us";
        if (!TextUtils.isEmpty(langue)) {
            // Matching ignores case: "TH" gives "as", "zh-Hant" gives "tw", and any unlisted code
            // such as "fr" keeps "us".
            if (langue.equalsIgnoreCase("in") || langue.equalsIgnoreCase("th") || langue.equalsIgnoreCase("vi")
                    || langue.equalsIgnoreCase("zh-Hans")) {
                areaLangue = "as";
            } else if (langue.equalsIgnoreCase("zh-Hant")) {
                areaLangue = "tw";
            } else if (langue.equalsIgnoreCase("ko")) {
                areaLangue = "kr";
            } else if (langue.equalsIgnoreCase("ja")) {
                areaLangue = "jp";
            }
        }
        return areaLangue;
    }

    /**
     * 保存SP
     *
     * @param context
     * @param spName
     * @param map
     * @return
     */
    private static boolean saveSP(Context context, String spName, Map<String, Object> map) {
        SharedPreferences pref = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();// 获取编辑器

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object obj = entry.getValue();
            // The value's runtime type picks the put method. Values of other types, and null, are
            // skipped without notice.
            if (obj instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) obj);
            } else if (obj instanceof Long) {
                editor.putLong(entry.getKey(), (Long) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) obj);
            } else if (obj instanceof String) {
                editor.putString(entry.getKey(), (String) obj);
            }
        }
        // commit writes synchronously and returns whether it succeeded; the public setters discard
        // that result.
        return editor.commit();
    }

    /**
     * @param context
     * @param value
     */
    public static void setActiveSP(Context context, String value) {
        Map<String, Object> mapActive = new HashMap<>();
        mapActive.put("active", value);
        // Only this key is changed; other keys in mbi_sp are kept because the editor is not
        // cleared.
        SPUtils.saveSP(context, "mbi_sp", mapActive);
    }


    /**
     * 存放是否首次创建Dir的数据
     */
    public static void setCreateDirSP(Context context, String value) {
        Map<String, Object> mapCreateDir = new HashMap<>();
        mapCreateDir.put("create_dir", value);
        SPUtils.saveSP(context, "mbi_sp", mapCreateDir);
    }

    /**
     * 存放Google Id
     * @param context
     * @param value
     */
    public static void setGoogleIDSP(Context context, String value) {
        Map<String, Object> googleID = new HashMap<>();
        googleID.put("google_id", value);
        // Stored in its own "google_id" file, which is the file getGoogleIDSP reads.
        SPUtils.saveSP(context, "google_id", googleID);
    }

    /**
     * @param context
     * @param value
     */
    public static void setOpSP(Context context, String value) {
        Map<String, Object> mapOp = new HashMap<>();
        mapOp.put("operators", value);
        SPUtils.saveSP(context, "mbi_sp", mapOp);
    }


}
