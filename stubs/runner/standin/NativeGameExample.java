package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.platform.PDSDKManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A game written for Android itself (not Unity) starting the SDK through PDSDKManager: init, the
 * consent dialog, guest login, game start, goods, a payment, logout and exit. Run with
 * mvn -q test -Dtest=NativeGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NativeGameExample {

    /** The native game's activity: it starts the SDK and prints every result it hears. */
    public static class GameActivity extends Activity implements OnGameHandleCallback {

        static String lastResult;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PDSDKManager.getInstance().init(this, true, this);
        }

        @Override
        public void onCommonResult(String result) {
            lastResult = result;
            System.out.println("onCommonResult " + result);
        }

        @Override
        public void onPlatformConfig(PlatformConfigAble config) {
        }
    }

    @Test
    public void run() throws Exception {
        Game.startServer();
        System.out.println("> start GameActivity");
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Game.settle();
        System.out.println("> accept the consent dialog");
        int ok = activity.getResources().getIdentifier("pd_platform_sdk_union_policy_other_ok", "id", activity.getPackageName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(ok) : null;
            if (v != null) {
                v.performClick();
            }
        }
        Game.settle();
        PDSDKManager sdk = PDSDKManager.getInstance();
        System.out.println("> loginWithType login_guest");
        sdk.loginWithType("login_guest", true);
        Game.settle();
        // The game's server checks the login's token and gives the player's uid (GameServerFamily).
        String uid = Game.server().store().byToken(new JSONObject(GameActivity.lastResult).getString("token")).userid;
        System.out.println("> gameStarted, player uid " + uid);
        // player_id is the role id, player_name the player's uid (see PDSDKManager.gameStarted).
        sdk.gameStarted("native-r1", uid, "5", "s1", "Server 1", "Native Hero", 0, "", 0, "", 0L);
        Game.settle();
        System.out.println("> getProductsList");
        sdk.getProductsList();
        Game.settle();
        System.out.println("> pay gem_60");
        sdk.pay("gem_60", "60 gems", 60, "60 gems", "com.obvanix.gem60", 0.99, "native-order-1");
        Game.settle();
        System.out.println("> logout");
        sdk.logout("");
        Game.settle();
        System.out.println("> exit");
        sdk.exit();
        Game.settle();
    }

    @After
    public void tearDown() {
        Game.stopServer();
    }
}
