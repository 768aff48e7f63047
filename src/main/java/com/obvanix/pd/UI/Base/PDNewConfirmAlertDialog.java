/*
 * Confirm dialog built by chaining setters that store text and listeners in fields; onCreate reads
 * those fields once to fill the layout, and onClick maps each button to its listener.
 */
package com.obvanix.pd.UI.Base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvanix.utils.PDUtils.ResourcesUtil;

/**
 * 两个按钮的确认对话框，点击任一按钮先回调再关闭。
 */
public class PDNewConfirmAlertDialog extends Dialog implements View.OnClickListener {

    private String mMessage;
    private String mCancelText;
    private String mConfirmText;
    private IOnCancelListener mCancelListener;
    private IOnConfirmListener mConfirmListener;

    public PDNewConfirmAlertDialog(Activity activity) {
        super(activity, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
    }

    /**
     * Setters only store values and return this; they must be called before the dialog is first
     * shown, because the views are filled only in onCreate.
     */
    public PDNewConfirmAlertDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public PDNewConfirmAlertDialog setCancel(String cancelText, IOnCancelListener listener) {
        mCancelText = cancelText;
        mCancelListener = listener;
        return this;
    }

    public PDNewConfirmAlertDialog setConfirm(String confirmText, IOnConfirmListener listener) {
        mConfirmText = confirmText;
        mConfirmListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtil.getLayout("pd_sdk_dialog_new_confirm", getContext()));
        // A transparent window background lets the layout's own background shape show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        TextView messageTv = (TextView) findViewById(ResourcesUtil.getId("pd_sdk_new_confirm_message_tv"));
        Button cancelBtn = (Button) findViewById(ResourcesUtil.getId("pd_sdk_new_confirm_cancel_btn"));
        Button confirmBtn = (Button) findViewById(ResourcesUtil.getId("pd_sdk_new_confirm_confirm_btn"));
        // A null value leaves the text defined in the layout.
        if (mMessage != null) {
            messageTv.setText(mMessage);
        }
        if (mCancelText != null) {
            cancelBtn.setText(mCancelText);
        }
        if (mConfirmText != null) {
            confirmBtn.setText(mConfirmText);
        }
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by resource id looked up by name. The listener runs before
        // dismiss, so it can still use the dialog, and the dialog closes even when no listener was
        // set.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_new_confirm_cancel_btn")) {
            if (mCancelListener != null) {
                mCancelListener.onCancel(this);
            }
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_new_confirm_confirm_btn")) {
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm(this);
            }
            dismiss();
        }
    }

    /**
     * Both listeners receive the dialog itself, so one listener can be shared between dialogs.
     */
    public interface IOnCancelListener {
        void onCancel(PDNewConfirmAlertDialog dialog);
    }

    public interface IOnConfirmListener {
        void onConfirm(PDNewConfirmAlertDialog dialog);
    }
}
