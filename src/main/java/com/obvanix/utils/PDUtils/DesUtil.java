/*
 * DES encryption and decryption of strings, with the ciphertext carried as lowercase hex. The
 * constructor makes an 8-byte key from the given string, registers the SunJCE provider and sets up
 * one cipher for each direction; encrypt and decrypt then convert between text, bytes and hex
 * through byteArr2HexStr and hexStr2ByteArr. Text is converted with the platform default charset.
 * Each instance reuses its two Cipher objects, which are not thread-safe, so an instance should
 * not be shared across threads.
 */
package com.obvanix.utils.PDUtils;

import com.sun.crypto.provider.SunJCE;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密 工具类
 */
public class DesUtil
{
	/** 默认密钥 */
	private static String defaultKey = "YOUR_DES_KEY";

	private Cipher encryptCipher = null;

	private Cipher decryptCipher = null;

	public DesUtil() throws Exception
	{
		this(defaultKey);
	}

	public DesUtil(String strKey) throws Exception
	{
		// addProvider does nothing when a provider with the same name is already installed, so
		// building many instances does not add it more than once.
		Security.addProvider(new SunJCE());
		Key key = this.getKey(strKey.getBytes());

		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);

		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	public static String byteArr2HexStr(byte[] arrB) throws Exception
	{
		int iLen = arrB.length;
		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++)
		{
			int intTmp = arrB[i];
			// Bytes are signed, so adding 256 maps -1 to 255 ("ff"); values under 16 get a leading
			// zero so each byte is two characters, and 10 becomes "0a".
			while (intTmp < 0)
			{
				intTmp = intTmp + 256;
			}
			if (intTmp < 16)
			{
				sb.append("0");
			}
			sb.append(Integer.toString(intTmp, 16));
		}
		return sb.toString();
	}

	/**
	 * 从指定字符串生成密钥
	 */
	private Key getKey(byte[] arrBTmp) throws Exception
	{
		// Only the first 8 bytes of the key string are used, and shorter strings are padded with
		// zero bytes, so "abc" gives a, b, c and five zeros, and any two strings with the same
		// first 8 bytes give the same key.
		byte[] arrB = new byte[8];
		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++)
		{
			arrB[i] = arrBTmp[i];
		}
		Key key = new SecretKeySpec(arrB, "DES");
		return key;
	}

	public static byte[] hexStr2ByteArr(String strIn) throws Exception
	{
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;
		byte[] arrOut = new byte[iLen / 2];
		// Each output byte is read from two characters, so the input length must be even, or new
		// String throws IndexOutOfBoundsException. parseInt accepts either case, and the byte cast
		// turns 255 into -1.
		for (int i = 0; i < iLen; i = i + 2)
		{
			String strTmp = new String(arrB, i, 2);
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}

	/**
	 * Demo entry point: decrypts a fixed hex string with the default key, then encrypts and
	 * decrypts with a custom key, printing each result.
	 */
	public static void main(String[] args) throws Exception
	{
		DesUtil des = new DesUtil();
		System.out.println(des.decrypt("757111a50a972f919d9d9697728cb6359c06ec2b39d90222c5e785a06ba822049e2e42f45fe4d523"));

		des = new DesUtil("dsds ");// 自定义密钥
		System.out.println(des.encrypt(""));
		System.out.println(des.decrypt("30075ed51d0a3bf0"));
	}

	/**
	 * 解密 传入加密字符串
	 */
	public String decrypt(String strMi) throws Exception
	{
		// A wrong key or corrupted hex makes doFinal throw. The decrypted bytes are decoded with
		// the platform default charset, so both sides must share that charset.
		return new String(decrypt(hexStr2ByteArr(strMi)));
	}

	/**
	 * 解密 传入byte[]
	 */
	public byte[] decrypt(byte[] arrB) throws Exception
	{
		return decryptCipher.doFinal(arrB);
	}

	/**
	 * 加密 传入明文字符串
	 */
	public String encrypt(String str) throws Exception
	{
		return byteArr2HexStr(encrypt(str.getBytes()));
	}

	/**
	 * 加密 传入byte[]
	 */
	public byte[] encrypt(byte[] arrB) throws Exception
	{
		// doFinal resets the cipher after each call, so the same instance can be reused for the
		// next string.
		return encryptCipher.doFinal(arrB);
	}
}
