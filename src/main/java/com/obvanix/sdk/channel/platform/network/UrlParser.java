/*
 * Builds the base addresses and full request URLs the SDK uses to reach its billing, token, web,
 * customer-service, activity, notice and upload servers. Most lookups first compare the channel
 * parameter DOMAIN_PLATFORM against up to four recognized values and, on a match, return whatever
 * the same-named static method of a UrlParser in a sibling package returns. When nothing matches,
 * the channel parameter PD_DOMAIN_AREA picks a regional branch, and the config's debug mode picks
 * a test or release address within that branch. Gateway, token and keyed URLs are then built by
 * joining these hosts with fixed segments, the app key and a caller-supplied path, often one of
 * the relative path constants declared here. Configuration is read again on every call, so a
 * change to channel parameters or debug mode affects the next lookup.
 */
package com.obvanix.sdk.channel.platform.network;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * The single instance is created eagerly and the constructor is private. The lookup methods hold
 * no per-object state and only read global configuration, so any two calls with the same
 * configuration give the same result.
 */
public class UrlParser {
    /**
     * An app key equal to this value, ignoring case, selects the shorter gateway and token URL
     * form without an app-key segment. getGatewayURL and getGetVerifyTokenUrl check for it;
     * getPlatformKeyUrl does not.
     */
    private static final String QQH_APPKEY = "<QQH_APP_KEY>";
    /**
     * Assigned during class initialization, so getInstance never returns null and needs no
     * lazy-creation locking.
     */
    private static UrlParser urlParser = new UrlParser();

    private static int flag_billing_ip = 1;
    public static final int PD_KEY_MODE_OFF = 0;
    public static final int PD_KEY_MODE_ON = 1;
    /**
     * A process-wide key-mode switch that starts at PD_KEY_MODE_OFF. It is static, so it is not
     * tied to the singleton and is shared by every caller.
     */
    private static int PD_KEY_MODE = PD_KEY_MODE_OFF;

    public static int getPdKeyMode() {
        return PD_KEY_MODE;
    }

    /**
     * 打开关闭秘钥模式 0表示关闭，1表示打开
     */
    public static void setPdKeyMode(int mode) {
        // Any int is stored as given, with no range check, so getPdKeyMode can later return values
        // other than PD_KEY_MODE_OFF and PD_KEY_MODE_ON.
        PD_KEY_MODE = mode;
    }

    /**
     * The relative request paths below begin with a slash, so passing one to a builder such as
     * getGatewayURL, which appends the path right after a segment with no trailing slash, gives a
     * well-formed address.
     */
    public static final String CHAT_MONITOR_KEY = "/api/service";

    public static final String GEI_HOST = "/serverlist/query.json";

    public static final String GEI_CHANNEL_INFO_KEY = "/cs/getChannelInfo.json";

    public static final String GEI_BILLING_KEY = "/version/update.json";

    public static final String GEI_BBS_KEY = "/index.html";

    //红点通知
    public static final String GEI_NOTICE_NODE_KEY = "/notice-service/red/notice/singleNode.do";

    /**
     * Unlike the other paths, this one ends with a slash, so text appended after it is already
     * separated from the prefix.
     */
    public static final String GEI_PLATFORM_PROPERTY_KEY = "/serverconfig/";

    public static final String PRODUCT_LIST = "/goods/goodslist.json";

    public static final String ORDER_LIST = "/order/query.json";

    public static final String PAY_YYBBENFIT = "/order/getBalance.json";

    public static final String PAY_NOTIFY = "/order/payNotify.json";

    public static final String GEI_QQ_GROUP_KEY = "/activity/common/handle/qqgroup.do";

    //获取新版本
    public static final String GET_NEW_VERSION_FROM_SERVER = "/version/getNewVersion.json";

    //客服登录
    public static final String CS_LOGIN = "/activity/im/connect.do";

    //贴脸图信息获取
    public static final String STICK_FACE_KEY = "/activity/facial/pics.do";

    public static final String GEI_BASE_WEBVIEW = "/html/dispatch/list.html";

    public static final String GET_VERIFY_TOKEN = "/superme";

    public static final String GET_FIRST_SCREEN = "/screen/show.json";

    public static final String HW_AUTH = "/cs/verify.json";


    public static final String PD_CHANNEL_ID = "2010011001";// pd渠道id


    public static final String GET_BILLING_CONNECT = "";

