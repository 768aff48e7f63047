/*
 * Serves the account, passport and activity paths from the shared Store. handle first turns an
 * encrypted form into plain parameters, then routes the rest of the path to one handler per
 * action, and each handler sends a single JSON reply through call.replyJson. Password, code,
 * guest-recode and token logins end in loggedIn, which applies the card and real-name gates before
 * store.issueToken. Open-id logins apply those gates only when one is pending. The Store's maps
 * are read and changed here under synchronized (store). Mail codes, captcha tickets and card codes
 * are removed when used, so each works once; guest recodes are not removed.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * PD account layer, user centre and activity cards (PDHttpContants.getAccountDomain /
 * getUserCenterDomain / getActivityURL: debug_account_url = BASE/account, debug_center_url =
 * BASE/passport, activity = BASE/activity). Account requests are form posts with header zl-enc: 1
 * and fields enkey = Base64(RSA(aes key)) and endata = AES of the sorted "k=v&..." text
 * (AsyncHttpUtils.postByEncrypt); QR, pop message and card requests are plain form posts. Replies are
 * {status, info, msg, data}: status 1 on success; status 0 with info = error code otherwise (15
 * captcha needed, data = the captcha page's query; 10112110 not activated, data.accountid; 10112111
 * real name needed, data.certificate). QR replies are {code:1} or {code:0, msg}. The platform's
 * activation code (/activity/cmn/activate/activate.do) is plain JSON: see activateCode.
 * Codes sent by mail or text go to Store.mailbox (address: code), the player's inbox.
 */
public class AccountFamily implements Family {

    /**
     * These transformations must match the client's encryption; if they do not, decrypt throws and
     * handle answers ERR_DECRYPT.
     */
    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Error codes that fail and failData put in the info field; ERR_GUEST_REAL_NAME is what guest
     * answers when the Store asks real names of guests.
     */
    public static final int ERR_PARAMS = 1001;
    public static final int ERR_NO_ACCOUNT = 1002;
    public static final int ERR_PASSWORD = 1003;
    public static final int ERR_EXISTS = 1004;
    public static final int ERR_TOKEN = 1005;
    public static final int ERR_DECRYPT = 1006;
    public static final int ERR_CODE = 1007;
    public static final int ERR_CARD = 1008;
    public static final int ERR_CAPTCHA = 15;
    public static final int ERR_NOT_ACTIVATED = 10112110;
    public static final int ERR_REAL_NAME = 10112111;
    public static final int ERR_GUEST_REAL_NAME = 10111107;
    public static final int ERR_UNKNOWN_ACTION = 404;

    /** Wrong passwords in a row after which a login needs a solved captcha. */
    public static final int CAPTCHA_AFTER_FAILURES = 3;

    private final Store store;

    public AccountFamily(Store store) {
        this.store = store;
    }

    @Override
    public String[] prefixes() {
        // handle treats /activity/ on its own; /account/ and /passport/ paths share one table of
        // actions.
        return new String[]{"/account/", "/passport/", "/activity/"};
    }

