package com.obvanix.pay;

import android.content.SharedPreferences;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Game;
import standin.Store;

import static org.junit.Assert.assertEquals;

/**
 * The game's part shared by the payment tests: settings, start with a guest login, game start, steps.
 */
public abstract class PayGame {

    protected static final String GAME_START = "GameStart {\"RoleId\":\"r1\",\"GameUid\":\"%s\",\"RoleLevel\":\"10\",\"ServerId\":\"s1\",\"ServerName\":\"Server 1\",\"GameName\":\"Hero\"}";

    protected Store store;
    protected String uid;

    protected void start(String... settings) throws Exception {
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

    protected String run(String... lines) throws Exception {
        List<String> out = new ArrayList<String>();
        for (String line : lines) {
            out.addAll(Game.step(line));
        }
        return String.join("\n", out);
    }

    protected void gameStart() throws Exception {
        run(String.format(GAME_START, uid));
    }

    protected Store.Order onlyOrder() {
        assertEquals(1, store.orders.size());
        return store.orders.values().iterator().next();
    }

    @After
    public void tearDown() throws Exception {
        // The SDK's delayed tasks (the 1.6 s pay throttle) run before the next test's MainActivity.
        run("wait 1700");
        Game.stopServer();
    }
}
