/*
 * Converts JSON objects to maps and derives hex strings from MD5 digests. createGatewaySign hashes
 * the channel followed by the device id and keeps 16 of the 32 hex digits. stringToMD5 returns all
 * 32 lowercase hex digits.
 */
package com.obvanix.sdk.channel.platform.tools;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtils {
    /**
     * Top-level values are stored as JSONObject.get returns them, so nested objects stay
     * JSONObject; text that is not a JSON object yields null, not an empty map.
     */
    public static Map<String, Object> getMap(String map) {
        Map<String, Object> stringObjectMap = null;
        try {
            JSONObject json = new JSONObject(map);
            Iterator<String> keys = json.keys();
            stringObjectMap = new HashMap<>();
            while (keys.hasNext()) {
                String next = keys.next();
                stringObjectMap.put(next, json.get(next));
            }
        } catch (JSONException e) {
            stringObjectMap = null;
        }
        return stringObjectMap;
    }

    public static String createGatewaySign(String channel,
                                           String deviceId) throws Exception {
        // Plain concatenation with no separator, so "ab"+"c" and "a"+"bc" give the same sign.
        String s = channel + deviceId;
        StringBuffer sb = new StringBuffer();
        MessageDigest m = MessageDigest.getInstance("MD5");
        m.update(s.getBytes("UTF-8"));
        byte b[] = m.digest();
        // 小写十六进制编码
        for (int i = 0; i < b.length; i++) {
            // Masking to 0–255 keeps negative bytes from sign-extending before the shift.
            int bi = b[i] & 0xff;
            int high = bi >>> 4;
            int low = bi & 15;
            // Digits 0–9 start from 48 ('0') and 10–15 from 87, so 10 becomes 'a'; byte 0xAB
            // produces "ab".
            sb.append((char) ((high < 10 ? 48 : 87) + high)).append((char) ((low < 10 ? 48 : 87) + low));
        }
        // The 16-byte digest gives 32 characters, and indices 8 through 23 are kept.
        return sb.toString().substring(8, 24);
    }

    /**
     * 转成 MD5
     */
    public static String stringToMD5(String s) throws Exception {
        byte[] data = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Pads values below 0x10 so every byte takes two digits, e.g. 0x05 gives "05" rather
            // than "5".
            if ((b & 0xFF) < 0x10)
                sign.append("0");
            sign.append(Integer.toHexString(b & 0xFF));
        }
        return sign.toString();
    }

}
