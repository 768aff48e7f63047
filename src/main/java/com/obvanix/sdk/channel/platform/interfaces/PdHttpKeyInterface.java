/*
 * Gets the result, error and finish signals of NetworkPlatform.checkForHttpKey.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface PdHttpKeyInterface {

    public void onHandlerResult();

    public void onHandlerError();

    public void onHandlerFinish();
}
