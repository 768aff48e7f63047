/*
 * Runs the game's init under Robolectric on SDK 35 and checks the callback messages that Game
 * records. One test uses the shipped assets and expects one success payload with state_code 400,
 * the same text that Checkinited returns. The other test swaps in an AssetManager shadow that
 * removes the app_key line from common.properties and expects one failure with state_code 401.
 * Each test starts the server itself, and tearDown stops it.
 */
package com.obvanix.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.AssetManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Game;

/**
 * The init job as a game starts it: MainActivity with the shipped settings and the stand-in server,
 * and the failure the code checks, a required key missing from common.properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InitTest {

    @After
    public void tearDown() {
        // This runs after every test, pass or fail, so the server a test started does not outlive
        // that test.
        Game.stopServer();
    }

    @Test
    public void shippedSettingsGiveOneInitSuccess() throws Exception {
        Game.startServer();
        Game.launch();
        Game.step("tap pd_platform_sdk_union_policy_other_ok");

        List<String> success = messages("PDSDKMain.onInitSuccess ");
        // The whole message list is the assertion message, so a wrong count shows every message
        // that arrived.
        assertEquals(Game.allMessages().toString(), 1, success.size());
        assertEquals(400, new JSONObject(success.get(0)).getInt("state_code"));
        assertTrue(messages("PDSDKMain.onInitFailed ").isEmpty());
        // Calling Checkinited with no arguments must return exactly the payload the success
        // callback carried.
        assertEquals(success.get(0), Game.callGame("Checkinited", new ArrayList<String>()));
    }

    @Test
    @Config(shadows = AssetsWithoutAppKey.class)
    public void missingRequiredKeyGivesInitFailed() throws Exception {
        Game.startServer();
        Game.launch();
        // the consent dialog, if one shows, is agreed as a player would
        if (!Game.showingDialogs().isEmpty()) {
            Game.step("tap pd_platform_sdk_union_policy_other_ok");
        }

        List<String> failed = messages("PDSDKMain.onInitFailed ");
        assertEquals(Game.allMessages().toString(), 1, failed.size());
        assertEquals(401, new JSONObject(failed.get(0)).getInt("state_code"));
        assertTrue(messages("PDSDKMain.onInitSuccess ").isEmpty());
    }

    /**
     * This returns each message's text after the prefix. For example, "PDSDKMain.onInitFailed
     * {...}" gives "{...}", which the callers parse as JSON; the prefix's trailing space keeps it
     * out of the payload.
     */
    private static List<String> messages(String prefix) {
        List<String> out = new ArrayList<String>();
        for (String m : Game.allMessages()) {
            if (m.startsWith(prefix)) {
                out.add(m.substring(prefix.length()));
            }
        }
        return out;
    }

    /** The app's assets with the line app_key=... left out of common.properties. */
    @Implements(value = AssetManager.class, isInAndroidSdk = false)
    public static class AssetsWithoutAppKey extends ShadowArscAssetManager14 {

        @RealObject
        private AssetManager realAssets;

        @Implementation
        protected InputStream open(String fileName) throws IOException {
            // The @Direct reflector calls the real AssetManager.open rather than this shadow, so
            // the call does not recurse into itself.
            InputStream in = reflector(AssetsReflector.class, realAssets).open(fileName);
            // Every asset except common.properties passes through unchanged.
            if (!"common.properties".equals(fileName)) {
                return in;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            StringBuilder kept = new StringBuilder();
            // Each line is split on "\n" and gets its newline back when kept, so the file loses
            // only the app_key line.
            for (String line : new String(out.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
                if (!line.startsWith("app_key=")) {
                    kept.append(line).append('\n');
                }
            }
            // The filtered text goes back as a new in-memory stream, because the real stream was
            // already read to the end and closed.
            return new ByteArrayInputStream(kept.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    @ForType(AssetManager.class)
    interface AssetsReflector {
        @Direct
        InputStream open(String fileName);
    }
}
