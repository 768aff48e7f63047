package standin;

import com.obvanix.sdk.channel.platform.tools.SignUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Platform gateway and billing (UrlParser.getGatewayURL / getPlatformKeyUrl / getGetVerifyTokenUrl,
 * debug_billing_url): /sdk-service/APP_KEY/... and /sdk-gameserver/APP_KEY/superme.
 * Checks the app_key and sign headers the client sends (RequestHeadersImpl), reads pdxv or plain
 * JSON bodies, and answers from the store.
 */
public class GatewayFamily implements Family {

    private final Store store;

    /** Monthly spending caps of the JP limit types (PayWithLimitUtils: 1 under 16, 2 16-19, 3 20 or older). */
    static final double[] JP_MONTHLY_CAPS = {0, 5000, 10000, Double.MAX_VALUE};

    static final String OOAP_GOODS = "GOOGLE_OOAP_GOODS";

    public GatewayFamily(Store store) {
        this.store = store;
        synchronized (store) {
            if (store.goods.isEmpty()) {
                store.goods.add(goods("gem_60", "60", "60 gems", "com.obvanix.gem60", 0.99, "USD"));
                store.goods.add(goods("gem_300", "300", "300 gems", "com.obvanix.gem300", 4.99, "USD"));
                store.goods.add(goods("gem_jp_480", "480", "480 gems", "com.obvanix.gem_jp_480", 480, "JPY"));
                store.goods.add(goods("pack_jp_6000", "1", "Big pack", "com.obvanix.pack_jp_6000", 6000, "JPY"));
            }
        }
    }

    /** One goods of the publisher's catalogue, in the fields of the goods list (bean/GoodsList). */
    public static JSONObject goods(String name, String number, String id, String registerId, double price, String currency) {
        try {
            return new JSONObject().put("goods_name", name).put("goods_number", number).put("goods_id", id)
                    .put("goods_register_id", registerId).put("goods_price", price).put("goods_describe", id)
                    .put("goods_icon", "").put("type", 0).put("goods_dis_currency", currency)
                    .put("goods_dis_price", String.valueOf(price));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] prefixes() {
        return new String[]{"/sdk-service/", "/sdk-gameserver/"};
    }

    @Override
    public boolean handle(Call call, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String appKey = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        String headerKey = call.header("app_key");
        if (headerKey != null && !headerKey.equals(appKey)) {
            call.reply(403, "application/json; charset=utf-8", "{\"status\":0,\"msg\":\"app_key mismatch\"}");
            return true;
        }
        String sign = call.header("sign");
        if (sign != null && !sign.equals(expectedSign(appKey, call))) {
            call.reply(403, "application/json; charset=utf-8", "{\"status\":0,\"msg\":\"sign error\"}");
            return true;
        }
        JSONObject body = readBody(call);
        try {
            if (call.path.startsWith("/sdk-gameserver/")) {
                if (path.equals("/superme")) {
                    superme(call, body);
                    return true;
                }
                return false;
            }
            if (path.startsWith("/version/update.json")) {
                httpKey(call, path.substring("/version/update.json".length()));
            } else if (path.startsWith("/serverconfig/")) {
                JSONObject file = store.propertyFiles.get(path.substring("/serverconfig/".length()));
                call.replyJson(file == null ? "{}" : file.toString());
            } else if (path.equals("/version/getNewVersion.json")) {
                newVersion(call, body);
            } else if (path.equals("/goods/goodslist.json")) {
                call.replyText(Pdxv.encode(store.goodsArray().toString()));
            } else if (path.equals("/order/serverCreate.json") || path.equals("/order/serverCreateJp.json")) {
                createOrder(call, body, path.equals("/order/serverCreateJp.json"));
            } else if (path.equals("/order/query.json") && "limit".equals(body.optString("status"))) {
                gameLimit(call, body);
            } else if (path.equals("/order/query.json")) {
                queryOrders(call, body);
            } else if (path.equals("/order/verify.json")) {
                verifyOrder(call, body);
            } else if (path.equals("/cs/verifyToken.json")) {
                verifyToken(call, body);
            } else if (body.has("pdOrderId")) {
                receipt(call, body);
            } else {
                return false;
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return true;
    }

    private String expectedSign(String appKey, Call call) {
        String record = call.rawQuery == null || call.rawQuery.isEmpty() ? call.body : call.rawQuery;
        try {
            return SignUtils.createGatewaySign(appKey, record == null ? "" : record);
        } catch (Exception e) {
            return "";
        }
    }

    /** Query parameters, then the body: plain JSON, pdxv-encoded JSON or a form. */
    static JSONObject readBody(Call call) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> e : call.query().entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
            String text = call.body.trim();
            if (text.isEmpty()) {
                return json;
            }
            JSONObject fromBody = null;
            if (text.startsWith("{")) {
                fromBody = new JSONObject(text);
            } else {
                try {
                    fromBody = new JSONObject(Pdxv.decode(text));
                } catch (Exception notPdxv) {
                    fromBody = new JSONObject(call.form());
                }
            }
            JSONArray names = fromBody.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                json.put(names.getString(i), fromBody.get(names.getString(i)));
            }
        } catch (Exception e) {
            StandinServer.log("unreadable body: " + e);
        }
        return json;
    }

