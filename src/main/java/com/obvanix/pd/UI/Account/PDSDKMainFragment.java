/*
 * Shows the login-method picker dialog: fixed icons for Google, Facebook, Naver and guest,
 * optional email, Twitter, Kakao and Line icons, and a toggled panel with a grid of extra
 * providers taken from ThirdManager. onCreateView runs initView, initData and initEvent in that
 * order, since listeners and visibility rules rely on views already being bound and the arguments
 * bundle already being read. Each click stores a numeric provider code in CLICK_LOGIN_POSITION and
 * hands this fragment and the bundle to that provider's Login. When a verification screen later
 * returns a ticket and rand, onActivityResult uses the stored code to resume the same provider.
 * Pressing back asks for confirmation and then ends the whole process.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.adapter.MyGridViewAdapter;
import com.obvanix.pd.bean.PDMoreLoginBeans;
import com.obvanix.pd.thirdLogin.FacebookApi;
import com.obvanix.pd.thirdLogin.GoogleApi;
import com.obvanix.pd.thirdLogin.KakaoApi;
import com.obvanix.pd.thirdLogin.LineApi;
import com.obvanix.pd.thirdLogin.NaverApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.thirdLogin.TwiiterApi;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;

import java.util.ArrayList;

/**
 * 登录界面 主界面
 */
public class PDSDKMainFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {


    private ImageView btnGooglePlus;
    private ImageView btnFaceBook;
    private ImageView btnNaverLogin;
    private ImageView btnGuestLogin;

    private Activity mActivity;

    private Bundle bundle;

    private boolean isOut = false;

    private AlertDialog dialog;

    private String mAccountStr;
    private ImageView imageTitle;
    private ImageView back;
    private ImageView btnEmailLogin;

    private boolean isNetwork = false;

    private LinearLayout mEmailLogin_ll;

    private LinearLayout mTwitterLogin_ll;       //推特
    private ImageView ivTwitterLogin;
    private LinearLayout mKakaoLogin_ll;     //kakao
    private ImageView ivKakaoLogin;
    private LinearLayout mLineLogin_ll;      //line
    private ImageView ivLineLogin;

    private Button btnMoreLogin;
    private ImageView ivBack;

    private LinearLayout mMoreLoginLL;
    private ImageView mMoreLoginBack_iv;
    private GridView mMoreLoginGridview;

    /**
     * Replaced in initMoreGridView by ThirdManager's list. The grid adapter is built from this
     * same list, so a clicked grid position indexes straight into it.
     */
    private ArrayList<PDMoreLoginBeans> mPDMoreLoginBeansArrayList = new ArrayList<>();

    /**
     * Read from the "show_back_button" argument: -1 (also the default when absent) hides the back
     * icon, 1 shows it, and any other value leaves the layout's own visibility.
     */
    private int showBackButton = -1;

    /**
     * Filled only from a verification result in onActivityResult and passed on to the provider's
     * retry call, together with vertifyRand.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";
    /**
     * Provider code of the last attempt, or -1 for none: 0 Google, 1 Facebook, 2 guest, 4 Twitter,
     * 5 Line, 7 Naver, 11 email, 13 Kakao. onActivityResult branches on it, so every click resets
     * it to -1 first and a previous attempt's code cannot be reused.
     */
    private int CLICK_LOGIN_POSITION = -1;

    //更多登陆方式
    private void initMoreGridView() {

        // Called at the end of initView, so btnMoreLogin and the grid are already looked up. The
        // "more" button is shown only when the list has at least one entry, and the adapter is set
        // only then; for a null or empty list the grid gets no adapter.
        mPDMoreLoginBeansArrayList = ThirdManager.getInstance().getMoreLoginBeansList();
        if (mPDMoreLoginBeansArrayList != null && mPDMoreLoginBeansArrayList.size() > 0) {
            if (btnMoreLogin != null) {
                btnMoreLogin.setVisibility(View.VISIBLE);
            }
        } else {
            if (btnMoreLogin != null) {
                btnMoreLogin.setVisibility(View.GONE);
            }
        }

        if (mMoreLoginGridview != null && mPDMoreLoginBeansArrayList != null && mPDMoreLoginBeansArrayList.size() > 0) {
            MyGridViewAdapter adapter = new MyGridViewAdapter(mActivity, mPDMoreLoginBeansArrayList);
            mMoreLoginGridview.setAdapter(adapter);
        }
    }


