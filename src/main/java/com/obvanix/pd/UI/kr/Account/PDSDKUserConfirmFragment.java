/*
 * Shows a dialog that asks the user to accept two agreements before the login screen appears.
 * onCreateView inflates the layout and then runs initView, initData and initEvent in that order,
 * because the listeners set in initEvent need the views that initView looks up. The two image
 * buttons open web pages in a web view activity. The confirm button succeeds only when both
 * checkboxes are ticked: it saves a flag in the shared config and asks the host activity to swap
 * in its main fragment. The back key is intercepted, so leaving this dialog means confirming an
 * exit of the whole process.
 */
package com.obvanix.pd.UI.kr.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.UI.Base.ZlBaseWebViewImpl;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;

public class PDSDKUserConfirmFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    private ImageView btn_1;
    private ImageView btn_2;
    private CheckBox cBox_1;
    /**
     * Set in onAttach and used for toasts, the exit prompt and the cast to PDSDKMainActivity, so
     * these paths assume the fragment is attached.
     */
    private Activity mActivity;
    private Button btnConfirm;
    /**
     * The arguments bundle, handed unchanged to the next fragment on success.
     */
    private Bundle bundle;
    private CheckBox cBox_2;

    private void goToWebviewShowUrl(String url) {
        // Wraps the URL in a ZlBaseWebViewImpl bound to the current activity and opens it through
        // PDUCPaymentActivity.
        PDUCPaymentActivity.CreateWebView(getContext(),new ZlBaseWebViewImpl(getActivity(),url));
    }

    public static PDSDKUserConfirmFragment newInstance(Bundle args) {
        PDSDKUserConfirmFragment userFragment = new PDSDKUserConfirmFragment();
        userFragment.setArguments(args);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme is looked up by resource name at
        // runtime.
        userFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return userFragment;
    }

    private void onUserConfirm() {
        // Both boxes are required; ticking only one falls through to the toast.
        if(cBox_1.isChecked() && cBox_2.isChecked()) {
            PDLog.d("授权成功，记录授权状态，跳转到登陆页面");
            // The flag is written first. Then the host, which must be a PDSDKMainActivity or the
            // cast throws ClassCastException, replaces this dialog with the fragment named
            // PDSDKMainFragment and passes it the same arguments.
            setConfirmSp();
            ((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKMainFragment",bundle);
        } else {
            Toast.makeText(mActivity,ResourcesUtil.getString("pd_sdk_User_need_confirm__tips"),Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void setConfirmSp() {
        // Stored as the string "1", not as a boolean.
        SPUtils.setConfigSP("isConfirmed","1");
    }

    @Override
    protected void initData() {
        bundle = getArguments();
    }



    @Override
    protected void initEvent() {
        // Checkbox clicks reach onClick but match none of its branches, so the box only toggles
        // its own state.
        cBox_1.setOnClickListener(this);
        cBox_2.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Needs getDialog() to be non-null at this point, which is inside onCreateView.
        onHandleSystemEvent();
    }

    @Override
    protected void initView(View view) {
        cBox_1 = (CheckBox)view.findViewById(ResourcesUtil.getId("pd_sdk_user_checkBox_1"));
        cBox_2 = (CheckBox)view.findViewById(ResourcesUtil.getId("pd_sdk_user_checkBox_2"));
        btn_1 = (ImageView)view.findViewById(ResourcesUtil.getId("pd_sdk_user_imageView_1"));
        btn_2 = (ImageView)view.findViewById(ResourcesUtil.getId("pd_sdk_user_imageView_2"));
        btnConfirm = (Button)view.findViewById(ResourcesUtil.getId("pd_sdk_user_comfirm_iv"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on every click, so the layout must keep these exact id names.
        if(view.getId() == ResourcesUtil.getId("pd_sdk_user_imageView_1")){
            goToWebviewShowUrl("http://www.publisher.example/terms_of_service.html");
        }
        else if(view.getId() == ResourcesUtil.getId("pd_sdk_user_imageView_2")){
            goToWebviewShowUrl("http://www.publisher.example/privacy_policy.html");
        }
        else if(view.getId() == ResourcesUtil.getId("pd_sdk_user_comfirm_iv")){
            onUserConfirm();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the dialog fragment adds the view to its own window.
        View view  = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_forbidden",mActivity),container, false);

        mActivity.getWindowManager().getDefaultDisplay();

        // The views must exist before initEvent attaches listeners to them.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }


    public void onHandleSystemEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // The back key is consumed on both down and up, so it never closes the dialog. The
                // prompt is built only on ACTION_DOWN, so one press shows one prompt.
                if (i == KeyEvent.KEYCODE_BACK) {
                    // Ask before quitting the whole process on back press
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        new AlertDialog.Builder(mActivity)
                                .setMessage(ResourcesUtil.getString("pd_sdk_keyboard_back_tip_msg"))
                                .setPositiveButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_ok"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // Ends the process at once, without finishing activities.
                                        System.exit(0);
                                    }
                                })
                                .setNegativeButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_cancel"),null)
                                .show();
                    }
                    return true;
                }
                // All other keys keep their default handling.
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Resources resources = this.getResources();
        // Read from dimension resources on every resume and applied to the dialog window, which
        // replaces the window size the theme would give.
        int height = resources.getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_forbidden_dialog_h"));
        int width = resources.getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_forbidden_dialog_w"));
        getDialog().getWindow().setLayout(width,height);
    }
}
