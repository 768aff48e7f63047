/*
 * Shows a non-cancelable dialog that takes the player through a list of outstanding orders parsed
 * from a JSON array, starting one payment per tap of the confirm button. doForbidden stores the
 * activity and message, parses the array into RechargeBean items and resets the counter before
 * showLimitDialog builds the dialog. setButtonListener replaces the confirm button's handler so
 * the dialog stays open between taps. Each tap passes the order at index count to doRecharge,
 * which finds a channel rechargeBilling method by reflection. Once every order has been started, a
 * tap asks the network layer for the game-limit status, and a returned code of zero or below
 * closes the dialog. All state lives in one shared instance, so a new doForbidden call replaces
 * the list and restarts the count.
 */
package com.obvanix.sdk.channel.platform.tools.RechargeUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.callback.OnBaseCallBack;
import com.obvanix.sdk.channel.platform.core.impl.GameAccessImpl;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.RechargeUtils.bean.RechargeBean;
import com.obvanix.sdk.channel.platform.tools.RechargeUtils.interfaces.RechargeCallback;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameForbiddenUtils {
    /**
     * count is the index of the next order to start, which also equals how many orders have been
     * started so far.
     */
    private int count =0,max_len = 0;
    private Handler mHandler;
    private boolean isDialogShowing =false;
    private Button mConfirm_btn;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final GameForbiddenUtils ourInstance = new GameForbiddenUtils();
    private ChannelAccessible channelAccessible;
    private Activity mActivity;
    private ArrayList<RechargeBean> mRechargeBeanArrayList;
    private String mShowMsg ="";
    private AlertDialog mAlertDialog;

    public static GameForbiddenUtils getInstance() {
        return ourInstance;
    }

    private GameForbiddenUtils() {
    }

    /**
     * Handed to rechargeBilling with every order. Progress through the list is driven by confirm
     * taps, not by these callbacks.
     */
    private RechargeCallback myRechargeCallBack = new RechargeCallback() {
        @Override
        public void onSuccess(String orderId) {
        }

        @Override
        public void onFailed(String mOrderId) {
        }

        @Override
        public void onCancel(String orderId) {
        }
    };

    /**
     * Returns false only when parsing throws, for example on a null array, a missing orderId,
     * goodsRegisterId or goodsPrice, or a non-numeric price. In that case the list may be left
     * partly filled. goodsName and goodsId default to empty strings, goodsNumber to "1" and type
     * to 0.
     */
    private boolean getRechargeList(JSONArray mJsonArray) {
        mRechargeBeanArrayList = new ArrayList<>();
        try {
            int mJson_len=mJsonArray.length();
            PlatformLog.d("list len is :" +mJson_len);
            // An empty array counts as success with an empty list. The dialog still appears, and
            // the first tap finds count 0 equal to size 0, so it goes straight to the status
            // query.
            if (mJson_len<=0){
                PlatformLog.d("recharge list is empty");
               return true;
            }
            for (int i=0;i<mJson_len;i++){
                JSONObject mJSO = mJsonArray.getJSONObject(i);
                String mOrderId = mJSO.getString("orderId");
                String mGoodsName = mJSO.optString("goodsName");
                String mGoodsNumber = mJSO.optString("goodsNumber", "1");
                String mGoodsId = mJSO.optString("goodsId");
                String mGoodsRegisterId = mJSO.getString("goodsRegisterId");
                Double mGoodsPrice = mJSO.getDouble("goodsPrice");
                int type =mJSO.optInt("type", 0);

                GoodsItem mGI=new GoodsItem(mGoodsName,mGoodsNumber,mGoodsId,mGoodsRegisterId,mGoodsPrice);
                mGI.setType(type);
                RechargeBean mRB = new RechargeBean(mOrderId,mGI);
                mRechargeBeanArrayList.add(mRB);
            }
            return true;
        } catch (Exception e) {
            PlatformLog.d("getRechargeList error,check log ");
            PlatformLog.e(e);
            return false;
        }
    }

    /**
     * Payment is attempted only when ClassUtils.findMethod reports a rechargeBilling(Activity,
     * String, GoodsItem, RechargeCallback) for the GameAccessImpl class name. It is then invoked
     * on the channel object from InstanceCore. Otherwise only an error is logged and nothing is
     * paid.
     */
    private void doRecharge(Activity activity, String mOrderId, GoodsItem mGI){
        PlatformLog.d("doRecharge() -> start");
        channelAccessible = InstanceCore.getChannelAccessible();
        boolean bResult = ClassUtils.findMethod(GameAccessImpl.GAMEACCESSIMPPKGNAME,
                "rechargeBilling",
                new Object[]{mActivity,mOrderId,mGI, myRechargeCallBack},
                Activity.class,
                String.class,
                GoodsItem.class,
                RechargeCallback.class);

        if (bResult) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GameAccessImpl.GAMEACCESSIMPPKGNAME,
                    "rechargeBilling",
                    new Object[]{mActivity,mOrderId,mGI, myRechargeCallBack},
                    Activity.class,
                    String.class,
                    GoodsItem.class,
                    RechargeCallback.class);
        } else {
            PlatformLog.e("can't find channel recharge impl");
        }
        PlatformLog.d("doRecharge() -> finish");
    }

    public void doForbidden(Activity mActivity,String MsgToText, JSONArray mJsonArray){
        this.mActivity =mActivity;
        this.mShowMsg= MsgToText;
        // A parse failure returns before count is reset or any dialog is built.
        boolean bResult = getRechargeList(mJsonArray);
        if (!bResult) {
            PlatformLog.e("doForbidden 出错，或者没有数据！");
            return;
        }
        this.count=0;
        showLimitDialog();
    }

   public void showLimitDialog(){
       AlertDialog.Builder mABuilder=new AlertDialog.Builder(this.mActivity,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

       String msg =mShowMsg;
       PlatformLog.d("提示的msg ："+msg);

       mABuilder.setMessage(msg);

       // No listener is set here because one is attached to the button after show(). That listener
       // keeps the dialog from dismissing itself on each tap, which the builder's own listener
       // would do.
       mABuilder.setPositiveButton(ResourcesUtil.getString("pd_platform_gamelimit_warning_comfirm"), null);

       mABuilder.setNegativeButton(ResourcesUtil.getString("pd_platform_gamelimit_warning_exit"), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialogInterface, int i) {
               // Exit ends the host activity rather than just closing the dialog.
               mActivity.finish();
           }
       });

       //不可取消
       mABuilder.setCancelable(false);

       mAlertDialog =mABuilder.create();

       if(mAlertDialog != null){
           PlatformLog.d("show recharge dialog ...");
           mAlertDialog.show();
           // getButton only returns the button once the dialog has been shown, so this must come
           // after show().
           mConfirm_btn = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
           setButtonListener();
       }

   }

   private void setButtonListener(){
       mConfirm_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (mConfirm_btn!=null){
                   // Disabling the button for a second keeps quick repeated taps from starting
                   // several orders in a row.
                   mConfirm_btn.setEnabled(false);
                   setClickTimer();
               }
               PlatformLog.d("order count："+count);

               // With two orders, taps one and two start orders 0 and 1, and the third tap reaches
               // this branch. count stays at size, so every later tap repeats the query.
               if (count == mRechargeBeanArrayList.size()){
                   PlatformLog.d("完成所有补缴订单");
                   ChannelGameInfo gameInfo ;
                   try {
                       gameInfo=InstanceCore.getGameInfo();
                   } catch (Exception e) {
                       // If the game info cannot be read, an empty ChannelGameInfo is sent
                       // instead.
                       gameInfo =new ChannelGameInfo();
                   }
                      NetworkPlatform.getInstance().requestGameLimit(gameInfo, mActivity, new OnBaseCallBack(){

                           @Override
                           public void onFailed(String msg) {

                           }

                           @Override
                           public void onSuccess(String body, int code) {
                               // A code above zero leaves the dialog open, so the player must tap
                               // again to re-query.
                               if (code<=0){
                                   PlatformLog.d("查询补缴完成");
                                   dismissDialog();
                               }

                           }

                           @Override
                           public void onFinish() {

                           }

                       });
                   }else{
                   PlatformLog.d(String.format("dorechage start! count:[%d],oderid[%s]",count,mRechargeBeanArrayList.get(count).getOrderId()));
                   doRecharge(mActivity,mRechargeBeanArrayList.get(count).getOrderId(),mRechargeBeanArrayList.get(count).getGoodsItem());
                   // count advances as soon as the payment is started, not when the channel
                   // reports the result.
                   count++;
               }
           }
       });
   }

   private void dismissDialog(){
       if(mAlertDialog != null) {
           mAlertDialog.dismiss();
       }
   }
   private void setClickTimer(){
        // The Handler binds to the looper of the thread handling the click, so the re-enable runs
        // on that same thread.
        mHandler = new Handler();
       mHandler.postDelayed(new Runnable() {
           @Override
           public void run() {
               mConfirm_btn.setEnabled(true);
           }
       },1000);
   }

}
