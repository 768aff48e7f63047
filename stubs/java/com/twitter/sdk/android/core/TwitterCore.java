// Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core, not served here): the core
// holding the session manager.
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore sInstance;

    /**
     * Sessions stay only in memory in this stub; Twitter Kit persists them across launches.
     */
    private final SessionManager<TwitterSession> mSessionManager = new SessionManager<TwitterSession>();
    private final TwitterAuthConfig mAuthConfig;

    private TwitterCore(TwitterAuthConfig authConfig) {
        mAuthConfig = authConfig;
    }

    public static synchronized TwitterCore getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterCore(Twitter.getConfig().twitterAuthConfig);
        }
        return sInstance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return mSessionManager;
    }

    public TwitterAuthConfig getAuthConfig() {
        return mAuthConfig;
    }
}
