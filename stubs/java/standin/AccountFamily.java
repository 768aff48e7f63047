package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * PD account layer and user centre (PDHttpContants.getAccountDomain / getUserCenterDomain,
 * debug_account_url = BASE/account, debug_center_url = BASE/passport). Requests are form posts with
 * header zl-enc: 1 and fields enkey = Base64(RSA(aes key)) and endata = AES of the sorted
 * "k=v&..." text (AsyncHttpUtils.postByEncrypt). Replies are {status, info, msg, data}: status 1 on
 * success; status 0 with info = error code otherwise.
 * The action is read from the last path segment (PDHttpContants' PD_*_URL values).
 */
public class AccountFamily implements Family {

    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static final int ERR_PARAMS = 1001;
    public static final int ERR_NO_ACCOUNT = 1002;
    public static final int ERR_PASSWORD = 1003;
    public static final int ERR_EXISTS = 1004;
    public static final int ERR_TOKEN = 1005;
    public static final int ERR_DECRYPT = 1006;
    public static final int ERR_UNKNOWN_ACTION = 404;

    private final Store store;

    public AccountFamily(Store store) {
        this.store = store;
    }

    @Override
    public String[] prefixes() {
        return new String[]{"/account/", "/passport/"};
    }

    @Override
    public boolean handle(Call call, String rest) throws IOException {
        Map<String, String> p;
        try {
            p = decrypt(call.form());
        } catch (Exception e) {
            call.replyJson(fail(ERR_DECRYPT, "cannot decrypt request: " + e));
            return true;
        }
        StandinServer.log("  account " + rest + " " + p);
        String action = rest.toLowerCase();
        try {
            if (action.contains("guest") && !action.contains("bind")) {
                guest(call, p);
            } else if (action.contains("unbind")) {
                unbind(call, p);
            } else if (action.contains("bind")) {
                bind(call, p);
            } else if (action.contains("regist")) {
                register(call, p);
            } else if (action.contains("auto")) {
                autoLogin(call, p);
            } else if (action.contains("open") || action.contains("pgs")) {
                openLogin(call, p);
            } else if (action.contains("login")) {
                login(call, p);
            } else if (action.contains("pop")) {
                call.replyJson(ok(new JSONArray()));
            } else {
                call.replyJson(fail(ERR_UNKNOWN_ACTION, "unknown action " + rest));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return true;
    }

    /** endata/enkey to the plain parameter map; a request without them is read as it is. */
    static Map<String, String> decrypt(Map<String, String> form) throws Exception {
        if (!form.containsKey("endata") || !form.containsKey("enkey")) {
            return form;
        }
        Cipher rsa = Cipher.getInstance(RSA_TRANSFORMATION);
        rsa.init(Cipher.DECRYPT_MODE, Keys.privateKey());
        byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(form.get("enkey")));
        Cipher aes = Cipher.getInstance(AES_TRANSFORMATION);
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String text = new String(aes.doFinal(Base64.getMimeDecoder().decode(form.get("endata"))), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private void login(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        String name = p.get("account");
        String password = p.get("password");
        if (empty(name) || empty(password)) {
            call.replyJson(fail(ERR_PARAMS, "account and password required"));
            return;
        }
        Store.Account a;
        synchronized (store) {
            a = store.accountsByName.get(name);
        }
        if (a == null) {
            call.replyJson(fail(ERR_NO_ACCOUNT, "account does not exist"));
        } else if (a.passwordMd5 == null || !a.passwordMd5.equalsIgnoreCase(password)) {
            call.replyJson(fail(ERR_PASSWORD, "wrong password"));
        } else {
            store.issueToken(a);
            call.replyJson(ok(userData(a)));
        }
    }

    private void register(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        String name = p.get("account");
        String password = p.get("password");
        if (empty(name) || empty(password)) {
            call.replyJson(fail(ERR_PARAMS, "account and password required"));
            return;
        }
        Store.Account a;
        synchronized (store) {
            if (store.accountsByName.containsKey(name)) {
                a = null;
            } else {
                a = store.createAccount(name, password, name.contains("@") ? "email" : "phone");
            }
        }
        if (a == null) {
            call.replyJson(fail(ERR_EXISTS, "account exists"));
            return;
        }
        store.issueToken(a);
        call.replyJson(ok(userData(a)));
    }

    private void guest(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        Store.Account a = store.createAccount(null, null, "guest");
        a.recode = store.newToken().substring(0, 12);
        store.issueToken(a);
        JSONObject data = userData(a).put("id", a.account).put("recode", a.recode);
        call.replyJson(ok(data));
    }

    private void autoLogin(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        Store.Account a = store.byToken(p.get("token"));
        if (a == null || (p.get("userid") != null && !p.get("userid").equals(a.userid))) {
            call.replyJson(fail(ERR_TOKEN, "token invalid"));
            return;
        }
        store.issueToken(a);
        call.replyJson(ok(userData(a)));
    }

    /** Third-party sign-in (open id): one account per provider and open id. */
    private void openLogin(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        String provider = first(p, "openname", "logintype", "type");
        String openId = first(p, "openID", "openid", "player_id");
        if (empty(provider) || empty(openId)) {
            call.replyJson(fail(ERR_PARAMS, "open name and id required"));
            return;
        }
        String name = provider + ":" + openId;
        Store.Account a;
        synchronized (store) {
            a = store.accountsByName.get(name);
            if (a == null) {
                a = store.createAccount(name, null, provider);
            }
        }
        store.issueToken(a);
        call.replyJson(ok(userData(a).put("logintype", provider)));
    }

    private void bind(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        Store.Account a = store.byToken(p.get("token"));
        String provider = first(p, "openname");
        String openId = first(p, "openID", "openid");
        if (a == null) {
            call.replyJson(fail(ERR_TOKEN, "token invalid"));
            return;
        }
        if (empty(provider) || empty(openId)) {
            call.replyJson(fail(ERR_PARAMS, "open name and id required"));
            return;
        }
        String name = provider + ":" + openId;
        synchronized (store) {
            if (store.accountsByName.containsKey(name)) {
                a = null;
            } else {
                store.accountsByName.remove(a.account);
                a.account = name;
                a.type = provider;
                store.accountsByName.put(name, a);
            }
        }
        call.replyJson(a == null ? fail(ERR_EXISTS, "already bound") : ok(userData(a)));
    }

    private void unbind(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        Store.Account a = store.byToken(p.get("token"));
        if (a == null) {
            call.replyJson(fail(ERR_TOKEN, "token invalid"));
            return;
        }
        synchronized (store) {
            store.accountsByName.remove(a.account);
            a.account = "guest" + a.userid;
            a.type = "guest";
            store.accountsByName.put(a.account, a);
        }
        call.replyJson(ok(userData(a)));
    }

    private static JSONObject userData(Store.Account a) throws org.json.JSONException {
        return new JSONObject().put("token", a.token).put("userid", a.userid)
                .put("account", a.account).put("nickname", a.account).put("accounttype", a.type);
    }

    static String ok(Object data) {
        try {
            return new JSONObject().put("status", 1).put("info", 0).put("msg", "success").put("data", data).toString();
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static String fail(int code, String msg) {
        try {
            return new JSONObject().put("status", 0).put("info", code).put("msg", msg).put("data", new JSONObject()).toString();
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (!empty(p.get(k))) {
                return p.get(k);
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
