/*
 * Builds the header map for each network action, chosen by the action type. Most actions get the
 * full gateway set from signParams, the billing-key action gets the smaller set from getKeyhead,
 * and login-result verification gets null. Both builders read the shared config from InstanceCore
 * and sign the request record with the app key.
 */
package com.obvanix.sdk.channel.platform.network.impl;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestHeadersImpl implements RequestHeaders {


    @Override
    public Map<String, String> getHeaders(Object actionObj, String pdxv, String record) {
        // A null record becomes an empty string, so the signer always receives a non-null value.
        record = record == null ? "" : record;

        // actionObj must be a non-null NetworkAction: any other object fails the cast, and null
        // fails the enum switch.
        switch ((NetworkAction) actionObj) {
            case VERIFY_LOGIN_RESULT:
                return null;
            case GET_BILLING_KEY:
                return getKeyhead(record);
            default:
                return signParams(record);
        }
    }

    private Map<String, String> signParams(String pdxv) {
        Map<String, String> signparams = new HashMap<>();
        PlatformConfig config = InstanceCore.getConfig();
        String sign;
        // If signing throws, the error is logged and an empty map (not null) is returned, so a
        // partly filled header set is never returned.
        try {
            sign = SignUtils.createGatewaySign(config.getAppKey(), pdxv);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("sign error,please check params.");
            return signparams;
        }
        signparams.put("debug", String.valueOf(config.getDebugMode() == 1));
        signparams.put("tag", "123456");
        signparams.put("sign", sign);
        signparams.put("app_key", config.getAppKey());
        signparams.put("media_channel_id", config.getCmbiAppId());
        signparams.put("channel_id", config.getChannelId());
        signparams.put("clientVersion", config.getSdkVersionName());
        // Unlike getKeyhead, this set also carries lang, country and a fixed pdxv of "1".
        signparams.put("lang", LangueManager.PD_SDK_DEFALUT_LANGUAGE);
        signparams.put("country", LangueManager.PD_SDK_DEFALUT_COUNTRY);
        signparams.put("pdxv", "1");
        // ecid is added only for this one channel id and only when the channel parameter is
        // non-empty; in every other case the key is absent rather than empty.
        if (config.getChannelId().equals("1000000002")&&!TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
            signparams.put("ecid",PlatformConfig.getChannelParam("ecid"));
        }
        return signparams;
    }

    private Map<String, String> getKeyhead(String pdxv) {
        Map<String, String> signparams = new HashMap<>();
        PlatformConfig config = InstanceCore.getConfig();
        String sign;
        try {
            sign = SignUtils.createGatewaySign(config.getAppKey(), pdxv);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("sign error,please check params.");
            return signparams;
        }
        signparams.put("debug", String.valueOf(config.getDebugMode() == 1));
        signparams.put("tag", "123456");
        signparams.put("sign", sign);
        signparams.put("app_key", config.getAppKey());
        signparams.put("media_channel_id", config.getCmbiAppId());
        signparams.put("channel_id", config.getChannelId());
        signparams.put("clientVersion", config.getSdkVersionName());
        if (config.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
            signparams.put("ecid",PlatformConfig.getChannelParam("ecid"));
        }
        return signparams;
    }
}
