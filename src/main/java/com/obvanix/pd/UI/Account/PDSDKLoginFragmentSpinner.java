/*
 * Shows a login dialog that lists the accounts saved in the local database, lets the user pick one
 * from a collapsible dropdown and log in again with its stored token, or switch to the main login
 * fragment. onCreateView runs initView, initData and initEvent in that order: views and icon ids
 * first, then the saved-account list (which, when empty, hands over to PDSDKMainFragment at once),
 * then the click and back-key handlers. A login goes through DoLogin, whose server reply either
 * finishes the activity via DoLoginSuccess, routes to the activation or certification fragments
 * through the shared bundle, or deletes the failed account. The index UserChecked, the list and
 * the isNetwork flag are shared by the click handlers, the dropdown, deletion and the login
 * callback, and onActivityResult forwards verification results to the third-party login helpers.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PDDBMaster;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.UI.Base.PDNewConfirmAlertDialog;
import com.obvanix.pd.adapter.MyListViewAdapter;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.thirdLogin.FacebookApi;
import com.obvanix.pd.thirdLogin.GoogleApi;
import com.obvanix.pd.thirdLogin.KakaoApi;
import com.obvanix.pd.thirdLogin.NaverApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.thirdLogin.TwiiterApi;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.MyTimer;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the buttons, as the delete callback for rows of
 * MyListViewAdapter, and as the Google API client's failure listener, which only hides the
 * progress HUD.
 */
public class PDSDKLoginFragmentSpinner extends BaseDialogFragment implements View.OnClickListener, MyListViewAdapter.deleteLisenter, GoogleApiClient.OnConnectionFailedListener {


    /**
     * 用户选择的是哪一项
     */
    private int UserChecked = 0;
    /**
     * 登录按钮
     */
    private Button commit;

    /**
     * 下拉列表
     */
    private ListView listView;

    /**
     * 帐号显示
     */
    private TextView account;

    /**
     * 下拉按钮
     */
    private RelativeLayout relativeLayout;
    /**
     * True while the dropdown ListView is visible; the header click and a row click both flip it
     * together with the list's visibility and the arrow icon.
     */
    private boolean isShow = false;
    /**
     * Built only when at least one saved account exists, so it stays null on the empty-list path
     * through initData.
     */
    private MyListViewAdapter adapter;
    /**
     * Saved accounts from getAccList(5); UserChecked indexes into it, and it is reloaded from the
     * database after every delete and at the start of DoLogin.
     */
    private List<PdAccBean> list;
    /**
     * Database handle taken in initView and used for deletions; reloads go through PDDBManager
     * directly.
     */
    private PDDBMaster pddbMaster;
    /**
     * Text of the account label, captured when a login succeeds and sent back as both account_id
     * and nickname.
     */
    private String mAccountStr;
    private View ret;

    private AlertDialog dialog;
    private ImageView arrow;

    /**
     * The fragment arguments; later steps write routing keys such as content_type, userid, token
     * and account_type into this same Bundle before passing it to changeDialogFragment, so keys
     * written by one route stay set for the next.
     */
    private Bundle bundle;
    /**
     * Account type of the account last sent to DoLogin, reused by DoLoginSuccess for the callback,
     * the local login record and PGS binding.
     */
    private String type;
    private ImageView photo;

    /**
     * Host activity saved in onAttach; every fragment switch casts it to PDSDKMainActivity, so the
     * fragment must be hosted by that activity.
     */
    private Activity mActivity;

    /**
     * Drawable resource ids looked up in initView; setAccountPhoto picks one of these eight by
     * account type, with phone as the fallback.
     */
    private int phone;
    private int FB;
    private int GP;
    private int EM;
    private int NV;
    private int TwitterIcon;
    private int KaKaoIcon;
    private int LineIcon;

    private ImageView imageTitle;

    /**
     * Guards against repeated login taps: onClick sets it before DoLogin and only the TimerTask in
     * startTimer clears it; it is volatile because that task runs on the Timer's own thread.
     */
    private volatile boolean isNetwork = false;//是否请求网络中
    /**
     * At most one pending Timer at a time: startTimer cancels the old one and onDestroy cancels
     * the last.
     */
    private Timer timer;

    private Button btnGuestCancel;
    private Button btnGuestConfirm;
    /**
     * Verification ticket and rand returned to onActivityResult, passed on to the matching
     * provider's re-check call.
     */
    private String vertifyTicket = "";
    private String vertifyRand = "";

    /**
     * 用户点击了哪个登录按钮
     */
    private int CLICK_LOGIN_POSITION = -1;

    /**
     * Button that opens the main login fragment to pick another login channel.
     */
    private Button btnOther;

