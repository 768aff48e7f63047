// Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core, not served here): holds the
// active session for the process.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T mActiveSession;

    public synchronized T getActiveSession() {
        return mActiveSession;
    }

    public synchronized void setActiveSession(T session) {
        mActiveSession = session;
    }
}
