/*
 * Resolves the base addresses for the account, user-center, activity, billing and payment-plugin
 * services, and the page links for the home page and captcha, from two runtime inputs on the
 * PDAppInfoUtils singleton: the area code, which is lowercased, and the debug flag. Each getter
 * reads both inputs again on every call, so changing either one takes effect on the next lookup.
 * The debug and online addresses are public static mutable fields shared by all callers. The four
 * PDSet…DebugUrl methods overwrite debug fields for the current area, so they must run after the
 * area is set and before the getters whose results they should change. The codes "th" and "as" use
 * the SGP and SEA fields.
 */
package com.obvanix.utils.gametree.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

/**
 * All fields are static and non-final, so any class can reassign them, and every getter
 * concatenates whatever value a field holds at call time. The recognised area codes are "th",
 * "kr", "us", "jp", "as", "vn" and "tw". Most getters send any other code, including an empty
 * string, to a fallback branch. A null area code throws NullPointerException at toLowerCase in
 * every method before any branch runs.
 */
public class PDHttpContants {
    /**
     * Account debug bases, read by getAccountDomain when the debug flag is true. A call to
     * PDSetAccountDebugUrl rewrites exactly one of these fields, the one matching the area at the
     * time of the call.
     */
    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "https://accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_VN_DEBUG_DOMAIN = "https://accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://accounttest.sdkhost.example/account";
    /**
     * The fallback account debug base, used for any area code outside the seven recognised ones.
     * The "us", "vn" and "tw" codes have fields of their own and never read this one.
     */
    public static String PD_ACCOUNT_DEBUG_DOMAIN = "https://accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_SEA_DEBUG_DOMAIN = "https://accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://accounttest.sdkhost.example/account";


    /**
     * User-center debug bases, read by both getUserCenterDomain overloads when the debug flag is
     * true. They have no trailing slash, because the keyed overload adds "/" itself.
     */
    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "https://membertest.sdkhost.example/passport";
    /**
     * PDSetUserCenterDebugUrl writes this field on every call, whatever the area, and writes an
     * area's own field as well. It is therefore also the last debug user-center URL that was set
     * for an area that has its own field.
     */
    public static String PD_USER_CENTER_DEBUG_DOMAIN = "https://membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_TW_DEBUG_DOMAIN = "https://membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "https://membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "https://membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "https://membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "https://membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://membertest.sdkhost.example/passport";


    /**
     * Billing debug bases. There are no US or VN debug fields, so getVerifyDomian uses
     * PD_BILLING_DEBUG_DOMAIN in debug mode for "us", "vn" and any unrecognised area. That shared
     * field is also written on every PDSetBillingDebugUrl call.
     */
    public static String PD_BILLING_DEBUG_DOMAIN = "https://billingtest.sdkhost.example";
    public static String PD_BILLING_TW_DEBUG_DOMAIN = "https://billingtest.sdkhost.example";
    public static String PD_BILLING_SEA_DEBUG_DOMAIN = "https://billingtest.sdkhost.example";
    public static String PD_BILLING_SGP_DEBUG_DOMAIN = "https://billingtest.sdkhost.example";
    public static String PD_BILLING_JP_DEBUG_DOMAIN = "https://billingtest.sdkhost.example";
    public static String PD_BILLING_KR_DEBUG_DOMAIN = "https://billingtest.sdkhost.example";


    /**
     * Payment-plugin debug bases. There is no fallback field, so "th", "as" and any unrecognised
     * area all read the SEA field in getPluginPayDomain. PDSetPaymentPluginDebugUrl overwrites the
     * SEA field on every call.
     */
    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";
    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";
    public static String PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";
    public static String PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";
    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";
    public static String PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";

    public static String PD_AGREEMENT_URL = "https://www.sdkhost.example/legaldoc/agreement.html";
    public static String PD_PRIVACY_URL = "https://www.sdkhost.example/legaldoc/privacy.html";

    ///////////////////////////// 官方线上url
    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "https://member.sdkhost.example/passport";
    /**
     * Online user-center bases, chosen when the debug flag is false. No method in this class
     * writes them, so they keep their initial values unless another class assigns them.
     */
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "https://member.sdkhost.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "https://member.sdkhost.example/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "https://member.sdkhost.example/passport";
    public static String PD_USER_CENTER_TW_ONLINE_DOMAIN = "https://member.sdkhost.example/passport";
    public static String PD_USER_CENTER_ONLINE_DOMAIN = "https://member.sdkhost.example/passport";
    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "https://member.sdkhost.example/passport";
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://member.sdkhost.example/passport";

