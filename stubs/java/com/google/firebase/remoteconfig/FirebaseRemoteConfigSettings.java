// Stand-in for Firebase Remote Config settings (com.google.firebase:firebase-config, not served
// here): the minimum fetch interval.
package com.google.firebase.remoteconfig;

/**
 * Only the minimum fetch interval is kept; Firebase's settings also carry a fetch timeout, which
 * this stub lacks.
 */
public class FirebaseRemoteConfigSettings {

    private final long mMinimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        mMinimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return mMinimumFetchIntervalInSeconds;
    }

    public static class Builder {

        private long mMinimumFetchIntervalInSeconds = 12 * 60 * 60;

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number.");
            }
            mMinimumFetchIntervalInSeconds = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(mMinimumFetchIntervalInSeconds);
        }
    }
}
