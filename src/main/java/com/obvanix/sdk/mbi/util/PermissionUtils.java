/*
 * Singleton that checks and requests runtime permissions, with the two external storage
 * permissions as a ready-made set. initPermissionUtils must run before any check, because the
 * lacks methods use the application context it stores. Requests go through the weakly held
 * activity and are skipped with a log line once that activity is gone. The grant results come back
 * to the activity with the given request code.
 */
package com.obvanix.sdk.mbi.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.sdk.mbi.log.MBILog;

import java.lang.ref.WeakReference;

public class PermissionUtils {

    public static final int CMBI_PERMISSION_REQUEST_CODE = 1987101402;
    private static final PermissionUtils ourInstance = new PermissionUtils();
    /**
     * The external storage read and write permissions, to be passed together as one group.
     */
    public static final String[] CMBI_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private MBILog log = MBILog.getInstance();
    private Context mContext;
    /**
     * A weak reference, so the long-lived singleton does not keep a finished activity alive.
     */
    private WeakReference<Activity> mActivityRef;

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        return ourInstance;
    }

    private Activity getActivity() {
        // null before initPermissionUtils and after the activity has been collected.
        return mActivityRef == null ? null : mActivityRef.get();
    }

    /**
     * 判断用户是否已经通过了权限 如果没有 那么请求权限
     */
    public void checkAndrequestPermission(int requestCode, String... permissions) {
        // Every permission is checked with no early exit. If any one is missing, the whole array
        // is requested, including permissions already granted.
        boolean hasRequestPermissions = false;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                hasRequestPermissions = true;
            }
        }

        Activity activity = getActivity();
        if (null == activity) {
            log.d("requestPermission activity is null");
        } else {
            if (hasRequestPermissions) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

    }

    /**
     * init data
     *
     * @param activity
     */
    public void initPermissionUtils(Activity activity) {
        // Permission checks use the application context; the activity is weakly held for requests.
        mContext = activity.getApplicationContext();
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * 判断是否缺少权限
     *
     * @return
     */
    public boolean lacksPermission(String permission) {
        // Only PERMISSION_DENIED counts as lacking.
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    public boolean lacksPermissions(String... permissions) {
        boolean lacksPermissions = false;

        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                lacksPermissions = true;
                // Stops at the first missing permission, since one is enough for a true result.
                break;
            }
        }

        return lacksPermissions;
    }

    public void requestPermission(int requestCode, String... permissions) {

        Activity activity = getActivity();
        if (null == activity) {
            log.d("requestPermission activity is null");
        } else {
            // Requests without checking grants first, unlike checkAndrequestPermission.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }


}
