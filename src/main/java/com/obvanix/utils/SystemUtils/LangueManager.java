/*
 * Converts between the SDK's language keys such as "zh-hans" and Android Locale objects, and
 * applies the stored choice to a Context. The chosen key is kept through SPUtils, and getLangueSP
 * reads it back. getSDKLocale turns that key into a Locale with SdkToSysLangue and checkCountry,
 * and UpdateLangue installs the result as the JVM default and in the resources configuration. In
 * the other direction, getSDKLangue and getSystermLangue take the default Locale's text form and
 * reduce it to an SDK key with SysToSdkLangue. The only state involved is the stored key and the
 * process-wide default Locale.
 */
package com.obvanix.utils.SystemUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.SPUtils;

import java.util.Locale;

/**
 * 语言管理类
 * 检测当前系统语言以及返回当前sdk
 */
public class LangueManager {
    public static String PD_LANGUE_TYPE_KEY = "pd_langue_type";
    public static String PD_COUNTRY_TYPE_KEY = "pd_country_type";
    public static String ZH_TYPE_KEY = "zh";
    public static String DEFAULT_TYPE_KEY = "en";

    public static String CN_KEY = "CN";
    public static String TW_KEY = "TW";
    public static String HANT_KEY = "hant";
    public static String HANS_KEY = "hans";

    public static String PD_SDK_ZH_HANS_KEY = "zh-hans";
    public static String PD_SDK_ZH_HANT_KEY = "zh-hant";


