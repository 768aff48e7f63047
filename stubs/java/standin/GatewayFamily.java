package standin;

import com.obvanix.sdk.channel.platform.tools.SignUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Platform gateway and billing (UrlParser.getGatewayURL / getPlatformKeyUrl / getGetVerifyTokenUrl,
 * debug_billing_url): /sdk-service/APP_KEY/... and /sdk-gameserver/APP_KEY/superme.
 * Checks the app_key and sign headers the client sends (RequestHeadersImpl), reads pdxv or plain
 * JSON bodies, and answers from the store.
 */
public class GatewayFamily implements Family {

    private final Store store;

    public GatewayFamily(Store store) {
        this.store = store;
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
                createOrder(call, body);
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

    private void createOrder(Call call, JSONObject body) throws IOException, org.json.JSONException {
        String token = first(body, "token");
        Store.Account account = store.byToken(token);
        String userid = first(body, "userid", "userId", "user_id", "uid", "game_uid");
        JSONObject error = null;
        if (token != null && account == null) {
            error = new JSONObject().put("code", "0").put("msg", "token invalid");
        } else if (account != null && userid != null && !userid.equals(account.userid)) {
            error = new JSONObject().put("code", "0").put("msg", "user mismatch");
        }
        if (error != null) {
            call.reply(400, "text/plain; charset=utf-8", Pdxv.encode(error.toString()));
            return;
        }
        Store.Order order = store.createOrder(account != null ? account.userid : userid, body);
        JSONObject ok = new JSONObject().put("code", "1").put("msg", "success")
                .put("order_id", order.orderId).put("orderid", order.orderId);
        call.replyText(Pdxv.encode(ok.toString()));
    }

    private void queryOrders(Call call, JSONObject body) throws IOException, org.json.JSONException {
        Store.Account account = store.byToken(first(body, "token"));
        String userid = account != null ? account.userid : first(body, "userid", "userId", "user_id", "uid");
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (Store.Order o : store.orders.values()) {
                if (userid == null || userid.equals(o.userid)) {
                    list.put(new JSONObject(o.request.toString()).put("order_id", o.orderId).put("state", o.state));
                }
            }
        }
        call.replyJson(new JSONObject().put("status", 1).put("data", list).toString());
    }

    private void verifyOrder(Call call, JSONObject body) throws IOException, org.json.JSONException {
        Store.Order order = store.orders.get(first(body, "order_id", "orderId", "orderid"));
        String message = order == null ? "order not found" : ("paid".equals(order.state) ? "success" : order.state);
        call.replyJson(new JSONObject().put("message", message).toString());
    }

    /** Google receipt sent by the PD billing layer: the order is paid when it exists and carries a receipt. */
    private void receipt(Call call, JSONObject body) throws IOException, org.json.JSONException {
        Store.Order order = store.orders.get(body.optString("pdOrderId"));
        boolean ok = order != null && body.optString("receipt").length() > 0;
        if (ok) {
            order.state = "paid";
            order.request.put("receipt", body.optString("receipt"));
        }
        call.replyJson(new JSONObject().put("status", ok ? 1 : 0).put("code", ok ? 0 : 1)
                .put("msg", ok ? "success" : "order not found").toString());
    }

    /** ActCodeUtils: {data, opcode, channelid}; data carries the login token. */
    private void verifyToken(Call call, JSONObject body) throws IOException, org.json.JSONException {
        Store.Account account = accountFromData(body.optString("data"));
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
