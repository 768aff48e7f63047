package com.obvanix.plugin.qrcode;

import android.app.Activity;

import com.obvanix.plugin.qrcode.ui.QrcodeLoginCaptureActivity;
import com.obvanix.sdk.channel.platform.interfaces.QrcodeCallback;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Entry point of the QR plugin, called by ChannelAccessImpl through reflection: opens the scanner,
 * which hands the scanned text (or the cancel) to the callback.
 */
public class QrcodeAccessImpl {

	public static void callQrcodeReader(Activity activity, QrcodeCallback qrcodeCallback) {
		PlatformLog.d("callQrcodeReader");
		QrcodeLoginCaptureActivity.CreateCapture(activity, qrcodeCallback);
	}

}
