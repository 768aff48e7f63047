/*
 * Holds the configuration that the integrating app supplies to the SDK as plain fields, most with
 * defaults given at declaration. Ten setters also forward their value to the PDAppInfoUtils
 * singleton: app key, channel id, extended channel id, debug flag, domain area, domain platform,
 * pay type, SDK version code, SDK version name and verification public key. The remaining setters
 * only store the field. setFloatwindow_webUrl reads the debug flag, so setDebugMoudle must run
 * before it for a passed URL to be kept. Fields without a default stay null or 0 until set.
 */
package com.obvanix.pd.config;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

/**
 * 提供外部参数给SDK框架的类
 */
public class PDInfo {

    /**
     * 是否打开调试模式
     */
    private Boolean DebugMoudle = false;
    /**
     * 接入商的AppKey
     */
    private String AppKey;

    /**
     * 接入商的渠道ID
     */
    private String ChannelId = "";

    /**
     * 接入商的扩展渠道ID
     */
    private String ECID;

    /**
     * 是否是测渠道包
     */
    private Boolean isBindGuest = false;

    /**
     * Google登录ID
     */
    private String GoogleLoginID;
    /**
     * 竖屏还是横屏，是否是横屏 true-横屏 false-竖屏
     */
    private boolean screenlandscape = false;
    /**
     * 支付类型
     */
    private int Paytype;
    /**
     * 地区区分
     */
    private String DomainArea;
    /**
     * 平台区分
     */
    private String DomainPlatform;
    /**
     * 接入商的版本编号
     */
    private String SdkVersionCode = "";
    /**
     * 接入商的版本名称
     */
    private String SdkVersionName = "";
    /**
     * 腾讯Qq开放平台的AppKey
     */
    private String qqKey = "";
    /**
     * 腾讯微信开放平台的AppKey
     */
    private String wxKey = "";
    /**
     * 新浪微博开放平台的AppKey
     */
    private String sinaWeiboKey = "";
    /**
     * 验证码请求用到的公开字段
     */
    private String VerifyCodePublicKey = "";
    /**
     * 是否显示邮箱登录窗口 默认false
     */
    private boolean isShowEmail = false;
    /**
     * 是否显示用户登录界面的历史帐号信息 默认false
     */
    private boolean isShowSpinnerView = false;
    /**
     * 是否在SDK初始化时检查SDK登录状态
     */
    private boolean checkPGSLoginStatus = false;
    /**
     * 当SDK需要用户确认用户登录时，是否我们自己处理
     */
    private boolean appUserConfirmFlag = false;
    /**
     * 调用pd功能进入SDK后，是否使用SDK的标题
     */
    private boolean bshowTextTitle = false;
    /**
     * 是否使用自动登录 默认true
     */
    private boolean bAutoLogin = true;
    /**
     * 游客登录自动登录
     */
    private boolean isFastGuestLogin = false;
    /**
     * 自定义浮动按钮后台配置的网址
     */
    private String floatwindow_webUrl = "";

    /**
     * Stored only in this object and never forwarded to PDAppInfoUtils. It is false until
     * setFullScreen runs.
     */
    private boolean isFullScreen = false;

    /**
     * 显示邮箱更多按钮
     */
    private boolean isShowEmailMore = false;
    /**
     * 允许游戏竖屏横屏切换
     */
    private boolean allowLandPortSwitch = false;

    /**
     * AppKey has no default, so this returns null until setAppKey runs. ECID, GoogleLoginID,
     * DomainArea and DomainPlatform behave the same way.
     */
    public String getAppKey() {
        return AppKey;
    }

