/*
 * Builds the web service URLs for account, user-center, activity, billing verification and
 * payment-plugin calls. It picks a base address from the area code and debug flag that the
 * PDAppInfoUtils singleton reports, and also returns a plain web base URL, a captcha page URL and
 * a profile key. Base addresses are public static non-final String fields. The PDSet*DebugUrl
 * methods overwrite some of them at runtime, and the get* methods read them when called, so a
 * setter only affects URLs built after it runs. Every method reads the area again on each call and
 * lowercases it, and any code not listed in a method falls through to that method's default
 * branch.
 */
package com.obvanix.utils.sungarfun.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

public class PDHttpContants {
    /**
     * Debug-mode base used by getUserCenterDomain when the area is th; PDSetUserCenterDebugUrl
     * replaces it for that area. The fields are static and not final, so any class can reassign
     * them and later getter calls see the new value.
     */
    public static String PD_USER_CENTER_SGP_DEBUG_DOMAIN = "http://sgp-accounttest.bluepeak.example:9080/passport";
    public static String PD_ACCOUNT_JP_DEBUG_DOMAIN = "https://jp-accounttest.northwind-net.example/account";
    public static String PD_ACCOUNT_US_DEBUG_DOMAIN = "https://us-accounttest.northwind-net.example/account";
    /**
     * Debug account base for vn. getAccountDomain adds "/" before the path, so a value set here
     * with a trailing slash would give a doubled slash in the result.
     */
    public static String PD_ACCOUNT_VN_DEBUG_DOMAIN = "http://vn-accounttest.northwind-play.example:9080/account";
    public static String PD_ACCOUNT_TW_DEBUG_DOMAIN = "https://accounttest.oakgrove.example/account";
    /**
     * Account fallback for an area code with no branch of its own, read in debug mode and written
     * by the default branch of PDSetAccountDebugUrl.
     */
    public static String PD_ACCOUNT_DEBUG_DOMAIN = "https://accounttest.oakgrove.example/account";
    public static String PD_USER_CENTER_KR_DEBUG_DOMAIN = "https://global-accounttest.candyhill.example/passport";
    /**
     * Account debug base used when the area is as; PDSetAccountDebugUrl writes it in its as case.
     */
    public static String PD_ACCOUNT_SEA_DEBUG_DOMAIN = "https://global-accounttest.candyhill.example/account";
    /**
     * PDSetUserCenterDebugUrl overwrites this on every call, whatever the area. Both
     * getUserCenterDomain overloads read it only for area codes that have no branch.
     */
    public static String PD_USER_CENTER_DEBUG_DOMAIN = "https://global-accounttest.candyhill.example/passport";
    public static String PD_USER_CENTER_TW_DEBUG_DOMAIN = "http://accounttest.bluepeak.example:9080/passport";
    /**
     * PDSetBillingDebugUrl assigns this first on every call. getVerifyDomian uses it in debug mode
     * for us, jp, vn, tw and any unlisted area, so one call of that setter moves all of those at
     * once.
     */
    public static String PD_BILLING_DEBUG_DOMAIN = "http://billingtest.bluepeak.example:8081";
    /**
     * Billing bases without DEBUG or ONLINE in the name; getVerifyDomian reads SEA, KR, JP, US and
     * VN in non-debug mode for the as, kr, jp, us and vn areas.
     */
    public static String PD_BILLING_SEA_DOMAIN ="https://sea-billing.candyhill.example";
    public static String PD_BILLING_KR_DOMAIN = "https://kr-billing.candyhill.example";
    public static String PD_BILLING_JP_DOMAIN = "https://jp-billing.northwind-net.example";
    public static String PD_BILLING_US_DOMAIN = "https://us-billing.northwind-net.example";
    public static String PD_BILLING_VN_DOMAIN = "http://vn-billing.northwind-play.example:8081";
    public static String PD_BILLING_TW_DEBUG_DOMAIN = "https://billingtest.oakgrove.example";
    public static String PD_BILLING_SEA_DEBUG_DOMAIN = "https://sea-billingtest.candyhill.example";
    /**
     * Debug bases for getPluginPayDomain, which appends the "/payview/" path to them. The SEA
     * field serves th, as and any unlisted area, and PDSetPaymentPluginDebugUrl assigns it on
     * every call.
     */
    public static String PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = "https://qa-www.candyhill.example";
    public static String PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = "https://qa-www.candyhill.example";
    public static String PD_PAY_PLUGIN_JP_DEBUG_DOMAIN = "http://qa-jp.northwind-play.example";
    public static String PD_PAY_PLUGIN_US_DEBUG_DOMAIN = "http://qa-us.northwind-play.example";
    public static String PD_PAY_PLUGIN_VN_DEBUG_DOMAIN = "http://qa-vn.northwind-play.example";
    public static String PD_PAY_PLUGIN_TW_DEBUG_DOMAIN = "http://qa-sea.northwind-play.example";

