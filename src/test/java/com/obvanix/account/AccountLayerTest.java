/*
 * Tests the account request layer below the screens. The first test installs a server handler for
 * paths under /account/. The handler decrypts each form post, records the call and its plain text,
 * and answers with the next queued reply. Each autoLogin then shows how one kind of reply reaches
 * the listener. The second test switches domain platform and area on PDAppInfoUtils and compares
 * the login URL with that platform's own config class. A reply must be queued before the request
 * that uses it, because the handler takes the head of the list.
 */
package com.obvanix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.Call;
import standin.Family;
import standin.Game;
import standin.Keys;

/**
 * The account layer's wire: an AES+RSA form post the server opens with its private key, the reply
 * parsing with the codes the screens act on, and the host table chosen per domain platform and area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountLayerTest {

    /**
     * The handler fills these in request order. calls and plainTexts are added together under
     * calls' lock. replies is a queue the test fills before each request.
     */
    private final List<String> plainTexts = new ArrayList<String>();
    private final List<Call> calls = new ArrayList<Call>();
    private final List<String> replies = new ArrayList<String>();

    @After
    public void tearDown() {
        Game.stopServer();
    }

    @Test
    public void encryptedPostIsTheSortedParametersAndRepliesMapToTheirCodes() throws Exception {
        Game.startServer().addFamily(new Family() {
            @Override
            public String[] prefixes() {
                return new String[]{"/account/"};
            }

            @Override
            public boolean handle(Call call, String rest) throws IOException {
                try {
                    synchronized (calls) {
                        calls.add(call);
                        plainTexts.add(open(call.form().get("enkey"), call.form().get("endata")));
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
                call.replyJson(replies.remove(0));
                return true;
            }
        });
        Game.launch();
        // The consent dialog is dismissed before any request is made.
        Game.step("tap pd_platform_sdk_union_policy_other_ok");

        // 10112111: real-name data needed; the listener gets the code and the server's data
        replies.add("{\"status\":0,\"info\":10112111,\"msg\":\"real name required\",\"data\":{\"accountid\":\"77\"}}");
        Listener realName = autoLogin("tok-1", "77");
        // One autoLogin makes one request, and that call carries the zl-enc header set to 1.
        assertEquals(1, calls.size());
        assertEquals("1", calls.get(0).header("zl-enc"));
        String plain = plainTexts.get(0);
        // The plain text is key=value pairs joined by '&'. The keys are taken in the order sent
        // and compared with a sorted copy, which proves the pairs go in ascending key order.
        List<String> keys = new ArrayList<String>();
        for (String pair : plain.split("&")) {
            keys.add(pair.substring(0, pair.indexOf('=')));
        }
        List<String> sorted = new ArrayList<String>(keys);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, keys);
        assertTrue(keys.containsAll(Arrays.asList("appkey", "device", "t", "token", "userid")));
        // The trailing '&' pins where a value ends, so "token=tok-1" cannot match a longer token.
        // userid is checked without one.
        assertTrue(plain.contains("token=tok-1&") && plain.contains("userid=77"));
        assertTrue(plain.contains("appkey=1700000000001&"));
        // The code reaches onFailed with the reply's data object as extra, and result stays null
        // because onSuccess never ran.
        assertEquals(10112111, realName.code);
        assertEquals("77", ((JSONObject) realName.extra).getString("accountid"));
        assertNull(realName.result);

        // 10112110: not activated, the same way up
        replies.add("{\"status\":0,\"info\":10112110,\"msg\":\"not activated\",\"data\":{\"accountid\":\"77\"}}");
        assertEquals(10112110, autoLogin("tok-1", "77").code);

        // 15: the captcha page opens with the server's data instead of a failure
        replies.add("{\"status\":0,\"info\":15,\"msg\":\"captcha\",\"data\":{\"appid\":\"cap-1\"}}");
        Listener captcha = autoLogin("tok-1", "77");
        // No failure is reported here: code keeps its initial 0, and the captcha activity opens
        // with the reply's data in its extraData extra.
        assertEquals(0, captcha.code);
        assertTrue(Game.topActivity() instanceof PDTencentCaptchaActivity);
        assertEquals("cap-1", new JSONObject(Game.topActivity().getIntent().getStringExtra("extraData")).getString("appid"));
        // Back and settle close the captcha page before the next reply is queued.
        Game.back();
        Game.settle();

        // status 1 with an eventUrl: the web check runs first; the player closing it gives 16
        replies.add("{\"status\":1,\"info\":0,\"msg\":\"\",\"data\":{\"eventUrl\":\"" + Game.server().baseUrl() + "/web/verify\"}}");
        Listener verify = autoLogin("tok-1", "77");
        // While the page is open no callback has run; closing it reports 16 through onFailed.
        assertEquals(0, verify.code);
        Game.step("tap pd_webview_close_iv");
        assertEquals(16, verify.code);

        // status 1 without: success with the parsed reply
        replies.add("{\"status\":1,\"info\":0,\"msg\":\"ok\",\"data\":{\"userid\":\"77\",\"token\":\"tok-2\"}}");
        Listener ok = autoLogin("tok-1", "77");
        // With no eventUrl, status 1 reaches onSuccess as NET_SUCCESS, and the parsed reply's data
        // holds the new token.
        assertEquals(PDHttpBase.NET_SUCCESS, ok.code);
        assertEquals("tok-2", new JSONObject(ok.result.getData().toString()).getString("token"));
    }

    @Test
    public void hostTableFollowsDomainPlatformAndArea() {
        PDAppInfoUtils info = PDAppInfoUtils.getInstance();
        // Debug is off, so the tables decide the URL rather than a debug host.
        info.setPDDebugFlag(false);
        // The empty name falls through to the tentree class in table(); the other three names
        // select their own classes.
        String[] platforms = {"", "sugarfun", "sugarfun_global", "gametree"};
        List<String> seen = new ArrayList<String>();
        for (String platform : platforms) {
            info.setDomainPlatform(platform);
            for (String area : new String[]{"us", "kr"}) {
                info.setPDDoMainArea(area);
                String url = PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL);
                // Each URL must equal what the chosen config class gives for the same area, and
                // must end in the login path.
                assertEquals(platform + "/" + area, table(platform, area), url);
                assertTrue(url, url.endsWith("/" + PDHttpContants.PD_LOGIN_URL));
                seen.add(url);
            }
        }
        // the area changes the host within the table the platform chose
        assertNotEquals(seen.get(0), seen.get(1));

        // a debug host set while debugging wins over every table
        info.setPDDebugFlag(true);
        info.setDomainPlatform("gametree");
        PDHttpContants.PDSetAccountDebugUrl("http://127.0.0.1:1/account");
        // With debug on, the debug base plus PD_LOGIN_URL gives .../account/user/login, even
        // though gametree is set.
        assertEquals("http://127.0.0.1:1/account/user/login", PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL));
    }

    /**
     * Maps a platform name to its config class's account domain. It takes no area, so it reads the
     * area already set on PDAppInfoUtils. Any unlisted name uses the tentree class.
     */
    private static String table(String platform, String area) {
        if (platform.equals("sugarfun")) {
            return com.obvanix.utils.sungarfun.config.PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL);
        } else if (platform.equals("sugarfun_global")) {
            return com.obvanix.utils.sugarfunglobal.config.PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL);
        } else if (platform.equals("gametree")) {
            return com.obvanix.utils.gametree.config.PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL);
        }
        return com.obvanix.utils.tentree.config.PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL);
    }

    /**
     * Starts an auto-login with null as the first argument and the game's activity, then settles
     * so that the reply has been handled before the listener is returned.
     */
    private Listener autoLogin(String token, String userId) {
        Listener l = new Listener();
        PDLoginRequest.PDAutoLogin(null, Game.mainActivity(), token, userId, l);
        Game.settle();
        return l;
    }

    /** What the server can read: the AES key under RSA, the parameters under AES. */
    private static String open(String enkey, String endata) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, Keys.privateKey());
        byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(enkey));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return new String(aes.doFinal(Base64.getMimeDecoder().decode(endata)), StandardCharsets.UTF_8);
    }

    /**
     * Keeps the last callback. code comes from either path, extra only from a failure, and result
     * only from a success. code stays 0 until a callback runs.
     */
    private static class Listener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
        int code;
        Object extra;
        HttpMoudleBase result;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, HttpMoudleBase result) {
            code = statusCode;
            this.result = result;
        }

        @Override
        public void onFailed(int statusCode, String msg, Object extra) {
            code = statusCode;
            this.extra = extra;
        }
    }
}
