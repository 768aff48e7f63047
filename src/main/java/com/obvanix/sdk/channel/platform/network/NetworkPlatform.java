/*
 * Each public method pairs a NetworkAction tag and a URL with an optional JSON body or query map
 * and a callback, then queues the request. Most pass the caller's OnNetworkCallBack through
 * unchanged. createOrder, requestGameLimit and checkForHttpKey wrap it instead, so that they parse
 * the reply before answering their own callback types. The only shared mutable state is the static
 * httpKey, which checkForHttpKey fills and, once it is non-empty, stops fetching. Bodies go
 * through setPostBody, except in requestVerifyToken and requestChatMonitor, which use
 * setNoEncrptyBody; query-style requests go through setSpellParams.
 */
package com.obvanix.sdk.channel.platform.network;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.callback.OnBaseCallBack;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.RechargeUtils.GameForbiddenUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Starts every platform request: one NetworkAction each, built with NetworkBuilder on the
 * UrlParser path and run by NetworkCenter.
 */
public class NetworkPlatform {

    /**
     * Set on every request that posts a JSON body; the query-only requests leave the content type
     * as NetworkBuilder has it.
     */
    private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";

    /**
     * Created when the class loads, so getInstance needs no lock and every caller shares this one
     * instance.
     */
    private static NetworkPlatform networkPlatform = new NetworkPlatform();

    /**
     * The key handed out by the gateway while the key mode is on.
     */
    private static String httpKey;

    private NetworkPlatform() {
    }

    public static NetworkPlatform getInstance() {
        return networkPlatform;
    }

    /**
     * With the key mode off nothing is fetched. Every path ends in onHandlerFinish, because the
     * callers continue only there.
     */
    public static void checkForHttpKey(final PdHttpKeyInterface keyInterface) {
        // A fetch is skipped when the mode is not PD_KEY_MODE_ON or a key is already held; an
        // empty key left by an earlier reply counts as none, so the next call fetches again.
        if (UrlParser.getPdKeyMode() != UrlParser.PD_KEY_MODE_ON || !TextUtils.isEmpty(httpKey)) {
            keyInterface.onHandlerFinish();
            return;
        }
        try {
            // A fresh nonce for each fetch: the 36-character UUID text with its four dashes
            // removed, which leaves 32 hex characters.
            String nonce = UUID.randomUUID().toString().replace("-", "");
            NetworkBuilder builder = new NetworkBuilder(NetworkAction.GET_BILLING_KEY,
                    UrlParser.getInstance().getPlatformKeyUrl(UrlParser.GEI_BILLING_KEY, nonce),
                    new OnNetworkCallBack<String, String>() {
                        @Override
                        public void onHandlerResult(Object[] returnParams, HandleStatus status, String result) {
                            try {
                                // A reply without "key" sets httpKey to "" through optString, and
                                // a reply that is not JSON leaves httpKey unchanged; either way
                                // onHandlerResult still runs, so that signal alone does not prove
                                // a key arrived.
                                JSONObject object = new JSONObject(result);
                                httpKey = object.optString("key");
                            } catch (Exception e) {
                                PlatformLog.e(e);
                            }
                            keyInterface.onHandlerResult();
                        }

                        @Override
                        public void onHandlerError(Object[] returnParams, HandleStatus status, String errorResult, HandleError error) {
                            PlatformLog.e("checkForHttpKey error:" + error.getErrorMessage());
                            keyInterface.onHandlerError();
                        }

                        @Override
                        public void onHandlerFinish(Object[] returnParams, HandleStatus status) {
                            keyInterface.onHandlerFinish();
                        }
                    });
            builder.setShouldCache(false);
            NetworkCenter.getInstance().execute(builder);
        } catch (Exception e) {
            PlatformLog.e(e);
            keyInterface.onHandlerError();
            keyInterface.onHandlerFinish();
        }
    }

    /**
     * NetworkCenter cancels by callback, so the caller must pass the same callback object it gave
     * the request.
     */
    public void cancelRequest(OnNetworkCallBack callBack) {
        NetworkCenter.getInstance().cancelRequest(callBack);
    }

