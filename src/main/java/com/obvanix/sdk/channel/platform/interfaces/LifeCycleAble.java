/*
 * Receives Activity lifecycle, activity-result, permission-result and focus callbacks named after
 * the Activity hooks. onBackPressed returns a boolean to the caller that forwards it, and the
 * permission and focus methods take no Activity, unlike the others.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;

public interface LifeCycleAble {

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onStart(Activity activity);

    public void onRestart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public boolean onBackPressed(Activity activity);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onWindowFocusChanged(boolean hasFocus);
}
