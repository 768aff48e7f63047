/*
 * Adapts Volley's toolbox header parser to this package's types: the charset lookup gains a null
 * guard, and the parsed cache entry is copied into a local Cache.Entry.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox;

import com.obvanix.sdk.channel.platform.network.core.network.core.base.Cache;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.NetworkResponse;

import java.util.Map;

/**
 * Reads the charset and the cache headers of a response, as Volley's parser does.
 */
public class HttpHeaderParser {

    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        // Null headers return the default here instead of reaching Volley's parser.
        if (headers == null) {
            return defaultCharset;
        }
        return com.android.volley.toolbox.HttpHeaderParser.parseCharset(headers, defaultCharset);
    }

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        com.android.volley.Cache.Entry parsed = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
        // A null from Volley's parser, meaning there is no entry to cache, passes through as null.
        if (parsed == null) {
            return null;
        }
        // Fields are assigned one by one, so data and both header collections are shared
        // references to Volley's objects, not copies.
        Cache.Entry entry = new Cache.Entry();
        entry.data = parsed.data;
        entry.etag = parsed.etag;
        entry.serverDate = parsed.serverDate;
        entry.lastModified = parsed.lastModified;
        entry.ttl = parsed.ttl;
        entry.softTtl = parsed.softTtl;
        entry.responseHeaders = parsed.responseHeaders;
        entry.allResponseHeaders = parsed.allResponseHeaders;
        return entry;
    }
}
