/*
 * Runs the Android runtime-permission flow for a host activity. Permission-type keys or permission
 * arrays are turned into manifest permissions, and the code checks what is missing. It explains
 * the need in a tips dialog and then asks the system. initPermissionUtils must run first, and the
 * host must forward onRequestPermissionsResult and onActivityResult here. Those handlers read
 * mPermissionInfo, mPermissionCallback and mSettingPermission, which are stored by the latest
 * request, so only one request can be tracked at a time. A denial leads to a retry warning dialog,
 * or to a settings dialog when the system will not ask again.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

import java.util.ArrayList;

/**
 * A single shared instance is used through getInstance, so every caller shares the stored
 * activity, callback and pending request.
 */
public class PermissionCheckUtils {
    /**
     * Distinct request codes. onRequestPermissionsResult ignores any code outside its own list, so
     * a new code must be added there too.
     */
    public static final int PLATFORM_STORAGE_PERMISSION_REQUEST_CODE = 1987101401;
    public static final int PLATFORM_RECORD_PERMISSION_REQUEST_CODE = 1987101402;
    public static final int PLATFORM_ALL_PERMISSION_REQUEST_CODE = 1987101403;
    public static final int PLATFORM_CAMERA_PERMISSION_REQUEST_CODE = 1987101404;
    public static final int PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE = 1987101405;

    // 游戏发起权限申请时使用的请求码
    public static final int PLATFORM_REQUESTPERMISSION_REQUEST_CODE = 1987101406;
    // 跳转应用设置页时使用的请求码
    public static final int PLATFORM_SETTTING_PERMISSION_CODE = 1987101407;
    /**
     * These two codes are also accepted by onRequestPermissionsResult, although the game-facing
     * path uses PLATFORM_REQUESTPERMISSION_REQUEST_CODE for every type.
     */
    public static final int PLATFORM_NOTIFICATION_PERMISSION_REQUEST_CODE = 1987101301;
    public static final int PLATFORM_BLUETOOTHCONNECT_PERMISSION_REQUEST_CODE = 1987101302;


