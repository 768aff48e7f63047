/*
 * Hosts the SDK's dialog fragments and picks which one to show from the "content" code in the
 * intent extras. Each flow adds keys to the shared extras Bundle and then calls
 * changeDialogFragment. That method maps the tag to a class name, loads the class by reflection
 * with an area-specific package tried first, and adds the fragment as a dialog. The login flows
 * first read PGS user data from "pgs_user_data"; DoLogin falls back to accounts stored in
 * PDDBManager, and DoLoginWithType falls back to the international login dialog. Activity results
 * go to the visible SDK fragment and permission results go to PermissionCheckUtils, while
 * mCurrentTag survives recreation and decides whether back is handled.
 */
package com.obvanix.pd.UI.Account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseActivity;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PermissionCheckUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 此类的作用：
 * 1.初始化并显示dialogfragment  <BR/>
 *
 */

public class PDSDKMainActivity extends BaseActivity {

    /**
     * The dialog most recently created by changeDialogFragment; getCurrentFragement falls back to
     * it.
     */
    public BaseDialogFragment myFragment;
    /**
     * Set in initData; changeDialogFragment needs it to add a dialog, so the flows run only after
     * initData has set it.
     */
    private FragmentManager mFragmentManager;
    /**
     * The intent extras, shared by every flow: each flow puts its keys here and passes the Bundle
     * as the dialog's arguments.
     */
    private Bundle mBundle;
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CLOSE_MSG = 2;
    /**
     * 用来保存当前的dialoagfragment标记，便于activity onbackpress事件
     * 判断
     */
    private String mCurrentTag;
    public static PDSDKMainActivity myActivity;

    public void configurationChangedDialogFragment(String DialogTag, BaseDialogFragment dialog) {

    }

    /**
     * Returns the topmost visible fragment whose class name starts with "com.obvanix.pd". It
     * falls back to myFragment when there is no manager, the list is empty or nothing matches.
     * onActivityResult uses it to forward results, for example the captcha reply, to the showing
     * dialog.
     */
    private Fragment getCurrentFragement(){

        Fragment currentFragement = null;
        if(mFragmentManager!=null){
        // 栈里边所有Fragment的集合
        List<Fragment> fragmentsList=mFragmentManager.getFragments();
        // 栈空则使用当前保存的Fragment
        if(mFragmentManager.getFragments().isEmpty()){
            PDLog.d("fragementlist is empty");
            currentFragement = myFragment;
        }else{
            int top=fragmentsList.size();
            // 轮询到第0个Fragment为止  
            for (int i=top-1; i>=0; --i) {  
                Fragment tempFragement = fragmentsList.get(i);
                // 只查找SDK自身可见的Fragment
                if (tempFragement != null&&tempFragement.isVisible()) { 
                    		if(tempFragement.getClass().getName().startsWith("com.obvanix.pd")){
                    		  	currentFragement = tempFragement;
                    		  	PDLog.d("find getCurrentFragement :"+currentFragement.getClass().getName());
                    		  	return currentFragement;
                    		}
                }  
            }
            // No visible fragment from the SDK package was found, so the last created dialog is
            // used, which may be hidden or null.
            currentFragement = myFragment;
        }
        }else{
        	currentFragement = myFragment;
        }
        return currentFragement;
    }
   
