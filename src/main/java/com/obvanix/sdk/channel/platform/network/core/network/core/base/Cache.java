package com.obvanix.sdk.channel.platform.network.core.network.core.base;

/**
 * Response cache. Entries keep Volley's fields, so an entry is handed to Volley's cache as is.
 */
public interface Cache extends com.android.volley.Cache {

    class Entry extends com.android.volley.Cache.Entry {
    }
}
