/*
 * Shows an app-update dialog built from the ZlDownloadAppInfo passed in the arguments bundle. It
 * supports two modes: sending the user to the download URL in another app, or downloading inside
 * the app with progress, pause and resume. onCreateView finds the views, reads the info, picks the
 * button set from the update level, wires the clicks, then renders the text. In download mode it
 * also registers itself as download listener and initializes ZlDownloader; only after init
 * succeeds does it start watching network changes. Download callbacks update the views through
 * runOnUiThread, and a finished download triggers install.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlHtmlTagHandler;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlStrokeTextView;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatformUpdateManager;

/**
 * A dialog fragment that owns the update UI and is also the ZlDownloader's listener for its
 * ZlDownloadAppInfo; the host Activity must be a PDPlatFormActivity for the help button to work.
 */
public class PDSDKUpdateCustomURLFragment extends ZlDialogFragment implements View.OnClickListener, ZlDownloadListener {
    private ImageView mImageViewTipsGoogle;
    private LinearLayout mLinearLayoutProgress;
    private ProgressBar mProgress;

    private Button mButtonCancel;
    private Button mButtonNext;
    private Button mButtonUpdateURL;
    private Button mButtonUpdateNor;
    private Button mButtonSuspend;
    private Button mButtonContinue;
    private Button mButtonInstall;
    private Button mButtonHelp;

    private TextView textViewTitle;
    private ZlStrokeTextView mTextTipsAll;
    private ZlStrokeTextView mTextTipsProgress;

    private TextView textViewDescription;

    private String strDownLoadTitle;
    private String strDownLoadDescription;
    private String strDownLoadSize;

    private Bundle mBundle;
    private Activity mActivity;

    /**
     * Set only by changeUpdateStatue; showUpdate reads bUpdateForURL to decide whether a
     * downloader is created at all.
     */
    private Boolean bUpdateForURL = false;
    private Boolean bUpdateFource = false;


    /**
     * Snapshots taken once in checkNet; the receiver callbacks below do not update them, and
     * isWifiConnected decides whether the download button starts directly or asks first.
     */
    private boolean isNetConnected = false;
    private boolean isWifiConnected = false;

    /**
     * Update-level codes from getUpdate_level(); any other value leaves both flags at their
     * current values, which at first use are false, so it behaves like 5 (optional, in-app
     * download).
     */
    private static final int TYPE_UPDATE_STATUE_NOT_FORCE_NOR = 5;
    private static final int TYPE_UPDATE_STATUE_FORCE_NOR = 6;
    private static final int TYPE_UPDATE_STATUE_NOT_FORCE_URL = 7;
    private static final int TYPE_UPDATE_STATUE_FORCE_URL = 8;

    /**
     * Used with String.replaceAll, so every occurrence of "font" is replaced, e.g. "<font
     * color=x>a</font>" becomes "<ZLHtmlfont color=x>a</ZLHtmlfont>" for ZlHtmlTagHandler to
     * style.
     */
    private static final String TAG_FONT = "font";
    private static final String TAG_BLUE_FONT = "ZLHtmlfont";

    private ZlNetworkStateReceiver mzlNetworkStateReceiver;
    private ZlDownloadAppInfo mzlDownloadAppInfo;
    private ZlDownloader mzlDownloader;
    private ZlProgressInfo mzlProgressInfo;
    /**
     * Status code written by the download callbacks: 1 waiting, 2 downloading, 3 paused, 4
     * resumed, 5 success, 8 failed, or the info's own status after init.
     */
    private int mDownloadStatus = 0;
    /**
     * Becomes true once doInit reports success.
     */
    private boolean mbUpdateInit = false;

