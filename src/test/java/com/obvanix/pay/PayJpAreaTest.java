package com.obvanix.pay;

import android.app.AlertDialog;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area jp with the Google Play + web cashier plugin (google_generalweb): payments are limited by the
 * player's age group. The SDK reads its settings once a process, so every test here starts with the
 * same ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayJpAreaTest {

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

    private static final String[] SETTINGS = {"PD_DOMAIN_AREA", "jp", "pd_payment_plugin_type", "google_generalweb", "google_generalweb.isused", "1"};

    @Test
    public void ageGroupThePlayerPicksIsTheOrdersLimitType() throws Exception {
        start(SETTINGS);
        gameStart();
        String ask = run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"jp-age\"");
        assertTrue(ask, ask.contains("16 - 19") && store.orders.isEmpty());
        shadowOf((AlertDialog) Game.showingDialogs().get(0)).clickOnItem(1);
        Game.settle();
        assertEquals(2, onlyOrder().request.getInt("limitType"));
        String pay = String.join("\n", Game.newMessages());
        assertTrue(pay, pay.contains("\"state_code\":101"));
    }

    @Test
    public void existingOrderGoesOnInTheWebCashier() throws Exception {
        start(SETTINGS);
        gameStart();
        String google = run("DoPayWithLimit 3 \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"jp-7\" \"0\"");
        assertTrue(google, google.contains("\"state_code\":101") && google.contains("activity MainActivity"));
        String web = run("wait 1700", "DoPayWithLimit 3 \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"jp-7\" \"0\"");
        assertEquals(1, store.orders.size());
        assertTrue(web, web.contains("PDUCPaymentActivity") && web.contains("/payview/") && !web.contains("state_code"));
    }
}
