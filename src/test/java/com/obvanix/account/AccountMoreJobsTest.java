package com.obvanix.account;

import com.obvanix.PDUnitySDK.MainActivity;
import com.obvanix.pd.DB.PDDBManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.Game;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * More account jobs from the start (auto-login, code login, password retrieval, third-party
 * logins, guest binding, token check, QR login and the server's login gates).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountMoreJobsTest {

    private Store store;

    @Before
    public void start() throws Exception {
        store = Game.startServer().store();
        Game.launch();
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
    public void guestAutoLogsInWithStoredToken() throws Exception {
        JSONObject first = message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        assertEquals(1, PDDBManager.getInstance().getmPddbMaster().getAccList(5).size());
        // The auto-login screen waits 2 s for a switch of account, then logs in with the stored token.
        assertTrue(play("Login \"\"").toString().contains("pd_sdk_dialog_auto_login_acc_TextView: Guest_"));
        JSONObject r = message(play("wait 2300"), "onLoginSuccess");
        assertEquals(300, r.getInt("state_code"));
        Store.Account guest = store.accountsById.values().iterator().next();
        assertEquals(guest.token, r.getString("token"));
        assertTrue(!first.getString("token").equals(r.getString("token")));
    }

    @Test
    public void gameServerVerifiesLoginTokenThenExit() throws Exception {
        JSONObject login = message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        assertEquals(901, message(verifyToken(login), "onVerifyTokenSuccess").getInt("state_code"));
        // A new login replaces the token: the old login no longer verifies.
        message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        assertEquals(902, message(verifyToken(login), "onVerifyTokenFailed").getInt("state_code"));
        assertEquals(1103, message(play("exit"), "onExitSuccess").getInt("state_code"));
    }

    @Test
    public void emailCodeLoginRefusesWrongCode() throws Exception {
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "type pd_sdk_username \"dave@example.com\"",
                "tap pd_sdk_user_login_next");
        String code = store.mailbox.get("dave@example.com");
        assertNotNull(code);
        List<String> out = play("type pd_sdk_sms_code_verify_etcode \"000000\"", "wait 2100");
        assertTrue(out.toString(), out.toString().contains("wrong code"));
        assertNull(find(out, "onLoginSuccess"));
        JSONObject r = message(play("type pd_sdk_sms_code_verify_etcode \"" + code + "\"", "wait 2300"), "onLoginSuccess");
        assertEquals(300, r.getInt("state_code"));
        assertEquals(store.accountsByName.get("dave@example.com").token, r.getString("token"));
    }

    @Test
    public void retrievePasswordByCodeThenLoginWithNewOne() throws Exception {
        store.createAccount("erin@example.com", AccountJobsTest.md5("oldpass1"), "email");
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd", "tap pd_sdk_user_forget_pwd",
                "type pd_sdk_user_retrieve_account \"erin@example.com\"", "type pd_sdk_user_retrieve_pwd \"newpass2\"",
                "tap pd_sdk_user_retrieve_commit");
        String code = store.mailbox.get("erin@example.com");
        assertNotNull(code);
        // After the reset the auto-login screen logs in with the new password (2 s for a switch).
        JSONObject r = message(play("type pd_sdk_sms_code_verify_etcode \"" + code + "\"", "wait 2300"), "onLoginSuccess");
        assertEquals(AccountJobsTest.md5("newpass2"), store.accountsByName.get("erin@example.com").passwordMd5);
        assertEquals(store.accountsByName.get("erin@example.com").token, r.getString("token"));
    }

    /** MainActivity.verifyToken is private: the game reaches it the way Unity's bridge would. */
    private static List<String> verifyToken(JSONObject login) throws Exception {
        java.lang.reflect.Method verify = MainActivity.class.getDeclaredMethod("verifyToken", String.class);
        verify.setAccessible(true);
        verify.invoke(Game.mainActivity(), login.toString());
        return play("wait 10");
    }

    static List<String> play(String... lines) throws Exception {
        List<String> out = new ArrayList<String>();
        for (String line : lines) {
            out.add("> " + line);
            out.addAll(Game.step(line));
        }
        System.out.println(String.join("\n", out));
        return out;
    }

    static String find(List<String> out, String method) {
        for (String line : out) {
            if (line.contains(method)) {
                return line;
            }
        }
        return null;
    }

    static JSONObject message(List<String> out, String method) throws Exception {
        String line = find(out, method);
        assertNotNull(method + " not sent: " + out, line);
        return new JSONObject(line.substring(line.indexOf('{')));
    }
}