    /**
     * Activity bases in debug and online pairs. No setter in this class rewrites them. There is no
     * fallback pair, so getActivityURL sends unrecognised areas to the TW fields.
     */
    public static String PD_ACTIVITY_SGP_DEBUG_DOMAIN = "https://activitytest.sdkhost.example/activity";
    public static String PD_ACTIVITY_SGP_ONLINE_DOMAIN = "https://activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_US_DEBUG_DOMAIN = "https://activitytest.sdkhost.example/activity";
    public static String PD_ACTIVITY_US_ONLINE_DOMAIN = "https://activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_SEA_DEBUG_DOMAIN = "https://activitytest.sdkhost.example/activity";
    public static String PD_ACTIVITY_SEA_ONLINE_DOMAIN = "https://activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_VN_DEBUG_DOMAIN = "https://activitytest.sdkhost.example/activity";
    public static String PD_ACTIVITY_VN_ONLINE_DOMAIN = "https://activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_TW_DEBUG_DOMAIN = "https://activitytest.sdkhost.example/activity";
    public static String PD_ACTIVITY_TW_ONLINE_DOMAIN = "https://activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_JP_DEBUG_DOMAIN = "https://activitytest.sdkhost.example/activity";
    public static String PD_ACTIVITY_JP_ONLINE_DOMAIN = "https://activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_KR_DEBUG_DOMAIN = "https://activitytest.sdkhost.example/activity";
    public static String PD_ACTIVITY_KR_ONLINE_DOMAIN = "https://activity.sdkhost.example/activity";
    /**
     * Online account bases, chosen by getAccountDomain when the debug flag is false.
     * PD_ACCOUNT_ONLINE_DOMAIN serves every area code outside the seven recognised ones.
     */
    public static String PD_ACCOUNT_SGP_ONLINE_DOMAIN = "https://account.sdkhost.example/account";
    public static String PD_ACCOUNT_US_ONLINE_DOMAIN = "https://account.sdkhost.example/account";
    public static String PD_ACCOUNT_SEA_ONLINE_DOMAIN = "https://account.sdkhost.example/account";
    public static String PD_ACCOUNT_VN_ONLINE_DOMAIN = "https://account.sdkhost.example/account";
    public static String PD_ACCOUNT_TW_ONLINE_DOMAIN = "https://account.sdkhost.example/account";
    public static String PD_ACCOUNT_ONLINE_DOMAIN = "https://account.sdkhost.example/account";
    public static String PD_ACCOUNT_JP_ONLINE_DOMAIN = "https://account.sdkhost.example/account";
    public static String PD_ACCOUNT_KR_ONLINE_DOMAIN = "https://account.sdkhost.example/account";
    /**
     * Online billing bases, read by getVerifyDomian when the debug flag is false. Only the SGP and
     * fallback fields have ONLINE in their names. The KR, US, JP, SEA, VN and TW online fields are
     * the ones without DEBUG in the name.
     */
    public static String PD_BILLING_SGP_ONLINE_DOMAIN = "https://billing.sdkhost.example";
    public static String PD_BILLING_SEA_DOMAIN = "https://billing.sdkhost.example";
    public static String PD_BILLING_US_DOMAIN = "https://billing.sdkhost.example";
    public static String PD_BILLING_VN_DOMAIN = "https://billing.sdkhost.example";
    public static String PD_BILLING_TW_DOMAIN = "https://billing.sdkhost.example";
    public static String PD_BILLING_ONLINE_DOMAIN = "https://billing.sdkhost.example";
    public static String PD_BILLING_JP_DOMAIN = "https://billing.sdkhost.example";
    public static String PD_BILLING_KR_DOMAIN = "https://billing.sdkhost.example";
    /**
     * Online payment-plugin bases. As with the debug set, there is no fallback field, and "th",
     * "as" and unrecognised areas use the SEA field.
     */
    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_TW_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.sdkhost.example";

