package com.obvanix.PDUnitySDK;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformSplashActivity;

/**
 * Splash shown over MainActivity when splash_screen_flag is "1". PlatformSplashActivity plays the
 * frames; ending the splash closes this activity and uncovers the game.
 */
public class SplashActivity extends PlatformSplashActivity {

    private boolean isEnded = false;

    @Override
    public void initSplash() {
        PlatformLog.d("splash initSplash");
    }

    @Override
    public void endSplash() {
        if (isEnded) {
            return;
        }
        isEnded = true;
        PlatformLog.d("splash endSplash");
        finish();
        // No transition back into the game, matching the one into the splash.
        overridePendingTransition(0, 0);
    }
}
