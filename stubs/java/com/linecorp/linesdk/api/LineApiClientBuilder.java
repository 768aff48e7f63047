// Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served here): builds an API client
// for a channel.
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {

    private final String mChannelId;

    public LineApiClientBuilder(Context context, String channelId) {
        mChannelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient(mChannelId);
    }
}
