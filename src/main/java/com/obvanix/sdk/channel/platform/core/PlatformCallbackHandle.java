/*
 * Turns the outcome of each platform operation into a JSON string and passes it to the one host
 * callback registered through setCallback. Most methods follow the same path. A Result is mapped
 * to a channel code by the matching PlatformMessage getter, and that code's text comes from
 * getContentByCode. The JSON is built by ResultHandle or by hand. callBackResult then logs it and
 * delivers it. Login and pay also chain analytics, ad and third-party plugin reporting. For login,
 * delivery is deferred until an asynchronous activation request and single-player handling finish.
 */
package com.obvanix.sdk.channel.platform.core;

import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.core.result.ResultHandle;
import com.obvanix.sdk.channel.platform.interfaces.ActCodeCallback;
import com.obvanix.sdk.channel.platform.interfaces.SinglePlayerGameCallback;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.sdk.channel.platform.tools.ActCodeUtils;
import com.obvanix.sdk.channel.platform.tools.AdeventUtils;
import com.obvanix.sdk.channel.platform.tools.DeepLinkHandleUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SinglePlayerGameUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 平台结果回调
 */
public class PlatformCallbackHandle {
    /**
     * The only delivery target for every result. It is shared by all methods and replaced on each
     * setCallback, so only the most recently registered handler receives results.
     */
    private static OnHandleCallback callback;

    /**
     * 内置浏览器回调
     *
     * @param result linkToBaseWebview
     */
    public static void callBackBaseWebview(Result result, String urlStr) {

        // Each operation has its own code getter, so one Result value such as SUCCESS can map to a
        // different code per operation.
        int channelCode = PlatformMessage.getBaseWebviewCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);

        // urlStr is passed as the data argument, so the URL travels back to the caller inside the
        // common result.
        String json = ResultHandle.getCommonResult(channelCode, resultStr, urlStr);

