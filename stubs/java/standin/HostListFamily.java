package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's server list (BASE/sdk-service/APP_KEY/serverlist/query.json): {status:1, data:[servers]}
 * when the publisher has listed servers for the game, {status:-1, data:[]} when none are listed yet.
 * Tests seed the servers per app_key.
 */
public class HostListFamily implements Family {

    public final Map<String, List<JSONObject>> servers = new LinkedHashMap<String, List<JSONObject>>();

    @Override
    public String[] prefixes() {
        return new String[]{"/sdk-service/"};
    }

    @Override
    public synchronized boolean handle(Call call, String rest) throws IOException {
        if (!rest.endsWith("/serverlist/query.json")) {
            return false;
        }
        String appKey = rest.substring(0, rest.indexOf('/'));
        String headerKey = call.header("app_key");
        if (headerKey != null && !headerKey.equals(appKey)) {
            call.replyJson("{\"status\":0,\"msg\":\"app_key does not match\"}");
            return true;
        }
        List<JSONObject> list = servers.get(appKey);
        if (list == null) {
            list = new ArrayList<JSONObject>();
        }
        try {
            call.replyJson(new JSONObject().put("status", list.isEmpty() ? -1 : 1)
                    .put("data", new JSONArray(list)).toString());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return true;
    }
}
