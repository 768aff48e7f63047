package com.obvanix.mbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvanix.sdk.mbi.constant.MBIConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.Game;
import standin.StandinServer;

/**
 * MBI game events as the game sends them: GameStart's ad event "startgame" goes up as the form the server keeps,
 * the cache paths sit in the app's internal storage, and with the server down the game goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MbiTest {

    private static final String GAME = "{\"RoleId\":\"r1\",\"GameUid\":\"u1\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\","
            + "\"ServerName\":\"One\",\"GameName\":\"Game\",\"PartyName\":\"\",\"PushInfo\":\"\"}";

    private StandinServer second;

    @After
    public void tearDown() {
        Game.stopServer();
        if (second != null) {
            second.stop();
        }
    }

    @Test
    public void gameEventReachesTheServerAndAFailedUploadIsDropped() throws Exception {
        StandinServer server = Game.startServer();
        Game.launch();
        Game.step("tap pd_platform_sdk_union_policy_other_ok");
        int before = server.store().logs().size();

        Game.callGame("GameStart", java.util.Collections.singletonList(GAME));
        Game.settle();
        List<JSONObject> events = gameEvents(server.store().logs().subList(before, server.store().logs().size()));
        assertEquals(1, events.size());
        JSONObject form = events.get(0);
        assertEquals("1700000000001", form.getString("appkey"));
        String[] fields = form.getString("log").split("\u0001", -1);
        assertEquals("2010011001", fields[2]);
        assertTrue(form.getString("log"), java.util.Arrays.asList(fields).contains("startgame"));

        // the cache paths are under the app's internal storage, as DIR computes them
        String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        assertEquals(files + File.separator + "CMBI" + File.separator + "MBICache" + File.separator + "deviceid",
                MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
        assertEquals(files + File.separator + "CMBI" + File.separator + "GameLog", MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);

        // server down: the upload fails quietly and is not kept for later (sendHttpLog only logs it)
        int port = server.port();
        server.stop();
        Game.callGame("GameStart", java.util.Collections.singletonList(GAME));
        Thread.sleep(1500);
        Game.settle();
        second = new StandinServer().start(port);
        Game.callGame("GameStart", java.util.Collections.singletonList(GAME));
        for (int i = 0; i < 30 && gameEvents(second.store().logs()).isEmpty(); i++) {
            Thread.sleep(100);
            Game.settle();
        }
        Thread.sleep(500);
        assertEquals(1, gameEvents(second.store().logs()).size());
    }

    private static List<JSONObject> gameEvents(List<JSONObject> logs) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject l : logs) {
            if ("adevent".equals(l.getString("type")) && l.getString("log").contains("\u0001startgame\u0001")) {
                out.add(l);
            }
        }
        return out;
    }
}
