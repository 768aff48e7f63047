// Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served here): the user's profile.
package com.linecorp.linesdk;

public class LineProfile {

    private final String mUserId;
    private final String mDisplayName;

    public LineProfile(String userId, String displayName) {
        mUserId = userId;
        mDisplayName = displayName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
