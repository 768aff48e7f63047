package com.obvanix.sdk.channel.platform.networkv2.utils;

/**
 * Base64 text coding of the stand-alone protocol, the same as the PD layer's.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return com.obvanix.utils.network.Base64.encode(data);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
