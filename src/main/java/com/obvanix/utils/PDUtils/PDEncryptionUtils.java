/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex, derives a 16-character form
 * from the middle of that hex, and Base64-encodes strings through PDBase64Utils.
 */
package com.obvanix.utils.PDUtils;

import java.security.MessageDigest;

public class PDEncryptionUtils {
    public static String encodeBase64(String str) {
        // getBytes() here uses the platform default charset, unlike the UTF-8 bytes hashed below.
        return PDBase64Utils.encode(str.getBytes());
    }

    public static String encrypt16(final String str) {
        final String md5DigestHex = getMd5Digest(str);
        // The hex is 32 characters, and indices 8 to 23 give the middle 16.
        return md5DigestHex.substring(8, 24);
    }

    public static String getMd5Digest(final String str) {
        String result = "";
        try {
            final StringBuffer buf = new StringBuffer();
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            final byte[] digist = messageDigest.digest();
            for (int i = 0; i < digist.length; ++i) {
                final int j = digist[i] & 0xFF;
                final int high = j >>> 4;
                final int low = j & 0xF;
                // 48 is '0' and 87 plus 10 is 97 ('a'), so the nibble 11 becomes 'b'.
                buf.append((char) ((high < 10) ? (48 + high) : (87 + high)));
                buf.append((char) ((low < 10) ? (48 + low) : (87 + low)));
            }
            result = buf.toString();
        } catch (Exception ex) {
        }
        return result;
    }
}
