/*
 * Maps an area code and a debug flag, both read from PDAppInfoUtils on every call, to the server
 * base URLs for account, user-center, billing, payment-plugin and activity requests, and to fixed
 * web and captcha pages. Each getter lower-cases the area, tests it against "th", "kr", "us",
 * "jp", "as", "vn" and "tw", and sends any other code to a fallback branch; the debug flag then
 * picks the DEBUG field or the online field of that area. All base URLs live in public static
 * mutable fields shared by the whole process. The four PDSet…DebugUrl methods overwrite only debug
 * fields, and which one they write depends on the area at that moment, so the area should be set
 * before they are called.
 */
package com.obvanix.utils.sugarfunglobal.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

/**
 * 服务器地址配置
 */
public class PDHttpContants {
    /**
     * Debug base for account requests in area "th"; getAccountDomain appends "/" and a path to it,
     * so a trailing slash here would put "//" into every account URL. PDSetAccountDebugUrl
     * replaces it while the area is "th".
     */
    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "https://global-accounttest.sdkhost.example/account";    //测试服务器域名
    public static String PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://global-accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://global-accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://us-accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_VN_DEBUG_DOMAIN = "https://global-accounttest.sdkhost.example/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://global-accounttest.sdkhost.example/account";
    /**
     * Fallback account debug base: getAccountDomain uses it for any area code outside the seven
     * listed ones, and the default branch of PDSetAccountDebugUrl writes it.
     */
    public static String PD_ACCOUNT_DEBUG_DOMAIN = "https://global-accounttest.sdkhost.example/account";    //测试服务器域名
    public static String PD_ACCOUNT_SEA_DEBUG_DOMAIN = "https://global-accounttest.sdkhost.example/account";

    /**
     * User-center debug bases per area; getUserCenterDomain returns them bare or with "/" + host
     * appended. The field without an area tag serves unlisted area codes.
     */
    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "https://global-membertest.sdkhost.example/passport";    //测试服务器域名
    public static String PD_USER_CENTER_DEBUG_DOMAIN = "https://global-membertest.sdkhost.example/passport";    //测试服务器域名
    public static String PD_USER_CENTER_TW_DEBUG_DOMAIN = "https://global-membertest.sdkhost.example/passport";    //测试服务器域名
    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "https://global-membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://global-membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "https://global-membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "https://us-membertest.sdkhost.example/passport";
    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "https://global-membertest.sdkhost.example/passport";

    /**
     * Billing debug bases. PD_BILLING_DEBUG_DOMAIN is more than the fallback: getVerifyDomian also
     * reads it in debug mode for "jp" and "vn", which have no billing debug field of their own.
     */
    public static String PD_BILLING_DEBUG_DOMAIN = "https://sea-billingtest.sdkhost.example";    //测试服务器域名
    public static String PD_BILLING_TW_DEBUG_DOMAIN = "https://sea-billingtest.sdkhost.example";    //测试服务器域名
    public static String PD_BILLING_SEA_DEBUG_DOMAIN = "https://sea-billingtest.sdkhost.example";
    public static String PD_BILLING_KR_DEBUG_DOMAIN = "https://sea-billingtest.sdkhost.example";
    public static String PD_BILLING_US_DEBUG_DOMAIN = "https://us-billingtest.sdkhost.example";
    public static String PD_BILLING_SGP_DEBUG_DOMAIN = "https://sea-billingtest.sdkhost.example";    //测试服务器域名

    /**
     * Payment-plugin debug bases; getPluginPayDomain serves "th", "as" and every unlisted area
     * from the SEA field, so this group has no SGP field and no area-less fallback field.
     */
    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";    //测试服务器域名
    public static String PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";
    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";
    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN = "https://qa-us.sdkhost.example";
    public static String PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";
    public static String PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "https://qa-www.sdkhost.example";    //测试服务器域名

