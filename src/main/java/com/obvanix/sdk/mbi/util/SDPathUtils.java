/*
 * Static helpers that return the external storage root path and whether that storage is mounted
 * (MEDIA_MOUNTED).
 */
package com.obvanix.sdk.mbi.util;

import android.os.Environment;

/**
 * SD卡工具类
 *
 */
public class SDPathUtils {

	/**
	 * 获取SD卡路径
	 *
	 * @return
	 */
	public static String getSDcardPath() {

		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 判断SDCard是否可用
	 *
	 * @return
	 */
	public static boolean isAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
