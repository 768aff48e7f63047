/*
 * Converts Google micro-unit prices into display strings that use a dot as the decimal separator.
 * It also classifies product ids by suffix, compared case-insensitively: ids ending in .ooap are
 * OOAP consumables and ids ending in .sub are subscriptions.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import com.obvanix.utils.LogUtils.PDLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class GoogleBillingKit {
	public static final String OOAP_SUBIX = ".ooap";
	private static double rate = 1000 * 1000; // google 1000000 为基值 （3,290,000为
												// 3.29美元）
												

	public static String getDisPlayAmount(Long googleMicroamount) {
		String displayAmount = "0";
		// Pattern ###.## keeps at most two decimals and drops trailing zeros, so 1,500,000 gives
		// 1.5 and 2,000,000 gives 2.
		double displayBasePrice = googleMicroamount / rate;

		try {
			DecimalFormat decimalFormat = new DecimalFormat("###.##");
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator('.');// 设置小数点位.
			decimalFormat.setDecimalFormatSymbols(symbols);
			displayAmount = decimalFormat.format(displayBasePrice);
		} catch (Exception e) {
			PDLog.e(e);
			PDLog.e("转换失败");
			e.printStackTrace();
		}
		return displayAmount;
	}

	/**
	 * 是否为OOAP 消耗款产品--如果后，则为OOAP补发逻辑
	 */
	public static boolean isOOAPOrder(String productId) {
		return productId.toLowerCase().endsWith(OOAP_SUBIX);
	}

	// 订阅产品区分方式
	public static boolean isSubOrder(String productId) {
		return productId.toLowerCase().endsWith(".sub");
	}
}