    /**
     * Every result first goes to ThirdManager so the provider SDKs can handle their own request
     * codes; only request code 10861 is handled here. When the result code is also 10861, the
     * ticket and rand are read and the provider re-check that matches CLICK_LOGIN_POSITION runs;
     * any other result code only hides the progress HUD.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdManager
                .getInstance()
                .onFragmentResult(this, requestCode, resultCode, data);

        // A null data Intent with result 10861 throws inside this block, and the catch only prints
        // the stack trace.
        try {
            if (requestCode == 10861) {
                if (resultCode == 10861) {
                    vertifyTicket = data.getStringExtra("vertify_ticket");
                    vertifyRand = data.getStringExtra("vertify_rand");
                    // The value 3 set by the login button matches none of these branches, so in
                    // that case only the two verification fields are updated.
                    if (CLICK_LOGIN_POSITION == 1) {
                        //facebook
                        FacebookApi.getInstance().reDoFaceBookLoginCheck(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 0) {
                        //google
                        GoogleApi.getInstance().reCheckGoogleLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 7) {
                        //naver

                        NaverApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 4) {
                        //twitter
                        TwiiterApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    } else if (CLICK_LOGIN_POSITION == 13) {
                        //kakao
                        KakaoApi.getInstance().reDoFastLogin(mActivity, vertifyTicket, vertifyRand, false);
                    }
                } else {
                    //二次验证关闭时隐藏加载框
                    PDProgressHelper.getInstance().hideHud();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed Google API connection only clears the loading HUD; no error is passed on.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        PDProgressHelper.getInstance().hideHud();
    }

    /**
     * Factory for the host: stores the bundle as the fragment arguments that initData reads back,
     * and applies the pd_sdk_main_dialog theme with style 0 (STYLE_NORMAL).
     */
    public static PDSDKLoginFragmentSpinner newInstance(Bundle bundle) {
        PDSDKLoginFragmentSpinner fragment = new PDSDKLoginFragmentSpinner();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity for later use; onCreateView and every handler depend on mActivity
        // being set here first.
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {

        // Layout and view ids are resolved by name at runtime through ResourcesUtil.
        View view = inflater
                .inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_spinner", mActivity)
                        , container, false);

        mActivity.getWindowManager().getDefaultDisplay();

        // Order matters: initData uses views found by initView, and initEvent attaches to buttons
        // and the dialog that must already exist.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    protected void initView(View view) {
        pddbMaster = PDDBManager.getInstance().getmPddbMaster();
        commit = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_spinner_login"));
        listView = (ListView) view.findViewById(ResourcesUtil.getId("pd_sdk_spinner_contants"));
        relativeLayout = (RelativeLayout) view.findViewById(ResourcesUtil.getId("pd_sdk_user_RelativeLayout"));
        account = (TextView) view.findViewById(ResourcesUtil.getId("pd_sdk_user_spinner_accoumt"));
        arrow = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_spinner_arrow"));
        photo = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_login_spinner_photo"));

        phone = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
        FB = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_fb_up");
        GP = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_gp_up");
        EM = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_em_up");

        NV = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_naver_up");
        TwitterIcon = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_twitter_up");
        KaKaoIcon = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_kakao_up");
        LineIcon = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_line_up");

        imageTitle = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_main_title_image"));
        btnOther = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_dialog_spinner_other"));
    }

