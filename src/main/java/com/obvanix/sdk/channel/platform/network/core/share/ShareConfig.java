/*
 * Opens one SharedPreferences file at construction, which only subclasses or this package may do,
 * and reads or commits long values in it.
 */
package com.obvanix.sdk.channel.platform.network.core.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one SharedPreferences file; commit* writes synchronously.
 */
public class ShareConfig {

    private final SharedPreferences sp;

    protected ShareConfig(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean commitLong(String key, long value) {
        // commit writes on the calling thread and returns false when the write fails.
        return sp.edit().putLong(key, value).commit();
    }
}
