/*
 * Drives the SDK's platform network layer end to end against a local server started by Game, after
 * a full launch and init. The @Before hook adds a catch-all Family that records every request into
 * the shared calls list and answers any path ending in failPath with HTTP 500, letting all other
 * requests fall through to the server's usual handlers. Each test sends requests through
 * NetworkPlatform with a Recorder callback and pumps Game.settle() until the replies are
 * delivered. It then checks the callback order through Recorder and the recorded requests through
 * call().
 */
package com.obvanix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.SignUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.Call;
import standin.Family;
import standin.Game;
import standin.StandinServer;

/**
 * The platform request core after a real init: NetworkPlatform's requests reach the gateway signed,
 * pdxv bodies go both ways, and errors come back through ResultListener and ErrorParsableImpl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NetworkLayerTest {

    private StandinServer server;
    /**
     * Filled on the server's side and read on the test's side, so every access synchronizes on the
     * list itself.
     */
    private final List<Call> calls = new ArrayList<Call>();
    /**
     * Null means no request fails; a test sets it before a request so that the handler answers 500
     * for any path ending with it.
     */
    private String failPath;

    @Before
    public void startGame() throws Exception {
        server = Game.startServer();
        // The prefix "/" matches every path; handle returning false passes the request on to the
        // server's own families, so recording does not change what the SDK gets back.
        server.addFamily(new Family() {
            @Override
            public String[] prefixes() {
                return new String[]{"/"};
            }

            @Override
            public boolean handle(Call call, String rest) throws IOException {
                synchronized (calls) {
                    calls.add(call);
                }
                if (failPath != null && call.path.endsWith(failPath)) {
                    call.reply(500, "text/plain", "down for maintenance");
                    return true;
                }
                return false;
            }
        });
        Game.launch();
        // the consent is asked once a process (the SDK keeps the answer)
        if (!Game.showingDialogs().isEmpty()) {
            Game.step("tap pd_platform_sdk_union_policy_other_ok");
        }
        // Init must have succeeded before any NetworkPlatform call; the dump of all messages
        // becomes the failure text.
        assertTrue(Game.allMessages().toString(), Game.allMessages().toString().contains("onInitSuccess"));
        // Clearing drops the requests made during launch and init, so call() only finds the ones
        // this test makes.
        synchronized (calls) {
            calls.clear();
        }
    }

    @After
    public void tearDown() {
        Game.stopServer();
    }

    @Test
    public void signedRequestsCarryPdxvBothWays() throws Exception {
        // The goods are replaced by exactly one item, which the size check below relies on.
        server.store().goods.clear();
        server.store().goods.add(new JSONObject("{\"goods_name\":\"60 gems\",\"goods_number\":\"60\",\"goods_id\":\"gem_60\","
                + "\"goods_register_id\":\"com.game.gem60\",\"goods_price\":0.99,\"goods_describe\":\"a pile\","
                + "\"goods_icon\":\"\",\"type\":0,\"goods_dis_currency\":\"USD\",\"goods_dis_price\":\"0.99\"}"));
        Recorder<GoodsList> goods = new Recorder<GoodsList>();
        NetworkPlatform.getInstance().requestProductList(goods);
        Recorder<String> version = new Recorder<String>();
        NetworkPlatform.getInstance().requestNewClientVersion("1.0.0", version);
        // Both requests are in flight together; settle lets their replies and callbacks run before
        // anything is checked.
        Game.settle();

        // the reply was pdxv on the wire and reaches the caller parsed (ResultParserImpl)
        assertNull(goods.error);
        assertEquals(1, goods.result.getData().size());
        assertEquals("com.game.gem60", goods.result.getData().get(0).getGoodsRegisterId());
        assertEquals(0.99, goods.result.getData().get(0).getGoodsPrice(), 0.0001);
        goods.assertFinishedWith(NetworkAction.PRODUCT_LIST);

        Call list = call("/goods/goodslist.json");
        assertEquals("GET", list.method);
        assertEquals("1700000000001", list.header("app_key"));
        assertEquals("1", list.header("pdxv"));
        // A GET has no body, so the expected gateway sign is computed over an empty string.
        assertEquals(SignUtils.createGatewaySign("1700000000001", ""), list.header("sign"));

        // a posted body is pdxv on the wire, signed over what was sent
        Call post = call("/version/getNewVersion.json");
        assertEquals("POST", post.method);
        // The posted body is hex only, not JSON text; DesUtil turns it back into the JSON the
        // caller passed.
        assertTrue(post.body.matches("[0-9A-Fa-f]+"));
        assertEquals("1.0.0", new JSONObject(DesUtil.getPdxvReceiveString(post.body)).getString("app_version"));
        assertEquals(SignUtils.createGatewaySign("1700000000001", post.body), post.header("sign"));
        // Unlike the goods list, the version callback receives the reply as the raw pdxv string,
        // so it is decoded here before update_level is read.
        assertEquals(0, new JSONObject(DesUtil.getPdxvReceiveString(version.result)).getInt("update_level"));
        version.assertFinishedWith(NetworkAction.GET_NEW_VERSION);
    }

    @Test
    public void errorsMapThroughErrorParsableAndStillFinish() throws Exception {
        failPath = "/goods/goodslist.json";
        Recorder<GoodsList> serverDown = new Recorder<GoodsList>();
        NetworkPlatform.getInstance().requestProductList(serverDown);
        Game.settle();
        assertNull(serverDown.result);
        // A 500 reply maps to error code -10002 and keeps the HTTP status as the response code.
        assertEquals(-10002, serverDown.error.getErrorCode());
        assertEquals(500, serverDown.error.getResponseCode());
        assertEquals("服务器错误", serverDown.error.getErrorMessage());
        assertEquals("ERROR_SERVER", serverDown.error.getErrorLog());
        serverDown.assertFinishedWith(NetworkAction.PRODUCT_LIST);

        // With the server gone the connection itself fails, which the test expects as -10006 with
        // response code -1.
        Game.stopServer();
        Recorder<GoodsList> noServer = new Recorder<GoodsList>();
        NetworkPlatform.getInstance().requestProductList(noServer);
        // A failed connection is reported later, so this polls up to 50 times at 100 ms, about 5
        // s, until finish arrives.
        for (int i = 0; i < 50 && noServer.finished == null; i++) {
            Thread.sleep(100);
            Game.settle();
        }
        assertEquals(-10006, noServer.error.getErrorCode());
        assertEquals(-1, noServer.error.getResponseCode());
        assertEquals("连接异常，请检查网络连接", noServer.error.getErrorMessage());
        noServer.assertFinishedWith(NetworkAction.PRODUCT_LIST);
    }

    /**
     * Returns the first recorded request whose path ends with pathEnd; if there is none, it fails
     * the test and lists every recorded call.
     */
    private Call call(String pathEnd) {
        synchronized (calls) {
            for (Call c : calls) {
                if (c.path.endsWith(pathEnd)) {
                    return c;
                }
            }
        }
        throw new AssertionError("no request to " + pathEnd + " in " + calls);
    }

    /** What the callback was told, in order: one result or one error, then finish with the same status. */
    private static class Recorder<T> implements OnNetworkCallBack<T, String> {
        T result;
        HandleError error;
        HandleStatus resultStatus;
        HandleStatus finished;
        /**
         * Counted so that a second finish call shows up in assertFinishedWith.
         */
        int finishCount;

        @Override
        public void onHandlerResult(Object[] returnParams, HandleStatus status, T result) {
            // finished must still be null here, because a result arriving after finish breaks the
            // order this class checks.
            assertNull("finish came before the result", finished);
            this.result = result;
            resultStatus = status;
        }

        @Override
        public void onHandlerError(Object[] returnParams, HandleStatus status, String errorResult, HandleError error) {
            assertNull("finish came before the error", finished);
            this.error = error;
            resultStatus = status;
        }

        @Override
        public void onHandlerFinish(Object[] returnParams, HandleStatus status) {
            finished = status;
            finishCount++;
        }

        /**
         * Requires exactly one finish, with the same HandleStatus instance as the result or error,
         * whose particular is the expected NetworkAction.
         */
        void assertFinishedWith(Object particular) {
            assertEquals(1, finishCount);
            assertNotNull(resultStatus);
            assertSame(resultStatus, finished);
            assertEquals(particular, finished.particular);
        }
    }
}
