package com.obvanix.sdk.mbi.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.callback.GoogleIdCallBack;
import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.util.NetWorkUtils;
import com.obvanix.sdk.mbi.util.PropertiesUtil;
import com.obvanix.sdk.mbi.util.SPUtils;
import com.obvanix.sdk.mbi.util.SystemUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MBIInit {
	private static boolean isStart = false;
	private static MBILog log = MBILog.getInstance();
	private static Timer mMBICallBackTimer = null;
	private static TimerTask mMBICallBackTimerTask = null;

	public static void getMBICallBackTimer() {

		mMBICallBackTimer = new Timer();
		mMBICallBackTimerTask = new TimerTask() {

			@Override
			public void run() {

				try {
					if (MBIServiceManager.getInstance().getMBICallBack() != null) {

						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								MBIServiceManager.getInstance().getMBICallBack()
										.onFinished();
							}
						});
						mMBICallBackTimer.cancel();
					}
				} catch (Exception e) {
					log.e(e);
				}

			}
		};

		mMBICallBackTimer.schedule(mMBICallBackTimerTask, 0, 100);
	}

	private static void getOpreator(final Context context) {
		String phoneType, locale, cmb_ecid;
		cmb_ecid = PropertiesUtil.getString(context, "common.properties",
				"ecid");
		phoneType = PropertiesUtil.getString(context, "common.properties",
				"cmbi_channel_id");
		String simOperator = NetWorkUtils.getOperator(context);

		// country, store name and SIM operator, separated by control characters
		locale = "_"
				+ SystemUtils.getSystemCountry()
				+ '\u0002'
				+ SystemUtils.getGooglePCName(context)
				+ '\u0003'
				+ ((TextUtils.isEmpty(simOperator) || simOperator == null) ? "0"
						: simOperator);

		if ("1000000002".equals(phoneType)
				&& !TextUtils.isEmpty(cmb_ecid)) {
			locale = cmb_ecid + locale;
		}

		if (TextUtils.isEmpty(SPUtils.getOpSP(context))) {
			log.d(" bi write opreator init: " + locale);
			SPUtils.setOpSP(context, locale);
		}

	}

	public static void init(final Context context) {

		if (!isStart) {

			log.d("DeviceId:" + SystemUtils.getDeviceId(context));

			getOpreator(context);

			SystemUtils.getGoolgeAdvertisingIDWithCallBack(context,
					new GoogleIdCallBack() {

						@Override
						public void postGoogleID(final String str) {

							if (TextUtils.isEmpty(SPUtils.getActiveSP(context))) {
								MBILogManager.printActiveLog(context);

								MBILogManager.printAdHttpCPSAtcivelog(context);

								MBILogManager.printAdHttpAtcivelog(context,
										"activate_android");
								MBILogManager.printAdHttpAtcivelog(
										context,
										"install_activate_android");
								SPUtils.setActiveSP(context,
										"succeed");
								MBILogManager.printAdEventLog(context,
										"activate", null);
							}
							MBILogManager.printAdhttpValiduerlog(context);
							MBILogManager.printStartLog(context);
							MBILogManager.printAdHttpAtcivelog(context,
									"start_activate_android");
							CMBILogManager.printEventLog(context, "0",
									"110001", "");
						}
					});

			isStart = true;
			MBIInit.getMBICallBackTimer();
		}
	}

}
