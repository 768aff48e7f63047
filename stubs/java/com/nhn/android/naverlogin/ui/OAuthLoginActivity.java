// Stand-in for the Naver login SDK's login screen (com.nhn.android.naverlogin, not served here).
// The player types a Naver id into android:id/edit and taps android:id/button1 to log in, or taps
// android:id/button2 / presses back to cancel.
package com.nhn.android.naverlogin.ui;

import com.nhn.android.naverlogin.OAuthLogin;

import standin.SignInScreen;

public class OAuthLoginActivity extends SignInScreen {

    public static final String EXTRA_CLIENT_NAME = "naverlogin.clientName";

    private boolean mAnswered = false;

    @Override
    protected String title() {
        return "NAVER login for " + getIntent().getStringExtra(EXTRA_CLIENT_NAME);
    }

    @Override
    protected String accountName() {
        return "NAVER id";
    }

    @Override
    protected String signInText() {
        return "Log in";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mAnswered && isFinishing()) {
            mAnswered = true;
            OAuthLogin.getInstance().onLoginFinished(this, null);
        }
    }

    @Override
    protected void answer(String naverId) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        OAuthLogin.getInstance().onLoginFinished(this, naverId);
        finish();
    }
}