    private void httpKey(Call call, String nonce) throws IOException, org.json.JSONException {
        String key = store.newToken().substring(0, 16);
        synchronized (store) {
            store.httpKeys.put(nonce, key);
        }
        call.replyJson(new JSONObject().put("status", 1).put("nonce", nonce).put("key", key).toString());
    }

    private void newVersion(Call call, JSONObject body) throws IOException, org.json.JSONException {
        String clientVersion = first(body, "appVersionName", "app_version", "version", "versionName");
        if (clientVersion == null) {
            clientVersion = call.header("clientVersion");
        }
        JSONObject published = store.publishedVersion;
        JSONObject reply = new JSONObject();
        if (published != null && compareVersions(published.optString("app_new_version"), clientVersion) > 0) {
            reply = new JSONObject(published.toString());
        } else {
            reply.put("update_level", 0);
            reply.put("app_new_version", clientVersion == null ? "" : clientVersion);
            reply.put("download_url", "");
            reply.put("update_title", "");
            reply.put("update_description", "");
            reply.put("package_size", "0");
        }
        if (!reply.has("review")) {
            reply.put("review", published == null ? 0 : published.optInt("review", 0));
        }
        call.replyText(Pdxv.encode(reply.toString()));
    }

    /**
     * The reply is pdxv JSON: {orderid} for a new order, else {code, msg, order_id}: "0" refused
     * (player unknown, token invalid, order already paid), "3" JP monthly limit exceeded, "4" other
     * errors (goods not in the catalogue, wrong price, no limit type), "7" the game's order
     * (callback_info) already has an unpaid order here, whose id is returned.
     */
    private void createOrder(Call call, JSONObject body, boolean jp) throws IOException, org.json.JSONException {
        String token = first(body, "token");
        Store.Account account = store.byToken(token);
        String userid = first(body, "user_id", "userid", "userId", "uid", "game_uid");
        String registerId = body.optString("goods_register_id");
        String callbackInfo = body.optString("callback_info");
        double price = body.optDouble("goods_price", -1);
        JSONObject error;
        synchronized (store) {
            error = orderError(token, account, userid, registerId, callbackInfo, price, jp ? body.optInt("limitType", 0) : -1,
                    OOAP_GOODS.equals(body.optString("goods_name")));
            if (error == null) {
                Store.Order order = store.createOrder(userid, body);
                error = new JSONObject().put("orderid", order.orderId).put("order_id", order.orderId);
            }
        }
        call.replyText(Pdxv.encode(error.toString()));
    }

    private JSONObject orderError(String token, Store.Account account, String userid, String registerId, String callbackInfo,
                                  double price, int limitType, boolean ooap) throws org.json.JSONException {
        if (userid == null) {
            return codeMsg("0", "no player: log in first");
        }
        if (token != null && (account == null || !account.userid.equals(userid))) {
            return codeMsg("0", "token invalid");
        }
        if (!ooap) {
            JSONObject goods = null;
            for (JSONObject g : store.goods) {
                if (g.optString("goods_register_id").equals(registerId)) {
                    goods = g;
                }
            }
            if (goods == null) {
                return codeMsg("4", "goods " + registerId + " not found");
            }
            if (Math.abs(goods.optDouble("goods_price") - price) > 0.001) {
                return codeMsg("4", "price of " + registerId + " is " + goods.optDouble("goods_price"));
            }
        } else if (!registerId.endsWith(".ooap")) {
            return codeMsg("4", "gift " + registerId + " not found");
        }
        if (!callbackInfo.isEmpty()) {
            for (Store.Order o : store.orders.values()) {
                if (userid.equals(o.userid) && callbackInfo.equals(o.request.optString("callback_info"))) {
                    if ("paid".equals(o.state)) {
                        return codeMsg("0", "order " + o.orderId + " is already paid");
                    }
                    return codeMsg("7", "order exists").put("order_id", o.orderId);
                }
            }
        }
        if (limitType >= 0) {
            if (limitType < 1 || limitType >= JP_MONTHLY_CAPS.length) {
                return codeMsg("4", "limitType required");
            }
            double spent = paidThisMonth(userid);
            if (spent + price > JP_MONTHLY_CAPS[limitType]) {
                return codeMsg("3", "monthly limit " + (long) JP_MONTHLY_CAPS[limitType] + " exceeded (spent " + spent + ")");
            }
        }
        return null;
    }

