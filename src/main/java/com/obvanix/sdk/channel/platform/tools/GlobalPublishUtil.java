/*
 * Returns a lowercase region code used as a domain area. A PD_DOMAIN_AREA channel parameter wins;
 * otherwise the code is derived from the SDK language. init must be called first, because the
 * language lookup uses the stored activity.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;

public class GlobalPublishUtil {
    private static final GlobalPublishUtil ourInstance = new GlobalPublishUtil();
    private Activity mActivity;

    public static GlobalPublishUtil getInstance() {
        return ourInstance;
    }

    private GlobalPublishUtil() {
    }

    public void init(Activity activity) {
        this.mActivity = activity;
    }


    //获取地区标识 高优边用渠道配的，若渠道未配 则根据语言，没有语言，默认us
    public String getLangueArea() {
        String mPD_DOMAIN_AREA = "";
        String channelDomainArea = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (!TextUtils.isEmpty(channelDomainArea) && channelDomainArea.length() > 0) {
            PlatformLog.d("getLangueArea PD_DOMAIN_AREA:" + channelDomainArea);
            // Lowercased so a configured "KR" and a derived "kr" match, for example.
            mPD_DOMAIN_AREA = channelDomainArea.toLowerCase();
        } else {
            String domainArea = langConvertDomainArea(LangueManager.getSDKLangue(this.mActivity));
            PlatformLog.d("getLangueArea from sp convert:" + domainArea);
            mPD_DOMAIN_AREA = domainArea.toLowerCase();
        }
        return mPD_DOMAIN_AREA;
    }

    //语言转为地区
    private String langConvertDomainArea(String lang) {
        // Matching ignores case, and an empty or unlisted language such as "en" or "fr" falls back
        // to "us". "zh-hans", "in", "th" and "vi" map to "as", and "zh-hant" maps to "tw".
        String domainArea = "us";///us as tw kr jp
        if (!TextUtils.isEmpty(lang)) {
            if (lang.equalsIgnoreCase("in") || lang.equalsIgnoreCase("th") || lang.equalsIgnoreCase("vi") || lang.equalsIgnoreCase("zh-hans")) {
                domainArea = "as";
            } else if (lang.equalsIgnoreCase("zh-hant")) {
                domainArea = "tw";
            } else if (lang.equalsIgnoreCase("ko")) {
                domainArea = "kr";
            } else if (lang.equalsIgnoreCase("ja")) {
                domainArea = "jp";
            }
        }
        return domainArea;
    }

}
