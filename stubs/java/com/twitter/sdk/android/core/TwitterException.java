// Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core, not served here): a failed call.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