    private double paidThisMonth(String userid) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar at = java.util.Calendar.getInstance();
        double sum = 0;
        for (Store.Order o : store.orders.values()) {
            at.setTimeInMillis(o.request.optLong("t", 0));
            if (userid.equals(o.userid) && "paid".equals(o.state) && at.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                    && at.get(java.util.Calendar.MONTH) == now.get(java.util.Calendar.MONTH)) {
                sum += o.request.optDouble("goods_price", 0);
            }
        }
        return sum;
    }

    private static JSONObject codeMsg(String code, String msg) throws org.json.JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** Pay history: the player's orders, newest first, from index start, count of them. */
    private void queryOrders(Call call, JSONObject body) throws IOException, org.json.JSONException {
        Store.Account account = store.byToken(first(body, "token"));
        String userid = account != null ? account.userid : first(body, "user_id", "userid", "userId", "uid");
        int start = Math.max(0, body.optInt("start", 0));
        int count = body.optInt("count", 0) > 0 ? body.optInt("count") : Integer.MAX_VALUE;
        JSONArray list = new JSONArray();
        int total = 0;
        synchronized (store) {
            List<Store.Order> mine = new ArrayList<Store.Order>();
            for (Store.Order o : store.orders.values()) {
                if (userid != null && userid.equals(o.userid)) {
                    mine.add(0, o);
                }
            }
            total = mine.size();
            for (int i = start; i < mine.size() && list.length() < count; i++) {
                Store.Order o = mine.get(i);
                list.put(new JSONObject().put("order_id", o.orderId).put("state", o.state)
                        .put("goods_name", o.request.optString("goods_name")).put("goods_id", o.request.optString("goods_id"))
                        .put("goods_register_id", o.request.optString("goods_register_id"))
                        .put("goods_price", o.request.optDouble("goods_price", 0)).put("time", o.request.optLong("t", 0)));
            }
        }
        call.replyJson(new JSONObject().put("status", userid == null ? 0 : 1).put("total", total).put("data", list).toString());
    }

    /**
     * Game limit (requestGameLimit): orders of the player that were refunded after delivery must be
     * paid again; code is how many, data lists them in the fields GameForbiddenUtils reads.
     */
    private void gameLimit(Call call, JSONObject body) throws IOException, org.json.JSONException {
        String userid = first(body, "user_id", "userid");
        JSONArray owed = new JSONArray();
        synchronized (store) {
            for (Store.Order o : store.orders.values()) {
                if (userid != null && userid.equals(o.userid) && "refunded".equals(o.state)) {
                    owed.put(new JSONObject().put("orderId", o.orderId).put("goodsName", o.request.optString("goods_name"))
                            .put("goodsNumber", o.request.optString("goods_number", "1")).put("goodsId", o.request.optString("goods_id"))
                            .put("goodsRegisterId", o.request.optString("goods_register_id"))
                            .put("goodsPrice", o.request.optDouble("goods_price", 0)).put("type", o.request.optInt("type", 0)));
                }
            }
        }
        JSONObject reply = new JSONObject().put("code", owed.length()).put("data", owed)
                .put("msg", owed.length() == 0 ? "" : owed.length() + " refunded order(s) must be paid again before playing.");
        call.replyJson(reply.toString());
    }

    private void verifyOrder(Call call, JSONObject body) throws IOException, org.json.JSONException {
        Store.Order order = store.orders.get(first(body, "order_id", "orderId", "orderid"));
        String message = order == null ? "order not found" : ("paid".equals(order.state) ? "success" : order.state);
        call.replyJson(new JSONObject().put("message", message).toString());
    }

    /**
     * Google receipt sent by the PD billing layer (order/googleVerify.json): {receipt:
     * Base64({sign, data, version}), pdOrderId, user_id, ...}. The order must exist for that player
     * and the purchase must be of its goods, signed with the app's Play licence key
     * (SHA1withRSA over data). The stand-in is given no Play key, so no receipt passes.
     * Reply {status, info, msg}: status 1 verified; else info 16.
     */
    private void receipt(Call call, JSONObject body) throws IOException, org.json.JSONException {
        String reason = null;
        Store.Order order;
        synchronized (store) {
            order = store.orders.get(body.optString("pdOrderId"));
        }
        JSONObject purchase = null;
        String sign = null;
        try {
            JSONObject receipt = new JSONObject(new String(java.util.Base64.getMimeDecoder().decode(body.optString("receipt")), "UTF-8"));
            sign = receipt.optString("sign");
            purchase = new JSONObject(receipt.optString("data"));
        } catch (Exception e) {
            reason = "receipt unreadable";
        }
        if (reason == null && order == null) {
            reason = "order not found";
        } else if (reason == null && !order.userid.equals(body.optString("user_id"))) {
            reason = "order of another player";
        } else if (reason == null && !purchase.optString("productId").equals(order.request.optString("goods_register_id"))) {
            reason = "purchase is not of the order's goods";
        } else if (reason == null && !signedByPlay(receiptData(body), sign)) {
            reason = "signature not verified";
        }
        if (reason == null) {
            synchronized (store) {
                order.state = "paid";
                order.request.put("receipt", body.optString("receipt"));
            }
        }
        call.replyJson(new JSONObject().put("status", reason == null ? 1 : 0).put("info", reason == null ? 0 : 16)
                .put("msg", reason == null ? "success" : reason).put("data", "").toString());
    }

    /** The app's Google Play licence public key (Base64 X.509); none is given to the stand-in. */
    public volatile String playPublicKey;

    private static String receiptData(JSONObject body) {
        try {
            JSONObject receipt = new JSONObject(new String(java.util.Base64.getMimeDecoder().decode(body.optString("receipt")), "UTF-8"));
            return receipt.optString("data");
        } catch (Exception e) {
            return "";
        }
    }

    private boolean signedByPlay(String data, String sign) {
        if (playPublicKey == null || sign == null || sign.isEmpty()) {
            return false;
        }
        try {
            java.security.PublicKey key = java.security.KeyFactory.getInstance("RSA").generatePublic(
                    new java.security.spec.X509EncodedKeySpec(java.util.Base64.getMimeDecoder().decode(playPublicKey)));
            java.security.Signature verifier = java.security.Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(java.util.Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    /** ActCodeUtils: {data, opcode, channelid}; data is the login result's data, {"validateInfo": hex DES}. */
    private void verifyToken(Call call, JSONObject body) throws IOException, org.json.JSONException {
        Store.Account account = GameServerFamily.account(store,
                new JSONObject(body.optString("data", "{}")).optString("validateInfo", ""));
        JSONObject reply = new JSONObject().put("status", account == null ? 0 : 1);
        if (account != null) {
            reply.put("userid", account.userid).put("activation", account.activated ? 1 : 0);
        }
        call.replyText(Pdxv.encode(reply.toString()));
    }

    private void superme(Call call, JSONObject body) throws IOException, org.json.JSONException {
        Store.Account account = accountFromData(body.optString("data"));
        JSONObject data = new JSONObject().put("status", account == null ? 0 : 1);
        if (account != null) {
            data.put("userid", account.userid).put("token", account.token);
        }
        call.replyJson(new JSONObject().put("data", data).toString());
    }

    private Store.Account accountFromData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            return store.byToken(json.optString("token", null));
        } catch (Exception e) {
            return store.byToken(data);
        }
    }

    static String first(JSONObject json, String... keys) {
        for (String k : keys) {
            if (json.has(k) && !json.isNull(k) && json.optString(k).length() > 0) {
                return json.optString(k);
            }
        }
        return null;
    }

    static int compareVersions(String a, String b) {
        if (a == null || a.isEmpty()) {
            return -1;
        }
        if (b == null || b.isEmpty()) {
            return 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