        callBackResult(json, resultStr);
    }

    /**
     * 厂商方法
     *
     * @param result bindGuest
     */
    public static void callBackBindGuest(Result result) {

        int channelCode = PlatformMessage.getBindGuestCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");

        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     * changeLangue
     * 改变语言
     */
    public static void callBackChangeLangue(Result result, String data) {

        int channelCode = PlatformMessage.getChangeLangueCode(result);

        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);

        callBackResult(json, resultStr);
    }


    /**
     * 厂商方法
     *
     * @param result DoSaveImageToPhotoLibrary
     */
    public static void callBackDoSaveImageToPhotoLibrary(Result result) {
        int channelCode = PlatformMessage.getDosaveImageToPhotoLibrarycode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");
        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     *
     * @param result exit
     */
    public static void callBackExit(Result result) {

        int channelCode = PlatformMessage.getExitCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");

        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     * getGiftCardInfo
     * 查询礼品卡信息回调
     * 回调参数：
     * data 礼品卡包含的游戏物品数据
     */
    public static void callBackGiftCardInfo(Result result, String data) {

        int channelCode = PlatformMessage.getGiftCardInfo(result);

        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);

        // Reports the gift card data to ad analytics with type 2 before the host callback fires,
        // whatever the result was.
        AdeventUtils.getInstance().onCallAnysis(2, data);

        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     * Host 回调
     */
    public static void callBackHost(Result result, String data) {

        int channelCode = PlatformMessage.getHostCode(result);

        String resultStr = PlatformMessage.getContentByCode(channelCode);

        // Builds the JSON here instead of through ResultHandle, using the keys data, state_code
        // and message.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            jsonObject.put("state_code", channelCode);
            jsonObject.put("message", resultStr);
        } catch (JSONException e) {
            // If a put fails, the exception is only printed and the partly filled object is still
            // sent.
            e.printStackTrace();
        }
        // The log tag is the fixed text "Host" rather than the looked-up message.
        callBackResult(jsonObject.toString(), "Host");
    }

    /**
     * 平台方法
     * getImagePath
     * 获取用户图片的本地路径
     * 回调参数：
     * data 参数为图片的本地路径
     */
    public static void callBackImagePath(Result result, String data) {

        int channelCode = PlatformMessage.getImagePathCode(result);

        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);

        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     *
     * @param result init
     */
    public static void callBackInit(Result result) {
        int channelCode = PlatformMessage.getInitCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");
        // Logs game event "4" only on success; other results are forwarded without the event.
        if (result == Result.SUCCESS) {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "4", "");
        }
        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     * login/loginWithRole
     *
     * @param result 登录成功/失败/取消回调
     */
    public static void callBackLogin(Result result, Bundle loginResult) {
        int channelCode = PlatformMessage.getLoginCode(result);
        String message = PlatformMessage.getContentByCode(channelCode);
        // The login JSON is built up front. The non-success branch and the single-player fallback
        // send it unchanged.
        String resultData = ResultHandle.getLoginResult(channelCode, message, loginResult);
        if (result == Result.SUCCESS) {
            // On success nothing is delivered yet. The host only hears back from one of the three
            // activation callbacks below, so a success result can still reach the host as a
            // failure or a cancel.
            ActCodeUtils.getInstance().sendActRequest(loginResult, new ActCodeCallback() {
                @Override
                public void onSuccess(String actMessage, int actCode) {
                    // The event log, plugin and ad notifications run only after activation
                    // succeeds, and before single-player handling decides what to deliver.
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "7", "");
                    //第三方SDK同步登录回调
                    PDThirdPluginManager.getInstance().onCallBackThirdPulgin(1, 1, null);
                    //广告回调
                    AdeventUtils.getInstance().onCallAnysis(1, null);
                    //登录成功后特殊处理
                    SinglePlayerGameUtils.getInstance().handleSinglePlayerGameCallbackData(resultData, new SinglePlayerGameCallback() {
                        @Override
                        public void onSuccess(String singleResultData, boolean needContinue) {
                            // When needContinue is true, the JSON produced by the single-player
                            // step replaces the original login JSON. Otherwise the login JSON
                            // built earlier is sent as is.
                            if (needContinue) {
                                callBackResult(singleResultData, message);
                            } else {
                                callBackResult(resultData, message);
                            }
                            // Deep-link handling runs only after the login result has been
                            // delivered, and only on this success path.
                            DeepLinkHandleUtils.getInstance().handleDeepLinkAfterLogin();
                        }

                        @Override
                        public void onFailed(String singleMessage, int singleCode) {
                            // A single-player failure is rebuilt as a FAILED login with the same
                            // login bundle. singleMessage and singleCode are not passed on.
                            int failCode = PlatformMessage.getLoginCode(Result.FAILED);
                            String failMessage = PlatformMessage.getContentByCode(failCode);
                            String failResultData = ResultHandle.getLoginResult(failCode, failMessage, loginResult);
                            callBackResult(failResultData, failMessage);
                        }
                    });
                }

                @Override
                public void onFailed(String actMessage, int actCode) {
                    // Activation failure also reports a FAILED login code. actMessage and actCode
                    // are dropped, and the original bundle is reused.
                    int failCode = PlatformMessage.getLoginCode(Result.FAILED);
                    String failMessage = PlatformMessage.getContentByCode(failCode);
                    String failResultData = ResultHandle.getLoginResult(failCode, failMessage, loginResult);
                    callBackResult(failResultData, failMessage);
                }

                @Override
                public void onCancel(String actMessage, int actCode) {
                    // Activation cancel maps to the CANCEL login code, so the host can tell it
                    // apart from failure.
                    int cancelCode = PlatformMessage.getLoginCode(Result.CANCEL);
                    String cancelMessage = PlatformMessage.getContentByCode(cancelCode);
                    String cancelResultData = ResultHandle.getLoginResult(cancelCode, cancelMessage, loginResult);
                    callBackResult(cancelResultData, cancelMessage);
                }
            });
        } else {
            // Failed or cancelled logins skip activation and every reporting step, and are
            // delivered straight away.
            callBackResult(resultData, message);
        }
    }

    /**
     * 平台方法
     *
     * @param result logout
     */
    public static void callBackLogout(Result result) {
        int channelCode = PlatformMessage.getLogoutCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");
        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     * <p>
     * 打开展示公告面板后结果回调
     * <p>
     * 回调参数：
     * message 给出对应的提示
     * data 传入公告内容
     *
     * @param result noticeNode
     */
    public static void callBackNoticeNode(Result result, String message, String data) {
        int channelCode = PlatformMessage.getNoticeNodeCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getNoticeResult(channelCode, resultStr, message, data);

        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     * <p>
     * openBBS
     * 开启论坛
     */
    public static void callBackOpenBBS(Result result, String message) {
        int channelCode = PlatformMessage.getOpenBBSCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, message);

        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     *
     * @param result pay
     */
    public static void callBackPay(Result result, String order, String message, GoodsItem item) {
        int channelCode = PlatformMessage.getPayCode(result);
        // Reporting happens only when the pay code equals 100. Any other code goes straight to
        // building and delivering the result.
        if (channelCode == 100) {
            //支付流水 统计
            boolean isMBiLog = true;
            // If item is null, getGoodsPrice throws and the catch leaves isMBiLog true, so the
            // reports below still run with a null item.
            try {
                // Example: a goods price of 0 sets isMBiLog to false, so no plugin or ad report is
                // sent, but the pay result is still delivered.
                if (item.getGoodsPrice() == 0) {
                    //0元不统计
                    isMBiLog = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isMBiLog) {
                //第三方SDK支付回调
                PDThirdPluginManager.getInstance().onCallBackThirdPulgin(2, 2, message);
                PDThirdPluginManager.getInstance().onCallBackThirdPulgin(1, 0, item);
                //广告回调
                AdeventUtils.getInstance().onCallAnysis(0, item);
            }
        }
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        // The order, message and item are included in every pay result, whatever the code.
        String json = ResultHandle.getPayResult(channelCode, order, message, item, resultStr);

        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     * 礼品卡支付
     */
    public static void callBackPayGiftCard(Result result, String data) {

        int channelCode = PlatformMessage.getGiftCardPayCode(result);

        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);

        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     *
     * @param result payNoToken
     */
    public static void callBackPayVerify(Result result, String order, String message, GoodsItem item) {

        // Uses the same pay code mapping as callBackPay but does no analytics, so a verified
        // payment is never reported from here.
        int channelCode = PlatformMessage.getPayCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getPayResult(channelCode, order, message, item, resultStr);

        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     * doPrivacyProtocol
     * 调取隐私协议
     */
    public static void callBackPrivacyProtocol(Result result) {
        int channelCode = PlatformMessage.getPrivacyProtocolCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");
        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     * <p>
     * 获取商品数据
     *
     * @param result queryProductData
     */
    public static void callBackProductData(Result result, String pruductData) {
        int channelCode = PlatformMessage.getGoodsDataCode(result);
        // Starts as an empty string, so if building the object throws, an empty JSON string is
        // still delivered to the host.
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", pruductData);
            jsonObject.put("state_code", channelCode);
            jsonObject.put("message", PlatformMessage.getContentByCode(channelCode));
            json = jsonObject.toString();
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        // Uses the fixed tag "ProductData" for the log line instead of the looked-up message.
        callBackResult(json, "ProductData");
    }

    /**
     * 平台方法
     *
     * @param result qrcode
     */
    public static void callBackQrcode(Result result) {
        int channelCode = PlatformMessage.getQrcodeCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");
        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     *
     * @param result question
     */
    public static void callBackQuestion(Result result) {
        int channelCode = PlatformMessage.getQuestionCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");
        callBackResult(json, resultStr);
    }


    /**
     * 平台方法
     * <p>
     * requestPermission
     * 请求系统权限
     */
    public static void callBackRequestPermission(Result result, String sign, String message) {
        int channelCode = PlatformMessage.getRequestPermissionCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        // The permission sign and message are passed through so the host can tell which permission
        // the result belongs to.
        String json = ResultHandle.getpermissionResult(channelCode, resultStr, sign, message);

        callBackResult(json, resultStr);

    }

    /**
     * The shared exit point for every result. It logs the JSON with its tag, then calls the
     * handler.
     */
    private static void callBackResult(String json, String message) {
        PlatformLog.d("[" + message + "] callBackResult = " + json);
        // If setCallback has not been called, callback is null and this call throws
        // NullPointerException, so a handler must be registered before any result is produced.
        callback.onCommonResult(json);
    }

    public static void setCallback(OnHandleCallback callback) {
        PlatformCallbackHandle.callback = callback;
    }

    /**
     * 平台方法
     * sendPageToChatBBS
     * 发送当前页面给玩家聊天
     */
    public static void callBackSendPageToChatBBS(Result result, String data) {

        int channelCode = PlatformMessage.getSendPageToChatCode(result);

        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     *
     * @param result share
     */
    public static void callBackShare(Result result) {
        int channelCode = PlatformMessage.getShareCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");
        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     * singalFileDownload
     * 下载资源
     * 回调参数：
     * data 参数 文件路径
     */
    public static void callBackSingalFileDownload(Result result, String data) {

        int channelCode = PlatformMessage.getSingleFileDownloadCode(result);

        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);

        callBackResult(json, resultStr);
    }

    /**
     * 平台方法
     *
     * @param result switchUser
     */
    public static void callBackSwitchUser(Result result, Bundle bundle) {
        int channelCode = PlatformMessage.getSwitchUserCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        // Reuses the login JSON format, so the host parses a switch-user result the same way as a
        // login.
        String loginResult = ResultHandle.getLoginResult(channelCode, resultStr, bundle);

        // Unlike login, a switch-user success logs event "7" at once, with no activation request
        // or plugin and ad reporting.
        if (result == Result.SUCCESS) {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "7", "");
        }

        callBackResult(loginResult, resultStr);
    }

    /**
     * 厂商方法
     *
     * @param result unBindGuest
     */
    public static void callBackUnBindGuest(Result result) {
        int channelCode = PlatformMessage.getUnBindGuestCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, "");
        callBackResult(json, resultStr);
    }

    /**
     * 上传图片路径回调
     * 回调参数：
     * data 参数为图片的本地路径
     */
    public static void callBackUploadImagePath(Result result, String data) {

        int channelCode = PlatformMessage.getUploadImagePathCode(result);

        String resultStr = PlatformMessage.getContentByCode(channelCode);

        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);

        callBackResult(json, resultStr);
    }

    //聊天文字内容安全检查
    public static void callbackCheckChatText(Result result, String data) {
        int channelCode = PlatformMessage.getCheckChatTextCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //游戏状态回调
    public static void callbackCheckGameState(Result result, String data) {
        int channelCode = PlatformMessage.getCheckGameStateCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //商品消耗回调
    public static void callbackConsumePurchase(Result result, String data) {
        int channelCode = PlatformMessage.getConsumePurchaseCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //删除存档回调
    public static void callbackDeleteSaveFile(Result result, String data) {
        int channelCode = PlatformMessage.getDeleteSaveFileCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //数据上传回调
    public static void callbackDoSetExtData(Result result, String data, String isRepeat) {
        int channelCode = PlatformMessage.getDoSetextDataCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        // isRepeat is passed to a separate builder, so this result carries one field more than the
        // common format.
        String json = ResultHandle.getExDataResult(channelCode, resultStr, data, isRepeat);
        callBackResult(json, resultStr);
    }

    //下载存档回调
    public static void callbackDownloadSaveFile(Result result, String data) {
        int channelCode = PlatformMessage.getDownloadSaveFileCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //深层链接回调
    public static void callbackGetDeepLinkParams(Result result, String data) {
        int channelCode = PlatformMessage.getGetDeepLinkParamsCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //获取购买记录列表回调
    public static void callbackGetPurchaseRecordList(Result result, String data) {
        int channelCode = PlatformMessage.getPurchaseRecordListCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //获取存档列表回调
    public static void callbackGetSaveFileList(Result result, String data) {
        int channelCode = PlatformMessage.getGetSaveFileList(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //语音回调
    public static void callbackPDVoice(int status, String result_msg, Result result, Bundle bundle) {
        int channelCode = PlatformMessage.getPGVoicecode(result);
        // Sends result_msg as given and skips getContentByCode, so voice results carry the
        // caller's text and status instead of the looked-up message.
        String json = ResultHandle.getPFVoiceResult(channelCode, result_msg, status, bundle);
        callBackResult(json, "PDVoice");
    }

    //支付历史
    public static void callbackPayHistory(Result result, String message) {
        // Pay history takes its code from getGoodsCode, not getPayCode, so its codes follow the
        // goods mapping.
        int channelCode = PlatformMessage.getGoodsCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, message);
        callBackResult(json, resultStr);
    }

    //解锁/提交成就回调
    public static void callbackUnlockAchievement(Result result, String data) {
        int channelCode = PlatformMessage.getUnlockAchievementCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //上传存档回调
    public static void callbackUploadSaveFile(Result result, String data) {
        int channelCode = PlatformMessage.getUploadSaveFileCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }

    //校验token回调
    public static void callbackVerifyToken(Result result, String data) {
        int channelCode = PlatformMessage.getVerifyTokenCode(result);
        String resultStr = PlatformMessage.getContentByCode(channelCode);
        String json = ResultHandle.getCommonResult(channelCode, resultStr, data);
        callBackResult(json, resultStr);
    }
}
