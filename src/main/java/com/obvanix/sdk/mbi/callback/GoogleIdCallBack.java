/*
 * Callback that hands over one ID string through postGoogleID.
 */
package com.obvanix.sdk.mbi.callback;

public interface GoogleIdCallBack {

    void postGoogleID(String googleId);
}
