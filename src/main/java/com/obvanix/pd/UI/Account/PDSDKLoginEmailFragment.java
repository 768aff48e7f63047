/*
 * Collects an email address in a dialog and routes to the next login screen through the host
 * PDSDKMainActivity's changeDialogFragment, passing on the arguments bundle with any keys added
 * here. The back image dismisses the dialog. The password link switches to PDSDKLoginFragment,
 * carrying the email only if PDStringUtils.isRegisterEmail accepts it. The next button requires a
 * valid email and switches to PDSDKEmailCodeVerifyFragment.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;

public class PDSDKLoginEmailFragment extends BaseDialogFragment implements View.OnClickListener {
    private Button btNext;

    private ImageView btnImageBack;

    private EditText etInputEmail;

    /**
     * Set in onAttach; it must be a PDSDKMainActivity, because onClick casts it to that type.
     */
    private Activity mActivity;

    /**
     * The arguments bundle itself, so keys added here travel with it to the next fragment.
     */
    private Bundle mBundle;

    private TextView tvLoginPwd;

    @Override
    protected void initData() {
        this.mBundle = getArguments();
    }

    @Override
    protected void initEvent() {
        this.btnImageBack.setOnClickListener(this);
        this.tvLoginPwd.setOnClickListener(this);
        this.btNext.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        this.btnImageBack = (ImageView)view.findViewById(ResourcesUtil.getId("pd_sdk_login_bain_back"));
        this.tvLoginPwd = (TextView)view.findViewById(ResourcesUtil.getId("pd_sdk_login_pwd"));
        this.btNext = (Button)view.findViewById(ResourcesUtil.getId("pd_sdk_user_login_next"));
        this.etInputEmail = (EditText)view.findViewById(ResourcesUtil.getId("pd_sdk_username"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourcesUtil.getId("pd_sdk_login_bain_back")) {
            dismissAllowingStateLoss();
        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_login_pwd")) {
            String str = this.etInputEmail.getText().toString();
            // An invalid or empty entry is not stored, so the password screen receives whatever
            // login_name the bundle already held.
            if (PDStringUtils.isRegisterEmail(str))
                this.mBundle.putString("login_name", str);
            ((PDSDKMainActivity)this.mActivity).changeDialogFragment("PDSDKLoginFragment", this.mBundle);
        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_user_login_next")) {
            String str = this.etInputEmail.getText().toString();
            if (!PDStringUtils.isRegisterEmail(str)) {
                PDLog.e("邮箱格式错误");
                PDPopMsg.showMsg(this.mActivity, ResourcesUtil.getString("pd_sdk_error_email_str"));
            } else {
                // The verification screen receives content type 1015, the email as login name, and
                // an empty password.
                this.mBundle.putInt("content_type", 1015);
                this.mBundle.putString("login_name", str);
                this.mBundle.putString("login_password", "");
                ((PDSDKMainActivity)this.mActivity).changeDialogFragment("PDSDKEmailCodeVerifyFragment", this.mBundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_email", this.mActivity), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.btnImageBack = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window from two dimension resources on every resume, overriding the
        // inflated layout's own size.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }
}