    @Override
    protected void initData() {
        // Returns the bundle given to newInstance; this fragment writes into it later.
        bundle = getArguments();
        try {
            // Any exception from the database read is logged and treated as an empty list, which
            // sends the user to the main fragment below.
            list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception e) {
            PDLog.e(e);
            list = new ArrayList<>();
        }

        PDLog.e("PDSDKLoginFragmentSpinner="+list.size());

        // With no saved accounts there is nothing to choose, so the main login fragment takes over
        // at once with content_type 1011; the adapter and list listener are then never set.
        if (list.size() == 0) {
            bundle.putInt("content_type", 1011);
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", bundle);
        } else {
            // UserChecked starts at 0, so the first saved account is shown initially.
            account.setText(list.get(UserChecked).getmAcc());
            setAccountPhoto();
            adapter = new MyListViewAdapter(mActivity, list, this);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    //组件的点击监听事件
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row tap selects that account and also toggles the dropdown; since rows can
                    // only be tapped while the list is open, a tap normally closes it.
                    UserChecked = position;


                    if (!list.isEmpty()) {
                        account.setText(list.get(UserChecked).getmAcc());
                        if (isShow == true) {
                            isShow = false;
                            listView.setVisibility(View.GONE);
                            arrow.setImageResource(ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_down"));
                        } else {
                            isShow = true;
                            listView.setVisibility(View.VISIBLE);
                            arrow.setImageResource(ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_up"));
                        }
                        setAccountPhoto();
                    }
                }
            });


            // 初始化第三方登录管理器
            ThirdManager.getInstance().initThirdOnFragment(this);

        }
    }

    /**
     * Maps the selected account's type string to an icon: seven known type strings get their
     * provider icon, and null or any other value gets the phone icon. For example, an entry of
     * type kakao_acc_type shows KaKaoIcon. Needs list to be non-empty with UserChecked in range,
     * otherwise get throws.
     */
    private void setAccountPhoto() {

        if (list.get(UserChecked).getAccountType() != null) {
            if ("em_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(EM);
            }
            else if ("fb_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(FB);
            } else if ("gp_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(GP);
            }else if("na_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(NV);
            }
            else if("tw_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(TwitterIcon);
            }
            else if("kakao_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(KaKaoIcon);
            }
            else if("li_acc_type".equals(list.get(UserChecked).getAccountType())) {
                photo.setImageResource(LineIcon);
            }
            else
            {
                photo.setImageResource(phone);
            }
        } else {
            photo.setImageResource(phone);
        }
    }

    /**
     * Starts an automatic login with the selected account's saved token and user id, showing a HUD
     * until the reply. PDAutoLogin receives the type mapped by BaseMethod.getAccounttype, while
     * the raw type goes into the bundle and the type field.
     */
    private void DoLogin() {
        // The list is reloaded before UserChecked indexes it.
        list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        // These values are final copies, so the callbacks below still refer to this account after
        // list is replaced.
        final String mToken = list.get(UserChecked).getmToken();
        final String mUserId = list.get(UserChecked).getmUserID();
        final String mAccountType = list.get(UserChecked).getAccountType();
        final String mAcc = list.get(UserChecked).getmAcc();

        PDProgressHelper.getInstance().showHud(mActivity
                , (String) mActivity.getText(ResourcesUtil.getString("pd_sdk_msg_logining")));
        String accountType = BaseMethod.getAccounttype(mAccountType);
        type = mAccountType;
        // Written before the request so that any route taken from the callback carries the type.
        bundle.putString("account_type", type);
        PDLoginRequest.PDAutoLogin(
                null
                , mActivity
                , mToken
                , mUserId
                , ""
                , ""
                , ""
                , ""
                , accountType
                , new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int Code, HttpMoudleBase base) {
                        PDLog.i("auto login success");
                        PDProgressHelper.getInstance().hideHud();
                        // The response data's string form is parsed as JSON for token and userid
                        // in DoLoginSuccess.
                        DoLoginSuccess(base.getData().toString());
                    }

                    @Override
                    public void onFailed(int error_code, String status, Object data) {
                        PDLog.e("auto login failed  " + error_code + " " + status);
                        // Routes by server error code: 404 only hides the HUD, the activation and
                        // verification codes switch fragments, and any other code is treated as a
                        // bad saved account and removes it.
                        switch (error_code) {
                            case 404:
                                PDProgressHelper.getInstance().hideHud();
                                break;

                            // 没有激活
                            case 10112409:
                                String accountId;
                                try {
                                    // The data object is turned back into text and parsed to read
                                    // accountid; if that fails, the callback returns here and no
                                    // fragment switch happens.
                                    JSONObject json = new JSONObject(data.toString());
                                    accountId = json.getString("accountid");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    PDLog.e("解析激活用的accountid失败");
                                    return;
                                }

                                //去激活页面
                                bundle.putString("userid", mUserId);
                                bundle.putString("token", mToken);
                                bundle.putString("login_name", mAcc);
                                bundle.putInt("content_type", 1011);
                                bundle.putString("accountid", accountId);
                                PDProgressHelper.getInstance().hideHud();
                                ((PDSDKMainActivity) mActivity)
                                        .changeDialogFragment(
                                        "PDActivationFragment"
                                                , bundle
                                        );
                                break;

                            // 需要绑定验证器或确认验证码
                            case 10112410:
                            case 10112411:
                                // Unlike the activation route, data is cast straight to JSONObject
                                // here for BaseMethod.getCertificationFlag.
                                bundle.putInt("content_type", 1011);
                                bundle.putString("userid", mUserId);
                                bundle.putString("token", mToken);
                                bundle.putString("login_name", mAcc);
                                String certificationFlag = BaseMethod.getCertificationFlag((JSONObject) data);
                                bundle.putString("certification_flag", certificationFlag);
                                bundle.putString("account_type", mAccountType);
                                ((PDSDKMainActivity) mActivity)
                                        .changeDialogFragment(
                                                "PDSDKCertificationFragment"
                                                , bundle
                                        );
                                break;

                            //以上之外的错误,登入失败，删除帐号
                            default:
                                try {
                                    // Deletes the account at the current index, reloads, and
                                    // resets the selection to the first remaining row; with none
                                    // left it switches to the main fragment and dismisses this
                                    // dialog.
                                    pddbMaster.delete(list.get(UserChecked));
                                    list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
                                    UserChecked = 0;
                                    adapter.setList(list);
                                    if (list.size() == 0) {
                                        account.setText(null);
                                        bundle.putInt("content_type", 1011);
                                        ((PDSDKMainActivity) mActivity)
                                                .changeDialogFragment(
                                                        "PDSDKMainFragment"
                                                        , bundle
                                                );
                                        dismissAllowingStateLoss();
                                    } else {
                                        account.setText(list
                                                .get(0)
                                                .getmAcc());
                                        setAccountPhoto();
                                        adapter.setList(list);
                                    }
                                } catch (Exception e) {
                                    PDLog.e(e);
                                }
                                break;
                        }
                        // Runs after every branch except the early return above.
                        PDProgressHelper.getInstance().hideHud();
                    }
                }
        );
    }

    /**
     * Parses token and userid from the reply, reports success through PDReflectResult with a fresh
     * Bundle, records the login locally, binds to PGS and finishes the host activity. The label
     * text becomes both account_id and nickname. A JSON error reports RESULT_CODE_FAIL with the
     * token errorToken and leaves the activity open.
     */
    private void DoLoginSuccess(String loginData) {
        try {
            mAccountStr = account.getText().toString();

            JSONObject json = new JSONObject(loginData);
            Bundle bundle = new Bundle();
            String token = json.getString("token");
            String userid = json.getString("userid");
            bundle.putString("token", token);
            bundle.putString("userid", userid);
            bundle.putString("account_id", mAccountStr);
            bundle.putString("nickname", mAccountStr);
            bundle.putString("account_type", type);
            PDReflectResult.callBackLogin(
                    ResultCode.RESULT_CODE_SUCCESS
                    , bundle);
            PDLog.d("切换账号登录成功mAccountStr===" + mAccountStr);

            // Errors from local storage and PGS binding are only logged, so the activity still
            // finishes after the success callback has gone out.
            try {
                if (PDDBManager.getInstance() != null) {

                    // Stored with the literal login kind ACCOUNT and the type saved by DoLogin.
                    PDDBManager.getInstance().login(
                            mAccountStr
                            , token
                            , userid
                            , "ACCOUNT"
                            , type);
                }
                //有token的登入都需要向PG进行绑定
                PgsOperateUtil.getInstance().bindPGS(userid, token, mAccountStr, type);

            } catch (Exception e) {
                PDLog.e(e);
            }
            mActivity.finish();
        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(
                    ResultCode.RESULT_CODE_FAIL
                    , bundle);
        }
    }

    /**
     * Wires the three clickable views to onClick and intercepts the dialog's back key.
     */
    @Override
    protected void initEvent() {
        btnOther.setOnClickListener(this);
        commit.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);

        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed on both down and up, but the confirm prompt is built
                // only on ACTION_DOWN, so one press opens one prompt; confirming ends the whole
                // process with System.exit(0).
                if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        new AlertDialog.Builder(mActivity)
                                .setMessage(ResourcesUtil.getString("pd_sdk_keyboard_back_tip_msg"))
                                .setPositiveButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_ok"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        System.exit(0);
                                    }
                                })
                                .setNegativeButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_cancel"), null)
                                .show();
                    }
                    return true;
                }
                // Other keys fall through to the dialog's default handling.
                return false;
            }
        });
    }

    /**
     * Dispatches on the view: the login button starts DoLogin, the other button opens the main
     * fragment, and the header toggles the dropdown. CLICK_LOGIN_POSITION is reset to -1 first, so
     * only the login button leaves a value, 3, for onActivityResult to see.
     */
    @Override
    public void onClick(View v) {
        CLICK_LOGIN_POSITION = -1;
        if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_spinner_login")) {
            PDLog.e("选择登录");
            // Ignored when no accounts are saved or while an earlier tap is still inside its timer
            // window.
            if (list.size() != 0 && isNetwork == false) {
                //进行网络请求
                isNetwork = true;
                try {
                    CLICK_LOGIN_POSITION = 3;
                    //这里是登录
                    DoLogin();
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                }
            }

        }else if(v==btnOther)
        {
            //选择其他信道登入
            bundle.putInt("show_back_button", 1);
            // Cleared so that no name left by an earlier route stays in the shared bundle.
            bundle.putString("login_name", "");

            ((PDSDKMainActivity) mActivity)
                    .changeDialogFragment(
                            "PDSDKMainFragment"
                            , bundle
                    );
        }

        // A separate if rather than part of the chain above; the header both opens and closes the
        // list.
        if (v.getId() == ResourcesUtil.getId("pd_sdk_user_RelativeLayout")) {
            if (isShow == true) {
                listView.setVisibility(View.GONE);
                arrow.setImageResource(ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_down"));
                isShow = false;
            } else {
                listView.setVisibility(View.VISIBLE);
                arrow.setImageResource(ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_up"));
                isShow = true;
            }
        }

        // This runs after every click, including dropdown toggles and "other". Each call cancels the
        // previous Timer and creates a new one, whose thread clears isNetwork after MyTimer.getTimer()
        // milliseconds. So the double-tap guard is released by time, not by the login response.
        startTimer();
    }


    /**
     * Schedules a one-shot task that reopens the login guard after MyTimer.getTimer()
     * milliseconds. For example, if that returned 2000, a login tap at t=0 blocks further login
     * taps until t=2000, and a header tap at t=1500 moves the release to t=3500.
     */
    public void startTimer() {
        TimerTask task = new TimerTask() {
            public void run() {
                isNetwork = false;
            }
        };
        // Cancelling the old Timer drops its pending task, so only the newest schedule clears the
        // flag.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, MyTimer.getTimer());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the dialog window to the pixel size of two dimension resources each time the
        // fragment resumes.
        int width = getResources()
                .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources()
                .getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void deleteAccount(View view, final int position) {
        // The adapter calls this for clicks inside a row; only the delete control acts.
        if (view.getId() == ResourcesUtil.getId("pd_sdk_user_spinner_delete")) {
            try {
                //delete one
                PDNewConfirmAlertDialog dialog = new PDNewConfirmAlertDialog(mActivity);
                dialog.setMessage(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_Comfirmed_comfirm_message")));
                dialog.setCancel(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_Comfirmed_cancel")), new PDNewConfirmAlertDialog.IOnCancelListener() {
                    @Override
                    public void onCancel(final PDNewConfirmAlertDialog dialog) {
                        //do nothing
                    }
                });
                dialog.setConfirm(mActivity.getString(ResourcesUtil.getString("pd_sdk_Dialog_Comfirmed_comfirm_delete")), new PDNewConfirmAlertDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm(final PDNewConfirmAlertDialog confirmDialog) {
                        // position is the row index captured when the delete control was tapped;
                        // the row is removed from the database and the list reloaded.
                        pddbMaster.delete(list.get(position));
                        list = PDDBManager.getInstance().getmPddbMaster().getAccList(5);

                        // Deleting the last account switches to the main fragment with
                        // show_back_button set to -1.
                        if (list.size() == 0) {
                            account.setText(null);
                            bundle.putInt("content_type", 1011);
                            bundle.putInt("show_back_button", -1);
                            ((PDSDKMainActivity) mActivity)
                                    .changeDialogFragment(
                                            "PDSDKMainFragment"
                                            , bundle
                                    );

                        } else {
                            // The shown account changes only when the deleted row was the selected
                            // one; a row above the selected one moves it up.
                            if (UserChecked == position) {
                                UserChecked = 0;
                                account.setText(list
                                        .get(0)
                                        .getmAcc());
                                setAccountPhoto();
                            } else if (UserChecked > position) {
                                UserChecked--;
                            }
                            adapter.setList(list);
                        }
                    }
                });
                dialog.show();
            } catch (Exception e) {
                PDLog.e("删除登录帐号失败");
                PDLog.e(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its thread from outliving the fragment; the list is cleared
        // in place while the view and data references are dropped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        commit = null;
        if (null != list)
            list.clear();
        listView = null;
        relativeLayout = null;
        account = null;
        adapter = null;
        mAccountStr = null;
        ret = null;
        arrow = null;
        photo = null;
        type = null;
        imageTitle = null;
    }

    /**
     * Public entry for retrying the login with the current selection. It checks the same guard as
     * the login button, but it neither sets isNetwork nor starts the timer, and it leaves
     * CLICK_LOGIN_POSITION unchanged.
     */
    public void reAutoLogin() {
        if (list.size() != 0 && isNetwork == false) {
            //进行网络请求
            try {
                DoLogin();
            } catch (Exception e) {
                PDLog.e("网络请求异常");
            }
        }
    }

}
