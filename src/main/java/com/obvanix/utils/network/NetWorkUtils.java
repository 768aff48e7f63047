/*
 * Reports whether the device has an active, connected network. Any failure (null context, missing
 * service, or an exception) reports no connection, and exceptions are logged.
 */
package com.obvanix.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvanix.utils.LogUtils.PDLog;

public class NetWorkUtils {

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		try {
			// The application context is used for the system service lookup, so the caller's
			// context is never held past this call.
			ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			PDLog.e(e);
			return false;
		}
	}
}
