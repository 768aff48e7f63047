/*
 * Gates the app on acceptance of a privacy agreement. checkPolicy stores the activity and callback
 * in the shared singleton, then either reports success at once or shows a dialog the player cannot
 * dismiss without choosing. Accepting writes the confirm flag and reports success with code 0.
 * Declining, by the cancel button or the back key, opens a second tip dialog; its confirm button
 * closes both dialogs and reports failure with -1. checkPolicy must run before either dialog
 * method because both read the fields it sets, and ResourcesUtil must be initialized because every
 * view, string and dimension id is looked up by name.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.interfaces.BasePluginCallback;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

/**
 * 隐私协议工具类
 */
public class PrivacyProtocolUtil {
    /**
     * Preference key whose value is set to "1" when the player accepts.
     */
    public static final String PRIVACY_PROTOCOL_CONFIRM_FLAG = "privacy_protocol_confirm_flag";
    /**
     * Eager singleton, so all callers share the activity, callback and cached dialog below.
     */
    private static final PrivacyProtocolUtil ourInstance = new PrivacyProtocolUtil();
    private Activity mActivity;
    /**
     * Built on the first show and reused afterwards, so its views stay bound to the activity that
     * was current when it was built.
     */
    private Dialog mPolicyDialog;
    /**
     * Replaced on every checkPolicy call; the dialog listeners read it at click time, so they
     * report to the most recent callback.
     */
    private BasePluginCallback mBasePluginCallback;
    private AlertDialog mAlertDialog;

    private PrivacyProtocolUtil() {
    }

    public static PrivacyProtocolUtil getInstance() {
        return ourInstance;
    }

    /**
     * 退出
     */
    private void showExitTips() {
        // Built anew on each decline, so every back press or cancel click creates a fresh tip
        // dialog over the agreement dialog.
        AlertDialog.Builder exitTips = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        String msg = mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_tips_msg"));
        PlatformLog.d("提示的msg ：" + msg);
        exitTips.setMessage(msg);
        // Confirming closes the tip and, when the agreement dialog exists, closes that too and
        // reports failure code -1; no flag is written on this path.
        exitTips.setPositiveButton(ResourcesUtil.getString("pd_sdk_privacy_protocol_tips_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mPolicyDialog != null) {
                    mPolicyDialog.dismiss();
                    PlatformLog.d("玩家不允许隐私条例!");
                    mBasePluginCallback.onFailed("玩家不允许隐私条例!", -1);
                }
            }
        });
        // Cancelling closes only the tip and leaves the agreement dialog open for another choice.
        exitTips.setNegativeButton(ResourcesUtil.getString("pd_sdk_privacy_protocol_tips_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The tip may be closed with the back key but not by touching outside it.
        exitTips.setCancelable(true);
        mAlertDialog = exitTips.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    private void showPolicyDialog() {
        // The view tree and listeners are built only when no dialog is cached; later calls just
        // show the cached one.
        if (mPolicyDialog == null) {
            mPolicyDialog = new Dialog(mActivity);
            mPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // 宽高
            int width = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_privacy_dialog_layout_w"));
            // Width and height come from dimen resources and are applied to the window after the
            // content view is set.
            int height = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_privacy_dialog_layout_h"));

            View view = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_privacy_protocol_dialog"), null);
            TextView msgTv = view.findViewById(ResourcesUtil.getId("pd_sdk_policy_msg_tv"));
            // Text is joined in a fixed order: left quote, application name, right quote, usage
            // text, then the main message.
            String msg = new StringBuffer()
                    .append(mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_msg_left_quotes")))
                    .append(SystemUtils.getApplicationName(mActivity))
                    .append(mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_msg_right_quotes")))
                    .append(mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_msg_use")))
                    .append(mActivity.getString(ResourcesUtil.getString("pd_sdk_privacy_protocol_msg"))).toString();
            PlatformLog.d(msg);
            msgTv.setText(msg);
            ImageView userHandbook = view.findViewById(ResourcesUtil.getId("pd_sdk_policy_img_left"));
            ImageView privacyGuide = view.findViewById(ResourcesUtil.getId("pd_sdk_policy_img_right"));
            userHandbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("打开通用webvierw用户协议");
                    // Both images open the platform web view with the same arguments except the
                    // page key, "agreement" here and "privacy" below.
                    PlatformChannel.callWebView(
                            mActivity,
                            "",
                            1,
                            3,
                            "agreement",
                            "cust");
                }
            });
            privacyGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("打开通用webvierw隐私保护指引");
                    PlatformChannel.callWebView(
                            mActivity,
                            "",
                            1,
                            3,
                            "privacy",
                            "cust");
                }
            });
            Button btnCancel = view.findViewById(ResourcesUtil.getId("pd_sdk_btn_cancel"));
            Button btnCommit = view.findViewById(ResourcesUtil.getId("pd_sdk_btn_commit"));
            // Accepting dismisses the dialog, persists the flag as "1", then reports success with
            // code 0.
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPolicyDialog.dismiss();
                    // 记录此时已经有隐私条例信息了
                    PlatformPropertySP.SetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
                    mBasePluginCallback.onSuccess("玩家允许隐私条例", 0);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitTips();
                }
            });

            mPolicyDialog.setContentView(view);
            mPolicyDialog.getWindow().setLayout(width, height);
            // Back and outside touches cannot close the dialog, so the two buttons and the key
            // listener below are the only exits.
            mPolicyDialog.setCancelable(false);
            mPolicyDialog.setCanceledOnTouchOutside(false);


            // 用于沉浸式隐藏底部导航栏
            SystemUtils.hideDialogBottomBar(mPolicyDialog);

            // 拦截返回键
            mPolicyDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key's down event is consumed and opens the tip; its up event
                    // and all other keys return false and pass through.
                    boolean flag = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕获返回事件
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            showExitTips();
                            flag = true;
                        }
                    }
                    return flag;
                }
            });
        }
        if (mPolicyDialog != null) {
            mPolicyDialog.show();
        }
    }

    /**
     * 判断是否勾选项有隐私条例
     */
    public void checkPolicy(Activity activity, BasePluginCallback basePluginCallback) {
        // Both fields are overwritten on every call, so a dialog still on screen from an earlier
        // call reports to this callback.
        this.mActivity = activity;
        this.mBasePluginCallback = basePluginCallback;
        String privacy_protocol_confirm_flag;
        try {
            // The lookup is given "1" as its default; the dialog is shown only when the value read
            // is null or empty, or when the read throws.
            privacy_protocol_confirm_flag = (String) PlatformPropertySP.GetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
        } catch (Exception e) {
            PlatformLog.d("没有privacy_protocol_confirm_flag,默认赋值为空");
            privacy_protocol_confirm_flag = "";
        }
        if (TextUtils.isEmpty(privacy_protocol_confirm_flag)) {
            PlatformLog.d("用户还没有确认过隐私协议,弹出确认框");
            // 执行安全合规流程
            showPolicyDialog();
        } else {
            PlatformLog.d("玩家已经确认过隐私条例");
            // Code 2 marks an earlier confirmation, distinguishing it from a fresh accept, which
            // reports 0.
            basePluginCallback.onSuccess("玩家已经确认过隐私条例", 2);
        }
    }

}
