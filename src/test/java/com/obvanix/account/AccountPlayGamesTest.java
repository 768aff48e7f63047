package com.obvanix.account;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Game;
import standin.Store;

import static com.obvanix.account.AccountMoreJobsTest.message;
import static com.obvanix.account.AccountMoreJobsTest.play;
import static org.junit.Assert.assertEquals;

/**
 * Play Games sign-in before the login screen (check_pgs_loginstatus=1). After any login the SDK
 * keeps the bound account for the process and skips Play Games, so this job starts a process of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountPlayGamesTest {

    @After
    public void stop() {
        Game.stopServer();
    }

    @Test
    public void playGamesSignInBeforeLogin() throws Exception {
        Store store = Game.startServer().store();
        AccountMoreJobsTest.launch("check_pgs_loginstatus", "1");
        play("Login \"\"", "type android:edit \"pg_kim\"");
        // The stand-in's answer reaches PDPgsLogin; the auto-login screen then logs in (2 s for a switch).
        JSONObject r = message(play("tap android:button1", "wait 2300"), "onLoginSuccess");
        assertEquals(store.accountsByName.get("pgs:pg_kim").token, r.getString("token"));
    }
}
