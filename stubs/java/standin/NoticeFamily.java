package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Notices (debug_noticenode_url = BASE/notify): red-dot state of a notice node
 * (/notice-service/red/notice/singleNode.do, reply {code, data}) and the first-screen list
 * (BASE/sdk-service/APP_KEY/screen/show.json is answered here too). Notices come from the store.
 */
public class NoticeFamily implements Family {

    private final Store store;

    public NoticeFamily(Store store) {
        this.store = store;
    }

    @Override
    public String[] prefixes() {
        return new String[]{"/notify/", "/sdk-service/"};
    }

    @Override
    public boolean handle(Call call, String rest) throws IOException {
        try {
            if (rest.endsWith("/notice-service/red/notice/singleNode.do") || rest.equals("notice-service/red/notice/singleNode.do")) {
                JSONObject params = GatewayFamily.readBody(call);
                String node = GatewayFamily.first(params, "noticeCenter", "node", "notice_id");
                JSONArray unread = new JSONArray();
                synchronized (store) {
                    for (JSONObject n : store.notices) {
                        if (node == null || node.equals(n.optString("node", node))) {
                            unread.put(n);
                        }
                    }
                }
                JSONObject data = new JSONObject().put("red", unread.length() > 0 ? 1 : 0).put("list", unread);
                call.replyJson(new JSONObject().put("code", 0).put("data", data).toString());
                return true;
            }
            if (rest.endsWith("/screen/show.json")) {
                JSONArray list = new JSONArray();
                synchronized (store) {
                    for (JSONObject n : store.notices) {
                        if (n.optBoolean("firstScreen")) {
                            list.put(n);
                        }
                    }
                }
                call.replyJson(list.toString());
                return true;
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return false;
    }
}