    /**
     * Fixed document URLs, the same for every area and debug setting; nothing in this class
     * changes them.
     */
    public static String PD_AGREEMENT_URL = "https://www.candyhill.example/legaldoc/agreement.html";
    public static String PD_PRIVACY_URL = "https://www.candyhill.example/legaldoc/privacy.html";

    /**
     * Online and extra debug user-center bases. With debug off, getUserCenterDomain() returns
     * these unchanged and the one-argument overload appends "/" plus a path. No setter here writes
     * any ONLINE user-center field.
     */
    public static String PD_USER_CENTER_SGP_ONLINE_DOMAIN = "http://sgp-member.bluepeak.example/passport";
    public static String PD_USER_CENTER_KR_ONLINE_DOMAIN = "https://global-member.candyhill.example/passport";
    public static String PD_USER_CENTER_US_DEBUG_DOMAIN = "http://us-accounttest.northwind-play.example:9080/passport" ;
    public static String PD_USER_CENTER_US_ONLINE_DOMAIN = "http://us-member.northwind-play.example/passport" ;
    public static String PD_USER_CENTER_JP_DEBUG_DOMAIN = "http://jp-accounttest.northwind-play.example:9080/passport";;
    public static String PD_USER_CENTER_JP_ONLINE_DOMAIN = "http://jp-member.northwind-play.example/passport";
    public static String PD_USER_CENTER_SEA_DEBUG_DOMAIN = "https://global-accounttest.candyhill.example/passport";
    public static String PD_USER_CENTER_SEA_ONLINE_DOMAIN = "https://global-member.candyhill.example/passport";
    public static String PD_USER_CENTER_VN_DEBUG_DOMAIN = "http://vn-accounttest.northwind-play.example:9080/passport";
    public static String PD_USER_CENTER_VN_ONLINE_DOMAIN = "http://vn-member.northwind-play.example/passport";
    public static String PD_USER_CENTER_TW_ONLINE_DOMAIN =  "https://member.bluepeak.example/passport";
    /**
     * Online user-center fallback for area codes that have no branch.
     */
    public static String PD_USER_CENTER_ONLINE_DOMAIN =  "http://member.bluepeak.example/passport";



