// Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served here): an access token.
package com.linecorp.linesdk;

public class LineAccessToken {

    private final String mTokenString;

    public LineAccessToken(String tokenString) {
        mTokenString = tokenString;
    }

    public String getTokenString() {
        return mTokenString;
    }
}
