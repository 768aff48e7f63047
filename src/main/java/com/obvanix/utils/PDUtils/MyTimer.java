package com.obvanix.utils.PDUtils;

/**
 * Time after which a "request in flight" guard of the account screens opens again.
 */
public class MyTimer {
    private static final long TIMER = 2000;

    public static long getTimer() {
        return TIMER;
    }
}