    /**
     * Fixed pages that depend on neither the area nor the debug flag; no method in this class
     * reads or changes them.
     */
    public static String PD_AGREEMENT_URL = "https://www.sdkhost.example/legaldoc/agreement.html";    //用户协议h5
    public static String PD_PRIVACY_URL = "https://www.sdkhost.example/legaldoc/privacy.html";    //隐私政策h5


    /**
     * Online user-center bases, chosen when getPDDebugFlag() is false. No method in this class
     * assigns them, so they keep these values unless outside code writes the public fields.
     */
    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "https://global-member.sdkhost.example/passport";
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://global-member.sdkhost.example/passport";
    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "https://global-member.sdkhost.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "https://global-member.sdkhost.example/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "https://global-member.sdkhost.example/passport";
    public static String PD_USER_CENTER_TW_ONLINE_DOMAIN = "https://global-member.sdkhost.example/passport";
    public static String PD_USER_CENTER_ONLINE_DOMAIN = "https://global-member.sdkhost.example/passport";
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "https://us-member.sdkhost.example/passport";

    /**
     * Activity bases, a debug and an online field per area; getActivityURL picks one of each pair
     * by the debug flag. There is no area-less pair.
     */
    public static String PD_ACTIVITY_SGP_DEBUG_DOMAIN = "https://sea-activitytest.sdkhost.example/activity";    //测试服务器域名
    public static String PD_ACTIVITY_SGP_ONLINE_DOMAIN = "https://sea-activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_KR_DEBUG_DOMAIN = "https://sea-activitytest.sdkhost.example/activity";    //测试服务器域名
    public static String PD_ACTIVITY_KR_ONLINE_DOMAIN = "https://sea-activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_US_DEBUG_DOMAIN = "https://us-activitytest.sdkhost.example/activity";    //测试服务器域名
    public static String PD_ACTIVITY_US_ONLINE_DOMAIN = "https://us-activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_JP_DEBUG_DOMAIN = "https://sea-activitytest.sdkhost.example/activity";    //测试服务器域名
    public static String PD_ACTIVITY_JP_ONLINE_DOMAIN = "https://sea-activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_SEA_DEBUG_DOMAIN = "https://sea-activitytest.sdkhost.example/activity";    //测试服务器域名
    public static String PD_ACTIVITY_SEA_ONLINE_DOMAIN = "https://sea-activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_VN_DEBUG_DOMAIN = "https://sea-activitytest.sdkhost.example/activity";    //测试服务器域名
    public static String PD_ACTIVITY_VN_ONLINE_DOMAIN = "https://sea-activity.sdkhost.example/activity";
    public static String PD_ACTIVITY_TW_DEBUG_DOMAIN = "https://sea-activitytest.sdkhost.example/activity";    //测试服务器域名
    public static String PD_ACTIVITY_TW_ONLINE_DOMAIN = "https://sea-activity.sdkhost.example/activity";

    /**
     * Online account bases that getAccountDomain reads when the debug flag is off; the
     * PD_ACCOUNT_ONLINE_DOMAIN field covers unlisted area codes.
     */
    public static String PD_ACCOUNT_SGP_ONLINE_DOMAIN = "https://global-account.sdkhost.example/account";
    public static String PD_ACCOUNT_KR_ONLINE_DOMAIN = "https://global-account.sdkhost.example/account";
    public static String PD_ACCOUNT_US_ONLINE_DOMAIN = "https://us-account.sdkhost.example/account";
    public static String PD_ACCOUNT_JP_ONLINE_DOMAIN = "https://global-account.sdkhost.example/account";
    public static String PD_ACCOUNT_SEA_ONLINE_DOMAIN = "https://global-account.sdkhost.example/account";
    public static String PD_ACCOUNT_VN_ONLINE_DOMAIN = "https://global-account.sdkhost.example/account";
    public static String PD_ACCOUNT_TW_ONLINE_DOMAIN = "https://global-account.sdkhost.example/account";
    public static String PD_ACCOUNT_ONLINE_DOMAIN = "https://global-account.sdkhost.example/account";

