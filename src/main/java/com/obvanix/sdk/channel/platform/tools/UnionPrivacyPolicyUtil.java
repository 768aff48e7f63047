/*
 * Shows the privacy policy and user agreement before login and records the player's consent.
 * checkPolicy is the entry point: when the show_policy_flag property is not "1" it reports success
 * with code 1, when the stored confirmation value is non-empty it reports code 2, and otherwise it
 * opens a dialog chosen by area, a Korean one with checkboxes or one for other areas. Accepting
 * writes "1" under PRIVACY_PROTOCOL_CONFIRM_FLAG and reports code 0, while declining the main
 * dialog reports onFailed with -1. The Activity, the callback and two cached dialogs live in
 * fields of the singleton, so checkPolicy must run before any dialog method.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.interfaces.BasePluginCallback;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

public class UnionPrivacyPolicyUtil {

    private static final UnionPrivacyPolicyUtil ourInstance = new UnionPrivacyPolicyUtil();

    public static UnionPrivacyPolicyUtil getInstance() {
        return ourInstance;
    }

    private UnionPrivacyPolicyUtil() {
    }

    /**
     * Replaced on every checkPolicy call; the button and link listeners read this field when they
     * are clicked, not when they are built.
     */
    private Activity mActivity;
    /**
     * Gets onSuccess with code 0 when the player accepts now, 1 when the policy is switched off,
     * or 2 when consent was already stored, and onFailed with -1 when the main dialog is declined.
     */
    private BasePluginCallback mBasePluginCallback;
    /**
     * Preference key that checkPolicy reads to decide whether to skip the dialog; every accept
     * path stores "1" under it.
     */
    public static final String PRIVACY_PROTOCOL_CONFIRM_FLAG = "privacy_protocol_confirm_flag";

    /**
     * Both dialogs are built lazily and cached for the life of the singleton. mPolicyDialog is
     * shared by the Korean and the other-area builders, so whichever builds it first is the one
     * shown on later calls; mPolicyTipDialog exists only in the Korean flow.
     */
    private Dialog mPolicyDialog, mPolicyTipDialog;


    /**
     * 如果是韩国地区展示
     */
    private void showKrPolicyDialog() {
        // Only the first call inflates and wires the view; later calls skip straight to show on
        // the cached dialog.
        if (mPolicyDialog == null) {
            mPolicyDialog = new Dialog(mActivity);
            //设定dialog无标题
            mPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //去除默认样式
            mPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Width and height come from dimension resources and are applied with setLayout below,
            // so the window gets a fixed size.
            int w = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_layout_w"));
            int h = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_layout_h"));
            View contentView = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_union_policy_kr_dialog"), null);
            final CheckBox cb_all = (CheckBox) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_cb"));
            final CheckBox cb2 = (CheckBox) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_cb2"));
            final CheckBox cb3 = (CheckBox) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_cb3"));
            TextView tv_user = (TextView) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_user"));
            TextView tv_privacy = (TextView) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_privacy"));
            Button btn_ok = (Button) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_ok"));
            Button btn_cancel = (Button) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_kr_cancel"));

            //全选
            cb_all.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Ticking or unticking the select-all box forces both individual boxes to the
                    // same state; unticking one of them later does not clear cb_all.
                    cb2.setChecked(b);
                    cb3.setChecked(b);
                }
            });
            //不同意
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mPolicyDialog.dismiss();
                    PlatformLog.d("玩家不允许隐私条例!");
                    // Declining closes the dialog and ends the flow with onFailed code -1; nothing
                    // is written to preferences, so the dialog appears again on the next
                    // checkPolicy.
                    mBasePluginCallback.onFailed("玩家不允许隐私条例!", -1);
                }
            });

            //知道了
            btn_ok.setOnClickListener(new View.OnClickListener() {
                // Accepts when cb_all is ticked or when both cb2 and cb3 are; because cb_all can
                // stay ticked after a sub-box is cleared, cb_all alone is enough. Otherwise the
                // main dialog stays open and the tip dialog is shown over it.
                @Override
                public void onClick(View view) {
                    //判断checkbox是否全部勾选
                    if (cb_all.isChecked() || (cb2.isChecked() && cb3.isChecked())) {
                        PlatformLog.d("玩家同意了");

                        // The dialog is closed first, then "1" is stored so the next checkPolicy
                        // returns code 2, and then the caller is told with code 0.
                        mPolicyDialog.dismiss();
                        ///////////////////////////////////////////////////////////////////////////
                        // 保存到SP
                        ///////////////////////////////////////////////////////////////////////////
                        PlatformPropertySP.SetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");

                        //回调登录界面
                        mBasePluginCallback.onSuccess("玩家允许隐私条例", 0);
                    } else {
                        PlatformLog.d("玩家没有同意了");
                        //显示提示框
                        showKrPolicyTipDialog();
                    }
                }
            });

            //设置隐私条例文本
            String agreeprivacy = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_agreeprivacy_kr"));
            String hint = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_agreeprivacy_hint_kr"));
            // The clickable range is the first place the hint occurs in the full sentence: if the
            // hint begins at index 10 and is 4 characters long, start is 10 and end is 14, and the
            // exclusive end means the span covers indices 10 to 13.
            int start = agreeprivacy.indexOf(hint);
            int end = start + hint.length();
            SpannableString spannableString = new SpannableString(agreeprivacy);
            spannableString.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the privacy page in the platform web view; the agreement link below
                    // passes "agreement" with the same other arguments.
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "privacy", "cust");
                }
            }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what passes taps on the TextView to the clickable span;
            // without it the link text would not respond.
            tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
            tv_privacy.setText(spannableString);

            //设置用户协议文本
            String agreeuser = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_agreeuser_kr"));
            String hint2 = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_agreeuser_hint_kr"));
            // Same range calculation as for the privacy sentence, this time locating the agreement
            // hint inside the agreement sentence.
            int start2 = agreeuser.indexOf(hint2);
            int end2 = start2 + hint2.length();
            SpannableString spannableString2 = new SpannableString(agreeuser);
            spannableString2.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PlatformChannel.callWebView(mActivity, "", 1, 3, "agreement", "cust");
                }
            }), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_user.setMovementMethod(LinkMovementMethod.getInstance());
            tv_user.setText(spannableString2);


            //设置内容
            mPolicyDialog.setContentView(contentView);

            //设置大小
            mPolicyDialog.getWindow().setLayout(w, h);

            //设置不可取消
            mPolicyDialog.setCancelable(false);

            //设置点击外部不隐藏dialog
            mPolicyDialog.setCanceledOnTouchOutside(false);

            //去掉底部
            SystemUtils.hideDialogBottomBar(mPolicyDialog);

        }
        if (mPolicyDialog != null) {
            mPolicyDialog.show();
        }
    }

    /**
     * 韩国未全部勾选时，点击显示提示框
     */

    private void showKrPolicyTipDialog() {
        // Built once, like the main dialog. Its cancel button closes only itself and leaves the
        // main dialog open, so the player can still tick the boxes.
        if (mPolicyTipDialog == null) {
            mPolicyTipDialog = new Dialog(mActivity);
            //设定dialog无标题
            mPolicyTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //去除默认样式
            mPolicyTipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int w = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_tip_layout_w"));
            int h = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_tip_layout_h"));
            View contentView = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_union_policy_tip_kr_dialog"), null);
            //不同意
            Button btn_cancel = (Button) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_tip_kr_cancel"));
            //同意
            Button btn_ok = (Button) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_tip_kr_ok"));

            //点击取消按钮
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPolicyTipDialog.dismiss();
                }
            });

            //点击同意
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Agreeing here counts as full consent without the checkboxes: both dialogs
                    // are closed, the flag is saved and code 0 is reported, the same outcome as
                    // the main OK path.
                    mPolicyTipDialog.dismiss();
                    PlatformLog.d("玩家同意了");
                    if (mPolicyDialog != null) {
                        mPolicyDialog.dismiss();
                    }
                    ///////////////////////////////////////////////////////////////////////////
                    // 保存到SP
                    ///////////////////////////////////////////////////////////////////////////
                    PlatformPropertySP.SetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");

                    //回调登录界面
                    mBasePluginCallback.onSuccess("玩家允许隐私条例", 0);

                }
            });

            //设置隐私条例文本,用户协议
            TextView tv_content = (TextView) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_tip_kr_content"));
            String content = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_tip_content_kr"));
            String content_agreement = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_tip_content_agreement_kr"));
            // Both links are ranges inside one content string, each at the first occurrence of its
            // phrase; two spans are set on the same SpannableString so a single TextView carries
            // both links.
            int start2 = content.indexOf(content_agreement);
            int end2 = start2 + content_agreement.length();
            SpannableString spannableString2 = new SpannableString(content);
            spannableString2.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PlatformChannel.callWebView(mActivity, "", 1, 3, "agreement", "cust");
                }
            }), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置隐私文本，隐私协议
            String content_privacy = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_tip_content_privacy_kr"));
            int start3 = content.indexOf(content_privacy);
            int end3 = start3 + content_privacy.length();
            spannableString2.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PlatformChannel.callWebView(mActivity, "", 1, 3, "privacy", "cust");
                }
            }), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(spannableString2);

            //设置内容
            mPolicyTipDialog.setContentView(contentView);

            //设置大小
            mPolicyTipDialog.getWindow().setLayout(w, h);

            //设置不可取消
            mPolicyTipDialog.setCancelable(false);

            //设置点击外部不隐藏dialog
            mPolicyTipDialog.setCanceledOnTouchOutside(false);
        }
        if (mPolicyTipDialog != null) {
            mPolicyTipDialog.show();
        }
    }

    /**
     * 非韩国地区显示策略
     */
    private void showOtherAreaPolicyDialog() {
        // Shares mPolicyDialog with the Korean builder, so if that dialog was built already,
        // construction is skipped here and the existing dialog is shown.
        if (mPolicyDialog == null) {
            mPolicyDialog = new Dialog(mActivity);
            //设定dialog无标题
            mPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //去除默认样式
            mPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int w = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_layout_w"));
            int h = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_union_privacy_policy_dialog_layout_h"));
            View contentView = View.inflate(mActivity, ResourcesUtil.getLayout("pd_platform_sdk_union_policy_other_dialog"), null);

            //判断是否显示欧盟条款
            TextView eu_msg = (TextView) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_eu_msg"));
            String euMsg = mActivity.getString(ResourcesUtil.getString("pd_sdk_union_privacy_policy_title_content_2"));
            // The EU text view is visible only when the device is judged to be in an EU country
            // and the string resource is non-empty; every other case hides it.
            if (LangueManager.isEuCountry(mActivity)) {
                Log.e("platform", "eu need show content_2");
                if (TextUtils.isEmpty(euMsg)) {
                    eu_msg.setVisibility(View.GONE);
                } else {
                    eu_msg.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("platform", "eu false");
                eu_msg.setVisibility(View.GONE);
            }

            Button btn_ok = (Button) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_ok"));
            Button btn_cancel = (Button) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_cancel"));

            //不同意
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPolicyDialog.dismiss();
                    PlatformLog.d("玩家不允许隐私条例!");
                    mBasePluginCallback.onFailed("玩家不允许隐私条例!", -1);
                }
            });

            //知道了
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This dialog has no checkboxes, so a single OK press stores the flag and
                    // reports code 0.
                    mPolicyDialog.dismiss();
                    ///////////////////////////////////////////////////////////////////////////
                    // 保存到SP
                    ///////////////////////////////////////////////////////////////////////////
                    PlatformPropertySP.SetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
                    //回调登录界面
                    mBasePluginCallback.onSuccess("玩家允许隐私条例", 0);

                }
            });

            TextView agreement = (TextView) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_aggreement"));
            TextView privacy = (TextView) contentView.findViewById(ResourcesUtil.getId("pd_platform_sdk_union_policy_other_privacy"));
            //用户协议
            agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here plain clickable TextViews open the agreement and privacy pages, instead
                    // of spans inside a sentence as in the Korean dialogs.
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "agreement", "cust");

                }
            });
            //隐私
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlatformChannel.callWebView(mActivity, "", 1, 3, "privacy", "cust");

                }
            });


            //设置内容
            mPolicyDialog.setContentView(contentView);

            //设置大小
            mPolicyDialog.getWindow().setLayout(w, h);

            //设置不可取消
            mPolicyDialog.setCancelable(false);

            //设置点击外部不隐藏dialog
            mPolicyDialog.setCanceledOnTouchOutside(false);

            //去掉底部
            SystemUtils.hideDialogBottomBar(mPolicyDialog);
        }

        if (mPolicyDialog != null) {
            mPolicyDialog.show();
        }

    }


    private void showPolicyDialog() {
        // The area is lower-cased before the comparison, so "KR" and "kr" both choose the Korean
        // dialog; any other value, including empty, leads to the other-area dialog.
        if (GlobalPublishUtil.getInstance().getLangueArea().toLowerCase().equals("kr")) {
            PlatformLog.d("showPolicyDialog() area is kr ");
            showKrPolicyDialog();
        } else {
            PlatformLog.d("showPolicyDialog() area is not kr ");
            showOtherAreaPolicyDialog();
        }
    }

    /*************
     * 对外
     ************/
    public void checkPolicy(Activity activity, BasePluginCallback basePluginCallback) {
        // Stored first because the dialogs and their listeners read these fields rather than the
        // parameters.
        mActivity = activity;
        mBasePluginCallback = basePluginCallback;

        ///////////////////////////////////////////////////////////////////////////
        // 先判断是否开启隐私条例
        ///////////////////////////////////////////////////////////////////////////
        String policy_flag = PropertiesUtil.getCommPro(activity, "show_policy_flag");
        // A missing or empty show_policy_flag is treated as "0", which turns the dialog off;
        // otherwise the property is read again and must equal "1" exactly to turn it on.
        if (TextUtils.isEmpty(policy_flag)) {
            policy_flag = "0";
        } else {
            policy_flag = PropertiesUtil.getCommPro(activity, "show_policy_flag");
        }

        PlatformLog.d("Policy_flag is :" + policy_flag);

        //显示隐私条例
        if (policy_flag.equals("1")) {
            ///////////////////////////////////////////////////////////////////////////
            // 再判断玩家是否确认过，未开启返回1,玩家确认过直接返回2
            ///////////////////////////////////////////////////////////////////////////
            String flag = "";
            try {
                // The stored value decides the path: any non-empty value skips the dialog with
                // code 2, while an empty value or an exception from the read leads to the dialog.
                flag = (String) PlatformPropertySP.GetValueFormSP(mActivity, PRIVACY_PROTOCOL_CONFIRM_FLAG, "1");
            } catch (Exception e) {
                flag = "";
                PlatformLog.d("没有privacy_protocol_confirm_flag,默认赋值为空");
            }
            if (TextUtils.isEmpty(flag)) {
                PlatformLog.d("用户还没有确认过隐私协议,弹出确认框");
                showPolicyDialog();
            } else {
                PlatformLog.d("玩家已经确认过隐私条例");
                mBasePluginCallback.onSuccess("玩家已经确认过隐私条例", 2);
            }
        } else {
            // Code 1 tells the caller that the policy check is switched off and login can go
            // ahead.
            mBasePluginCallback.onSuccess("没有开启隐私协议，直接调用登陆", 1);
        }
    }
}
