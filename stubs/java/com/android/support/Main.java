package com.android.support;

import android.content.Context;

/**
 * Stand-in for an add-on that MainActivity starts first thing in onCreate; it is not part of the SDK
 * and does nothing here.
 */
public class Main {

    public static void Start(Context context) {
    }
}
