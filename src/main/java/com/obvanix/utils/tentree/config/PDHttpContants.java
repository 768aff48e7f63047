/*
 * Resolves base URLs for accounts, user center, billing checks, the payment web page, activities,
 * the common web site and the captcha page from the area and debug flag PDAppInfoUtils reports at
 * call time. Each resolver lowercases the area, tests th, kr, us, jp, as, vn and tw in turn with a
 * fallback for anything else, picks the debug or online base, and joins the caller's path with
 * "/". Most bases are public static mutable fields shared process-wide; the PDSet...DebugUrl
 * methods overwrite the debug field for the area current when they run, so they must be called
 * before resolving. Web-site and captcha hosts are literals no setter changes.
 */
package com.obvanix.utils.tentree.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

/**
 * Only static fields and methods, so no instance is ever needed. The resolvers read the fields
 * when they are called rather than caching them, so any reassignment, whether through a setter or
 * directly on the public field, is seen by the next resolver call in any thread that observes the
 * write.
 */
public class PDHttpContants {
    public static String strActivity = null;

    public static String PD_PAY_PLUGIN_ONLINE_DOMAIN = "http://account.partner-two.example:9080";
    public static String PD_PAY_PLUGIN_SGP_ONLINE_DOMAIN = "http://sgp-account.partner-two.example:9080";
    public static String PD_PAY_PLUGIN_DEBUG_DOMAIN = "http://sea.publisher-three.example/payview/index.html";
    public static String PD_PAY_PLUGIN_SGP_DEBUG_DOMAIN = "http://sea.publisher-three.example/payview/index.html";
    /**
     * Debug account bases read by getAccountDomain in debug mode: area th reads the SGP field, as
     * reads SEA, kr, jp, tw, us and vn read their own field, and every other area reads
     * PD_ACCOUNT_DEBUG_DOMAIN. No trailing slash is stored, because the resolver inserts one
     * before the path.
     */
    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "http://sgp-accounttest.partner-two.example:9080/account";
    public static String PD_ACCOUNT_SEA_DEBUG_DOMAIN = "http://sea-accounttest.publisher-three.example:9080/account";
    public static String PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://accounttest.studio-one.example/account";
    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://accounttest.studio-one.example/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://accounttest.studio-one.example/account";
    public static String PD_ACCOUNT_DEBUG_DOMAIN = "https://accounttest.studio-one.example/account";
    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://us-accounttest.studio-one.example/account";
    /**
     * Debug user-center bases used by both getUserCenterDomain overloads; the mapping is th to
     * SGP, as to SEA, kr, tw, jp, us and vn to their own field, and PD_USER_CENTER_DEBUG_DOMAIN
     * for any other area.
     */
    public static String PD_USER_CENTER_DEBUG_DOMAIN = "https://membertest.studio-one.example/passport";
    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "http://sgp-accounttest.partner-two.example:9080/passport";
    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "http://sea-accounttest.publisher-three.example:9080/passport";
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://membertest.studio-one.example/passport";
    public static String PD_USER_CENTER_TW_DEBUG_DOMAIN = "https://membertest.studio-one.example/passport";
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "https://membertest.studio-one.example/passport";
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "https://us-membertest.studio-one.example/passport";
    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "http://vn-accounttest.publisher-three.example:9080/passport";
    public static String PD_ACCOUNT_VN_DEBUG_DOMAIN = "http://vn-accounttest.publisher-three.example:9080/account";
    public static String PD_BILLING_SEA_DEBUG_DOMAIN = "https://billingtest.studio-one.example";


    /**
     * In debug mode getVerifyDomian reads this single field for kr, us, jp, as, vn, tw and the
     * fallback; only th goes to PD_BILLING_SGP_DEBUG_DOMAIN instead. PDSetBillingDebugUrl writes
     * this field on every call for that reason.
     */
    public static String PD_BILLING_DEBUG_DOMAIN = "https://billingtest.studio-one.example";