    public void requestPlatformProperty(OnNetworkCallBack<String, String> callBack, String propertyFileName) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.PLATFORM_PROPERTY,
                UrlParser.getInstance().getGatewayURL(UrlParser.GEI_PLATFORM_PROPERTY_KEY + propertyFileName), callBack);
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestNewClientVersion(String appVersionName, OnNetworkCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("app_version", appVersionName);
            // If getConfig throws, the error is logged and the body is still sent with only the
            // keys put before it, possibly just app_version.
            body.put("device_id", InstanceCore.getConfig().getDeviceId());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        // Unlike every other request in this class, setShouldCache is never called here, so
        // caching stays at NetworkBuilder's setting.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.GET_NEW_VERSION,
                UrlParser.getInstance().getGatewayURL(UrlParser.GET_NEW_VERSION_FROM_SERVER), callBack);
        builder.setContentType(CONTENT_TYPE_JSON);
        builder.setPostBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestFirstScreen(OnNetworkCallBack callBack) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.GET_FIRST_SCREEN,
                UrlParser.getInstance().getGatewayURL(UrlParser.GET_FIRST_SCREEN), callBack);
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestProductList(OnNetworkCallBack<GoodsList, String> callBack) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.PRODUCT_LIST,
                UrlParser.getInstance().getGatewayURL(UrlParser.PRODUCT_LIST), callBack);
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestCreateOrder(ChannelGameInfo gameInfo, GoodsItem goodsItem, String extra, String callBackInfoAppend, OnCreateOrderCallBack callBack) {
        // Both order paths start from buildOrderBody; this one posts to CREATE_ORDER_FROM_SERVER
        // with no extra fields.
        JSONObject body = buildOrderBody(gameInfo, goodsItem, extra, callBackInfoAppend);
        createOrder(UrlParser.CREATE_ORDER_FROM_SERVER, body, callBack);
    }

    public void requestCreateOrderWithLimit(ChannelGameInfo gameInfo, JSONObject limit, GoodsItem goodsItem, String extra, String callBackInfoAppend, OnCreateOrderCallBack callBack) {
        JSONObject body = buildOrderBody(gameInfo, goodsItem, extra, callBackInfoAppend);
        try {
            // Each key in limit is copied onto the body and replaces an order field of the same
            // name; a null limit sends the plain order body to the CREATE_ORDER_FROM_SERVER_FOR_JP
            // path.
            if (limit != null) {
                Iterator<String> keys = limit.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    body.put(key, limit.get(key));
                }
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        createOrder(UrlParser.CREATE_ORDER_FROM_SERVER_FOR_JP, body, callBack);
    }

    private JSONObject buildOrderBody(ChannelGameInfo gameInfo, GoodsItem goodsItem, String extra, String callBackInfoAppend) {
        JSONObject body = new JSONObject();
        try {
            // Fields are put one by one, so if a getter throws, the body keeps the fields before
            // it and the caller still posts this partial body.
            PlatformConfig config = InstanceCore.getConfig();
            body.put("user_id", gameInfo.getGameUid());
            body.put("channel_oid", gameInfo.getChannelOid());
            body.put("token", gameInfo.getToken());
            body.put("role_id", gameInfo.getRoleId());
            body.put("role_level", gameInfo.getRoleLevel());
            body.put("server_id", gameInfo.getServerId());
            body.put("server_name", gameInfo.getServerName());
            body.put("goods_name", goodsItem.getGoodsName());
            body.put("goods_number", goodsItem.getGoodsNumber());
            body.put("goods_id", goodsItem.getGoodsId());
            body.put("goods_register_id", goodsItem.getGoodsRegisterId());
            body.put("goods_price", goodsItem.getGoodsPrice());
            body.put("type", goodsItem.getType());
            // Voucher, callback info and extra are sent as "" when null rather than left out, so a
            // fully built body always carries these three keys.
            body.put(GoodsItem.VOUCHERNAME, goodsItem.getVoucher_id() == null ? "" : goodsItem.getVoucher_id());
            body.put("callback_info", callBackInfoAppend == null ? "" : callBackInfoAppend);
            body.put("extra", extra == null ? "" : extra);
            body.put("device_id", config.getDeviceId());
            // A millisecond timestamp, so two orders that are otherwise the same still have
            // different bodies.
            body.put("t", System.currentTimeMillis());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return body;
    }

    /**
     * The reply is pdxv-encoded. An "orderid" in it is a created order; any other reply goes to
     * onFailed still encoded, as its callers decode it themselves.
     */
    private void createOrder(String path, JSONObject body, final OnCreateOrderCallBack callBack) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.CREATE_ORDER_FROM_SERVER,
                UrlParser.getInstance().getGatewayURL(path), new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] returnParams, HandleStatus status, String result) {
                // The reply is decoded before parsing; if the decoded text is not JSON, orderId
                // stays null and the reply goes to onFailed.
                String data = DesUtil.getPdxvReceiveString(result);
                String orderId = null;
                try {
                    orderId = new JSONObject(data).optString("orderid");
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
                // isEmpty covers both a missing key ("" from optString) and a parse failure
                // (null), and treats either one as no order.
                if (!TextUtils.isEmpty(orderId)) {
                    callBack.onSuccess(orderId, data);
                } else {
                    callBack.onFailed(result, data);
                }
            }

            @Override
            public void onHandlerError(Object[] returnParams, HandleStatus status, String errorResult, HandleError error) {
                // errorResult is used as the message when present, and the error code goes in the
                // data slot as a decimal string, so 500 becomes "500".
                callBack.onFailed(errorResult != null ? errorResult : error.getErrorMessage(), String.valueOf(error.getErrorCode()));
            }

            @Override
            public void onHandlerFinish(Object[] returnParams, HandleStatus status) {
                callBack.onFinish();
            }
        });
        builder.setContentType(CONTENT_TYPE_JSON);
        builder.setShouldCache(false);
        builder.setPostBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * Sends only the order id, registered goods id and price; the reply goes to the caller's
     * callback unparsed.
     */
    public void requestVerifyOrder(String orderId, GoodsItem goodsItem, OnNetworkCallBack<String, String> callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("order_id", orderId);
            body.put("goods_register_id", goodsItem.getGoodsRegisterId());
            body.put("goods_price", goodsItem.getGoodsPrice());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.VERIFY_ORDER,
                UrlParser.getInstance().getGatewayURL(UrlParser.VERIFY_ORDER), callBack);
        builder.setContentType(CONTENT_TYPE_JSON);
        builder.setShouldCache(false);
        builder.setPostBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestBuyHistory(int startIndex, int count, OnNetworkCallBack<String, String> callBack) {
        // If InstanceCore throws, getGameInfo falls back to an empty ChannelGameInfo, so the query
        // then carries whatever that empty bean returns.
        ChannelGameInfo gameInfo = getGameInfo();
        // LinkedHashMap iterates in insertion order, so whatever reads the map sees user_id first
        // and count last.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", gameInfo.getGameUid());
        params.put("role_id", gameInfo.getRoleId());
        params.put("server_id", gameInfo.getServerId());
        params.put("start", startIndex);
        params.put("count", count);
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.ORDER_LIST,
                UrlParser.getInstance().getGatewayURL(UrlParser.ORDER_LIST), callBack);
        builder.setSpellParams(params);
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * A game-server check: the URL comes from the caller and the body is the caller's map as plain
     * JSON, sent without the gateway headers.
     */
    public void requestVerifyToken(String url, Map<String, String> params, OnNetworkCallBack<String, String> callBack) {
        JSONObject body = new JSONObject();
        try {
            // A null map sends the empty object "{}".
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value drops its key from the body, because JSONObject.put with a null
                    // value removes the name.
                    body.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.VERIFY_LOGIN_RESULT, url, callBack);
        builder.setContentType(CONTENT_TYPE_JSON);
        builder.setShouldCache(false);
        builder.setNoEncrptyBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * The caller supplies both URL and body, and unlike requestVerifyToken the body goes through
     * setPostBody; a null body throws at toString before anything is queued.
     */
    public void requestVerifyTokenReal(String gatewayURL, JSONObject body, OnNetworkCallBack<String, String> callBack) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.VERIFY_LOGIN_RESULT_REAL, gatewayURL, callBack);
        builder.setContentType(CONTENT_TYPE_JSON);
        builder.setShouldCache(false);
        builder.setPostBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * A positive "code" means the account owes payments: the orders in "data" are shown in the
     * forbidden dialog with "msg". onSuccess always gets the reply and the code.
     */
    public void requestGameLimit(ChannelGameInfo gameInfo, final Activity activity, final OnBaseCallBack callBack) {
        // Reuses the ORDER_LIST path; the status "limit" sets this query apart from
        // requestBuyHistory, which sends start and count instead.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", gameInfo.getGameUid());
        params.put("role_id", gameInfo.getRoleId());
        params.put("server_id", gameInfo.getServerId());
        params.put("status", "limit");
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.PAY_LIMIT,
                UrlParser.getInstance().getGatewayURL(UrlParser.ORDER_LIST), new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] returnParams, HandleStatus status, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing code counts as 0, so the dialog is skipped, and the same happens
                    // for a negative code.
                    final int code = object.optInt("code", 0);
                    if (code > 0) {
                        final String msg = object.optString("msg");
                        JSONArray data = object.optJSONArray("data");
                        // A missing or non-array data gives the dialog an empty array rather than
                        // null.
                        final JSONArray orders = data == null ? new JSONArray() : data;
                        // The dialog is posted to the UI thread, so the onSuccess call below may
                        // run before the dialog appears.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GameForbiddenUtils.getInstance().doForbidden(activity, msg, orders);
                            }
                        });
                    }
                    callBack.onSuccess(result, code);
                } catch (Exception e) {
                    PlatformLog.e(e);
                    // A reply that is not a JSON object ends up here, and its raw text becomes the
                    // failure message.
                    callBack.onFailed(result);
                }
            }

            @Override
            public void onHandlerError(Object[] returnParams, HandleStatus status, String errorResult, HandleError error) {
                // Unlike createOrder, errorResult is ignored here and only the error's message is
                // passed on.
                callBack.onFailed(error.getErrorMessage());
            }

            @Override
            public void onHandlerFinish(Object[] returnParams, HandleStatus status) {
                callBack.onFinish();
            }
        });
        builder.setSpellParams(params);
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestHost(OnNetworkCallBack callBack) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.HOST,
                UrlParser.getInstance().getGatewayURL(UrlParser.GEI_HOST), callBack);
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestNoticeNode(String noticeCenter, OnNetworkCallBack<String, String> callBack) {
        // Starts from gameParams and adds node, so the notice query carries the shared fields plus
        // the requested notice centre.
        Map<String, Object> params = gameParams();
        params.put("node", noticeCenter);
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.GET_NOTICENODE,
                UrlParser.getInstance().getNoticeServiceUrl(UrlParser.GEI_NOTICE_NODE_KEY), callBack);
        builder.setSpellParams(params);
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestChatMonitor(String textBase64, String ext, String origin, String extra, OnNetworkCallBack<String, String> callBack) {
        JSONObject body = new JSONObject();
        try {
            // The shared fields are copied first and then text, ext, origin and extra are added; a
            // null among those four removes its key instead of sending null.
            for (Map.Entry<String, Object> entry : gameParams().entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
            body.put("text", textBase64);
            body.put("ext", ext);
            body.put("origin", origin);
            body.put("extra", extra);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.CHAT_MONITOR_KEY,
                UrlParser.getInstance().getChatMonitorHost(UrlParser.CHAT_MONITOR_KEY), callBack);
        builder.setContentType(CONTENT_TYPE_JSON);
        builder.setShouldCache(false);
        builder.setNoEncrptyBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestQQgroup(OnNetworkCallBack<String, String> callBack) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.QQ_GROUP,
                UrlParser.getInstance().getACTRequest(UrlParser.GEI_QQ_GROUP_KEY.substring(1)), callBack);
        builder.setSpellParams(gameParams());
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    public void requestStickFace(OnNetworkCallBack<String, String> callBack) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.STICK_FACE,
                UrlParser.getInstance().getStickFaceHost(UrlParser.STICK_FACE_KEY), callBack);
        builder.setSpellParams(gameParams());
        builder.setShouldCache(false);
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * The caller's JSON text is posted as given; nothing here checks that it parses.
     */
    public void uploadNetCode(String jsonParam, OnNetworkCallBack<String, String> callBack) {
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.SHUMENG_UPLOAD,
                UrlParser.getInstance().getGatewayURL(UrlParser.SHUMENG_NETCODE_SERVER), callBack);
        builder.setContentType(CONTENT_TYPE_JSON);
        builder.setShouldCache(false);
        builder.setPostBody(jsonParam);
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * Any exception from InstanceCore becomes an empty ChannelGameInfo, so no exception from this
     * lookup reaches the request methods.
     */
    private ChannelGameInfo getGameInfo() {
        try {
            return InstanceCore.getGameInfo();
        } catch (Exception e) {
            return new ChannelGameInfo();
        }
    }

    /**
     * The app, channel and player fields the activity, notice and chat services share.
     */
    private Map<String, Object> gameParams() {
        // getConfig is not wrapped the way getGameInfo is, so an exception from it reaches the
        // request method that called gameParams.
        PlatformConfig config = InstanceCore.getConfig();
        ChannelGameInfo gameInfo = getGameInfo();
        Map<String, Object> params = new LinkedHashMap<>();
        // app_key and channel_id are put exactly as returned, possibly null, while the other four
        // values become "" when null.
        params.put("app_key", config.getAppKey());
        params.put("channel_id", config.getChannelId());
        params.put("user_id", gameInfo.getGameUid() == null ? "" : gameInfo.getGameUid());
        params.put("role_id", gameInfo.getRoleId() == null ? "" : gameInfo.getRoleId());
        params.put("server_id", gameInfo.getServerId() == null ? "" : gameInfo.getServerId());
        params.put("device_id", config.getDeviceId() == null ? "" : config.getDeviceId());
        return params;
    }
}
