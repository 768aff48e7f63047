/*
 * Tests what appears over the game once the player is logged in, reading the overlay windows
 * straight from the shadow WindowManager. Each test calls start, which starts the server, clears
 * the float-window manager's static fields, applies the settings, launches and accepts consent
 * when needed. Tests then log in and out through Game.step and look views up by id name with
 * overlay. The age-limit tests also call runServices after each login or logout, so the
 * FloatingService the SDK started or stopped really runs; the live controller is kept in the
 * static floating field, which tearDown clears along with the overlay permission.
 */
package com.obvanix.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obvanix.pd.UI.FloatWindows.PDFloatWindowsManger;
import com.obvanix.sdk.platform.impl.agelimit.FloatingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Game;
import standin.PopMsgFamily;
import standin.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the player sees once logged in: the float ball with its pop message, and the 18+ overlay
 * (both overlay windows: read from the WindowManager's views).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformAfterLoginTest {

    /**
     * Set by start; tests reach the store and the pop-message family through it.
     */
    private StandinServer server;
    /**
     * Holds at most one FloatingService controller. runServices creates it on the first start
     * intent and clears it when a stop intent destroys it.
     */
    private static ServiceController<FloatingService> floating;

    /**
     * settings alternate name and value. The i + 1 bound skips a trailing name that has no value,
     * so start("funtap_age_limit_window_show", "1") sets exactly one pair.
     */
    private void start(String... settings) throws Exception {
        server = Game.startServer();
        // A new process on a device: no float ball is left from a game activity of an earlier test.
        for (String name : new String[]{"myPDFloatWindows", "mActivity"}) {
            Field f = PDFloatWindowsManger.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Area as is set before the pairs, so a PD_DOMAIN_AREA pair in settings overrides it.
        Game.setting("PD_DOMAIN_AREA", "as");
        for (int i = 0; i + 1 < settings.length; i += 2) {
            Game.setting(settings[i], settings[i + 1]);
        }
        Game.launch();
        // No message after launch means the consent dialog is waiting; tapping its OK lets init
        // finish.
        if (Game.newMessages().isEmpty()) {
            Game.step("tap pd_platform_sdk_union_policy_other_ok");
        }
        // The first message of the process must be the init success with 400, or the test stops
        // here and shows every message.
        assertTrue(Game.allMessages().toString(), Game.allMessages().get(0).startsWith("PDSDKMain.onInitSuccess {\"state_code\":400"));
    }

    @After
    public void tearDown() {
        // Overlay permission and the static controller are put back, so the next test starts with
        // no permission and no live service.
        Game.stopServer();
        ShadowSettings.setCanDrawOverlays(false);
        floating = null;
    }

    /**
     * Returns a copy of the root views the WindowManager holds; an overlay that was removed no
     * longer appears in it.
     */
    private static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
    }

    /** The player leaves the game for a moment and comes back. */
    private static void awayAndBack() {
        // Calls pause, stop, restart, start and resume in the order Android uses when the app goes
        // to the background and returns.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        Activity a = Game.mainActivity();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
    }

    /**
     * Each root resolves the id name in the app's package and searches its own tree. The first
     * root holding the view wins, and null means no overlay window has it.
     */
    private static View overlay(String idName) {
        for (View root : overlays()) {
            View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Returns the JSON after the first space of the first message from this step for the method.
     * It fails with the step's messages listed when none matches.
     */
    private static JSONObject message(String method) throws Exception {
        for (String m : Game.stepMessages()) {
            // The trailing space keeps a method name from matching a longer name that begins the
            // same way.
            if (m.startsWith("PDSDKMain." + method + " ")) {
                return new JSONObject(m.substring(m.indexOf(' ') + 1));
            }
        }
        throw new AssertionError("no " + method + " in " + Game.stepMessages());
    }

    @Test
    public void floatBallShowsAfterLoginWithItsPopMessageAndOpensTheUserCentre() throws Exception {
        // The player has let the game display over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        start();
        Game.step("LoginWithType \"login_guest\" \"\"");
        // The token in onLoginSuccess maps to the user id in the server's store, and the pop
        // messages are keyed by that id.
        String userid = server.store().byToken(message("onLoginSuccess").getString("token")).userid;
        // The ball is only checked after the game has been left and resumed.
        awayAndBack();
        View ball = overlay("pd_sdk_floatwindow_small_imageView");
        assertTrue(ball != null && ball.isShown());
        // The ball's window is an application overlay, which is why the test grants the overlay
        // permission first.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) ball.getRootView().getLayoutParams()).type);

        // The gift is marked isforceshow and queued under the user id before the next login, so
        // that login fetches it.
        JSONObject gift = new JSONObject().put("message", "A gift is waiting").put("isforceshow", true);
        server.family(PopMsgFamily.class).messages.put(userid, new ArrayList<JSONObject>(Collections.singletonList(gift)));
        // Logout hides the ball, but the same View object is kept and checked again after the
        // second login.
        Game.step("Logout \"\"");
        assertFalse(ball.isShown());
        Game.step("LoginWithType \"login_guest\" \"\"");
        // The wait comes before the pop is read, so it has been fetched and shown.
        Game.step("wait 600");
        TextView pop = (TextView) overlay("pop_textView");
        assertTrue(ball.isShown() && pop.isShown());
        assertEquals("A gift is waiting", pop.getText().toString());

        // A tap opens the user centre; on a ball already tucked against the edge the first tap
        // only brings it out.
        ball.performClick();
        Game.settle();
        if (!"PDFloatWebActivity".equals(Game.topActivity().getClass().getSimpleName())) {
            ball.performClick();
            Game.settle();
        }
        assertEquals("PDFloatWebActivity", Game.topActivity().getClass().getSimpleName());
        // The game's activity ends: the ball, its pop and its hide area go with it.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(Game.mainActivity());
        // All three lookups must now find nothing, so the windows were removed from the
        // WindowManager and not just hidden.
        assertNull(overlay("pd_sdk_floatwindow_small_imageView"));
        assertNull(overlay("pop_textView"));
        assertNull(overlay("pd_hide_imageView"));
    }

    /**
     * True only for an intent that names FloatingService; an intent with no component never
     * matches.
     */
    private static boolean isFloatingService(Intent intent) {
        return intent.getComponent() != null && FloatingService.class.getName().equals(intent.getComponent().getClassName());
    }

    /** Android runs the services the SDK started and stops those it stopped. */
    private static void runServices() {
        // The started queue is drained before the stopped one, so a start and a stop in the same
        // call end with the service destroyed. Intents for other services are dropped.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if (!isFloatingService(intent)) {
                continue;
            }
            if (floating == null) {
                // Created once; later start intents reuse the same instance, as Android does for a
                // running service.
                floating = Robolectric.buildService(FloatingService.class, intent).create();
            }
            // Each start intent, the first included, is delivered with flags 0 and start id 1.
            floating.withIntent(intent).startCommand(0, 1);
        }
        while ((intent = app.getNextStoppedService()) != null) {
            // A stop intent with no live service does nothing.
            if (floating != null && isFloatingService(intent)) {
                floating.destroy();
                floating = null;
            }
        }
    }

    @Test
    public void ageLimitLogoShowsWhileLoggedIn() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The age-limit window setting is turned on; the permission is granted first, so the logo
        // can be added.
        start("funtap_age_limit_window_show", "1");
        Game.step("LoginWithType \"login_guest\" \"\"");
        message("onLoginSuccess");
        // Login makes the SDK start FloatingService, and runServices runs it so its logo window
        // exists.
        runServices();
        View logo = overlay("pd_platform_age_logo18_iv");
        assertTrue(logo != null && logo.isShown());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) logo.getRootView().getLayoutParams()).type);

        Game.step("Logout \"\"");
        message("onLogoutSuccess");
        // Logout stops the service; destroying it here removes the logo window.
        runServices();
        assertNull(overlay("pd_platform_age_logo18_iv"));
    }

    @Test
    public void ageLimitAsksForTheOverlayPermissionUntilGiven() throws Exception {
        // The overlay permission is never set before start here, so it begins refused.
        start("funtap_age_limit_window_show", "1");
        Game.step("LoginWithType \"login_guest\" \"\"");
        message("onLoginSuccess");
        runServices();
        // Without the permission no logo window is added, and a dialog asks for it instead.
        assertNull(overlay("pd_platform_age_logo18_iv"));
        // Two rounds: when refused is 1 the player returns without allowing, and when it is 0 with
        // it. The dialog must show again after the first round.
        for (int refused = 1; refused >= 0; refused--) {
            AlertDialog ask = (AlertDialog) Game.showingDialogs().get(0);
            assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("needs permission to show the age rating"));
            // The positive button opens PermissionRequestActivity, which sends the system
            // overlay-settings intent checked below.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Game.settle();
            Activity asking = Game.topActivity();
            assertEquals("PermissionRequestActivity", asking.getClass().getSimpleName());
            Intent settings = Game.outsideIntents().get(Game.outsideIntents().size() - 1);
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
            // The player comes back from the system screen, the first time without allowing it.
            ShadowSettings.setCanDrawOverlays(refused == 0);
            // Both rounds return RESULT_CANCELED, so the only difference between them is the
            // permission state set just before.
            shadowOf(asking).receiveResult(settings, Activity.RESULT_CANCELED, null);
            Game.step("wait 600");
            assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());
        }
        // After the grant, runServices must run once more before the logo window appears.
        runServices();
        View logo = overlay("pd_platform_age_logo18_iv");
        assertTrue(logo != null && logo.isShown());
    }

    /**
     * Walks the view tree breadth first, using the growing list as its queue, and appends the text
     * of each shown TextView followed by a newline. Hidden views are left out, so the dialog check
     * sees only visible text.
     */
    private static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        List<View> list = new ArrayList<View>();
        list.add(root);
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            if (v instanceof TextView && v.isShown()) {
                sb.append(((TextView) v).getText()).append('\n');
            }
            if (v instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                    list.add(((ViewGroup) v).getChildAt(j));
                }
            }
        }
        return sb.toString();
    }
}
