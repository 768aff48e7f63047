/*
 * Defines string keys for passing pages by key and value, plus checkEmpty, which turns null or ""
 * into "".
 */
package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.text.TextUtils;

public class PDUCUnifiedWebContants {
    /**
     * 利用 key value 进行参数传递
     */
    public static final String TOKUTEI = "toKutei";
    public static final String AGREEMENT = "agreement";
    public static final String PRIVACY = "privacy";
    public static final String SHINKESSAI = "shinkessai";


    /**
     * 防止参数为空
     *
     * @param src
     * @return src为空时返回空字符串
     */
    public static String checkEmpty(String src) {
        return !TextUtils.isEmpty(src) ? src : "";
    }

}
