package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The web shop's paid orders for ad attribution (/activity/branch/touTiao/order/query.do on the
 * activity host, asked by the AppsFlyer plugin at game start): JSON body {t, appKey, ecid, channelId,
 * userId, sign, source, type}, sign = md5(md5(appKey + ecid + channelId + userId) + t). Reply
 * {code:"0", data:[{amount, currency}]}: the user's web orders not reported yet, which are then
 * marked reported; a wrong sign gets code "1". The orders are set by the publisher: tests seed them.
 */
public class WebOrderFamily implements Family {

    /** Paid web orders not yet reported, per user id: {amount, currency}. */
    public final Map<String, List<JSONObject>> paidOrders = new LinkedHashMap<String, List<JSONObject>>();
    /** Orders already handed to the game for reporting. */
    public final List<JSONObject> reported = new ArrayList<JSONObject>();
    /** Queries refused for a wrong sign. */
    public int refused;

    @Override
    public String[] prefixes() {
        return new String[]{"/activity/branch/touTiao/order/query.do"};
    }

    @Override
    public synchronized boolean handle(Call call, String rest) throws IOException {
        try {
            JSONObject req = new JSONObject(call.body);
            String userId = req.optString("userId");
            String expected = md5(md5(req.optString("appKey") + req.optString("ecid") + req.optString("channelId") + userId)
                    + req.optLong("t"));
            if (!expected.equals(req.optString("sign"))) {
                refused++;
                call.replyJson(new JSONObject().put("code", "1").put("msg", "sign error").toString());
                return true;
            }
            JSONArray data = new JSONArray();
            List<JSONObject> orders = paidOrders.remove(userId);
            if (orders != null) {
                for (JSONObject o : orders) {
                    data.put(o);
                    reported.add(o);
                }
            }
            call.replyJson(new JSONObject().put("code", "0").put("data", data).toString());
        } catch (org.json.JSONException e) {
            call.replyJson("{\"code\":\"2\",\"msg\":\"bad request\"}");
        }
        return true;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
