package com.obvanix.utils.PDUtils;

import android.util.Base64;

public class PDBase64Utils {

    /**
     * Standard Base64 with padding and no line breaks; null gives "".
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
