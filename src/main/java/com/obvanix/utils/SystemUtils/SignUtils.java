/*
 * MD5 helpers for gateway request signing, plus conversion of a flat JSON object into a Map.
 */
package com.obvanix.utils.SystemUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关签名算法
 */
public class SignUtils {
    /**
     * MD5加密
     *
     * @param S_M5 md5参数拼接
     * @param sign 密钥
     * @return
     */
    public static String createGatewaySign(String S_M5, String sign) throws Exception {
        // Appends the key to the parameter string, hashes the UTF-8 bytes with MD5 and builds 32
        // lowercase hex characters. A negative byte such as -1 becomes 255, giving "ff", and 10 is
        // padded to "0a". Only characters 8 to 23, the middle 16, are returned.
        StringBuffer sb = new StringBuffer();
        S_M5 += sign;
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(S_M5.getBytes("UTF-8"));
        byte b[] = md.digest();
        int i;
        for (int offset = 0; offset < b.length; offset++) {
            i = b[offset];
            if (i < 0) i += 256;
            if (i < 16) sb.append("0");
            sb.append(Integer.toHexString(i));
        }
        return sb.toString().substring(8, 24);
    }

    /**
     * Json字符串转换为Map<String , Object>
     *
     * @param jsonStr
     * @return
     */
    public static Map<String, Object> getMap(String jsonStr) {
        // Copies only top-level keys; nested values stay JSONObject or JSONArray. Malformed JSON
        // returns null rather than an empty map.
        JSONObject jObj;
        Map<String, Object> map;
        try {
            jObj = new JSONObject(jsonStr);
            Iterator<String> keys = jObj.keys();
            map = new HashMap<String, Object>();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jObj.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            map = null;
        }
        return map;
    }



    /**
     * Gives the full 32-character lowercase MD5 hex of the UTF-8 bytes, the same digest
     * createGatewaySign cuts to 16 characters.
     */
    public static String stringToMD5(String plainText) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] b = md5.digest(plainText.getBytes("UTF-8"));

        StringBuilder builder = new StringBuilder(b.length * 2);
        for (byte digestByte : b) {
            int value = digestByte & 0xFF; // 十进制 与 ff 做与运算把高的24位置0 ，保留后8位。
            if (value < 16) { // 十进制 小于16时，要先用0拼接再转化成16进制
                builder.append("0");
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }

}
