package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in server has been told, kept in memory: accounts, tokens, orders, goods, property
 * files, published client versions, notices and uploaded logs. Tests may seed it before a run.
 */
public class Store {

    public static class Account {
        public String userid;
        public String account;
        public String passwordMd5;
        public String type;
        public String recode;
        public String token;
        /** Platform activation code (act_code_flag=1): a login waits for a card code while false. */
        public boolean activated = true;
        /** PD account layer: login refused (10112110) until a card code activates it. */
        public boolean needsCard;
        /** PD account layer: login refused (10112111) until an ID is given. */
        public boolean needsRealName;
        public String idno;
        public int failedLogins;
        public String device;
        /** PD account layer: a login reply carries data.eventUrl (web verification page). */
        public boolean webVerify;
        public final Map<String, String> bound = new LinkedHashMap<String, String>();
    }

    public static class Order {
        public String orderId;
        public String userid;
        public JSONObject request;
        public String state = "created";
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10000001L;
    /** A server never gives an order id twice, also across restarts of the stand-in in one JVM. */
    private static long nextOrderId = 1L;

    public final Map<String, Account> accountsByName = new LinkedHashMap<String, Account>();
    public final Map<String, Account> accountsById = new LinkedHashMap<String, Account>();
    public final Map<String, Account> accountsByToken = new LinkedHashMap<String, Account>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    public final List<JSONObject> goods = new ArrayList<JSONObject>();
    public final Map<String, JSONObject> propertyFiles = new LinkedHashMap<String, JSONObject>();
    public final Map<String, String> httpKeys = new LinkedHashMap<String, String>();
    public final List<JSONObject> notices = new ArrayList<JSONObject>();
    public final List<JSONObject> logs = new ArrayList<JSONObject>();
    /** Codes the account server sent by mail or text message, by address (what the player reads). */
    public final Map<String, String> mailbox = new LinkedHashMap<String, String>();
    /** Card codes that activate a PD account (10112110), and captcha tickets solved on the captcha page. */
    public final List<String> cards = new ArrayList<String>();
    public final Map<String, String> captchaTickets = new LinkedHashMap<String, String>();
    /** QR login sessions shown on a PC, by uuid: "new", "scanned", or the userid that confirmed it. */
    public final Map<String, String> qrSessions = new LinkedHashMap<String, String>();
    /** Game state per player for the stand-alone service (DVC): 0 may play; absent is 0. */
    public final Map<String, Integer> gameStates = new LinkedHashMap<String, Integer>();
    /** PD account layer: guest registration refused (10111107) until an ID is given. */
    public boolean guestsNeedRealName;
    /** The newest client version the publisher has released, or null when none is published. */
    public JSONObject publishedVersion;

    public synchronized String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public synchronized Account createAccount(String name, String passwordMd5, String type) {
        Account a = new Account();
        a.userid = String.valueOf(nextUserId++);
        a.account = name == null ? "guest" + a.userid : name;
        a.passwordMd5 = passwordMd5;
        a.type = type;
        accountsByName.put(a.account, a);
        accountsById.put(a.userid, a);
        return a;
    }

    public synchronized String issueToken(Account a) {
        if (a.token != null) {
            accountsByToken.remove(a.token);
        }
        a.token = newToken();
        accountsByToken.put(a.token, a);
        return a.token;
    }

    public synchronized Account byToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }

    public synchronized Order createOrder(String userid, JSONObject request) {
        Order o = new Order();
        o.orderId = String.format("SO%08d", nextOrderId++);
        o.userid = userid;
        o.request = request;
        orders.put(o.orderId, o);
        return o;
    }

    public synchronized void addLog(JSONObject log) {
        logs.add(log);
    }

    public synchronized List<JSONObject> logs() {
        return new ArrayList<JSONObject>(logs);
    }

    public synchronized JSONArray goodsArray() {
        return new JSONArray(goods);
    }
}
