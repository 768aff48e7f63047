// Stand-in for a Firebase Remote Config value (com.google.firebase:firebase-config, not served here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String mValue;

    FirebaseRemoteConfigValue(String value) {
        mValue = value;
    }

    public String asString() {
        return mValue;
    }
}
