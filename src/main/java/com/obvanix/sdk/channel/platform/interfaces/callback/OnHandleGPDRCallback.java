/*
 * Bare success and failure signals; neither one carries any data.
 */
package com.obvanix.sdk.channel.platform.interfaces.callback;

public interface OnHandleGPDRCallback {

    public void onSuccess();

    public void onFailed();
}
