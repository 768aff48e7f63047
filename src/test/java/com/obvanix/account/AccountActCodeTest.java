/*
 * Drives a full login through the SDK screens with the activation-code gate switched on, and
 * checks that the login stops at the activation dialog until the server accepts a code. Setup
 * starts the server, then writes the two settings, then launches the game. The one test runs two
 * accounts in a row, the second after a logout, so the second login starts from the state the
 * first one left.
 */
package com.obvanix.account;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.Game;
import standin.Store;

import static com.obvanix.account.AccountMoreJobsTest.find;
import static com.obvanix.account.AccountMoreJobsTest.message;
import static com.obvanix.account.AccountMoreJobsTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The platform's activation-code gate on login (act_code_flag=1), in a process of its own: area "as",
 * whose activity host is plain http in debug mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountActCodeTest {

    /**
     * Account store of the server started in start(); the test seeds accounts and cards here and
     * reads the flags back after the screens act.
     */
    private Store store;

    @Before
    public void start() throws Exception {
        store = Game.startServer().store();
        // The settings are written after the server starts and before launch, so they are in place
        // when the game starts.
        Game.setting("act_code_flag", "1");
        Game.setting("PD_DOMAIN_AREA", "as");
        AccountMoreJobsTest.launch();
    }

    @After
    public void stop() {
        Game.stopServer();
    }

    @Test
    public void loginWaitsForActivationCodeThenCancelFails() throws Exception {
        Store.Account lena = store.createAccount("lena@example.com", AccountJobsTest.md5("lena123"), "email");
        // The account is seeded unactivated so the gate applies, and the card added next is the
        // only code this test puts in the store.
        lena.activated = false;
        store.cards.add("ACT7K2M9Q");
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd",
                "type pd_sdk_username \"lena@example.com\"", "type pd_sdk_user_password \"lena123\"");
        List<String> out = play("tap pd_sdk_user_login");
        // The login halts on the activation dialog: its message view is in the transcript, and no
        // login callback of any kind has reached the game.
        assertTrue(out.toString(), out.toString().contains("pd_sdk_activation_msg_tv"));
        assertNull(find(out, "onLogin"));
        // A code of the wrong form is refused by the code; one the publisher never issued by the server.
        int handled = Game.server().handledCount();
        play("type pd_sdk_act_input \"ACT-7K2M\"", "tap pd_sdk_btn_activation", "wait 1100");
        // An unchanged handled count shows that the malformed code never left the device.
        assertEquals(handled, Game.server().handledCount());
        out = play("type pd_sdk_act_input \"ZZZZ99999\"", "tap pd_sdk_btn_activation", "wait 1100");
        // The unknown code gets the server's toast, and the dialog stays on screen with still no
        // login message.
        assertTrue(out.toString(), out.toString().contains("toast: card code invalid or used"));
        assertTrue(out.toString(), out.toString().contains("pd_sdk_activation_msg_tv"));
        assertNull(find(out, "onLogin"));
        // The stored card completes the held login: the game gets state 300 with lena's own token,
        // and the store now marks her activated.
        JSONObject r = message(play("type pd_sdk_act_input \"ACT7K2M9Q\"", "tap pd_sdk_btn_activation"), "onLoginSuccess");
        assertEquals(300, r.getInt("state_code"));
        assertEquals(lena.token, r.getString("token"));
        assertTrue(lena.activated);
        // Cancel on the dialog turns the login into a cancelled one.
        Store.Account mia = store.createAccount("mia@example.com", AccountJobsTest.md5("mia1234"), "email");
        mia.activated = false;
        // After logout the path starts with the other-account spinner, then repeats the password
        // steps through to the activation dialog.
        play("Logout \"\"", "Login \"\"", "tap pd_sdk_dialog_spinner_other", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd",
                "type pd_sdk_username \"mia@example.com\"", "type pd_sdk_user_password \"mia1234\"", "tap pd_sdk_user_login");
        out = play("tap pd_sdk_btn_cancel");
        assertNull(find(out, "onLoginSuccess"));
        // Cancel yields onLogin with state 302 instead of onLoginSuccess, and mia stays
        // unactivated because no code reached the server.
        assertEquals(302, message(out, "onLogin").getInt("state_code"));
        assertTrue(!mia.activated);
    }
}
