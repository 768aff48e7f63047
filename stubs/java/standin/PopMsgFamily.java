package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user-centre pop message the float ball shows after login (PDUserCenterRequest.PDCheckUserPopMsg,
 * POST /passport/user/popmsg, form appkey, deviceid, channelid, userid, token, serverid). Reply: a JSON
 * array [{message, isforceshow}] of the messages the publisher set for that user; a token that is not
 * the user's gets a refusal object. Messages are set by the publisher: tests seed them. Listed before
 * the account family, which takes every /passport/ path.
 */
public class PopMsgFamily implements Family {

    private final Store store;
    /** Pop messages per user id: {message, isforceshow}. */
    public final Map<String, List<JSONObject>> messages = new LinkedHashMap<String, List<JSONObject>>();

    public PopMsgFamily(Store store) {
        this.store = store;
    }

    @Override
    public String[] prefixes() {
        return new String[]{"/passport/user/popmsg"};
    }

    @Override
    public synchronized boolean handle(Call call, String rest) throws IOException {
        Map<String, String> form;
        try {
            form = AccountFamily.decrypt(call.form());
        } catch (Exception e) {
            call.replyJson("{\"status\":0,\"msg\":\"cannot decrypt request\"}");
            return true;
        }
        Store.Account account = store.byToken(form.get("token"));
        if (account == null || !account.userid.equals(form.get("userid"))) {
            call.replyJson("{\"status\":0,\"msg\":\"token invalid\"}");
            return true;
        }
        JSONArray list = new JSONArray();
        List<JSONObject> mine = messages.get(account.userid);
        if (mine != null) {
            for (JSONObject m : mine) {
                list.put(m);
            }
        }
        call.replyJson(list.toString());
        return true;
    }
}
