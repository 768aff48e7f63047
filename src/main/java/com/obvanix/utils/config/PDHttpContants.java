/*
 * Builds full request URLs from the relative paths declared here. Each getter first asks
 * getDebugUrl for its family's override, which counts only when the PD debug flag is true and the
 * URL is non-empty. Otherwise getPlatform maps the domain platform name to one of four codes, and
 * that platform's table builds the address. The PDSet*DebugUrl setters store the URL here and
 * forward it to whichever table getPlatform names at the time of the call. getActivityURL alone
 * checks strActivity before anything else.
 */
package com.obvanix.utils.config;

import android.text.TextUtils;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

import java.net.URI;

/**
 * Account, user centre, activity, billing and web addresses of the PD layer. The host tables are
 * the per-DOMAIN_PLATFORM classes utils.{tentree,sungarfun,sugarfunglobal,gametree}.config;
 * tentree serves every other platform. In debug mode a URL set by a PDSet*DebugUrl setter wins
 * for its family: account also carries the activity host, payment plugin also carries the user
 * web, captcha and agreement pages.
 */
public class PDHttpContants {
    public static String strActivity = null;

    //账户系统接口 (account domain)
    public static final String PD_LOGIN_URL = "user/login";
    /**
     * Paths carry no leading slash; the debug branches join them with "/", so debug URL D and this
     * path give D + "/user/autologin".
     */
    public static final String PD_AUTO_LOGIN_URL = "user/autologin";
    public static final String PD_OPEN_LOGIN_URL = "user/openlogin";
    public static final String PD_PGS_LOGIN_URL = "user/pgslogin";
    public static final String PD_GUEST_RECODE_URL = "guest/recodelogin";
    public static final String PD_BIND_GUEST_URL = "guest/bind";
    public static final String PD_UNBIND_GUEST_URL = "guest/unbind";
    public static final String PD_PGS_BIND_URL = "guest/pgsbind";
    public static final String PD_RETIEVE_SEND_MSG_URL = "retrieve/sendcode";
    public static final String PD_RETIEVE_RESET_URL = "retrieve/reset";
    public static final String PD_RETIEVE_EMAIL_SENDEMAIl_URL = "retrieve/sendemail";
    public static final String PD_REGIST_BY_DEVICE_URL = "register/device";
    public static final String PD_CREATE_BY_DEVICE_URL = "register/newdevice";
    public static final String PD_REGIST_EMAIL_CODE_URL = "register/emailcode";
    public static final String PD_REGIST_BY_EMAIL_URL = "register/email";
    public static final String PD_REGIST_PHONE_CODE_URL = "register/phonecode";
    public static final String PD_REGIST_BY_PHONE_URL = "register/phone";
    public static final String PD_EMAIL_LOGIN_CODE_URL = "user/emailcode";
    //用户中心 (user centre domain)
    public static final String PD_QRCODE_URL = "qrcode";
    /**
     * Joined by getUserCenterDomain, whose debug branch reads userCenterDebugUrl rather than the
     * account override.
     */
    public static final String PD_CHANGE_PASSWORD_URL = "user/changepassword";
    public static final String PD_USER_POP_MSG_URL = "user/popmsg";
    //活动 (activity domain)
    public static final String PD_ACTIVITY_ACTIVATION_URL = "card/activate";
    //billing (getVerifyDomian)
    public static final String PD_VERIFY_ORDER_PLATFORM_AMAZON = "order/googleVerify.json";
    //支付插件网页 (getPluginPayDomain)
    public static final String PAYMENT_PLUGIN_SELELCT_URL = "select";

    public static final String EMAILKEY1 = "EMAIL_KEY1_PLACEHOLDER";
    public static final String PHONEKEY1 = "PHONE_KEY1_PLACEHOLDER";

    /**
     * Starts with "/" because getOrigin returns no trailing slash.
     */
    private static final String AGREEMENT_PATH = "/legaldoc/agreement.html";
    private static final String CAPTCHA_PATH = "/html/captcha/index.html";

    /**
     * Read only through getDebugUrl, so with the debug flag off they have no effect even when set.
     */
    private static String accountDebugUrl = null;
    private static String billingDebugUrl = null;
    private static String userCenterDebugUrl = null;
    private static String paymentPluginDebugUrl = null;

