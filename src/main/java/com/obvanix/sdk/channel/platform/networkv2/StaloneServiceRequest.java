/*
 * Builds request bodies for the standalone service calls and sends each one through
 * PDDoPostEncrypt to the single /sdk/service URL. The server operation is chosen only by the func
 * code. Three methods assemble their own JSON from InstanceCore, PlatformConfig, SystemUtils and
 * FWLUtil; the rest take a prebuilt reqContent string and forward it unchanged. Each call is
 * asynchronous and reports through the OnRequestListener passed in.
 */
package com.obvanix.sdk.channel.platform.networkv2;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import org.json.JSONObject;

/**
 * Extends HttpRequestBase to reach its static helpers and func constants; it keeps no state of its
 * own.
 */
public class StaloneServiceRequest extends HttpRequestBase {


    //查询游戏状态
    public static void CheckGameStateRequest(Activity activity, final OnRequestListener<HttpMoudleBase> listener) {
        // The body carries the game uid plus device and build details; hcode is sent as a string.
        // If anything throws while building, the exception is only printed and reqContent stays
        // empty, and the request is still sent with that empty body, which is also what gets
        // signed.
        JSONObject json = new JSONObject();
        String reqContent = "";
        try {

            PlatformConfig config = InstanceCore.getConfig();
            json.put("userId", InstanceCore.getGameInfo().getGameUid());
            json.put("bid", config.getPackagename());
            json.put("version", config.getSdkVersionName());
            json.put("osType", "android");
            json.put("osVersion", SystemUtils.getSystemVersion());
            json.put("deviceModel", SystemUtils.getModel());

            String netCountry = SystemUtils.getNetworkType(activity);
            json.put("netType", netCountry);
            json.put("hcode", config.getHashcode() + "");
            String apkMD5Str = FWLUtil.getApkMetaInfMd5();
            json.put("gcode", apkMD5Str);
            reqContent = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        // STALONE_DVC_FUNC goes into the func header and the signature; the URL is the same for
        // every method here.
        PDDoPostEncrypt(activity, url, reqContent, STALONE_DVC_FUNC, listener);
    }

    //查询支付记录
    public static void GetPurchaseRecordRequest(Activity activity, final OnRequestListener<HttpMoudleBase> listener) {
        // Builds the same body as CheckGameStateRequest; only the func code STALONE_GPR_FUNC
        // differs, so the server tells the two apart by the header alone.
        JSONObject json = new JSONObject();
        String reqContent = "";
        try {

            PlatformConfig config = InstanceCore.getConfig();
            json.put("userId", InstanceCore.getGameInfo().getGameUid());
            json.put("bid", config.getPackagename());
            json.put("version", config.getSdkVersionName());
            json.put("osType", "android");
            json.put("osVersion", SystemUtils.getSystemVersion());
            json.put("deviceModel", SystemUtils.getModel());

            String netCountry = SystemUtils.getNetworkType(activity);
            json.put("netType", netCountry);
            json.put("hcode", config.getHashcode() + "");
            String apkMD5Str = FWLUtil.getApkMetaInfMd5();
            json.put("gcode", apkMD5Str);
            reqContent = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, url, reqContent, STALONE_GPR_FUNC, listener);
    }

    //消耗支付记录
    public static void ConsumePurchaseRequest(Activity activity, String goodsId, int consumeCount, final OnRequestListener<HttpMoudleBase> listener) {
        // Adds goodsId and consumeCount to the shared fields; consumeCount is sent as a JSON
        // number, and a null goodsId leaves that key out, since org.json removes a key put with
        // null.
        JSONObject json = new JSONObject();
        String reqContent = "";
        try {
            PlatformConfig config = InstanceCore.getConfig();
            json.put("bid", config.getPackagename());
            json.put("version", config.getSdkVersionName());
            json.put("osType", "android");
            json.put("osVersion", SystemUtils.getSystemVersion());
            json.put("deviceModel", SystemUtils.getModel());
            String netCountry = SystemUtils.getNetworkType(activity);
            json.put("netType", netCountry);
            json.put("hcode", config.getHashcode() + "");
            String apkMD5Str = FWLUtil.getApkMetaInfMd5();
            json.put("gcode", apkMD5Str);
            json.put("goodsId", goodsId);
            json.put("userId", InstanceCore.getGameInfo().getGameUid());
            json.put("consumeCount", consumeCount);

            reqContent = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        // Sent with STALONE_GCS_FUNC; errors while building the body leave reqContent empty, as in
        // the methods above.
        PDDoPostEncrypt(activity, url, reqContent, STALONE_GCS_FUNC, listener);
    }

    //查询存档列表
    public static void GetSaveFileListRequest(Activity activity, String reqContent, final OnRequestListener<HttpMoudleBase> listener) {
        // reqContent is forwarded unchanged as both the body and the last part of the signed
        // string; the caller builds it.
        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, url, reqContent, STALONE_GSVL_FUNC, listener);
    }

    //请求下载存档文件key
    public static void GetDownSaveFileKeyRequest(Activity activity, String reqContent, final OnRequestListener<HttpMoudleBase> listener) {
        // This method and GetUploadSaveFileKeyRequest both send STALONE_GSVT_FUNC, so the two
        // requests can differ only in what reqContent contains.
        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, url, reqContent, STALONE_GSVT_FUNC, listener);
    }

    //删除指定存档
    public static void DeleteSaveFileRequest(Activity activity, String reqContent, final OnRequestListener<HttpMoudleBase> listener) {
        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        // Sent with STALONE_GSVD_FUNC; reqContent is passed through untouched.
        PDDoPostEncrypt(activity, url, reqContent, STALONE_GSVD_FUNC, listener);
    }

    //请求上传存档文件key
    public static void GetUploadSaveFileKeyRequest(Activity activity, String reqContent, final OnRequestListener<HttpMoudleBase> listener) {
        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, url, reqContent, STALONE_GSVT_FUNC, listener);
    }

    //上报存档上传结果
    public static void UploadSaveFileResultToServerRequest(Activity activity, String reqContent, final OnRequestListener<HttpMoudleBase> listener) {
        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        // Sent with STALONE_GSVO_FUNC; reqContent is passed through untouched.
        PDDoPostEncrypt(activity, url, reqContent, STALONE_GSVO_FUNC, listener);
    }


    public static void LoginBillingUserIdRequest(Activity activity, String reqContent, final OnRequestListener<HttpMoudleBase> listener) {
        // Forwards reqContent with STALONE_AVF_FUNC, the only method here that uses that code.
        String url = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, url, reqContent, STALONE_AVF_FUNC, listener);
    }
}
