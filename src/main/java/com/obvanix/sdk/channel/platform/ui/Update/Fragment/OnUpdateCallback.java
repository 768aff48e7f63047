/*
 * Callback reporting the success, finish or failure of an update.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

public interface OnUpdateCallback {

    void onSuccess();

    void onFinish();

    void onFailed();
}
