package com.obvanix.sdk.payplugin.google.Impl.interfaces;

public interface GoogleInitCallback {

    void onSuccess();
}
