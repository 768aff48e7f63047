package com.obvanix.utils.network;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding; the key is the UTF-8 bytes of a 16-character string (AES-128), the
 * result is Base64 without line breaks.
 */
public class AESUtils {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.encode(cipher.doFinal(content.getBytes("UTF-8")));
	}
}
