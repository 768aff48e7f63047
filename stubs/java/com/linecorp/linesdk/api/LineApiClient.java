// Stand-in for the LINE SDK API client (com.linecorp.linesdk:linesdk, not served here). Access
// tokens issued by the stand-in login are kept per channel id for the process.
package com.linecorp.linesdk.api;

import java.util.HashMap;
import java.util.Map;

public class LineApiClient {

    private static final Map<String, String> sTokens = new HashMap<String, String>();

    private final String mChannelId;

    LineApiClient(String channelId) {
        mChannelId = channelId;
    }

    public static void storeAccessToken(String channelId, String token) {
        synchronized (sTokens) {
            sTokens.put(channelId, token);
        }
    }

    /** Revokes the channel's access token; false when there was none. */
    public boolean logout() {
        synchronized (sTokens) {
            return sTokens.remove(mChannelId) != null;
        }
    }
}