    /**
     * Activity bases, read only by getActivityURL. No setter in this class writes them, so they
     * keep their declared values unless another class reassigns the public fields.
     */
    public static String PD_ACTIVITY_SGP_DEBUG_DOMAIN = "http://activitytest.bluepeak.example:9181/activity";
    public static String PD_ACTIVITY_SGP_ONLINE_DOMAIN = "http://activity.bluepeak.example/activity";
    public static String PD_ACTIVITY_KR_DEBUG_DOMAIN = "https://kr-activitytest.candyhill.example/activity";
    public static String PD_ACTIVITY_KR_ONLINE_DOMAIN = "https://kr-activity.candyhill.example/activity";
    public static String PD_ACTIVITY_US_DEBUG_DOMAIN = "https://us-activitytest.northwind-net.example/activity" ;
    public static String PD_ACTIVITY_US_ONLINE_DOMAIN = "https://us-activity.northwind-net.example/activity" ;
    public static String PD_ACTIVITY_JP_DEBUG_DOMAIN = "http://jp-activitytest.northwind-play.example:9181/activity";;
    public static String PD_ACTIVITY_JP_ONLINE_DOMAIN = "http://jp-activity.northwind-play.example/activity";
    public static String PD_ACTIVITY_SEA_DEBUG_DOMAIN = "https://sea-activitytest.candyhill.example/activity";
    public static String PD_ACTIVITY_SEA_ONLINE_DOMAIN = "https://sea-activity.candyhill.example/activity";
    public static String PD_ACTIVITY_VN_DEBUG_DOMAIN = "http://vn-activitytest.northwind-play.example:9181/activity";
    public static String PD_ACTIVITY_VN_ONLINE_DOMAIN = "http://vn-activity.northwind-play.example/activity";
    /**
     * The TW activity pair also serves as the fallback for unlisted areas in getActivityURL, since
     * no generic activity field exists.
     */
    public static String PD_ACTIVITY_TW_DEBUG_DOMAIN =  "http://activitytest.bluepeak.example:9181/activity";
    public static String PD_ACTIVITY_TW_ONLINE_DOMAIN =  "https://activity.bluepeak.example/activity";


    /**
     * Account bases for th (the SGP-named fields), kr, us, jp, as, vn, tw and a generic online
     * fallback; getAccountDomain picks one by area and debug flag.
     */
    public static String PD_ACCOUNT_SGP_DEBUG_DOMAIN = "http://sgp-accounttest.bluepeak.example:9080/account";
    public static String PD_ACCOUNT_SGP_ONLINE_DOMAIN = "http://sgp-account.bluepeak.example:9080/account";
    public static String PD_ACCOUNT_KR_DEBUG_DOMAIN = "https://global-accounttest.candyhill.example/account";
    public static String PD_ACCOUNT_KR_ONLINE_DOMAIN = "https://global-account.candyhill.example/account";
    public static String PD_ACCOUNT_US_ONLINE_DOMAIN = "https://us-account.northwind-net.example/account" ;
    public static String PD_ACCOUNT_JP_ONLINE_DOMAIN = "https://jp-account.northwind-net.example/account";
    public static String PD_ACCOUNT_SEA_ONLINE_DOMAIN = "https://global-account.candyhill.example/account";
    public static String PD_ACCOUNT_VN_ONLINE_DOMAIN = "http://vn-account.northwind-play.example:9080/account";
    public static String PD_ACCOUNT_TW_ONLINE_DOMAIN =  "https://accounts.bluepeak.example/account";
    /**
     * Online account fallback for area codes that have no branch.
     */
    public static String PD_ACCOUNT_ONLINE_DOMAIN =  "http://account.bluepeak.example:9080/account";


    /**
     * Billing bases read by getVerifyDomian: SGP for th in both modes, KR debug for kr, TW and the
     * generic field in non-debug mode.
     */
    public static String PD_BILLING_SGP_DEBUG_DOMAIN = "http://sgp-billingtest.bluepeak.example:8081";
    public static String PD_BILLING_SGP_ONLINE_DOMAIN = "http://sgp-billing.bluepeak.example:8081";
    public static String PD_BILLING_KR_DEBUG_DOMAIN = "https://kr-billingtest.candyhill.example";
    public static String PD_BILLING_TW_DOMAIN =  "https://billings.bluepeak.example";
    public static String PD_BILLING_ONLINE_DOMAIN =  "http://billing.bluepeak.example:8081";


    /**
     * Online payment-plugin bases. PDSetPaymentPluginDebugUrl writes only debug fields, so these
     * stay as declared within this class. KR and SEA hold the same value, so kr, as, th and
     * unlisted areas build the same host part online.
     */
    public static String PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN = "https://www.candyhill.example";
    public static String PD_PAY_PLUGIN_KR_ONLINE_DOMAIN = "https://www.candyhill.example";
    public static String PD_PAY_PLUGIN_US_ONLINE_DOMAIN = "https://us.northwind-play.example" ;
    public static String PD_PAY_PLUGIN_JP_ONLINE_DOMAIN = "http://jp.northwind-play.example";
    public static String PD_PAY_PLUGIN_VN_ONLINE_DOMAIN = "https://vn.northwind-play.example";
    public static String PD_PAY_PLUGIN_TW_ONLINE_DOMAIN =  "https://sea.northwind-play.example";