    public static String PD_BILLING_KR_DEBUG_DOMAIN = "https://billingtest.studio-one.example";
    public static String PD_BILLING_JP_DEBUG_DOMAIN = "https://billingtest.studio-one.example";
    public static String PD_BILLING_TW_DEBUG_DOMAIN = "https://billingtest.studio-one.example";
    public static String PD_BILLING_US_DEBUG_DOMAIN = "https://billingtest.studio-one.example";
    /**
     * Debug bases for the payment web page built by getPluginPayDomain. The SEA field serves three
     * cases there: area th, area as and any area that matches none of the listed codes.
     */
    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "http://qa-sea.publisher-three.example";
    public static String PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "http://qa-vn.publisher-three.example";
    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = "https://qa-www.studio-one.example";
    public static String PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.studio-one-kr.example";
    public static String PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "https://qa-www.studio-one.example";
    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN = "https://qa-www.studio-one.example";
    public static String PD_AGREEMENT_URL = "https://www.studio-one.example/legaldoc/agreement.html";//用户协议
    public static String PD_PRIVACY_URL = "https://www.studio-one.example/legaldoc/privacy.html";//隐私协议

    /**
     * Release user-center bases, chosen with the same area mapping as the debug set above when the
     * debug flag is false.
     */
    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "http://sgp-member.partner-two.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "http://sea-member.publisher-three.example/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "http://vn-member.publisher-three.example/passport";
    public static String PD_USER_CENTER_ONLINE_DOMAIN = "https://member.studio-one.example/passport";

    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "https://member.studio-one.example/passport";
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://member.studio-one.example/passport";
    public static String PD_USER_CENTER_TW_ONLINE_DOMAIN = "https://member.studio-one.example/passport";
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "https://us-member.studio-one.example/passport";

