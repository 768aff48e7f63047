/*
 * Exercises the main account flows end to end: password login, failed logins that lead to a
 * captcha, email registration with a mailed code, and guest login with logout. Each test starts a
 * server, launches the game and clears the consent dialog. Then play feeds script lines to
 * Game.step, and find and message read the game-bound messages out of the transcript. Accounts are
 * seeded straight into the server's store with MD5 password hashes, the same form the store keeps
 * as passwordMd5.
 */
package com.obvanix.account;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import standin.Game;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Account jobs from the start: the game calls MainActivity, the player acts on the SDK's screens,
 * the stand-in server keeps the accounts, and the game reads UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountJobsTest {

    /**
     * Store of the server started in start(); tests seed accounts into it and read mail codes,
     * tickets and accounts back from it.
     */
    private Store store;

    @Before
    public void start() throws Exception {
        store = Game.startServer().store();
        Game.launch();
        // The consent dialog shows once a process (the SDK keeps its state in statics).
        try {
            Game.findView("pd_platform_sdk_union_policy_other_ok");
            play("tap pd_platform_sdk_union_policy_other_ok");
        } catch (IllegalStateException shownBefore) {
            Game.newMessages();
        }
    }

    @After
    public void stop() {
        Game.stopServer();
    }

    @Test
    public void passwordLoginGivesTokenOfServer() throws Exception {
        Store.Account alice = seed("alice@example.com", "secret1");
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd",
                "type pd_sdk_username \"alice@example.com\"", "type pd_sdk_user_password \"secret1\"");
        JSONObject r = message(play("tap pd_sdk_user_login"), "onLoginSuccess");
        assertEquals(300, r.getInt("state_code"));
        assertEquals(alice.token, r.getString("token"));
        // UserLoginType, called straight on the game side, reports the type the account was seeded
        // with.
        assertEquals("email", Game.callGame("UserLoginType", new ArrayList<String>()));
    }

    @Test
    public void loginRefusesEmptyFieldWrongPasswordAndAsksCaptcha() throws Exception {
        Store.Account bob = seed("bob@example.com", "right1");
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd",
                "type pd_sdk_username \"bob@example.com\"");
        int handled = Game.server().handledCount();
        // Only the user name is typed, so this tap checks the empty password field.
        List<String> out = play("tap pd_sdk_user_login");
        assertEquals("the code's own check sends nothing", handled, Game.server().handledCount());
        assertTrue(out.toString(), out.toString().contains("toast"));
        // Each wrong try is followed by a 2100 ms wait so the next tap is accepted.
        // CAPTCHA_AFTER_FAILURES such tries put the server into its captcha state.
        for (int i = 0; i < standin.AccountFamily.CAPTCHA_AFTER_FAILURES; i++) {
            out = play("type pd_sdk_user_password \"wrong-pw\"", "tap pd_sdk_user_login", "wait 2100");
            assertTrue(out.toString(), out.toString().contains("wrong password"));
            assertNull(find(out, "onLoginSuccess"));
        }
        // The server now wants a captcha (15): the captcha page opens; solving it retries the login.
        play("type pd_sdk_user_password \"right1\"", "tap pd_sdk_user_login");
        // The correct password now opens the captcha activity instead of logging in.
        assertTrue(Game.topActivity() instanceof PDTencentCaptchaActivity);
        // Takes the first ticket the server issued; the escaped JSON below hands it to the page's
        // catpchaResult bridge with status verify.
        String ticket = store.captchaTickets.values().iterator().next();
        // The login screen takes no second try within 2 s of a tap (MyTimer); the player is slower.
        out = play("wait 2100", "js pdActv catpchaResult \"{\\\"status\\\":\\\"verify\\\",\\\"code\\\":0,\\\"ticket\\\":\\\"" + ticket + "\\\",\\\"rand\\\":\\\"r1\\\"}\"");
        JSONObject r = message(out, "onLoginSuccess");
        // The retried login carries bob's token, so the solved captcha let the right password
        // through.
        assertEquals(bob.token, r.getString("token"));
    }

    @Test
    public void registerByEmailWithCodeThenLoggedIn() throws Exception {
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd", "tap pd_sdk_user_regist",
                "type pd_sdk_email_user_register_email \"carol@example.com\"",
                "type pd_sdk_email_dialog_user_pwd \"carol123\"", "tap pd_sdk_email_user_regist");
        // The server keeps the code it mailed under the address, and reading it here plays the
        // part of the player opening the mail.
        String code = store.mailbox.get("carol@example.com");
        assertNotNull(code);
        // No tap follows the typed code; the 4000 ms wait gives the screens time to finish
        // registering and logging in.
        JSONObject r = message(play("type pd_sdk_sms_code_verify_etcode \"" + code + "\"", "wait 4000"), "onLoginSuccess");
        Store.Account carol = store.accountsByName.get("carol@example.com");
        // The store holds the MD5 of the typed password, in the same hex form that md5 produces.
        assertEquals(md5("carol123"), carol.passwordMd5);
        assertEquals(carol.token, r.getString("token"));
    }

    @Test
    public void guestLoginIsStoredThenLogout() throws Exception {
        JSONObject r = message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        assertEquals(300, r.getInt("state_code"));
        // The first account in accountsById is taken as the guest just made.
        Store.Account guest = store.accountsById.values().iterator().next();
        assertEquals("guest", guest.type);
        assertEquals(guest.token, r.getString("token"));
        assertEquals("guest", Game.callGame("UserLoginType", new ArrayList<String>()));
        // One local account is stored after the guest login.
        assertEquals(1, PDDBManager.getInstance().getAcclist(5).size());
        assertEquals(200, message(play("Logout \"\""), "onLogoutSuccess").getInt("state_code"));
    }

    private Store.Account seed(String name, String password) throws Exception {
        return store.createAccount(name, md5(password), "email");
    }

    /**
     * Hex MD5 of the UTF-8 bytes, two lowercase digits per byte. The & 0xff turns a negative byte
     * into 0..255 before formatting, so byte -1 prints as "ff".
     */
    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Each script line is recorded as "> line", followed by what Game.step returned for it. The
     * whole transcript is printed and returned, so a failing assertion shows the full sequence.
     */
    private static List<String> play(String... lines) throws Exception {
        List<String> out = new ArrayList<String>();
        for (String line : lines) {
            out.add("> " + line);
            out.addAll(Game.step(line));
        }
        System.out.println(String.join("\n", out));
        return out;
    }

    /**
     * Returns the first line containing the name, or null. It is a substring match, so "onLogin"
     * also matches an onLoginSuccess line.
     */
    private static String find(List<String> out, String method) {
        for (String line : out) {
            if (line.contains(method)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Fails the test when the message is absent; otherwise it parses from the first '{' to the end
     * of the line, so the line must end with a JSON object.
     */
    private static JSONObject message(List<String> out, String method) throws Exception {
        String line = find(out, method);
        assertNotNull(method + " not sent: " + out, line);
        return new JSONObject(line.substring(line.indexOf('{')));
    }
}
