/*
 * Keeps a lazily created singleton over the "PlatformProperty" preferences file and exposes static
 * synchronized helpers that create it from the given context on first use. getInstance never
 * creates it itself; until one of the three helpers has run it logs an error and returns null.
 * GetValueFormSP throws UnsupportedOperationException for a missing key instead of returning the
 * default, which then only selects the typed getter.
 */
package com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.Base.BasePreference;

public class PlatformPropertySP extends BasePreference {

    private static final String PropertyFileName = "PlatformProperty";

    private static PlatformPropertySP preferenceUtils = null;

    private PlatformPropertySP(Context context){
        super(context,PropertyFileName);
    }

    /**
     * 返回实例，未初始化时返回 null
     */
    public synchronized static PlatformPropertySP getInstance(){

        if (preferenceUtils == null) {
            PlatformLog.e("PlatformPropertySP  need init ,please check");
        }

        return preferenceUtils;
    }

    /**
     * 从系统SharePreference 中取数据
     * @param context  上下文
     * @param key      键名
     * @return         结果
     */
    public synchronized static Object GetValueFormSP(Context context, String key,Object defaultValue){
        // The context is used only on the first call; later calls ignore it and reuse the existing
        // instance.
        if (preferenceUtils == null) {
            preferenceUtils = new PlatformPropertySP(context);
        }

        if (!getInstance().contains(key)) {
            throw new UnsupportedOperationException("can find " +key +" in SP!");
        }
        // The default's class decides which typed getter reads the stored value.
        return getInstance().get(key, defaultValue);
    }

    public synchronized static Boolean HasKeyFormSP(Context context, String key){
        if (preferenceUtils == null) {
            preferenceUtils = new PlatformPropertySP(context);
        }

        if (!getInstance().contains(key)) {
            return false;
        }
        return true;
    }

    /**
     * 保存数据到系统SharePreference中去
     * @param context   上下文
     * @param key       键名
     * @param defaultObject 数据   (int float boolean等基本数据类型)
     */
    public synchronized static void SetValueFormSP(Context context, String key,Object defaultObject){
        if (preferenceUtils == null) {
            preferenceUtils = new PlatformPropertySP(context);
        }

        // The write is applied asynchronously, though the in-memory value is visible to reads at
        // once.
        getInstance().put(key,defaultObject);
    }
}
