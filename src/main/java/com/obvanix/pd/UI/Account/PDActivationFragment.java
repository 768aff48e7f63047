/*
 * Shows a dialog where the user types or pastes a nine-character activation code for the account
 * id passed in the arguments, and sends it through PDActivationRequest. On success it switches the
 * host PDSDKMainActivity to the auto-login fragment with a login type derived from the incoming
 * content_type. Back, by button or key, returns to a login fragment chosen by whether stored
 * accounts exist. The canActivation flag keeps a second request from starting until the current
 * one ends.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.httpResquest.PDActivationRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDActivationFragment extends BaseDialogFragment implements
        TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * The content_type argument; 1001, 1002, 1010 and 1011 are the values initData and
     * HandleAutoLogin recognize.
     */
    private int fragment_type;
    private Button btn_activation;
    private Button btn_get_key;
    private Button btn_paste;
    private EditText et_act_input;

    private ImageView btn_back;

    private Activity mActivity;
    private Bundle mBundle;

    private int mLogin_type;

    private String mActivation_accountid;

    private String mActivation_code;

    private String resultString = "";
    private ClipboardManager mClipboard = null;

    /**
     * Cleared on each accepted click and set again on success, failure or a rejected code.
     */
    private boolean canActivation = true;

    /**
     * Maps 1001 and 1010 to login type 0, and 1002 and 1011 to 1; any other content_type leaves
     * mLogin_type at its last value, 0 by default. The same bundle is forwarded with content_type
     * set to 1013.
     */
    private void HandleAutoLogin() {
        switch (fragment_type) {
            case 1001:
                mLogin_type = 0;
                break;
            case 1002:
                mLogin_type = 1;
                break;
            case 1010:
                mLogin_type = 0;
                break;
            case 1011:
                mLogin_type = 1;
                break;
        }
        mBundle.putInt("login_type", mLogin_type);
        mBundle.putInt("content_type", 1013);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
    }

    private void doActivation() {
        mActivation_code = et_act_input.getText().toString();
        // Empty or badly formed input never reaches the network; the else branch shows an error
        // and re-enables the button.
        if (!TextUtils.isEmpty(mActivation_code) && isActivationCode(mActivation_code)) {
            PDActivationRequest.PDActivationRequest(mActivity, mActivation_accountid, mActivation_code, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                // On failure only the button is re-enabled, so the user can submit again.
                @Override
                public void onFailed(int errCode, String errMsg, Object param) {
                    canActivation = true;
                }

                @Override
                public void onStart() {

                }

                // Switches to auto-login before closing this dialog.
                @Override
                public void onSuccess(int callBackId, HttpMoudleBase model) {
                    canActivation = true;
                    HandleAutoLogin();
                    dismissAllowingStateLoss();
                }
            });
        } else {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_activation_activation_code_error")));
            PDLog.e("激活码格式错误");
            canActivation = true;
            return;
        }
    }

    /**
     * Reads up to five accounts straight from PDDBMaster, so PDDBManager's preference fallback
     * does not apply; no accounts leads to the plain login fragment, otherwise to the spinner
     * variant.
     */
    private void goBackToLogin() {

        List<PdAccBean> accBeans = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        if (accBeans.isEmpty()) {
            mBundle.putInt("content_type", 1013);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragment", mBundle);
        } else {
            mBundle.putInt("content_type", 1013);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
        }
    }

    /**
     * Requires exactly nine ASCII letters or digits over the whole string, since matches() needs a
     * full match: "AB12CD34E" passes, while "AB12CD34" and "AB12CD34E!" fail.
     */
    public static boolean isActivationCode(String content) {
        String pattern = "^[a-zA-Z0-9]{9}";

        Pattern p = Pattern.compile(pattern);

        Matcher m = p.matcher(content);

        return m.matches();
    }

    /**
     * The arguments bundle is read in initData and reused when switching fragments.
     */
    public static PDActivationFragment newInstance(Bundle args) {
        PDActivationFragment pdInputFragment = new PDActivationFragment();
        pdInputFragment.setArguments(args);
        pdInputFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return pdInputFragment;
    }

    /**
     * The clipboard service is looked up once and cached in mClipboard.
     */
    private void pasteToResult() {
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (mClipboard != null) {
            if (!mClipboard.hasPrimaryClip()) {
                Toast.makeText(mActivity, ResourcesUtil.getString("pd_sdk_Dialog_activation_paste_isempty"), Toast.LENGTH_SHORT).show();
            } else {
                ClipData clipData = mClipboard.getPrimaryClip();
                int count = clipData.getItemCount();
                // Each item overwrites resultString, so with several clip items only the last
                // one's text ends up in the input.
                for (int i = 0; i < count; ++i) {
                    CharSequence str = clipData.getItemAt(i).coerceToText(mActivity);
                    PDLog.i(" item :" + i + ":" + str);
                    resultString = str.toString();
                }
                et_act_input.setText(resultString);
            }
        }

    }

    @Override
    protected void initData() {
        // Reads accountid only for the four known content types; any other value leaves
        // mActivation_accountid null.
        mBundle = getArguments();
        fragment_type = mBundle.getInt("content_type");
        switch (fragment_type) {
            case 1001:
                mActivation_accountid = mBundle.getString("accountid");
                break;
            case 1002:
                mActivation_accountid = mBundle.getString("accountid");
                break;
            case 1010:
                mActivation_accountid = mBundle.getString("accountid");
                break;
            case 1011:
                mActivation_accountid = mBundle.getString("accountid");
                break;
        }
    }

    @Override
    protected void initEvent() {
        btn_back.setOnClickListener(this);
        btn_activation.setOnClickListener(this);
        btn_get_key.setOnClickListener(this);
        btn_paste.setOnClickListener(this);
        
        // Consumes the back key so the dialog is not cancelled; it returns to the login screen
        // instead.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goBackToLogin();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        btn_paste = (Button) rootView.findViewById(ResourcesUtil.getId("pd_sdk_btn_paste"));
        et_act_input = (EditText) rootView.findViewById(ResourcesUtil.getId("pd_sdk_act_input"));
        btn_activation = (Button) rootView.findViewById(ResourcesUtil.getId("pd_sdk_btn_activation"));
        btn_get_key = (Button) rootView.findViewById(ResourcesUtil.getId("pd_sdk_btn_get_key"));
        btn_back = (ImageView) rootView.findViewById(ResourcesUtil.getId("pd_sdk_act_back"));
        et_act_input = (EditText) rootView.findViewById(ResourcesUtil.getId("pd_sdk_act_input"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for messages, the clipboard and fragment switching.
        mActivity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window from dimension resources each time it resumes.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));// dialog的宽
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));// dialog的高
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourcesUtil.getId("pd_sdk_act_back")) {
            goBackToLogin();
        } else if (id == ResourcesUtil.getId("pd_sdk_btn_paste")) {
            pasteToResult();
        } else if (id == ResourcesUtil.getId("pd_sdk_btn_activation")) {
            // Ignores clicks while a request is pending.
            if (canActivation) {
                canActivation = false;
                doActivation();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initEvent, which attaches listeners to the views it finds.
        View rootView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_activation", mActivity), container, false);
        initView(rootView);
        initData();
        initEvent();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
