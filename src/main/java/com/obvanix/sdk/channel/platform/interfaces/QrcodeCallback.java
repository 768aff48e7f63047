/*
 * Reports success, failure or cancel of a reader, each with a uuid string and an int user id.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface QrcodeCallback {

    public void onSuccess(String uuid, int userid);

    public void onFailed(String uuid, int userid);

    public void onCancel(String uuid, int userid);
}
