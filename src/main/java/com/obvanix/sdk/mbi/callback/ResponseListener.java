/*
 * Callback that receives a response object and an exception together in one call.
 */
package com.obvanix.sdk.mbi.callback;

public interface ResponseListener {

    void onResponse(Object response, Exception exception);
}
