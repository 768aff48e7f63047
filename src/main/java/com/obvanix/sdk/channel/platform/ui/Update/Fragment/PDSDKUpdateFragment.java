/*
 * Shows the update dialog for a new app version and drives its download through the shared
 * ZlDownloader. onCreateView binds the views and reads the DownloadAppInfo and package_size
 * arguments, then DoUpdate initialises the downloader. When that succeeds, it stores the reported
 * status, registers a network receiver and calls checkNet to pick the first screen. The fragment
 * registers itself as download listener, and its callbacks write mDownloadStatus, which the button
 * handler reads to choose between start, pause, resume and install. Every screen method first
 * hides all optional controls, then shows only its own, while title and description stay visible.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.network.listener.ZlNetworkStateChangeListener;
import com.obvanix.sdk.channel.platform.network.receiver.ZlNetworkStateReceiver;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.ZlDownloader;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInitListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.NetWorkUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlDialogFragment;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatformUpdateManager;

/**
 * Serves as the click listener for all four buttons and as the download listener handed to
 * registListener in executePause and executeResume.
 */
public class PDSDKUpdateFragment extends ZlDialogFragment implements View.OnClickListener, ZlDownloadListener {

    /**
     * Set in onAttach, which runs before onCreateView, so every method reached from onCreateView
     * can use it.
     */
    private Activity mActivity;
    private Bundle mBundle;
    private ZlDownloadAppInfo mzlDownloadAppInfo;
    private ZlDownloader mzlDownloader;
    private ZlProgressInfo mzlProgressInfo;
    /**
     * Becomes true only in onInitSuccess and is never reset; the try-again button uses it to
     * choose between repeating the whole init and just rechecking the network.
     */
    private boolean mbUpdateInit = false;
    private ZlNetworkStateReceiver mzlNetworkStateReceiver;

    private TextView textViewTitle;
    private TextView textViewDescription;
    private TextView textViewProgressView;
    private TextView mtextViewFileSize;
    private RelativeLayout mProgressRelativeLayout;
    private ProgressBar progressBar;
    private LinearLayout linearLayoutUpdate;
    private Button mButtonUpdate;
    private Button buttonCancel;
    private Button mButtonForceUpdate;
    private Button mButtonTryAgain;

    /**
     * Starts as the status reported by doInit, then the download callbacks overwrite it: 1
     * waiting, 2 downloading, 3 paused, 4 resumed, 5 succeeded, 8 failed. onClick branches on 0, 2
     * and 5.
     */
    private int mDownloadStatus = 0;

    /**
     * The style is set here, before the dialog is created, so the dialog is built with the SDK
     * theme.
     */
    public static PDSDKUpdateFragment newInstance(Bundle bundle) {

        PDSDKUpdateFragment pdSdkUpdateFragment = new PDSDKUpdateFragment();
        pdSdkUpdateFragment.setArguments(bundle);
        // set main theme
        pdSdkUpdateFragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_platform_main_dialog"));


        return pdSdkUpdateFragment;
    }

