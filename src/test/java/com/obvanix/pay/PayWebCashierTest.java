/*
 * Checks the cashier page that shows when two pay plugins are configured. Each test calls start
 * with SETTINGS and then gameStart. Pay commands and the page's ZlPaymentWebCall bridge calls go
 * through run, and its returned text is searched for activities, page paths and state codes.
 */
package com.obvanix.pay;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import standin.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cashier jobs with two pay plugins (pd_payment_plugin_type set in PlatformProperty before the
 * start; the SDK reads its settings once a process, so every test here starts with the same ones).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayWebCashierTest extends PayGame {

    /**
     * Two plugins in the type list send DoPay to the cashier page instead of straight into one
     * plugin.
     */
    private static final String[] SETTINGS = {"pd_payment_plugin_type", "generalweb,google", "generalweb.isused", "1", "generalweb.reserve1", "1"};

    @Test
    public void moreThanOnePluginShowsTheCashierThatRunsThePickedOne() throws Exception {
        start(SETTINGS);
        gameStart();
        String cashier = run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"m-1\"");
        assertTrue(cashier, cashier.contains("PDUCPaymentActivity") && cashier.contains("/payview/"));
        // The last DoPay argument reaches the order request as callback_info.
        assertEquals("m-1", onlyOrder().request.getString("callback_info"));
        // Picking google on the page hands over to Play. The game hears 101 and never the 102 that
        // a close gives.
        String google = run("js ZlPaymentWebCall onSelectPayPlugin google");
        assertTrue(google, google.contains("\"state_code\":101") && google.contains("activity MainActivity"));
        assertFalse(google, google.contains("\"state_code\":102"));
    }

    @Test
    public void webCashierBridgeGivesSuccessFailOrClose() throws Exception {
        start(SETTINGS);
        gameStart();
        // Each pair is a bridge callback and the code the game must hear for it: fail 101, success
        // 100, close 102. The code also tags that round's callback info, as in w-101.
        String[][] answers = {{"onCallPaymentFail", "101"}, {"onCallPaymentSuccess", "100"}, {"onCallPaymentClose", "102"}};
        for (String[] answer : answers) {
            run("wait 1700", "DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"w-" + answer[1] + "\"");
            // Picking generalweb stays on the payview page in PDUCPaymentActivity, and nothing is
            // sent to the game yet.
            String page = run("js ZlPaymentWebCall onSelectPayPlugin generalweb");
            assertTrue(page, page.contains("PDUCPaymentActivity") && page.contains("/payview/") && !page.contains("state_code"));
            String result = run("js ZlPaymentWebCall " + answer[0]);
            assertTrue(result, result.contains("\"state_code\":" + answer[1]) && result.contains("activity MainActivity"));
        }
    }
}