    /**
     * Online billing bases. Apart from the SGP and area-less fields their names lack the ONLINE
     * tag, but getVerifyDomian reads them in its non-debug branches just the same.
     */
    public static String PD_BILLING_SGP_ONLINE_DOMAIN = "https://sea-billing.sdkhost.example";
    public static String PD_BILLING_SEA_DOMAIN = "https://sea-billing.sdkhost.example";
    public static String PD_BILLING_KR_DOMAIN = "https://sea-billing.sdkhost.example";
    public static String PD_BILLING_US_DOMAIN = "https://us-billing.sdkhost.example";
    public static String PD_BILLING_JP_DOMAIN = "https://sea-billing.sdkhost.example";
    public static String PD_BILLING_VN_DOMAIN = "https://sea-billing.sdkhost.example";
    public static String PD_BILLING_TW_DOMAIN = "https://sea-billing.sdkhost.example";
    public static String PD_BILLING_ONLINE_DOMAIN = "https://sea-billing.sdkhost.example";

    /**
     * Online payment-plugin bases for getPluginPayDomain; "th" and unlisted areas share the SEA
     * value.
     */
    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://us.sdkhost.example";
    public static String PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://www.sdkhost.example";
    public static String PD_PAY_PLUGIN_TW_ONLINE_DOMAIN = "https://www.sdkhost.example";


    /**
     * 设置调试服务器域名
     *
     * @param debugUrl 调试服务器域名
     */

