/*
 * Stores the SDK's chosen language as a string in shared preferences under PD_LANGUE_TYPE_KEY. It
 * converts between that SDK form (such as "zh-hans", "ja" or "en") and java.util.Locale, and
 * applies the result to the JVM default locale and to a Context's resources. On first run,
 * initLangue seeds the stored value from the PD_DOMAIN_AREA entry in common.properties or from the
 * system locale; setSDKLangue overwrites it later. UpdateLangue always reads the stored value back
 * through getSDKLocale, so that value must be written before it is called.
 */
package com.obvanix.sdk.channel.platform.tools.LangueUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

import java.util.Locale;

public class LangueManager {

    /**
     * Preference keys; the country key is read and written only by setCountrySP and getCountrySP.
     */
    public static String PD_LANGUE_TYPE_KEY = "pd_langue_type";
    public static String PD_COUNTRY_TYPE_KEY = "pd_country_type";

    public static String ZH_TYPE_KEY = "zh";
    public static String DEFAULT_TYPE_KEY = "en";
    public static String CN_KEY = "CN";
    public static String TW_KEY = "TW";

    public static String HANT_KEY = "hant";
    public static String HANS_KEY = "hans";

    /**
     * SDK forms for Chinese: SysToSdkLangue produces them from zh-CN and zh-TW, and SdkToSysLangue
     * maps them back to Locale.SIMPLIFIED_CHINESE and Locale.TRADITIONAL_CHINESE.
     */
    public static String PD_SDK_ZH_HANS_KEY = "zh-hans";
    public static String PD_SDK_ZH_HANT_KEY = "zh-hant";

    /**
     * These mirror the last language read or written by getLangueSP and setLangueSP, and the
     * country recorded by getSysCountry.
     */
    public static String PD_SDK_DEFALUT_LANGUAGE = "";
    public static String PD_SDK_DEFALUT_COUNTRY = "";

    /**
     * 设置当前游戏语言
     *
     * @param activity
     * @param langue  如："zh-CN:中文简体" 、"en:英文"
     */
    public static void setSDKLangue(Activity activity, String langue){
        Log.e("platform", "setSDKLangue:" + langue);
        // The value is stored first because UpdateLangue reads it back from preferences rather
        // than taking it as an argument.
        setLangueSP(activity, langue);
        UpdateLangue(activity);
        PlatformCallbackHandle.callBackChangeLangue(Result.SUCCESS, "切换语言成功");
    }

    public static  Locale checkCountry(Context context, Locale locale){
        Locale temp_local = locale;
        try {
            // A locale with no country gets the current default locale's country, so new
            // Locale("ja") under a default of en_US becomes ja_US; a null locale throws inside the
            // try and null is returned.
            if(TextUtils.isEmpty(locale.getCountry())){
                temp_local = new Locale(locale.getLanguage(), Locale.getDefault().getCountry());
            }
            return temp_local;
        }catch (Exception e){

        }
        return temp_local;
    }
    /**
     * 获取SDK设置locale，没有任何设置的话返回空
     * @param context
     * @return  locale
     */
    public static Locale getSDKLocale(Context context){
        String langue = getLangueSP(context);
        Log.e("platform", "获取的语言为:" + langue);
        PlatformLog.d("获取的语言为 ：" + langue);
        Locale locale = null;
        // An empty stored value gives null, which UpdateLangue treats as leaving the configuration
        // unchanged.
        if(TextUtils.isEmpty(langue))
        {
            PlatformLog.d("还未设置语言");
        }else{
            locale = SdkToSysLangue(langue, context);
        }
        return  locale;
    }

    /**
     * 初始化SDK当前系统的语言
     * @param activity
     */
    public static void initLangue(Activity activity){

        // Called only to record the system country into PD_SDK_DEFALUT_COUNTRY before any locale
        // is changed.
        getSysCountry(activity);
        String langue = getLangueSP(activity);
        Log.e("platform", "initLangue() langue:" + langue);
        if(TextUtils.isEmpty(langue)){
            String doMainArea = PropertiesUtil.getString(activity, "common.properties", "PD_DOMAIN_AREA");
            langue = getSystermLangue(activity);
            Log.e("platform", "initLangue() langue1:" + langue);
            // Domain area jp or kr forces "ja" or "ko" and applies it at once; any other area
            // stores the converted system language without calling UpdateLangue, because that
            // language already matches the device.
            if(!TextUtils.isEmpty(doMainArea) && (doMainArea.equalsIgnoreCase("jp") || doMainArea.equalsIgnoreCase("kr"))){//发布区为日本或韩国
                Log.e("platform", "initLangue() doMainArea is jp or kr");
                if(doMainArea.equalsIgnoreCase("jp")){
                    setLangueSP(activity, "ja");
                }else if(doMainArea.equalsIgnoreCase("kr")){
                    setLangueSP(activity, "ko");
                }
                UpdateLangue(activity);
            }else{//根据当前系统语言设置
                Log.e("platform", "initLangue() doMainArea is not jp or kr");
                setLangueSP(activity, langue);
            }
        }else{
            // A stored value is converted here only to check that it parses; on failure
            // SdkToSysLangue has already sent the FAILED callback and nothing is applied.
            Locale locale = SdkToSysLangue(langue, activity);
            if(locale != null)
                UpdateLangue(activity);
        }

    }

