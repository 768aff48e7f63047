/*
 * Scanning screen built on a ZXing capture activity that reports through a callback held in a
 * static field. CreateCapture stores the callback, then starts the activity; onCreate finishes at
 * once if none was set. Back and the back image report onCancel with code 1, while a decoded
 * result logs an event and reports onSuccess with code 0 before finishing.
 */
package com.obvanix.plugin.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.king.zxing.CaptureActivity;
import com.king.zxing.tools.QrcodeGetResources;
import com.obvanix.sdk.channel.platform.interfaces.QrcodeCallback;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

public class QrcodeLoginCaptureActivity extends CaptureActivity {

	private Activity mActivity;
	private ImageView imageView;
	private boolean isSuccess = false;
	/**
	 * Static so the callback given to CreateCapture reaches the new instance, which the Intent
	 * cannot carry; it is replaced only by the next CreateCapture call.
	 */
	private static QrcodeCallback mQrcodeCallback;

	public static void CreateCapture(Context context, QrcodeCallback qrcodeCallback) {
		mQrcodeCallback = qrcodeCallback;
		Intent intent = new Intent(context, QrcodeLoginCaptureActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mQrcodeCallback.onCancel("扫码取消", 1);
		finish();

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		if (mQrcodeCallback == null) {
			PlatformLog.e("set QrcodeCallback error ,exit!");
			finish();
			return;
		}
		imageView = (ImageView) findViewById(QrcodeGetResources.getId("pd_iv_payment_back"));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mQrcodeCallback.onCancel("扫码取消", 1);
				mActivity.finish();
			}
		});
	}

	@Override
	public boolean onResultCallback(String result) {
		//回调扫码结果
		PlatformLog.i("扫码结果为：" + result);
		// Logs a game event through the MBI manager before handing the decoded text to the
		// callback.
		MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "12", "");
		mQrcodeCallback.onSuccess(result, 0);
		isSuccess = true;
		finish();
		return true;
	}

}