    @Override
    public boolean handle(Call call, String rest) throws IOException {
        Map<String, String> p;
        // The form is decrypted before routing, so every action sees plain parameters; a form that
        // cannot be decrypted gets ERR_DECRYPT and still counts as handled.
        try {
            p = decrypt(call.form());
        } catch (Exception e) {
            call.replyJson(fail(ERR_DECRYPT, "cannot decrypt request: " + e));
            return true;
        }
        StandinServer.log("  account " + rest + " " + p);
        try {
            if (call.path.startsWith("/activity/")) {
                if (rest.equals("card/activate")) {
                    activate(call, p);
                    return true;
                }
                if (rest.equals("cmn/activate/activate.do")) {
                    // Activation by code reads the JSON body, not the form parameters.
                    activateCode(call, GatewayFamily.readBody(call));
                    return true;
                }
                // Other activity paths return false and get no reply from this family.
                return false;
            }
            if (rest.equals("user/login")) {
                // A code with no password is a code login; a request with both goes to the
                // password login.
                if (p.containsKey("code") && !p.containsKey("password")) {
                    codeLogin(call, p);
                } else {
                    login(call, p);
                }
            } else if (rest.equals("user/autologin")) {
                autoLogin(call, p);
            } else if (rest.equals("user/openlogin")) {
                openLogin(call, p, first(p, "openname"), first(p, "openID"));
            } else if (rest.equals("user/pgslogin")) {
                // pgslogin always uses provider pgs and treats the code as its open id.
                openLogin(call, p, "pgs", first(p, "code"));
            } else if (rest.equals("guest/recodelogin")) {
                recodeLogin(call, p);
            } else if (rest.equals("guest/bind") || rest.equals("guest/pgsbind")) {
                bind(call, p);
            } else if (rest.equals("guest/unbind")) {
                unbind(call, p);
            } else if (rest.equals("register/device")) {
                // register/device gives back this device's guest when there is one;
                // register/newdevice always makes a new guest.
                guest(call, p, false);
            } else if (rest.equals("register/newdevice")) {
                guest(call, p, true);
            } else if (rest.equals("register/emailcode")) {
                // Registration codes need an address with no account, retrieval codes one with an
                // account, and user/emailcode either.
                sendCode(call, p.get("email"), false);
            } else if (rest.equals("register/phonecode")) {
                sendCode(call, p.get("phone"), false);
            } else if (rest.equals("register/email") || rest.equals("register/phone")) {
                register(call, p, rest.endsWith("email") ? "email" : "phone");
            } else if (rest.equals("user/emailcode")) {
                sendCode(call, p.get("email"), null);
            } else if (rest.equals("retrieve/sendcode")) {
                // pdseq and pdsign only have to be non-empty; their values are not read further.
                if (empty(p.get("pdseq")) || empty(p.get("pdsign"))) {
                    call.replyJson(fail(ERR_PARAMS, "pdseq and pdsign required"));
                } else {
                    sendCode(call, p.get("account"), true);
                }
            } else if (rest.equals("retrieve/sendemail")) {
                sendCode(call, p.get("email"), true);
            } else if (rest.equals("retrieve/reset")) {
                reset(call, p);
            } else if (rest.equals("user/changepassword")) {
                changePassword(call, p);
            } else if (rest.equals("qrcode")) {
                qrcode(call, p);
            } else {
                // Unknown actions still count as handled; 404 goes in the reply's info field.
                call.replyJson(fail(ERR_UNKNOWN_ACTION, "unknown action " + rest));
            }
        } catch (org.json.JSONException e) {
            // JSON errors leave as IOException, the checked exception handle declares.
            throw new IOException(e);
        }
        return true;
    }

