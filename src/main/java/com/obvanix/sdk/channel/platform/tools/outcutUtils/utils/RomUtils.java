/*
 * Identifies the device vendor by comparing Build.MANUFACTURER or Build.BRAND, ignoring case, with
 * fixed lowercase names; isHuawei accepts either of two names.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.utils;

import android.os.Build;

/**
 * 判断手机厂商ROM
 */
public class RomUtils {

    public static boolean isHuawei() {
        return isManufacturer("huawei") || isManufacturer("honor");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }

    /**
     * A match on either field is enough; a null field just fails its own check.
     */
    private static boolean isManufacturer(String name) {
        return (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name))
                || (Build.BRAND != null && Build.BRAND.equalsIgnoreCase(name));
    }
}
