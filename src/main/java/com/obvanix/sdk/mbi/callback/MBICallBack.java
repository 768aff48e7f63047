/*
 * Callback with a single completion signal that carries no result.
 */
package com.obvanix.sdk.mbi.callback;

public interface MBICallBack {

    void onFinished();
}