    /**
     * Arguments set here are read back in initData; the dialog style is resolved by resource name.
     */
    public static PDSDKMainFragment newInstance(Bundle bundle) {
        PDSDKMainFragment fragment = new PDSDKMainFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * 点击登录 邮箱登录
     */
    private void onAccountLogin() {
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLoginEmailFragment", bundle);
    }

    /**
     * 游客登录布局
     */
    private void onGuestLogin() {
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKGuestConfirmFragment", bundle);
    }


    private void onLineLogin() {
        LineApi.getInstance().Login(this, bundle);
    }

    /**
     * Each press flips the extra-provider panel between VISIBLE and GONE; a missing panel makes it
     * a no-op.
     */
    private void onMoreLogin() {
        if (mMoreLoginLL != null) {
            if (mMoreLoginLL.getVisibility() == View.VISIBLE) {
                mMoreLoginLL.setVisibility(View.GONE);
            } else {
                mMoreLoginLL.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * 数据处理层
     */
    @Override
    protected void initData() {
        // A null bundle is swapped for an empty one below so provider Login calls and
        // changeDialogFragment always receive a Bundle. ivBack is used without a null check, so
        // the layout must contain pd_sdk_main_back.
        bundle = getArguments();

        // Runs before initEvent attaches any login listener, so ThirdManager is set up for this
        // fragment before a provider can be started.
        ThirdManager.getInstance().initThirdOnFragment(this);

        if (bundle == null) {
            ivBack.setVisibility(View.GONE);
            bundle = new Bundle();
        } else {
            // Example: show_back_button=1 makes the icon visible; no key gives -1 and hides it; 0
            // matches neither branch and keeps the layout default.
            showBackButton = bundle.getInt("show_back_button", -1);
            if (showBackButton == -1) {
                ivBack.setVisibility(View.GONE);
            } else if (showBackButton == 1) {
                ivBack.setVisibility(View.VISIBLE);
            }
        }


    }


    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(this);
        btnGuestLogin.setOnClickListener(this);
        btnGooglePlus.setOnClickListener(this);
        btnFaceBook.setOnClickListener(this);
        btnNaverLogin.setOnClickListener(this);

        // Matches initView, which binds btnEmailLogin only when email is enabled; otherwise that
        // field stays null and must not get a listener.
        if (PDManager.getInstance().getPdInfo().isShowEmail()) {
            btnEmailLogin.setOnClickListener(this);
        }

        // The Twitter, Kakao and Line rows are optional in the layout; a listener is attached only
        // when both the row and its icon were found.
        if (mTwitterLogin_ll != null && ivTwitterLogin != null) {
            ivTwitterLogin.setOnClickListener(this);
        }

        if (mKakaoLogin_ll != null && ivKakaoLogin != null) {
            ivKakaoLogin.setOnClickListener(this);
        }

        if (mLineLogin_ll != null && ivLineLogin != null) {
            ivLineLogin.setOnClickListener(this);
        }

        // The panel's close icon only hides the panel and, unlike onMoreLogin, never shows it.
        if (mMoreLoginBack_iv != null) {
            mMoreLoginBack_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMoreLoginLL != null && mMoreLoginLL.getVisibility() == View.VISIBLE) {
                        mMoreLoginLL.setVisibility(View.GONE);
                    }
                }
            });
        }


        if (btnMoreLogin != null) {
            btnMoreLogin.setOnClickListener(this);
        }

