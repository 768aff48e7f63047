/*
 * Holds one public array of 27 upper-case two-letter country codes, so a case-sensitive match
 * needs an upper-case code.
 */
package com.obvanix.sdk.channel.platform.tools.LangueUtils;

public class LangueContants {

    /**
     * 欧盟成员国国家代码(ISO 3166-1 alpha-2)
     */
    public static final String[] EU_COUNTRY_LIST = {
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"
    };
}
