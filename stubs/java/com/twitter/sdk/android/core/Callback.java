// Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core, not served here): the
// answer of an asynchronous call.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
