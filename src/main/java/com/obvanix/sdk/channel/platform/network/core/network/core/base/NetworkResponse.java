/*
 * Wraps Volley's response so that this package's requests parse their own type, copying status,
 * body, not-modified flag, network time and headers.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base;

import com.android.volley.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Raw HTTP response: status, body bytes and headers, as Volley's network layer read them.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        // When Volley gave no header list, one is built from the header map, so each header name
        // appears at most once.
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs,
                response.allHeaders != null ? response.allHeaders : toHeaderList(response.headers));
    }

    /**
     * A null map yields an empty list, never null.
     */
    private static List<Header> toHeaderList(Map<String, String> headers) {
        List<Header> allHeaders = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                allHeaders.add(new Header(header.getKey(), header.getValue()));
            }
        }
        return allHeaders;
    }
}
