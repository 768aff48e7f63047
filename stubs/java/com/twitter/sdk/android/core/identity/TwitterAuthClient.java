// Stand-in for Twitter Kit core's TwitterAuthClient (com.twitter.sdk.android:twitter-core, not
// served here). authorize starts the stand-in OAuthActivity for a result; the caller hands the
// result back through onActivityResult. A login makes the session with token
// "twitter:<screen name>:<random hex>" and a random secret the active session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.SecureRandom;

public class TwitterAuthClient {

    private final TwitterCore mTwitterCore;
    private Callback<TwitterSession> mPending;

    public TwitterAuthClient() {
        mTwitterCore = TwitterCore.getInstance();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        if (activity.isFinishing()) {
            callback.failure(new TwitterException("Cannot authorize, activity is finishing."));
            return;
        }
        synchronized (this) {
            if (mPending != null) {
                callback.failure(new TwitterException("Authorize already in progress"));
                return;
            }
            mPending = callback;
        }
        // Twitter Kit would first try single sign-on through an installed Twitter app and fall
        // back to a web OAuth page; this stub always opens its own screen.
        Intent intent = new Intent(activity, OAuthActivity.class);
        intent.putExtra(OAuthActivity.EXTRA_CONSUMER_KEY, mTwitterCore.getAuthConfig().getConsumerKey());
        activity.startActivityForResult(intent, TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) {
            return;
        }
        Callback<TwitterSession> callback;
        synchronized (this) {
            callback = mPending;
            mPending = null;
        }
        if (callback == null) {
            return;
        }
        String screenName = data == null ? null : data.getStringExtra(OAuthActivity.EXTRA_SCREEN_NAME);
        if (resultCode != Activity.RESULT_OK || screenName == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        // The token and secret are made on the device with no request to Twitter, so no Twitter
        // API will accept them.
        TwitterAuthToken token = new TwitterAuthToken("twitter:" + screenName + ":" + randomHex(), randomHex());
        TwitterSession session = new TwitterSession(token, screenName);
        mTwitterCore.getSessionManager().setActiveSession(session);
        callback.success(new Result<TwitterSession>(session));
    }

    public synchronized void cancelAuthorize() {
        mPending = null;
    }

    private static String randomHex() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
