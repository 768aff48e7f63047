/*
 * Loads an RSA public key from Base64 text and encrypts bytes with it under PKCS#1 v1.5 padding.
 */
package com.obvanix.utils.network;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with an X.509 (SubjectPublicKeyInfo) public key given in Base64, with or
 * without the PEM header lines.
 */
public class RSAUtils {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
		// Strips PEM armour lines and all whitespace. For example, "-----BEGIN PUBLIC
		// KEY-----\nMIIB...\n-----END PUBLIC KEY-----" becomes "MIIB...".
		String keyStr = publicKeyStr.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(keyStr));
		return KeyFactory.getInstance("RSA").generatePublic(keySpec);
	}

	/**
	 * With PKCS#1 padding, the input can be at most the key size in bytes minus 11. For a 2048-bit
	 * key that is 256 - 11 = 245 bytes.
	 */
	public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