    /**
     * Hides everything first so only the chosen mode's controls end up visible; force handling
     * runs before URL handling and both need initView and initData's bundle to be done.
     */
    private void changeUpdateStatue(int type) {
        onHideAllButtonUI();
        switch (type) {
            case TYPE_UPDATE_STATUE_NOT_FORCE_NOR:
                bUpdateForURL = false;
                bUpdateFource = false;
                break;
            case TYPE_UPDATE_STATUE_FORCE_NOR:
                bUpdateForURL = false;
                bUpdateFource = true;
                break;
            case TYPE_UPDATE_STATUE_NOT_FORCE_URL:
                bUpdateForURL = true;
                bUpdateFource = false;
                break;
            case TYPE_UPDATE_STATUE_FORCE_URL:
                bUpdateForURL = true;
                bUpdateFource = true;
                break;
        }
        onShowForceUpdateUI(bUpdateFource);
        onShowUpdateWithURL(bUpdateForURL);

    }

    /**
     * Stores the bundle as arguments for initData to read and applies the dialog style resource
     * looked up by name.
     */
    public static PDSDKUpdateCustomURLFragment newInstance(Bundle bundle) {
        PDSDKUpdateCustomURLFragment fragment = new PDSDKUpdateCustomURLFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_platform_main_dialog"));
        return fragment;
    }


    /**
     * Called only from the downloader's init-success callback, so mzlDownloader is already set.
     * Losing any network or losing Wi-Fi pauses the download and swaps to the Continue button;
     * losing Wi-Fi also shows the confirmation dialog.
     */
    public void checkNet() {
        isNetConnected = NetWorkUtils.isNetworkConnected(mActivity);
        isWifiConnected = NetWorkUtils.isWifiConnected(mActivity);
        mzlNetworkStateReceiver = new ZlNetworkStateReceiver(mActivity, new ZlNetworkStateChangeListener() {
            @Override
            public void onNetworkDisconnected() {
                mTextTipsAll.setExText(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_tip_update_fail_not_network")));
                mzlDownloader.doPause(mzlDownloadAppInfo);
                mButtonContinue.setVisibility(View.VISIBLE);
                mButtonSuspend.setVisibility(View.GONE);
                mButtonUpdateNor.setVisibility(View.GONE);
            }

            @Override
            public void onWifiDisconnected() {
                showWifiWarning();
                mzlDownloader.doPause(mzlDownloadAppInfo);
                mButtonContinue.setVisibility(View.VISIBLE);
                mButtonSuspend.setVisibility(View.GONE);
                mButtonUpdateNor.setVisibility(View.GONE);
            }
        });
        mzlNetworkStateReceiver.registerReceiver();
    }

    /**
     * Hands the file to the downloader for install, then unregisters the network receiver once;
     * the isUnRegist flag stops onDestroy from unregistering it a second time.
     */
    public void doInstall() {
        if (mzlDownloader != null) {
            mzlDownloader.doInstall(mzlDownloadAppInfo);
        }
        if ((mzlNetworkStateReceiver != null) && (!mzlNetworkStateReceiver.isUnRegist())) {
            mzlNetworkStateReceiver.unRegisterReceiver();
            mzlNetworkStateReceiver.setUnRegist(true);
        }
    }

    /**
     * Starts a fresh download (doDownload) and shows only the Suspend button; reached from the
     * download button when Wi-Fi is connected.
     */
    public void executeDown() {
        PlatformLog.i("update resume");
        mButtonUpdateNor.setVisibility(View.GONE);
        mButtonSuspend.setVisibility(View.VISIBLE);
        mButtonContinue.setVisibility(View.GONE);
        mzlDownloader.doDownload(mzlDownloadAppInfo);
    }

    /**
     * Pauses through the downloader and swaps Suspend for Continue; onDownloadPaused only records
     * the status.
     */
    public void executePause() {
        PlatformLog.i("executePause");
        mzlDownloader.doPause(mzlDownloadAppInfo);
        mButtonSuspend.setVisibility(View.GONE);
        mButtonContinue.setVisibility(View.VISIBLE);
    }

    /**
     * Same button swap as executeDown but calls doResume; it is also the positive action of the
     * Wi-Fi warning dialog.
     */
    public void executeResume() {
        PlatformLog.i("update resume");
        mButtonUpdateNor.setVisibility(View.GONE);
        mButtonSuspend.setVisibility(View.VISIBLE);
        mButtonContinue.setVisibility(View.GONE);
        mzlDownloader.doResume(mzlDownloadAppInfo);
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        mzlDownloadAppInfo = new ZlDownloadAppInfo();
        // The bundle must hold a ZlDownloadAppInfo under "DownloadAppInfo", and its title and
        // description must be non-null, or the replaceAll calls below throw NullPointerException.
        mzlDownloadAppInfo = (ZlDownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        strDownLoadTitle = mzlDownloadAppInfo.getUpdate_title();
        strDownLoadDescription = mzlDownloadAppInfo.getUpdate_description();

        //for font blue
        strDownLoadTitle = strDownLoadTitle.replaceAll(TAG_FONT, TAG_BLUE_FONT);
        strDownLoadDescription = strDownLoadDescription.replaceAll(TAG_FONT, TAG_BLUE_FONT);

        changeUpdateStatue(mzlDownloadAppInfo.getUpdate_level());
    }

    @Override
    protected void initEvent() {
        mButtonCancel.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);
        mButtonUpdateURL.setOnClickListener(this);
        mButtonUpdateNor.setOnClickListener(this);
        mButtonSuspend.setOnClickListener(this);
        mButtonContinue.setOnClickListener(this);
        mButtonInstall.setOnClickListener(this);
        mButtonHelp.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        textViewTitle = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Title"));
        textViewDescription = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Description"));

        mImageViewTipsGoogle = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_tips_image"));
        mLinearLayoutProgress = (LinearLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_tips_progress"));
        mProgress = (ProgressBar) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_ProgressBar"));
        mTextTipsAll = (ZlStrokeTextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_text_update_custom_tip_all"));
        mTextTipsProgress = (ZlStrokeTextView) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_text_update_custom_tip_progress"));
        mButtonCancel = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_cancel_Button"));
        mButtonNext = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_next_Button"));
        mButtonUpdateURL = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_url_Button"));
        mButtonUpdateNor = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_update_Button"));
        mButtonSuspend = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_suspend_Button"));
        mButtonContinue = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_continue_Button"));
        mButtonInstall = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_install_Button"));
        mButtonHelp = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_platform_dialog_help_Button"));

        mTextTipsAll.setStrokeTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("pd_platform_sdk_color_custom_border_text")));
        mTextTipsProgress.setStrokeTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("pd_platform_sdk_color_custom_border_text")));