    /**
     * Replaces the debug account base for the current area only, and the new value takes effect
     * the next time getAccountDomain runs with debug on. Example: with area "JP" the switch sees
     * "jp" and sets PD_ACCOUNT_JP_DEBUG_DOMAIN, while an area such as "xx" sets
     * PD_ACCOUNT_DEBUG_DOMAIN. Pass the base without a trailing slash, because the getter adds
     * one.
     */
    public static void PDSetAccountDebugUrl(String url)
    {
        // Lowercasing lets "TH" and "th" reach the same case. If getPDDoMainArea returns null, the
        // toLowerCase call throws NullPointerException before the switch.
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase())
        {
            case "th":
                PD_ACCOUNT_SGP_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_ACCOUNT_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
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
            default:
                PD_ACCOUNT_DEBUG_DOMAIN = url;
                break;
        }
    }

    /**
     * Changes billing bases for getVerifyDomian. Unlike the account setter, it writes a shared
     * field first and then one area-specific field, so after a call with area "kr" both
     * PD_BILLING_DEBUG_DOMAIN and PD_BILLING_KR_DEBUG_DOMAIN hold url.
     */
    public static void PDSetBillingDebugUrl(String url)
    {
        // Runs before the switch, so the default branch below assigns the same value a second
        // time. Every debug-mode getVerifyDomian call for us, jp, vn, tw or an unlisted area now
        // uses url.
        PD_BILLING_DEBUG_DOMAIN = url;
        // The area is read here again, so a call made before PDAppInfoUtils holds its final area
        // writes the field of whatever area it reports at that moment.
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase())
        {
            case "th":
                PD_BILLING_SEA_DOMAIN = url;
                break;
            case "kr":
                PD_BILLING_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
                PD_BILLING_SEA_DEBUG_DOMAIN = url;
                break;
            case "jp":
                PD_BILLING_JP_DOMAIN = url;
                break;
            case "us":
                PD_BILLING_US_DOMAIN = url;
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
     * Same two-step pattern as the billing setter, with PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN as the
     * shared field. Example: with area "jp", both the SEA and JP debug plugin fields end up as
     * url.
     */
    public static void PDSetPaymentPluginDebugUrl(String url)
    {
        // Because of this line, the th, as and default cases below repeat an assignment that has
        // already happened, and debug-mode plugin URLs for th, as and unlisted areas always follow
        // the latest call.
        PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase())
        {
            case "th":
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_PAY_PLUGIN_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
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
            default:
                PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN = url;
                break;
        }
    }

    /**
     * Changes debug user-center bases read by both getUserCenterDomain overloads. The generic
     * field is written first on every call, then the field for the current area, for example
     * PD_USER_CENTER_VN_DEBUG_DOMAIN when the area is "VN".
     */
    public static void PDSetUserCenterDebugUrl(String url)
    {
        // Written regardless of area, but the getters read it only when the area matches none of
        // th, kr, us, jp, as, vn or tw.
        PD_USER_CENTER_DEBUG_DOMAIN = url;
        switch (PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase())
        {
            case "th":
                PD_USER_CENTER_SGP_DEBUG_DOMAIN = url;
                break;
            case "kr":
                PD_USER_CENTER_KR_DEBUG_DOMAIN = url;
                break;
            case "as":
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
     * Returns the account base for the current area and debug flag, plus "/" and url. Example:
     * area "US", debug off, url "user/login" gives PD_ACCOUNT_US_ONLINE_DOMAIN + "/user/login". An
     * empty url leaves a trailing "/", and a null url is appended by Java string concatenation as
     * the text "null".
     */
    public static String getAccountDomain(String url)
    {
        // Left without an initial value. Every branch below assigns it, which the compiler checks,
        // so a new branch that forgets to assign fails to compile instead of returning null.
        String dominRet;
        // Conditions are checked in the order th, kr, us, jp, as, vn, tw. Each one calls
        // getInstance and getPDDoMainArea again, so an unlisted area makes seven lookups before
        // reaching the default.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            // The th area reads the SGP-named account fields.
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACCOUNT_SGP_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACCOUNT_SGP_ONLINE_DOMAIN + "/" + url;
            }
        } else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACCOUNT_KR_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACCOUNT_KR_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACCOUNT_US_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACCOUNT_US_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACCOUNT_JP_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACCOUNT_JP_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACCOUNT_SEA_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACCOUNT_SEA_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACCOUNT_VN_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACCOUNT_VN_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACCOUNT_TW_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACCOUNT_TW_ONLINE_DOMAIN + "/" + url;
            }
        }else {
            // Any area not matched above, including an empty string, uses the generic account
            // pair.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACCOUNT_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACCOUNT_ONLINE_DOMAIN + "/" + url;
            }
        }

        return dominRet;
    }


    /**
     * Builds an activity URL as base + "/" + url, selected the same way as getAccountDomain but
     * from the activity fields. Example: area "kr", debug on, url "event/list" gives
     * PD_ACTIVITY_KR_DEBUG_DOMAIN + "/event/list".
     */
    public static String getActivityURL(String url)
    {
        String dominRet;
        // The th area maps to the SGP-named activity fields.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACTIVITY_SGP_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACTIVITY_SGP_ONLINE_DOMAIN + "/" + url;
            }
        } else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACTIVITY_KR_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACTIVITY_KR_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACTIVITY_US_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACTIVITY_US_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACTIVITY_JP_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACTIVITY_JP_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACTIVITY_SEA_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACTIVITY_SEA_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACTIVITY_VN_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACTIVITY_VN_ONLINE_DOMAIN + "/" + url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + url;
            }
        }else {
            // There is no generic activity pair, so an unlisted area such as "xx" returns the same
            // URL as tw. With debug on that is PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + url.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_ACTIVITY_TW_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet = PD_ACTIVITY_TW_ONLINE_DOMAIN + "/" + url;
            }
        }

        return dominRet;
    }


    /**
     * Returns a bare web base address chosen from string literals in this method, not from the
     * static fields, so no setter in this class affects it. No path or trailing slash is added,
     * and kr and as return the same pair of values.
     */
    public static String getBaseUserWebUrl(){
        String dominRet;
        // net_id is already lowercased here, and the repeated toLowerCase calls below return the
        // same text. A null area throws NullPointerException on this line.
        String net_id = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (net_id.toLowerCase().equals("th")) {
            // Each branch uses a ternary on the debug flag: the first literal is returned when the
            // flag is true, the second when it is false.
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://sgp-qa.test-www.bluepeak.example" : "http://sgp-www.bluepeak.example";
        } else if (net_id.toLowerCase().equals("kr")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.candyhill.example" : "https://www.candyhill.example";
        } else if (net_id.toLowerCase().equals("us")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-us.northwind-play.example" : "https://us.northwind-play.example";
        } else if (net_id.toLowerCase().equals("as")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.candyhill.example" : "https://www.candyhill.example";

        } else if (net_id.toLowerCase().equals("jp")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-jp.northwind-play.example" : "https://jp.northwind-play.example";
        } else if (net_id.toLowerCase().equals("vn")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-vn.northwind-play.example" : "https://vn.northwind-play.example";
        } else if (net_id.toLowerCase().equals("tw")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://qa.test-www.bluepeak.example" : "https://www.bluepeak.example";
        } else {
            // The fallback shares its debug literal with tw but has a different online literal, so
            // an unlisted area and tw differ only when debug is off.
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://qa.test-www.bluepeak.example" : "http://www.bluepeak.example";
        }

        return dominRet;
    }

    /**
     * Builds a payment view URL as base + "/payview/" + pay_tag + "/" + game_id + "/" + platform,
     * which is not the parameter order. Example: platform "android", pay_tag "gold", game_id "42",
     * area "vn", debug off gives PD_PAY_PLUGIN_VN_ONLINE_DOMAIN + "/payview/gold/42/android".
     * Values are joined without URL encoding, so a "/" inside one adds an extra path segment, and
     * a null becomes "null".
     */
    public static String getPluginPayDomain(String platform, String pay_tag, String game_id)
    {
        String dominRet;

        // th, as and any unlisted area all read the SEA plugin fields, so those areas produce
        // identical URLs for the same arguments.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform ;
            } else {
                dominRet = PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN+ "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            }
        } else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_PAY_PLUGIN_KR_DEBUG_DOMAIN+ "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            } else {
                dominRet = PD_PAY_PLUGIN_KR_ONLINE_DOMAIN+ "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_PAY_PLUGIN_US_DEBUG_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            } else {
                dominRet = PD_PAY_PLUGIN_US_ONLINE_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_PAY_PLUGIN_JP_DEBUG_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            } else {
                dominRet = PD_PAY_PLUGIN_JP_ONLINE_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            } else {
                dominRet = PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_PAY_PLUGIN_VN_DEBUG_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            } else {
                dominRet = PD_PAY_PLUGIN_VN_ONLINE_DOMAIN + "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            // tw reads the TW plugin pair; PDSetPaymentPluginDebugUrl replaces the debug one only
            // when the area is tw at the time of the call.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_PAY_PLUGIN_TW_DEBUG_DOMAIN+ "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            } else {
                dominRet = PD_PAY_PLUGIN_TW_ONLINE_DOMAIN+ "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            }
        }else {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_PAY_PLUGIN_SEA_DEBUG_DOMAIN+ "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            } else {
                dominRet = PD_PAY_PLUGIN_SEA_ONLINE_DOMAIN+ "/payview/" + pay_tag+ "/" + game_id+ "/" + platform;
            }
        }

        return dominRet;
    }


    /**
     * Returns a full captcha page URL chosen from literals in this method, not from the static
     * fields, so no setter changes it. kr and as share one pair of values, tw and unlisted areas
     * share another, and each ternary returns its first value when the debug flag is true.
     */
    public static String getTencentCaptChaWebUrl(){
        String dominRet;
        // Lowercased once here; a null area throws NullPointerException on this line.
        String net_id = PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase();
        if (net_id.toLowerCase().equals("th")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://sgp-notifytest.northwind-play.example:7181/html/captcha/index.html" : "https://sgp-notify.northwind-play.example/html/captcha/index.html";
        } else if (net_id.toLowerCase().equals("kr")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.candyhill.example/html/captcha/index.html" : "https://www.candyhill.example/html/captcha/index.html";
        } else if (net_id.toLowerCase().equals("us")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://qa-us.northwind-play.example/html/captcha/index.html" : "https://us.northwind-play.example/html/captcha/index.html";
        } else if (net_id.toLowerCase().equals("as")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "https://qa-www.candyhill.example/html/captcha/index.html" : "https://www.candyhill.example/html/captcha/index.html";

        } else if (net_id.toLowerCase().equals("jp")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://qa-jp.northwind-play.example/html/captcha/index.html" : "https://jp.northwind-play.example/html/captcha/index.html";
        } else if (net_id.toLowerCase().equals("vn")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://qa-vn.northwind-play.example/html/captcha/index.html" : "https://vn.northwind-play.example/html/captcha/index.html";
        } else if (net_id.toLowerCase().equals("tw")) {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://qa-www.bluepeak.example/html/captcha/index.html" : "https://www.bluepeak.example/html/captcha/index.html";
        } else {
            dominRet = PDAppInfoUtils.getInstance().getPDDebugFlag() ? "http://qa-www.bluepeak.example/html/captcha/index.html" : "https://www.bluepeak.example/html/captcha/index.html";
        }

        return dominRet;
    }

    /**
     * Returns the bare user-center base with no trailing slash, so callers must add their own "/"
     * before a path. The debug values can be replaced through PDSetUserCenterDebugUrl; the online
     * values are fixed within this class.
     */
    public static String getUserCenterDomain()
    {
        String dominRet;
        // The th area maps to the SGP-named user-center fields.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =PD_USER_CENTER_SGP_DEBUG_DOMAIN;
            } else {
                dominRet =  PD_USER_CENTER_SGP_ONLINE_DOMAIN;
            }
        } else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_KR_DEBUG_DOMAIN;
            } else {
                dominRet =  PD_USER_CENTER_KR_ONLINE_DOMAIN;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_US_DEBUG_DOMAIN ;
            } else {
                dominRet =  PD_USER_CENTER_US_ONLINE_DOMAIN ;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_JP_DEBUG_DOMAIN ;
            } else {
                dominRet =  PD_USER_CENTER_JP_ONLINE_DOMAIN ;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_SEA_DEBUG_DOMAIN ;
            } else {
                dominRet =  PD_USER_CENTER_SEA_ONLINE_DOMAIN ;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_VN_DEBUG_DOMAIN ;
            } else {
                dominRet =  PD_USER_CENTER_VN_ONLINE_DOMAIN ;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_TW_DEBUG_DOMAIN ;
            } else {
                dominRet =  PD_USER_CENTER_TW_ONLINE_DOMAIN ;
            }
        }else {
            // Unlisted areas use the generic pair; its debug half is overwritten by every
            // PDSetUserCenterDebugUrl call.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_DEBUG_DOMAIN ;
            } else {
                dominRet =  PD_USER_CENTER_ONLINE_DOMAIN ;
            }
        }

        return dominRet;
    }


    /**
     * Uses the same field choice as the no-argument overload and appends "/" + url. Example: area
     * "TW", debug on, url "login" gives PD_USER_CENTER_TW_DEBUG_DOMAIN + "/login". An empty url
     * leaves a trailing slash, and a null url becomes the text "null".
     */
    public static String getUserCenterDomain(String url)
    {
        String dominRet;
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_USER_CENTER_SGP_DEBUG_DOMAIN+"/"+url;
            } else {
                dominRet =  PD_USER_CENTER_SGP_ONLINE_DOMAIN+"/"+url;
            }
        } else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_KR_DEBUG_DOMAIN+"/"+url;
            } else {
                dominRet =  PD_USER_CENTER_KR_ONLINE_DOMAIN+"/"+url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_US_DEBUG_DOMAIN +"/"+url;
            } else {
                dominRet =  PD_USER_CENTER_US_ONLINE_DOMAIN +"/"+url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_JP_DEBUG_DOMAIN +"/"+url;
            } else {
                dominRet =  PD_USER_CENTER_JP_ONLINE_DOMAIN +"/"+url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_SEA_DEBUG_DOMAIN +"/"+url;
            } else {
                dominRet =  PD_USER_CENTER_SEA_ONLINE_DOMAIN +"/"+url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_VN_DEBUG_DOMAIN +"/"+url;
            } else {
                dominRet =  PD_USER_CENTER_VN_ONLINE_DOMAIN +"/"+url;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_USER_CENTER_TW_DEBUG_DOMAIN +"/"+url;
            } else {
                dominRet =  PD_USER_CENTER_TW_ONLINE_DOMAIN +"/"+url;
            }
        }else {
            // Same fallback as the no-argument overload, so for any area both overloads agree on
            // the base part.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_USER_CENTER_DEBUG_DOMAIN + "/" + url;
            } else {
                dominRet =  PD_USER_CENTER_ONLINE_DOMAIN +"/"+url;
            }
        }

        return dominRet;
    }

    /**
     * Builds a billing verification URL as base + "/sdk-service/" + platform + "/" + service.
     * Example: area "kr", debug off, platform "android", service "verify" gives
     * PD_BILLING_KR_DOMAIN + "/sdk-service/android/verify". In debug mode, th, kr and as use their
     * own debug fields, while us, jp, vn, tw and unlisted areas all use PD_BILLING_DEBUG_DOMAIN.
     */
    public static String getVerifyDomian(String platform, String service)
    {
        String dominRet;

        // The th area reads the SGP billing fields in both modes; PDSetBillingDebugUrl's th case
        // writes a different field, so that setter leaves the th result here unchanged.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_BILLING_SGP_DEBUG_DOMAIN +"/sdk-service/"+platform+"/"+service;
            } else {
                dominRet =  PD_BILLING_SGP_ONLINE_DOMAIN +"/sdk-service/"+platform+"/"+service;
            }
        } else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_BILLING_KR_DEBUG_DOMAIN +"/sdk-service/"+platform+"/"+service;
            } else {
                dominRet =  PD_BILLING_KR_DOMAIN +"/sdk-service/"+platform+"/"+service;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            // Debug mode for us reads the shared billing debug field, which PDSetBillingDebugUrl
            // rewrites on every call, whatever area is active at that time.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_BILLING_DEBUG_DOMAIN +"/sdk-service/"+platform+"/"+service;
            } else {
                dominRet =  PD_BILLING_US_DOMAIN +"/sdk-service/"+platform+"/"+service;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_BILLING_DEBUG_DOMAIN +"/sdk-service/"+platform+"/"+service;
            } else {
                dominRet =  PD_BILLING_JP_DOMAIN +"/sdk-service/"+platform+"/"+service;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            // as reads the SEA billing debug field in debug mode, and PD_BILLING_SEA_DOMAIN in
            // non-debug mode.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_BILLING_SEA_DEBUG_DOMAIN +"/sdk-service/"+platform+"/"+service;
            } else {
                dominRet =  PD_BILLING_SEA_DOMAIN +"/sdk-service/"+platform+"/"+service;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("vn")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_BILLING_DEBUG_DOMAIN +"/sdk-service/"+platform+"/"+service;
            } else {
                dominRet =  PD_BILLING_VN_DOMAIN +"/sdk-service/"+platform+"/"+service;
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet =  PD_BILLING_DEBUG_DOMAIN +"/sdk-service/"+platform+"/"+service;
            } else {
                dominRet =  PD_BILLING_TW_DOMAIN +"/sdk-service/"+platform+"/"+service;
            }
        }else {
            // Unlisted areas use the generic billing pair, and the online half is the only place
            // PD_BILLING_ONLINE_DOMAIN is read in this class.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = PD_BILLING_DEBUG_DOMAIN + "/sdk-service/" + platform + "/" + service;
            } else {
                dominRet = PD_BILLING_ONLINE_DOMAIN + "/sdk-service/" + platform + "/" + service;
            }
        }

        return dominRet;
    }



    /**
     * Returns one of two literal profile keys chosen by area alone. Each branch returns the same
     * literal for debug on and off, so the flag is read but never changes the result. th, tw and
     * unlisted areas get one key, and kr, us, jp and as get the other.
     */
    public static String getprofilekey() {
        String dominRet;

        // The area is compared against th, kr, us, jp, as and tw only; vn has no branch here, so
        // it falls to the default and gets the same key as th.
        if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("th")) {
            if(PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = "profile.game-beans";
            } else {
                dominRet = "profile.game-beans";
            }
        } else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("kr")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = "profile.obvanix";
            } else {
                dominRet = "profile.obvanix";
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("us")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = "profile.obvanix";
            } else {
                dominRet = "profile.obvanix";
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("jp")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = "profile.obvanix";
            } else {
                dominRet = "profile.obvanix";
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("as")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = "profile.obvanix";
            } else {
                dominRet = "profile.obvanix";
            }
        }else if(PDAppInfoUtils.getInstance().getPDDoMainArea().toLowerCase().equals("tw")) {
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = "profile.game-beans";
            } else {
                dominRet = "profile.game-beans";
            }
        }else {
            // The default branch covers vn, any other unlisted code and an empty area string; a
            // null area throws NullPointerException at the first toLowerCase call.
            if (PDAppInfoUtils.getInstance().getPDDebugFlag()) {
                dominRet = "profile.game-beans";
            } else {
                dominRet = "profile.game-beans";
            }
        }

        return dominRet;
    }
}