    /**
     * Runs on creation and again from try-again while init has not yet succeeded. The screen only
     * advances once one of the two init callbacks fires.
     */
    public void DoUpdate() {

        textViewTitle.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Title_str"));
        textViewDescription.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Des_Connecting_str"));
        mzlDownloader = ZlDownloader.getInstance(mActivity);

        mzlDownloader.doInit(mzlDownloadAppInfo, new ZlDownloadInitListener() {
            // showInitError does its view work through runOnUiThread, so it does not depend on the
            // thread this callback runs on.
            @Override
            public void onInitFail(ZlDownloadAppInfo paramZlDownloadAppInfo, String paramString) {
                PlatformLog.e("mzlDownloader.doInit failed");
                showInitError();
            }

            @Override
            public void onInitSuccess(ZlDownloadAppInfo paramZlDownloadAppInfo, ZlProgressInfo paramZlProgressInfo) {
                mbUpdateInit = true;
                mzlDownloadAppInfo = paramZlDownloadAppInfo;
                mDownloadStatus = 0;
                // A nonzero stored status makes checkNet resume the existing download straight
                // away instead of offering a fresh start.
                mDownloadStatus = mzlDownloadAppInfo.getDownloadStatus();
                mzlProgressInfo = paramZlProgressInfo;
                PlatformLog.i("mzlDownloader.doInit success");

                mzlNetworkStateReceiver = new ZlNetworkStateReceiver(mActivity, new ZlNetworkStateChangeListener() {
                    @Override
                    public void onNetworkDisconnected() {
                        PlatformLog.i("onNetworkDisconnected");
                        // Pausing here means the error screen's try-again button, which runs
                        // checkNet once init has succeeded, resumes from a paused download.
                        mzlDownloader.doPause(mzlDownloadAppInfo);
                        showNetWorkError();
                    }

                    // Losing Wi-Fi also pauses, and the no-Wi-Fi screen matching the update type
                    // lets the user continue on the current connection via its update button.
                    @Override
                    public void onWifiDisconnected() {
                        mzlDownloader.doPause(mzlDownloadAppInfo);
                        if (isForceUpdate) {
                            showForceUpdateNoWifi();
                        } else {
                            showUpdateNoWifi();
                        }
                    }
                });
                // Registered before checkNet, so network changes after the first screen is chosen
                // still pause the download; install and onDestroy unregister it.
                mzlNetworkStateReceiver.registerReceiver();
                checkNet();

            }
        });
    }

    /**
     * All three are built in initData from the download info, and the screen methods reuse them.
     */
    private String strDownLoadSize;
    private String strDownLoadTitle;
    private String strDownLoadDescription;

    public PDSDKUpdateFragment() {

    }