        //屏蔽back键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so the dialog cannot be dismissed that way; any other key
                // returns false and is handled normally.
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

    @Override
    public void onClick(View v) {
        if (v == mButtonCancel) {
            mActivity.finish();
            PDPlatformUpdateManager.getInstance().onExitThisApp();
        } else if (v == mButtonNext) {
            mActivity.finish();
        } else if (v == mButtonUpdateURL) {
            // ACTION_VIEW with the download URL lets whatever app handles that URI open it; there
            // is no in-app download in this mode.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mzlDownloadAppInfo.getDownload_url()));
            startActivity(intent);
        } else if (v == mButtonUpdateNor) {
            onStartDownloadUpdateFile();
        } else if (v == mButtonSuspend) {
            executePause();
        } else if (v == mButtonContinue) {
            executeResume();
        } else if (v == mButtonHelp) {
            shoHelp();
        } else if (v == mButtonInstall) {
            doInstall();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views first, then data (which sets the mode and visibility), then
        // listeners, then showUpdate, which needs the strings and bUpdateForURL from initData.
        View convertView = inflater.inflate(ResourcesUtil.getLayout("pd_platform_sdk_dialog_update_url_custom"), container, false);
        initView(convertView);
        initData();
        initEvent();
        showUpdate();
        return convertView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((mzlNetworkStateReceiver != null) && (!mzlNetworkStateReceiver.isUnRegist())) {
            mzlNetworkStateReceiver.unRegisterReceiver();
            mzlNetworkStateReceiver.setUnRegist(true);
        }
    }

    @Override
    public void onDownloadFailed(ZlDownloadAppInfo appInfo, String errorMsg) {
        // Failure may be reported off the UI thread, so the error view is updated through
        // runOnUiThread.
        PlatformLog.e("Donwload fail " + appInfo.toString() + errorMsg);
        mTextTipsAll = mTextTipsAll;
        mDownloadStatus = 8;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNetWorkError();
            }
        });

    }

    @Override
    public void onDownloadPaused(ZlDownloadAppInfo appInfo) {
        PlatformLog.i("onDownloadPaused");
        mDownloadStatus = 3;
    }

    @Override
    public boolean onDownloadResume(ZlDownloadAppInfo appInfo) {
        PlatformLog.i("onDownloadResume");
        mDownloadStatus = 4;
        return false;
    }

    @Override
    public void onDownloadSuccess(ZlDownloadAppInfo appInfo) {
        PlatformLog.i("onDownloadSuccess");
        mDownloadStatus = 5;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mButtonInstall.setVisibility(View.VISIBLE);
                mButtonUpdateNor.setVisibility(View.GONE);
                mButtonContinue.setVisibility(View.GONE);
                mButtonSuspend.setVisibility(View.GONE);

            }
        });
        doInstall();
    }

    @Override
    public void onDownloadWaiting(ZlDownloadAppInfo appInfo) {
        PlatformLog.i("onDownloadWaiting");
        mDownloadStatus = 1;
    }

    @Override
    public void onDownloading(final ZlDownloadAppInfo appInfo, final ZlProgressInfo paramZlProgressInfo) {
        mDownloadStatus = 2;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setProgress(paramZlProgressInfo.getProgress());
                if (mTextTipsProgress.getVisibility() == View.GONE) {
                    mTextTipsProgress.setVisibility(View.VISIBLE);
                }
                mTextTipsProgress.setExText(paramZlProgressInfo.getProgress() + "%");
            }
        });
    }

    /**
     * Leaves only Help visible; the mode methods then turn on their own controls, and Install is
     * hidden until a download succeeds.
     */
    public void onHideAllButtonUI() {
        mButtonCancel.setVisibility(View.GONE);
        mButtonNext.setVisibility(View.GONE);
        mButtonUpdateURL.setVisibility(View.GONE);
        mButtonUpdateNor.setVisibility(View.GONE);
        mButtonSuspend.setVisibility(View.GONE);
        mButtonContinue.setVisibility(View.GONE);
        mImageViewTipsGoogle.setVisibility(View.GONE);
        mLinearLayoutProgress.setVisibility(View.GONE);
        mTextTipsAll.setVisibility(View.GONE);
        mTextTipsProgress.setVisibility(View.GONE);
        mButtonInstall.setVisibility(View.GONE);
        mButtonHelp.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_h"));
        getDialog().getWindow().setLayout(width, height);

    }

    /**
     * Forced updates offer Cancel, which exits the app, instead of Next, which only closes the
     * dialog.
     */
    public void onShowForceUpdateUI(Boolean bForceFlag) {
        if (bForceFlag) {
            mButtonCancel.setVisibility(View.VISIBLE);
            mButtonNext.setVisibility(View.GONE);
        } else {
            mButtonCancel.setVisibility(View.GONE);
            mButtonNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * URL mode shows the tips image and URL button; download mode shows the progress area, the
     * download button and a version-and-size line.
     */
    public void onShowUpdateWithURL(Boolean bURLFlag) {
        if (bURLFlag) {
            mImageViewTipsGoogle.setVisibility(View.VISIBLE);
            mButtonUpdateURL.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutProgress.setVisibility(View.VISIBLE);
            mButtonUpdateNor.setVisibility(View.VISIBLE);
            // Bundle.getInt returns 0 when "package_size" is absent. The value is read as
            // megabytes, e.g. 15 gives 15*1024*1024 = 15728640 bytes for bytesFormat, and the text
            // "Version" + version + "-[" + formatted size + "]"; the product is int arithmetic, so
            // sizes of 2048 or more wrap around.
            int package_size = mBundle.getInt("package_size");
            strDownLoadSize = "Version" + mzlDownloadAppInfo.getApp_new_version() + "-[" + ZlDownloadUtil.bytesFormat(package_size * 1024 * 1024) + "]";
            mTextTipsAll.setVisibility(View.VISIBLE);
            mTextTipsAll.setExText(String.format("%s%s", mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_tip_update_version")), strDownLoadSize));
        }
    }

    /**
     * Without Wi-Fi at the checkNet snapshot (or if init never succeeded, so the flag stays false)
     * it asks first, and confirming calls executeResume rather than executeDown.
     */
    public void onStartDownloadUpdateFile() {
        if (!isWifiConnected) {
            showWifiWarning();
        } else {
            executeDown();
        }

    }

    /**
     * Swaps the host activity to the help fragment, passing the same bundle; the cast fails unless
     * the host is a PDPlatFormActivity.
     */
    public void shoHelp() {
        ((PDPlatFormActivity) mActivity).changeDialogFragment("PDSDKUpdateCustomHelpFragment", mBundle);
    }

    /**
     * Puts the download button back so the user can restart through onStartDownloadUpdateFile,
     * with the no-network message shown.
     */
    public void showNetWorkError() {
        mTextTipsAll.setExText(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_tip_update_fail_not_network")));
        mButtonSuspend.setVisibility(View.GONE);
        mButtonContinue.setVisibility(View.GONE);
        mButtonUpdateNor.setVisibility(View.VISIBLE);

    }

    public void showUpdate() {
        // Title and description go through Html.fromHtml with ZlHtmlTagHandler so the renamed font
        // tags from initData are styled.
        textViewTitle.setText(Html.fromHtml(strDownLoadTitle, null, new ZlHtmlTagHandler()));
        textViewDescription.setText(Html.fromHtml(strDownLoadDescription, null, new ZlHtmlTagHandler()));

        // Only download mode creates a downloader and, after init, a network receiver; in URL mode
        // mzlDownloader stays null.
        if (!bUpdateForURL) {
            mzlDownloader = ZlDownloader.getInstance(mActivity);
            // The listener is registered before doInit so progress and result callbacks for this
            // info reach the fragment.
            mzlDownloader.registListener(mzlDownloadAppInfo, this);
            mzlDownloader.doInit(mzlDownloadAppInfo, new ZlDownloadInitListener() {
                @Override
                public void onInitFail(ZlDownloadAppInfo appInfo, String errorMsg) {
                    PlatformLog.e("mzlDownloader.doInit failed");
                    // On init failure only a message is shown; no receiver is registered and
                    // mbUpdateInit stays false.
                    mTextTipsAll.setExText(mActivity.getResources().getText(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_download_inti_fail")));
                }

                @Override
                public void onInitSuccess(ZlDownloadAppInfo appInfo, ZlProgressInfo progressInfo) {
                    mbUpdateInit = true;
                    // Replaces the fragment's info with the one the downloader returns, so later
                    // pause, resume and install calls pass that object, and the status is taken
                    // from it.
                    mzlDownloadAppInfo = appInfo;
                    mDownloadStatus = 0;
                    mDownloadStatus = mzlDownloadAppInfo.getDownloadStatus();
                    mzlProgressInfo = progressInfo;
                    PlatformLog.i("mzlDownloader.doInit success");
                    checkNet();
                }
            });
        }
    }

    /**
     * Builds a new dialog on every call; Cancel has no listener and just closes it, and OK resumes
     * the download.
     */
    public void showWifiWarning() {
        AlertDialog.Builder mAlertDialogIAP = new AlertDialog.Builder(mActivity);
        mAlertDialogIAP.setTitle(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_wifi_tips_title")));
        mAlertDialogIAP.setMessage(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_wifi_tips_msg")));
        mAlertDialogIAP.setNegativeButton(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_wifi_tips_cancel")), null);
        mAlertDialogIAP.setPositiveButton(mActivity.getResources().getString(ResourcesUtil.getString("pd_platform_sdk_custom_update_strings_wifi_tips_ok")), new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                executeResume();
            }
        });
        mAlertDialogIAP.create().show();
    }

}
