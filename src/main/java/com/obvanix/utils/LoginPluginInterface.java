/*
 * Declares what a third-party login plugin supplies: setup through init with a debug flag and
 * config Bundle, a login hosted by a DialogFragment that answers through ThirdLoginCallback,
 * logout, result forwarding for both fragments and activities, and the six Activity lifecycle
 * hooks.
 */
package com.obvanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Contract of a third-party login plugin, loaded by name by ThirdManager.
 */
public interface LoginPluginInterface {

    public void init(Context context, boolean isDebug, Bundle config);

    public void initThirdOnFragment(DialogFragment fragment);

    /**
     * The outcome comes back through callback, not through a return value.
     */
    public void doLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback);

    public void doLogout(Activity activity);

    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onStart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void onRestart(Activity activity);
}