    /**
     * Returns the boxed Boolean as stored. It is false by default, but it becomes null if
     * setBindGuest(null) was called, and a caller that unboxes it would then throw.
     */
    public Boolean getBindGuest() {
        return isBindGuest;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public Boolean getDebugMoudle() {
        return DebugMoudle;
    }

    public String getDomainArea() {
        return DomainArea;
    }

    public String getDomainPlatform() {
        return DomainPlatform;
    }

    public String getECID() {
        return ECID;
    }

    public String getFloatwindow_webUrl() {
        return floatwindow_webUrl;
    }

    public String getGoogleLoginID() {
        return GoogleLoginID;
    }

    public int getPaytype() {
        return Paytype;
    }

    public String getQqKey() {
        return qqKey;
    }

    public String getSdkVersionCode() {
        return SdkVersionCode;
    }

    public String getSdkVersionName() {
        return SdkVersionName;
    }

    public String getSinaWeiboKey() {
        return sinaWeiboKey;
    }

    public String getVerifyCodePublicKey() {
        return VerifyCodePublicKey;
    }

    public String getWxKey() {
        return wxKey;
    }

    public boolean isAllowLandPortSwitch() {
        return allowLandPortSwitch;
    }

    public boolean isAppUserConfirmFlag() {
        return appUserConfirmFlag;
    }

    public boolean isBshowTextTitle() {
        return bshowTextTitle;
    }

    public boolean isCheckPGSLoginStatus() {
        return checkPGSLoginStatus;
    }

    public boolean isFastGuestLogin() {
        return isFastGuestLogin;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isScreenlandscape() {
        return screenlandscape;
    }

    public boolean isShowEmail() {
        return isShowEmail;
    }

    public boolean isShowEmailMore() {
        return isShowEmailMore;
    }

    public boolean isShowSpinnerView() {
        return isShowSpinnerView;
    }

    public boolean isbAutoLogin() {
        return bAutoLogin;
    }

    /**
     * 设置是否允许游戏竖屏横屏切换
     */
    public void setAllowLandPortSwitch(boolean allowLandPortSwitch) {
        this.allowLandPortSwitch = allowLandPortSwitch;
    }

    /**
     * 设置SDK当前参数配置中接入商的AppKey
     */
    public void setAppKey(String appKey) {
        // Forwards the key to PDAppInfoUtils before storing it locally, so if that call throws,
        // this field keeps its previous value.
        PDAppInfoUtils.getInstance().setPDAppKey(appKey);
        AppKey = appKey;
    }

    /**
     * 设置接入商自己接入平台
     */
    public void setAppUserConfirmFlag(boolean appUserConfirmFlag) {
        this.appUserConfirmFlag = appUserConfirmFlag;
    }

    /**
     * 设置当前是否是测渠道
     */
    public void setBindGuest(Boolean bindGuest) {
        isBindGuest = bindGuest;
    }

    /**
     * 设置是否使用SDK的标题
     */
    public void setBshowTextTitle(boolean bshowTextTitle) {
        this.bshowTextTitle = bshowTextTitle;
    }

    /**
     * 设置SDK当前参数配置中接入商的渠道ID
     */
    public void setChannelId(String channelId) {
        PDAppInfoUtils.getInstance().setPDChannelId(channelId);
        ChannelId = channelId;
    }

    public void setCheckPGSLoginStatus(boolean checkPGSLoginStatus) {
        this.checkPGSLoginStatus = checkPGSLoginStatus;
    }

    public void setDebugMoudle(Boolean debugMoudle) {
        // setFloatwindow_webUrl also consults this flag, so it has to be set first for a
        // caller-supplied URL to be stored.
        PDAppInfoUtils.getInstance().setPDDebugFlag(debugMoudle);
        DebugMoudle = debugMoudle;
    }

    public void setDomainArea(String domainArea) {
        // An empty string returns early and leaves both this field and the PDAppInfoUtils value
        // unchanged. The argument must be non-null, because isEmpty is called on it directly.
        if (domainArea.isEmpty() || domainArea.length() <= 0) {
            return;
        }
        PDAppInfoUtils.getInstance().setPDDoMainArea(domainArea);
        DomainArea = domainArea;
    }

    public void setDomainPlatform(String domainPlatform) {
        // Same guard as setDomainArea: an empty platform string is ignored and the previous value
        // stays.
        if (domainPlatform.isEmpty() || domainPlatform.length() <= 0) {
            return;
        }
        PDAppInfoUtils.getInstance().setDomainPlatform(domainPlatform);
        DomainPlatform = domainPlatform;
    }

    public void setECID(String ecid) {
        PDAppInfoUtils.getInstance().setPDExChannelId(ecid);
        ECID = ecid;
    }

    public void setFastGuestLogin(boolean fastGuestLogin) {
        isFastGuestLogin = fastGuestLogin;
    }

    public void setFloatwindow_webUrl(String floatwindow_webUrl) {
        // The Boolean is unboxed here. When it is true, the given URL is stored. Otherwise the
        // argument is discarded and a fixed default address is stored instead, so a call made
        // while debug is still false loses the caller's URL.
        if (getDebugMoudle()) {
            this.floatwindow_webUrl = floatwindow_webUrl;
        } else {
            this.floatwindow_webUrl = "http://www.portal.example/";
        }
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setGoogleLoginID(String googleLoginID) {
        GoogleLoginID = googleLoginID;
    }

    /**
     * 设置当前充值支付方式
     */
    public void setPaytype(int paytype) {
        // Pay type is forwarded to PDAppInfoUtils and then stored here. The field reads 0 until
        // this runs.
        PDAppInfoUtils.getInstance().setPDPayType(paytype);
        Paytype = paytype;
    }

    /**
     * 设置QQ开放平台的AppKey
     */
    public void setQqKey(String qqKey) {
        // The QQ, WeChat and Weibo open-platform keys are kept only in this object, with no
        // forwarding to PDAppInfoUtils.
        this.qqKey = qqKey;
    }

    /**
     * 设置当前游戏是否使用横屏
     */
    public void setScreenlandscape(boolean screenlandscape) {
        this.screenlandscape = screenlandscape;
    }

    /**
     * 设置透传参数SDK版本编号
     */
    public void setSdkVersionCode(String sdkVersionCode) {
        // Unlike setAppKey, this stores the field before forwarding to PDAppInfoUtils, and
        // setSdkVersionName uses the same order.
        SdkVersionCode = sdkVersionCode;
        PDAppInfoUtils.getInstance().setPDSDKVersionCode(sdkVersionCode);
    }

    /**
     * 设置透传参数SDK版本名称
     */
    public void setSdkVersionName(String sdkVersionName) {
        SdkVersionName = sdkVersionName;
        PDAppInfoUtils.getInstance().setPDSDKVersionName(sdkVersionName);
    }

    /**
     * 设置是否需要在SDK中显示邮箱登录窗口
     */
    public void setShowEmail(boolean showEmail) {
        isShowEmail = showEmail;
    }

    /**
     * 设置是否显示邮箱更多按钮
     */
    public void setShowEmailMore(boolean showEmailMore) {
        isShowEmailMore = showEmailMore;
    }

    /**
     * 是否显示历史帐号下拉框
     */
    public void setShowSpinnerView(boolean showSpinnerView) {
        isShowSpinnerView = showSpinnerView;
    }

    /**
     * 设置新浪微博开放平台的AppKey
     */
    public void setSinaWeiboKey(String sinaWeiboKey) {
        this.sinaWeiboKey = sinaWeiboKey;
    }

    /**
     * 设置验证码请求需要用到的参数
     */
    public void setVerifyCodePublicKey(String verifyCodePublicKey) {
        // The verification public key is forwarded before the local store, in the same order as
        // setAppKey.
        PDAppInfoUtils.getInstance().setPDVerifyCodePublicKey(verifyCodePublicKey);
        VerifyCodePublicKey = verifyCodePublicKey;
    }

    /**
     * 设置微信开放平台的AppKey
     */
    public void setWxKey(String wxKey) {
        this.wxKey = wxKey;
    }

    /**
     * 设置是否允许自动登录
     */
    public void setbAutoLogin(boolean bAutoLogin) {
        // Auto-login is the only flag in this class that defaults to true. Every other boolean and
        // Boolean field starts false.
        this.bAutoLogin = bAutoLogin;
    }
}
