/*
 * Runs one overlay-permission round trip. request() either answers at once or parks the listener
 * in a static field and launches this activity. onCreate then opens the settings screen, and
 * onActivityResult reads the permission, checking again after a delay if it is still missing.
 * finishWithResult takes and clears the parked listener before calling it, and a second request()
 * made before then replaces the parked listener.
 */
package com.obvanix.sdk.platform.impl.agelimit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Transparent activity that opens the system overlay-permission screen and reports the outcome to
 * a PermissionListener when the player comes back.
 */
public class PermissionRequestActivity extends Activity {

    /**
     * Ties the settings launch in onCreate to its result; results that arrive with any other code
     * are ignored.
     */
    private static final int REQUEST_CODE_OVERLAY = 19871015;
    private static PermissionListener mPermissionListener;

    /**
     * Answers at once when the permission is already held; otherwise starts this activity, which
     * answers after the settings screen returns.
     */
    public static void request(Context context, PermissionListener listener) {
        // Below API 23 the permission needs no runtime grant and Settings.canDrawOverlays does not
        // exist, so the short-circuit answers success without calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        mPermissionListener = listener;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        // An Activity context starts it in its own task; any other context, such as the
        // application, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance does not launch the settings screen again, which would stack a
        // second copy over the first.
        if (savedInstanceState != null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_OVERLAY);
        } catch (Exception e) {
            // If the settings intent cannot be started, the listener hears a failure at once
            // instead of never.
            PlatformLog.e(e);
            finishWithResult(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_OVERLAY) {
            return;
        }
        // resultCode is not consulted; the outcome is read from the permission itself.
        if (Settings.canDrawOverlays(this)) {
            finishWithResult(true);
        } else {
            // Android 8 can report the new state a moment late, so check once more before failing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(Settings.canDrawOverlays(PermissionRequestActivity.this));
                }
            }, 500);
        }
    }

    private void finishWithResult(boolean granted) {
        // Because the field is cleared before the call, a listener that calls request() again
        // keeps its new listener parked.
        PermissionListener listener = mPermissionListener;
        mPermissionListener = null;
        PlatformLog.d("PermissionRequestActivity overlay permission granted:" + granted);
        finish();
        if (listener != null) {
            if (granted) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
    }
}