    // 申请单个权限
    public static final String PLATFORM_STORAGE_PERMISSIONS[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Callers pick this array when Build.VERSION.SDK_INT is 33 or higher, and
     * WRITE_EXTERNAL_STORAGE below that.
     */
    public static final String PLATFORM_STORAGE_PERMISSIONS_TARGET33[] = {Manifest.permission.READ_MEDIA_IMAGES};

    public static final String PLATFORM_RECORD_PERMISSIONS[] = {Manifest.permission.RECORD_AUDIO};
    public static final String PLATFORM_CAMERA_PERMISSIONS[] = {Manifest.permission.CAMERA};


    //添加通知权限请求
    public static final String PLATFORM_NOTIFICATION_PERMISSIONS[] = {Manifest.permission.POST_NOTIFICATIONS};

    //添加蓝牙权限请求
    public static final String PLATFORM_BLUETHOOTHCONNECT_PERMISSIONS[] = {Manifest.permission.BLUETOOTH_CONNECT};

    // 申请所有权限
    public static final String PLATFORM_ALL_PERMISSIONS[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    // 登陆阶段申请权限
    public static final String PLATFORM_LOGIN_ALL_PERMISSIONS[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Chosen by the same API 33 test as the storage arrays, in the parse-failure branch of
     * checkAndrequestPermissionWithType.
     */
    public static final String PLATFORM_LOGIN_ALL_PERMISSIONS__TARGET33[] = {Manifest.permission.READ_MEDIA_IMAGES};

    //游戏侧可以调用用来检查的类型
    public static final String PD_STORAGE_PERMISSIONS = "storage";
    /**
     * Type keys are matched exactly and case-sensitively by the switch statements, so
     * "bluethoothconnect" must be sent with that spelling.
     */
    public static final String PD_RECORD_PERMISSIONS = "record";
    public static final String PD_CAMERA_PERMISSIONS = "camera";
    public static final String PD_NOTIFICATION_PERMISSIONS = "notification";
    public static final String PD_BLUETOOTHCONNECT_PERMISSIONS = "bluethoothconnect";


    public static final String PD_NOTIFICATION_SP_NAME = "pdsdk_notication_flag";
    public static final String PD_BLUETHOOTHCONNECT_SP_NAME = "pdsdk_bluethoothconnect_flag";
    // 其他代码引用类型，备用
    public static final String PD_CALENDAR_PERMISSIONS = "calendar";
    /**
     * Only checkAndrequestPermissionWithType maps these keys.
     * GamecheckAndrequestPermissionWithType treats them as unknown and reports failure.
     */
    public static final String PD_CONTACTS_PERMISSIONS = "contacts";
    public static final String PD_LOCATION_PERMISSIONS = "location";
    public static final String PD_PHONE_PERMISSIONS = "phone";
    public static final String PD_SENSORS_PERMISSIONS = "sensors";
    public static final String PD_SMS_PERMISSIONS = "sms";


    /**
     * Application context set by initPermissionUtils. It is used for every checkSelfPermission
     * call, including the one in GamecheckPermissionWithType.
     */
    private Context mContext;
    /**
     * Activity that owns the dialogs, the permission request and the settings launch. It is
     * replaced on each initPermissionUtils call.
     */
    private Activity mActivity;
    /**
     * The request currently in progress. showWarningDialog is given it from
     * onRequestPermissionsResult, so a retry repeats the same code and permissions.
     */
    private PermissionInfo mPermissionInfo;
    private ArrayList<PermissionInfo> mPermissionInfoList = new ArrayList<>();
    private boolean isStorage = false;
    private boolean isRecord = false;
    /**
     * Dialog fields are read inside their own button lambdas to dismiss the dialog, so each is
     * assigned before show().
     */
    private AlertDialog mTipsDialog;
    private AlertDialog mWarningDialog;
    private AlertDialog mSettingDialog;
    private String mTips;
    private String mWarning;
    private boolean isNeedShowWarning = true;
    private String mCallbacktype;
    private String[] mPermissions;

    /**
     * Replaced on every checkAndrequestPermission call. Results from dialogs,
     * onRequestPermissionsResult and onActivityResult go to whichever callback was stored last.
     */
    private CheckLoginPermissionCallback mPermissionCallback;
    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this object.
     */
    private static final PermissionCheckUtils ourInstance = new PermissionCheckUtils();

    public static PermissionCheckUtils getInstance() {
        return ourInstance;
    }

    /**
     * Permission whose settings dialog was shown last. It is reported by the exit paths and again
     * by onActivityResult after returning from the settings page.
     */
    private String mSettingPermission;



    /**
     * Returns the pre-33 storage array whatever the device API level is, unlike the type-based
     * methods, which switch to READ_MEDIA_IMAGES on 33 and up.
     */
    public String[] getStoragePermissionByTargetVersion() {
        PlatformLog.d("getStoragePermissionByTargetVersion()-33 下");
        return PLATFORM_STORAGE_PERMISSIONS;
    }

    private PermissionCheckUtils() {
    }

    /**
     * Game-facing request by type key. It returns true when the answer is known at once, such as
     * notification on API 32, which gets an immediate SUCCESS callback. It returns false when a
     * dialog flow has started or on failure, and the final result reaches the game through
     * PlatformCallbackHandle. The activity parameter is used only to load strings; dialogs use the
     * field from initPermissionUtils.
     */
    public Boolean GamecheckAndrequestPermissionWithType(Activity mActivity, String permissions, String customParams) {
        PlatformLog.d(String.format("game request permission[%s],cust[%s]", permissions, customParams));
        // Stored for basePermissioncallback, which reports asynchronously. A second call before
        // the first finishes overwrites them, so the later type and params are reported.
        mcustomParams = customParams;
        mPermission = permissions;
        // TextUtils.isEmpty covers both null and "", and each gets a FAILED callback with the
        // original value.
        if (TextUtils.isEmpty(permissions)) {
            PlatformLog.e("permissions is null");
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED, permissions, customParams);
            return false;
        }

        String[] targetPermissions = null;
        // One request code serves every type here, and onRequestPermissionsResult accepts it.
        int checkRequestCode = PLATFORM_REQUESTPERMISSION_REQUEST_CODE;
        int resPermission = 0;
        String tips = null;
        String warning = null;
        switch (permissions) {
            case PD_STORAGE_PERMISSIONS:
                // READ_MEDIA_IMAGES is requested from API 33, and WRITE_EXTERNAL_STORAGE below.
                if (Build.VERSION.SDK_INT >= 33) {
                    targetPermissions = PLATFORM_STORAGE_PERMISSIONS_TARGET33;
                } else {
                    targetPermissions = PLATFORM_STORAGE_PERMISSIONS;
                }
                // ResourcesUtil.getString gives an int resource id by name here, and the
                // activity's resources turn it into the dialog text.
                resPermission = ResourcesUtil.getString("pd_sdk_permission_storage_tips");
                tips = mActivity.getResources().getString(resPermission);
                resPermission = ResourcesUtil.getString("pd_sdk_permission_storage_warning");
                warning = mActivity.getResources().getString(resPermission);
                break;

            case PD_RECORD_PERMISSIONS:
                targetPermissions = PLATFORM_RECORD_PERMISSIONS;
                resPermission = ResourcesUtil.getString("pd_sdk_permission_record_tips");
                tips = mActivity.getResources().getString(resPermission);
                resPermission = ResourcesUtil.getString("pd_sdk_permission_record_warning");
                warning = mActivity.getResources().getString(resPermission);
                break;
            case PD_CAMERA_PERMISSIONS:
                targetPermissions = PLATFORM_CAMERA_PERMISSIONS;
                resPermission = ResourcesUtil.getString("pd_sdk_permission_camera_tips");
                tips = mActivity.getResources().getString(resPermission);
                resPermission = ResourcesUtil.getString("pd_sdk_permission_camera_warning");
                warning = mActivity.getResources().getString(resPermission);
                break;

            case PD_NOTIFICATION_PERMISSIONS:
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // are reported as granted without a prompt.
                if (Build.VERSION.SDK_INT < 33) {
                    PlatformCallbackHandle.callBackRequestPermission(Result.SUCCESS, permissions, customParams);
                    return true;
                }
                targetPermissions = PLATFORM_NOTIFICATION_PERMISSIONS;
                resPermission = ResourcesUtil.getString("pd_sdk_permission_notification_tips");
                tips = mActivity.getResources().getString(resPermission);
                resPermission = ResourcesUtil.getString("pd_sdk_permission_notification_warning");
                warning = mActivity.getResources().getString(resPermission);
                break;

            case PD_BLUETOOTHCONNECT_PERMISSIONS:
                // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older devices
                // report success at once.
                if (Build.VERSION.SDK_INT < 31) {
                    PlatformCallbackHandle.callBackRequestPermission(Result.SUCCESS, permissions, customParams);
                    return true;
                }
                targetPermissions = PLATFORM_BLUETHOOTHCONNECT_PERMISSIONS;
                resPermission = ResourcesUtil.getString("pd_sdk_permission_bluetoothconnect_tips");
                tips = mActivity.getResources().getString(resPermission);
                resPermission = ResourcesUtil.getString("pd_sdk_permission_bluetoothconnect_warning");
                warning = mActivity.getResources().getString(resPermission);
                break;

            // Any other key, including calendar, contacts and the other backup keys, fails at
            // once.
            default:
                PlatformLog.e("未知的权限类型：" + permissions);
                PlatformCallbackHandle.callBackRequestPermission(Result.FAILED, permissions, customParams);
                return false;
        }
        // basePermissioncallback turns the outcome into a PlatformCallbackHandle result tagged
        // with mPermission and mcustomParams.
        return checkAndrequestPermission(tips, warning, checkRequestCode, targetPermissions, basePermissioncallback);

    }

    /**
     * Shared with basePermissioncallback, which has no other way to know which request it is
     * reporting.
     */
    private String mPermission;
    private String mcustomParams;

    /**
     * 游戏方发起检查,不弹申请窗。
     */
    public Boolean GamecheckPermissionWithType(Activity mActivity, String permissions, String customParams) {
        // Check-only variant that shows no dialog and sends no callback. It still overwrites
        // mPermission and mcustomParams, and its check uses the mContext field, so
        // initPermissionUtils must have run.
        PlatformLog.d(String.format("game request permission[%s],cust[%s]", permissions, customParams));
        mcustomParams = customParams;
        mPermission = permissions;
        // Unlike the request method, an empty key returns false with no PlatformCallbackHandle
        // call.
        if (TextUtils.isEmpty(permissions)) {
            PlatformLog.e("permissions is null");
            return false;
        }

        String targetPermission = null;
        switch (permissions) {
            case PD_STORAGE_PERMISSIONS:
                if (Build.VERSION.SDK_INT >= 33) {
                    targetPermission = Manifest.permission.READ_MEDIA_IMAGES;
                } else {
                    targetPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
                break;
            case PD_RECORD_PERMISSIONS:
                targetPermission = Manifest.permission.RECORD_AUDIO;
                break;
            case PD_CAMERA_PERMISSIONS:
                targetPermission = Manifest.permission.CAMERA;
                break;
            case PD_NOTIFICATION_PERMISSIONS:
                targetPermission = Manifest.permission.POST_NOTIFICATIONS;
                break;

            case PD_BLUETOOTHCONNECT_PERMISSIONS:
                targetPermission = Manifest.permission.BLUETOOTH_CONNECT;
                break;

            default:
                PlatformLog.e("未知的权限类型：" + permissions);
                return false;
        }
        // Any state other than PERMISSION_DENIED counts as held.
        Boolean haspremission = ContextCompat.checkSelfPermission(mContext, targetPermission) != PackageManager.PERMISSION_DENIED;
        PlatformLog.d(String.format("check permission[%s] ，have[%b]", permissions, haspremission));
        return haspremission;

    }

    /**
     * Opens this app's details page in system settings. The request code lets onActivityResult
     * know the user has come back.
     */
    private void JumpToSettingApps() {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivityForResult(intent, PLATFORM_SETTTING_PERMISSION_CODE);
    }

    /**
     * Maps a manifest permission name to the resource id of its settings explanation. Both storage
     * names share one text, and any unlisted name, such as ACCESS_FINE_LOCATION, falls to the
     * default text.
     */
    private int getSettingPermisTips(String permission) {

        int tips;
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_storage_tips");
                break;
            case Manifest.permission.RECORD_AUDIO:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_record_tips");
                break;
            case Manifest.permission.CAMERA:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_camera_tips");
                break;
            case Manifest.permission.WRITE_CALENDAR:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_calendar_tips");
                break;
            case Manifest.permission.GET_ACCOUNTS:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_contacts_tips");
                break;
            case Manifest.permission.READ_PHONE_STATE:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_phone_tips");
                break;
            case Manifest.permission.BODY_SENSORS:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_sensors_tips");
                break;
            case Manifest.permission.SEND_SMS:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_sms_tips");
                break;

            case Manifest.permission.POST_NOTIFICATIONS:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_notification_tips");
                break;
            case Manifest.permission.BLUETOOTH_CONNECT:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_bluetooth_tips");
                break;
            default:
                tips = ResourcesUtil.getString("pd_sdk_permission_setting_default_tips");
                break;
        }
        return tips;
    }

    /**
     * Shown for a permission that was denied when the system will not show its rationale again.
     * The positive button opens app settings, and the result then arrives through
     * onActivityResult. The negative button and cancel report onPermissionSettingExit to the
     * stored callback.
     */
    private void showPermissionSettingDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        // mSettingPermission is set when the dialog is built, so every button and cancel path
        // reports this permission.
        mSettingPermission = permission;
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_setting"), (dialog, which) -> {
            mSettingDialog.dismiss();
            mSettingPermission = permission;
            JumpToSettingApps();
        });
        // dismiss() does not fire the cancel listener, so onPermissionSettingExit is reported once
        // per choice.
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_Exit"), (dialog, which) -> {
            mSettingDialog.dismiss();
            PlatformLog.d("玩家没有去设置页进行设置权限:"+mSettingPermission);
            mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限",mSettingPermission);

        });
        builder.setOnCancelListener(dialog -> {
            PlatformLog.d("玩家没有去设置页进行设置权限:"+mSettingPermission);
            mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限",mSettingPermission);

        });

        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_setting_title"));
        builder.setMessage(getSettingPermisTips(permission));
        // setCancelable(true) lets the back key cancel into the listener above, while
        // setCanceledOnTouchOutside(false) stops taps outside the dialog.
        builder.setCancelable(true);
        mSettingDialog = builder.create();
        mSettingDialog.setCanceledOnTouchOutside(false);
        mSettingDialog.show();

    }


    /**
     * Accepts comma-separated type keys, maps each to a key index and then to a manifest
     * permission, and hands the array to checkAndrequestPermission. For example,
     * "storage,notification,foo" on API 32 gives only WRITE_EXTERNAL_STORAGE. notification is
     * skipped by the version check and foo matches no key.
     */
    public boolean checkAndrequestPermissionWithType(String tips, String warning, int callbackCode, String type, CheckLoginPermissionCallback callbackPermission) {
        // 将逗号分隔的类型转换为权限数组
        String[] targetPermissions = null;
        ArrayList<String> permissionList = new ArrayList<>();
        try {
            // No trimming is done, so "storage, record" yields " record", which matches no key and
            // is silently dropped.
            String[] typelist = type.split(",");
            for (String typetemp : typelist) {
                String permission = "";
                // -1 marks an unknown key. The second switch has no case for it, so permission
                // stays "" and nothing is added.
                int patype = -1;
                switch (typetemp) {
                    case PD_STORAGE_PERMISSIONS:
                        patype = 0;
                        break;
                    case PD_RECORD_PERMISSIONS:
                        patype = 1;
                        break;
                    case PD_CAMERA_PERMISSIONS:
                        patype = 2;
                        break;
                    case PD_CALENDAR_PERMISSIONS:
                        patype = 3;
                        break;
                    case PD_CONTACTS_PERMISSIONS:
                        patype = 4;
                        break;
                    case PD_LOCATION_PERMISSIONS:
                        patype = 5;
                        break;
                    case PD_PHONE_PERMISSIONS:
                        patype = 6;
                        break;
                    case PD_SENSORS_PERMISSIONS:
                        patype = 7;
                        break;
                    case PD_SMS_PERMISSIONS:
                        patype = 8;
                        break;
                    case PD_NOTIFICATION_PERMISSIONS:
                        patype = 9;
                        break;
                    case PD_BLUETOOTHCONNECT_PERMISSIONS:
                        patype = 10;
                        break;
                }

                // The continue statements inside this switch skip the add for permissions the
                // running API level lacks.
                switch (patype) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= 33) {
                            permission = Manifest.permission.READ_MEDIA_IMAGES;
                        } else {
                            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        }
                        break;
                    case 1:
                        permission = Manifest.permission.RECORD_AUDIO;
                        break;
                    case 2:
                        permission = Manifest.permission.CAMERA;
                        break;
                    case 3:
                        permission = Manifest.permission.WRITE_CALENDAR;
                        break;
                    case 4:
                        permission = Manifest.permission.GET_ACCOUNTS;
                        break;
                    case 5:
                        permission = Manifest.permission.ACCESS_FINE_LOCATION;
                        break;
                    case 6:
                        permission = Manifest.permission.READ_PHONE_STATE;
                        break;
                    case 7:
                        permission = Manifest.permission.BODY_SENSORS;
                        break;
                    case 8:
                        permission = Manifest.permission.SEND_SMS;
                        break;
                    case 9:
                        if (Build.VERSION.SDK_INT < 33) {
                            PlatformLog.d("api 33 以上才有这个推送权限！");
                            continue;
                        }
                        permission = Manifest.permission.POST_NOTIFICATIONS;
                        break;

                    case 10:
                        if (Build.VERSION.SDK_INT < 31) {
                            PlatformLog.d("api 31 以上才有这个蓝牙连接权限！");
                            continue;
                        }
                        permission = Manifest.permission.BLUETOOTH_CONNECT;
                        break;
                }
                // Duplicates are kept, so "camera,camera" requests CAMERA twice.
                if (!TextUtils.isEmpty(permission)) {
                    permissionList.add(permission);
                }
            }
            // When no key maps to a requestable permission, the request counts as satisfied and
            // onSuccess is called at once.
            if (permissionList.size() == 0) {
                callbackPermission.onSuccess("列表为空，不用再授权");
                return true;
            }
            targetPermissions = permissionList.toArray(new String[permissionList.size()]);
        } catch (Exception e) {
            PlatformLog.e("转换type失败，使用默认去授权");
            if (Build.VERSION.SDK_INT >= 33) {
                targetPermissions = PLATFORM_LOGIN_ALL_PERMISSIONS__TARGET33;
            } else {
                targetPermissions = PLATFORM_LOGIN_ALL_PERMISSIONS;
            }
            return false;
        }
        return checkAndrequestPermission(tips, warning, callbackCode, targetPermissions, callbackPermission);
    }

    /**
     * Core check. It returns true when nothing needs asking, and false when the tips dialog has
     * started the async flow or when the activity is missing. The callback is stored first so the
     * early-exit paths also report through it.
     */
    public Boolean checkAndrequestPermission(String tips, String warning, int callbackCode, String permissions[], CheckLoginPermissionCallback callbackPermission) {
        mPermissionCallback = callbackPermission;
        PlatformLog.d("检查权限开始 ");
        for (String permission : permissions) {
            PlatformLog.d("permission[ " + permission + "]");
        }

        // 如果是6.0以下，不需要做检查
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Runtime permissions exist only from Android M, so older devices succeed with no
            // check.
            PlatformLog.d("当前版本为 ：" + Build.VERSION.SDK_INT + " 不需要进行授权处理");
            mPermissionCallback.onSuccess("不需要进行授权处理");
            return true;
        }
        // A fresh PermissionInfo replaces the previous one, so a later retry repeats this call's
        // code and permissions.
        mPermissionInfo = new PermissionInfo();
        mPermissionInfo.setTips(tips);
        mPermissionInfo.setWarning(warning);
        mPermissionInfo.setCallBackCode(callbackCode);
        mPermissionInfo.setPermissions(permissions);
        // Every permission is checked without breaking early, but the result matches
        // lacksPermissions.
        boolean havaMiss = false;
        for (String permisson : permissions) {
            if (lacksPermission(permisson)) {
                havaMiss = true;
            }
        }
        // The activity test comes after the missing-permission check, which uses mContext, so both
        // fields must have been set by initPermissionUtils.
        if (mActivity == null) {
            PlatformLog.e("requestPermission activity is null");
            mPermissionCallback.onFailed("requestPermission activity is null");
            return false;
        }

        // When anything is missing, the tips dialog comes before the system prompt. The outcome
        // then arrives through onRequestPermissionsResult.
        if (havaMiss) {
            showTipsDialog(mPermissionInfo);
            return false;
        } else {
            PlatformLog.d("权限检查全都通过,直接回调成功");
            mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");
            return true;
        }
    }

    /**
     * Holds one request's tips, warning, request code and permission array. The setter keeps the
     * given array reference as is.
     */
    public class PermissionInfo {
        private String tips;
        private String warning;
        private int callBackCode;
        private String permissions[];

        public int getCallBackCode() {
            return callBackCode;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public String getTips() {
            return tips;
        }

        public String getWarning() {
            return warning;
        }

        public void setCallBackCode(int callBackCode) {
            this.callBackCode = callBackCode;
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }
    }

    /**
     * Must be called before any check or request. The application context serves permission
     * checks, and the activity serves dialogs, requests and the settings launch.
     */
    public void initPermissionUtils(Activity activity) {
        mContext = activity.getApplicationContext();
        mActivity = activity;
    }


    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission(String permission) {
        // Counts a permission as lacking only when checkSelfPermission returns PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断是否缺少任何一个权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first lacking permission. With no arguments it returns false.
        boolean hasMiss = false;
        for (String permisson : permissions) {
            if (lacksPermission(permisson)) {
                hasMiss = true;
                break;
            }
        }
        return hasMiss;
    }

    /**
     * The system result comes back through the host activity's onRequestPermissionsResult with
     * this requestCode, and the host must forward it here.
     */
    public void requestPermission(int requestCode, String... permissions) {
        if (mActivity == null) {
            PlatformLog.e("requestPermission activity is null");
            return;
        }
        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }


    /**
     * 权限返回处理
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this class's codes are handled. The settings code is not listed because it returns
        // through onActivityResult.
        if (requestCode == PLATFORM_STORAGE_PERMISSION_REQUEST_CODE || requestCode == PLATFORM_RECORD_PERMISSION_REQUEST_CODE ||
                requestCode == PLATFORM_ALL_PERMISSION_REQUEST_CODE || requestCode == PLATFORM_CAMERA_PERMISSION_REQUEST_CODE ||
                requestCode == PLATFORM_NOTIFICATION_PERMISSION_REQUEST_CODE || requestCode == PLATFORM_BLUETOOTHCONNECT_PERMISSION_REQUEST_CODE ||
                requestCode == PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE || requestCode == PLATFORM_REQUESTPERMISSION_REQUEST_CODE) {
            PlatformLog.d("demogame sdk handle permission ：" + requestCode);
        } else {
            PlatformLog.d("demogame sdk  don't handle permission");
            return;
        }
        // This switch only logs. All listed codes share the same handling below.
        switch (requestCode) {
            case PLATFORM_STORAGE_PERMISSION_REQUEST_CODE:
                PlatformLog.d("收到存储权限的回调");
                break;
            case PLATFORM_CAMERA_PERMISSION_REQUEST_CODE:
                PlatformLog.d("收到相机回调");
                break;
            case PLATFORM_NOTIFICATION_PERMISSION_REQUEST_CODE:
                PlatformLog.d("收到通知回调");
                break;
            case PLATFORM_BLUETOOTHCONNECT_PERMISSION_REQUEST_CODE:
                PlatformLog.d("收到蓝牙连接回调");
                break;

            case PLATFORM_ALL_PERMISSION_REQUEST_CODE:
                PlatformLog.d("开始全部授权的回调");
                break;
            case PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE:
                PlatformLog.d("收到登陆授权回调");
                break;
        }

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when every
        // entry was granted. For example, two grants and one denial give -1. An empty result array
        // is not treated as success.
        int sumResult = 0;
        // Only the first denied permission whose rationale is off gets the settings dialog. Once
        // that dialog is shown, the warning dialog is suppressed.
        boolean showWarning = true;
        boolean showSetting = true;
        for (int index = 0; index < permissions.length; index++) {
            sumResult += grantResults[index];
            String permission = permissions[index];
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                // A false result after a denial commonly means the system will not prompt again,
                // leaving the settings page as the only way to grant.
                boolean againpermission = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                if (!againpermission && showSetting == true) {
                    showPermissionSettingDialog(permission);
                    showSetting = false;
                    showWarning = false;
                }
            }

        }

        // For example, results [-1, -1] for CAMERA and RECORD_AUDIO, with CAMERA's rationale
        // false, give a sum of -2 and the CAMERA settings dialog, with no warning dialog. Empty
        // arrays, as Android delivers for an interrupted request, take the else branch.
        if (sumResult == 0 && grantResults.length > 0) {
            PlatformLog.d("全部授权成功");
            mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");
            return;
        } else {
            // Reached when every denial can still be asked again, or when the arrays are empty.
            // The warning dialog offers a retry of the stored request.
            if (showWarning) {
                showWarningDialog(mPermissionInfo);
            }
        }
    }


    /**
     * Explains the request before the system prompt. Both confirm and back-key cancel go on to
     * requestPermission with the stored code, so the prompt always follows.
     */
    public void showTipsDialog(PermissionInfo permissionInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"), (dialog, which) -> {
            mTipsDialog.dismiss();
            isNeedShowWarning = true;
            requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());
        });
        builder.setOnCancelListener(dialog -> {
            isNeedShowWarning = true;
            requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_tips_title"));
        builder.setMessage(permissionInfo.getTips());
        builder.setCancelable(true);
        mTipsDialog = builder.create();
        mTipsDialog.setCanceledOnTouchOutside(false);
        mTipsDialog.show();
    }

    /**
     * Confirm repeats the same request, which returns to onRequestPermissionsResult and can loop
     * until granted or refused. The negative button and cancel end the flow with onFailed. The
     * storage warning title is used for every permission type.
     */
    public void showWarningDialog(PermissionInfo permissionInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"), (dialog, which) -> {
            requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());
            isNeedShowWarning = false;
            mWarningDialog.dismiss();

        });
        // dismiss() does not fire the cancel listener, so onFailed is reported once whichever way
        // the dialog closes.
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_cancel"), (dialog, which) -> {
            mWarningDialog.dismiss();
            mPermissionCallback.onFailed("玩家拒绝了授权");
        });
        builder.setOnCancelListener(dialog -> {
            mPermissionCallback.onFailed("玩家拒绝了授权");
        });

        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_warning_title"));
        builder.setMessage(permissionInfo.getWarning());
        builder.setCancelable(true);
        mWarningDialog = builder.create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.show();
    }

    /**
     * onSuccess and onFailed end a request. onPermissionSetting reports a return from the settings
     * page with no grant result. onPermissionSettingExit reports that the settings dialog was
     * declined.
     */
    public interface CheckLoginPermissionCallback {
        void onSuccess(String msg);

        void onFailed(String msg);

        void onPermissionSetting(String msg, String permission);

        void onPermissionSettingExit(String msg, String permission);
    }

    /**
     * Adapter that forwards outcomes of game-started requests to PlatformCallbackHandle, tagged
     * with the type key and custom params stored by the last game call.
     */
    private CheckLoginPermissionCallback basePermissioncallback = new CheckLoginPermissionCallback() {
        @Override
        public void onSuccess(String msg) {
            PlatformCallbackHandle.callBackRequestPermission(Result.SUCCESS, mPermission, mcustomParams);
        }

        @Override
        public void onFailed(String msg) {
            PlatformLog.e("msg :" + msg);
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED, mPermission, mcustomParams);
        }

        @Override
        public void onPermissionSetting(String msg, String permission) {

        }

        // Declining the settings dialog is reported to the game as FAILED for the stored type key.
        @Override
        public void onPermissionSettingExit(String msg, String permission) {
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED, mPermission, mcustomParams);
        }
    };

    /**
     * Only the settings return is handled, and resultCode and data are not read. Whoever gets
     * onPermissionSetting has to re-check the permission, for example with lacksPermission.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PLATFORM_SETTTING_PERMISSION_CODE:
                //这里没有结果，只有走玩家是否已同意选项
                PlatformLog.d("从设置页回调到游戏了:"+mSettingPermission);
                mPermissionCallback.onPermissionSetting("从设置页回调到游戏了",mSettingPermission);
                break;
        }
    }

}
