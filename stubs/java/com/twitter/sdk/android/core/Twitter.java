// Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core, not served here): initialisation.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig sConfig;

    public static synchronized void initialize(TwitterConfig config) {
        sConfig = config;
    }

    static synchronized TwitterConfig getConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return sConfig;
    }
}
