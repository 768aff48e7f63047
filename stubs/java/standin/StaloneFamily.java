package standin;

import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.utils.NativeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-alone ("union SDK") service (UrlParser.getUnionSdkServiceHost("/sdk/service"), networkv2
 * HttpRequestBase.PDDoPostEncrypt): one URL, the function in the func header. The skid header is
 * RSA(server public key, {version, aesKey, reqTs, invCount}); the body is NativeUtils.c(aesKey, json);
 * sig = MD5(appKey + channelId + ecid + func + reqTs + uid + deviceId + tid + json). A refused request
 * gets plain JSON {code, msg}; an answered one gets NativeUtils.c(aesKey, {code, data, msg, rid}),
 * code 0 on success.
 * GPR lists the player's paid purchases not yet consumed, GCS consumes some of them, DVC tells
 * the game state the publisher set for the player (0 = may play).
 */
public class StaloneFamily implements Family {

    public static final int ERR_REQUEST = 1;
    public static final int ERR_SIGN = 2;
    public static final int ERR_PARAMS = 3;
    public static final int ERR_NOT_ENOUGH = 4;
    public static final int ERR_FUNC = 5;
    private static final long MAX_AGE_MS = 5 * 60 * 1000L;

    private final Store store;

    public StaloneFamily(Store store) {
        this.store = store;
    }

    @Override
    public String[] prefixes() {
        return new String[]{"/sdk/service"};
    }

    @Override
    public boolean handle(Call call, String rest) throws IOException {
        byte[] aesKey;
        String json;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, Keys.privateKey());
            JSONObject skid = new JSONObject(new String(rsa.doFinal(Base64.getMimeDecoder().decode(call.header("skid"))), StandardCharsets.UTF_8));
            aesKey = skid.getString("aesKey").getBytes(StandardCharsets.UTF_8);
            json = new String(NativeUtils.b(aesKey, Base64.getMimeDecoder().decode(call.body.trim())), StandardCharsets.UTF_8);
            if (skid.optLong("reqTs") != Long.parseLong(call.header("reqTs"))
                    || Math.abs(System.currentTimeMillis() - skid.optLong("reqTs")) > MAX_AGE_MS) {
                call.replyJson(refuse(ERR_REQUEST, "request expired"));
                return true;
            }
        } catch (Exception e) {
            call.replyJson(refuse(ERR_REQUEST, "cannot decrypt request: " + e));
            return true;
        }
        if (!signed(call, json)) {
            call.replyJson(refuse(ERR_SIGN, "sig error"));
            return true;
        }
        StandinServer.log("  stalone " + call.header("func") + " " + json);
        try {
            JSONObject request = new JSONObject(json);
            String func = String.valueOf(call.header("func"));
            JSONObject answer;
            if (func.equals("GPR")) {
                answer = purchaseRecord(request);
            } else if (func.equals("GCS")) {
                answer = consume(request);
            } else if (func.equals("DVC")) {
                answer = gameState(request);
            } else {
                answer = answer(ERR_FUNC, "unknown func " + func, "");
            }
            answer.put("rid", store.newToken().substring(0, 12));
            call.replyText(NativeUtils.c(aesKey, answer.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            call.replyJson(refuse(ERR_REQUEST, "bad request: " + e));
        }
        return true;
    }

    /** uid and tid are the PD login's; before a login the client signs with the text "null". */
    private boolean signed(Call call, String json) {
        String did = call.header("did");
        try {
            did = did == null ? "" : URLDecoder.decode(did, "UTF-8");
            for (String uid : new String[]{text(call.header("uid")), "null"}) {
                for (String tid : new String[]{text(call.header("tid")), "null"}) {
                    String sig = SignUtils.stringToMD5(text(call.header("appKey")) + text(call.header("channelId"))
                            + text(call.header("ecid")) + text(call.header("func")) + text(call.header("reqTs"))
                            + uid + did + tid + json);
                    if (sig.equalsIgnoreCase(text(call.header("sig")))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            StandinServer.log("sig check: " + e);
        }
        return false;
    }

    private JSONObject purchaseRecord(JSONObject request) throws org.json.JSONException {
        String userid = request.optString("userId");
        if (userid.isEmpty()) {
            return answer(ERR_PARAMS, "userId required", "");
        }
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (Store.Order o : store.orders.values()) {
                if (userid.equals(o.userid) && "paid".equals(o.state) && !o.request.optBoolean("consumed")) {
                    list.put(new JSONObject().put("orderId", o.orderId).put("goodsId", o.request.optString("goods_register_id"))
                            .put("goodsName", o.request.optString("goods_name")).put("price", o.request.optDouble("goods_price", 0))
                            .put("time", o.request.optLong("t", 0)));
                }
            }
        }
        return answer(0, "success", list.toString());
    }

    private JSONObject consume(JSONObject request) throws org.json.JSONException {
        String userid = request.optString("userId");
        String goodsId = request.optString("goodsId");
        int count = request.optInt("consumeCount", 0);
        if (userid.isEmpty() || goodsId.isEmpty() || count < 1) {
            return answer(ERR_PARAMS, "userId, goodsId and consumeCount required", "");
        }
        synchronized (store) {
            java.util.List<Store.Order> open = new java.util.ArrayList<Store.Order>();
            for (Store.Order o : store.orders.values()) {
                if (userid.equals(o.userid) && "paid".equals(o.state) && !o.request.optBoolean("consumed")
                        && goodsId.equals(o.request.optString("goods_register_id"))) {
                    open.add(o);
                }
            }
            if (open.size() < count) {
                return answer(ERR_NOT_ENOUGH, "only " + open.size() + " purchase(s) of " + goodsId + " to consume", "");
            }
            for (int i = 0; i < count; i++) {
                open.get(i).request.put("consumed", true);
            }
            return answer(0, "success", new JSONObject().put("goodsId", goodsId).put("consumeCount", count)
                    .put("remain", open.size() - count).toString());
        }
    }

    private JSONObject gameState(JSONObject request) throws org.json.JSONException {
        String userid = request.optString("userId");
        Integer state;
        synchronized (store) {
            state = store.gameStates.get(userid);
        }
        return answer(0, "success", new JSONObject().put("state", state == null ? 0 : state).toString());
    }

    private static JSONObject answer(int code, String msg, String data) throws org.json.JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static String refuse(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (org.json.JSONException e) {
            return "{\"code\":" + code + "}";
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
