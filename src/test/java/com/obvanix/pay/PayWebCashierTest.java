package com.obvanix.pay;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.Game;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cashier jobs with two pay plugins (pd_payment_plugin_type set in PlatformProperty before the
 * start; the SDK reads its settings once a process, so every test here starts with the same ones).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayWebCashierTest {

    private static final String GAME_START = "GameStart {\"RoleId\":\"r1\",\"GameUid\":\"%s\",\"RoleLevel\":\"10\",\"ServerId\":\"s1\",\"ServerName\":\"Server 1\",\"GameName\":\"Hero\"}";

    private Store store;
    private String uid;

    private void start(String... settings) throws Exception {
        store = Game.startServer().store();
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("PlatformProperty", 0);
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i + 1 < settings.length; i += 2) {
            editor.putString(settings[i], settings[i + 1]);
        }
        editor.commit();
        Game.launch();
        // The consent is asked once a process (the SDK keeps the answer in its statics).
        try {
            Game.findView("pd_platform_sdk_union_policy_other_ok");
            run("tap pd_platform_sdk_union_policy_other_ok");
        } catch (IllegalStateException alreadyAccepted) {
        }
        run("LoginWithType \"login_guest\" \"\"");
        uid = store.accountsById.keySet().iterator().next();
    }

    private String run(String... lines) throws Exception {
        List<String> out = new ArrayList<String>();
        for (String line : lines) {
            out.addAll(Game.step(line));
        }
        return String.join("\n", out);
    }

    private void gameStart() throws Exception {
        run(String.format(GAME_START, uid));
    }

    private Store.Order onlyOrder() {
        assertEquals(1, store.orders.size());
        return store.orders.values().iterator().next();
    }

    @After
    public void tearDown() throws Exception {
        // The SDK's delayed tasks (the 1.6 s pay throttle) run before the next test's MainActivity.
        run("wait 1700");
        Game.stopServer();
    }

    private static final String[] SETTINGS = {"pd_payment_plugin_type", "generalweb,google", "generalweb.isused", "1", "generalweb.reserve1", "1"};

    @Test
    public void moreThanOnePluginShowsTheCashierThatRunsThePickedOne() throws Exception {
        start(SETTINGS);
        gameStart();
        String cashier = run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"m-1\"");
        assertTrue(cashier, cashier.contains("PDUCPaymentActivity") && cashier.contains("/payview/"));
        assertEquals("m-1", onlyOrder().request.getString("callback_info"));
        String google = run("js ZlPaymentWebCall onSelectPayPlugin google");
        assertTrue(google, google.contains("\"state_code\":101") && google.contains("activity MainActivity"));
        assertFalse(google, google.contains("\"state_code\":102"));
    }

    @Test
    public void webCashierBridgeGivesSuccessFailOrClose() throws Exception {
        start(SETTINGS);
        gameStart();
        String[][] answers = {{"onCallPaymentFail", "101"}, {"onCallPaymentSuccess", "100"}, {"onCallPaymentClose", "102"}};
        for (String[] answer : answers) {
            run("wait 1700", "DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"w-" + answer[1] + "\"");
            String page = run("js ZlPaymentWebCall onSelectPayPlugin generalweb");
            assertTrue(page, page.contains("PDUCPaymentActivity") && page.contains("/payview/") && !page.contains("state_code"));
            String result = run("js ZlPaymentWebCall " + answer[0]);
            assertTrue(result, result.contains("\"state_code\":" + answer[1]) && result.contains("activity MainActivity"));
        }
    }
}
