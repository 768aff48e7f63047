/*
 * Runs a permission flow for an Android host Activity through one shared singleton.
 * initPermissionUtils stores the Activity and its application context. checkAndrequestPermission,
 * or its comma-separated type variant, checks each runtime permission and, when any is missing,
 * shows an explanation dialog whose button calls ActivityCompat.requestPermissions. The host must
 * forward its onRequestPermissionsResult and onActivityResult calls here: a denied result leads
 * either to a warning dialog that can ask again, or to a dialog that opens the app's system
 * settings page. Outcomes reach the caller only through the most recently stored
 * CheckLoginPermissionCallback, and the dialogs read the last stored PermissionInfo, so a new
 * request replaces the state of the previous one.
 */
package com.obvanix.utils.PDUtils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权检查的工具
 *
 * 授权的接口逻辑：
 *      1.检查是否满足某个权限
 *      2.如果没有授权，则判断玩家是否勾选了不再询问对应的权限
 *      3.如果勾选了不再询问并拒绝授权，则弹框指引玩家去设置中心设置权限
 *      4.判断玩家是 去手动去开启权限 或者拒绝开启
 *
 */
public class PermissionCheckUtils {

    /**
     * Eagerly created single instance; every caller shares the context, callback and dialog fields
     * below, so each new flow overwrites what the previous one stored.
     */
    private static final PermissionCheckUtils ourInstance = new PermissionCheckUtils();

    public static PermissionCheckUtils getInstance() {
        return ourInstance;
    }

    private PermissionCheckUtils() {
    }

    /**
     * Set together with mActivity by initPermissionUtils, which must run before any check because
     * every checkSelfPermission call here reads this field.
     */
    private Context mContext;
    private Activity mActivity;
    private String mTips;
    private String mWarning;
    private ArrayList<PermissionInfo> mPermissionInfoList = new ArrayList<PermissionInfo>();
    /**
     * Request built by the latest checkAndrequestPermission call; the warning dialog shown from
     * onRequestPermissionsResult reuses it to ask for the same permissions with the same request
     * code.
     */
    private PermissionInfo mPermissionInfo;
    private String[] mPermissions;
    private String mPermission;
    private String mcustomParams;

    /**
     * 授权提示
     */
    private AlertDialog mTipsDialog;
    /**
     * 授权警告
     */
    private AlertDialog mWarningDialog;
    /**
     * 是否需要显示警告
     */
    private boolean isNeedShowWarning = true;

    /**
     * 授权回调
     */
    private CheckLoginPermissionCallback mPermissionCallback;

    /**
     * 是否已经获取读写权限
     */
    private boolean isStorage = false;
    /**
     * 是否已经获取录音权限
     */
    private boolean isRecord = false;

    /**
     * 设置页授权开关
     */
    public static final int PLATFORM_SETTTING_PERMISSION_CODE = 1987101406;
    /**
     * 读写权限回调code
     */
    public static final int PLATFORM_STORAGE_PERMISSION_REQUEST_CODE = 1401;

    /**
     * 录音权限回调code
     */
    public static final int PLATFORM_RECORD_PERMISSION_REQUEST_CODE = 402;

    /**
     * 相机权限回调code
     */
    public static final int PLATFORM_CAMERA_PERMISSION_REQUEST_CODE = 1404;

    /**
     * 全部授权回调code
     */
    public static final int PLATFORM_ALL_PERMISSION_REQUEST_CODE = 1403;

    /**
     * 登陆发起的全部授权回调code
     */
    public static final int PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE = 1405;

    /**
     * 发起授权请求的回调code
     */
    public static final int PLATFORM_REQUESTPERMISSION_REQUEST_CODE = 1406;

    /**
     * 储存权限
     */
    public static final String[] PLATFORM_STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 录音权限
     */
    public static final String[] PLATFORM_RECORD_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /**
     * 相机权限
     */
    public static final String[] PLATFORM_CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * 全部权限
     */
    public static final String[] PLATFORM_ALL_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * 登陆权限
     */
    public static final String[] PLATFORM_LOGIN_ALL_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permission whose settings dialog the user confirmed; it is recorded just before the jump to
     * the settings page and reported through onPermissionSetting when that page returns.
     */
    private String mSettingPermission;
    private AlertDialog mSettingDialog;
    private String mCallbacktype;
    /**
     * Type tokens accepted by checkAndrequestPermissionWithType and GamecheckPermissionWithType,
     * mapped there to the external-storage write, audio record and camera manifest permissions.
     */
    public static final String PD_STORAGE_PERMISSIONS = "storage";
    public static final String PD_RECORD_PERMISSIONS = "record";
    public static final String PD_CAMERA_PERMISSIONS = "camera";

