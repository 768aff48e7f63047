/*
 * Shows an update prompt with native widgets: a title, a description, an Update button and a Later
 * button, all filled from the download info passed in the arguments. onCreateView runs initView,
 * initData, initEvent and then showUpdate, and the order matters because initData already changes
 * the Later button's visibility and showUpdate writes the strings that initData reads. Update
 * opens the download URL in an external app. Later reports success through the update manager's
 * callback and finishes the host activity. The back key is swallowed, and on each resume the
 * window is set to a fixed size.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatformUpdateManager;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlDialogFragment;

public class PDSDKUpdateUrlFragment extends ZlDialogFragment implements View.OnClickListener{


    private Activity mActivity;
    private Bundle mBundle;
    private TextView textViewTitle;
    private TextView textViewDescription;
    private Button mButtonUpdate;
    private Button mButtonNext;

    private String strDownLoadTitle;
    private String strDownLoadDescription;
    private ZlDownloadAppInfo mzlDownloadAppInfo;

    public static PDSDKUpdateUrlFragment newInstance(Bundle args) {
        PDSDKUpdateUrlFragment fragment = new PDSDKUpdateUrlFragment();
        fragment.setArguments(args);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_platform_main_dialog"));
        return fragment;
    }

    @Override
    protected void initData() {
        mBundle = this.getArguments();
        Log.d("PD update", "展现更新界面");
        mzlDownloadAppInfo = new ZlDownloadAppInfo();
        // The value stored under "DownloadAppInfo" replaces the new object at once.
        mzlDownloadAppInfo = (ZlDownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        strDownLoadTitle = mzlDownloadAppInfo.getUpdate_title();
        strDownLoadDescription = mzlDownloadAppInfo.getUpdate_description();
        // Level 4 hides Later, leaving Update as the only button; any other level shows it.
        if(mzlDownloadAppInfo.getUpdate_level() == 4){
            mButtonNext.setVisibility(View.GONE);
        }else{
            mButtonNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        mButtonUpdate.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);
    }


    @Override
    protected void initView(View mMainView) {

        textViewTitle = (TextView) mMainView.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Title"));
        textViewDescription = (TextView) mMainView.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Description"));
        mButtonUpdate = (Button) mMainView.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Button"));
        mButtonNext = (Button) mMainView.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_cancel_Button"));
        // Consumes all back-key events so the dialog can only be left through its buttons.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    //防止用户点击返回键
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activitys) {
        super.onAttach(activitys);
        this.mActivity = activitys;
    }

    @Override
    public void onClick(View mView) {
        // The update button opens the download URL in an external app and does not close the
        // dialog; Later closes it and the game goes on.
        if(mView.getId() == ResourcesUtil.getId("pd_sdk_platform_dialog_update_Button")){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mzlDownloadAppInfo.getDownload_url());
            intent.setData(content_url);
            startActivity(intent);
        }
        if(mView.getId() == ResourcesUtil.getId("pd_sdk_platform_dialog_update_cancel_Button")){
            // The callback runs before the activity is finished.
            PDPlatformUpdateManager.getInstance().onUpdateCallback.onSuccess();
            mActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMainView = inflater.inflate(ResourcesUtil.getLayout("pd_platform_sdk_dialog_update_url"), container, false);
        // initView must precede initData, which uses mButtonNext; showUpdate must run last, after
        // initData has set the strings.
        initView(mMainView);
        initData();
        initEvent();
        showUpdate();
        return mMainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fixed width and height are used in every orientation.
        int dimension = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_main_w"));
        int dimension1 = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_main_h"));
        getDialog().getWindow().setLayout(dimension,dimension1);
    }

    /**
     * Only shows the strings captured by initData, so calling it earlier would show null text.
     */
    public void showUpdate(){
        textViewTitle.setText(strDownLoadTitle);
        textViewDescription.setText(strDownLoadDescription);
    }

}
