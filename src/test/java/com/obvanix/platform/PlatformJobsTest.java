/*
 * Drives platform calls the way the game makes them. setUp starts the server, sets the area and a
 * single plugin, launches, accepts consent once and sends GameStart with ROLE, so every test
 * begins with a role in place. Tests send command lines through step, which keeps that step's raw
 * output in out, and read the game's messages with message. webViewOf and loadedUrl find the top
 * activity's WebView and its last URL, which the tests check for host, path and query parameters.
 */
package com.obvanix.platform;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obvanix.PDUnitySDK.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.ActivityFamily;
import standin.Game;
import standin.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Platform jobs run as the game runs them: MainActivity's Unity-facing methods, the player's acts on
 * the SDK's pages, and the stand-in server's answers; each test reads the UnitySendMessage lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformJobsTest {

    /**
     * RoleId r1 and ServerId s1 are matched later in page URLs and in the chat check.
     */
    private static final String ROLE = "{\"RoleId\":\"r1\",\"GameUid\":\"u1\",\"RoleLevel\":\"5\",\"ServerId\":\"s1\","
            + "\"ServerName\":\"S1\",\"GameName\":\"G\",\"Balance\":10,\"PartyName\":\"P\",\"VipLevel\":2,\"PushInfo\":\"\",\"RoleCreateTime\":1700000000}";

    /**
     * Set in setUp. Tests read its baseUrl, store and families, and fill the families with answers
     * before each call.
     */
    private StandinServer server;

    @Before
    public void setUp() throws Exception {
        server = Game.startServer();
        // Area "as": its activity, chat-monitor and stick-face hosts are plain http in debug mode.
        Game.setting("PD_DOMAIN_AREA", "as");
        Game.setting("platform_third_plugin_list", "googlelevelup");
        Game.launch();
        // The consent dialog shows until the player has agreed once in this process.
        if (Game.newMessages().isEmpty()) {
            step("tap pd_platform_sdk_union_policy_other_ok");
        }
        assertTrue(Game.allMessages().toString(), Game.allMessages().get(0).startsWith("PDSDKMain.onInitSuccess {\"state_code\":400"));
        // Each test starts after this GameStart, so the signed page URLs carry roleid r1.
        step("GameStart " + ROLE);
    }

    @After
    public void tearDown() {
        Game.stopServer();
    }

    /**
     * Raw output of the last step, used only in the failure text of message.
     */
    private List<String> out = new ArrayList<String>();

    private void step(String line) throws Exception {
        out = Game.step(line);
    }

    private List<String> messages() {
        return Game.stepMessages();
    }

    /**
     * Returns the JSON after the first space of the first matching message from this step. On a
     * miss it fails with both the messages and the raw output.
     */
    private JSONObject message(String method) throws Exception {
        for (String m : messages()) {
            if (m.startsWith("PDSDKMain." + method + " ")) {
                return new JSONObject(m.substring(m.indexOf(' ') + 1));
            }
        }
        throw new AssertionError("no " + method + " in " + messages() + " / " + out);
    }

    /**
     * Breadth-first search from the decor view, using the list as its queue. It returns the first
     * WebView found, or null when there is none.
     */
    private static WebView webViewOf(Activity a) {
        List<android.view.View> list = new ArrayList<android.view.View>();
        list.add(a.getWindow().getDecorView());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof WebView) {
                return (WebView) list.get(i);
            }
            if (list.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) list.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    list.add(g.getChildAt(j));
                }
            }
        }
        return null;
    }

    /**
     * Fails with the activity named when it has no WebView, rather than returning null.
     */
    private String loadedUrl() {
        WebView w = webViewOf(Game.topActivity());
        assertNotNull("no WebView on " + Game.topActivity(), w);
        return shadowOf(w).getLastLoadedUrl();
    }

    @Test
    public void callWebViewLoadsTheSignedPageAndItsBridgeAnswersTheGame() throws Exception {
        // The arguments are a title, two numbers, the action and the custom params; the action and
        // the custom params show up in the URL.
        step("callWebView \"title\" 0 0 \"agreement\" \"c1\"");
        String url = loadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/html/dispatch/list.html?action=agreement&"));
        // Each checked parameter has an & on both sides, so none of them may be the last one. The
        // sign parameter must be present too.
        assertTrue(url, url.contains("&roleid=r1&") && url.contains("&customparams=c1&") && url.contains("&sign="));
        // The page calls its pdActv bridge's commit; the game hears 1600, with the action echoed
        // in data.
        step("js pdActv commit");
        assertEquals(1600, message("oncallWebViewSuccess").getInt("state_code"));
        assertEquals("agreement", new JSONObject(message("oncallWebViewSuccess").getString("data")).getString("action"));

        // A second page is opened and cancelled: the game hears 1602 and the page closes back to
        // MainActivity.
        step("callWebView \"title\" 0 0 \"agreement\" \"c1\"");
        step("js pdActv cancel");
        assertEquals(1602, message("oncallWebViewCancel").getInt("state_code"));
        assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());
    }

    @Test
    public void surveyFaqCommunityAndPrivacyPagesGiveTheirResults() throws Exception {
        // The survey page loads the dispatch list, and its commit gives 1300.
        step("WebInvestigation");
        assertTrue(loadedUrl(), loadedUrl().startsWith(server.baseUrl() + "/web/html/dispatch/list.html?"));
        step("js pdActv commit");
        assertEquals(1300, message("onDoQuestionSuccess").getInt("state_code"));

        // The FAQ page sends no message; back closes it before the next page opens.
        step("callCustomerServiceWeb");
        assertTrue(loadedUrl(), loadedUrl().startsWith(server.baseUrl() + "/member/passport/profile.obvanix?action=faq&"));
        step("back");

        // initBBS stores the custom params that openBBS puts in the URL as customparams=b1.
        step("initBBS \"b1\"");
        step("openBBS 0 \"home\" \"{\\\"id\\\":5}\"");
        String bbs = loadedUrl();
        assertTrue(bbs, bbs.startsWith(server.baseUrl() + "/community/index.html?") && bbs.contains("customparams=b1"));
        // The path and the JSON params become the URL fragment: home with id 5 ends as
        // #/home?id=5.
        assertTrue(bbs, bbs.endsWith("#/home?id=5"));
        // The page's pd bridge closes it, and the game hears 2601 as a cancel.
        step("js pd onBBSClose");
        assertEquals(2601, message("onOpenBBSCancel").getInt("state_code"));

        step("showPrivacyProtocol");
        // The privacy call answers within the same step with 2500; no page action is needed.
        assertEquals(2500, message("onAgreePrivacyProtocolSuccess").getInt("state_code"));
    }

    @Test
    public void bbsBridgeRefusesAPageFromAnotherHost() throws Exception {
        step("openBBS 0 \"home\" \"{}\"");
        WebView w = webViewOf(Game.topActivity());
        // The page navigated away to a host that is not the community's: its script may not close the page.
        shadowOf(w).getWebViewClient().onPageStarted(w, "http://evil.test/x.html", null);
        Object bridge = shadowOf(w).getJavascriptInterface("pd");
        // The bridge method is called by reflection, as the page's script would call it.
        bridge.getClass().getMethod("onBBSClose").invoke(bridge);
        Game.settle();
        // No message may reach the game, and BBSWebActivity must stay on top.
        assertTrue(Game.newMessages().isEmpty());
        assertEquals("BBSWebActivity", Game.topActivity().getClass().getSimpleName());
    }

    @Test
    public void noticeChatAndQqGroupUseTheServersAnswers() throws Exception {
        // The store is locked while the notice is added, since the server thread may read it at
        // the same time.
        synchronized (server.store()) {
            server.store().notices.add(new JSONObject().put("node", "n1").put("title", "Update"));
        }
        step("noticeCenterState 0 \"n1\"");
        JSONObject notice = message("onNoticeCenterStateSuccess");
        assertEquals(2300, notice.getInt("state_code"));
        // The notice comes back under notice_id n1, and for the one notice added, red is 1.
        assertEquals("n1", notice.getString("notice_id"));
        assertEquals(1, new JSONObject(notice.getString("data")).getInt("red"));

        ActivityFamily activity = server.family(ActivityFamily.class);
        // Blocked words are keyed by app key; the same key is what getAppKey returns in the last
        // test.
        activity.blockedWords.put("1700000000001", Collections.singletonList("darn"));
        // The game sends role id, server id, then the chat text.
        step("CheckChatText \"r1\" \"s1\" \"oh darn it\" \"c\"");
        // The text comes back Base64-encoded in data. The blocked word darn becomes four
        // asterisks, one per letter, and hit is 1.
        JSONObject chat = new JSONObject(message("onCheckChatTextSuccess").getString("data"));
        assertEquals(1, chat.getInt("hit"));
        assertEquals("oh **** it", new String(android.util.Base64.decode(chat.getString("text"), 0), "UTF-8"));
        step("CheckChatText \"r1\" \"s1\" \"\" \"c\"");
        // An empty chat text fails with 3001.
        assertEquals(3001, message("onCheckChatTextFailed").getInt("state_code"));

        // Toasts are reset first, so the latest toast is the one from this join.
        ShadowToast.reset();
        step("joinQQGroup");
        // With no group key for this app key, the join only shows a toast.
        assertEquals("Could not join the group.", ShadowToast.getTextOfLatestToast());
        // Once a key is set, the join sends an intent whose URL ends with the key, URL-encoded as
        // k%3Dk123.
        activity.qqGroupKeys.put("1700000000001", "k123");
        step("joinQQGroup");
        List<Intent> sent = Game.outsideIntents();
        Intent qq = sent.get(sent.size() - 1);
        assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?") && qq.getDataString().endsWith("k%3Dk123"));
    }

    @Test
    public void stickFaceShowsEachPictureOnce() throws Exception {
        // One picture for this app key: unique key face1, priority 1, page on the server.
        server.family(ActivityFamily.class).stickFaces.put("1700000000001", Arrays.asList(
                new JSONObject().put("uniq_key", "face1").put("url", server.baseUrl() + "/web/face1.html").put("priority", 1)));
        step("openStickFaceWebView");
        assertEquals("StickFaceWebActivity", Game.topActivity().getClass().getSimpleName());
        // appkey and roleid are appended to the picture's page URL as query parameters.
        assertTrue(loadedUrl(), loadedUrl().startsWith(server.baseUrl() + "/web/face1.html?appkey=1700000000001&") && loadedUrl().contains("&roleid=r1&"));
        // The picture's page opens a web page with its action: notice is the packaged notice page.
        step("js pd callWebView \"Notice\" 2 2 \"notice\" \"{}\" 0");
        assertTrue(loadedUrl(), loadedUrl().startsWith("file:///android_asset/zlweb/notice/index.html?"));
        // The two backs close the notice page and then the picture page.
        step("back");
        step("back");
        // face1 has already been shown, so a second open shows nothing and MainActivity stays on
        // top.
        step("openStickFaceWebView");
        assertEquals("MainActivity", Game.topActivity().getClass().getSimpleName());
    }

    @Test
    public void languagePermissionAchievementAndGetters() throws Exception {
        step("setSDKLangue \"ja\"");
        assertEquals(2000, message("onLangueChangeSuccess").getInt("state_code"));
        // callGame returns the method's value directly: the language just set.
        assertEquals("ja", Game.callGame("getSysLangue", Collections.<String>emptyList()));
        // Under the default test locale the device does not count as in the EU, and camera
        // permission has not been granted.
        assertEquals(false, Game.callGame("isEuCountry", Collections.<String>emptyList()));
        assertEquals(false, Game.callGame("checkPermission", Arrays.asList("\"camera\"", "\"0\"")));

        // Not signed in to Play Games: the stand-in answers SIGN_IN_REQUIRED and the game hears 3601.
        step("UnlockAchievement \"ach1\" 1 1");
        assertEquals(3601, message("onUnlockAchievementFailed").getInt("state_code"));

        MainActivity main = Game.mainActivity();
        // The channel id and app key come from the app's configuration, and Checkinited returns
        // the init result as text with 400.
        assertEquals("2010011001", main.getChannelID());
        assertEquals("1700000000001", main.getAppKey());
        assertTrue(main.Checkinited().contains("\"state_code\":400"));
    }
}