    /**
     * 初始化授权检查工具
     * @param activity
     */
    public void initPermissionUtils(Activity activity){
        // The application context is kept for permission checks, while the Activity itself is
        // needed to request permissions, show dialogs and start the settings page for a result.
        mContext = activity.getApplicationContext();
        mActivity = activity;
    }

    /**
     * 检查并申请授权
     * @param tips
     * @param warning
     * @param callBackCode
     * @param permissions
     * @param callback
     * @return
     */
    public Boolean checkAndrequestPermission(
            String tips,
            String warning,
            int callBackCode,
            String[] permissions,
            CheckLoginPermissionCallback callback) {

        // 储存回调函数
        this.mPermissionCallback = callback;

        PDLog.d("检查权限开始 ");
        for(int i = 0; i < permissions.length; i++){
            PDLog.d("permission["+ permissions[i] + "]");
        }

        // 判断当前版本是不是6.0以后。6.0以前不考虑授权问题
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            PDLog.d("当前版本为 ：" + Build.VERSION.SDK_INT + " 不需要进行授权处理");
            // Below API 23 permissions are granted at install time, so the callback gets success
            // at once and no PermissionInfo or dialog is built.
            this.mPermissionCallback.onSuccess("不需要进行授权处理");

            return true;
        }

        // 构建结构体
        mPermissionInfo = new PermissionInfo();
        // The PermissionInfo is kept in a field rather than passed along, because the later result
        // handler needs its warning text, request code and permission list after this method has
        // returned.
        mPermissionInfo.setTips(tips);
        mPermissionInfo.setWarning(warning);
        mPermissionInfo.setCallBackCode(callBackCode);
        mPermissionInfo.setPermissions(permissions);

        // 检查是否授权
        boolean lacks = false;
        // Every permission is checked rather than stopping at the first missing one; only the
        // yes/no outcome matters, so {storage granted, audio denied} ends with lacks true. An
        // empty array leaves lacks false, which leads to success once the Activity check passes.
        for (String permission: permissions) {
             if(lacksPermission(permission)){
                 lacks = true;
             }
        }

        // The Activity check comes after the permission checks, so a missing Activity gives
        // onFailed and false even when everything is already granted.
        if (mActivity == null) {
            PDLog.e("requestPermission activity is null");
            this.mPermissionCallback.onFailed("requestPermission activity is null");
            return false;
        }


        // When something is missing, only the explanation dialog is shown here; the system request
        // and its outcome come later, through the dialog's handlers and
        // onRequestPermissionsResult.
        if (lacks) {
            showTipsDialog(mPermissionInfo);
        } else {
            PDLog.d("权限检查全都通过,直接回调成功");
            this.mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");

            return true;
        }

