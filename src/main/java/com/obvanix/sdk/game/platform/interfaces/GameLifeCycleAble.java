/*
 * Activity lifecycle and result events passed on to a game-side component in the shape of the
 * Activity callbacks; some receive the activity and others only the event's own arguments.
 */
package com.obvanix.sdk.game.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface GameLifeCycleAble {

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * The only member that returns a value: a boolean answer to the back press.
     */
    public boolean onBackPressed(Activity activity);
    public void onConfigurationChanged(Configuration newConfig);
    public void onNewIntent(Intent intent);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public void onStart(Activity activity);
    public void onRestart(Activity activity);
    public void onResume(Activity activity);
    public void onPause(Activity activity);
    public void onStop(Activity activity);
    public void onDestroy(Activity activity);
    public void onSaveInstanceState(Bundle outState);
    public void onWindowFocusChanged(boolean hasFocus);
}