    //PD-debug ----set account debug url
    public static void PDSetAccountDebugUrl(String strUrl) {
        //选择账号测试服务器
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            // The area is lowercased before the switch, so "TH" and "th" both land here. "th" maps
            // to the SGP field and "as" to the SEA field. Only the matched field changes: a URL
            // set while the area is "kr" stays in the KR field and has no effect if the area later
            // becomes "jp".
            case "th":
                PD_ACCOUNT_SGP_DEBUG_DOMAIN = strUrl;
                break;
            case "kr":
                PD_ACCOUNT_KR_DEBUG_DOMAIN = strUrl;
                break;
            case "as":
                PD_ACCOUNT_SEA_DEBUG_DOMAIN = strUrl;
                break;
            case "jp":
                PD_ACCOUNT_JP_DEBUG_DOMAIN = strUrl;
                break;
            case "us":
                PD_ACCOUNT_US_DEBUG_DOMAIN = strUrl;
                break;
            case "vn":
                PD_ACCOUNT_VN_DEBUG_DOMAIN = strUrl;
                break;
            case "tw":
                PD_ACCOUNT_TW_DEBUG_DOMAIN = strUrl;
                break;
            // Any code not listed above, including an empty string, rewrites the shared fallback
            // field that getAccountDomain uses for unrecognised areas.
            default:
                PD_ACCOUNT_DEBUG_DOMAIN = strUrl;
                break;
        }
    }

    //PD-debug ----set billing debug url
    public static void PDSetBillingDebugUrl(String domain) {
        // The fallback field is written before the switch, so every call changes it whatever the
        // area. For example, with area "jp" both PD_BILLING_DEBUG_DOMAIN and
        // PD_BILLING_JP_DEBUG_DOMAIN end up holding domain.
        PD_BILLING_DEBUG_DOMAIN = domain;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_BILLING_SGP_DEBUG_DOMAIN = domain;
                break;
            case "kr":
                PD_BILLING_KR_DEBUG_DOMAIN = domain;
                break;
            case "as":
                PD_BILLING_SEA_DEBUG_DOMAIN = domain;
                break;
            case "jp":
                PD_BILLING_JP_DEBUG_DOMAIN = domain;
                break;
            // "us" and "vn" have no billing debug fields of their own. They write the shared
            // field, which is the one getVerifyDomian reads for these two areas in debug mode.
            case "us":
                PD_BILLING_DEBUG_DOMAIN = domain;
                break;
            case "vn":
                PD_BILLING_DEBUG_DOMAIN = domain;
                break;
            case "tw":
                PD_BILLING_TW_DEBUG_DOMAIN = domain;
                break;
            default:
                PD_BILLING_DEBUG_DOMAIN = domain;
                break;
        }
    }

    //PD-debug ----set paytype url
    public static void PDSetPaymentPluginDebugUrl(String strUrl) {
        // The SEA field is written first on every call. For "th", "as" and unrecognised areas the
        // switch writes it again, so only the other four codes end up changing two fields. For
        // example, area "kr" updates both KR and SEA.
        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = strUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = strUrl;
                break;
            case "kr":
                PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = strUrl;
                break;
            case "as":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = strUrl;
                break;
            case "jp":
                PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = strUrl;
                break;
            case "us":
                PD_PAY_PLUGIN_US_DEBUG_DOMAIN = strUrl;
                break;
            case "vn":
                PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = strUrl;
                break;
            case "tw":
                PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = strUrl;
                break;
            default:
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = strUrl;
                break;
        }
    }


    //PD-debug ----set user center debug url
    public static void PDSetUserCenterDebugUrl(String strUrl) {
        // This unconditional write means the fallback user-center field always tracks the last URL
        // passed in. The switch then also updates the field for the current area.
        PD_USER_CENTER_DEBUG_DOMAIN = strUrl;

        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_USER_CENTER_SGP_DEBUG_DOMAIN = strUrl;
                break;
            case "kr":
                PD_USER_CENTER_KR_DEBUG_DOMAIN = strUrl;
                break;
            case "as":
                PD_USER_CENTER_SEA_DEBUG_DOMAIN = strUrl;
                break;
            case "jp":
                PD_USER_CENTER_JP_DEBUG_DOMAIN = strUrl;
                break;
            case "us":
                PD_USER_CENTER_US_DEBUG_DOMAIN = strUrl;
                break;
            case "vn":
                PD_USER_CENTER_VN_DEBUG_DOMAIN = strUrl;
                break;
            case "tw":
                PD_USER_CENTER_TW_DEBUG_DOMAIN = strUrl;
                break;
            default:
                PD_USER_CENTER_DEBUG_DOMAIN = strUrl;
                break;
        }
    }

    //get value by area
    public static String getAccountDomain(String keyUrl) {
        // The result is the base for the area, chosen as debug or online by getPDDebugFlag, then
        // "/" and keyUrl. For example, area "KR" with the debug flag true and keyUrl "x" gives
        // PD_ACCOUNT_KR_DEBUG_DOMAIN + "/x". A null keyUrl is concatenated as the text "null".
        String key = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (key.equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACCOUNT_SGP_DEBUG_DOMAIN + "/" + keyUrl : PD_ACCOUNT_SGP_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACCOUNT_KR_DEBUG_DOMAIN + "/" + keyUrl : PD_ACCOUNT_KR_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACCOUNT_US_DEBUG_DOMAIN + "/" + keyUrl : PD_ACCOUNT_US_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACCOUNT_JP_DEBUG_DOMAIN + "/" + keyUrl : PD_ACCOUNT_JP_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACCOUNT_SEA_DEBUG_DOMAIN + "/" + keyUrl : PD_ACCOUNT_SEA_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("vn")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACCOUNT_VN_DEBUG_DOMAIN + "/" + keyUrl : PD_ACCOUNT_VN_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACCOUNT_TW_DEBUG_DOMAIN + "/" + keyUrl : PD_ACCOUNT_TW_ONLINE_DOMAIN + "/" + keyUrl;
        } else {
            // Unrecognised areas read the two fallback account fields. The fallback debug field is
            // the one PDSetAccountDebugUrl writes when the area is unrecognised.
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACCOUNT_DEBUG_DOMAIN + "/" + keyUrl : PD_ACCOUNT_ONLINE_DOMAIN + "/" + keyUrl;
        }
    }

    //active URL
    public static String getActivityURL(String keyUrlPath) {
        //选择获取活动公告和活动详情url
        String strUrlKey = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        // The URL is built the same way as in getAccountDomain: the area's activity base, "/",
        // then keyUrlPath. For example, area "as" with the debug flag false and path "p" gives
        // PD_ACTIVITY_SEA_ONLINE_DOMAIN + "/p".
        if (strUrlKey.equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACTIVITY_SGP_DEBUG_DOMAIN + "/" + keyUrlPath : PD_ACTIVITY_SGP_ONLINE_DOMAIN + "/" + keyUrlPath;
        } else if (strUrlKey.equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACTIVITY_KR_DEBUG_DOMAIN + "/" + keyUrlPath : PD_ACTIVITY_KR_ONLINE_DOMAIN + "/" + keyUrlPath;
        } else if (strUrlKey.equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACTIVITY_US_DEBUG_DOMAIN + "/" + keyUrlPath : PD_ACTIVITY_US_ONLINE_DOMAIN + "/" + keyUrlPath;
        } else if (strUrlKey.equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACTIVITY_JP_DEBUG_DOMAIN + "/" + keyUrlPath : PD_ACTIVITY_JP_ONLINE_DOMAIN + "/" + keyUrlPath;
        } else if (strUrlKey.equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACTIVITY_SEA_DEBUG_DOMAIN + "/" + keyUrlPath : PD_ACTIVITY_SEA_ONLINE_DOMAIN + "/" + keyUrlPath;
        } else if (strUrlKey.equals("vn")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACTIVITY_VN_DEBUG_DOMAIN + "/" + keyUrlPath : PD_ACTIVITY_VN_ONLINE_DOMAIN + "/" + keyUrlPath;
        } else if (strUrlKey.equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + keyUrlPath : PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + keyUrlPath;
        } else {
            // There is no fallback activity pair, so an unrecognised area returns exactly what
            // "tw" would return.
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + keyUrlPath : PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + keyUrlPath;
        }
    }

    //home page
    public static String getBaseUserWebUrl() {
        // Every branch returns the same pair of literal addresses, so the result depends only on
        // the debug flag. The payment-plugin fields are not consulted, so
        // PDSetPaymentPluginDebugUrl does not change this value.
        String strUrlKey = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strUrlKey.toLowerCase().equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example" : "https://www.sdkhost.example";
        } else if (strUrlKey.toLowerCase().equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example" : "https://www.sdkhost.example";
        } else if (strUrlKey.toLowerCase().equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example" : "https://www.sdkhost.example";
        } else if (strUrlKey.toLowerCase().equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example" : "https://www.sdkhost.example";
        } else if (strUrlKey.toLowerCase().equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example" : "https://www.sdkhost.example";
        } else if (strUrlKey.toLowerCase().equals("vn")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example" : "https://www.sdkhost.example";
        } else if (strUrlKey.toLowerCase().equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example" : "https://www.sdkhost.example";
        } else {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example" : "https://www.sdkhost.example";
        }
    }

    //Payment plugin URL
    public static String getPluginPayDomain(String orderSerial, String keyType, String paySchemeCode) {
        // The URL is base + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial.
        // orderSerial comes last in the path even though it is the first parameter. For example,
        // orderSerial "A1", keyType "t" and paySchemeCode "c" give base + "/payview/t/c/A1".
        String key = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (key.equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial : PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial;
        } else if (key.equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_PAY_PLUGIN_KR_DEBUG_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial : PD_PAY_PLUGIN_KR_ONLINE_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial;
        } else if (key.equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_PAY_PLUGIN_US_DEBUG_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial : PD_PAY_PLUGIN_US_ONLINE_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial;
        } else if (key.equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_PAY_PLUGIN_JP_DEBUG_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial : PD_PAY_PLUGIN_JP_ONLINE_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial;
        } else if (key.equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial : PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial;
        } else if (key.equals("vn")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_PAY_PLUGIN_VN_DEBUG_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial : PD_PAY_PLUGIN_VN_ONLINE_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial;
        } else if (key.equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_PAY_PLUGIN_TW_DEBUG_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial : PD_PAY_PLUGIN_TW_ONLINE_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial;
        } else {
            // Unrecognised areas use the SEA pair, the same as "th" and "as".
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial : PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + keyType + "/" + paySchemeCode + "/" + orderSerial;
        }
    }

    //captcha URL
    public static String getTencentCaptChaWebUrl() {
        // Every branch returns the same pair of literal page addresses, so only the debug flag
        // affects the result. No field or setter in this class changes it.
        String strUrlKey = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strUrlKey.toLowerCase().equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example/html/captcha/index.html" : "https://www.sdkhost.example/html/captcha/index.html";
        } else if (strUrlKey.toLowerCase().equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example/html/captcha/index.html" : "https://www.sdkhost.example/html/captcha/index.html";
        } else if (strUrlKey.toLowerCase().equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example/html/captcha/index.html" : "https://www.sdkhost.example/html/captcha/index.html";
        } else if (strUrlKey.toLowerCase().equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example/html/captcha/index.html" : "https://www.sdkhost.example/html/captcha/index.html";
        } else if (strUrlKey.toLowerCase().equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example/html/captcha/index.html" : "https://www.sdkhost.example/html/captcha/index.html";
        } else if (strUrlKey.toLowerCase().equals("vn")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example/html/captcha/index.html" : "https://www.sdkhost.example/html/captcha/index.html";
        } else if (strUrlKey.toLowerCase().equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example/html/captcha/index.html" : "https://www.sdkhost.example/html/captcha/index.html";
        } else {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.sdkhost.example/html/captcha/index.html" : "https://www.sdkhost.example/html/captcha/index.html";
        }
    }

    //user domain
    public static String getUserCenterDomain() {
        // Returns the bare base with no trailing slash. Callers that append a path must add the
        // separator themselves, or use the overload that takes keyUrl.
        String key = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        if (key.equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_SGP_DEBUG_DOMAIN : PD_USER_CENTER_SGP_ONLINE_DOMAIN;
        } else if (key.equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_KR_DEBUG_DOMAIN : PD_USER_CENTER_KR_ONLINE_DOMAIN;
        } else if (key.equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_US_DEBUG_DOMAIN : PD_USER_CENTER_US_ONLINE_DOMAIN;
        } else if (key.equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_JP_DEBUG_DOMAIN : PD_USER_CENTER_JP_ONLINE_DOMAIN;
        } else if (key.equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_SEA_DEBUG_DOMAIN : PD_USER_CENTER_SEA_ONLINE_DOMAIN;
        } else if (key.equals("vn")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_VN_DEBUG_DOMAIN : PD_USER_CENTER_VN_ONLINE_DOMAIN;
        } else if (key.equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_TW_DEBUG_DOMAIN : PD_USER_CENTER_TW_ONLINE_DOMAIN;
        } else {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_DEBUG_DOMAIN : PD_USER_CENTER_ONLINE_DOMAIN;
        }
    }

    //user domain
    public static String getUserCenterDomain(String keyUrl) {
        // Picks the same base as the no-argument overload, then appends "/" and keyUrl. For
        // example, area "vn" with the debug flag true and keyUrl "u" gives
        // PD_USER_CENTER_VN_DEBUG_DOMAIN + "/u".
        String key = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();

        if (key.equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_SGP_DEBUG_DOMAIN + "/" + keyUrl : PD_USER_CENTER_SGP_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_KR_DEBUG_DOMAIN + "/" + keyUrl : PD_USER_CENTER_KR_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_US_DEBUG_DOMAIN + "/" + keyUrl : PD_USER_CENTER_US_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_JP_DEBUG_DOMAIN + "/" + keyUrl : PD_USER_CENTER_JP_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_SEA_DEBUG_DOMAIN + "/" + keyUrl : PD_USER_CENTER_SEA_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("vn")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_VN_DEBUG_DOMAIN + "/" + keyUrl : PD_USER_CENTER_VN_ONLINE_DOMAIN + "/" + keyUrl;
        } else if (key.equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_TW_DEBUG_DOMAIN + "/" + keyUrl : PD_USER_CENTER_TW_ONLINE_DOMAIN + "/" + keyUrl;
        } else {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_USER_CENTER_DEBUG_DOMAIN + "/" + keyUrl : PD_USER_CENTER_ONLINE_DOMAIN + "/" + keyUrl;
        }
    }

    //billing service URL
    public static String getVerifyDomian(String inf, String path) {
        // The result is the billing base + "/sdk-service/" + inf + "/" + path. For example, inf
        // "a", path "b" and area "tw" with the debug flag false give PD_BILLING_TW_DOMAIN +
        // "/sdk-service/a/b". In debug mode, "us", "vn" and unrecognised areas all share
        // PD_BILLING_DEBUG_DOMAIN.
        String strUrlKey = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (strUrlKey.equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_BILLING_SGP_DEBUG_DOMAIN + "/sdk-service/" + inf + "/" + path : PD_BILLING_SGP_ONLINE_DOMAIN + "/sdk-service/" + inf + "/" + path;
        } else if (strUrlKey.equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_BILLING_KR_DEBUG_DOMAIN + "/sdk-service/" + inf + "/" + path : PD_BILLING_KR_DOMAIN + "/sdk-service/" + inf + "/" + path;
        } else if (strUrlKey.equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + inf + "/" + path : PD_BILLING_US_DOMAIN + "/sdk-service/" + inf + "/" + path;
        } else if (strUrlKey.equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_BILLING_JP_DEBUG_DOMAIN + "/sdk-service/" + inf + "/" + path : PD_BILLING_JP_DOMAIN + "/sdk-service/" + inf + "/" + path;
        } else if (strUrlKey.equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_BILLING_SEA_DEBUG_DOMAIN + "/sdk-service/" + inf + "/" + path : PD_BILLING_SEA_DOMAIN + "/sdk-service/" + inf + "/" + path;
        } else if (strUrlKey.equals("vn")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + inf + "/" + path : PD_BILLING_VN_DOMAIN + "/sdk-service/" + inf + "/" + path;
        } else if (strUrlKey.equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_BILLING_TW_DEBUG_DOMAIN + "/sdk-service/" + inf + "/" + path : PD_BILLING_TW_DOMAIN + "/sdk-service/" + inf + "/" + path;
        } else {
            // Unrecognised areas use the shared debug field or PD_BILLING_ONLINE_DOMAIN, depending
            // on the debug flag.
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ? PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + inf + "/" + path : PD_BILLING_ONLINE_DOMAIN + "/sdk-service/" + inf + "/" + path;
        }
    }

    /**
     * Every branch, in debug and online mode alike, returns the same literal key, so the result
     * does not vary with area or flag. There is no "vn" branch; "vn" falls through to the else and
     * gets the same value.
     */
    public static String getprofilekey() {
        String key = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (key.equals("th")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    //app配置测试版key
                    "profile.obvanix" :
                    //app配置线上版key
                    "profile.obvanix";
        } else if (key.equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    //app配置测试版key
                    "profile.obvanix" :
                    //app配置线上版key
                    "profile.obvanix";
        } else if (key.equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    //app配置测试版key
                    "profile.obvanix" :
                    //app配置线上版key
                    "profile.obvanix";
        } else if (key.equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    //app配置测试版key
                    "profile.obvanix" :
                    //app配置线上版key
                    "profile.obvanix";
        } else if (key.equals("as")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    //app配置测试版key
                    "profile.obvanix" :
                    //app配置线上版key
                    "profile.obvanix";
        } else if (key.equals("tw")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    //app配置测试版key
                    "profile.obvanix" :
                    //app配置线上版key
                    "profile.obvanix";
        } else {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    //app配置测试版key
                    "profile.obvanix" :
                    //app配置线上版key
                    "profile.obvanix";
        }
    }
}
