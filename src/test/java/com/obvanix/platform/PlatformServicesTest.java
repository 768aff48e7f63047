/*
 * Tests the platform services the game calls after init. Each test calls start with its own
 * setting pairs; start starts the server, sets area as, launches and accepts consent when needed.
 * Commands go through Game.step, or through Game.callGame when their return value matters. Results
 * are read from the game's messages with message, from the server's store and families, and from
 * the intents and notifications Android was handed. Some tests set up state before start, such as
 * server notices or the default locale, and the locale is restored in finally.
 */
package com.obvanix.platform;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.FirebaseApp;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.service.PDPushService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.Game;
import standin.StandinServer;
import standin.WebOrderFamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Platform services as the game uses them: role info at game start (platform, MBI, analytics
 * plugins), share, local notifications, deep links and the device id; each test reads what the game
 * hears (UnitySendMessage) and what the stand-in server and Android were handed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformServicesTest {

    /**
     * GameUid u1 is the key the paid web orders are stored under in the first test.
     */
    private static final String ROLE = "{\"RoleId\":\"r1\",\"GameUid\":\"u1\",\"RoleLevel\":\"5\",\"ServerId\":\"s1\","
            + "\"ServerName\":\"S1\",\"GameName\":\"G\",\"Balance\":10,\"PartyName\":\"P\",\"VipLevel\":2}";

    /**
     * Set by start and read for its baseUrl, store, families and handled-request count.
     */
    private StandinServer server;

    /**
     * settings alternate name and value, and a trailing name without a value is skipped. Area as
     * is set first, so a pair can override it.
     */
    private void start(String... settings) throws Exception {
        server = Game.startServer();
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
        assertTrue(Game.allMessages().toString(), Game.allMessages().get(0).startsWith("PDSDKMain.onInitSuccess {\"state_code\":400"));
    }

    @After
    public void tearDown() {
        Game.stopServer();
    }

    /**
     * Returns the JSON after the first space of the first message from this step that names the
     * method. The trailing space keeps longer names from matching; on a miss it fails with the
     * step's messages listed.
     */
    private JSONObject message(String method) throws Exception {
        for (String m : Game.stepMessages()) {
            if (m.startsWith("PDSDKMain." + method + " ")) {
                return new JSONObject(m.substring(m.indexOf(' ') + 1));
            }
        }
        throw new AssertionError("no " + method + " in " + Game.stepMessages());
    }

    /**
     * Collects the type of every log entry the server received, in the order the store returns
     * them.
     */
    private List<String> logTypes() throws Exception {
        List<String> types = new ArrayList<String>();
        for (JSONObject log : server.store().logs()) {
            types.add(log.getString("type"));
        }
        return types;
    }

    @Test
    public void gameStartHandsTheRoleToPlatformMbiAndPlugins() throws Exception {
        // Five analytics plugins and push are switched on for this launch.
        start("platform_third_plugin_list", "appsflyer,firebase,crashsight,shumeng,navercafe", "push_flag", "1");
        // Firebase set itself up from the app's resources before the activity, as on a device.
        assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
        WebOrderFamily webOrders = server.family(WebOrderFamily.class);
        // One paid order of 4.99 USD is stored under GameUid u1, so the order fetch at GameStart
        // has one order to report.
        webOrders.paidOrders.put("u1", Collections.singletonList(new JSONObject().put("amount", "4.99").put("currency", "USD")));

        Game.step("GameStart " + ROLE);
        // GameStart fills InstanceCore's game info with the role and server ids, and the server
        // receives both a login log and a gabriel log.
        assertEquals("r1", InstanceCore.getGameInfo().getRoleId());
        assertEquals("s1", InstanceCore.getGameInfo().getServerId());
        assertTrue(logTypes().toString(), logTypes().contains("login") && logTypes().contains("gabriel"));
        // The AppsFlyer plugin fetched the user's web orders with a sign the server accepts.
        assertEquals(0, webOrders.refused);
        // One reported order matches the one order stored.
        assertEquals(1, webOrders.reported.size());

        // CreateRole through callGame gives its return value, an empty string; RoleLevelUp goes
        // through step.
        assertEquals("", Game.callGame("doSetExtData", java.util.Arrays.asList("\"CreateRole\"", "\"{\\\"RoleId\\\":\\\"r1\\\"}\"")));
        Game.step("doSetExtData \"RoleLevelUp\" \"{\\\"RoleId\\\":\\\"r1\\\",\\\"RoleLevel\\\":\\\"6\\\"}\"");
        // No token without the network: the game gets the empty token, and push is on.
        assertEquals("", Game.callGame("getPushToken", Collections.<String>emptyList()));
    }

    @Test
    public void systemShareSendsTextAndAnImageThroughTheFileProvider() throws Exception {
        // Sharing and the system share intent are both turned on.
        start("share_flag", "1", "shareIntent_flag", "1");
        Game.step("doShare \"{\\\"sharePlatform\\\":1,\\\"shareType\\\":1,\\\"Text\\\":\\\"hi\\\",\\\"Title\\\":\\\"t\\\",\\\"Url\\\":\\\"\\\",\\\"ImagePath\\\":\\\"\\\"}\"");
        // shareType 1 is text. The game hears 1200 within the step, and the chooser wraps an
        // intent carrying the Text field.
        assertEquals(1200, message("onShareSuccess").getInt("state_code"));
        Intent chooser = Game.outsideIntents().get(Game.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));

        // A three-byte file in the cache dir is enough, since only its path goes into the share.
        java.io.File image = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        java.nio.file.Files.write(image.toPath(), new byte[]{1, 2, 3});
        Game.step("doShare \"{\\\"sharePlatform\\\":1,\\\"shareType\\\":2,\\\"Text\\\":\\\"\\\",\\\"Title\\\":\\\"t\\\",\\\"Url\\\":\\\"\\\",\\\"ImagePath\\\":\\\"" + image.getPath() + "\\\"}\"");
        assertEquals(1200, message("onShareSuccess").getInt("state_code"));
        send = Game.outsideIntents().get(Game.outsideIntents().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.obvanix.PDUnitySDK.PlatformShareProvider", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals("image/*", send.getType());

        // A share without its platform fails.
        Game.step("doShare \"{\\\"Text\\\":\\\"hi\\\"}\"");
        assertEquals(1201, message("onShareFailed").getInt("state_code"));
    }

    /**
     * Splits a time into the yyyyMMdd date, two-digit hour and two-digit minute strings that
     * doAddLocalPush takes, in the default time zone; a time of 9:05 gives 09 and 05.
     */
    private static String[] dateHourMin(long at) {
        java.util.Date d = new java.util.Date(at);
        return new String[]{new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(d),
                new SimpleDateFormat("HH", Locale.ROOT).format(d), new SimpleDateFormat("mm", Locale.ROOT).format(d)};
    }

    @Test
    public void localNotificationIsPostedAtItsTimeAndClearedOnRequest() throws Exception {
        start("push_flag", "1");
        // One due within the minute, one two hours on, one already past (not kept).
        String[] soon = dateHourMin(System.currentTimeMillis() + 60 * 1000L);
        String[] later = dateHourMin(System.currentTimeMillis() + 2 * 60 * 60 * 1000L);
        Game.step("doAddLocalPush \"Raid\" \"The raid starts\" \"" + soon[0] + "\" \"" + soon[1] + "\" \"" + soon[2] + "\"");
        Game.step("doAddLocalPush \"Siege\" \"The siege starts\" \"" + later[0] + "\" \"" + later[1] + "\" \"" + later[2] + "\"");
        Game.step("doAddLocalPush \"Old\" \"gone\" \"20000101\" \"10\" \"00\"");
        PDPushResolverHelper store = new PDPushResolverHelper(RuntimeEnvironment.getApplication());
        // Over the whole time range the store holds only the two future entries; the past one was
        // not kept.
        assertEquals(2, store.queryNeedPushNotify(0L, Long.MAX_VALUE).size());

        // The push service (started at login, and by its wake alarm) checks its store at once.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is created and started directly, in place of login or its wake alarm.
        Robolectric.buildService(PDPushService.class).create().startCommand(0, 1);
        // Polls every 50 ms for up to three seconds, since the notification may be posted after
        // startCommand returns.
        long end = System.currentTimeMillis() + 3000;
        while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Only Raid, due within the minute, is posted, and Siege stays in the store as the single
        // entry left.
        assertEquals(1, posted.size());
        assertEquals("Raid", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1, store.queryNeedPushNotify(0L, Long.MAX_VALUE).size());

        Game.step("clearLocalNotifications");
        // Clearing removes every stored entry, not just the posted one.
        assertTrue(store.queryNeedPushNotify(0L, Long.MAX_VALUE).isEmpty());
    }

    @Test
    public void deepLinkReachesTheGameOnceItHasStarted() throws Exception {
        start();
        // An in-app event link: type pdInAppEvent with id 7.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pdgame://open/event?type=pdInAppEvent&id=7"));
        // Android hands a link to the running activity through onNewIntent.
        java.lang.reflect.Method onNewIntent = com.obvanix.PDUnitySDK.MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(Game.mainActivity(), link);
        // A link of another kind before the start leaves the waiting event as it is.
        onNewIntent.invoke(Game.mainActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse("pdgame://open/page?type=page&id=9")));
        Game.settle();
        // Before GameStart nothing reaches the game; the event waits.
        assertTrue(Game.newMessages().isEmpty());
        Game.step("GameStart " + ROLE);
        // GameStart delivers the waiting link with 3800 and its query, which includes id=7.
        assertEquals(3800, message("onGetDeepLinkParams").getInt("state_code"));
        assertTrue(message("onGetDeepLinkParams").toString(), message("onGetDeepLinkParams").toString().contains("id=7"));
        // A later link with no query is no in-app event.
        onNewIntent.invoke(Game.mainActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse("pdgame://home")));
        Game.settle();
        assertTrue(Game.newMessages().isEmpty());

        // The device id the code computes reaches the game.
        Object id = Game.callGame("GetDeviceID", Collections.<String>emptyList());
        assertFalse("empty device id", String.valueOf(id).isEmpty());
    }

    @Test
    public void aPageShownOverTheGameClosesBackToIt() throws Exception {
        // The setting shows the page inside MainActivity's own views, which is why the close
        // button is looked up on MainActivity.
        start("webview_ingame_flag", "1");
        Game.step("GameStart " + ROLE);
        Game.step("callWebView \"title\" 2 1 \"agreement\" \"c1\"");
        Context app = RuntimeEnvironment.getApplication();
        // The close button's id is resolved by name from the app's resources.
        int close = app.getResources().getIdentifier("pd_payment_iv_close", "id", app.getPackageName());
        assertTrue(Game.mainActivity().findViewById(close) != null);
        Game.step("tap pd_payment_iv_close");
        assertEquals(1602, message("oncallWebViewCancel").getInt("state_code"));
        // After the tap, the page's views have been removed from MainActivity.
        assertTrue(Game.mainActivity().findViewById(close) == null);
    }

    /**
     * Builds a doShare line with text, title and a link; only the platform and share type vary, so
     * share(4, 3) is platform 4 with type 3.
     */
    private static String share(int platform, int type) {
        return String.format("doShare \"{\\\"sharePlatform\\\":%d,\\\"shareType\\\":%d,\\\"Text\\\":\\\"hi\\\",\\\"Title\\\":\\\"t\\\","
                + "\\\"Url\\\":\\\"https://example.com/x\\\",\\\"ImagePath\\\":\\\"\\\"}\"", platform, type);
    }

    @Test
    public void channelSharesGiveTheResultsTheirAppsAllow() throws Exception {
        // Sharing is on, but the system share intent setting is off.
        start("share_flag", "1", "shareIntent_flag", "0");
        // Facebook shares a link through its share dialog (its web dialog, with no Facebook app here);
        // a text-only share it refuses.
        Game.step(share(4, 3));
        assertEquals("FacebookActivity", Game.topActivity().getClass().getSimpleName());
        assertTrue(Game.stepMessages().isEmpty());
        Game.step("back");
        Game.step(share(4, 1));
        assertEquals(1201, message("onShareFailed").getInt("state_code"));
        // Twitter and Kakao go through the share sheet; Instagram is not installed here.
        Game.step(share(7, 1));
        assertEquals(1200, message("onShareSuccess").getInt("state_code"));
        Game.step(share(9, 1));
        assertEquals(1200, message("onShareSuccess").getInt("state_code"));
        Game.step(share(8, 1));
        assertEquals(1201, message("onShareFailed").getInt("state_code"));
        // The two share-sheet shares, platforms 7 and 9, match the two outside intents.
        assertEquals(2, Game.outsideIntents().size());
    }

    @Test
    public void hotUpdateCallsReachTheResourcePlugin() throws Exception {
        // Only the lebian plugin is listed.
        start("platform_third_plugin_list", "lebian");
        // A file the package holds is at hand at once: its size; one it lacks cannot be fetched here.
        int size = (int) new java.io.File("src/main/assets/updateHtml/index.html").length();
        assertEquals(size, Game.callGame("singleFileDownload", Collections.singletonList("\"updateHtml/index.html\"")));
        // A file the package lacks gives -1, and the total size comes back as the long 0.
        assertEquals(-1, Game.callGame("singleFileDownload", Collections.singletonList("\"res/missing.bin\"")));
        assertEquals(0L, Game.callGame("getTotalSize", Collections.singletonList("true")));
    }

    /**
     * Builds a first-screen notice whose page is on the server. Its date range encloses its
     * nowDateTime, and the id also serves as orderId.
     */
    private JSONObject announcement(String id) throws Exception {
        return new JSONObject().put("firstScreen", true).put("id", id).put("title", "Event " + id)
                .put("url", server.baseUrl() + "/web/event" + id + ".html").put("showType", "1").put("orderId", id)
                .put("startDate", "2020-01-01").put("endDate", "2099-01-01").put("startTime", "00:00:00").put("endTime", "23:59:59")
                .put("nowDateTime", "2026-01-01 12:00:00").put("messageType", "1").put("context", "").put("desc", "").put("controlType", "3");
    }

    @Test
    public void splashFirstScreenAnnouncementsAndEuConsent() throws Exception {
        // The notices go into the store before start, so they are there from launch on.
        server = Game.startServer();
        synchronized (server.store()) {
            // They are added as 2 then 1, so the shown order 1, 2 comes from sorting by id and not
            // from insertion.
            server.store().notices.add(announcement("2"));
            server.store().notices.add(announcement("1"));
        }
        // A German default locale makes the later login ask for EU consent; the finally block puts
        // US back.
        Locale.setDefault(Locale.GERMANY);
        try {
            start("splash_screen_flag", "1", "first_screen_flag", "1");
            // The splash played over the game and closed.
            assertTrue(Game.startedActivities().toString(), Game.startedActivities().contains("SplashActivity"));
            assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());

            Game.step("doFirstScreen");
            assertEquals("FirstScreenActivity", Game.topActivity().getClass().getSimpleName());
            // The first screen loads the lowest id first.
            assertEquals(server.baseUrl() + "/web/event1.html", shadowOf(webView()).getLastLoadedUrl());
            // Closing shows the next announcement (sorted by id), then the game.
            Game.step("tap mgp_first_screen_imagebutton");
            assertEquals(server.baseUrl() + "/web/event2.html", shadowOf(webView()).getLastLoadedUrl());
            Game.step("tap mgp_first_screen_imagebutton");
            assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());
            // One announcement stays until it is closed.
            synchronized (server.store()) {
                // Removing index 0 drops announcement 2, the first one added, so only 1 remains.
                server.store().notices.remove(0);
            }
            Game.step("doFirstScreen");
            assertEquals(server.baseUrl() + "/web/event1.html", shadowOf(webView()).getLastLoadedUrl());
            Game.step("tap mgp_first_screen_imagebutton");
            assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());

            // In an EU country login first asks for consent; agreeing lets login go on, once.
            Game.step("LoginWithType \"login_guest\" \"\"");
            // The login opens the consent page, whose URL carries action=EUGDPR.
            assertEquals("PlatformBaseWebActivity", Game.topActivity().getClass().getSimpleName());
            assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("action=EUGDPR&"));
            int before = server.handledCount();
            Game.step("js pdActv commit");
            assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());
            // Agreeing sends at least one request to the server, seen as a rise in handledCount.
            assertTrue(server.handledCount() > before);
            // The list is cleared so the check below covers only the second login, which must not
            // ask again.
            Game.startedActivities().clear();
            Game.step("LoginWithType \"login_guest\" \"\"");
            assertFalse(Game.startedActivities().contains("PlatformBaseWebActivity"));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    /**
     * The same breadth-first search as elsewhere, but it fails instead of returning null when
     * there is no WebView.
     */
    private static android.webkit.WebView webView() {
        List<android.view.View> list = new ArrayList<android.view.View>();
        list.add(Game.topActivity().getWindow().getDecorView());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof android.webkit.WebView) {
                return (android.webkit.WebView) list.get(i);
            }
            if (list.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) list.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    list.add(g.getChildAt(j));
                }
            }
        }
        throw new AssertionError("no WebView on " + Game.topActivity());
    }

    @Test
    public void cameraPictureReachesTheGame() throws Exception {
        start();
        Game.step("doGetImagePath 1 1");
        Intent camera = Game.outsideIntents().get(Game.outsideIntents().size() - 1);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri comes from the app's share provider, and its last segment names the file
        // in the app's external Pictures dir.
        Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.obvanix.PDUnitySDK.PlatformShareProvider", out.getAuthority());
        // The camera app writes the picture where it was asked to, then returns.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(
                android.os.Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        // Two bytes are written at that path, and the result carries no data, so the success can
        // only come from the file at the requested path.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8});
        shadowOf(Game.mainActivity()).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Game.settle();
        List<String> got = Game.newMessages();
        // Exactly one message must arrive: a 1400 success that names the file.
        assertTrue(got.toString(), got.size() == 1 && got.get(0).startsWith("PDSDKMain.onGetImagePathSuccess {\"state_code\":1400")
                && got.get(0).contains(photo.getName()));

        // The player backs out of the camera: no picture.
        Game.step("doGetImagePath 1 1");
        camera = Game.outsideIntents().get(Game.outsideIntents().size() - 1);
        shadowOf(Game.mainActivity()).receiveResult(camera, android.app.Activity.RESULT_CANCELED, null);
        Game.settle();
        got = Game.newMessages();
        // A cancelled camera gives a single 1401 failure.
        assertTrue(got.toString(), got.size() == 1 && got.get(0).startsWith("PDSDKMain.onGetImagePathFailed {\"state_code\":1401"));
    }

    @Test
    public void storeReviewAndFanPageOpenOutsideTheApp() throws Exception {
        // The fan-page flag is on, with both an app Uri and a web URL configured.
        start("facebook_fanpage_flag", "1", "facebook_fanpage_android_uri", "fb://page/100",
                "facebook_fanpage_http_url", "https://www.facebook.com/100");
        Game.step("doOpenRequestReview");
        Intent review = Game.outsideIntents().get(Game.outsideIntents().size() - 1);
        // The review intent's data names the app's package.
        assertTrue(review.getDataString(), review.getDataString().contains("com.obvanix.PDUnitySDK"));
        // No Facebook app takes the page link: the web page opens.
        Game.step("doOpenFBFanPage");
        // The web URL is the one sent, since no app handles the fb link.
        assertEquals("https://www.facebook.com/100", Game.outsideIntents().get(Game.outsideIntents().size() - 1).getDataString());
    }

    @Test
    public void userCentreOpensItsSignedPage() throws Exception {
        start();
        Game.step("userCenter");
        assertEquals("PDFloatWebActivity", Game.topActivity().getClass().getSimpleName());
        String url = shadowOf(webView()).getLastLoadedUrl();
        // The user centre URL carries the usercenter action, the app key and a sign.
        assertTrue(url, url.startsWith(server.baseUrl() + "/html/dispatch/list.html?action=usercenter&appkey=1700000000001&") && url.contains("&sign="));
        Game.step("back");
        // Back closes the page and returns to MainActivity.
        assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());
    }
}