    /**
     * Only these four codes are produced by getPlatform and switched on below.
     */
    private static final int TENTREE = 0, SUGARFUN = 1, SUGARFUN_GLOBAL = 2, GAMETREE = 3;

    private static int getPlatform() {
        // Matching ignores case, and any other name, null included, falls to TENTREE.
        String platform = PDAppInfoUtils.getInstance().getDomainPlatform();
        if ("sugarfun".equalsIgnoreCase(platform)) {
            return SUGARFUN;
        } else if ("sugarfun_global".equalsIgnoreCase(platform)) {
            return SUGARFUN_GLOBAL;
        } else if ("gametree".equalsIgnoreCase(platform)) {
            return GAMETREE;
        }
        return TENTREE;
    }

    private static String getDebugUrl(String url) {
        // The flag is a Boolean, so the null test keeps an unset flag from throwing on unboxing
        // and treats it as off.
        Boolean debug = PDAppInfoUtils.getInstance().getPDDebugFlag();
        if (debug != null && debug && !TextUtils.isEmpty(url)) {
            return url;
        }
        return null;
    }

    /**
     * scheme://host[:port] of a URL, or the URL itself when it cannot be parsed.
     */
    private static String getOrigin(String url) {
        try {
            URI uri = new URI(url);
            if (uri.getScheme() != null && uri.getHost() != null) {
                return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
            }
        } catch (Exception e) {
            // A parse error's stack trace is printed, and the input is then returned whole.
            e.printStackTrace();
        }
        // A URL that parses but has no scheme or host, such as "h/api", also comes back unchanged,
        // and callers then append their path to it.
        return url;
    }

    public static void PDSetAccountDebugUrl(String url) {
        // Stored for this class's debug branches, then forwarded to one table only; if the
        // platform name changes later, the newly selected table has not received it. Passing null
        // or "" switches the override off here, since getDebugUrl ignores empty values.
        accountDebugUrl = url;
        switch (getPlatform()) {
            case SUGARFUN:
                com.obvanix.utils.sungarfun.config.PDHttpContants.PDSetAccountDebugUrl(url);
                break;
            case SUGARFUN_GLOBAL:
                com.obvanix.utils.sugarfunglobal.config.PDHttpContants.PDSetAccountDebugUrl(url);
                break;
            case GAMETREE:
                com.obvanix.utils.gametree.config.PDHttpContants.PDSetAccountDebugUrl(url);
                break;
            default:
                com.obvanix.utils.tentree.config.PDHttpContants.PDSetAccountDebugUrl(url);
                break;
        }
    }

    public static void PDSetBillingDebugUrl(String url) {
        // Same store-and-forward as PDSetAccountDebugUrl, for the debug branch of getVerifyDomian.
        billingDebugUrl = url;
        switch (getPlatform()) {
            case SUGARFUN:
                com.obvanix.utils.sungarfun.config.PDHttpContants.PDSetBillingDebugUrl(url);
                break;
            case SUGARFUN_GLOBAL:
                com.obvanix.utils.sugarfunglobal.config.PDHttpContants.PDSetBillingDebugUrl(url);
                break;
            case GAMETREE:
                com.obvanix.utils.gametree.config.PDHttpContants.PDSetBillingDebugUrl(url);
                break;
            default:
                com.obvanix.utils.tentree.config.PDHttpContants.PDSetBillingDebugUrl(url);
                break;
        }
    }

    public static void PDSetUserCenterDebugUrl(String url) {
        // Same store-and-forward, read by the debug branch of getUserCenterDomain.
        userCenterDebugUrl = url;
        switch (getPlatform()) {
            case SUGARFUN:
                com.obvanix.utils.sungarfun.config.PDHttpContants.PDSetUserCenterDebugUrl(url);
                break;
            case SUGARFUN_GLOBAL:
                com.obvanix.utils.sugarfunglobal.config.PDHttpContants.PDSetUserCenterDebugUrl(url);
                break;
            case GAMETREE:
                com.obvanix.utils.gametree.config.PDHttpContants.PDSetUserCenterDebugUrl(url);
                break;
            default:
                com.obvanix.utils.tentree.config.PDHttpContants.PDSetUserCenterDebugUrl(url);
                break;
        }
    }