    /** endata/enkey to the plain parameter map; a request without them is read as it is. */
    static Map<String, String> decrypt(Map<String, String> form) throws Exception {
        // With either field missing the form passes unchanged, so plain form posts take the same
        // path.
        if (!form.containsKey("endata") || !form.containsKey("enkey")) {
            return form;
        }
        Cipher rsa = Cipher.getInstance(RSA_TRANSFORMATION);
        rsa.init(Cipher.DECRYPT_MODE, Keys.privateKey());
        // The MIME decoder skips line breaks in the Base64 text. The RSA block holds the raw AES
        // key, and its length must be 16, 24 or 32 bytes or init throws.
        byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(form.get("enkey")));
        Cipher aes = Cipher.getInstance(AES_TRANSFORMATION);
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String text = new String(aes.doFinal(Base64.getMimeDecoder().decode(form.get("endata"))), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The text is split on every & and then on the first = of each pair, with no URL decoding.
        // For example "a=1&s=x=y" gives a=1 and s="x=y". A pair with no key or no = is dropped, a
        // value cannot hold &, and a repeated key keeps its last value. Fields sent beside endata
        // and enkey are lost.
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
            return;
        }
        // The captcha gate sits after the account check and before the password check. Example:
        // three wrong passwords leave failedLogins at 3, so the fourth try gets code 15 without a
        // ticket, even with the right password.
        if (a.failedLogins >= CAPTCHA_AFTER_FAILURES && !takeTicket(p)) {
            // The sid keys a 16-character ticket in captchaTickets and goes back as the query
            // "sid=…".
            String sid = store.newToken().substring(0, 8);
            synchronized (store) {
                store.captchaTickets.put(sid, store.newToken().substring(0, 16));
            }
            call.replyJson(failData(ERR_CAPTCHA, "please verify", "sid=" + sid));
            return;
        }
        // The stored digest is compared ignoring case. Accounts made by code or open login have no
        // password until a reset sets one, so they fail here.
        if (a.passwordMd5 == null || !a.passwordMd5.equalsIgnoreCase(password)) {
            // Only wrong passwords add to the count; a successful login or a reset sets it back to
            // 0.
            a.failedLogins++;
            call.replyJson(fail(ERR_PASSWORD, "wrong password"));
            return;
        }
        a.failedLogins = 0;
        loggedIn(call, a, p);
    }

    /** The gates every login passes: card activation, real name, then the token (and web verification). */
    private void loggedIn(Call call, Store.Account a, Map<String, String> p) throws IOException, org.json.JSONException {
        // The card gate comes first, then real name; a failed gate replies without issuing a
        // token. Here only activate clears needsCard.
        if (a.needsCard) {
            call.replyJson(failData(ERR_NOT_ACTIVATED, "account not activated", new JSONObject().put("accountid", a.userid)));
            return;
        }
        if (a.needsRealName) {
            // This gate is passed by sending idno and name with the same login. The idno is kept
            // and the name is not, and the flag is cleared so later logins skip the gate.
            if (empty(p.get("idno")) || empty(p.get("name"))) {
                call.replyJson(failData(ERR_REAL_NAME, "real name required", new JSONObject().put("certificate", "1")));
                return;
            }
            a.idno = p.get("idno");
            a.needsRealName = false;
        }
        store.issueToken(a);
        JSONObject data = userData(a);
        if (a.webVerify) {
            // The link is built from the request's Host header, so it names the host and port the
            // client used.
            data.put("eventUrl", "http://" + call.header("Host") + "/account/verify?userid=" + a.userid);
        }
        call.replyJson(ok(data));
    }

    private boolean takeTicket(Map<String, String> p) {
        String ticket = p.get("zl-captcha-ticket");
        synchronized (store) {
            // The ticket is found by value and removed, so it opens one login; an empty or unknown
            // ticket fails.
            return !empty(ticket) && store.captchaTickets.values().remove(ticket);
        }
    }

    private void codeLogin(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        String name = p.get("account");
        // The code is spent before the lookup; an address with no account gets a new email-type
        // account with no password.
        if (empty(name) || !takeCode(name, p.get("code"))) {
            call.replyJson(fail(ERR_CODE, "wrong code"));
            return;
        }
        Store.Account a;
        synchronized (store) {
            a = store.accountsByName.get(name);
            if (a == null) {
                a = store.createAccount(name, null, "email");
            }
        }
        loggedIn(call, a, p);
    }

    /** A code to an address: mustExist true for password retrieval, false for registering, null for either. */
    private void sendCode(Call call, String address, Boolean mustExist) throws IOException, org.json.JSONException {
        if (empty(address)) {
            call.replyJson(fail(ERR_PARAMS, "address required"));
            return;
        }
        boolean exists;
        synchronized (store) {
            exists = store.accountsByName.containsKey(address);
        }
        // When mustExist is null, both existence checks are skipped.
        if (mustExist != null && mustExist && !exists) {
            call.replyJson(fail(ERR_NO_ACCOUNT, "account does not exist"));
            return;
        }
        if (mustExist != null && !mustExist && exists) {
            call.replyJson(fail(ERR_EXISTS, "account exists"));
            return;
        }
        // The six digits come from a new token: its first 8 characters are read as hex, taken mod
        // 900000 and raised by 100000, which gives 100000 to 999999. Example: 0000000a is 10,
        // giving 100010.
        String code = String.valueOf(100000 + (Long.parseLong(store.newToken().substring(0, 8), 16) % 900000));
        synchronized (store) {
            // A new code replaces any earlier one for that address, so only the latest works.
            store.mailbox.put(address, code);
        }
        StandinServer.log("  mail to " + address + ": code " + code);
        call.replyJson(ok(new JSONObject()));
    }

    private boolean takeCode(String address, String code) {
        synchronized (store) {
            String sent = store.mailbox.get(address);
            // Only an exact match is removed; a wrong code leaves the sent one in place for
            // another try.
            if (sent != null && sent.equals(code)) {
                store.mailbox.remove(address);
                return true;
            }
            return false;
        }
    }

    private void register(Call call, Map<String, String> p, String type) throws IOException, org.json.JSONException {
        String name = p.get("account");
        String password = p.get("password");
        if (empty(name) || empty(password)) {
            call.replyJson(fail(ERR_PARAMS, "account and password required"));
            return;
        }
        // The code is spent before the existence check, so registering a taken name still uses it
        // up.
        if (!takeCode(name, p.get("code"))) {
            call.replyJson(fail(ERR_CODE, "wrong code"));
            return;
        }
        Store.Account a;
        synchronized (store) {
            // The check and the creation happen under one lock; the second of two registrations of
            // the same name gets ERR_EXISTS.
            a = store.accountsByName.containsKey(name) ? null : store.createAccount(name, password, type);
        }
        if (a == null) {
            call.replyJson(fail(ERR_EXISTS, "account exists"));
            return;
        }
        // Registration issues a token straight away and does not pass through loggedIn's gates.
        store.issueToken(a);
        call.replyJson(ok(userData(a)));
    }

    private void reset(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        String name = p.get("account");
        Store.Account a;
        synchronized (store) {
            a = name == null ? null : store.accountsByName.get(name);
        }
        // The order is account, password, then code, so the code is spent only when the reset
        // succeeds.
        if (a == null) {
            call.replyJson(fail(ERR_NO_ACCOUNT, "account does not exist"));
        } else if (empty(p.get("password"))) {
            call.replyJson(fail(ERR_PARAMS, "password required"));
        } else if (!takeCode(name, p.get("code"))) {
            call.replyJson(fail(ERR_CODE, "wrong code"));
        } else {
            a.passwordMd5 = p.get("password");
            // Clearing failedLogins lifts the captcha gate for the next login.
            a.failedLogins = 0;
            call.replyJson(ok(new JSONObject()));
        }
    }

    private void changePassword(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        Store.Account a = byToken(p);
        if (a == null) {
            call.replyJson(fail(ERR_TOKEN, "token invalid"));
        } else if (a.passwordMd5 == null || !a.passwordMd5.equalsIgnoreCase(p.get("oldpassword"))) {
            call.replyJson(fail(ERR_PASSWORD, "wrong password"));
        } else if (empty(p.get("newpassword"))) {
            call.replyJson(fail(ERR_PARAMS, "new password required"));
        } else {
            a.passwordMd5 = p.get("newpassword");
            call.replyJson(ok(new JSONObject()));
        }
    }

    /** A guest account of this device (the same one again, unless a new one is asked for). */
    private void guest(Call call, Map<String, String> p, boolean fresh) throws IOException, org.json.JSONException {
        String device = p.get("device");
        if (empty(device)) {
            call.replyJson(fail(ERR_PARAMS, "device required"));
            return;
        }
        // The real-name fields are needed for new and returning guests alike; they are only
        // checked for presence, not stored.
        if (store.guestsNeedRealName && (empty(p.get("idno")) || empty(p.get("name")))) {
            call.replyJson(failData(ERR_GUEST_REAL_NAME, "real name required", new JSONObject().put("certificate", "1")));
            return;
        }
        Store.Account a = null;
        synchronized (store) {
            if (!fresh) {
                // The scan does not stop at a match, so with several guests on one device the last
                // in iteration order wins; fresh skips the scan.
                for (Store.Account x : store.accountsById.values()) {
                    if ("guest".equals(x.type) && device.equals(x.device)) {
                        a = x;
                    }
                }
            }
            if (a == null) {
                a = store.createAccount(null, null, "guest");
                a.device = device;
                // The 12-character recode is the guest's code for recodeLogin, and guestData sends
                // it along with the id.
                a.recode = store.newToken().substring(0, 12);
            }
        }
        store.issueToken(a);
        call.replyJson(ok(guestData(a)));
    }

    private void recodeLogin(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        Store.Account a;
        synchronized (store) {
            a = p.get("id") == null ? null : store.accountsById.get(p.get("id"));
        }
        // The recode is compared but not spent, so the same id and code work for every later
        // login.
        if (a == null || a.recode == null || !a.recode.equals(p.get("code"))) {
            call.replyJson(fail(ERR_PASSWORD, "wrong guest id or code"));
            return;
        }
        loggedIn(call, a, p);
    }

    private void autoLogin(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        // Any valid token works here; loggedIn then applies the gates and issues a token again.
        Store.Account a = byToken(p);
        if (a == null) {
            call.replyJson(fail(ERR_TOKEN, "token invalid"));
            return;
        }
        loggedIn(call, a, p);
    }

    /** Third-party sign-in (open id): one account per provider and open id, or the account it is bound to. */
    private void openLogin(Call call, Map<String, String> p, String provider, String openId) throws IOException, org.json.JSONException {
        if (empty(provider) || empty(openId)) {
            call.replyJson(fail(ERR_PARAMS, "open name and id required"));
            return;
        }
        // The name joins the provider and person(openId). For example, provider line with open id
        // "line:alice:3f9a" names line:alice whatever the random part is, and a binding stored
        // under that name is found the same way.
        String name = provider + ":" + person(openId);
        Store.Account a;
        synchronized (store) {
            a = store.accountsByName.get(name);
            if (a == null) {
                a = store.createAccount(name, null, provider);
            }
        }
        // Gated accounts go through loggedIn, whose reply lacks logintype and show; other accounts
        // get a token here without the web-verification link.
        if (a.needsCard || a.needsRealName) {
            loggedIn(call, a, p);
            return;
        }
        store.issueToken(a);
        call.replyJson(ok(userData(a).put("logintype", provider).put("show", a.account)));
    }

    /** Binds a provider's open id to the account of the token; the open id then logs in to it. */
    private void bind(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        Store.Account a = byToken(p);
        String provider = first(p, "openname");
        String openId = first(p, "openID");
        if (a == null) {
            call.replyJson(fail(ERR_TOKEN, "token invalid"));
            return;
        }
        if (empty(provider) || empty(openId)) {
            call.replyJson(fail(ERR_PARAMS, "open name and id required"));
            return;
        }
        // The open id is normalised by person just as openLogin does it; otherwise later open
        // logins would not find the binding.
        openId = person(openId);
        String name = provider + ":" + openId;
        boolean taken;
        synchronized (store) {
            // A name already in use, including an account that an open login created for this id,
            // gets ERR_EXISTS. Otherwise the name now points at this account, and bound keeps one
            // open id per provider.
            taken = store.accountsByName.containsKey(name);
            if (!taken) {
                store.accountsByName.put(name, a);
                a.bound.put(provider, openId);
            }
        }
        call.replyJson(taken ? fail(ERR_EXISTS, "already bound") : ok(userData(a)));
    }

    /** Drops the account's bindings; it is a guest account (with its id and code) again. */
    private void unbind(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        Store.Account a = byToken(p);
        if (a == null) {
            call.replyJson(fail(ERR_TOKEN, "token invalid"));
            return;
        }
        if (a.bound.isEmpty()) {
            call.replyJson(fail(ERR_PARAMS, "nothing bound"));
            return;
        }
        synchronized (store) {
            for (Map.Entry<String, String> e : a.bound.entrySet()) {
                // Once their names are removed, those open ids get new accounts at their next open
                // login. The account keeps its type and gets a recode if it had none.
                store.accountsByName.remove(e.getKey() + ":" + e.getValue());
            }
            a.bound.clear();
            if (a.recode == null) {
                a.recode = store.newToken().substring(0, 12);
            }
        }
        store.issueToken(a);
        call.replyJson(ok(guestData(a)));
    }

    /** PC QR login: qrconfirm marks the uuid scanned, qrlogin (with the token) signs that PC in once. */
    private void qrcode(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        String uuid = p.get("uuid");
        String action = p.get("action");
        JSONObject reply = new JSONObject();
        synchronized (store) {
            // The session state starts absent or "new", becomes "scanned" after qrconfirm, and
            // becomes the signed-in userid after qrlogin. Any other step, such as a second
            // qrconfirm or a qrlogin before confirm, gets the expired reply.
            String state = uuid == null ? null : store.qrSessions.get(uuid);
            if (empty(uuid) || empty(p.get("appkey"))) {
                reply.put("code", 0).put("msg", "uuid and appkey required");
            } else if ("qrconfirm".equals(action) && (state == null || state.equals("new"))) {
                store.qrSessions.put(uuid, "scanned");
                reply.put("code", 1);
            } else if ("qrlogin".equals(action) && "scanned".equals(state)) {
                // This calls the Store's token lookup directly, so no userid match applies here,
                // unlike the other token actions.
                Store.Account a = store.byToken(p.get("token"));
                if (a == null) {
                    reply.put("code", 0).put("msg", "token invalid");
                } else {
                    store.qrSessions.put(uuid, a.userid);
                    reply.put("code", 1);
                }
            } else {
                reply.put("code", 0).put("msg", "QR code expired or used");
            }
        }
        // QR replies carry code and msg, not the status envelope that ok and fail build.
        call.replyJson(reply.toString());
    }

    /** A card code from Store.cards activates the account; sign as PDActivationRequest.getActivationSign. */
    private void activate(Call call, Map<String, String> p) throws IOException, org.json.JSONException {
        String appkey = p.get("appkey");
        String user = p.get("card_user");
        String code = p.get("card_code");
        if (empty(appkey) || empty(user) || empty(code)) {
            call.replyJson(fail(ERR_PARAMS, "appkey, card_user and card_code required"));
            return;
        }
        // card_user is a userid, looked up in accountsById. The sign is compared ignoring case and
        // checked before the account or the card, so a wrong sign leaves the card unspent.
        String sign = md5_16(md5_16(appkey + user + code) + code + md5_16(appkey));
        if (!sign.equalsIgnoreCase(p.get("sign"))) {
            call.replyJson(fail(ERR_PARAMS, "sign error"));
            return;
        }
        // The account check comes before removing the card, all under one lock, so a card is spent
        // only on an existing account, and only once.
        synchronized (store) {
            Store.Account a = store.accountsById.get(user);
            if (a == null) {
                call.replyJson(fail(ERR_NO_ACCOUNT, "account does not exist"));
            } else if (!store.cards.remove(code)) {
                call.replyJson(fail(ERR_CARD, "card code invalid or used"));
            } else {
                a.needsCard = false;
                call.replyJson(ok(new JSONObject()));
            }
        }
    }

    /**
     * The platform's activation code (ActCodeUtils, plain JSON {appkey, userid, card_code, language_code,
     * card_channel}): a card code from Store.cards activates the account. Reply {status: "1", info: "1",
     * data: {msg}} when activated, info "0" with the reason when the code is refused, status "0" for a
     * request short of fields.
     */
    private void activateCode(Call call, JSONObject body) throws IOException, org.json.JSONException {
        // optString gives "" for a missing key, so missing and empty fields both fail the check
        // below.
        String user = body.optString("userid");
        String code = body.optString("card_code");
        // The values here are strings, unlike the numbers that ok and fail use; status stays "1"
        // for any complete request.
        JSONObject reply = new JSONObject().put("status", "1").put("info", "0");
        if (empty(body.optString("appkey")) || empty(user) || empty(code)) {
            reply.put("status", "0").put("data", new JSONObject().put("msg", "appkey, userid and card_code required"));
        } else {
            synchronized (store) {
                Store.Account a = store.accountsById.get(user);
                if (a == null) {
                    reply.put("data", new JSONObject().put("msg", "account does not exist"));
                } else if (!store.cards.remove(code)) {
                    reply.put("data", new JSONObject().put("msg", "card code invalid or used"));
                } else {
                    a.activated = true;
                    reply.put("info", "1").put("data", new JSONObject().put("msg", "activated"));
                }
            }
        }
        call.replyJson(reply.toString());
    }

    /**
     * The person an open id stands for: a provider access token the client sends URL-encoded, of
     * the form "provider:user:random" (the LINE, Naver and Twitter stand-ins' tokens; Twitter sends
     * "token,secret"), stands for its user.
     */
    static String person(String openId) {
        try {
            // A malformed escape makes decoding throw, and the text is then used as it came.
            openId = java.net.URLDecoder.decode(openId, "UTF-8");
        } catch (Exception ignored) {
        }
        // Exactly three parts with a third made of lowercase hex digits or commas give the middle
        // part, so "line:alice:0a1b" gives alice and "tw:bob:ab,cd" gives bob. Any other shape
        // comes back whole, such as 12345 or a user id holding a colon.
        String[] parts = openId.split(":");
        return parts.length == 3 && parts[2].matches("[0-9a-f,]+") ? parts[1] : openId;
    }

    private Store.Account byToken(Map<String, String> p) {
        Store.Account a = store.byToken(p.get("token"));
        // A userid sent with the request must be the token's account, or the token counts as
        // invalid; without one, the token alone decides.
        if (a != null && p.get("userid") != null && !p.get("userid").equals(a.userid)) {
            return null;
        }
        return a;
    }

    private static String md5_16(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            // These are the middle 16 of the 32 lowercase hex digits, characters 8 to 23, which is
            // the form the card sign uses.
            return sb.substring(8, 24);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject userData(Store.Account a) throws org.json.JSONException {
        // nickname repeats the account name; org.json drops a key put with null, so a null account
        // name leaves both keys out.
        return new JSONObject().put("token", a.token).put("userid", a.userid)
                .put("account", a.account).put("nickname", a.account).put("accounttype", a.type);
    }

    private static JSONObject guestData(Store.Account a) throws org.json.JSONException {
        // millsec: when this guest token was issued (the client keeps it with the guest id and code).
        return userData(a).put("id", a.userid).put("recode", a.recode)
                .put("millsec", String.valueOf(System.currentTimeMillis()));
    }

    static String ok(Object data) {
        try {
            // The success envelope is status 1, info 0 and msg "success", with data as given.
            return new JSONObject().put("status", 1).put("info", 0).put("msg", "success").put("data", data).toString();
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static String fail(int code, String msg) {
        return failData(code, msg, new JSONObject());
    }

    static String failData(int code, String msg, Object data) {
        try {
            // The failure envelope is status 0 with the error code in info; data carries any
            // detail, such as the captcha query or the accountid.
            return new JSONObject().put("status", 0).put("info", code).put("msg", msg).put("data", data).toString();
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first key with a non-empty value, or null; callers here pass a single key, so an
     * empty value reads as missing.
     */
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