    public static final String CREATE_ORDER_FROM_SERVER = "/order/serverCreate.json";
    public static final String CREATE_ORDER_FROM_SERVER_FOR_JP = "/order/serverCreateJp.json";
    public static final String VERIFY_PAY_FROM_SERVER = "/order/orderPayback.json";

    public static final String SHUMENG_NETCODE_SERVER = "/version/posts.json";


    public static final String VERIFY_ORDER =  "/order/verify.json";
    /**
     * Private, so the instance assigned to urlParser is the only one.
     */
    private UrlParser(){

    }

    /**
     * Returns the shared instance. The URL lookups are instance methods even though they read only
     * static configuration, so callers reach them through this accessor.
     */
    public static UrlParser getInstance(){
        return urlParser;
    }

    /**
     * The literal is on the left of equalsIgnoreCase, so a missing DOMAIN_PLATFORM parameter
     * (null) gives false instead of throwing. The parameter is read again on every call, so a
     * changed value takes effect immediately.
     */
    private boolean isGametreeDomainPlatform(){
        if("gametree".equalsIgnoreCase(PlatformConfig.getChannelParam("DOMAIN_PLATFORM"))){
            return true;
        }
        return false;
    }

    /**
     * Same null-tolerant, case-insensitive test as isGametreeDomainPlatform, for a different
     * DOMAIN_PLATFORM value.
     */
    private boolean isSugarfunDomainPlatform(){
        if("sugarfun".equalsIgnoreCase(PlatformConfig.getChannelParam("DOMAIN_PLATFORM"))){
            return true;
        }
        return false;
    }

    /**
     * Separate from isSugarfunDomainPlatform because the full string is compared, not a prefix. A
     * value with the extra suffix matches only here.
     */
    private boolean isSugarfunGlobalDomainPlatform(){
        if("sugarfun_global".equalsIgnoreCase(PlatformConfig.getChannelParam("DOMAIN_PLATFORM"))){
            return true;
        }
        return false;
    }

    /**
     * The four tested values are distinct, so at most one of these four predicates is true for a
     * given parameter. The order in which callers test them therefore never changes which one
     * delegates.
     */
    private boolean isTenTreeDomainPlatform(){
        if("tentree".equalsIgnoreCase(PlatformConfig.getChannelParam("DOMAIN_PLATFORM"))){
            return true;
        }
        return false;
    }