    public static void PDSetPaymentPluginDebugUrl(String url) {
        // Same store-and-forward; this one URL drives four getters: getPluginPayDomain,
        // getBaseUserWebUrl, getTencentCaptChaWebUrl and getAgreementUrl.
        paymentPluginDebugUrl = url;
        switch (getPlatform()) {
            case SUGARFUN:
                com.obvanix.utils.sungarfun.config.PDHttpContants.PDSetPaymentPluginDebugUrl(url);
                break;
            case SUGARFUN_GLOBAL:
                com.obvanix.utils.sugarfunglobal.config.PDHttpContants.PDSetPaymentPluginDebugUrl(url);
                break;
            case GAMETREE:
                com.obvanix.utils.gametree.config.PDHttpContants.PDSetPaymentPluginDebugUrl(url);
                break;
            default:
                com.obvanix.utils.tentree.config.PDHttpContants.PDSetPaymentPluginDebugUrl(url);
                break;
        }
    }

    public static String getAccountDomain(String strUrl) {
        // With an override, the platform table is skipped entirely.
        String debugUrl = getDebugUrl(accountDebugUrl);
        if (debugUrl != null) {
            return debugUrl + "/" + strUrl;
        }
        // Release branch: TENTREE and every unrecognised platform take the default case.
        switch (getPlatform()) {
            case SUGARFUN:
                return com.obvanix.utils.sungarfun.config.PDHttpContants.getAccountDomain(strUrl);
            case SUGARFUN_GLOBAL:
                return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.getAccountDomain(strUrl);
            case GAMETREE:
                return com.obvanix.utils.gametree.config.PDHttpContants.getAccountDomain(strUrl);
            default:
                return com.obvanix.utils.tentree.config.PDHttpContants.getAccountDomain(strUrl);
        }
    }

    public static String getActivityURL(String strUrl) {
        if (!TextUtils.isEmpty(strActivity)) {
            return (strActivity.contains("://") ? "" : "http://") + strActivity + "/" + strUrl;
        }
        String debugUrl = getDebugUrl(accountDebugUrl);
        if (debugUrl != null) {
            // In debug, the activity host is the origin of the account debug URL, so D = origin +
            // "/api" still yields origin + "/activity/" + strUrl, dropping "/api".
            return getOrigin(debugUrl) + "/activity/" + strUrl;
        }
        switch (getPlatform()) {
            case SUGARFUN:
                return com.obvanix.utils.sungarfun.config.PDHttpContants.getActivityURL(strUrl);
            case SUGARFUN_GLOBAL:
                return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.getActivityURL(strUrl);
            case GAMETREE:
                return com.obvanix.utils.gametree.config.PDHttpContants.getActivityURL(strUrl);
            default:
                return com.obvanix.utils.tentree.config.PDHttpContants.getActivityURL(strUrl);
        }
    }

    public static String getUserCenterDomain(String strUrl) {
        // The user centre has its own override, independent of the account one.
        String debugUrl = getDebugUrl(userCenterDebugUrl);
        if (debugUrl != null) {
            return debugUrl + "/" + strUrl;
        }
        switch (getPlatform()) {
            case SUGARFUN:
                return com.obvanix.utils.sungarfun.config.PDHttpContants.getUserCenterDomain(strUrl);
            case SUGARFUN_GLOBAL:
                return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.getUserCenterDomain(strUrl);
            case GAMETREE:
                return com.obvanix.utils.gametree.config.PDHttpContants.getUserCenterDomain(strUrl);
            default:
                return com.obvanix.utils.tentree.config.PDHttpContants.getUserCenterDomain(strUrl);
        }
    }