    public static void PDSetAccountDebugUrl(String debugUrl) {
        // The area is read when this runs, so the override lands in the field of the current area;
        // changing the area later leaves it in another area's field. Example: area "KR"
        // lower-cases to "kr", the URL goes into PD_ACCOUNT_KR_DEBUG_DOMAIN, and getAccountDomain
        // returns it only while the area is "kr" and the debug flag is on. No online field is
        // touched, so an override has no effect with the debug flag off. A null debugUrl is stored
        // as is and later concatenated as the text "null".
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            // "th" is stored in the SGP-named field, which is the field the "th" branch of
            // getAccountDomain reads.
            case "th":
                PD_ACCOUNT_SGP_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PD_ACCOUNT_KR_DEBUG_DOMAIN = debugUrl;
                break;
            // "as" maps to the SEA-named field here and in getAccountDomain.
            case "as":
                PD_ACCOUNT_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PD_ACCOUNT_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PD_ACCOUNT_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PD_ACCOUNT_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PD_ACCOUNT_TW_DEBUG_DOMAIN = debugUrl;
                break;
            // Any other code, an empty string included, writes the fallback field that
            // getAccountDomain reads for those same codes.
            default:
                PD_ACCOUNT_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * Unlike the account setter, this writes PD_BILLING_DEBUG_DOMAIN before the switch, whatever
     * the area, so the shared billing debug base changes on every call as well as the area's own
     * field.
     */
    public static void PDSetBillingDebugUrl(String debugUrl) {
        PD_BILLING_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_BILLING_SGP_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PD_BILLING_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PD_BILLING_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            // For "jp" and "vn" the switch writes the general field a second time; getVerifyDomian
            // reads that field for these two areas in debug mode, so the override still reaches
            // them.
            case "jp":
                PD_BILLING_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PD_BILLING_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PD_BILLING_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PD_BILLING_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PD_BILLING_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN is written first, whatever the area. getPluginPayDomain
     * serves "th", "as" and unlisted areas from that field, so all three see the new URL after any
     * call. Example: area "vn" updates both the SEA and the VN field.
     */
    public static void PDSetPaymentPluginDebugUrl(String debugUrl) {
        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            // "th" writes the SEA field, the same field the "th" branch of getPluginPayDomain
            // reads.
            case "th":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PD_PAY_PLUGIN_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * The area-less user-center debug field is written up front, so unlisted area codes also get
     * the new URL when the current area is one of the listed codes, as with billing.
     */
    public static void PDSetUserCenterDebugUrl(String debugUrl) {
        PD_USER_CENTER_DEBUG_DOMAIN = debugUrl;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_USER_CENTER_SGP_DEBUG_DOMAIN = debugUrl;
                break;
            case "kr":
                PD_USER_CENTER_KR_DEBUG_DOMAIN = debugUrl;
                break;
            case "as":
                PD_USER_CENTER_SEA_DEBUG_DOMAIN = debugUrl;
                break;
            case "jp":
                PD_USER_CENTER_JP_DEBUG_DOMAIN = debugUrl;
                break;
            case "us":
                PD_USER_CENTER_US_DEBUG_DOMAIN = debugUrl;
                break;
            case "vn":
                PD_USER_CENTER_VN_DEBUG_DOMAIN = debugUrl;
                break;
            case "tw":
                PD_USER_CENTER_TW_DEBUG_DOMAIN = debugUrl;
                break;
            default:
                PD_USER_CENTER_DEBUG_DOMAIN = debugUrl;
                break;
        }
    }

    /**
     * Builds base + "/" + host for account requests. Each branch calls getPDDoMainArea() again and
     * lower-cases it, so that value must be non-null and the match ignores case. Example: area
     * "TW", debug flag on, host "login" gives PD_ACCOUNT_TW_DEBUG_DOMAIN followed by "/login".
     * host is appended as given, with no encoding and no check for a leading slash; a null host
     * becomes the text "null".
     */
    public static String getAccountDomain(String host) {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            // The debug flag is read at each call, so switching it at runtime changes the URL on
            // the next call.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_SGP_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACCOUNT_SGP_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_KR_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACCOUNT_KR_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_US_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACCOUNT_US_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_JP_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACCOUNT_JP_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_SEA_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACCOUNT_SEA_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_VN_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACCOUNT_VN_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_TW_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACCOUNT_TW_ONLINE_DOMAIN + "/" + host;
        } else {
            // Unlisted codes, such as "sg" or an empty string, fall back to the area-less account
            // fields.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACCOUNT_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACCOUNT_ONLINE_DOMAIN + "/" + host;
        }
    }

    /**
     * Same selection and "/" + host joining as getAccountDomain, over the activity fields; "th"
     * reads the SGP pair and "as" the SEA pair.
     */
    public static String getActivityURL(String host) {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_SGP_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACTIVITY_SGP_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_KR_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACTIVITY_KR_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_US_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACTIVITY_US_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_JP_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACTIVITY_JP_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_SEA_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACTIVITY_SEA_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_VN_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACTIVITY_VN_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + host;
        } else {
            // Unlisted codes use the TW activity pair, since the activity group has no area-less
            // field.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + host;
            }
            return PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + host;
        }
    }

    /**
     * Returns a web root with no trailing slash: "us" gets its own host, every other code the
     * shared one, and the debug flag picks the qa-prefixed variant. It reads no field, so the
     * PDSet…DebugUrl overrides do not affect it.
     */
    public static String getBaseUserWebUrl() {
        // The area is lower-cased once here; the toLowerCase() calls in the tests below return the
        // same string again.
        String area = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (area.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example";
            }
            return "https://www.sdkhost.example";
        } else if (area.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example";
            }
            return "https://www.sdkhost.example";
        } else if (area.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-us.sdkhost.example";
            }
            return "https://us.sdkhost.example";
        } else if (area.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example";
            }
            return "https://www.sdkhost.example";
        } else if (area.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example";
            }
            return "https://www.sdkhost.example";
        } else if (area.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example";
            }
            return "https://www.sdkhost.example";
        } else if (area.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example";
            }
            return "https://www.sdkhost.example";
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example";
            }
            return "https://www.sdkhost.example";
        }
    }

    /**
     * Builds base + "/payview/" + uid + "/" + orderId + "/" + host, in that fixed order and
     * without encoding, so a value containing "/" adds path segments. Example: area "jp", debug
     * off, uid "42", orderId "A7", host "pay" gives PD_PAY_PLUGIN_JP_ONLINE_DOMAIN +
     * "/payview/42/A7/pay". A null argument is concatenated as the text "null".
     */
    public static String getPluginPayDomain(String host, String uid, String orderId) {
        // "th" reads the SEA pair here, unlike getAccountDomain, which sends "th" to SGP fields.
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
            }
            return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_KR_DEBUG_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
            }
            return PD_PAY_PLUGIN_KR_ONLINE_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_US_DEBUG_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
            }
            return PD_PAY_PLUGIN_US_ONLINE_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_JP_DEBUG_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
            }
            return PD_PAY_PLUGIN_JP_ONLINE_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
            }
            return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_VN_DEBUG_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
            }
            return PD_PAY_PLUGIN_VN_ONLINE_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_PAY_PLUGIN_TW_DEBUG_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
            }
            return PD_PAY_PLUGIN_TW_ONLINE_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // Unlisted codes also use the SEA pair, as in the setter's default branch.
                return PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
            }
            return PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview" + "/" + uid + "/" + orderId + "/" + host;
        }
    }

    /**
     * Returns the captcha page under /html/captcha/index.html on the same host getBaseUserWebUrl
     * returns for each area and flag. It reads no field, so debug overrides leave it unchanged.
     */
    public static String getTencentCaptChaWebUrl() {
        String area = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        // As in getBaseUserWebUrl, "us" is the only code that yields a different host.
        if (area.toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example/html/captcha/index.html";
            }
            return "https://www.sdkhost.example/html/captcha/index.html";
        } else if (area.toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example/html/captcha/index.html";
            }
            return "https://www.sdkhost.example/html/captcha/index.html";
        } else if (area.toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-us.sdkhost.example/html/captcha/index.html";
            }
            return "https://us.sdkhost.example/html/captcha/index.html";
        } else if (area.toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example/html/captcha/index.html";
            }
            return "https://www.sdkhost.example/html/captcha/index.html";
        } else if (area.toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example/html/captcha/index.html";
            }
            return "https://www.sdkhost.example/html/captcha/index.html";
        } else if (area.toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example/html/captcha/index.html";
            }
            return "https://www.sdkhost.example/html/captcha/index.html";
        } else if (area.toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example/html/captcha/index.html";
            }
            return "https://www.sdkhost.example/html/captcha/index.html";
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "https://qa-www.sdkhost.example/html/captcha/index.html";
            }
            return "https://www.sdkhost.example/html/captcha/index.html";
        }
    }

    /**
     * Returns the bare user-center base, with no trailing slash, for callers that build their own
     * paths; the overload below makes the same choice and appends "/" + host. A field set to null
     * by the setter is returned as null here.
     */
    public static String getUserCenterDomain() {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SGP_DEBUG_DOMAIN;
            }
            return PD_USER_CENTER_SGP_ONLINE_DOMAIN;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_KR_DEBUG_DOMAIN;
            }
            return PD_USER_CENTER_KR_ONLINE_DOMAIN;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_US_DEBUG_DOMAIN;
            }
            return PD_USER_CENTER_US_ONLINE_DOMAIN;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_JP_DEBUG_DOMAIN;
            }
            return PD_USER_CENTER_JP_ONLINE_DOMAIN;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SEA_DEBUG_DOMAIN;
            }
            return PD_USER_CENTER_SEA_ONLINE_DOMAIN;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_VN_DEBUG_DOMAIN;
            }
            return PD_USER_CENTER_VN_ONLINE_DOMAIN;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_TW_DEBUG_DOMAIN;
            }
            return PD_USER_CENTER_TW_ONLINE_DOMAIN;
        } else {
            // Unlisted codes get the area-less fields, which PDSetUserCenterDebugUrl writes on
            // every call.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_DEBUG_DOMAIN;
            }
            return PD_USER_CENTER_ONLINE_DOMAIN;
        }
    }

    /**
     * Example: area "as", debug flag on, host "profile" gives PD_USER_CENTER_SEA_DEBUG_DOMAIN +
     * "/profile". As in getAccountDomain, "as" maps to SEA fields and "th" to SGP fields.
     */
    public static String getUserCenterDomain(String host) {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SGP_DEBUG_DOMAIN + "/" + host;
            }
            return PD_USER_CENTER_SGP_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_KR_DEBUG_DOMAIN + "/" + host;
            }
            return PD_USER_CENTER_KR_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_US_DEBUG_DOMAIN + "/" + host;
            }
            return PD_USER_CENTER_US_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_JP_DEBUG_DOMAIN + "/" + host;
            }
            return PD_USER_CENTER_JP_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_SEA_DEBUG_DOMAIN + "/" + host;
            }
            return PD_USER_CENTER_SEA_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_VN_DEBUG_DOMAIN + "/" + host;
            }
            return PD_USER_CENTER_VN_ONLINE_DOMAIN + "/" + host;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_TW_DEBUG_DOMAIN + "/" + host;
            }
            return PD_USER_CENTER_TW_ONLINE_DOMAIN + "/" + host;
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_USER_CENTER_DEBUG_DOMAIN + "/" + host;
            }
            return PD_USER_CENTER_ONLINE_DOMAIN + "/" + host;
        }
    }

    /**
     * Builds billing base + "/sdk-service/" + aid + "/" + type. In debug mode "jp", "vn" and
     * unlisted codes share PD_BILLING_DEBUG_DOMAIN, while their online branches read separate
     * fields (JP, VN and the area-less ONLINE field). Example: area "kr", debug off, aid "1001",
     * type "receipt" gives PD_BILLING_KR_DOMAIN + "/sdk-service/1001/receipt".
     */
    public static String getVerifyDomian(String aid, String type) {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_SGP_DEBUG_DOMAIN + "/sdk-service/" + aid + "/" + type;
            }
            return PD_BILLING_SGP_ONLINE_DOMAIN + "/sdk-service/" + aid + "/" + type;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_KR_DEBUG_DOMAIN + "/sdk-service/" + aid + "/" + type;
            }
            return PD_BILLING_KR_DOMAIN + "/sdk-service/" + aid + "/" + type;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_US_DEBUG_DOMAIN + "/sdk-service/" + aid + "/" + type;
            }
            return PD_BILLING_US_DOMAIN + "/sdk-service/" + aid + "/" + type;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // Reads the general debug field, the one PDSetBillingDebugUrl writes for "jp".
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + aid + "/" + type;
            }
            return PD_BILLING_JP_DOMAIN + "/sdk-service/" + aid + "/" + type;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_SEA_DEBUG_DOMAIN + "/sdk-service/" + aid + "/" + type;
            }
            return PD_BILLING_SEA_DOMAIN + "/sdk-service/" + aid + "/" + type;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                // "vn" likewise reads the general debug field, matching the setter's "vn" branch.
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + aid + "/" + type;
            }
            return PD_BILLING_VN_DOMAIN + "/sdk-service/" + aid + "/" + type;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_TW_DEBUG_DOMAIN + "/sdk-service/" + aid + "/" + type;
            }
            return PD_BILLING_TW_DOMAIN + "/sdk-service/" + aid + "/" + type;
        } else {
            // Unlisted codes read the same general debug field that PDSetBillingDebugUrl writes
            // before its switch.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + aid + "/" + type;
            }
            return PD_BILLING_ONLINE_DOMAIN + "/sdk-service/" + aid + "/" + type;
        }
    }

    /**
     * Returns a key string chosen only by area: "tw" gets the second key, every other value gets
     * the first. Both sides of each debug test return the same string, so the debug flag changes
     * nothing here. "vn" has no branch of its own and falls to the else, which returns the first
     * key.
     */
    public static String getprofilekey() {
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "profile.obvanix";
            }
            return "profile.obvanix";
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "profile.obvanix";
            }
            return "profile.obvanix";
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "profile.obvanix";
            }
            return "profile.obvanix";
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "profile.obvanix";
            }
            return "profile.obvanix";
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "profile.obvanix";
            }
            return "profile.obvanix";
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            // The only branch that returns the second key.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "profile.game-beans";
            }
            return "profile.game-beans";
        } else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                return "profile.obvanix";
            }
            return "profile.obvanix";
        }
    }
}