    // Debug modes other than 0 (release) and 1 (debug) yield null
    private String getHost(){
        // Holds the billing base address, which has no trailing slash. In the regional branches it
        // is assigned only for debug modes 1 and 0, so any other mode leaves it null.
        String url = null;

        // The domain-platform checks run in a fixed order and the first match hands over the whole
        // lookup. PD_DOMAIN_AREA and debug mode are read here only when DOMAIN_PLATFORM matches
        // none of the four values.
        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getHost();
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getHost();
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getHost();
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getHost();
        }
        else{
            // Logged at debug level so the logs show when the regional tables, rather than a
            // domain-platform delegate, chose the host.
            PlatformLog.d("getHost() else...");
            // PD_DOMAIN_AREA must be set, because calling toLowerCase on null throws
            // NullPointerException before any branch is chosen. The branch tests lowercase the
            // value first, so "TH" and "th" pick the same branch, and any unlisted or empty area
            // falls through to the final else.
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            if (area.toLowerCase().equals("th")) {
                // The debug mode is read once per branch. Only 1 (test) and 0 (release) have
                // labels and there is no default, so for any other mode url keeps its initial
                // null.
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        // In debug mode 1, the debug_billing_url channel parameter overrides the
                        // regional test host. Only a null result triggers the built-in fallback,
                        // so a configured empty value is returned unchanged. For example, area
                        // "kr" in mode 1 with no parameter set gives the kr test host, while mode
                        // 0 ignores the parameter completely.
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            url = "http://sgp-billingtest.alpha.example:8081";
                        }
                        break;
                    // Release addresses are fixed in code; no channel parameter can override them.
                    case 0:
                        url = "http://sgp-billing.alpha.example:8081";
                        break;
                }
            } else if (area.toLowerCase().equals("kr")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            url = "https://kr-billingtest.bravo.example";
                        }
                        break;
                    case 0:
                        url = "https://kr-billing.bravo.example";
                        break;
                }
            } else if (area.toLowerCase().equals("us")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            url = "https://us-billingtest.bravo.example";
                        }
                        break;
                    case 0:
                        url = "https://us-billing.bravo.example";
                        break;
                }
            } else if (area.toLowerCase().equals("jp")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            url = "https://jp-billingtest.bravo.example";
                        }
                        break;
                    case 0:
                        url = "https://jp-billing.bravo.example";
                        break;
                }
            } else if (area.toLowerCase().equals("as")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            url = "http://sea-billingtest.charlie.example:8081";
                        }
                        break;
                    case 0:
                        url = "http://sea-billing.charlie.example:8081";
                        break;
                }
            } else if (area.toLowerCase().equals("vn")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            url = "http://vn-billingtest.charlie.example:8081";
                        }
                        break;
                    case 0:
                        url = "http://vn-billing.charlie.example:8081";
                        break;
                }
            } else {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            url = "http://billingtest.alpha.example:8081";
                        }
                        break;
                    case 0:
                        url = "https://billings.alpha.example";
                        break;
                }
            }
        }

        // May be null, as the note above the method says. getGatewayURL and getPlatformKeyUrl
        // concatenate this result directly, and Java string concatenation writes a null reference
        // as the text null.
        return url;
    }

    // Debug modes other than 0 (release) and 1 (debug) yield null
    private String getTokenHost() {

        // Resolution follows getHost: the same delegation order, the same debug_billing_url
        // override and the same release addresses for the areas listed here.
        String url = null;

        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getTokenHost();
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getTokenHost();
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getTokenHost();
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getTokenHost();
        }
        else{
            // Reaching this log means no domain-platform value matched and the regional tables
            // below decide the token host.
            PlatformLog.d("getTokenHost() else...");
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            // There is no "kr" branch here. A "kr" area reaches the final else and gets the
            // default addresses, while getHost gives the regional kr ones.
            if (area.toLowerCase().equals("th")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            // Logged at error level only on the fallback path. It flags that
                            // debug_billing_url was not configured, but the built-in test host is
                            // still returned, so the request proceeds.
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            url = "http://sgp-billingtest.alpha.example:8081";
                        }
                        break;
                    case 0:
                        url = "http://sgp-billing.alpha.example:8081";
                        break;
                }
            } else if (area.toLowerCase().equals("us")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            url = "https://us-billingtest.bravo.example";
                        }
                        break;
                    case 0:
                        url = "https://us-billing.bravo.example";
                        break;
                }
            } else if (area.toLowerCase().equals("jp")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            url = "https://jp-billingtest.bravo.example";
                        }
                        break;
                    case 0:
                        url = "https://jp-billing.bravo.example";
                        break;
                }
            } else if (area.toLowerCase().equals("as")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            url = "http://sea-billingtest.charlie.example:8081";
                        }
                        break;
                    case 0:
                        url = "http://sea-billing.charlie.example:8081";
                        break;
                }
            } else if (area.toLowerCase().equals("vn")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            url = "http://vn-billingtest.charlie.example:8081";
                        }
                        break;
                    case 0:
                        url = "http://vn-billing.charlie.example:8081";
                        break;
                }
            } else {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_billing_url");
                        if (url == null) {
                            PlatformLog.e("get host", "请配置debug billing 的url");
                            url = "http://billingtest.alpha.example:8081";
                        }
                        break;
                    case 0:
                        url = "https://billings.alpha.example";
                        break;
                }
            }
        }

        return url;
    }

    /**
     * Returns the web base address without a path. Each regional switch has a default label, so
     * these branches always assign a value; only a delegate can return null.
     */
    public String getBaseWebUrl() {
        String url = null;

        // Same four-way delegation order as getHost. The first matching DOMAIN_PLATFORM value
        // decides the result on its own.
        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getBaseWebUrl();
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getBaseWebUrl();
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getBaseWebUrl();
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getBaseWebUrl();
        }
        else{
            PlatformLog.d("getBaseWebUrl() else...");
            // As in the other lookups, a null PD_DOMAIN_AREA throws at the first toLowerCase call
            // below.
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            if (area.toLowerCase().equals("th")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    // Although default is written before case 1, switch matching does not depend
                    // on label order. Mode 1 takes the debug branch, and every other mode,
                    // including 0 and unexpected values, gets the release address.
                    default:
                        url = "https://sgp-www.alpha.example";
                        break;
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            url = "https://sgp-qa.test-www.alpha.example";
                        }
                        break;
                }
            } else if (area.toLowerCase().equals("kr")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    default:
                        url = "https://www.delta.example";
                        break;
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            url = "https://qa-www.delta.example";
                        }
                        break;
                }
            } else if (area.toLowerCase().equals("us")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    default:
                        url = "https://us.charlie.example";
                        break;
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            url = "https://qa-us.charlie.example";
                        }
                        break;
                }
            } else if (area.toLowerCase().equals("as")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    default:
                        url = "https://sea.charlie.example";
                        break;
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            url = "https://qa-sea.charlie.example";
                        }
                        break;
                }
            } else if (area.toLowerCase().equals("jp")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    default:
                        url = "https://jp.charlie.example";
                        break;
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            url = "https://qa-jp.charlie.example";
                        }
                        break;
                }
            } else if (area.toLowerCase().equals("vn")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    default:
                        url = "https://vn.charlie.example";
                        break;
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            url = "https://qa-vn.charlie.example";
                        }
                        break;
                }
            } else {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    default:
                        url = "https://www.alpha.example";
                        break;
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_base_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_base_web_url debug url");
                            url = "https://qa-www.alpha.example";
                        }
                        break;
                }
            }

        }
        return url;
    }

    /**
     * Builds a gateway URL from the billing host, the "/sdk-service" segment, an app-key segment
     * and the given path, with the key segment left out for QQH_APPKEY. For example, app key "abc"
     * and path ORDER_LIST give the host followed by "/sdk-service/abc/order/query.json". getAppKey
     * must not return null, because equalsIgnoreCase is called on it.
     */
    public String getGatewayURL(String path){
        if(InstanceCore.getConfig().getAppKey().equalsIgnoreCase(QQH_APPKEY)){
            // No separator is added before path, so the path's own leading slash is what divides
            // it from "/sdk-service".
            return  getHost() + "/sdk-service" + path;
        }
        else{
            return getHost() + "/sdk-service/" + InstanceCore.getConfig().getAppKey() + path;
        }
    }

    /**
     * Same construction as getGatewayURL, but on getTokenHost with the "/sdk-gameserver" segment
     * and the same QQH_APPKEY exception. For app key "abc" and path GET_VERIFY_TOKEN, the result
     * is the token host plus "/sdk-gameserver/abc/superme".
     */
    public String getGetVerifyTokenUrl(String path) {
        if (InstanceCore.getConfig().getAppKey().equalsIgnoreCase(QQH_APPKEY)) {
            return getTokenHost() + "/sdk-gameserver" + path;
        } else {
            return getTokenHost() + "/sdk-gameserver/" + InstanceCore.getConfig().getAppKey() + path;
        }
    }

    /**
     * Builds a keyed gateway URL on the billing host. It always includes the app-key segment,
     * makes no QQH_APPKEY exception, and appends the nonce last.
     */
    public String getPlatformKeyUrl(String path,String nonce){
        String url = getHost() + "/sdk-service/"+ InstanceCore.getConfig().getAppKey() + path;
        // The ecid segment is added only for channel id "1000000002" with a non-empty ecid
        // parameter. TextUtils.isEmpty treats null and "" alike, so neither adds anything.
        // getChannelId must be non-null, because equals is called on it.
        if(InstanceCore.getConfig().getChannelId().equals("1000000002")
                && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))){
            // The ecid is wrapped in slashes on both sides, so it is separated from the path
            // before it and from the nonce after it.
            url += "/"+PlatformConfig.getChannelParam("ecid")+"/";
        }
        // The nonce is appended with no separator of its own. For host H, key "abc", path "/p" and
        // nonce "n1", ecid "e9" on the matching channel gives H + "/sdk-service/abc/p/e9/n1", and
        // any other channel gives H + "/sdk-service/abc/pn1".
        url+=nonce;
        return url;
    }

    /**
     * Builds a chat-monitor URL by appending path to a regional activity host. This method makes
     * only the isGametreeDomainPlatform check, so the other three recognized DOMAIN_PLATFORM
     * values fall into the area branches here.
     */
    public String getChatMonitorHost(String path){

        String url = null;
        if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getChatMonitorHost(path);
        }
        else{
            PlatformLog.d("getChatMonitorHost() else...");
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            if (area.toLowerCase().equals("th")) {

                // Case 0 shares the default label, so every mode except 1 gets the release host
                // and this branch never leaves url null. No channel parameter can override these
                // hosts.
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        // The path is concatenated right after a host with no trailing slash, so a
                        // slash-led path such as CHAT_MONITOR_KEY gives a well-formed address.
                        url = "http://sgp-activitytest.alpha.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://sgp-activity.alpha.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("kr")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://activitytest.delta.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://activity.delta.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("us")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "https://us-activitytest.bravo.example" + path;
                        break;
                    case 0:
                    default:
                        url = "https://us-activity.bravo.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("as")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://sea-activity.charlie.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://sea-activity.charlie.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("jp")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://jp-activity.charlie.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://jp-activity.charlie.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("vn")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://vn-activity.charlie.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://vn-activity.charlie.example" + path;
                        break;
                }
            }
            else {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "https://chat-monitortest.alpha.example" + path;
                        break;
                    case 0:
                    default:
                        url = "https://chat-monitor.alpha.example" + path;
                        break;
                }
            }
        }

        return url;
    }

    /**
     * Returns the customer-service host with path appended, delegating for all four recognized
     * domain platforms. In the regional branches, mode 1 allows a debug_customer_url override and
     * every other mode takes the release host, so these branches never return null.
     */
    public String getCustomerServiceHost(String path) {
        String url = null;

        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getCustomerServiceHost(path);
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getCustomerServiceHost(path);
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getCustomerServiceHost(path);
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getCustomerServiceHost(path);
        }
        else{
            // Logged only when the regional tables decide the customer-service host.
            PlatformLog.d("getCustomerServiceHost() else...");
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            if (area.toLowerCase().equals("th")) {

                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_customer_url");
                        // This if has no braces and guards only the next assignment. The path is
                        // appended on the following line in both cases, so a configured override
                        // gets the path as well: override X and path "/a" give X + "/a".
                        if (url == null)
                            url = "http://sgp-activitytest.alpha.example:9181";
                        url = url + path;
                        break;
                    case 0:
                    default:
                        // In release and unexpected modes the override parameter is not read at
                        // all.
                        url = "http://sgp-activity.alpha.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("kr")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (url == null)
                            url = "http://activitytest.delta.example:9181";
                        url = url + path;
                        break;
                    case 0:
                    default:
                        url = "http://activity.delta.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("us")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (url == null)
                            url = "https://us-activitytest.bravo.example";
                        url = url + path;
                        break;
                    case 0:
                    default:
                        url = "https://us-activity.bravo.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("as")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (url == null)
                            url = "http://sea-activity.charlie.example:9181";
                        url = url + path;
                        break;
                    case 0:
                    default:
                        url = "http://sea-activity.charlie.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("jp")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (url == null)
                            url = "http://jp-activity.charlie.example:9181";
                        url = url + path;
                        break;
                    case 0:
                    default:
                        url = "http://jp-activity.charlie.example" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("vn")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (url == null)
                            url = "http://vn-activity.charlie.example:9181";
                        url = url + path;
                        break;
                    case 0:
                    default:
                        url = "http://vn-activity.charlie.example" + path;
                        break;
                }
            }
            else {
                // Unknown and "tw" areas end here. The debug fallback uses plain http with an
                // explicit port, while the release address uses https.
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = PlatformConfig.getChannelParam("debug_customer_url");
                        if (url == null)
                            url = "http://activitytest.alpha.example:9181";
                        url = url + path;
                        break;
                    case 0:
                    default:
                        url = "https://activity.alpha.example" + path;
                        break;
                }
            }
        }
        return url;
    }



    /**
     * Returns the customer-service web base address with no path appended. Mode 1 reads
     * debug_customer_web_url, and mode 0 and any other value share the release address, so the
     * regional branches always assign url.
     */
    public String getCustomerServiceWebUrl() {
        String url = null;

        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getCustomerServiceWebUrl();
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getCustomerServiceWebUrl();
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getCustomerServiceWebUrl();
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getCustomerServiceWebUrl();
        }
        else{
            PlatformLog.d("getCustomerServiceWebUrl() else...");
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            if (area.toLowerCase().equals("th")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        // The fallback is logged at error level, so missing debug configuration
                        // shows in the logs while a usable test address is still returned.
                        if (url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            url = "http://sgp-accounttest.alpha.example:9080";
                        }
                        break;
                    case 0:
                    default:
                        url = "http://sgp-member.alpha.example";
                        break;
                }
            }
            else if (area.toLowerCase().equals("kr")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            url = "http://accounttest.delta.example:9080";
                        }
                        break;
                    case 0:
                    default:
                        url = "http://member.delta.example";
                        break;
                }
            }
            else if (area.toLowerCase().equals("us")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            url = "http://us-accounttest.charlie.example:9080";
                        }
                        break;
                    case 0:
                    default:
                        url = "http://us-member.charlie.example";
                        break;
                }
            }
            else if (area.toLowerCase().equals("as")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            url = "http://sea-accounttest.charlie.example:9080";
                        }
                        break;
                    case 0:
                    default:
                        url = "http://sea-member.charlie.example";
                        break;
                }
            }
            else if (area.toLowerCase().equals("jp")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            url = "http://jp-accounttest.charlie.example:9080";
                        }
                        break;
                    case 0:
                    default:
                        url = "http://jp-member.charlie.example";
                        break;
                }
            }
            else if (area.toLowerCase().equals("vn")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            url = "http://vn-accounttest.charlie.example:9080";
                        }
                        break;
                    case 0:
                    default:
                        url = "http://vn-member.charlie.example";
                        break;
                }
            }
            else {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //检测是否配置了debug url
                        url = PlatformConfig.getChannelParam("debug_customer_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_customer_web_url debug url");
                            url = "http://accounttest.alpha.example:9080";
                        }
                        break;
                    case 0:
                    default:
                        url = "https://member.alpha.example";
                        break;
                }
            }
        }
        return url;
    }

    /**
     * Same shape as getChatMonitorHost, with only the isGametreeDomainPlatform delegation. The
     * regional hosts match getCustomerServiceHost's built-in ones, but no debug override parameter
     * is read, so a configured debug_customer_url does not affect this URL.
     */
    public String getStickFaceHost(String path){
        String url = null;
        if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getStickFaceHost(path);
        }
        else{
            PlatformLog.d("getStickFaceHost() else...");
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            if (area.toLowerCase().equals("th")) {
                // Any mode other than 1 takes the release host, so the result is never null here.
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://sgp-activitytest.alpha.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://sgp-activity.alpha.example" + path;
                        break;
                }
            } else if (area.toLowerCase().equals("kr")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://activitytest.delta.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://activity.delta.example" + path;
                        break;
                }
            } else if (area.toLowerCase().equals("us")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "https://us-activitytest.bravo.example" + path;
                        break;
                    case 0:
                    default:
                        url = "https://us-activity.bravo.example" + path;
                        break;
                }
            } else if (area.toLowerCase().equals("as")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://sea-activity.charlie.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://sea-activity.charlie.example" + path;
                        break;
                }
            } else if (area.toLowerCase().equals("jp")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://jp-activity.charlie.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://jp-activity.charlie.example" + path;
                        break;
                }
            } else if (area.toLowerCase().equals("vn")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://vn-activity.charlie.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "http://vn-activity.charlie.example" + path;
                        break;
                }
            }
            else {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://activitytest.alpha.example:9181" + path;
                        break;
                    case 0:
                    default:
                        url = "https://activity.alpha.example" + path;
                        break;
                }
            }
        }
        return url;
    }

    /**
     * Returns a union SDK service URL. Apart from the isGametreeDomainPlatform delegation, the
     * host depends only on debug mode: mode 1 gives the test host and every other mode the release
     * host, with path appended directly. PD_DOMAIN_AREA does not change the result.
     */
    public String getUnionSdkServiceHost(String path){
        String url = null;
        if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getUnionSdkServiceHost(path);
        }
        else{
            PlatformLog.d("getUnionSdkServiceHost() else...");
            PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            switch (InstanceCore.getConfig().getDebugMode()) {
                case 1:
                    url = "https://stalonetest.echo.example" + path;
                    break;
                case 0:
                default:
                    url = "https://stalone.echo.example" + path;
                    break;
            }
        }

        return url;
    }


    // Debug modes other than 0 (release) and 1 (debug) yield null
    public String getACTRequest(String path) {
        // Builds an activity request URL. Unlike the other path builders, these branches put a
        // slash between host and path themselves, so path "event/list" gives host + "/event/list",
        // and a path that already starts with a slash gets a double slash.
        String url = null;

        // Full four-way delegation, unlike getChatMonitorHost and getStickFaceHost. Delegates
        // receive the raw path and apply their own joining rule.
        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getACTRequest(path);
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getACTRequest(path);
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getACTRequest(path);
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getACTRequest(path);
        }
        else{

            PlatformLog.d("getACTRequest() else...");
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            if (area.toLowerCase().equals("th")) {

                // These switches have no default label, so every regional branch returns null for
                // modes other than 0 and 1. The "th" area uses the same hosts as the final else
                // branch rather than a regional host of its own.
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://activitytest.alpha.example:9181/" + path;
                        break;
                    case 0:
                        url = "http://activity.alpha.example/" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("kr")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "https://kr-activitytest.bravo.example/" + path;
                        break;
                    case 0:
                        url = "https://kr-activity.bravo.example/" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("us")) {

                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "https://us-activitytest.bravo.example/" + path;
                        break;
                    case 0:
                        url = "https://us-activity.bravo.example/" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("jp")) {

                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://jp-activitytest.charlie.example:9181/" + path;
                        break;
                    case 0:
                        url = "http://jp-activity.charlie.example/" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("as")) {

                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://sea-activitytest.charlie.example:9181/" + path;
                        break;
                    case 0:
                        url = "http://sea-activity.charlie.example/" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("vn")) {

                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://vn-activitytest.charlie.example:9181/" + path;
                        break;
                    case 0:
                        url = "http://vn-activity.charlie.example/" + path;
                        break;
                }
            }
            else if (area.toLowerCase().equals("tw")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://activitytest.alpha.example:9181/" + path;
                        break;
                    case 0:
                        url = "https://activity.alpha.example/" + path;
                        break;
                }
            }
            else {
                // Covers unknown areas and any missing regional code.
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "http://activitytest.alpha.example:9181/" + path;
                        break;
                    case 0:
                        url = "http://activity.alpha.example/" + path;
                        break;
                }
            }
        }

        return url;
    }


    /**
     * Returns the community web base address. Only "tw" is singled out; every other area,
     * including th, kr and unknown codes, shares one pair of addresses. The debug_bbs_web_url
     * override is honored only outside "tw", and any mode other than 1 gives the release address.
     */
    public String getBBSWebUrl() {
        String url = null;

        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getBBSWebUrl();
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getBBSWebUrl();
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getBBSWebUrl();
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getBBSWebUrl();
        }
        else{

            PlatformLog.d("getBBSWebUrl() else...");
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            // A null PD_DOMAIN_AREA throws here, as in the other lookups.
            if (area.toLowerCase().equals("tw")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        url = "https://qa-community.alpha.example";
                        break;
                    case 0:
                    default:
                        url = "https://community.alpha.example";
                        break;
                }
            } else {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        // Outside "tw", a non-null debug_bbs_web_url replaces the test address. An
                        // empty configured value is returned as is.
                        url = PlatformConfig.getChannelParam("debug_bbs_web_url");
                        if (url == null) {
                            PlatformLog.e("use default debug_bbs_web_url debug url");
                            url = "https://qa-community.charlie.example";
                        }
                        break;
                    case 0:
                    default:
                        url = "https://community.charlie.example";
                        break;
                }
            }

            // Logged after both branches, so the chosen address is visible whether it came from
            // the override or a default. Delegated results are not logged.
            PlatformLog.d("getBBSWebUrl() else...url:" + url);
        }

        return url;
    }


    /**
     * Returns a bare key string, not an address, even though the local variable is named url. In
     * each area both debug-mode branches assign the same value, so only the area matters: th and
     * tw share one value, and kr, us and all other areas share the other.
     */
    public String getprofilekey() {
        String url = null;

        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getprofilekey();
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getprofilekey();
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getprofilekey();
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getprofilekey();
        }
        else{
            PlatformLog.d("getprofilekey() else...");
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
            // The switch is kept per mode, but the mode has no effect on the result because both
            // labels assign identical strings.
            if (area.toLowerCase().equals("th")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //以下是当前测试服
                        url = "profile.game-beans";
                        break;
                    case 0:
                    default:
                        //以下是正式服
                        url = "profile.game-beans";
                        break;
                }

            } else if (area.toLowerCase().equals("kr")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //以下是当前测试服
                        url = "profile.obvanix";
                        break;
                    case 0:
                    default:
                        //以下是正式服
                        url = "profile.obvanix";
                        break;
                }
            } else if (area.toLowerCase().equals("tw")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //以下是当前测试服
                        url = "profile.game-beans";
                        break;
                    case 0:
                    default:
                        //以下是正式服
                        url = "profile.game-beans";
                        break;
                }
            } else if (area.toLowerCase().equals("us")) {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //以下是当前测试服
                        url = "profile.obvanix";
                        break;
                    case 0:
                    default:
                        //以下是正式服
                        url = "profile.obvanix";
                        break;
                }
            } else {
                switch (InstanceCore.getConfig().getDebugMode()) {
                    case 1:
                        //以下是当前测试服
                        url = "profile.obvanix";
                        break;
                    case 0:
                    default:
                        //以下是正式服
                        url = "profile.obvanix";
                        break;
                }
            }

        }

        return url;
    }



    /**
     * 获取红点通知服务地址
     */
    public String getNoticeServiceUrl(String path) {

        // The delegates receive the raw path. In the regional code the path is appended only after
        // the base address is chosen.
        String url = null;

        if(isTenTreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getNoticeServiceUrl(path);
        }
        else if(isSugarfunDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfun.UrlParser.getNoticeServiceUrl(path);
        }
        else if(isSugarfunGlobalDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.sugarfunglobal.UrlParser.getNoticeServiceUrl(path);
        }
        else if(isGametreeDomainPlatform()){
            url = com.obvanix.sdk.channel.platform.network.gametree.UrlParser.getNoticeServiceUrl(path);
        }
        else{

            PlatformLog.d("getNoticeServiceUrl() else...");
            // Read before the debug check, so a null area throws at the lowercase call in either
            // branch, not only in debug mode.
            String area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

            // Only mode exactly 1 counts as debug. Every other value, including 0 and unexpected
            // ones, goes to the release table, so this method's regional lookup always assigns url
            // before the path is appended.
            if (InstanceCore.getConfig().getDebugMode() == 1) {

                // Unlike the null checks elsewhere, TextUtils.isEmpty treats an empty
                // debug_noticenode_url the same as a missing one, so an empty parameter falls back
                // to the built-in test host.
                if (TextUtils.isEmpty(PlatformConfig.getChannelParam("debug_noticenode_url"))) {
                    PlatformLog.d("没有配置debug_noticenode_url,使用默认debug_notice_url");
                    // This is a switch on the lowercased area string. An unlisted area takes the
                    // default label, which repeats the "as" test host.
                    switch (area.toLowerCase()) {
                        case "th":
                            url = "http://th-notifytest.charlie.example:7181";
                            break;
                        case "kr":
                            url = "https://kr-notifytest.bravo.example";
                            break;
                        case "us":
                            url = "https://us-notifytest.bravo.example";
                            break;
                        case "jp":
                            url = "https://jp-notifytest.bravo.example";
                            break;
                        case "as":
                            url = "http://sea-notifytest.charlie.example:7181";
                            break;
                        case "vn":
                            url = "http://vn-notifytest.charlie.example:7181";
                            break;
                        case "tw":
                            url = "http://notifytest.alpha.example:7181";
                            break;
                        default:
                            url = "http://sea-notifytest.charlie.example:7181";
                            break;
                    }
                } else {
                    PlatformLog.d("使用common。property里面配置的noticeurl");
                    // The configured value is used verbatim as the base address, and path is still
                    // appended below.
                    url = PlatformConfig.getChannelParam("debug_noticenode_url");
                }

            } else {
                PlatformLog.d("使用正式notice地址");
                // The release table mirrors the test one, with the default label repeating the
                // "as" release host for unknown areas.
                switch (area.toLowerCase()) {
                    case "th":
                        url = "http://th-notify.charlie.example";
                        break;
                    case "kr":
                        url = "https://kr-notify.bravo.example";
                        break;
                    case "us":
                        url = "https://us-notify.bravo.example";
                        break;
                    case "jp":
                        url = "https://jp-notify.bravo.example";
                        break;
                    case "as":
                        url = "http://sea-notify.charlie.example";
                        break;
                    case "vn":
                        url = "http://vn-notify.charlie.example";
                        break;
                    case "tw":
                        url = "https://notify.alpha.example";
                        break;
                    default:
                        url = "http://sea-notify.charlie.example";
                        break;
                }
            }

            // Appended after the table lookup or the override, with no separator added. In release
            // mode with area "kr" and path GEI_NOTICE_NODE_KEY, the result is the kr release host
            // followed by "/notice-service/red/notice/singleNode.do".
            url += path;

            // Logs the final URL including path, so the effect of an override or area choice can
            // be checked at runtime.
            PlatformLog.d("noticenode url is :" + url);
        }
        return url;
    }

    /**
     * Returns a complete upload URL including its path, chosen only by debug mode. Neither
     * DOMAIN_PLATFORM nor PD_DOMAIN_AREA is read, so every region and domain platform gets the
     * same address. Mode 1 selects the test endpoint and every other mode the release endpoint,
     * each with its own port.
     */
    public String getVoiceUploadUrl() {
        if (InstanceCore.getConfig().getDebugMode() == 1) {
            return "http://pdvoicetest.alpha.example:8888/pdvoice/api/upload";
        } else {
            return "http://pdvoice.alpha.example:8080/pdvoice/api/upload";
        }
    }
}