    private boolean isNetConnected = false;
    private boolean isWifiConnected = false;
    /**
     * Derived in initData: only update_level 1 gives an optional update, and any other level
     * forces it.
     */
    private boolean isForceUpdate = false;
    /**
     * Reads both network flags on the calling thread, then picks the screen on the UI thread. A
     * forced update needs Wi-Fi before it offers to download. An optional update on mobile data
     * warns that the download will use mobile data.
     */
    public void checkNet() {
        isNetConnected = NetWorkUtils.isNetworkConnected(mActivity);
        isWifiConnected = NetWorkUtils.isWifiConnected(mActivity);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isForceUpdate) {
                    if (isNetConnected) {
                        if (isWifiConnected) {
                            // Status 0 gets the start screen; any other status, for example 3
                            // after a pause, goes straight to the progress screen and resumes the
                            // download.
                            if (mDownloadStatus != 0) {
                                showForceUpdateProgress();
                                executeResume();
                            } else {
                                showForceUpdate();
                            }
                        } else {
                            showForceUpdateNoWifi();
                        }
                    } else {
                        showNetWorkError();
                    }
                } else {
                    if (isNetConnected) {
                        if (isWifiConnected) {
                            if (mDownloadStatus != 0) {
                                showUpdateProgress();
                                executeResume();
                            } else {
                                showUpdate();
                            }
                        } else {
                            showUpdateNoWifi();
                        }
                    } else {
                        showNetWorkError();
                    }
                }
            }
        });
    }

    /**
     * Each screen method calls this first, so switching screens never leaves another screen's
     * buttons visible.
     */
    public void hideAllControl() {
        mtextViewFileSize.setVisibility(View.GONE);
        mButtonTryAgain.setVisibility(View.GONE);
        mButtonForceUpdate.setVisibility(View.GONE);
        linearLayoutUpdate.setVisibility(View.GONE);
        mProgressRelativeLayout.setVisibility(View.GONE);
    }

    //显示无网络界面
    public void showNetWorkError() {
        PlatformLog.i("sdk update no network");
        hideAllControl();
        textViewTitle.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Fail_Title_str"));
        textViewDescription.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Des_Network_Error_str"));
        mButtonTryAgain.setVisibility(View.VISIBLE);
    }

    //显示非WIFI界面
    public void showUpdateNoWifi() {
        PlatformLog.i("show update no wifi");
        hideAllControl();

        textViewTitle.setText(strDownLoadTitle);
        textViewDescription.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Des_Network_Not_Wifi_str"));
        linearLayoutUpdate.setVisibility(View.VISIBLE);
    }

    //显示非WIFI强制更新界面
    public void showForceUpdateNoWifi() {
        PlatformLog.i("show force update no wifi");
        hideAllControl();

        textViewTitle.setText(strDownLoadTitle);
        textViewDescription.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Des_Network_Not_Wifi_str"));
        // Forced screens show only the single force-update button, with no cancel option.
        mButtonForceUpdate.setVisibility(View.VISIBLE);

    }

    public void showForceUpdate() {
        PlatformLog.i("show force update");
        hideAllControl();
        textViewTitle.setText(strDownLoadTitle);
        textViewDescription.setText(strDownLoadDescription);
        mButtonForceUpdate.setVisibility(View.VISIBLE);
    }

    public void showForceUpdateProgress() {
        PlatformLog.i("show force update progress");
        hideAllControl();
        mtextViewFileSize.setVisibility(View.VISIBLE);
        mtextViewFileSize.setText(strDownLoadSize);
        textViewTitle.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Title_str"));
        textViewDescription.setText(strDownLoadDescription);
        mProgressRelativeLayout.setVisibility(View.VISIBLE);
        mButtonForceUpdate.setVisibility(View.VISIBLE);
        // The label reads pause because callers start the download right after showing this
        // screen.
        mButtonForceUpdate.setText(mActivity.getString(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Btn_update_pause")));
    }

    public void showUpdate() {
        PlatformLog.i("showUpdate");
        hideAllControl();
        textViewTitle.setText(strDownLoadTitle);
        textViewDescription.setText(strDownLoadDescription);
        linearLayoutUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other screen methods, this one posts itself to the UI thread, since it is reached
     * from the downloader's init callback.
     */
    public void showInitError() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideAllControl();

                textViewTitle.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Fail_Title_str"));
                textViewDescription.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Des_Connect_Error_str"));
                mButtonTryAgain.setVisibility(View.VISIBLE);
            }
        });

    }

    public void showUpdateProgress() {
        PlatformLog.i("showUpdateProgress");
        hideAllControl();
        mtextViewFileSize.setVisibility(View.VISIBLE);
        mtextViewFileSize.setText(strDownLoadSize);
        textViewTitle.setText(strDownLoadTitle);
        textViewDescription.setText(strDownLoadDescription);
        mProgressRelativeLayout.setVisibility(View.VISIBLE);
        // Optional updates keep the update and cancel row visible during the download, so the user
        // can still pause or cancel.
        linearLayoutUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * Needs mActivity from onAttach and the arguments set by newInstance.
     */
    @Override
    protected void initData() {

        mBundle = getArguments();
        mzlDownloader = ZlDownloader.getInstance(mActivity);
        mzlDownloadAppInfo = new ZlDownloadAppInfo();
        // getSerializable returns null for a missing entry, so without DownloadAppInfo the next
        // lines throw.
        mzlDownloadAppInfo = (ZlDownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        // A missing package_size reads as 0.
        int size = mBundle.getInt("package_size");
        // The size is treated as megabytes and multiplied in int arithmetic, so only values up to
        // 2047 are exact. For example, 15 becomes 15728640 bytes before bytesFormat, and version
        // 2.1 gives "Version2.1-[" plus the formatted size and "]".
        strDownLoadSize = "Version" + mzlDownloadAppInfo.getApp_new_version() + "-[" + ZlDownloadUtil.bytesFormat(size * 1024 * 1024) + "]";
        strDownLoadTitle = mzlDownloadAppInfo.getUpdate_title();
        strDownLoadDescription = mzlDownloadAppInfo.getUpdate_description();

        // Only level 1 is optional; 0, 2 or any other value forces the update.
        if (mzlDownloadAppInfo.getUpdate_level() == 1) {
            isForceUpdate = false;
        } else {
            isForceUpdate = true;
        }

    }

    @Override
    protected void initEvent() {
        mButtonUpdate.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        mButtonForceUpdate.setOnClickListener(this);
        mButtonTryAgain.setOnClickListener(this);
    }

    /**
     * Called from onCreateView, where the DialogFragment's dialog already exists, so getDialog()
     * can take the key listener.
     */
    @Override
    protected void initView(View view) {

        textViewTitle = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Title"));
        textViewDescription = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Description"));
        textViewProgressView = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_progress_TextView"));
        mtextViewFileSize = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_size"));
        mProgressRelativeLayout = (RelativeLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Progress_RelativeLayout"));
        progressBar = (ProgressBar) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_ProgressBar"));
        linearLayoutUpdate = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_Linear_update"));
        mButtonUpdate = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_upgrade_Button"));
        buttonCancel = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_cancel_Button"));
        mButtonForceUpdate = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_force_upgrade_Button"));
        mButtonTryAgain = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_try_again_Button"));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the user from dismissing the dialog, so it closes
                // only through cancel or the hosting activity. Other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

    }

    /**
     * The four id checks are separate ifs, but a view has one id, so at most one branch runs per
     * click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("pd_sdk_platform_dialog_update_upgrade_Button")) {
            // At 0 the button starts the download, at 2 it pauses, and at 5 it installs the
            // finished file without downloading again.
            if (mDownloadStatus == 0) {
                //显示更新进度，启动下载
                showUpdateProgress();
                executeResume();
            } else if (mDownloadStatus == 2) {
                //直接停止下载
                executePause();
            } else if (mDownloadStatus == 5) {
                //直接安装，不再重复下载
                install();
            } else {
                // Covers waiting, paused, resumed and failed (1, 3, 4, 8): each of them restarts
                // through doDownload.
                executeResume();
            }
        }

        //取消更新
        if (v.getId() == ResourcesUtil.getId("pd_sdk_platform_dialog_update_cancel_Button")) {
            // Cancel pauses the download, reports success to the update manager's callback and
            // closes the hosting activity, so the host carries on without the update.
            executePause();
            PDPlatformUpdateManager.getInstance().onUpdateCallback.onSuccess();
            mActivity.finish();
        }
        // Same status rules as the optional button, but with the forced progress screen.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_platform_dialog_update_force_upgrade_Button")) {
            if (mDownloadStatus == 0) {
                showForceUpdateProgress();
                executeResume();
            } else if (mDownloadStatus == 2) {
                executePause();
            } else if (mDownloadStatus == 5) {
                install();
            } else {
                executeResume();
            }
        }

        if (v.getId() == ResourcesUtil.getId("pd_sdk_platform_dialog_update_try_again_Button")) {

            // If init never succeeded, the whole DoUpdate runs again; otherwise only the network
            // and status are rechecked.
            if (!mbUpdateInit) {
                DoUpdate();
            } else {
                checkNet();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before hiding them, and data must be loaded
        // before DoUpdate uses mzlDownloadAppInfo.
        View view = inflater.inflate(ResourcesUtil.getLayout("pd_platform_sdk_dialog_update"), container, false);
        initView(view);
        hideAllControl();
        initData();
        initEvent();
        DoUpdate();
        return view;
    }

    /**
     * Runs on every resume, so the fixed width and height from the dimension resources are applied
     * again each time the dialog returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 用尺寸资源指定对话框的宽高
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_main_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_main_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isUnRegist flag, shared with install, keeps the receiver from being unregistered
        // twice.
        if (mzlNetworkStateReceiver != null && (!mzlNetworkStateReceiver.isUnRegist())) {
            mzlNetworkStateReceiver.unRegisterReceiver();
            mzlNetworkStateReceiver.setUnRegist(true);
        }
    }

    /**
     * The failure screen offers try-again, which calls checkNet; since the status is now 8, that
     * resumes the download.
     */
    @Override
    public void onDownloadFailed(ZlDownloadAppInfo paramZlDownloadAppInfo, String paramString) {
        PlatformLog.e("Donwload fail " + paramZlDownloadAppInfo.toString() + paramString);
        mDownloadStatus = 8;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNetWorkError();
            }
        });

    }

    /**
     * Only records the status; executePause has already set the continue label.
     */
    @Override
    public void onDownloadPaused(ZlDownloadAppInfo paramZlDownloadAppInfo) {
        PlatformLog.i("onDownloadPaused");
        mDownloadStatus = 3;
    }

    @Override
    public boolean onDownloadResume(ZlDownloadAppInfo paramZlDownloadAppInfo) {
        PlatformLog.i("onDownloadResume");
        mDownloadStatus = 4;
        return false;
    }

    /**
     * Installs as soon as the file is complete; status 5 lets a later button press install again
     * without downloading.
     */
    @Override
    public void onDownloadSuccess(ZlDownloadAppInfo paramZlDownloadAppInfo) {
        PlatformLog.i("onDownloadSuccess");
        mDownloadStatus = 5;
        install();
    }

    @Override
    public void onDownloadWaiting(ZlDownloadAppInfo paramZlDownloadAppInfo) {
        PlatformLog.i("onDownloadWaiting");
        mDownloadStatus = 1;
    }

    /**
     * The progress value is shown as a percentage, for example 42 becomes "42%". The views are
     * updated on the UI thread.
     */
    @Override
    public void onDownloading(ZlDownloadAppInfo paramZlDownloadAppInfo, final ZlProgressInfo paramZlProgressInfo) {
        mDownloadStatus = 2;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(paramZlProgressInfo.getProgress());
                textViewProgressView.setText(paramZlProgressInfo.getProgress() + "%");
            }
        });

    }

    /**
     * The fragment is registered before pausing so that it receives onDownloadPaused; both buttons
     * then switch to the continue label.
     */
    public void executePause() {
        PlatformLog.i("executePause");
        mzlDownloader.registListener(mzlDownloadAppInfo, this);
        mzlDownloader.doPause(mzlDownloadAppInfo);
        mButtonUpdate.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Btn_update_continue"));
        mButtonForceUpdate.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Btn_update_continue"));
    }

    /**
     * Starts or resumes through doDownload, then registers this fragment for progress and result
     * callbacks, and labels both buttons pause.
     */
    public void executeResume() {
        PlatformLog.i("update resume");
        mzlDownloader.doDownload(mzlDownloadAppInfo);
        mzlDownloader.registListener(mzlDownloadAppInfo, this);
        mButtonUpdate.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Btn_update_pause"));
        mButtonForceUpdate.setText(ResourcesUtil.getString("pd_sdk_platform_Dialog_update_Btn_update_pause"));
    }

    /**
     * Besides installing, it stops network monitoring, so later Wi-Fi or connection loss no longer
     * pauses the finished download or changes the screen.
     */
    public void install() {
        if (mzlDownloader != null) {
            mzlDownloader.doInstall(mzlDownloadAppInfo);
        }

        // 取消网络监听
        if (mzlNetworkStateReceiver != null && !mzlNetworkStateReceiver.isUnRegist()){
            // Marking the receiver unregistered stops onDestroy from unregistering it a second
            // time.
            mzlNetworkStateReceiver.unRegisterReceiver();
            mzlNetworkStateReceiver.setUnRegist(true);
        }
    }
}