    /**
     * 根据设定修改上下文的语言
     * @param context
     * @return context 新的上下文
     */
    public static Context UpdateLangue(Context context){
        Locale locale = getSDKLocale(context);
        if(locale != null){
            // Replacing the JVM default also changes what checkCountry and getSystermLangue read
            // afterwards, so they then see the SDK locale rather than the device one.
            Locale.setDefault(locale);
            Log.e("platform", "UpdateLangue()===" + locale.getCountry());
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            DisplayMetrics dm = resources.getDisplayMetrics();
            // From API 17 the caller gets a new context built from the copied configuration, and
            // the existing Resources are also updated in place; older versions only set the
            // deprecated locale field and update in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
                context = context.createConfigurationContext(configuration);
                resources.updateConfiguration( configuration, resources.getDisplayMetrics() );
            } else {
                configuration.locale = locale;
                resources.updateConfiguration(configuration, dm);
            }
        }
        return context;
    }

    /**
     * 获取系统语言，将系统语言转化成sdk的语言
     * @param context
     * @return sdk 语言key
     */
    public static String getSystermLangue(Context context){
        Locale currentLocale = Locale.getDefault();
        String preferrenceLanguageTag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // toLanguageTag gives "zh-CN" while toString gives "zh_CN"; SysToSdkLangue accepts
            // either separator.
            preferrenceLanguageTag = currentLocale.toLanguageTag();
        } else {
            preferrenceLanguageTag = currentLocale.toString();
        }
        PlatformLog.d("获取当前的系统语言为："+preferrenceLanguageTag);
        Log.e("platform", "获取当前的系统语言为："+preferrenceLanguageTag);
        preferrenceLanguageTag = SysToSdkLangue(preferrenceLanguageTag);
        PlatformLog.d("转化后的当前的系统语言为："+preferrenceLanguageTag);
        return preferrenceLanguageTag;
    }

    /**
     * 获取SDK设置语言
     *
     * @param activity
     * @return sdk 语言key
     */
    public static String getSDKLangue(Activity activity) {
        Locale currentLocale;
        String preferrenceLanguageTag;
        currentLocale = Locale.getDefault();
        String langue = getLangueSP(activity);
        // With nothing stored, the converted default locale is returned but not saved.
        if(TextUtils.isEmpty(langue))
        {
            PlatformLog.d("从sp里面获取当前语言为空，使用默认系统语言");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                preferrenceLanguageTag = currentLocale.toLanguageTag();
            } else {
                preferrenceLanguageTag = currentLocale.toString();
            }
            preferrenceLanguageTag = SysToSdkLangue(preferrenceLanguageTag);
        }else{
            preferrenceLanguageTag = langue;
        }
        PlatformLog.d("当前sdk的语言为："+preferrenceLanguageTag);
        return preferrenceLanguageTag;
    }

    public static String getSysCountry(Activity activity){
        Locale currentLocale = Locale.getDefault();
        String country = currentLocale.getCountry();
        PD_SDK_DEFALUT_COUNTRY = country;
        PlatformLog.d("获取当前的系统国家为："+country);
        return  country;
    }

    public static Boolean isEuCountry(Activity activity){
        Boolean isEu = false;
        Locale currentLocale = Locale.getDefault();
        String country = currentLocale.getCountry();
        PlatformLog.d("获取当前的系统国家为："+country);
        // Case-insensitive match against LangueContants.EU_COUNTRY_LIST, using the default
        // locale's country.
        for(String cch:LangueContants.EU_COUNTRY_LIST){
            if(cch.equalsIgnoreCase(country)){
                isEu = true;
            }
        }
        return isEu;
    }

    public static Locale SdkToSysLangue(String SdkLangue, Context context)
    {
        Locale locale = null;
        try
        {
            // "zh-hans" maps to simplified Chinese, "zh-hant" to traditional, and any other zh
            // suffix to simplified; "pt-br" becomes new Locale("pt", "br"), which Locale
            // normalises to pt_BR.
            if(SdkLangue.contains("-"))
            {
                String []buff =  SdkLangue.split("-");
                // Three or more parts are rejected; "en-" splits to ["en"], passes this check,
                // then fails at buff[1] and reaches the catch below.
                if(buff.length < 1 || buff.length >=3)
                {
                    PlatformLog.d("转换语言出错");
                    PlatformCallbackHandle.callBackChangeLangue(Result.FAILED, "转换语言失败");
                    return locale;
                }
                if(buff[0].equalsIgnoreCase(ZH_TYPE_KEY))
                {
                    if(buff[1].equalsIgnoreCase(HANS_KEY)){
                        locale = Locale.SIMPLIFIED_CHINESE;
                    }else if(buff[1].equalsIgnoreCase(HANT_KEY)){
                        locale = Locale.TRADITIONAL_CHINESE;
                    }else{
                        locale = Locale.SIMPLIFIED_CHINESE;
                    }
                }else {
                    locale = new Locale(buff[0], buff[1]);
                }
            }else{
                // No hyphen means a bare language such as "ja"; checkCountry then adds a country.
                locale = new Locale(SdkLangue);
            }
        }catch (Exception e){
            e.printStackTrace();
            PlatformLog.e("无法转成当前设置的语言");
            PlatformCallbackHandle.callBackChangeLangue(Result.FAILED, "转换语言失败");
            return locale;
        }
        locale = checkCountry(context, locale);
        return locale;

    }

    public static String SysToSdkLangue(String SysLangue)
    {
        // The value is lowercased before the split, so "zh-CN" becomes "zh-cn"; the comparisons
        // below ignore case, so CN and TW still match.
        String SdkLangue = SysLangue.toLowerCase();
        PlatformLog.d("获取的语言为："+SdkLangue);
        try
        {
            // Worked examples: "zh-Hant-TW" splits to [zh, hant, tw] and, since "hant" is neither
            // cn nor tw, yields "zh-hant"; "zh-HK" yields "zh-hk"; "en-US" keeps only "en".
            if(SdkLangue.matches("^.*(_|-).*"))
            {
                String []SysLangueBuff = SdkLangue.split("(-|_)");
                // String.split drops trailing empty parts, so "en-" gives one element and returns
                // "".
                if(SysLangueBuff.length < 2)
                {
                    PlatformLog.e("转化当前系统语言失败" + "SysLangue[" + SdkLangue + "]" );
                    return "";
                }
                if(SysLangueBuff[0].equalsIgnoreCase(ZH_TYPE_KEY))
                {
                    if(SysLangueBuff[1].equalsIgnoreCase(CN_KEY))
                    {
                        SdkLangue = PD_SDK_ZH_HANS_KEY;
                    }else if(SysLangueBuff[1].equalsIgnoreCase(TW_KEY)){
                        SdkLangue = PD_SDK_ZH_HANT_KEY;
                    }else{
                        SdkLangue = SysLangueBuff[0] + "-" + SysLangueBuff[1];
                    }
                }else{
                    // Every non-Chinese language loses its region.
                    SdkLangue = SysLangueBuff[0];
                }
            }
            PlatformLog.e("SysToSdkLangue finish ："+SdkLangue);
        }catch (Exception e){
            e.printStackTrace();
            PlatformLog.e("SysToSdkLangue finish error");
            SdkLangue = "";
        }
        return SdkLangue;
    }

    private static void  setLangueSP(Activity activity, String langue){
        PlatformPropertySP.SetValueFormSP(activity, PD_LANGUE_TYPE_KEY, langue);
        PD_SDK_DEFALUT_LANGUAGE = langue;
    }

    private static String getLangueSP(Context context){
        String lang = "";
        try {
            // Any failure, including a stored value that is not a String, leaves lang as "", which
            // callers treat as "not set".
            lang = (String) PlatformPropertySP.GetValueFormSP(context, PD_LANGUE_TYPE_KEY, "");
        }catch (Exception e){

        }
        PD_SDK_DEFALUT_LANGUAGE = lang;
        return  lang;

    }

    /**
     * The parameter named langue holds the value written under the country key.
     */
    private static void  setCountrySP(Activity activity, String langue){
        PlatformPropertySP.SetValueFormSP(activity, PD_COUNTRY_TYPE_KEY, langue);
    }

    private static String getCountrySP(Activity activity){
        String lang = "";
        try {
            lang = (String) PlatformPropertySP.GetValueFormSP(activity, PD_COUNTRY_TYPE_KEY, "");
        }catch (Exception e){}
        return  lang;

    }
}
