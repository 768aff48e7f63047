/*
 * Shows a QR-code login confirmation with the saved nickname and two buttons. Confirm calls
 * PdQrcode.PdhandleqrcodeLogin. Cancel reports RESULT_CODE_CANCEL with an empty Bundle through
 * PDReflectResult. Both buttons then dismiss the dialog and finish the host activity, and the back
 * key is swallowed, so the buttons are the only way out. onCreateView runs initView, initData and
 * initEvent in that order.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.qrcode.PdQrcode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;

public class PDSDKQrcodeLoginFragment extends BaseDialogFragment implements TextView.OnEditorActionListener,
        View.OnClickListener {


    private Activity mActivity;
    private TextView userName_tv;
    private Button confirm;
    private Button cancel;
    private Bundle mBundle;

    private boolean isNetwork = false;
    private LinearLayout login;
    private String Name;



    public static PDSDKQrcodeLoginFragment newInstance(Bundle bundle) {
        PDSDKQrcodeLoginFragment fragment = new PDSDKQrcodeLoginFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }


    @Override
    protected void initData() {
        mBundle = getArguments();

    }

    @Override
    protected void initEvent() {
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Returns true for every back event, both down and up, so the back key can never dismiss
        // this dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView(View view) {
        userName_tv = (TextView)view.findViewById(ResourcesUtil.getId("pd_sdk_qrcode_confirm_username_tv"));
        // The text is the "nickname" entry of the stored user info, shown as it is read.
        Name = SPUtils.getUserInfoSP("nickname");
        userName_tv.setText(Name);

        confirm = (Button)view.findViewById(ResourcesUtil.getId("pd_sdk_qrcode_confirm_ok"));
        cancel = (Button)view.findViewById(ResourcesUtil.getId("pd_sdk_qrcode_confirm_canel"));

    }


    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        // Kept for layout inflation and for the finish() call made after either button.
        this.mActivity = mActivity;
    }


    @Override
    public void onClick(View v) {
        // Clicks are matched by reference against the two bound buttons, not by ID; both branches
        // dismiss first and then finish the activity.
        if (v == confirm) {
            PdQrcode.PdhandleqrcodeLogin();
            dismissAllowingStateLoss();
            mActivity.finish();
        }
        if (v == cancel) {
            PDLog.d("user cancel qrcode confirm");
            PDReflectResult.callBackQrCodeLogin(ResultCode.RESULT_CODE_CANCEL,new Bundle());
            dismissAllowingStateLoss();
            mActivity.finish();
        }

    }

    // 页面操作层
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_qrcode_login_confirm", mActivity), container, false);
        initView(rootView);
        initData();
        initEvent();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        int dialogWidth = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int dialogHeight = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));

        // Applied on every resume, with the same dimension resources as the main login dialog.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }
}