    /**
     * Loads the fragment class by reflection. It first tries
     * com.obvanix.pd.UI.<area>.Account.<name> for the current area, then
     * com.obvanix.pd.UI.Account.<name>. The finally block builds and adds the fragment whatever
     * the lookup result. Any failure there is only logged, and then no dialog is shown. DialogTag,
     * not the transformed name, becomes the fragment tag.
     */
    public void changeDialogFragment(String DialogTag, Bundle bundle) {
        String area=null;
        String name="";
        Class<?> target=null;
        try {
            name=transform(DialogTag);
            area= PDAppInfoUtils.getInstance().getPDDoMainArea();
            // For area "XX" and tag "PDSDKPayMainFragment", this first tries
            // com.obvanix.pd.UI.XX.Account.PDSDKPayMainFragment.
            target=Class.forName(String.format("com.obvanix.pd.UI.%s.Account.%s", area, name));
        }catch(ClassNotFoundException cfe){
        	PDLog.e(String.format("国家[%s],标签[%s]未找到实现,使用默认实现", area,name ));
            try {
                target=Class.forName(String.format("com.obvanix.pd.UI.Account.%s", name));
            }catch (Exception e1){
                PDLog.e(e1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            try {
                myFragment = (BaseDialogFragment) target.newInstance();
                myFragment.setArguments(bundle);
                myFragment.setStyle(0, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
                // Added without a container, the DialogFragment shows as a dialog;
                // commitAllowingStateLoss lets the add go through even after state has been saved.
                mFragmentManager.beginTransaction().add(myFragment,DialogTag).commitAllowingStateLoss();
                // The transformed name is recorded only when the add succeeds. For example,
                // "PDSDKLoginFragmentSpinner" with the spinner off is stored as
                // "PDSDKMainFragment", which onBackPressed then treats as the main dialog.
                mCurrentTag = name;
            }catch (Exception e1){
                PDLog.e(e1);
            }
        }
    }

    /**
     * Only "PDSDKLoginFragmentSpinner" is remapped: it stays as is when PDInfo asks for a spinner
     * view and becomes "PDSDKMainFragment" otherwise, and any other tag is returned unchanged.
     */
    public String transform(String source){
        String out=source;
        switch (source){
            case "PDSDKLoginFragmentSpinner":
                boolean showSpinner=PDManager.getInstance().getPdInfo().isShowSpinnerView();
                String rtn= showSpinner?"need spinner":"no need spinner";
                PDLog.d("changeDialogFragment tag:PDSDKLoginFragmentSpinner "+rtn);
                out=showSpinner?"PDSDKLoginFragmentSpinner":"PDSDKMainFragment";
                break;
                default:break;
        }
        return out;
    }

    /**
     * 直接跳用户中心
     */
    public void showUserCneter() {
        String class_name = "PDSDKUserCenterFragment";
        changeDialogFragment(class_name, mBundle);
    }



    /**
     * 做支付处理
     */
    private void doPay() {
        String class_name = "PDSDKPayMainFragment";
        changeDialogFragment(class_name, mBundle);
    }


    /**
     * 老接口支持
     */
    private void oldDoLogin() {
        // Routes from stored accounts, and a failed read counts as no accounts. With none stored,
        // the main dialog opens; with manual login, the spinner login opens prefilled with the
        // first account. With auto login, the first account's state decides: 1 gives auto login
        // with its saved token, user id and type, 0 gives the prefilled spinner login, and
        // anything else gives the main dialog.
        List<PdAccBean> accList = new ArrayList<>();

        try {
            accList = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception e) {
            PDLog.e(e);
            accList=new ArrayList<>();
        }

        String class_name;
        if (accList.isEmpty()) {//如果是空的，则走主界面
            class_name = "PDSDKMainFragment";
            changeDialogFragment(class_name, mBundle);
            // switch_user_flag is true only on this branch, where no stored account exists.
            mBundle.putBoolean("switch_user_flag", true);
        } else {
            String token = "";
            String account_id = "";
            String userid = "";
            String account_type="";
            mBundle.putBoolean("switch_user_flag", false);
            if (!PDManager.getInstance().getPdInfo().isbAutoLogin()) {
                //类型为手动登录，默认用户中心填充上一个帐号数据
                class_name = "PDSDKLoginFragmentSpinner";
                mBundle.putInt("content_type", 1000);
                account_id = accList.get(0).getmAcc();
                mBundle.putString("login_name", account_id);
                changeDialogFragment(class_name, mBundle);
            } else {//类型为自动登录
                // Only the first stored entry is consulted in every branch.
                int iState = accList.get(0).getmState();
                if (iState == 1) {
                    token = accList.get(0).getmToken();
                    account_id = accList.get(0).getmAcc();
                    userid = accList.get(0).getmUserID();
                    account_type = accList.get(0).getAccountType();
                    class_name = "PDSDKAutoLoginFragment";
                    mBundle.putInt("content_type", 1000);
                    mBundle.putString("token", token);
                    mBundle.putString("login_name", account_id);
                    mBundle.putString("userid", userid);
                    mBundle.putString("account_type", account_type);
                    changeDialogFragment(class_name, mBundle);
                } else if (iState == 0) {
                    //静默登录自动判定为手动登录
                    class_name = "PDSDKLoginFragmentSpinner";
                    mBundle.putInt("content_type", 1000);
                    account_id = accList.get(0).getmAcc();
                    mBundle.putString("login_name", account_id);
                    changeDialogFragment(class_name, mBundle);
                } else {
                    class_name = "PDSDKMainFragment";
                    changeDialogFragment(class_name, mBundle);
                }
            }
        }

    }

    public void DoLogin() {
        // pgs_user_data must be JSON with string fields token, userid, logintype and show; bad
        // JSON or any missing field falls back to oldDoLogin. Fields are applied in order, so if
        // "show" is missing, the token and user id are already in PgsOperateUtil and mBundle
        // before the fallback.
        String userdata= mBundle.getString("pgs_user_data","");
        boolean error=false;
        if(!TextUtils.isEmpty(userdata)){
            try {
                //初始化返回{token:"" userid:""}
                JSONObject jsonObject=new JSONObject(userdata);
                String tToken =jsonObject.getString("token");
                PgsOperateUtil.getInstance().setPgsBindUserToken(tToken);
                mBundle.putString("token", tToken);
                String tuserid=jsonObject.getString("userid");
                mBundle.putString("userid", tuserid);
                PgsOperateUtil.getInstance().setPsgBindUserId(tuserid);
                String loginType=jsonObject.getString("logintype");
                mBundle.putString("account_type", loginType);
                String name=jsonObject.getString("show");
                mBundle.putString("login_name",name);
                PDLog.d("PGS获取的LoginName==="+name);
                mBundle.putInt("content_type", 1000);
                changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
            } catch (Exception e) {
                PDLog.e("DoLogin() error " + e.getMessage());
                error=true;
            }

        }else{
            PDLog.e("oldDoLogin()");
            error=true;
        }

        // Empty PGS data and parse errors share this one fallback path.
        if(error){
            oldDoLogin();
        }

    }

    /**
     * 使用PGS用户数据登录，无数据时进入国际版登录界面
     */
    private void DoLoginWithType() {
        // Parses the same four PGS fields as DoLogin, but both empty data and a parse error lead
        // to the international login dialog instead of stored accounts.
        String userdata= mBundle.getString("pgs_user_data","");
        boolean error=false;
        if(!TextUtils.isEmpty(userdata)){
            try {
                //初始化返回{token:"" userid:""}
                JSONObject jsonObject=new JSONObject(userdata);
                String tToken =jsonObject.getString("token");
                PgsOperateUtil.getInstance().setPgsBindUserToken(tToken);
                mBundle.putString("token", tToken);
                String tuserid=jsonObject.getString("userid");
                mBundle.putString("userid", tuserid);
                PgsOperateUtil.getInstance().setPsgBindUserId(tuserid);
                String loginType=jsonObject.getString("logintype");
                mBundle.putString("account_type", loginType);
                String name=jsonObject.getString("show");
                mBundle.putString("login_name",name);
                PDLog.d("PGS type 获取的LoginName==="+name);
                mBundle.putInt("content_type", 1000);
                changeDialogFragment("PDSDKAutoLoginFragment", mBundle);
            } catch (Exception e) {
                PDLog.e("DoLogin() error " + e.getMessage());
                changeDialogFragment("PDSDKInternationalLoginFragment", mBundle);
            }

        }else{
        	PDLog.e("PDSDKInternationalLoginFragment()");
            changeDialogFragment("PDSDKInternationalLoginFragment", mBundle);
        }

    }
    /**
     * 扫码确认登录
     */
    private void doQrcodeCoonfirm() {
        String class_name = "PDSDKQrcodeLoginFragment";
        changeDialogFragment(class_name, mBundle);
    }


    private void doBindGuest(){
        changeDialogFragment("PDSDKBindGuestFragment", mBundle);
    }

    private void doUnbindGuest(){
        changeDialogFragment("PDSDKUnbindGuestFragment", mBundle);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only while mCurrentTag is "PDSDKMainFragment" or
        // "PDSDKUserCenterFragment". With no tag, or after doPay stores "PDSDKPayMainFragment",
        // the default handling runs.
        if (TextUtils.isEmpty(mCurrentTag)
                || !(mCurrentTag.equals("PDSDKMainFragment") || mCurrentTag.equals("PDSDKUserCenterFragment"))) {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the back-press check after recreation.
        outState.putString("pd_current_tag", mCurrentTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the visible SDK dialog; nothing is forwarded when no fragment is
        // found.
        Fragment currentFragement = getCurrentFragement();
        if(currentFragement!=null){
            PDLog.d("Fragement :"+currentFragement.getClass().getName());
            currentFragement.onActivityResult(requestCode, resultCode, data);
        }
    }

   

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将权限申请的结果传递给权限管理工具类
        PermissionCheckUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        mFragmentManager = getSupportFragmentManager();
        // The extras must be present, because their "content" int selects the flow below.
        mBundle = getIntent().getExtras();
        // "content" selects the flow. An unknown value adds no dialog, and only the permission
        // helper is set up. A dialog restored with saved state is kept and no new one is added.
        if (mFragmentManager.getFragments().isEmpty()) switch (mBundle.getInt("content")) {
            case 1003:
                showUserCneter();
                break;
            case 1010:
                doPay();
                break;
            case 1001:
            	DoLogin();
                break;
            case 1011:
                doQrcodeCoonfirm();
                break;
            case 1012:
                doBindGuest();
                break;
            case 1014:
                doUnbindGuest();
                break;
            case 1013:
                DoLoginWithType();
                break;
            default:

                break;
        }
        //初始化权限管理工具类
        PermissionCheckUtils.getInstance().initPermissionUtils(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

        setContentView(ResourcesUtil.getLayout("pd_mailactivity_layout",this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null savedInstanceState means the activity is being recreated. If PDManager no
        // longer has its info, a launcher intent is started in a new cleared task and the activity
        // finishes before any view or dialog is set up. Otherwise the saved tag is restored, and
        // initData keeps the restored dialogs.
        super.onCreate(savedInstanceState);
        //判定是否为进程被回收后重建，如没有初始化，直接重启游戏
        if(savedInstanceState != null){
            PDLog.e("进程在后台被杀死,直接重启游戏");
            if(PDManager.getInstance().getPdInfo()==null){
                PDLog.e("pdinfo变量已经给释放");
                Intent launchIntent = new Intent();
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
                finish();
                return;
            }
            mCurrentTag = savedInstanceState.getString("pd_current_tag");
        }


        // initView sets the layout first, then initData picks and adds the dialog.
        initView();
        initData();
        initEvent();
    }
}
