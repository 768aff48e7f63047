package com.obvanix.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvanix.sdk.channel.platform.tools.outcutUtils.NotchScreenManager;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.util.List;

import standin.Game;
import standin.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Branches of the platform tools the jobs rest on: the notch implementation a ROM gets, and the
 * update screen the gateway's update_level opens at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformToolsTest {

    private static final String OPPO_NOTCH = "com.oppo.feature.screen.heteromorphism";

    private StandinServer server;

    @After
    public void tearDown() {
        Game.stopServer();
    }

    private List<String> launch() throws Exception {
        Game.launch();
        List<String> out = Game.screen();
        // The consent dialog shows until the player has agreed once in this process.
        if (Game.newMessages().isEmpty()) {
            out = Game.step("tap pd_platform_sdk_union_policy_other_ok");
        }
        assertTrue(Game.allMessages().toString(), Game.allMessages().toString().contains("PDSDKMain.onInitSuccess {\"state_code\":400"));
        return out;
    }

    /** A window to lay out, made on this machine's Android before the ROM under test is set. */
    private static Activity activity() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The manager picks its implementation once, from the device it is built on. */
    private static NotchScreenManager managerOn(int sdk, String maker) throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        ReflectionHelpers.setStaticField(NotchScreenManager.class, "mHorizontalOffset", 0);
        ReflectionHelpers.setStaticField(NotchScreenManager.class, "mVerticalOffset", 0);
        Constructor<NotchScreenManager> c = NotchScreenManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void eachRomGetsItsNotchImplementation() throws Exception {
        server = Game.startServer();
        launch();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(OPPO_NOTCH, true);
        try {
            // Android 8.x on an OPPO: the vendor feature gives the fixed 324x80 notch, drawn into by a full-screen window.
            Activity a = activity();
            NotchScreenManager oppo = managerOn(27, "OPPO");
            assertEquals(80, oppo.getVerticalOffset(a));
            oppo.setDisplayInNotch(a);
            assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

            // The same ROM on Android 9+: the platform DisplayCutout decides, the OPPO feature is not read.
            a = activity();
            NotchScreenManager p = managerOn(35, "OPPO");
            assertEquals(0, p.getVerticalOffset(a));
            p.setDisplayInNotch(a);
            assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, a.getWindow().getAttributes().layoutInDisplayCutoutMode);
            assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // A vivo on Android 8.x: its own FtFeature check (absent here), not OPPO's feature; full-screen window.
            a = activity();
            NotchScreenManager vivo = managerOn(27, "vivo");
            assertEquals(0, vivo.getVerticalOffset(a));
            vivo.setDisplayInNotch(a);
            assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

            // Below Android 8.0 no notch handling at all, whatever the ROM.
            a = activity();
            NotchScreenManager old = managerOn(25, "OPPO");
            assertEquals(0, old.getVerticalOffset(a));
            old.setDisplayInNotch(a);
            assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
            assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, a.getWindow().getAttributes().layoutInDisplayCutoutMode);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void updateLevelOpensItsUpdateScreen() throws Exception {
        // level -> content code PDPlatFormActivity reads -> the dialog fragment it shows (null: none)
        Object[][] table = {
                {0, null, null},
                {1, 1001, "PDSDKUpdateFragment"},
                {3, 1002, "PDSDKUpdateUrlFragment"},
                {4, 1002, "PDSDKUpdateUrlFragment"},
                {5, 1003, "PDSDKUpdateCustomURLFragment"},
                {8, 1004, "PDSDKUpdateCustomURLFragment"},
                {9, 1006, "PDSDKUpdateHtmlFragment"},
        };
        for (Object[] row : table) {
            int level = (Integer) row[0];
            server = Game.startServer();
            server.store().publishedVersion = new JSONObject()
                    .put("app_new_version", "2.0")
                    .put("update_level", level)
                    .put("download_url", server.baseUrl() + "/download/game-2.0.apk")
                    .put("update_title", "Version 2.0 L" + level)
                    .put("update_description", "New maps")
                    .put("package_size", "12");
            List<String> out = launch();
            Activity top = Game.topActivity();
            if (row[1] == null) {
                assertEquals(out.toString(), "MainActivity", top.getClass().getSimpleName());
            } else {
                assertTrue(level + ": " + out, top instanceof PDPlatFormActivity);
                assertEquals(row[1], top.getIntent().getExtras().getInt("content"));
                Fragment f = ((FragmentActivity) top).getSupportFragmentManager().findFragmentByTag((String) row[2]);
                assertNotNull(level + ": no " + row[2] + " in " + out, f);
                Dialog d = ((DialogFragment) f).getDialog();
                assertTrue(level + ": " + out, d != null && d.isShowing());
                if (level == 3) {
                    // The store update is optional: Later lets the game go on.
                    Game.step("tap pd_sdk_platform_dialog_update_cancel_Button");
                    assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());
                }
            }
            Game.stopServer();
        }
    }
}
