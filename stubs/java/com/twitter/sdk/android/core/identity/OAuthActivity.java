// Stand-in for Twitter Kit core's authorization screen (com.twitter.sdk.android:twitter-core, not
// served here). The player types a Twitter screen name into android:id/edit and taps
// android:id/button1 to authorize, or taps android:id/button2 / presses back to cancel.
package com.twitter.sdk.android.core.identity;

import android.content.Intent;

import standin.SignInScreen;

public class OAuthActivity extends SignInScreen {

    static final String EXTRA_CONSUMER_KEY = "twitter.consumerKey";
    static final String EXTRA_SCREEN_NAME = "twitter.screenName";

    @Override
    protected String title() {
        return "Authorize app " + getIntent().getStringExtra(EXTRA_CONSUMER_KEY) + " to use your Twitter account";
    }

    @Override
    protected String accountName() {
        return "Twitter screen name";
    }

    @Override
    protected String signInText() {
        return "Authorize app";
    }

    @Override
    protected void answer(String screenName) {
        if (screenName == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_SCREEN_NAME, screenName);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