    /* *
     *  将SDK语言转换为系统Locale
     *  由传入的 zh-hans zh-hant -> zh_CN  zh_TW
     */
    public static Locale SdkToSysLangue(String languageKey, Context context) {
        // A key with a dash is split in two: "zh" picks simplified or traditional Chinese from the
        // second part, and any other zh script falls back to simplified; other languages become
        // language plus country, e.g. "pt-BR" gives Locale("pt","BR"). A key without a dash gives
        // a language-only Locale. A null key throws inside the try and yields null.
        Locale mLocale = null;
        try {
            if (languageKey.contains("-")) {
                String[] keys = languageKey.split("-");
                int keyLength = keys.length;
                // Three or more parts, e.g. "zh-hant-tw", return null; a trailing dash as in "zh-"
                // leaves one part, so keys[1] throws and the catch also returns null.
                if (keyLength < 1 || keyLength >= 3) {
                    PDLog.d("转换语言出错");
                    return null;
                }
                if ((keys[0]).equalsIgnoreCase(ZH_TYPE_KEY)) {
                    //keys==zh 语言
                    if (keys[1].equalsIgnoreCase(HANS_KEY)) {
                        mLocale = Locale.SIMPLIFIED_CHINESE;
                    } else if (keys[1].equalsIgnoreCase(HANT_KEY)) {
                        mLocale = Locale.TRADITIONAL_CHINESE;
                    } else {
                        mLocale = Locale.SIMPLIFIED_CHINESE;
                    }
                } else {
                    mLocale = new Locale(keys[0], keys[1]);
                }
            } else {
                mLocale = new Locale(languageKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PDLog.e("无法转成当前设置的语言");
            return null;
        }
        // Only reached on success; a Locale with no country, such as the one from "fr", gets the
        // default Locale's country here.
        mLocale = checkCountry(context, mLocale);
        return mLocale;
    }

    /**
     * 当前支持的系统语言转换到sdk类型
     *
     * @param sysLangue
     * @return
     */
    public static String SysToSdkLangue(String sysLangue) {
        // Lowercasing happens before the try, so a null argument throws a NullPointerException to
        // the caller instead of returning "".
        String newLangue = sysLangue.toLowerCase();
        PDLog.d("获取的语言为：" + newLangue);
        try {
            String SdkLangue = "";
            if (newLangue.matches("^.*(_|-).*")) {
                //-_的正则表达式， 验证字符串中是否包含了这些字符
                String[] languages = newLangue.split("(-|_)");
                int keyLength = languages.length;
                // split drops trailing empty parts, so an input like "en-" leaves one part and
                // returns "".
                if (keyLength < 2) {
                    PDLog.e("转化当前系统语言失败" + "SysLangue[" + newLangue + "]");
                    return "";
                }
                if ((languages[0]).equalsIgnoreCase(ZH_TYPE_KEY)) {
                    //keys==zh 语言
                    if (languages[1].equalsIgnoreCase(CN_KEY)) {
                        SdkLangue = PD_SDK_ZH_HANS_KEY;
                    } else if (languages[1].equalsIgnoreCase(TW_KEY)) {
                        SdkLangue = PD_SDK_ZH_HANT_KEY;
                    } else {
                        SdkLangue = languages[0] + "-" + languages[1];
                    }
                } else {
                    SdkLangue = languages[0];
                }
            } else {
                // 验证字符串中不包含-或者_
                SdkLangue = newLangue;
            }
            PDLog.e("SysToSdkLangue finish ：" + SdkLangue);
            return SdkLangue;
        } catch (Exception e) {
            e.printStackTrace();
            PDLog.e("SysToSdkLangue finish error");
            return "";
        }
    }

    /*
    * 更新语言语言
    * */
    public static Context UpdateLangue(Context context) {
        // Returns the context unchanged when no key is stored. On API 17+, the new locale only
        // takes effect through the returned Context, so callers must use that value rather than
        // the one they passed in.
        Locale locale = getSDKLocale(context);
        if (locale == null) {
            return context;
        }
        // Setting the default first makes later Locale.getDefault() calls in this class, such as
        // in getSDKLangue, see the chosen language.
        Locale.setDefault(locale);
        Resources mres = context.getResources();
        Configuration mConfig = new Configuration(mres.getConfiguration());
        mres.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            mConfig.setLocale(locale);
            context = context.createConfigurationContext(mConfig);
            mres.updateConfiguration(mConfig, mres.getDisplayMetrics());
        } else {
            mConfig.locale = locale;
            mres.updateConfiguration(mConfig, mres.getDisplayMetrics());
        }
        return context;
    }

    public static Locale checkCountry(Context context, Locale locale) {
        try {
            // Fills an empty country from the current default, e.g. Locale("fr") with default
            // en_US becomes fr_US. A null locale throws inside the try and is returned as null.
            if (TextUtils.isEmpty(locale.getCountry())) {
                locale = new Locale(locale.getLanguage(), Locale.getDefault().getCountry());
            }
        } catch (Exception e) {

        }
        return locale;
    }

    private static String getLangueSP(Context context) {
        // Any failure from SPUtils is swallowed and reported as "", which callers treat as "no
        // language set".
        String result = "";
        try {
            result = SPUtils.getSdkLangue();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 获取当前语言类型
     *
     * @param activity
     * @return
     */
    public static String getSDKLangue(Activity activity) {
        // A stored key always wins; only when none is stored is the key derived from the default
        // Locale, using the dashed tag on API 21+ and the underscore form before it.
        Locale locale = Locale.getDefault();
        String sdkLangueKey = "";
        String sysLangueKey = "";
        String sdkLangue = LangueManager.getLangueSP(activity);
        if (TextUtils.isEmpty(sdkLangue)) {
            PDLog.d("从sp里面获取当前语言为空，使用默认系统语言");
            sysLangueKey = Build.VERSION.SDK_INT >= 21 ? locale.toLanguageTag() : locale.toString();
            sdkLangueKey = LangueManager.SysToSdkLangue(sysLangueKey);
        } else {
            sdkLangueKey = sdkLangue;
        }
        PDLog.d("当前sdk的语言为：" + sdkLangueKey);
        return sdkLangueKey;
    }

    /**
     * 获取当前locale
     *
     * @param context
     * @return
     */
    public static Locale getSDKLocale(Context context) {
        // Returns null when nothing is stored, which UpdateLangue treats as "leave the context
        // alone".
        String languageKey = getLangueSP(context);
        PDLog.d("获取的语言为 ：" + languageKey);
        Locale locale = null;
        if (TextUtils.isEmpty(languageKey)) {
            PDLog.d("还未设置语言");
        } else {
            locale = LangueManager.SdkToSysLangue(languageKey, context);
        }
        return locale;
    }

    /**
     * 获取当前系统国家
     *
     * @param activity
     * @return
     */
    public static String getSysCountry(Activity activity) {
        // Reads the default Locale, so after UpdateLangue this reflects the applied locale; it may
        // be an empty string.
        Locale locale = Locale.getDefault();
        String sysCountry = locale.getCountry();
        PDLog.d("获取当前的系统国家为：" + sysCountry);
        return sysCountry;
    }

    /**
     * 获取当前系统语言
     *
     * @param activity
     * @return
     */
    public static String getSystermLangue(Activity activity) {
        // Unlike getSDKLangue, this ignores the stored key and always converts the default Locale.
        Locale locale = Locale.getDefault();
        String sysLangue = Build.VERSION.SDK_INT >= 21 ? locale.toLanguageTag() : locale.toString();
        PDLog.d("获取当前的系统语言为：" + sysLangue);
        sysLangue = LangueManager.SysToSdkLangue(sysLangue);
        PDLog.d("转化后的当前的系统语言为：" + sysLangue);
        return sysLangue;
    }

    /**
     * 设置值
     *
     * @param context
     * @param value
     */
    public static void setLangueSP(Context context, String value) {
        // Only persists the key; the locale changes when UpdateLangue next reads it.
        SPUtils.setSdkLangue(value);
    }


}