        // False here means the request is pending, not refused; the final outcome arrives through
        // the stored callback.
        return false;
    }

    /**
     * Turns a comma-separated type string into manifest permissions and delegates to
     * checkAndrequestPermission. For example, "storage,camera" becomes WRITE_EXTERNAL_STORAGE and
     * CAMERA. Tokens are matched exactly, so "storage, camera" keeps only storage because "
     * camera" has a leading space, and unknown tokens are dropped.
     */
    public boolean checkAndrequestPermissionWithType(String tips, String warning, int callBackCode, String permissiontype, CheckLoginPermissionCallback callback) {
        List<String> mPermsList = new ArrayList<>();
        String pm = "";
        String[] perm;
        try {
            String[] permissions = permissiontype.split(",");
            for (String permission : permissions) {
                pm = "";
                switch (permission) {
                    case PD_STORAGE_PERMISSIONS:
                        pm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        break;
                    case PD_RECORD_PERMISSIONS:
                        pm = Manifest.permission.RECORD_AUDIO;
                        break;
                    case PD_CAMERA_PERMISSIONS:
                        pm = Manifest.permission.CAMERA;
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(pm)) {
                    mPermsList.add(pm);
                }
            }
            // If no token matched, as for "" or "video", success is reported at once and no check
            // or dialog happens.
            if (mPermsList.size() == 0) {
                callback.onSuccess("列表为空，不用再授权");
                return true;
            }
            perm = mPermsList.toArray(new String[mPermsList.size()]);
        } catch (Exception e) {
            // Any exception while parsing, for example from a null type string, returns false
            // without calling the callback.
            PDLog.e("转换type失败，使用默认去授权");
            return false;
        }
        return checkAndrequestPermission(tips, warning, callBackCode, perm, callback);
    }

    /**
     * Checks a single type token without any dialog or request and returns whether that permission
     * is currently held; the token and custom parameters are stored in fields before they are
     * validated.
     */
    public Boolean GamecheckPermissionWithType(Activity activity, String permission, String custparams)
    {
        PDLog.d(String.format("game request permission[%s],cust[%s]", permission, custparams));

        mcustomParams = custparams;
        mPermission = permission;

        // Empty tokens, and unknown tokens in the default branch below, both return false, the
        // same value as a permission that is not held.
        if (TextUtils.isEmpty(permission)) {
            PDLog.e("permissions is null");
            return false;
        }

        String pm = "";
        switch (permission) {
            case PD_STORAGE_PERMISSIONS:
                pm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case PD_RECORD_PERMISSIONS:
                pm = Manifest.permission.RECORD_AUDIO;
                break;
            case PD_CAMERA_PERMISSIONS:
                pm = Manifest.permission.CAMERA;
                break;
            default:
                PDLog.e("未知的权限类型：" + permission);
                return false;
        }

        // Anything other than PERMISSION_DENIED counts as held, which for checkSelfPermission
        // means PERMISSION_GRANTED.
        boolean ret = (ContextCompat.checkSelfPermission(mContext, pm) != PackageManager.PERMISSION_DENIED);

        PDLog.d(String.format("check permission[%s] ，have[%b]", permission, ret));

        return ret;
    }

    /**
     * 检查授权
     *
     * @param permission 检查的授权
     * @return 授权状态
     */
    public boolean lacksPermission(String permission) {

        // True means the permission is missing; checkSelfPermission reports either
        // PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 检查授权
     *
     * @param permissions 检查授权的列表
     * @return 授权状态
     */
    public boolean lacksPermissions(String... permissions) {
        // Returns at the first missing permission, so {CAMERA granted, RECORD_AUDIO denied}
        // returns true after two checks; an empty list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 授权回调
     *
     * @param requestCode 回调code
     * @param permissions 授权列表
     * @param grantResults 授权结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code only selects a log line; every code then goes through the same result
        // handling, the same stored callback and the same PermissionInfo.
        switch (requestCode) {
            case PLATFORM_ALL_PERMISSION_REQUEST_CODE:
                PDLog.d("开始全部授权的回调");
                break;
            case PLATFORM_CAMERA_PERMISSION_REQUEST_CODE:
                PDLog.d("收到相机回调");
                break;
            case PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE:
                PDLog.d("收到登陆授权回调");
                break;
            default:
                break;
        }

        // onAllPermissionSetting limits each result to one settings dialog, and showWarning is
        // cleared at the same moment so the warning dialog is not stacked on top of it.
        boolean onAllPermissionSetting = true;
        boolean showWarning = true;
        int index = 0;
        int result_sum = 0;

        // grantResults and permissions are walked in parallel through index, relying on the two
        // arrays having matching length and order as the framework delivers them.
        for (int result : grantResults) {
            result_sum += result;
            String permession = permissions[index];
            index += 1;

            // 拒绝了授权按钮
            if (result == PackageManager.PERMISSION_DENIED) {
                // 勾选了不再询问
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permession)) {
                    // 显示发起授权权限
                    if (onAllPermissionSetting) {
                        // A denial with no rationale left to show is treated as a "don't ask
                        // again" choice, which only the settings page can undo. For {storage
                        // denied permanently, audio denied} the settings dialog names storage and
                        // no warning follows; for a lone audio denial that still allows a
                        // rationale, the warning dialog below is shown instead.
                        showPermissionSettingDialog(permession);
                        onAllPermissionSetting = false;
                        showWarning = false;
                    }
                }
            }
        }

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // result is granted. For example, results {0, -1} sum to -1 and lead to the warning path.
        // An empty grantResults means the request was interrupted and does not report success.
        if (result_sum == 0 && grantResults.length > 0) {
            PDLog.d("全部授权成功");
            this.mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");
        } else {
            // 是否显示授权警告
            if (showWarning) {
                // The warning dialog can send the same request again, so the user can go round
                // deny and warning until they grant or choose cancel.
                showWarningDialog(mPermissionInfo);
            }
        }
    }

    /**
     * 从设置页返回的回调
     *
     * @param requestCode 回调code
     * @param resultCode 结果code
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Only the settings-page request code is handled. The callback receives the permission
        // remembered when the user chose to go there. Whether it was granted is not reported, so
        // the receiver has to check again, for example with lacksPermission.
        if(requestCode == PLATFORM_SETTTING_PERMISSION_CODE)
        {
            PDLog.d("从设置页回调到游戏了:" + mSettingPermission);

            mPermissionCallback.onPermissionSetting("从设置页回调到游戏了", mSettingPermission);
        }
    }

    /**
     * 发起授权请求
     *
     * @param requestCode 回调code
     * @param permissions 授权列表
     */
    public void requestPermission(int requestCode, String... permissions) {
        // Without an Activity the request ends here with only a log line, so no result callback
        // will follow.
        if (mActivity == null) {
            PDLog.e("requestPermission activity is null");
            return;
        }

        ActivityCompat.requestPermissions(
                mActivity,
                permissions,
                requestCode);
    }

    /**
     * 显示提示
     *
     * @param permissionInfo 授权信息
     */
    public void showTipsDialog(final PermissionInfo permissionInfo) {
        // Both confirming and cancelling with back lead to the system request, so this explanation
        // dialog never ends the flow by itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        //调用此方法修改了对话框按钮
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mTipsDialog.dismiss();
                        isNeedShowWarning = true;
                        requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isNeedShowWarning = true;
                requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_tips_title")); //对话框的标题
        builder.setMessage(permissionInfo.getTips());
        builder.setCancelable(true);
        mTipsDialog = builder.create();
        // Touches outside do not cancel the dialog, so a stray tap cannot trigger the request
        // through the cancel listener.
        mTipsDialog.setCanceledOnTouchOutside(false);
        mTipsDialog.show();
    }

    /**
     * 显示警告
     *
     * @param permissionInfo 授权信息
     */
    public void showWarningDialog(final PermissionInfo permissionInfo) {
        // Confirming sends the stored request code and permissions again; the cancel button or
        // back ends the flow with onFailed.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        //调用此方法修改了对话框按钮
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());
                isNeedShowWarning = false;
                mWarningDialog.dismiss();
            }
        });
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mWarningDialog.dismiss();
                mPermissionCallback.onFailed("玩家拒绝了授权");
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPermissionCallback.onFailed("玩家拒绝了授权");
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_warning_title"));//对话框的标题
        builder.setMessage(permissionInfo.getWarning());
        builder.setCancelable(true);
        mWarningDialog = builder.create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.show();
    }

    /**
     * Maps a manifest permission to the string resource id of its settings hint, falling back to a
     * default hint; the id is 0 if that name is not found in the app's resources.
     */
    private int getSettingPermisTips(String permission){


        int resource = 0;

        switch (permission){
            case  Manifest.permission.WRITE_EXTERNAL_STORAGE:
                resource = ResourcesUtil.getString("pd_sdk_permission_setting_storage_tips");
                break;
            case  Manifest.permission.RECORD_AUDIO:
                resource = ResourcesUtil.getString("pd_sdk_permission_setting_record_tips");
                break;
            case  Manifest.permission.CAMERA:
                resource = ResourcesUtil.getString("pd_sdk_permission_setting_camera_tips");
                break;

            default:
                resource = ResourcesUtil.getString("pd_sdk_permission_setting_default_tips");
                break;
        }

        return resource;
    }

    /**
     * 展示设置页面的授权弹框
     * @param permission
     */
    private void showPermissionSettingDialog(String permission){
        // The handlers capture the permission argument, so each dialog reports the permission it
        // was shown for even if another result arrives later.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        //调用此方法修改了对话框按钮
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_setting"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSettingDialog.dismiss();
                // Recorded before leaving, so that onActivityResult can report which permission
                // the user went to change.
                mSettingPermission = permission;
                JumpToSettingApps();
            }
        });
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_Exit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSettingDialog.dismiss();
                PDLog.d("玩家没有去设置页进行设置权限:" + permission);
                mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限", permission);
            }
        });
        // Cancelling with back is reported the same way as the exit button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                PDLog.d("玩家没有去设置页进行设置权限:" + permission);
                mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限", permission);
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_setting_title")); //对话框的标题
        builder.setMessage(getSettingPermisTips(permission));
        builder.setCancelable(true);
        mSettingDialog = builder.create();
        mSettingDialog.setCanceledOnTouchOutside(false);
        mSettingDialog.show();
    }

    /**
     * 跳转至设置界面
     */
    private void JumpToSettingApps(){
        // Opens the system app-details page for this package. Its result comes back to the host
        // Activity's onActivityResult with PLATFORM_SETTTING_PERMISSION_CODE, which the host must
        // pass on to this class.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivityForResult(intent, PLATFORM_SETTTING_PERMISSION_CODE);
    }


    /**
     * 成功和失败的回调处理
     */
    public interface CheckLoginPermissionCallback {
        /**
         * 授权成功
         *
         * @param message 消息
         */
        void onSuccess(String message);

        /**
         * 授权失败
         *
         * @param message 消息
         */
        void onFailed(String message);

        /**
         *  开启了设置界面授权
         * @param message
         * @param permission 对应的权限
         */
        void onPermissionSetting(String message, String permission);

        /**
         *  没有开启设置界面授权
         * @param message
         * @param permission 对应的权限
         */
        void onPermissionSettingExit(String message, String permission);
    }

    /**
     * 授权信息
     */
    public class PermissionInfo {
        /**
         * 提示
         */
        private String tips;
        /**
         * 警告
         */
        private String warning;
        /**
         * 回调code
         */
        private int callBackCode;
        /**
         * 授权列表
         */
        private String[] permissions;


        public int getCallBackCode() {
            return callBackCode;
        }

        /**
         * Returns the stored array itself, the same reference that was given to setPermissions.
         */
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
}
