/*
 * Payment tests that each start a fresh server and launch the game through PayGame.start with a
 * guest login, mostly followed by gameStart. They drive the SDK with script lines through run and
 * check the callback text it returns against the orders kept in the server's Store. Some tests set
 * Store state directly, such as order states or game states, before a step to steer what the SDK
 * sees. Pays less than 1.6 s apart fail at once, so the tests put "wait 1700" between pays.
 */
package com.obvanix.pay;


import com.android.billingclient.api.Purchase;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.VerifyPurchase;
import com.obvanix.sdk.payplugin.google.Impl.network.PDNewGooglePayRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import standin.Game;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Payment jobs from the start, through MainActivity, against the stand-in server's billing part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayJobsTest extends PayGame {

    @Test
    public void productListThenGooglePayCreatesOrderAndIsUnpaid() throws Exception {
        start();
        gameStart();
        String list = run("GetProductsList");
        assertTrue(list, list.contains("onGetProductsListSuccess") && list.contains("com.obvanix.gem60"));
        String pay = run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"game-order-1\"");
        // The pay reaches the server and creates an order, but billing never completes here, so
        // either failure or cancel is accepted and success never is.
        assertTrue(pay, pay.contains("onPayFailed") || pay.contains("onPayCancel"));
        assertFalse(pay, pay.contains("onPaySuccess"));
        Store.Order order = onlyOrder();
        assertEquals(uid, order.userid);
        assertEquals("game-order-1", order.request.getString("callback_info"));
        assertEquals("created", order.state);
        // Logout clears the game's info until its next game start: a pay before it still gets its result.
        String again = run("wait 1700", "Logout \"\"", "LoginWithType \"login_guest\" \"\"",
                "DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"game-order-2\"");
        assertTrue(again, again.contains("onPayFailed") || again.contains("onPayCancel"));
    }

    @Test
    public void orderCreationErrorsReachTheGameAsFailures() throws Exception {
        start();
        // An empty GameUid in the game start makes the server refuse the first pay with its
        // no-player message.
        run(String.format(GAME_START, ""));
        // code 0: the server's message in a dialog, then the failure
        String noPlayer = run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"o-1\"");
        assertTrue(noPlayer, noPlayer.contains("no player: log in first") && noPlayer.contains("onPayFailed"));
        // The dialog is dismissed so that it does not stay on top of the later steps.
        Game.showingDialogs().get(0).dismiss();
        gameStart();
        // code 4: no dialog, the failure only
        String unknown = run("wait 1700", "DoPay \"gem_x\" 1 \"x\" \"com.obvanix.none\" 0.99 \"o-2\"");
        assertTrue(unknown, unknown.contains("onPayFailed") && !unknown.contains("not found"));
        // The unknown product left no order behind.
        assertTrue(store.orders.isEmpty());
        // throttle: a second pay within 1.6 s fails at once
        run("wait 1700", "DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"o-3\"");
        // No wait comes before this pay, so it falls inside o-3's throttle window; only o-3's
        // order exists.
        String throttled = run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"o-4\"");
        assertTrue(throttled, throttled.contains("onPayFailed"));
        assertEquals(1, store.orders.size());
        // code 7: the same game order again goes on with the existing order (type 999), still unpaid
        String again = run("wait 1700", "DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"o-3\"");
        // Reusing o-3 adds no second order.
        assertEquals(1, store.orders.size());
        assertFalse(again, again.contains("onPaySuccess"));
        assertTrue(again, again.contains("onPayFailed") || again.contains("onPayCancel"));
    }

    @Test
    public void payWithLimitOverTheMonthlyCapShowsTheLimitToast() throws Exception {
        start();
        gameStart();
        // With first argument 1, a 6000 price is refused with the limit toast before any order is
        // made; with 3 below, the same pay creates an order.
        String over = run("DoPayWithLimit 1 \"pack_jp_6000\" 1 \"Big pack\" \"com.obvanix.pack_jp_6000\" 6000 \"jp-1\" \"0\"");
        assertTrue(over, over.contains("toast: You have reached the payment limit.") && over.contains("onPayFailed"));
        assertTrue(store.orders.isEmpty());
        String adult = run("wait 1700", "DoPayWithLimit 3 \"pack_jp_6000\" 1 \"Big pack\" \"com.obvanix.pack_jp_6000\" 6000 \"jp-2\" \"0\"");
        assertEquals(1, store.orders.size());
        assertFalse(adult, adult.contains("onPaySuccess"));
    }

    @Test
    public void giftCardCreatesTheOrderThenIsUnpaid() throws Exception {
        start();
        gameStart();
        String gift = run("payGiftCard \"com.obvanix.gift.ooap\" \"gift-1\"");
        // The gift card pay creates an order but ends with state 2402, never 2401.
        assertTrue(gift, gift.contains("onPayGiftCardFailed {\"state_code\":2402"));
        assertFalse(gift, gift.contains("2401"));
        assertEquals("com.obvanix.gift.ooap", onlyOrder().request.getString("goods_register_id"));
    }

    @Test
    public void payHistoryListsTheServersOrders() throws Exception {
        start();
        gameStart();
        run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"h-1\"");
        String history = run("GetPayHistory 0 10");
        assertTrue(history, history.contains("onGetPayHistorySuccess") && history.contains(onlyOrder().orderId));
    }

    @Test
    public void stalonePurchaseRecordConsumeAndGameState() throws Exception {
        start();
        gameStart();
        // Made directly in the Store and marked paid, so GetPurchaseRecord reports it without any
        // billing flow.
        Store.Order paid = store.createOrder(uid, new JSONObject().put("goods_register_id", "com.obvanix.gem60").put("goods_name", "gem_60"));
        paid.state = "paid";
        String record = run("GetPurchaseRecord");
        assertTrue(record, record.contains("\"state_code\":3500") && record.contains(paid.orderId));
        assertTrue(run("ConsumePurchase \"com.obvanix.gem60\" 1").contains("\"state_code\":3700"));
        // A second consume of the same product gives 3701, so the consume goes through only once.
        assertTrue(run("ConsumePurchase \"com.obvanix.gem60\" 1").contains("\"state_code\":3701"));
        assertTrue(run("CheckGameState").contains("\"state_code\":3900"));
        // Game state 2 for this uid turns the check into 3901, and the state shows up escaped
        // inside a JSON string.
        store.gameStates.put(uid, 2);
        String blocked = run("CheckGameState");
        assertTrue(blocked, blocked.contains("\"state_code\":3901") && blocked.contains("\\\"state\\\":2"));
    }

    @Test
    public void refundedOrderShowsTheForcedRepaymentDialogOnGameStart() throws Exception {
        start();
        // The order is refunded before the game start, so the game start's own screen shows the
        // repayment text.
        Store.Order refunded = store.createOrder(uid, new JSONObject().put("goods_register_id", "com.obvanix.gem60")
                .put("goods_name", "gem_60").put("goods_price", 0.99));
        refunded.state = "refunded";
        String screen = run(String.format(GAME_START, uid));
        assertTrue(screen, screen.contains("1 refunded order(s) must be paid again before playing."));
    }

    @Test
    public void receiptWithoutPlaySignatureFailsVerification() throws Exception {
        start();
        gameStart();
        run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"v-1\"");
        Store.Order order = onlyOrder();
        // The signature given here does not verify against Play, so the receipt check fails on the
        // signature.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"com.obvanix.gem60\",\"purchaseToken\":\"t\",\"purchaseState\":0}", "c2lnbg==");
        final String[] result = new String[1];
        PDNewGooglePayRequest.ReceiptVerifyToBilling(purchase, Game.mainActivity(), order.orderId, new VerifyPurchase() {
            @Override
            public void onverifySuccess(Purchase p) {
                result[0] = "verified";
            }

            @Override
            public void onverifyFailed(Purchase p, String reason) {
                result[0] = reason;
            }
        });
        Game.settle();
        // The failure reaches onverifyFailed with the code and content reason, and the server
        // order stays in state created.
        assertEquals("code:16|content:signature not verified", result[0]);
        assertEquals("created", order.state);
    }

}
