/*
 * Chooses server base addresses for the channel's network calls: billing, activity, notice, web,
 * community and customer-service endpoints. Each public static method reads the channel parameter
 * PD_DOMAIN_AREA, lowercases it, and picks a regional branch, falling back to a default branch for
 * unknown areas. The debug mode from InstanceCore's config then picks a test host or a release
 * host. In debug mode, several methods first check an override key from the channel parameters and
 * use a built-in test host only when that key is absent. No state is kept, so the result follows
 * the current config on every call and the methods can be called in any order.
 */
package com.obvanix.sdk.channel.platform.network.sugarfun;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Stateless holder of static URL builders. Every method repeats the same two-level choice, area
 * first and then debug mode. Adding a region means adding a branch to each method that should know
 * it; otherwise that region silently gets the final else branch.
 */
public class UrlParser {

    /**
     * Returns the billing server base address with no path, or null when the debug mode is neither
     * 0 nor 1. For example, area "KR" with debug mode 0 takes the kr branch and returns its
     * release billing host. With debug mode 1 it returns debug_billing_url if that is configured,
     * and the kr test host otherwise.
     */
    public static String getHost() {
        // The area must not be null, because toLowerCase is called on it in every branch below and
        // would throw a NullPointerException. It is lowercased before each comparison, so "TH",
        // "th" and "Th" all match the same branch.
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (area.toLowerCase().equals("th")) {
            // Only modes 1 and 0 have cases and there is no default. Any other mode leaves the
            // switch without returning and reaches the final return null.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    // Only a missing key (null) falls back to the built-in test host. An empty
                    // string configured under debug_billing_url is returned as is.
                    if (host == null) {
                        host = "http://sgp-billingtest.publisher-four.example:8081";
                    }
                    return host;
                case 0:
                    return "http://sgp-billing.publisher-four.example:8081";

            }
        } else if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        host = "https://kr-billingtest.publisher-three.example";
                    }
                    return host;
                case 0:
                    return "https://kr-billing.publisher-three.example";

            }
        } else if (area.toLowerCase().equals("us")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        host = "https://us-billingtest.platform-two.example";
                    }
                    return host;
                case 0:
                    return "https://us-billing.platform-two.example";

            }
        } else if (area.toLowerCase().equals("jp")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        host = "https://jp-billingtest.platform-two.example";
                    }
                    return host;
                case 0:
                    return "https://jp-billing.platform-two.example";

            }
        } else if (area.toLowerCase().equals("as")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        host = "https://sea-billingtest.publisher-three.example";
                    }
                    return host;
                case 0:
                    return "https://sea-billing.publisher-three.example";

            }
        } else if (area.toLowerCase().equals("vn")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        host = "http://vn-billingtest.platform-one.example:8081";
                    }
                    return host;
                case 0:
                    return "http://vn-billing.platform-one.example:8081";

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        host = "https://billingtest.publisher-five.example";
                    }
                    return host;
                case 0:
                    return "https://billing.publisher-five.example";

            }
        }
        // Reached only when the debug mode matched neither case in the chosen branch. Callers that
        // concatenate a path onto this result would then build a string starting with "null".
        return null;
    }


    /**
     * Builds an activity-server URL by joining a regional base, a slash and the caller's path. For
     * example, area "us", mode 0 and argument "a/b" give the us release activity host followed by
     * "/a/b". The argument goes after the added slash, so callers pass it without a leading slash,
     * unlike getCustomerServiceHost and getQQgroupHost.
     */
    public static String getACTRequest(String host) {
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (area.toLowerCase().equals("th")) {
            // As in getHost, modes other than 0 and 1 fall through to the trailing return null.
            // There is no config override here, so debug mode always uses the built-in test host.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "http://activitytest.publisher-four.example:9181/" + host;
                case 0:
                    return "http://activity.publisher-four.example/" + host;

            }
        } else if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "https://kr-activitytest.publisher-three.example/" + host;
                case 0:
                    return "https://kr-activity.publisher-three.example/" + host;

            }
        } else if (area.toLowerCase().equals("us")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "https://us-activitytest.platform-two.example/" + host;
                case 0:
                    return "https://us-activity.platform-two.example/" + host;

            }
        } else if (area.toLowerCase().equals("jp")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "http://jp-activitytest.platform-one.example:9181/" + host;
                case 0:
                    return "http://jp-activity.platform-one.example/" + host;

            }
        } else if (area.toLowerCase().equals("as")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "https://sea-activitytest.publisher-three.example/" + host;
                case 0:
                    return "https://sea-activity.publisher-three.example/" + host;

            }
        } else if (area.toLowerCase().equals("vn")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "http://vn-activitytest.platform-one.example:9181/" + host;
                case 0:
                    return "http://vn-activity.platform-one.example/" + host;

            }
        } else if (area.toLowerCase().equals("tw")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "https://activitytest.publisher-five.example/" + host;
                case 0:
                    return "https://activity.publisher-five.example/" + host;

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "http://activitytest.publisher-four.example:9181/" + host;
                case 0:
                    return "http://activity.publisher-four.example/" + host;

            }
        }
        // Reached only for a debug mode other than 0 or 1.
        return null;
    }



    /**
     * Returns a fixed key string chosen by area. The debug mode is read in each branch, but case 1
     * and default assign the same value, so the mode never changes the result.
     */
    public static String getprofilekey() {
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        String host;
        // Only "th" and "tw" map to the first key. "kr", "us" and every other area, including
        // unknown ones, map to the second key.
        if (area.toLowerCase().equals("th")) {
            // The default case covers every mode value, so host is always assigned and this method
            // never returns null, unlike getHost.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = "profile.game-beans";
                    break;
                default:
                    host = "profile.game-beans";
                    break;

            }
        } else if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = "profile.obvanix";
                    break;
                default:
                    host = "profile.obvanix";
                    break;

            }
        } else if (area.toLowerCase().equals("tw")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = "profile.game-beans";
                    break;
                default:
                    host = "profile.game-beans";
                    break;

            }
        } else if (area.toLowerCase().equals("us")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = "profile.obvanix";
                    break;
                default:
                    host = "profile.obvanix";
                    break;

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = "profile.obvanix";
                    break;
                default:
                    host = "profile.obvanix";
                    break;

            }
        }
        // Always non-null, because each switch has a default that assigns host.
        return host;
    }



    /**
     * Builds the notice-service URL by appending suffix to a host chosen by debug mode and then by
     * area. In debug mode, a non-empty debug_noticenode_url override wins over the built-in test
     * hosts. The full result is logged before it is returned.
     */
    public static String getNoticeServiceUrl(String suffix) {
        String host;
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        // Unlike the other methods, debug mode is checked first and area second. Any mode other
        // than 1, including 0 and unexpected values, takes the release branch, so this method
        // never returns null for an unknown mode.
        if (InstanceCore.getConfig().getDebugMode() == 1) {
            // TextUtils.isEmpty treats both null and "" as absent. Here an empty override falls
            // back to the built-in test host, whereas the other methods' null checks would return
            // the empty string.
            if (!TextUtils.isEmpty(PlatformConfig.getChannelParam("debug_noticenode_url"))) {

                // Debug log saying that the configured notice address is being used.
                PlatformLog.d("使用common。property里面配置的noticeurl");
                // The parameter is read a second time rather than reused from the check above. The
                // two reads are assumed to return the same value.
                host = PlatformConfig.getChannelParam("debug_noticenode_url");
            } else {
                // Debug log saying the override is missing and the built-in debug notice address
                // is used instead.
                PlatformLog.d("没有配置debug_noticenode_url,使用默认debug_notice_url");
                // A string switch on the lowercased area. If the area is null, toLowerCase throws
                // before the switch runs, so a null area fails here just as in the if chains
                // elsewhere.
                switch (area.toLowerCase()) {

                    case "th":
                        host = "http://th-notifytest.platform-one.example:7181";
                        break;
                    case "kr":
                        host = "https://kr-notifytest.publisher-three.example";
                        break;
                    case "as":
                        host = "https://sea-notifytest.publisher-three.example";
                        break;
                    case "tw":
                        host = "https://notifytest.publisher-five.example";
                        break;
                    case "us":
                        host = "https://us-notifytest.platform-two.example";
                        break;
                    case "jp":
                        host = "https://jp-notifytest.platform-two.example";
                        break;
                    case "vn":
                        host = "http://vn-notifytest.platform-one.example:7181";
                        break;
                    // The last case has no break, which is harmless because nothing follows it.
                    // Any area not listed, such as an empty string, gets this fallback host.
                    default:
                        host = "http://sea-notifytest.platform-one.example:7181";

                }
            }


        } else {
            // Debug log saying the release notice address is in use, which covers every mode
            // except 1.
            PlatformLog.d("使用正式notice地址");
            // Same area set as the debug switch above, with release hosts. Unknown areas again
            // take the default case, so host is always assigned.
            switch (area.toLowerCase()) {

                case "kr":
                    host = "https://kr-notify.publisher-three.example";
                    break;
                case "th":
                    host = "http://th-notify.platform-one.example";
                    break;
                case "as":
                    host = "https://sea-notify.publisher-three.example";
                    break;
                case "tw":
                    host = "https://notify.publisher-five.example";
                    break;
                case "us":
                    host = "https://us-notify.platform-two.example";
                    break;
                case "jp":
                    host = "https://jp-notify.platform-two.example";
                    break;
                case "vn":
                    host = "http://vn-notify.platform-one.example";
                    break;
                default:
                    host = "http://sea-notify.platform-one.example";
            }
        }
        // The suffix is appended with no separator, so it must carry its own leading slash. For
        // example, suffix "/x" on a host yields host + "/x". A null suffix is appended as the text
        // "null".
        host += suffix;
        PlatformLog.d("noticenode url is :" + host);
        return host;

    }

    /**
     * Returns the base web address for the area. In debug mode, a configured debug_base_web_url
     * override is used when it is present. Every switch has a default, so any mode other than 1
     * gets the release host and the result is never null.
     */
    public static String getBaseWebUrl() {
        String host;
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (area.toLowerCase().equals("th")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    // Only null triggers the fallback below. An empty configured value is returned
                    // unchanged.
                    host = PlatformConfig.getChannelParam("debug_base_web_url");
                    if (host == null) {
                        // Logged at error level, so a missing debug override shows up clearly in
                        // the logs even though the call still succeeds.
                        PlatformLog.e("use default debug_base_web_url debug url");
                        host = "https://sgp-qa.test-www.publisher-four.example";
                    }
                    break;
                // The default handles mode 0 and any unexpected mode, unlike getHost, which
                // returns null for unexpected modes.
                default:
                    host = "https://sgp-www.publisher-four.example";
                    break;

            }
        } else if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_base_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_base_web_url debug url");
                        host = "https://qa-www.publisher-three.example";
                    }
                    break;
                default:
                    host = "https://www.publisher-three.example";
                    break;

            }
        } else if (area.toLowerCase().equals("us")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_base_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_base_web_url debug url");
                        host = "https://qa-us.platform-one.example";
                    }
                    break;
                default:
                    host = "https://us.platform-one.example";
                    break;

            }
        } else if (area.toLowerCase().equals("as")) {
            // "as" carries the same hosts as "kr" and the catch-all branch below, so these three
            // give identical results.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_base_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_base_web_url debug url");
                        host = "https://qa-www.publisher-three.example";
                    }
                    break;
                default:
                    host = "https://www.publisher-three.example";
                    break;

            }
        } else if (area.toLowerCase().equals("jp")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_base_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_base_web_url debug url");
                        host = "https://qa-jp.platform-one.example";
                    }
                    break;
                default:
                    host = "https://jp.platform-one.example";
                    break;

            }
        } else if (area.toLowerCase().equals("vn")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_base_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_base_web_url debug url");
                        host = "https://qa-vn.platform-one.example";
                    }
                    break;
                default:
                    host = "https://vn.platform-one.example";
                    break;

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_base_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_base_web_url debug url");
                        host = "https://qa-www.publisher-three.example";

                    }
                    break;
                default:
                    host = "https://www.publisher-three.example";
                    break;

            }
        }
        // Non-null in every path, unless the debug override value itself is null, which the
        // fallback above replaces.
        return host;
    }

    /**
     * Returns the community web address. All three branches hold the same built-in test and
     * release hosts, so for now the area has no effect on the result. Only the debug mode and the
     * debug_bbs_web_url override change it.
     */
    public static String getBBSWebUrl() {
        String host;
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    // An override is used only in mode 1. Any other mode takes the default release
                    // host.
                    host = PlatformConfig.getChannelParam("debug_bbs_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_bbs_web_url debug url");
                        host = "https://qa-sea-community.publisher-three.example";
                    }
                    break;
                default:
                    host = "https://seama-community.publisher-three.example";
                    break;

            }
        } else if (area.toLowerCase().equals("as")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_bbs_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_bbs_web_url debug url");
                        host = "https://qa-sea-community.publisher-three.example";
                    }
                    break;
                default:
                    host = "https://seama-community.publisher-three.example";
                    break;

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_bbs_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_bbs_web_url debug url");
                        host = "https://qa-sea-community.publisher-three.example";

                    }
                    break;
                default:
                    host = "https://seama-community.publisher-three.example";
                    break;

            }

        }
        // Never null unless a configured override is null, which the fallback replaces.
        return host;

    }

    /**
     * Picks the billing host for token calls using the same area and debug logic as getHost. It
     * also logs an error when the debug_billing_url override is missing. The catch-all branch uses
     * different built-in hosts from getHost's catch-all, so unknown areas can get different
     * results from the two methods.
     */
    public static String getTokenHost() {
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (area.toLowerCase().equals("th")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        // Error log asking for the debug billing URL to be configured. Execution
                        // continues with the built-in test host.
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        host = "http://sgp-billingtest.publisher-four.example:8081";
                    }
                    return host;
                case 0:
                    return "http://sgp-billing.publisher-four.example:8081";

            }
        } else if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        host = "https://kr-billingtest.publisher-three.example";
                    }
                    return host;
                case 0:
                    return "https://kr-billing.publisher-three.example";

            }
        } else if (area.toLowerCase().equals("us")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        host = "https://us-billingtest.platform-two.example";
                    }
                    return host;
                case 0:
                    return "https://us-billing.platform-two.example";

            }
        } else if (area.toLowerCase().equals("jp")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        host = "https://jp-billingtest.platform-two.example";
                    }
                    return host;
                case 0:
                    return "https://jp-billing.platform-two.example";

            }
        } else if (area.toLowerCase().equals("as")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        host = "https://sea-billingtest.publisher-three.example";
                    }
                    return host;
                case 0:
                    return "https://sea-billing.publisher-three.example";

            }
        } else if (area.toLowerCase().equals("vn")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        host = "http://vn-billingtest.platform-one.example:8081";
                    }
                    return host;
                case 0:
                    return "http://vn-billing.platform-one.example:8081";

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String host = PlatformConfig.getChannelParam("debug_billing_url");
                    if (host == null) {
                        PlatformLog.e("get host", "请配置debug billing 的url");
                        host = "https://billingtest.publisher-three.example";
                    }
                    return host;
                case 0:
                    return "https://billing.publisher-three.example";

            }
        }

        // Returned for a debug mode outside 0 and 1, in any area.
        return null;
    }

    /**
     * Returns the customer-service web base address by area. In debug mode, a non-null
     * debug_customer_web_url override replaces the built-in test host. Every switch has a default,
     * so the method returns the release host for any mode other than 1.
     */
    public static String getCustomerServiceWebUrl() {
        String host;
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (area.toLowerCase().equals("th")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    // A null value means the key is unset. An empty string passes the check and is
                    // returned as the base.
                    host = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        host = "http://sgp-accounttest.publisher-four.example:9080";
                    }
                    break;
                default:
                    host = "http://sgp-member.publisher-four.example";
                    break;

            }
        } else if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        host = "https://global-accounttest.publisher-three.example";
                    }
                    break;
                default:
                    host = "https://global-member.publisher-three.example";
                    break;

            }
        } else if (area.toLowerCase().equals("us")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        host = "http://us-accounttest.platform-one.example:9080";
                    }
                    break;
                default:
                    host = "http://us-member.platform-one.example";
                    break;

            }
        } else if (area.toLowerCase().equals("as")) {
            // "as" shares hosts with "kr" in this method.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        host = "https://global-accounttest.publisher-three.example";
                    }
                    break;
                default:
                    host = "https://global-member.publisher-three.example";
                    break;

            }
        } else if (area.toLowerCase().equals("jp")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        host = "http://jp-accounttest.platform-one.example:9080";
                    }
                    break;
                default:
                    host = "http://jp-member.platform-one.example";
                    break;

            }
        } else if (area.toLowerCase().equals("vn")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        host = "http://vn-accounttest.platform-one.example:9080";
                    }
                    break;
                default:
                    host = "http://vn-member.platform-one.example";
                    break;

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    host = PlatformConfig.getChannelParam("debug_customer_web_url");
                    if (host == null) {
                        PlatformLog.e("use default debug_customer_web_url debug url");
                        host = "https://membertest.publisher-three.example";

                    }
                    break;
                default:
                    host = "https://member.publisher-three.example";
                    break;

            }
        }
        return host;
    }



    /**
     * Builds an activity-server URL by appending the caller's path directly to a regional base,
     * with no slash added. For example, area "kr", mode 0 and path "/p" give the kr release
     * activity host + "/p". In mode 1, a configured debug_customer_url replaces the built-in test
     * base.
     */
    public static String getCustomerServiceHost(String host) {
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (area.toLowerCase().equals("th")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String baseUrl = PlatformConfig.getChannelParam("debug_customer_url");
                    if (baseUrl == null) {
                        baseUrl = "http://sgp-activitytest.publisher-four.example:9181";
                    }
                    // No separator is inserted, so host should start with "/". A path such as "p"
                    // would be glued onto the host name.
                    return baseUrl + host;
                // Every mode except 1 takes this release base. Each branch returns from its
                // switch, so the method never reaches its end and needs no trailing return.
                default:
                    return "http://sgp-activity.publisher-four.example" + host;

            }
        } else if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String baseUrl = PlatformConfig.getChannelParam("debug_customer_url");
                    if (baseUrl == null) {
                        baseUrl = "https://kr-activitytest.publisher-three.example";
                    }
                    return baseUrl + host;
                default:
                    return "https://kr-activity.publisher-three.example" + host;

            }
        } else if (area.toLowerCase().equals("us")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String baseUrl = PlatformConfig.getChannelParam("debug_customer_url");
                    if (baseUrl == null) {
                        baseUrl = "https://us-activitytest.platform-two.example";
                    }
                    return baseUrl + host;
                default:
                    return "https://us-activity.platform-two.example" + host;

            }
        } else if (area.toLowerCase().equals("as")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String baseUrl = PlatformConfig.getChannelParam("debug_customer_url");
                    if (baseUrl == null) {
                        baseUrl = "https://sea-activitytest.publisher-three.example";
                    }
                    return baseUrl + host;
                default:
                    return "https://sea-activity.publisher-three.example" + host;

            }
        } else if (area.toLowerCase().equals("jp")) {
            // For "jp" and "vn", the debug fallback base is the release host name with a port
            // added, rather than a separate test host name.
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String baseUrl = PlatformConfig.getChannelParam("debug_customer_url");
                    if (baseUrl == null) {
                        baseUrl = "http://jp-activity.platform-one.example:9181";
                    }
                    return baseUrl + host;
                default:
                    return "http://jp-activity.platform-one.example"+host;

            }
        } else if (area.toLowerCase().equals("vn")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String baseUrl = PlatformConfig.getChannelParam("debug_customer_url");
                    if (baseUrl == null) {
                        baseUrl = "http://vn-activity.platform-one.example:9181";
                    }
                    return baseUrl + host;
                default:
                    return "http://vn-activity.platform-one.example" + host;

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    String baseUrl = PlatformConfig.getChannelParam("debug_customer_url");
                    if (baseUrl == null) {
                        baseUrl = "https://activitytest.publisher-three.example";
                    }
                    return baseUrl + host;
                default:
                    return "https://activity.publisher-three.example" + host;

            }
        }

    }

  /**
   * Same area table and direct concatenation as getCustomerServiceHost, without the config
   * override. Debug mode 1 always uses the built-in test base, and every other mode uses the
   * release base.
   */
  public static String getQQgroupHost(String host) {
        String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (area.toLowerCase().equals("th")) {
            // The default case makes every branch return, so the result is never null. A null host
            // argument is appended as the text "null".
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "http://sgp-activitytest.publisher-four.example:9181" + host;
                default:
                    return "http://sgp-activity.publisher-four.example" + host;

            }
        } else if (area.toLowerCase().equals("kr")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "https://kr-activitytest.publisher-three.example" + host;
                default:
                    return "https://kr-activity.publisher-three.example" + host;

            }
        } else if (area.toLowerCase().equals("us")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "https://us-activitytest.platform-two.example" + host;
                default:
                    return "https://us-activity.platform-two.example" + host;

            }
        } else if (area.toLowerCase().equals("as")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "https://sea-activitytest.publisher-three.example" + host;
                default:
                    return "https://sea-activity.publisher-three.example" + host;

            }
        } else if (area.toLowerCase().equals("jp")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "http://jp-activity.platform-one.example:9181" + host;
                default:
                    return "http://jp-activity.platform-one.example" + host;

            }
        } else if (area.toLowerCase().equals("vn")) {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "http://vn-activity.platform-one.example:9181" + host;
                default:
                    return "http://vn-activity.platform-one.example" + host;

            }
        } else {
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    return "https://activitytest.publisher-three.example" + host;
                default:
                    return "https://activity.publisher-three.example" + host;

            }
        }

    }
}
