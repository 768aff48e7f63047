package com.obvanix.account;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Game;
import standin.Store;

import static com.obvanix.account.AccountMoreJobsTest.message;
import static com.obvanix.account.AccountMoreJobsTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reset guest (reSetGuest), which only area jp implements. The SDK keeps its area once a process,
 * so this job has a class (and a process) of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountJpResetGuestTest {

    @After
    public void stop() {
        Game.stopServer();
    }

    @Test
    public void resetGuestMakesNewGuestThenEndsTheProcess() throws Exception {
        Store store = Game.startServer().store();
        AccountMoreJobsTest.launch("PD_DOMAIN_AREA", "jp");
        JSONObject first = message(play("LoginWithType \"login_guest\" \"\""), "onLoginSuccess");
        // The jp screen makes a new guest of the device, stores it, and ends the process
        // (System.exit(0), no message to the game); here the exit is stopped and seen.
        SecurityManager host = System.getSecurityManager();
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            play("reSetGuest");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(host);
        }
        assertEquals(0, exit[0]);
        // The next start logs in the new guest from the stored account.
        PdAccBean stored = PDDBManager.getInstance().getmPddbMaster().getAccList(5).get(0);
        Store.Account fresh = store.byToken(stored.getmToken());
        assertEquals("guest", fresh.type);
        assertTrue(fresh != store.byToken(first.getString("token")));
        assertEquals(2, store.accountsById.size());
    }
}
