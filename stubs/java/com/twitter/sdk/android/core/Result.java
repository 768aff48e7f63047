// Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core, not served here): a successful answer.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
