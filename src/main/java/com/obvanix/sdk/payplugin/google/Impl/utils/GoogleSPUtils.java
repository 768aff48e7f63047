/*
 * Saves an order ID and a register ID, and reads those plus a purchase string, in one private
 * SharedPreferences file. Each getter goes through getGoogleformSP. It loads the whole file via
 * getSP and returns "" when a key is absent or empty. setGoogleSP builds a two-entry map, and
 * saveSP writes it in one synchronous commit. Nothing in this class writes the Purchase key, so
 * getGooglePurchase returns "" unless that key was stored by other code.
 */
package com.obvanix.sdk.payplugin.google.Impl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.HashMap;
import java.util.Map;

public class GoogleSPUtils {

	/**
	 * Preferences file used by every read and write here; renaming it leaves values already saved
	 * under the old name unreachable.
	 */
	public static final String GOOGLE_SP_FILENAME = "pdsdk_google_sp";
	//google playPurchase
	public static final String SP_GOOGLE_PURCHASE_NAME = "Purchase";
    //PDRegisterID
    public static final String SP_PDSDK_REGISTER_NAME = "PDRegisterID";

    public static final String SP_PDSDK_ORDER_NAME = "PDOrder";

    /**
     * 获取 google play Purchase
     */
    public static String getGooglePurchase(Context context){

        return getGoogleformSP(context, SP_GOOGLE_PURCHASE_NAME);
    }

    /**
     * 获取 RegisterID
     */
    public static String getGoogleRegisterID( Context context) {

        return getGoogleformSP(context, SP_PDSDK_REGISTER_NAME);
    }

    public static String getGoogleformSP( Context context , String spKey ){
        // The full file is loaded on every call. A key that is missing and a key holding an empty
        // string both fall through to the log line and return "".
        Map<String, Object> spMap = getSP(context, GOOGLE_SP_FILENAME);
        if(spMap != null && spMap.get(spKey) != null)
        {
            String spValve = (String)spMap.get(spKey);
            if (!TextUtils.isEmpty(spValve))
                return spValve;
        }
        PDLog.d("getUserInfoSP Key :" + spKey + " error");
        return "";
    }
    public static void setGoogleSP(Context context, String PDOrder , String registerID) {

        Map<String, Object> spMap = new HashMap<String, Object>();
        spMap.put(SP_PDSDK_ORDER_NAME, PDOrder);
        // A null argument fails every instanceof test in saveSP, so that key is skipped and
        // whatever value was stored before stays in the file.
        spMap.put(SP_PDSDK_REGISTER_NAME, registerID);
        saveSP(context, GOOGLE_SP_FILENAME, spMap);
    }

    /**
     * 获取PDorderID
     */
    public static String getPDSDKOrderID(Context context){

        return getGoogleformSP(context, SP_PDSDK_ORDER_NAME);
    }

    private static Map<String, Object> getSP(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Map<String, Object> map = (Map<String, Object>) sp.getAll();
        return map;
    }

    private static boolean saveSP(Context context, String fileName, Map<String, Object> map) {
        /** 
         * 将map数据按类型逐个写入SharedPreferences
        */
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Each entry is written with the put method matching its runtime type; a value of any
        // other type, or null, is not written.
        for (Map.Entry<String, Object> entry : map.entrySet()) {

            Object value = entry.getValue();
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(entry.getKey(), (String) value);
            }
        }
        // commit writes synchronously on the calling thread and reports success as a boolean,
        // which setGoogleSP does not check.
        boolean bSuccess = editor.commit();
        return bSuccess;
    }
}
