/*
 * Checks payment in area jp with the google_generalweb plugin. Each test calls start with SETTINGS
 * and then gameStart, drives pay commands through run, and reads the text each call returns
 * together with the order store.
 */
package com.obvanix.pay;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import standin.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area jp with the Google Play + web cashier plugin (google_generalweb): payments are limited by the
 * player's age group. The SDK reads its settings once a process, so every test here starts with the
 * same ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayJpAreaTest extends PayGame {

    /**
     * Setting names alternate with their values: the area, the plugin type and that plugin's used
     * flag.
     */
    private static final String[] SETTINGS = {"PD_DOMAIN_AREA", "jp", "pd_payment_plugin_type", "google_generalweb", "google_generalweb.isused", "1"};

    @Test
    public void ageGroupThePlayerPicksIsTheOrdersLimitType() throws Exception {
        start(SETTINGS);
        gameStart();
        // With no limit type given, DoPay shows the age-group dialog and makes no order until the
        // player picks.
        String ask = run("DoPay \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"jp-age\"");
        assertTrue(ask, ask.contains("16 - 19") && store.orders.isEmpty());
        // Picking list item 1 here leads to limitType 2 in the order request.
        shadowOf((AlertDialog) Game.showingDialogs().get(0)).clickOnItem(1);
        Game.settle();
        assertEquals(2, onlyOrder().request.getInt("limitType"));
        String pay = String.join("\n", Game.newMessages());
        assertTrue(pay, pay.contains("\"state_code\":101"));
    }

    @Test
    public void existingOrderGoesOnInTheWebCashier() throws Exception {
        start(SETTINGS);
        gameStart();
        // Limit type 3 is passed up front, so no dialog shows. This first call runs through Google
        // Play and ends on MainActivity with 101.
        String google = run("DoPayWithLimit 3 \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"jp-7\" \"0\"");
        assertTrue(google, google.contains("\"state_code\":101") && google.contains("activity MainActivity"));
        // The same call after the wait step opens the web cashier page with no state code, and the
        // store still holds one order.
        String web = run("wait 1700", "DoPayWithLimit 3 \"gem_60\" 60 \"60 gems\" \"com.obvanix.gem60\" 0.99 \"jp-7\" \"0\"");
        assertEquals(1, store.orders.size());
        assertTrue(web, web.contains("PDUCPaymentActivity") && web.contains("/payview/") && !web.contains("state_code"));
    }
}
