package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity, chat-monitor and stick-face hosts (hard-coded per area in UrlParser; the runner routes
 * them here): the QQ group of a game (/activity/common/handle/qqgroup.do, reply {code, data:{andriod_key}}),
 * the chat monitor (/api/service: Base64 text in, words on the game's blocked list masked, reply
 * {code, data:{text, hit, words}}) and the stick-face pictures (/activity/facial/pics.do, reply
 * {code, list:[{uniq_key, url, priority}]}). What each game has is set by the publisher: tests seed it.
 */
public class ActivityFamily implements Family {

    /** QQ group key per app_key. */
    public final Map<String, String> qqGroupKeys = new LinkedHashMap<String, String>();
    /** Blocked chat words per app_key. */
    public final Map<String, List<String>> blockedWords = new LinkedHashMap<String, List<String>>();
    /** Stick-face pictures per app_key: {uniq_key, url, priority}. */
    public final Map<String, List<JSONObject>> stickFaces = new LinkedHashMap<String, List<JSONObject>>();
    /** Chat texts checked, decoded, in order. */
    public final List<String> checkedTexts = new ArrayList<String>();

    @Override
    public String[] prefixes() {
        return new String[]{"/activity/", "/api/service"};
    }

    @Override
    public synchronized boolean handle(Call call, String rest) throws IOException {
        try {
            JSONObject params = GatewayFamily.readBody(call);
            String appKey = params.optString("app_key");
            if (call.path.equals("/activity/common/handle/qqgroup.do")) {
                String key = qqGroupKeys.get(appKey);
                if (key == null) {
                    call.replyJson(new JSONObject().put("code", 1).put("msg", "no group for this game").toString());
                } else {
                    call.replyJson(new JSONObject().put("code", 0)
                            .put("data", new JSONObject().put("andriod_key", key)).toString());
                }
                return true;
            }
            if (call.path.equals("/activity/facial/pics.do")) {
                JSONArray list = new JSONArray();
                List<JSONObject> pics = stickFaces.get(appKey);
                if (pics != null) {
                    for (JSONObject p : pics) {
                        list.put(p);
                    }
                }
                call.replyJson(new JSONObject().put("code", 0).put("list", list).toString());
                return true;
            }
            if (call.path.equals("/api/service")) {
                String text;
                try {
                    text = new String(Base64.getDecoder().decode(params.optString("text")), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    call.replyJson(new JSONObject().put("code", 2).put("msg", "text is not Base64").toString());
                    return true;
                }
                if (text.isEmpty()) {
                    call.replyJson(new JSONObject().put("code", 1).put("msg", "empty text").toString());
                    return true;
                }
                checkedTexts.add(text);
                String masked = text;
                JSONArray hits = new JSONArray();
                List<String> words = blockedWords.get(appKey);
                if (words != null) {
                    for (String w : words) {
                        if (!w.isEmpty() && masked.toLowerCase(Locale.ROOT).contains(w.toLowerCase(Locale.ROOT))) {
                            hits.put(w);
                            masked = masked.replaceAll("(?i)" + java.util.regex.Pattern.quote(w), stars(w.length()));
                        }
                    }
                }
                JSONObject data = new JSONObject()
                        .put("text", Base64.getEncoder().encodeToString(masked.getBytes(StandardCharsets.UTF_8)))
                        .put("hit", hits.length() > 0 ? 1 : 0)
                        .put("words", hits);
                call.replyJson(new JSONObject().put("code", 0).put("data", data).toString());
                return true;
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return false;
    }

    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
