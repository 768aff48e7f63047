package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What the publisher has set up on its servers, read from a JSON file into the stand-in server (the
 * game runner loads stubs/publisher.json, or -Dpublisher=FILE). One key per field of the server, each
 * value in the JSON shape that field holds: qqGroupKeys, blockedWords, stickFaces (per app key),
 * notices, goods (added to the catalogue), publishedVersion, cards, guestsNeedRealName, qrSessions,
 * gameStates, paidOrders (per game user id), accounts ({account, password, type, needsCard,
 * needsRealName}, the password in clear), orders ({userid, state} plus the order's request fields),
 * messages (per account name: user ids are given out here).
 */
public class Publisher {

    public static void load(StandinServer server, File file) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Store store = server.store();
        ActivityFamily activity = server.family(ActivityFamily.class);
        JSONObject map;
        synchronized (store) {
            store.goods.addAll(objects(data.optJSONArray("goods")));
            store.notices.addAll(objects(data.optJSONArray("notices")));
            store.cards.addAll(strings(data.optJSONArray("cards")));
            if (data.has("publishedVersion")) {
                store.publishedVersion = data.optJSONObject("publishedVersion");
            }
            store.guestsNeedRealName = data.optBoolean("guestsNeedRealName", store.guestsNeedRealName);
            map = data.optJSONObject("qrSessions");
            for (String key : keys(map)) {
                store.qrSessions.put(key, map.getString(key));
            }
            map = data.optJSONObject("gameStates");
            for (String key : keys(map)) {
                store.gameStates.put(key, map.getInt(key));
            }
            for (JSONObject a : objects(data.optJSONArray("accounts"))) {
                Store.Account account = store.createAccount(a.getString("account"), WebOrderFamily.md5(a.getString("password")),
                        a.optString("type", "email"));
                account.needsCard = a.optBoolean("needsCard");
                account.needsRealName = a.optBoolean("needsRealName");
            }
            for (JSONObject o : objects(data.optJSONArray("orders"))) {
                String state = (String) o.remove("state");
                Store.Order order = store.createOrder((String) o.remove("userid"), o);
                order.state = state == null ? order.state : state;
            }
            map = data.optJSONObject("messages");
            for (String name : keys(map)) {
                Store.Account account = store.accountsByName.get(name);
                if (account == null) {
                    throw new IllegalArgumentException("messages: no account " + name + " in " + file);
                }
                server.family(PopMsgFamily.class).messages.put(account.userid, objects(map.getJSONArray(name)));
            }
        }
        map = data.optJSONObject("qqGroupKeys");
        for (String key : keys(map)) {
            activity.qqGroupKeys.put(key, map.getString(key));
        }
        map = data.optJSONObject("blockedWords");
        for (String key : keys(map)) {
            activity.blockedWords.put(key, strings(map.getJSONArray(key)));
        }
        map = data.optJSONObject("stickFaces");
        for (String key : keys(map)) {
            activity.stickFaces.put(key, objects(map.getJSONArray(key)));
        }
        map = data.optJSONObject("paidOrders");
        for (String key : keys(map)) {
            server.family(WebOrderFamily.class).paidOrders.put(key, objects(map.getJSONArray(key)));
        }
        StandinServer.log("publisher's data from " + file);
    }

    private static List<String> keys(JSONObject map) {
        List<String> list = new ArrayList<String>();
        for (Iterator<String> it = map == null ? list.iterator() : map.keys(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }

    private static List<JSONObject> objects(JSONArray array) throws org.json.JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static List<String> strings(JSONArray array) throws org.json.JSONException {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