    public static String getVerifyDomian(String strUrl, String strVersion) {
        // Billing reads billingDebugUrl, set only by PDSetBillingDebugUrl.
        String debugUrl = getDebugUrl(billingDebugUrl);
        if (debugUrl != null) {
            // The version comes after the path: D, "order/googleVerify.json" and V give D +
            // "/sdk-service/order/googleVerify.json/" + V.
            return debugUrl + "/sdk-service/" + strUrl + "/" + strVersion;
        }
        switch (getPlatform()) {
            case SUGARFUN:
                return com.obvanix.utils.sungarfun.config.PDHttpContants.getVerifyDomian(strUrl, strVersion);
            case SUGARFUN_GLOBAL:
                return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.getVerifyDomian(strUrl, strVersion);
            case GAMETREE:
                return com.obvanix.utils.gametree.config.PDHttpContants.getVerifyDomian(strUrl, strVersion);
            default:
                return com.obvanix.utils.tentree.config.PDHttpContants.getVerifyDomian(strUrl, strVersion);
        }
    }

    /**
     * Parameter order differs from the path: orderNo comes first here but last in the URL, after
     * gameId and channelId.
     */
    public static String getPluginPayDomain(String orderNo, String gameId, String channelId) {
        String debugUrl = getDebugUrl(paymentPluginDebugUrl);
        if (debugUrl != null) {
            // For example, order "7", game "12" and channel "3" give D + "/payview/12/3/7".
            return debugUrl + "/payview/" + gameId + "/" + channelId + "/" + orderNo;
        }
        switch (getPlatform()) {
            case SUGARFUN:
                return com.obvanix.utils.sungarfun.config.PDHttpContants.getPluginPayDomain(orderNo, gameId, channelId);
            case SUGARFUN_GLOBAL:
                return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.getPluginPayDomain(orderNo, gameId, channelId);
            case GAMETREE:
                return com.obvanix.utils.gametree.config.PDHttpContants.getPluginPayDomain(orderNo, gameId, channelId);
            default:
                return com.obvanix.utils.tentree.config.PDHttpContants.getPluginPayDomain(orderNo, gameId, channelId);
        }
    }

    public static String getBaseUserWebUrl() {
        // Only the origin of the payment-plugin debug URL is returned, with no path and no
        // trailing slash.
        String debugUrl = getDebugUrl(paymentPluginDebugUrl);
        if (debugUrl != null) {
            return getOrigin(debugUrl);
        }
        switch (getPlatform()) {
            case SUGARFUN:
                return com.obvanix.utils.sungarfun.config.PDHttpContants.getBaseUserWebUrl();
            case SUGARFUN_GLOBAL:
                return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.getBaseUserWebUrl();
            case GAMETREE:
                return com.obvanix.utils.gametree.config.PDHttpContants.getBaseUserWebUrl();
            default:
                return com.obvanix.utils.tentree.config.PDHttpContants.getBaseUserWebUrl();
        }
    }

    public static String getTencentCaptChaWebUrl() {
        String debugUrl = getDebugUrl(paymentPluginDebugUrl);
        if (debugUrl != null) {
            // Any path in the debug URL is dropped before CAPTCHA_PATH is added.
            return getOrigin(debugUrl) + CAPTCHA_PATH;
        }
        switch (getPlatform()) {
            case SUGARFUN:
                return com.obvanix.utils.sungarfun.config.PDHttpContants.getTencentCaptChaWebUrl();
            case SUGARFUN_GLOBAL:
                return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.getTencentCaptChaWebUrl();
            case GAMETREE:
                return com.obvanix.utils.gametree.config.PDHttpContants.getTencentCaptChaWebUrl();
            default:
                return com.obvanix.utils.tentree.config.PDHttpContants.getTencentCaptChaWebUrl();
        }
    }

    public static String getAgreementUrl() {
        String debugUrl = getDebugUrl(paymentPluginDebugUrl);
        if (debugUrl != null) {
            // Same origin rule as the captcha page, with AGREEMENT_PATH in its place.
            return getOrigin(debugUrl) + AGREEMENT_PATH;
        }
        switch (getPlatform()) {
            case SUGARFUN:
                // The release branch reads each table's PD_AGREEMENT_URL constant, whereas every
                // other getter here calls a method of the table.
                return com.obvanix.utils.sungarfun.config.PDHttpContants.PD_AGREEMENT_URL;
            case SUGARFUN_GLOBAL:
                return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.PD_AGREEMENT_URL;
            case GAMETREE:
                return com.obvanix.utils.gametree.config.PDHttpContants.PD_AGREEMENT_URL;
            default:
                return com.obvanix.utils.tentree.config.PDHttpContants.PD_AGREEMENT_URL;
        }
    }
}
