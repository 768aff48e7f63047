/*
 * Success gives data and a continue flag; failure gives a message and a code.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface SinglePlayerGameCallback {

    public void onSuccess(String data, boolean needContinue);

    public void onFailed(String msg, int code);
}
