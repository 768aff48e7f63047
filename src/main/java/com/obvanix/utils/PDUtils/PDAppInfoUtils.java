/*
 * Holds process-wide SDK settings in one shared instance reached through getInstance: debug flag,
 * app key, channel ids, pay type and user info, verify-code key, SDK version strings and domain
 * platform, each set and read through plain accessors. getPDDoMainArea is the one derived value.
 * It prefers an explicitly set area, and otherwise maps the SDK language, read through the stored
 * context, to an area code, with "us" as the fallback. For the language path to work, setmContext
 * must first be given an Activity.
 */
package com.obvanix.utils.PDUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.config.PDPayUserInfo;

public class PDAppInfoUtils {

    private Boolean PDDebugFlag = false;
    private String PDAppKey;
    private String PDChannelId = "";
    private String PDExChannelId = "";
    private String PDDoMainArea = "";
    private int PDPayType = 0;
    /**
     * Starts as a fresh object, so getPayUserInfo returns non-null unless a caller sets null.
     */
    private PDPayUserInfo mPayUserInfo = new PDPayUserInfo();
    /**
     * Default platform name until setDomainPlatform replaces it.
     */
    private String DomainPlatform = "obvanix";
    private String PDVerifyCodePublicKey = "";
    private String PDSDKVersionName = "";
    private String PDSDKVersionCode = "";

    /**
     * The language lookup in getPDDoMainArea casts this to Activity without checking it first.
     */
    private Context mContext;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getPDVerifyCodePublicKey() {
        return PDVerifyCodePublicKey;
    }

    public void setPDVerifyCodePublicKey(String PDVerifyCodePublicKey) {
        this.PDVerifyCodePublicKey = PDVerifyCodePublicKey;
    }

    public PDPayUserInfo getPayUserInfo() {
        return mPayUserInfo;
    }

    public void setPayUserInfo(PDPayUserInfo mPayUserInfo) {
        this.mPayUserInfo = mPayUserInfo;
    }

    public Boolean getPDDebugFlag() {
        return PDDebugFlag;
    }

    public void setPDDebugFlag(Boolean PDDebugFlag) {
        this.PDDebugFlag = PDDebugFlag;
    }

    public String getPDAppKey() {
        return PDAppKey;
    }

    public void setPDAppKey(String PDAppKey) {
        this.PDAppKey = PDAppKey;
    }

    public String getPDChannelId() {
        return PDChannelId;
    }

    public void setPDChannelId(String PDChannelId) {
        this.PDChannelId = PDChannelId;
    }

    public String getPDExChannelId() {
        return PDExChannelId;
    }

    public void setPDExChannelId(String PDExChannelId) {
        this.PDExChannelId = PDExChannelId;
    }

    public int getPDPayType() {
        return PDPayType;
    }

    public void setPDPayType(int PDPayType) {
        this.PDPayType = PDPayType;
    }


    public String getPDDoMainArea() {
        String PDDoMainArea1 = "";

        try {

            if (!TextUtils.isEmpty(PDDoMainArea) && PDDoMainArea.length() > 0) {
                //外部传进去的 用外部的
                PDDoMainArea1 = PDDoMainArea;
                PDLog.d("getPDDoMainArea use PDDoMainArea :" + PDDoMainArea1);
            } else {
                // With no explicit area, a failure here, such as a null or non-Activity context or
                // a failed language lookup, is caught below and ends up as "us".
                Activity activity1 = (Activity) mContext;
                String language = LangueManager.getSDKLangue(activity1);
                String domainArea = langConvertDomainArea(language);
                PDDoMainArea1 = domainArea;
                PDLog.d("getPDDoMainArea use sp :" + PDDoMainArea1);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            PDDoMainArea1 = "";
        }

        PDLog.d("getPDDoMainArea:" + PDDoMainArea1);

        // Both an empty mapping result and a caught failure become "us", so callers never receive
        // an empty area.
        if (TextUtils.isEmpty(PDDoMainArea1)) {
            PDDoMainArea1 = "us";
        }
        PDLog.d("getPDDoMainArea2:" + PDDoMainArea1);
        return PDDoMainArea1;
    }

    /**
     * Matching ignores case: "TH" or "zh-Hans" give "as", "zh-hant" gives "tw", "ko" gives "kr"
     * and "ja" gives "jp"; null, empty or any other code gives "us".
     */
    private String langConvertDomainArea(String language) {
        String domain_area = "us";
        if (!TextUtils.isEmpty(language)) {
            if (language.equalsIgnoreCase("in") ||
                    language.equalsIgnoreCase("th") ||
                    language.equalsIgnoreCase("vi") ||
                    language.equalsIgnoreCase("zh-hans")) {
                domain_area = "as";
            } else if (language.equalsIgnoreCase("zh-hant")) {
                domain_area = "tw";
            } else if (language.equalsIgnoreCase("ko")) {
                domain_area = "kr";
            } else if (language.equalsIgnoreCase("ja")) {
                domain_area = "jp";
            }

        }
        return domain_area;
    }

    /**
     * Setting null or empty switches the next getPDDoMainArea call back to deriving the area from
     * the language.
     */
    public void setPDDoMainArea(String PDDoMainArea) {
        this.PDDoMainArea = PDDoMainArea;
    }

    /**
     * The instance is created when getInstance first loads the holder class, and JVM class
     * initialization ensures it is created only once, even with concurrent first calls.
     */
    private static class SingletonHolder {
        private static PDAppInfoUtils instance = new PDAppInfoUtils();
    }

    public static PDAppInfoUtils getInstance() {
        return SingletonHolder.instance;
    }

    public String getPDSDKVersionName() {
        return PDSDKVersionName;
    }

    public void setPDSDKVersionName(String PDSDKVersionName) {
        this.PDSDKVersionName = PDSDKVersionName;
    }

    public String getPDSDKVersionCode() {
        return PDSDKVersionCode;
    }

    public void setPDSDKVersionCode(String PDSDKVersionCode) {
        this.PDSDKVersionCode = PDSDKVersionCode;
    }

    public String getDomainPlatform() {
        return DomainPlatform;
    }

    public void setDomainPlatform(String domainPlatform) {
        DomainPlatform = domainPlatform;
    }
}
