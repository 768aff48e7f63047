/*
 * Drives the wider account flows through the SDK screens and MainActivity. Each test calls launch
 * itself, so it could add settings before the game starts. A server is started per test, and its
 * store is seeded, or read back, to check what the screens did. The static launch, play, find and
 * message are package-visible and imported by the other account test classes. Smaller helpers fire
 * the web view's page start, record activity creation and call the private verifyToken by
 * reflection.
 */
package com.obvanix.account;

import com.obvanix.PDUnitySDK.MainActivity;
import com.obvanix.pd.DB.PDDBManager;

import android.os.Environment;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Game;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More account jobs from the start (auto-login, code login, password retrieval, third-party
 * logins, guest binding, token check, QR login and the server's login gates).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountMoreJobsTest {

    /**
     * Store of the server started for each test, used to seed accounts, cards, mail codes and QR
     * sessions and to check them afterwards.
     */
    private Store store;

    @Before
    public void start() throws Exception {
        // Only the server starts here; the game is left for each test to launch through launch().
        store = Game.startServer().store();
    }

    /**
     * Settings for every test of the class (the SDK reads them once a process): Kakao is offered among
     * the more login ways. A test's own settings come after these.
     */
    private static final String[] SETTINGS = {"pd_login_plugin_type", "google,facebook,line,naver,pgs,twitter,kakao",
            "kakao.login.isused", "1", "kakao.login.reserve3", "1", "check_pgs_loginstatus", "0"};

    /** The settings go into PlatformProperty, then the game starts and the player accepts the consent. */
    static void launch(String... more) throws Exception {
        // The fixed settings come first and the test's own are appended, so when both name the
        // same key, the later put of the test's value is the one kept.
        List<String> settings = new ArrayList<String>(java.util.Arrays.asList(SETTINGS));
        settings.addAll(java.util.Arrays.asList(more));
        android.content.SharedPreferences.Editor e = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("PlatformProperty", 0).edit();
        // The list is read as key, value pairs, and i + 1 < size drops a trailing key with no
        // value; five strings give two pairs.
        for (int i = 0; i + 1 < settings.size(); i += 2) {
            e.putString(settings.get(i), settings.get(i + 1));
        }
        // commit writes synchronously, so the values are stored before the game starts.
        e.commit();
        Game.launch();
        try {
            // When an earlier test in the same process already accepted the consent, findView
            // throws and the pending messages are fetched instead.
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
        launch();
        JSONObject first = message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        // The guest login leaves one stored account, which the auto-login screen offers on the
        // next Login.
        assertEquals(1, PDDBManager.getInstance().getmPddbMaster().getAccList(5).size());
        // The auto-login screen waits 2 s for a switch of account, then logs in with the stored token.
        assertTrue(play("Login \"\"").toString().contains("pd_sdk_dialog_auto_login_acc_TextView: Guest_"));
        // The wait outlasts the 2 s switch window, so the auto-login fires. Its token differing
        // from the first shows the server issued a new one.
        JSONObject r = message(play("wait 2300"), "onLoginSuccess");
        assertEquals(300, r.getInt("state_code"));
        Store.Account guest = store.accountsById.values().iterator().next();
        assertEquals(guest.token, r.getString("token"));
        assertTrue(!first.getString("token").equals(r.getString("token")));
    }

    @Test
    public void gameServerVerifiesLoginTokenThenExit() throws Exception {
        launch();
        JSONObject login = message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        // A fresh login verifies: onVerifyTokenSuccess with 901.
        assertEquals(901, message(verifyToken(login), "onVerifyTokenSuccess").getInt("state_code"));
        // A new login replaces the token: the old login no longer verifies.
        message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        assertEquals(902, message(verifyToken(login), "onVerifyTokenFailed").getInt("state_code"));
        // The server cannot be reached: the game still hears that the token did not verify.
        Game.server().stop();
        // Even with the server stopped, the same 902 failure message reaches the game.
        assertEquals(902, message(verifyToken(login), "onVerifyTokenFailed").getInt("state_code"));
        // exit answers onExitSuccess with 1103.
        assertEquals(1103, message(play("exit"), "onExitSuccess").getInt("state_code"));
    }

    @Test
    public void emailCodeLoginRefusesWrongCode() throws Exception {
        launch();
        // Only the address is typed, and next asks the server to mail a code instead of asking for
        // a password.
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "type pd_sdk_username \"dave@example.com\"",
                "tap pd_sdk_user_login_next");
        String code = store.mailbox.get("dave@example.com");
        assertNotNull(code);
        // A wrong code gets the wrong-code text and no onLoginSuccess.
        List<String> out = play("type pd_sdk_sms_code_verify_etcode \"000000\"", "wait 2100");
        assertTrue(out.toString(), out.toString().contains("wrong code"));
        assertNull(find(out, "onLoginSuccess"));
        // The mailed code logs in. dave was never seeded, so the account the store now holds under
        // the address was made by this login.
        JSONObject r = message(play("type pd_sdk_sms_code_verify_etcode \"" + code + "\"", "wait 2300"), "onLoginSuccess");
        assertEquals(300, r.getInt("state_code"));
        assertEquals(store.accountsByName.get("dave@example.com").token, r.getString("token"));
    }

    @Test
    public void retrievePasswordByCodeThenLoginWithNewOne() throws Exception {
        launch();
        store.createAccount("erin@example.com", AccountJobsTest.md5("oldpass1"), "email");
        // The retrieval form takes the address and the new password together, and the commit gets
        // a code mailed to the address.
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd", "tap pd_sdk_user_forget_pwd",
                "type pd_sdk_user_retrieve_account \"erin@example.com\"", "type pd_sdk_user_retrieve_pwd \"newpass2\"",
                "tap pd_sdk_user_retrieve_commit");
        String code = store.mailbox.get("erin@example.com");
        assertNotNull(code);
        // After the reset the auto-login screen logs in with the new password (2 s for a switch).
        JSONObject r = message(play("type pd_sdk_sms_code_verify_etcode \"" + code + "\"", "wait 2300"), "onLoginSuccess");
        // The store now holds the MD5 of the new password.
        assertEquals(AccountJobsTest.md5("newpass2"), store.accountsByName.get("erin@example.com").passwordMd5);
        assertEquals(store.accountsByName.get("erin@example.com").token, r.getString("token"));
    }

    @Test
    public void standInSignInsReachOpenLoginAndCancelFails() throws Exception {
        launch();
        // Twitter and LINE answer by activity result.
        play("LoginWithType \"login_twitter\" \"\"", "type android:edit \"tw_bob\"");
        // button1 confirms the provider dialog with the typed id; the store names the account
        // after provider and id, here twitter_a:tw_bob.
        JSONObject r = message(play("tap android:button1"), "onLoginSuccess");
        assertEquals(store.accountsByName.get("twitter_a:tw_bob").token, r.getString("token"));
        play("Logout \"\"", "LoginWithType \"login_line\" \"\"");
        // button2 cancels LINE, which the game hears as onLoginFailed with 301.
        List<String> out = play("tap android:button2");
        assertEquals(301, message(out, "onLoginFailed").getInt("state_code"));
        play("LoginWithType \"login_line\" \"\"", "type android:edit \"U42\"");
        r = message(play("tap android:button1"), "onLoginSuccess");
        assertEquals(store.accountsByName.get("line:U42").token, r.getString("token"));
        assertEquals("line", Game.callGame("UserLoginType", new ArrayList<String>()));
        // Naver answers by a static callback; it is on the login-choice screen.
        play("Logout \"\"", "Login \"\"", "tap pd_sdk_dialog_spinner_other", "tap pd_sdk_login_naver_iv",
                "type android:edit \"nv_amy\"");
        r = message(play("tap android:button1"), "onLoginSuccess");
        // The Naver account is stored under naver: followed by the typed id.
        assertEquals(store.accountsByName.get("naver:nv_amy").token, r.getString("token"));
    }

    @Test
    public void realSignInsStartAndProvidersWithoutPluginFallBack() throws Exception {
        launch();
        final List<String> created = new ArrayList<String>();
        // Records the class name of every activity created, so the test can see which sign-in
        // screens were started.
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated(created));
        // Google: the code checks Play services first; this machine has none (SERVICE_INVALID).
        assertEquals(301, message(play("LoginWithType \"login_google\" \"\""), "onLoginFailed").getInt("state_code"));
        // No created class name contains SignIn, so no Google sign-in screen was started.
        assertTrue(created.toString(), !created.toString().contains("SignIn"));
        // Facebook: the sign-in activity is started; with no calling package it closes at once.
        assertEquals(301, message(play("LoginWithType \"login_fb\" \"\""), "onLoginFailed").getInt("state_code"));
        // The Facebook sign-in activity was created even though the login failed.
        assertTrue(created.toString(), created.contains("com.facebook.FacebookActivity"));
        // Kakao has no plugin: the empty plugin fails at once, and the game is told the login failed.
        play("Login \"\"", "tap pd_sdk_dialog_login_more_bt");
        android.widget.GridView grid = (android.widget.GridView) Game.findView("pd_sdk_moreLogin_gridview");
        assertEquals("kakao", ((com.obvanix.pd.bean.PDMoreLoginBeans) grid.getAdapter().getItem(3)).getLoginName());
        // Clicks position 3, the entry the previous line checks is kakao.
        grid.performItemClick(null, 3, 3);
        // The 10 ms wait lets the failure reach the game, and no account was made on the server.
        assertEquals(301, message(play("wait 10"), "onLoginFailed").getInt("state_code"));
        assertEquals(0, store.accountsById.size());
    }

    @Test
    public void bindGuestToLineThenUnbind() throws Exception {
        launch();
        JSONObject guest = message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        // The bind screen starts the provider's sign-in 500 ms after it shows.
        play("doBindGuest \"bind_line\"", "wait 600", "type android:edit \"U77\"");
        // The bind answers onBindGuestSuccess with 1900.
        JSONObject r = message(play("tap android:button1"), "onBindGuestSuccess");
        assertEquals(1900, r.getInt("state_code"));
        // Binding keeps the same account: the guest's token now finds the account stored under
        // line:U77.
        Store.Account a = store.byToken(guest.getString("token"));
        assertEquals(a, store.accountsByName.get("line:U77"));
        // The guest backup on shared storage already holds two records: the new guest is a third line.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The backup sits at pdsdk/pd_guest_backup.txt under external storage. It holds two lines
        // split by CRLF, each with fields separated by "||".
        File backup = new File(Environment.getExternalStorageDirectory(), "pdsdk/pd_guest_backup.txt");
        backup.getParentFile().mkdirs();
        Files.write(backup.toPath(), "k||g1||Guest_1||t1||2026-01-01 10:00:00||1\r\nk||g2||Guest_2||t2||2026-01-02 10:00:00||2".getBytes());
        // Unbind answers 2100 and removes the line name from the store.
        r = message(play("doUnBind", "wait 600"), "onUnBindSuccess");
        assertEquals(2100, r.getInt("state_code"));
        assertNull(store.accountsByName.get("line:U77"));
        List<String> records = Files.readAllLines(backup.toPath());
        // The file now has three lines, and the second is still the earlier g2 record, so the new
        // guest is added without rewriting the old ones.
        assertEquals(records.toString(), 3, records.size());
        assertTrue(records.get(1).startsWith("k||g2||"));
        // A guest account again: the code refuses to unbind it without asking the server.
        int handled = Game.server().handledCount();
        List<String> out = play("doUnBind", "wait 600");
        // The handled count is unchanged, and the refusal is onUnBindFailed with 2101.
        assertEquals(handled, Game.server().handledCount());
        assertEquals(2101, message(out, "onUnBindFailed").getInt("state_code"));
        // VK has no plugin: the empty plugin fails, and the game is told the bind failed.
        assertEquals(1901, message(play("doBindGuest \"bind_viki\"", "wait 600"), "onBindGuestFailed").getInt("state_code"));
    }

    @Test
    public void qrLoginOfPcConfirmedWhileLoggedIn() throws Exception {
        launch();
        java.io.File png = java.io.File.createTempFile("pc-qr", ".png");
        png.deleteOnExit();
        // Encodes pc-session-7 as a 240x240 QR code and paints set modules black and the rest
        // white.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("pc-session-7", com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        javax.imageio.ImageIO.write(img, "png", png);
        // The property is set to the image's path for the scan to read.
        System.setProperty("zxing.capture.image", png.getAbsolutePath());
        // The session starts as "new"; a confirmed scan is expected to replace it with the user
        // id.
        store.qrSessions.put("pc-session-7", "new");
        // Not logged in: the code refuses to scan.
        assertEquals(1801, message(play("Logout \"\"", "doStartQRLogin \"\""), "onQRLogin").getInt("state_code"));
        JSONObject login = message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        List<String> out = play("doStartQRLogin \"\"");
        // Logged in, the scan shows the confirm screen.
        assertTrue(out.toString(), out.toString().contains("pd_sdk_qrcode_confirm_ok"));
        JSONObject r = message(play("tap pd_sdk_qrcode_confirm_ok"), "onQRLogin");
        assertEquals(1800, r.getInt("state_code"));
        // Confirming answers 1800 and writes the logged-in account's userid into the session.
        assertEquals(store.byToken(login.getString("token")).userid, store.qrSessions.get("pc-session-7"));
        // The server is gone when the player confirms the next scan: the game hears the failure.
        store.qrSessions.put("pc-session-7", "new");
        play("doStartQRLogin \"\"");
        Game.server().stop();
        assertEquals(1801, message(play("tap pd_sdk_qrcode_confirm_ok"), "onQRLogin").getInt("state_code"));
    }

    @Test
    public void activationAndRealNameGatesOnLogin() throws Exception {
        launch();
        // needsCard makes the server hold gina's login for a card, and the card added next is the
        // only one the store holds.
        Store.Account gina = store.createAccount("gina@example.com", AccountJobsTest.md5("gina123"), "email");
        gina.needsCard = true;
        store.cards.add("CARD00001");
        play("Login \"\"", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd",
                "type pd_sdk_username \"gina@example.com\"", "type pd_sdk_user_password \"gina123\"");
        List<String> out = play("tap pd_sdk_user_login");
        // The login stops on the activation screen.
        assertTrue(out.toString(), out.toString().contains("pd_sdk_btn_activation"));
        // A code of the wrong form is refused by the code; an unknown one by the server.
        int handled = Game.server().handledCount();
        play("type pd_sdk_act_input \"abc\"", "tap pd_sdk_btn_activation");
        // "abc" leaves the count unchanged, so it never left the device.
        assertEquals(handled, Game.server().handledCount());
        out = play("type pd_sdk_act_input \"ZZZZ99999\"", "tap pd_sdk_btn_activation");
        // ZZZZ99999 does reach the server, which refuses it: gina still needs a card and the
        // activation button stays on screen.
        assertTrue(Game.server().handledCount() > handled);
        assertTrue(out.toString(), gina.needsCard && out.toString().contains("pd_sdk_btn_activation"));
        // The stored card logs gina in with her token and clears needsCard.
        JSONObject r = message(play("type pd_sdk_act_input \"CARD00001\"", "tap pd_sdk_btn_activation", "wait 2300"), "onLoginSuccess");
        assertEquals(gina.token, r.getString("token"));
        assertTrue(!gina.needsCard);
        // Real name (10112111): the certification screen sends the ID with the login.
        Store.Account hank = store.createAccount("hank@example.com", AccountJobsTest.md5("hank123"), "email");
        hank.needsRealName = true;
        play("Logout \"\"", "Login \"\"", "tap pd_sdk_dialog_spinner_other", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd",
                "type pd_sdk_username \"hank@example.com\"", "type pd_sdk_user_password \"hank123\"");
        out = play("tap pd_sdk_user_login");
        // The login stops on the certification screen.
        assertTrue(out.toString(), out.toString().contains("pd_sdk_certification_confirm_btn"));
        r = message(play("type pd_sdk_certification_name_et \"Hank Lee\"", "type pd_sdk_certification_idno_et \"A1234567\"",
                "tap pd_sdk_certification_confirm_btn"), "onLoginSuccess");
        assertEquals(hank.token, r.getString("token"));
        // The ID typed on the certification screen is saved on hank's account.
        assertEquals("A1234567", hank.idno);
    }

    @Test
    public void guestRegistrationWithRealNameAndWebVerification() throws Exception {
        launch();
        // Guest registration refused for lack of real-name data (10111107): the ID goes with the retry.
        store.guestsNeedRealName = true;
        play("Login \"\"", "tap pd_sdk_login_guest_iv");
        List<String> out = play("tap pd_sdk_guest_login_confirm");
        assertTrue(out.toString(), out.toString().contains("pd_sdk_certification_confirm_btn"));
        JSONObject r = message(play("type pd_sdk_certification_name_et \"Kim Guest\"", "type pd_sdk_certification_idno_et \"G7654321\"",
                "tap pd_sdk_certification_confirm_btn"), "onLoginSuccess");
        assertEquals(300, r.getInt("state_code"));
        // The retried registration makes a guest account, logged in with state 300.
        assertEquals("guest", store.byToken(r.getString("token")).type);
        // Web verification: a login reply with eventUrl opens the verification page first.
        Store.Account ivy = store.createAccount("ivy@example.com", AccountJobsTest.md5("ivy1234"), "email");
        ivy.webVerify = true;
        play("Logout \"\"", "Login \"\"", "tap pd_sdk_dialog_spinner_other", "tap pd_sdk_dialog_login_email_iv", "tap pd_sdk_login_pwd",
                "type pd_sdk_username \"ivy@example.com\"", "type pd_sdk_user_password \"ivy1234\"", "tap pd_sdk_user_login");
        // The page is marked as started before its JS actions are called.
        pageLoaded();
        out = play("js pdActv cancel");
        // Cancel in the page ends that try without a login.
        assertNull(find(out, "onLoginSuccess"));
        // After the 2 s guard, a new tap logs in again and reopens the page; webClose then lets
        // the login finish with ivy's token.
        play("wait 2100", "tap pd_sdk_user_login");
        pageLoaded();
        r = message(play("js pdActv webClose"), "onLoginSuccess");
        assertEquals(ivy.token, r.getString("token"));
    }

    /** The verification page on screen has loaded (the browser reports the page start). */
    private static void pageLoaded() {
        // Each root is searched depth-first for the first WebView, whose client gets onPageStarted
        // with its current URL. If no root holds one, it throws.
        for (View root : Game.roots()) {
            android.webkit.WebView w = findWebView(root);
            if (w != null) {
                shadowOf(w).getWebViewClient().onPageStarted(w, w.getUrl(), null);
                return;
            }
        }
        throw new IllegalStateException("no web page on screen");
    }

    /**
     * Depth-first, children in index order; returns the first WebView found, or null when the tree
     * has none.
     */
    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.webkit.WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Only onActivityCreated records anything; the other callbacks are empty.
     */
    private static class ActivityCreated implements android.app.Application.ActivityLifecycleCallbacks {
        private final List<String> created;

        ActivityCreated(List<String> created) {
            this.created = created;
        }

        @Override
        public void onActivityCreated(android.app.Activity a, android.os.Bundle b) {
            created.add(a.getClass().getName());
        }

        @Override
        public void onActivityStarted(android.app.Activity a) {
        }

        @Override
        public void onActivityResumed(android.app.Activity a) {
        }

        @Override
        public void onActivityPaused(android.app.Activity a) {
        }

        @Override
        public void onActivityStopped(android.app.Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) {
        }

        @Override
        public void onActivityDestroyed(android.app.Activity a) {
        }
    }

    /** MainActivity.verifyToken is private: the game reaches it the way Unity's bridge would. */
    private static List<String> verifyToken(JSONObject login) throws Exception {
        // getDeclaredMethod with setAccessible reaches the private method, and the login JSON is
        // passed as a string.
        java.lang.reflect.Method verify = MainActivity.class.getDeclaredMethod("verifyToken", String.class);
        verify.setAccessible(true);
        verify.invoke(Game.mainActivity(), login.toString());
        // The 10 ms wait lets the verify reply's message reach the returned transcript.
        return play("wait 10");
    }

    /**
     * Prints and returns the transcript of "> line" echoes and step output. It is package-visible
     * so the other account classes import it.
     */
    static List<String> play(String... lines) throws Exception {
        List<String> out = new ArrayList<String>();
        for (String line : lines) {
            out.add("> " + line);
            out.addAll(Game.step(line));
        }
        System.out.println(String.join("\n", out));
        return out;
    }

    /**
     * Returns the first line containing the name, or null. It is a substring match, so "onLogin"
     * also matches onLoginSuccess and onLoginFailed lines.
     */
    static String find(List<String> out, String method) {
        for (String line : out) {
            if (line.contains(method)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Fails when the message is absent; otherwise it parses from the first '{' to the end of the
     * line.
     */
    static JSONObject message(List<String> out, String method) throws Exception {
        String line = find(out, method);
        assertNotNull(method + " not sent: " + out, line);
        return new JSONObject(line.substring(line.indexOf('{')));
    }
}
