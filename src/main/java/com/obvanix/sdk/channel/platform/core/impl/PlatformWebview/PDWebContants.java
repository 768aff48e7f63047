/*
 * Holds page-name constants and checkEmpty, which maps null or empty strings to an empty string
 * for building URL parameters.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.text.TextUtils;

public class PDWebContants {
	public static final String AGREEMENT = "agreement";
	public static final String PRIVACY = "privacy";
	public static final String SHINKESSAI = "shinkessai";
	public static final String TOKUTEI = "toKutei";
	
	public static String checkEmpty(String s) {
		return TextUtils.isEmpty(s) ? "" : s;
	}

}
