/*
 * Set up through init with a debug flag and config Bundle, after which each payment starts with
 * doPay; the host forwards the six Activity lifecycle callbacks and onActivityResult to the
 * plugin.
 */
package com.obvanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Contract of a payment plugin, loaded by name by PDManager.
 */
public interface PDPayPluginInterface {

    public void init(Context context, boolean isDebug, Bundle config);

    public void doPay(Context context, Bundle bundle);

    public void onStart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void onRestart(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
