// Stand-in for the Play Games Services v2 sign-in screen (play-services-games-v2, not served here).
// The player types an account id into android:id/edit and taps android:id/button1 to sign in, or
// taps android:id/button2 / presses back to cancel.
package com.google.android.gms.games;

import standin.SignInScreen;

public class PlayGamesSignInActivity extends SignInScreen {

    private boolean mAnswered = false;

    @Override
    protected String title() {
        return "Sign in to Google Play Games";
    }

    @Override
    protected String accountName() {
        return "Play Games account id";
    }

    @Override
    protected String signInText() {
        return "Sign in";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mAnswered && isFinishing()) {
            mAnswered = true;
            GamesSignInClient.onSignInFinished(null);
        }
    }

    @Override
    protected void answer(String account) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        GamesSignInClient.onSignInFinished(account);
        finish();
    }
}
