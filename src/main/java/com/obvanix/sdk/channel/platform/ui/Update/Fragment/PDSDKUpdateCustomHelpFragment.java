/*
 * Shows an update help dialog with two buttons: one closes it through the host activity, the other
 * opens a service web page. newInstance stores the arguments and applies the dialog style.
 * onCreateView inflates the layout, then runs initView, initData and initEvent in that order,
 * because listeners can only be attached once initView has found the buttons. The activity saved
 * in onAttach is used by the click handler, and onResume fixes the dialog window's size from
 * dimension resources.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlDialogFragment;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;

public class PDSDKUpdateCustomHelpFragment extends ZlDialogFragment implements View.OnClickListener {
    private Button mButtonClose;
    private Button mButtonService;
    private Bundle mBundle;
    private Activity mActivity;

    public static PDSDKUpdateCustomHelpFragment newInstance(Bundle bundle) {
        PDSDKUpdateCustomHelpFragment mInstance = new PDSDKUpdateCustomHelpFragment();
        mInstance.setArguments(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme is looked up by name through
        // ResourcesUtil.
        mInstance.setStyle(0, ResourcesUtil.getStyle("pd_sdk_platform_main_dialog"));
        return mInstance;
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
    }

    @Override
    protected void initEvent() {
        mButtonClose.setOnClickListener(this);
        mButtonService.setOnClickListener(this);
    }

    @Override
    protected void initView(View parentView) {
        mButtonClose = (Button) parentView.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_layout_update_custom_help_close_btn"));
        mButtonService = ((Button) parentView.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_layout_update_custom_help_service_btn")));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by IDs resolved by name on each click; the cast on the close path
        // requires the host to be a PDPlatFormActivity, which removes this dialog by its tag
        // string.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_platform_dialog_layout_update_custom_help_close_btn")) {
            ((PDPlatFormActivity) mActivity).removeDialogFragment("PDSDKUpdateCustomHelpFragment");
        } else if (v.getId() == ResourcesUtil.getId("pd_sdk_platform_dialog_layout_update_custom_help_service_btn")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The address comes from a string resource, and ACTION_VIEW lets the system choose an
            // app to open it.
            intent.setData(Uri.parse(mActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_platform_custom_update_service_url"))));
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_platform_sdk_dialog_update_url_custom_help"), container, false);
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
    public void onResume() {
        super.onResume();
        int nDialogW = getResources().getDimensionPixelSize(
                ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_help_w"));
        int nDialogH = getResources().getDimensionPixelSize(
                ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_help_h"));
        // Runs on every resume, so the window gets the fixed width and height again each time the
        // dialog returns.
        getDialog().getWindow().setLayout(nDialogW, nDialogH);
    }
}
