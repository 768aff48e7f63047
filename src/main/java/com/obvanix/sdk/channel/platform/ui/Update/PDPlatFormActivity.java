/*
 * Shows one update fragment chosen from the launching intent's extras. onCreate first initialises
 * resource lookup, then sets the layout, then initData reads the extras bundle and maps its
 * content code to a fragment tag. changeDialogFragment and removeDialogFragment post their work to
 * the main looper and add or remove a fragment under that tag, so each transaction runs after the
 * current call returns. The extras bundle is handed unchanged to the chosen fragment's
 * newInstance.
 */
package com.obvanix.sdk.channel.platform.ui.Update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.Base.ZlUpdateActivity;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.OnUpdateCallback;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateCustomHelpFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateCustomURLFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateHtmlFragment;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.PDSDKUpdateUrlFragment;

public class PDPlatFormActivity extends ZlUpdateActivity {

    private PDSDKUpdateFragment pdsdkUpdateFragment;
    private PDSDKUpdateUrlFragment pdsdkUpdateUrlFragment;
    private PDSDKUpdateCustomURLFragment pdsdkUpdateCustomURLFragment;
    private PDSDKUpdateCustomHelpFragment pdsdkUpdateCustomHelpFragment;
    private PDSDKUpdateHtmlFragment pdsdkUpdateHtmlFragment;
    /**
     * Set in initData and used by both posted runnables, so changeDialogFragment and
     * removeDialogFragment must not run before initData.
     */
    private FragmentManager mFragmentManager;
    /**
     * Tag of the last fragment requested through changeDialogFragment, written inside the posted
     * runnable.
     */
    private String mCurrentTag;
    private OnUpdateCallback onUpdateCallback;
    private void DoUpdate() {

        changeDialogFragment("PDSDKUpdateFragment", mBundle);
    }

    private void DoUpdateWtihURL() {
        changeDialogFragment("PDSDKUpdateUrlFragment", mBundle);
    }


    /**
     * The launching intent's extras, read once in initData and passed to whichever fragment is
     * created.
     */
    private Bundle mBundle;


    /**
     * Creates a fragment for one of five known tags and adds it under that tag with no container
     * view; any other tag changes only mCurrentTag. commitAllowingStateLoss lets the add go
     * through even after the activity state has been saved, at the cost of the add not being kept
     * if that state is restored.
     */
    public void changeDialogFragment(final String tag, final Bundle bundle) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {

                PlatformLog.d("tag:" + tag);


                mCurrentTag = tag;

                if (tag.equals("PDSDKUpdateFragment")) {
                    pdsdkUpdateFragment = pdsdkUpdateFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction()
                            .add(pdsdkUpdateFragment, tag)
                            .commitAllowingStateLoss();


                } else if (tag.equals("PDSDKUpdateUrlFragment")) {
                    pdsdkUpdateUrlFragment = pdsdkUpdateUrlFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction()
                            .add(pdsdkUpdateUrlFragment, tag)
                            .commitAllowingStateLoss();

                } else if (tag.equals("PDSDKUpdateCustomURLFragment")) {
                    pdsdkUpdateCustomURLFragment = pdsdkUpdateCustomURLFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction()
                            .add(pdsdkUpdateCustomURLFragment, tag)
                            .commitAllowingStateLoss();
                } else if (tag.equals("PDSDKUpdateCustomHelpFragment")) {
                    pdsdkUpdateCustomHelpFragment = pdsdkUpdateCustomHelpFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction()
                            .add(pdsdkUpdateCustomHelpFragment, tag)
                            .commitAllowingStateLoss();
                } else if (tag.equals("PDSDKUpdateHtmlFragment")) {
                    pdsdkUpdateHtmlFragment = pdsdkUpdateHtmlFragment.newInstance(bundle);
                    mFragmentManager.beginTransaction()
                            .add(pdsdkUpdateHtmlFragment, tag)
                            .commitAllowingStateLoss();
                }
            }
        });
    }


    @Override
    protected void initData() {
        mFragmentManager = getSupportFragmentManager();
        // If the intent has no extras this is null, and the getInt below throws.
        mBundle = getIntent().getExtras();
        int content = mBundle.getInt("content");
        // Content codes come from PDPlatformUpdateManager. 1001 picks the plain update fragment
        // and 1002 the URL one. 1003 and 1004 both pick the custom URL fragment, and 1006 picks
        // the HTML fragment. Any other code shows nothing, including a missing key, which reads as
        // 0.
        switch (content) {

            //强制更新
            case 1001:
                DoUpdate();
                break;
            //强制更新(带网址)
            case 1002:
                DoUpdateWtihURL();
                break;
            case 1003:
                changeDialogFragment("PDSDKUpdateCustomURLFragment", mBundle);
                break;
            case 1004:
                changeDialogFragment("PDSDKUpdateCustomURLFragment", mBundle);
                break;
            case 1006:
                changeDialogFragment("PDSDKUpdateHtmlFragment", mBundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        // The layout is looked up by name through ResourcesUtil, which onCreate initialises just
        // before this runs.
        setContentView(ResourcesUtil.getLayout("pd_platform_mailactivity_layout"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, since the layout lookup depends on it; initData must come
        // before any fragment change because it sets the fragment manager.
        ResourcesUtil.init(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Removes the fragment added under one of the five known tags and ignores any other tag. It
     * posts to the main looper like changeDialogFragment, so a remove requested right after an add
     * runs after that add.
     */
    public void removeDialogFragment(final String tag) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                PlatformLog.d("tag:" + tag);
                if (tag.equals("PDSDKUpdateFragment")
                        || tag.equals("PDSDKUpdateUrlFragment")
                        || tag.equals("PDSDKUpdateCustomURLFragment")
                        || tag.equals("PDSDKUpdateCustomHelpFragment")
                        || tag.equals("PDSDKUpdateHtmlFragment"))
                {
                    final Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                    mFragmentManager.beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                }
            }
        });
    }


    public void setOnUpdateCallback(OnUpdateCallback onUpdateCallback) {
        this.onUpdateCallback = onUpdateCallback;
    }
}