        if (mMoreLoginGridview != null) {
            // Consuming ACTION_MOVE stops the grid from scrolling, while down and up events still
            // return false so item taps keep working.
            mMoreLoginGridview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            return true;
                    }
                    return false;
                }
            });
            mMoreLoginGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The provider is chosen by the entry's login name, not by grid position, so
                    // the grid order can change without changing which login starts.
                    String cname = mPDMoreLoginBeansArrayList.get(position).getLoginName();
                    CLICK_LOGIN_POSITION = -1;
                    PDLog.d("点击了登陆方式 ：" + cname);

                    // The email case keeps the code at -1, so onActivityResult does nothing for
                    // it; an unknown name is only logged and starts nothing.
                    switch (cname) {
                        case "google":                //google
                            CLICK_LOGIN_POSITION = 0;
                            GoogleApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "facebook":               //facebook
                            CLICK_LOGIN_POSITION = 1;
                            FacebookApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;

                        case "twitter":               //twitter
                            CLICK_LOGIN_POSITION = 4;
                            TwiiterApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "naver":                //naver
                            CLICK_LOGIN_POSITION = 7;
                            NaverApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "line":                 //line
                            CLICK_LOGIN_POSITION = 5;
                            LineApi.getInstance().Login(PDSDKMainFragment.this, bundle);
                            break;
                        case "kakao":                 //KAKAO
                            CLICK_LOGIN_POSITION = 13;
                            onKakaoLogin();
                            break;
                        case "email":                    //email
                            onAccountLogin();
                            break;

                        default:
                            PDLog.e("未找到的登陆类型,请查看");

                    }

                }
            });
        }




        // Called last in initEvent from onCreateView; getDialog() is used without a null check, so
        // the dialog must already exist at this point.
        onHandleSystemEvent();
    }

    public void onHandleSystemEvent() {
        getDialog().setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            @Override
/**
 * 物理按键监听
 */
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                // 主界面面不允许返回禁用，直接退出应用
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // The alert opens only on ACTION_DOWN, but true is returned for every back
                    // event, so back never closes this dialog by itself. Its OK button calls
                    // System.exit(0), which ends the process; its cancel button just closes the
                    // alert.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        new AlertDialog.Builder(mActivity).setMessage(ResourcesUtil.getString("pd_sdk_keyboard_back_tip_msg")).setPositiveButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_ok"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }

                        }).setNegativeButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_cancel"), null).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void initView(View view) {

        // Every view ID is resolved at runtime from a resource name through ResourcesUtil, and
        // onClick compares clicked IDs against the same names.
        btnGooglePlus = view.findViewById(ResourcesUtil.getId("pd_sdk_login_google_iv"));
        btnFaceBook = view.findViewById(ResourcesUtil.getId("pd_sdk_login_facebook_iv"));
        btnNaverLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_login_naver_iv"));
        btnGuestLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_login_guest_iv"));
        mEmailLogin_ll = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_email_ll"));
        // When email is off, btnEmailLogin stays null and its row is hidden; initEvent checks the
        // same flag before using the field.
        if (PDManager.getInstance().getPdInfo().isShowEmail()) {
            btnEmailLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_email_iv"));

        } else {
            if (mEmailLogin_ll != null)
                mEmailLogin_ll.setVisibility(View.GONE);
        }
        mTwitterLogin_ll = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_twitter_ll"));
        ivTwitterLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_tw"));
        mLineLogin_ll = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_line_ll"));
        ivLineLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_line"));
        mKakaoLogin_ll = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_kakao_ll"));
        ivKakaoLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_kakao"));
        ivBack = view.findViewById(ResourcesUtil.getId("pd_sdk_main_back"));

        btnMoreLogin = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_more_bt"));
        mMoreLoginLL = view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_more"));

        mMoreLoginBack_iv = view.findViewById(ResourcesUtil.getId("pd_more_close_iv"));
        mMoreLoginGridview = view.findViewById(ResourcesUtil.getId("pd_sdk_moreLogin_gridview"));
        // Must come after btnMoreLogin and the grid are bound, since it sets their visibility and
        // adapter.
        initMoreGridView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ThirdManager receives every result first, whatever the request code; only the 10861 pair
        // below is handled here.
        ThirdManager.getInstance().onFragmentResult(this, requestCode, resultCode, data);

        try {
            // Request and result code 10861 mean the verification screen returned a ticket and
            // rand, and the provider is picked by the stored code. Codes 2 and 3 do nothing; 11
            // and -1 match no branch. Any other result for this request only hides the progress
            // HUD. A null data intent throws here and is caught and printed below.
            if (requestCode == 10861) {           //requestcode 跳转页面
                if (resultCode == 10861) {         //resultcode 返回页面
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    if (CLICK_LOGIN_POSITION == 3) {
                    } else if (CLICK_LOGIN_POSITION == 0) {
                        GoogleApi.getInstance().reCheckGoogleLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 1) {
                        FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 2) {
                    } else if (CLICK_LOGIN_POSITION == 7) {        //naver
                        NaverApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 4) {        //twitter
                        TwiiterApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 13) {        //kakao
                        KakaoApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 5) {            //line
                        LineApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    }
                } else {
                    PDProgressHelper.getInstance().hideHud();   //当验证界面直接关闭时判断小惜圈旋转
                }

            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Kept for inflation, provider retries and the back-key alert. onAccountLogin and
        // onGuestLogin cast it to PDSDKMainActivity, so the host must be that activity.
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cleared first, so the "more" button and back icon leave no code behind.
        CLICK_LOGIN_POSITION = -1;
        if (view.getId() == ResourcesUtil.getId("pd_sdk_login_google_iv")) {        //google 登陆
            CLICK_LOGIN_POSITION = 0;
            onGoogleLogin();

        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_login_naver_iv")) {      //naver 登陆
            CLICK_LOGIN_POSITION = 7;
            onNaverLogin();
        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_login_facebook_iv")) {      //facebook 登陆
            CLICK_LOGIN_POSITION = 1;
            onFbLogin();

        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_login_guest_iv")) {        //游客登陆
            CLICK_LOGIN_POSITION = 2;
            onGuestLogin();

        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_email_iv")) {
            CLICK_LOGIN_POSITION = 11;
            onAccountLogin();

        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_tw")) {
            CLICK_LOGIN_POSITION = 4;
            onTwitterLogin();

        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_kakao")) {
            CLICK_LOGIN_POSITION = 13;
            onKakaoLogin();
        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_line")) {
            CLICK_LOGIN_POSITION = 5;
            onLineLogin();
        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_dialog_login_more_bt")) {
            // Only toggles the panel; the provider code stays -1 until a grid item is chosen.
            onMoreLogin();

        } else if (view.getId() == ResourcesUtil.getId("pd_sdk_main_back")) {
            // Allowing state loss lets the back icon close the dialog even after the host's state
            // has been saved.
            dismissAllowingStateLoss();
        }


    }

    /**
     * 页面操作层
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is looked up by name with the host activity. The three init calls below must
        // keep this order: views, then arguments, then listeners.
        View rootView = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_main", mActivity), container, false);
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
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * 点击fb登录时
     */
    public void onFbLogin() {
        FacebookApi.getInstance().Login(this, bundle);
    }

    /**
     * 点击google登录时
     */
    public void onGoogleLogin() {
        GoogleApi.getInstance().Login(this, bundle);
    }

    /**
     * 点击kakao登录时
     */
    public void onKakaoLogin() {
        KakaoApi.getInstance().Login(this, bundle);
    }


    public void onNaverLogin() {
        NaverApi.getInstance().Login(this, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the window is sized again from the two dimension resources each
        // time it comes back to the front.
        int dialogWidth = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int dialogHeight = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));

        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    public void onTwitterLogin() {
        TwiiterApi.getInstance().Login(this, bundle);
    }
}