    /**
     * Overrides the debug account base for the area current at the time of the call. The area is
     * read once here, so if it changes afterwards, getAccountDomain looks at a different field and
     * the override no longer applies.
     */
    public static void PDSetAccountDebugUrl(String url) {
        // Lowercasing makes the match case-insensitive, so "KR" and "kr" both reach the kr case.
        // The area must not be null, since toLowerCase is called on it directly.
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                // th writes the SGP field because that is the field getAccountDomain reads for th.
                PD_ACCOUNT_SGP_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_ACCOUNT_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                //东南亚 SEA: 使用SEA
                PD_ACCOUNT_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_ACCOUNT_JP_DEBUG_DOMAIN = url;
                break;
            case "us":
                PD_ACCOUNT_US_DEBUG_DOMAIN = url;
                break;
            case "vn":
                PD_ACCOUNT_VN_DEBUG_DOMAIN = url;
                break;
            case "tw":
                PD_ACCOUNT_TW_DEBUG_DOMAIN = url;
                break;
            // Every area that is not one of the seven codes shares PD_ACCOUNT_DEBUG_DOMAIN, so one
            // override here covers all such areas at once.
            default:
                PD_ACCOUNT_DEBUG_DOMAIN = url;
                break;
        }
    }

    /**
     * Overrides debug billing bases. The first, unconditional write is what getVerifyDomian
     * actually reads in debug mode for every area except th, so that line alone redirects billing
     * checks for kr, us, jp, as, vn, tw and unknown areas.
     */
    public static void PDSetBillingDebugUrl(String url) {
        // Written before the switch so the shared debug billing base changes whatever the area;
        // for area kr this call sets both this field and PD_BILLING_KR_DEBUG_DOMAIN.
        PD_BILLING_DEBUG_DOMAIN = url;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_BILLING_SEA_DOMAIN = url;
                break;
            case "kr":
                PD_BILLING_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                //东南亚 SEA: 使用SEA
                PD_BILLING_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_BILLING_JP_DEBUG_DOMAIN = url;
                break;
            case "us":
                PD_BILLING_US_DEBUG_DOMAIN = url;
                break;
            case "vn":
                PD_BILLING_VN_DOMAIN = url;
                break;
            case "tw":
                PD_BILLING_TW_DEBUG_DOMAIN = url;
                break;
            default:
                PD_BILLING_DEBUG_DOMAIN = url;
                break;
        }
    }

    /**
     * Overrides the debug base for the payment web page. getPluginPayDomain reads the field chosen
     * here only while the debug flag is true.
     */
    public static void PDSetPaymentPluginDebugUrl(String url) {
        // The SEA debug field is written before the switch because getPluginPayDomain reads it for
        // th, as and unknown areas; for example, with area kr this call sets both the SEA and KR
        // debug fields, so a later switch to area th still finds the overridden base.
        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                //东南亚 SEA: 使用SEA
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = url;
                break;
            case "us":
                PD_PAY_PLUGIN_US_DEBUG_DOMAIN = url;
                break;
            case "vn":
                PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = url;
                break;
            case "tw":
                PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = url;
                break;
            // Unknown areas write the SEA field again, which is the field getPluginPayDomain falls
            // back to.
            default:
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
                break;
        }
    }

    /**
     * Overrides the debug user-center base seen by both getUserCenterDomain overloads.
     */
    public static void PDSetUserCenterDebugUrl(String url) {
        // The fallback field is written on every call, so areas outside the seven codes always
        // pick up the override; with area jp, for instance, both this field and the JP field end
        // up holding url.
        PD_USER_CENTER_DEBUG_DOMAIN = url;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase()) {
            case "th":
                // th maps to the SGP field, as in the user-center resolvers.
                PD_USER_CENTER_SGP_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_USER_CENTER_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                //东南亚 SEA: 使用SEA
                PD_USER_CENTER_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_USER_CENTER_JP_DEBUG_DOMAIN = url;
                break;
            case "us":
                PD_USER_CENTER_US_DEBUG_DOMAIN = url;
                break;
            case "vn":
                PD_USER_CENTER_VN_DEBUG_DOMAIN = url;
                break;
            case "tw":
                PD_USER_CENTER_TW_DEBUG_DOMAIN = url;
                break;
            default:
                PD_USER_CENTER_DEBUG_DOMAIN = url;
                break;
        }
    }

    /**
     * Activity bases read by getActivityURL: th uses SGP, as uses SEA, and vn, jp, kr, tw and us
     * use their own pair. No setter in this class writes them, so they change only through direct
     * assignment.
     */
    public static String PD_ACTIVITY_SGP_DEBUG_DOMAIN = "http://activitytest.partner-two.example:9181/activity";
    public static String PD_ACTIVITY_SGP_ONLINE_DOMAIN = "http://activity.partner-two.example/activity";
    public static String PD_ACTIVITY_SEA_DEBUG_DOMAIN = "http://sea-activitytest.publisher-three.example:9181/activity";
    public static String PD_ACTIVITY_SEA_ONLINE_DOMAIN = "http://sea-activity.publisher-three.example/activity";
    public static String PD_ACTIVITY_VN_DEBUG_DOMAIN = "http://vn-activitytest.publisher-three.example:9181/activity";
    public static String PD_ACTIVITY_VN_ONLINE_DOMAIN = "http://vn-activity.publisher-three.example/activity";
    public static String PD_ACTIVITY_JP_DEBUG_DOMAIN = "https://activitytest.studio-one.example/activity";
    public static String PD_ACTIVITY_JP_ONLINE_DOMAIN = "https://sea-activity.studio-one.example/activity";

    public static String PD_ACTIVITY_KR_DEBUG_DOMAIN = "https://activitytest.studio-one.example/activity";
    public static String PD_ACTIVITY_KR_ONLINE_DOMAIN = "https://sea-activity.studio-one.example/activity";

    /**
     * The TW pair is also the fallback for any unmatched area in getActivityURL.
     */
    public static String PD_ACTIVITY_TW_DEBUG_DOMAIN = "https://activitytest.studio-one.example/activity";
    public static String PD_ACTIVITY_TW_ONLINE_DOMAIN = "https://activity.studio-one.example/activity";

    public static String PD_ACTIVITY_US_DEBUG_DOMAIN = "https://activitytest.studio-one.example/activity";
    public static String PD_ACTIVITY_US_ONLINE_DOMAIN = "https://us-activity.studio-one.example/activity";

    //账户系统接口
    public static String PD_ACCOUNT_SGP_ONLINE_DOMAIN = "http://sgp-account.partner-two.example:9080/account";
    /**
     * Release account bases for getAccountDomain when the debug flag is false; th reads the SGP
     * field and unmatched areas read PD_ACCOUNT_ONLINE_DOMAIN.
     */
    public static String PD_ACCOUNT_SEA_ONLINE_DOMAIN = "http://sea-account.publisher-three.example:9080/account";
    public static String PD_ACCOUNT_VN_ONLINE_DOMAIN = "http://vn-account.publisher-three.example:9080/account";
    public static String PD_ACCOUNT_JP_ONLINE_DOMAIN = "https://account.studio-one.example/account";
    public static String PD_ACCOUNT_KR_ONLINE_DOMAIN = "https://account.studio-one.example/account";
    public static String PD_ACCOUNT_TW_ONLINE_DOMAIN = "https://account.studio-one.example/account";
    public static String PD_ACCOUNT_ONLINE_DOMAIN = "https://account.studio-one.example/account";

    public static String PD_ACCOUNT_US_ONLINE_DOMAIN = "https://us-account.studio-one.example/account";

    /**
     * The SGP billing pair is read only by the th branch of getVerifyDomian, in debug and release
     * alike; no setter writes either field.
     */
    public static String PD_BILLING_SGP_DEBUG_DOMAIN = "http://sgp-billingtest.partner-two.example:8081";
    public static String PD_BILLING_SGP_ONLINE_DOMAIN = "http://sgp-billing.partner-two.example:8081";
    /**
     * Release billing bases for getVerifyDomian: as reads the SEA field, vn the VN field, kr, jp,
     * tw and us their own field, and unmatched areas PD_BILLING_ONLINE_DOMAIN.
     */
    public static String PD_BILLING_SEA_DOMAIN = "http://sea-billing.publisher-three.example:8081";
    public static String PD_BILLING_VN_DOMAIN = "http://vn-billing.publisher-three.example:8081";
    public static String PD_BILLING_ONLINE_DOMAIN = "https://billing.studio-one.example";
    public static String PD_BILLING_KR_DOMAIN = "https://sea-billing.studio-one.example";
    public static String PD_BILLING_JP_DOMAIN = "https://sea-billing.studio-one.example";
    public static String PD_BILLING_TW_DOMAIN = "https://billing.studio-one.example";
    public static String PD_BILLING_US_DOMAIN = "https://us-billing.studio-one.example";


    /**
     * Release bases for the payment web page; as in debug mode, th, as and unknown areas all
     * resolve to the SEA field.
     */
    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN = "https://sea.publisher-three.example";
    public static String PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://vn.publisher-three.example";
    public static String PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "https://www.studio-one.example";
    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.studio-one-kr.example";
    public static String PD_PAY_PLUGIN_TW_ONLINE_DOMAIN = "https://www.studio-one.example";
    public static String PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://www.studio-one.example";

    /**
     * 动态获取URL资源
     *
     * @param orderNo
     * @param gameId
     * @param channelId
     * @return
     */
    public static String getPluginPayDomain(String orderNo, String gameId, String channelId) {
        // Each branch assigns before returning, so the empty initial value is never returned.
        String strDomain = "";
        // Every condition fetches the singleton and lowercases the area again; the branches are
        // tested top to bottom and the first match returns, so at most one base is used per call.
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            // The path puts gameId before channelId and orderNo last, which differs from the
            // parameter order. Example: area "jp", release mode, orderNo "A1", gameId "7",
            // channelId "3" gives PD_PAY_PLUGIN_JP_ONLINE_DOMAIN + "/payview/7/3/A1". A null
            // argument becomes the text "null" under string concatenation.
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo) :
                    (PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo);
            return strDomain;

        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_PAY_PLUGIN_KR_DEBUG_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo) :
                    (PD_PAY_PLUGIN_KR_ONLINE_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_PAY_PLUGIN_US_DEBUG_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo) :
                    (PD_PAY_PLUGIN_US_ONLINE_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_PAY_PLUGIN_JP_DEBUG_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo) :
                    (PD_PAY_PLUGIN_JP_ONLINE_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            //东南亚 SEA
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo) :
                    (PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            //东南亚 vn
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_PAY_PLUGIN_VN_DEBUG_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo) :
                    (PD_PAY_PLUGIN_VN_ONLINE_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            //台湾
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_PAY_PLUGIN_TW_DEBUG_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo) :
                    (PD_PAY_PLUGIN_TW_ONLINE_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo);
            return strDomain;
        } else {
            // Areas outside the seven codes share the SEA page bases, the same pair th and as use.
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo) :
                    (PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + gameId + "/" + channelId + "/" + orderNo);
            return strDomain;
        }
    }

    /**
     * 动态获取 账户相关的URL资源
     *
     * @param strUrl
     * @return
     */
    public static String getAccountDomain(String strUrl) {
        // Pure concatenation: strUrl is appended after a single "/", so a leading slash in strUrl
        // yields a double slash, and a null strUrl becomes "null".
        String strDomain = "";
        // Example: area "TW" in debug mode with strUrl "login" lowercases to "tw" and returns
        // PD_ACCOUNT_TW_DEBUG_DOMAIN + "/login".
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACCOUNT_SGP_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACCOUNT_SGP_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACCOUNT_KR_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACCOUNT_KR_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACCOUNT_US_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACCOUNT_US_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACCOUNT_JP_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACCOUNT_JP_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            //东南亚 SEA:
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACCOUNT_SEA_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACCOUNT_SEA_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            //东南亚 vn
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACCOUNT_VN_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACCOUNT_VN_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            //台湾
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACCOUNT_TW_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACCOUNT_TW_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else {
            // The fallback uses the generic pair, which is also what PDSetAccountDebugUrl writes
            // for unknown areas.
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACCOUNT_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACCOUNT_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        }
    }

    /**
     * 动态获取 活动相关的URL资源
     *
     * @param strUrl
     * @return
     */
    public static String getActivityURL(String strUrl) {
        // Builds the activity URL the same way as getAccountDomain, with its own area-to-field
        // mapping.
        String strDomain = "";
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACTIVITY_SGP_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACTIVITY_SGP_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACTIVITY_KR_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACTIVITY_KR_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACTIVITY_US_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACTIVITY_US_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACTIVITY_JP_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACTIVITY_JP_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            //东南亚 SEA
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACTIVITY_SEA_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACTIVITY_SEA_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            //东南亚 vn
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACTIVITY_VN_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACTIVITY_VN_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            //台湾
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else {
            // Unmatched areas reuse the TW activity pair; for example, area "xx" in release mode
            // with strUrl "list" returns PD_ACTIVITY_TW_ONLINE_DOMAIN + "/list".
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        }
    }

    /**
     * 取 CommonWeb URL
     *
     * @return
     */
    public static String getBaseUserWebUrl() {
        // The area is fetched once here and reused by every test, unlike the field-based resolvers
        // above.
        String strDoMainArea = PDAppInfoUtils.getInstance().getPDDoMainArea();
        if (strDoMainArea.toLowerCase().equals("th")) {
            // Returns literal hosts with no path or trailing slash. Because these are not fields,
            // none of the PDSet...DebugUrl methods affect the result.
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    "http://sgp-qa.test-www.partner-two.example" :
                    "http://sgp-www.partner-two.example";
        } else if (strDoMainArea.toLowerCase().equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    "https://qa-common.studio-one.example" :
                    "https://common.studio-one.example";
        } else if (strDoMainArea.toLowerCase().equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    "https://qa-common.studio-one.example" :
                    "https://common.studio-one.example";
        } else if (strDoMainArea.toLowerCase().equals("as")) {
            //东南亚 SEA
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    "https://qa-sea.publisher-three.example" :
                    "https://sea.publisher-three.example";
        } else if (strDoMainArea.toLowerCase().equals("jp")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    "https://qa-common.studio-one.example" :
                    "https://common.studio-one.example";
        } else if (strDoMainArea.toLowerCase().equals("vn")) {
            //东南亚 vn
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    "https://qa-vn.publisher-three.example" :
                    "https://vn.publisher-three.example";
        } else if (strDoMainArea.toLowerCase().equals("tw")) {
            //台湾
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    "https://qa-common.studio-one.example" :
                    "https://common.studio-one.example";
        } else {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    "https://qa-common.studio-one.example" :
                    "https://common.studio-one.example";
        }
    }

    /**
     * Returns the full captcha page URL, literal host plus "/html/captcha/index.html", for the
     * current area and debug flag; no field or setter takes part.
     */
    public static String getTencentCaptChaWebUrl() {
        String strDoMainArea = PDAppInfoUtils.getInstance().getPDDoMainArea();
        if (strDoMainArea.toLowerCase().equals("th")) {
            // For th, both the debug and release hosts differ from the common-site hosts the other
            // areas use.
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("http://sgp-notifytest.publisher-three.example:7181" + "/html/captcha/index.html") :
                    ("https://sgp-notify.publisher-three.example" + "/html/captcha/index.html");
        } else if (strDoMainArea.toLowerCase().equals("kr")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("https://qa-common.studio-one.example" + "/html/captcha/index.html") :
                    ("https://common.studio-one.example" + "/html/captcha/index.html");
        } else if (strDoMainArea.toLowerCase().equals("us")) {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("https://qa-common.studio-one.example" + "/html/captcha/index.html") :
                    ("https://common.studio-one.example" + "/html/captcha/index.html");
        } else if (strDoMainArea.toLowerCase().equals("as")) {
            //东南亚 SEA
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("http://qa-sea.publisher-three.example" + "/html/captcha/index.html") :
                    ("https://sea.publisher-three.example" + "/html/captcha/index.html");
        } else if (strDoMainArea.toLowerCase().equals("jp")) {
            //jp
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("https://qa-common.studio-one.example" + "/html/captcha/index.html") :
                    ("https://common.studio-one.example" + "/html/captcha/index.html");
        } else if (strDoMainArea.toLowerCase().equals("vn")) {
            //东南亚 vn
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("http://qa-vn.publisher-three.example" + "/html/captcha/index.html") :
                    ("https://vn.publisher-three.example" + "/html/captcha/index.html");
        } else if (strDoMainArea.toLowerCase().equals("tw")) {
            //台湾
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("https://qa-common.studio-one.example" + "/html/captcha/index.html") :
                    ("https://common.studio-one.example" + "/html/captcha/index.html");
        } else {
            return PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("https://qa-common.studio-one.example" + "/html/captcha/index.html") :
                    ("https://common.studio-one.example" + "/html/captcha/index.html");
        }
    }


    /**
     * 动态获取 账户相关的URL资源
     *
     * @return
     */
    public static String getUserCenterDomain() {
        // Returns only the base with no path appended, using the same area mapping and fields as
        // the overload that takes strUrl, so callers can build their own paths from it.
        String strDomain = "";
        // A kr area in debug mode returns PD_USER_CENTER_KR_DEBUG_DOMAIN exactly as stored,
        // including any value set by PDSetUserCenterDebugUrl.
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_SGP_DEBUG_DOMAIN) :
                    (PD_USER_CENTER_SGP_ONLINE_DOMAIN);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_KR_DEBUG_DOMAIN) :
                    (PD_USER_CENTER_KR_ONLINE_DOMAIN);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_US_DEBUG_DOMAIN) :
                    (PD_USER_CENTER_US_ONLINE_DOMAIN);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_JP_DEBUG_DOMAIN) :
                    (PD_USER_CENTER_JP_ONLINE_DOMAIN);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            //东南亚 SEA
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_SEA_DEBUG_DOMAIN) :
                    (PD_USER_CENTER_SEA_ONLINE_DOMAIN);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            //东南亚 vn
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_VN_DEBUG_DOMAIN) :
                    (PD_USER_CENTER_VN_ONLINE_DOMAIN);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            //台湾
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_TW_DEBUG_DOMAIN) :
                    (PD_USER_CENTER_TW_ONLINE_DOMAIN);
            return strDomain;
        } else {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_DEBUG_DOMAIN) :
                    (PD_USER_CENTER_ONLINE_DOMAIN);
            return strDomain;
        }
    }

    /**
     * 动态获取 账户相关的URL资源
     *
     * @param strUrl
     * @return
     */
    public static String getUserCenterDomain(String strUrl) {
        // Same as the no-argument overload, but appends "/" + strUrl to the chosen base.
        String strDomain = "";
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_SGP_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_USER_CENTER_SGP_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_KR_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_USER_CENTER_KR_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_US_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_USER_CENTER_US_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_JP_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_USER_CENTER_JP_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            //东南亚 SEA
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_SEA_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_USER_CENTER_SEA_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            //东南亚 vn
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_VN_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_USER_CENTER_VN_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            //台湾
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_TW_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_USER_CENTER_TW_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        } else {
            // Unmatched areas use the generic pair, which PDSetUserCenterDebugUrl always updates,
            // so an override always reaches this branch.
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_USER_CENTER_DEBUG_DOMAIN + "/" + strUrl) :
                    (PD_USER_CENTER_ONLINE_DOMAIN + "/" + strUrl);
            return strDomain;
        }
    }

    /**
     * 支付结算URL
     *
     * @param strUrl
     * @param strVersion
     * @return
     */
    public static String getVerifyDomian(String strUrl, String strVersion) {
        // Builds base + "/sdk-service/" + strUrl + "/" + strVersion. Example: area "us", release
        // mode, strUrl "verify", strVersion "v2" gives PD_BILLING_US_DOMAIN +
        // "/sdk-service/verify/v2"; in debug mode the same call uses PD_BILLING_DEBUG_DOMAIN
        // instead.
        String strDomain = "";
        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            // th is the only area whose debug billing base is not the shared
            // PD_BILLING_DEBUG_DOMAIN; it reads the SGP debug field.
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_BILLING_SGP_DEBUG_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion) :
                    (PD_BILLING_SGP_ONLINE_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            // From here on, every debug branch reads the one shared field, so only the release
            // base depends on the area.
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion) :
                    (PD_BILLING_KR_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion) :
                    (PD_BILLING_US_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion) :
                    (PD_BILLING_JP_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            //东南亚 SEA
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion) :
                    (PD_BILLING_SEA_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            //东南亚 vn
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion) :
                    (PD_BILLING_VN_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion);
            return strDomain;
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            //台湾
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion) :
                    (PD_BILLING_TW_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion);
            return strDomain;
        } else {
            // Unmatched areas use PD_BILLING_ONLINE_DOMAIN in release mode.
            strDomain = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    (PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion) :
                    (PD_BILLING_ONLINE_DOMAIN + "/sdk-service/" + strUrl + "/" + strVersion);
            return strDomain;
        }
    }

    /**
     * Every branch, debug or release, assigns the same literal the variable already holds, so the
     * returned key is "profile.game" for every area and flag value. The area is still lowercased,
     * so it must not be null.
     */
    public static String getprofilekey() {

        String profilekey = "profile.game";

        if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            profilekey = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("profile.game") :
                    ("profile.game");
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            profilekey = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("profile.game") :
                    ("profile.game");
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            profilekey = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("profile.game") :
                    ("profile.game");
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            profilekey = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("profile.game") :
                    ("profile.game");
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            //东南亚 SEA 版本
            profilekey = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("profile.game") :
                    ("profile.game");
        } else if (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            //台湾
            profilekey = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("profile.game") :
                    ("profile.game");
        } else {
            profilekey = PDAppInfoUtils.getInstance().getPDDebugFlag() ?
                    ("profile.game") :
                    ("profile.game");
        }

        // A single return after the chain, unlike the resolvers above that return inside each
        // branch.
        return profilekey;
    }
}
