/*
 * Marks the start and the end of a splash phase, with no arguments and no results.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface SplashAccessible {

    public void initSplash();

    public void endSplash();
}
