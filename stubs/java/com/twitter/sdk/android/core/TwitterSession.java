// Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core, not served here): a signed-in user.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken mAuthToken;
    private final String mUserName;

    public TwitterSession(TwitterAuthToken authToken, String userName) {
        mAuthToken = authToken;
        mUserName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return mAuthToken;
    }

    public String getUserName() {
        return mUserName;
    }
}
