/*
 * Turns lifecycle events into foreground and background calls on one listener, which is fixed at
 * construction and never replaced.
 */
package com.obvanix.sdk.platform.impl.agelimit;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observes the process lifecycle: ON_START means the app came to the foreground, ON_STOP that it
 * went to the background.
 */
public class AppLifecycleObserver implements LifecycleEventObserver {

    private final OnAppVisibilityListener mListener;

    public AppLifecycleObserver(OnAppVisibilityListener listener) {
        mListener = listener;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // A null listener makes every event a no-op, so the observer may be registered without
        // one.
        if (mListener == null) {
            return;
        }
        // Only ON_START and ON_STOP reach the listener; ON_CREATE, ON_RESUME, ON_PAUSE, ON_DESTROY
        // and ON_ANY are dropped.
        if (event == Lifecycle.Event.ON_START) {
            mListener.onAppForeground();
        } else if (event == Lifecycle.Event.ON_STOP) {
            mListener.onAppBackground();
        }
    }

    public interface OnAppVisibilityListener {
        void onAppForeground();

        void onAppBackground();
    }
}
