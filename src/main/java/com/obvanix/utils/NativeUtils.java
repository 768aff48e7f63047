package com.obvanix.utils;

import android.content.Context;

import com.obvanix.utils.network.Base64;
import com.obvanix.utils.network.RSAUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key and cipher steps of the stand-alone service protocol. The session key is 16 random bytes,
 * carried as Base64 text; bodies are AES/CBC/PKCS5Padding with a random IV in front of the
 * cipher text; the key travels RSA-encrypted with the server's public key.
 */
public class NativeUtils {

	private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int AES_KEY_SIZE = 16;
	private static final int IV_SIZE = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A new random AES key, as the bytes of its Base64 text.
	 */
	public static byte[] a(Context context) {
		byte[] key = new byte[AES_KEY_SIZE];
		RANDOM.nextBytes(key);
		return Base64.encode(key).getBytes();
	}

	/**
	 * Decrypts IV + cipher text with the key from a().
	 */
	public static byte[] b(byte[] aesKey, byte[] data) throws Exception {
		if (data == null || data.length <= IV_SIZE) {
			throw new IllegalArgumentException("cipher text too short");
		}
		Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(aesKey), new IvParameterSpec(data, 0, IV_SIZE));
		return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
	}

	/**
	 * Encrypts with the key from a() and returns Base64(IV + cipher text).
	 */
	public static String c(byte[] aesKey, byte[] data) throws Exception {
		byte[] iv = new byte[IV_SIZE];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(aesKey), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(data);
		byte[] out = new byte[IV_SIZE + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_SIZE);
		System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
		return Base64.encode(out);
	}

	/**
	 * RSA-encrypts data with the server's public key (Base64 X.509).
	 */
	public static byte[] d(String rsaPubKey, byte[] data) throws Exception {
		return RSAUtils.encryptData(data, RSAUtils.loadPublicKey(rsaPubKey));
	}

	private static SecretKeySpec secretKey(byte[] aesKey) {
		return new SecretKeySpec(Base64.decode(new String(aesKey)), "AES");
	}
}
