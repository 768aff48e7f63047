package standin;

import com.obvanix.sdk.channel.platform.tools.DesUtil;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The game's own server checking a login (MainActivity.verifyToken): POST
 * /sdk-gameserver/APP_KEY/superme with {data, opcode, channelid}, where data is the login
 * result's data, {"validateInfo": hex DES of the login info}, read with the project's DesUtil.
 * Reply {data: {status: 1, userid, token}} for a token the account server issued, else status 0.
 * Requests without validateInfo are left to GatewayFamily.
 */
public class GameServerFamily implements Family {

    private final Store store;

    public GameServerFamily(Store store) {
        this.store = store;
    }

    @Override
    public String[] prefixes() {
        return new String[]{"/sdk-gameserver/"};
    }

    @Override
    public boolean handle(Call call, String rest) throws IOException {
        if (!rest.endsWith("/superme")) {
            return false;
        }
        try {
            JSONObject body = new JSONObject(call.body);
            String hex = new JSONObject(body.optString("data", "{}")).optString("validateInfo", "");
            if (hex.isEmpty()) {
                return false;
            }
            Store.Account account = account(store, hex);
            JSONObject data = new JSONObject().put("status", account == null ? 0 : 1);
            if (account != null) {
                data.put("userid", account.userid).put("token", account.token);
            }
            call.replyJson(new JSONObject().put("data", data).toString());
            return true;
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    /** The account whose token the login info (hex DES, the login result's validateInfo) carries, or null. */
    static Store.Account account(Store store, String validateInfo) {
        try {
            JSONObject info = new JSONObject(new DesUtil().decrypt(validateInfo));
            return store.byToken(info.optString("token", null));
        } catch (Exception e) {
            StandinServer.log("  validateInfo unreadable: " + e);
            return null;
        }
    }
}
