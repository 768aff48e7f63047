/*
 * Gates play behind an activation code after login, as a process-wide singleton. init copies the
 * config and Activity and reads whether the feature is on. sendActRequest then either reports
 * success at once or posts the login token for verification. When the server answers activation 0,
 * a dialog lets the user type or paste a code, which is posted to the activation endpoint. Every
 * outcome goes to an ActCodeCallback as onSuccess, onFailed or onCancel. The verify step stores
 * the server's userid for the activation body, and showActDialog stores the callback that the
 * dialog buttons and the activation reply use later. init has to run before sendrequestBilling,
 * which reads mPlatformConfig and mActivity.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.PlatformMessage;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.core.result.ResultHandle;
import com.obvanix.sdk.channel.platform.interfaces.ActCodeCallback;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ActCodeUtils{
    /**
     * Only the exact string "1" turns the activation step on. It stays "0" until init succeeds, so
     * sendActRequest skips activation before init.
     */
    private String mActFlag = "0"; //0:关闭   1：打开
    private static final ActCodeUtils ourInstance = new ActCodeUtils();
    /**
     * Relative path, resolved through UrlParser.getACTRequest in chekActivation.
     */
    private static String activateurl = "activity/cmn/activate/activate.do";
    /**
     * Resolved through UrlParser.getGatewayURL before the token verification request.
     */
    private static String verifyUrl = "/cs/verifyToken.json";
    /**
     * Built on the first showActDialog call and then reused, so later shows keep the earlier
     * views, listeners and typed text.
     */
    private Dialog mActDialog;
    private Dialog mLoadingDialog;
    /**
     * Callback passed to the latest showActDialog call. The dialog buttons and the activation
     * reply report to it.
     */
    private ActCodeCallback mActCodeCallback;
    private View actButton;
    private Button cancelButton;
    private View pasteButton;
    private PlatformConfig mPlatformConfig;
    private EditText act_code_input;
    private String mActivation_code;
    private Activity mActivity;
    /**
     * activation and Userid come from a successful verify response. Userid is later sent as the
     * userid field of the activation body.
     */
    private int activation;
    private String Userid;
    /**
     * Text of the last clipboard item read; it is kept between pastes.
     */
    private String resultString = "";
    private ClipboardManager mClipboard;
    private String mActMsg;
    private TextView mActMsgTextView;
    private LinearLayout mActActivationLayout;
    private LinearLayout mActActivationExitLayout;
    private Button cancelExitButton;
    private Button backLoginButton;
    private LinearLayout mActInputLayout;
    private TextView mActTitleView;
    /**
     * "1" switches the dialog to the variant with no code input, which offers only exit and back
     * to login. Any other value gives the normal input dialog.
     */
    private String mActNoInputFlag = "0";

    private ActCodeUtils() {
    }

    public static ActCodeUtils getInstance() {
        return ourInstance;
    }
    /**
     * JSON field names for the activation request body built by getACTJson.
     */
    public static class ACTContants {
        static final String KEY_BODY_APPKEY = "appkey";
        static final String KEY_BODY_USER_ID = "userid";
        static final String KEY_BODY_CHANNELID = "card_channel";
        static final String KEY_BODY_CARD_CODE = "card_code";
        static final String KEY_LANGUAGE_CODE = "language_code";

    }

    /*
     * 初始化一些参数，提前加载
     */
    public void init(Activity activity, PlatformConfig platformConfig, ChannelAccessible channelAccessible) {
        // On any null argument the method only logs. The fields keep their earlier values, so on a
        // first call activation stays off.
        if (activity == null || platformConfig == null || channelAccessible == null) {
            PlatformLog.e("ACTCode init 检查参数没有通过");
        } else {
            mPlatformConfig = platformConfig;
            mActivity = activity;
            mActFlag = mPlatformConfig.getActcode_flag();
            if (mActFlag.equals("1")) {
                PlatformLog.d("开启了激活功能");
            } else {
                PlatformLog.d("激活功能未开启");
            }

            // A missing or empty channel parameter falls back to "0", the normal input dialog.
            mActNoInputFlag = PlatformConfig.getChannelParam("act_code_no_input_flag");
            if (TextUtils.isEmpty(mActNoInputFlag)) {
                mActNoInputFlag = "0";
            }
            PlatformLog.d("激活功能UI:" + mActNoInputFlag);

        }
    }


    /********
     * 对外提供的方法
     * step 1
     * 发起激活码的请求，根据发起具体请求
     */
    public void sendActRequest(Bundle billingData, final ActCodeCallback actCodeCallback) {
        // Any flag value other than "1" reports onSuccess with code 0 straight away, with no
        // network call. A null callback then means nothing is reported.
        if (mActFlag.equals("1")) {
            PlatformLog.d("开启激活功能,开始处理");
            sendrequestBilling(billingData, actCodeCallback);
        } else {
            PlatformLog.d("未开启激活功能,跳过对应处理逻辑");
            if (actCodeCallback != null) {
                actCodeCallback.onSuccess("未开启激活功能,跳过对应处理逻辑", 0);
            }
        }
    }


    public void sendrequestBilling(Bundle sdk_login_response, final ActCodeCallback actCodeCallback) {
        // Without a callback no outcome could be reported, so the method returns before any
        // request or dialog.
        if (actCodeCallback == null) {
            PlatformLog.e("actCodeCallback is null", "-2");
            return;
        }
        if (sdk_login_response == null) {
            printErrorMesg("bundle is null!", -1, actCodeCallback);
            return;
        }
        // Only token and oid are taken from the login bundle. The rest of the payload comes from
        // mPlatformConfig, with a fixed opcode of 10001.
        String token = sdk_login_response.getString("token");
        String user = sdk_login_response.getString("oid");
        Bundle bundle = new Bundle();
        bundle.putString("userip", mPlatformConfig.getIp());
        bundle.putString("deviceid", mPlatformConfig.getDeviceId());
        bundle.putString("token", token);
        bundle.putString("oid", user);
        bundle.putString("isdebug", mPlatformConfig.getDebugMode() == 1 ? "1" : "0");
        bundle.putString("channel_id", mPlatformConfig.getChannelId());
        bundle.putString("opcode", "10001");
        int code = PlatformMessage.getLoginCode(Result.SUCCESS);
        // ResultHandle.getLoginResult turns the bundle into a JSON string. Its data, opcode and
        // channel_id fields are copied into the verify request; channel_id is sent under the name
        // channelid.
        String result = ResultHandle.getLoginResult(code, PlatformMessage.getContentByCode(code), bundle);
        try {
            JSONObject sdkLoginResultJson = new JSONObject(result);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", sdkLoginResultJson.getString("data"));
            jsonObject.put("opcode", sdkLoginResultJson.getString("opcode"));
            jsonObject.put("channelid", sdkLoginResultJson.getString("channel_id"));

            // The loading dialog is shown before the request and hidden in both the result and the
            // error handler; onHandlerFinish does not touch it.
            showLoadingDialog(mActivity);
            String gatewayURL = UrlParser.getInstance().getGatewayURL(verifyUrl);
            NetworkPlatform.getInstance().requestVerifyTokenReal(gatewayURL, jsonObject, new OnNetworkCallBack<String, String>() {

                @Override
                 public void onHandlerResult(Object[] args, HandleStatus status, String response) {
                    hideLoadingDialog();
                    // The raw response goes through DesUtil.getPdxvReceiveString. An empty result
                    // is reported as a data error with code -1.
                    String pdxvReceiveString = DesUtil.getPdxvReceiveString(response);
                    if (!TextUtils.isEmpty(pdxvReceiveString)) {
                        JSONObject verifyResponse = null;
                        try {
                            verifyResponse = new JSONObject(pdxvReceiveString);
                            int mStatus = verifyResponse.getInt("status");
                            // status must be 1. activation 0 means the user still has to enter a
                            // code, so the dialog is shown. Any other activation value ends the
                            // step with onSuccess.
                            if (mStatus == 1) {
                                activation = verifyResponse.getInt("activation");
                                Userid = verifyResponse.getString("userid");
                                if (activation == 0) {
                                    showActDialog(mActivity, actCodeCallback);
                                } else {
                                    actCodeCallback.onSuccess("激活未开启或已激活", 0);
                                }
                            } else {
                                printErrorMesg("status error :is :" + mStatus, -1, actCodeCallback);
                            }
                        } catch (Exception e) {
                            PlatformLog.e(e);
                            printErrorMesg("返回数据解析json异常", -1, actCodeCallback);
                        }
                    } else {
                        printErrorMesg("billing 返回数据异常", -1, actCodeCallback);
                    }
                }
                @Override
                public void onHandlerError(Object[] args, HandleStatus status, String response, HandleError error) {
                    hideLoadingDialog();
                    printErrorMesg("网络请求异常", -1, actCodeCallback);
                }

                @Override
                public void onHandlerFinish(Object[] args, HandleStatus status) {
                    // do nothing
                }
            });
        } catch (Exception e) {
            PlatformLog.e(e.toString());
            printErrorMesg("组装数据json异常", -1, actCodeCallback);
        }
    }
    /**
     * Logs msg and passes it with code to onFailed. With a null callback it only logs.
     */
    private void printErrorMesg(String msg, int code, ActCodeCallback actCodeCallback) {
        PlatformLog.e(msg);
        if (actCodeCallback != null) {
            actCodeCallback.onFailed(msg, code);
        }
    }


    /**
     * 激活界面显示出来的操作
     */
    private void showActDialog(Context context, final ActCodeCallback mActCodeCallback) {
        // Stored before the null check on mActDialog, so a reused dialog reports to the newest
        // caller.
        this.mActCodeCallback = mActCodeCallback;
        if (mActDialog == null) {
            mActDialog = new Dialog(context);
            mActDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
            mActDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int lay = ResourcesUtil.getLayout("pd_platform_sdk_activation");
            View inflate = View.inflate(context, lay, null);
            mActDialog.setContentView(inflate);
            mActDialog.setCancelable(false);
            // The dialog window size comes from two dimension resources in pixels.
            int layout_w = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_act_dialog_layout_w")); ;
            int layout_h = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_act_dialog_layout_h"));
            mActDialog.getWindow().setLayout(layout_w, layout_h);
            actButton = inflate.findViewById(ResourcesUtil.getId("pd_sdk_btn_activation"));
            cancelButton = inflate.findViewById(ResourcesUtil.getId("pd_sdk_btn_cancel"));
            pasteButton = inflate.findViewById(ResourcesUtil.getId("pd_sdk_btn_paste"));
            act_code_input = inflate.findViewById(ResourcesUtil.getId("pd_sdk_act_input"));
            mActMsgTextView = inflate.findViewById(ResourcesUtil.getId("pd_sdk_activation_msg_tv"));

            mActActivationLayout = inflate.findViewById(ResourcesUtil.getId("ll_pd_sdk_btn_activation"));
            mActActivationExitLayout = inflate.findViewById(ResourcesUtil.getId("ll_pd_sdk_btn_activation_exit"));
            cancelExitButton = inflate.findViewById(ResourcesUtil.getId("pd_sdk_btn_cancel_exit"));
            backLoginButton = inflate.findViewById(ResourcesUtil.getId("pd_sdk_btn_activation_back"));
            mActInputLayout = inflate.findViewById(ResourcesUtil.getId("pd_sdk_act_input_ll"));
            mActTitleView = inflate.findViewById(ResourcesUtil.getId("pd_sdk_activation_title"));

            // The no-input variant swaps the title text, shows the exit layout and hides both the
            // activation button row and the input row.
            if (mActNoInputFlag.equalsIgnoreCase("1")) {
                if (mActTitleView != null) {
                    String sdk_act_Dialog_activation_title_str_2 = context.getResources().getString(ResourcesUtil.getString("pd_sdk_act_Dialog_activation_title_str_2"));
                    mActTitleView.setText(sdk_act_Dialog_activation_title_str_2);
                }

                if (mActActivationExitLayout != null) {
                    mActActivationExitLayout.setVisibility(View.VISIBLE);
                }
                if (mActActivationLayout != null) {
                    mActActivationLayout.setVisibility(View.GONE);
                }
                if (mActInputLayout != null) {
                    mActInputLayout.setVisibility(View.GONE);
                }

                if (cancelExitButton != null) {
                    cancelExitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Exit finishes the stored Activity and then kills the app's own
                            // process.
                            mActivity.finish();
                            Process.killProcess(Process.myPid());
                        }
                    });
                }

                if (backLoginButton != null) {
                    backLoginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Back to login reports onCancel with code -1 before dismissing, the
                            // same as the cancel button.
                            if (ActCodeUtils.this.mActCodeCallback != null) {
                                ActCodeUtils.this.mActCodeCallback.onCancel("登陆取消", -1);
                            }
                            hideActDialog();
                        }
                    });
                }
            }

            mActMsg = context.getResources().getString(ResourcesUtil.getString("pd_sdk_act_Dialog_activation_showMsg"));
            PlatformLog.d("act msg :" + mActMsg);
            mActMsgTextView.setText(mActMsg);

            // actButton and pasteButton are used without null checks, so the layout must contain
            // them. cancelButton is optional.
            actButton.setOnClickListener(mOnClickListener);
            pasteButton.setOnClickListener(mOnClickListener);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(mOnClickListener);
            }

            mActDialog.show();
        } else {
            mActDialog.show();
        }
    }
    private void hideActDialog() {
        if (mActDialog != null) {
            mActDialog.dismiss();
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
    /**
     * 在主线程显示提示框
     */
    public static void showMsg(final Context context, final String strMsg) {
        // Posting to the main looper lets showMsg be called from any thread, including network
        // callbacks.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 粘贴
     */
    private void pasteToResult() {
        if (mClipboard == null) {
            // The clipboard service is fetched once from mActivity and cached.
            mClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (mClipboard != null) {
            if (!mClipboard.hasPrimaryClip()) {
                Toast.makeText(mActivity, ResourcesUtil.getString("pd_sdk_act_Dialog_activation_paste_isempty"), Toast.LENGTH_SHORT).show();
            } else {
                ClipData primaryClip = mClipboard.getPrimaryClip();
                int itemCount = primaryClip.getItemCount();
                // Each item overwrites resultString, so the last item wins. A clip holding "AB"
                // then "CD" puts "CD" in the input.
                for (int i = 0; i < itemCount; i++) {
                    ClipData.Item text = primaryClip.getItemAt(i);
                    CharSequence source = text.coerceToText(mActivity);
                    PlatformLog.i(" item :" + i + ":" + source);
                    resultString = source.toString();
                }
                act_code_input.setText(resultString);
            }
        }
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are told apart by ids looked up by name at click time. The pd_sdk_act_back id
            // is matched but does nothing.
            int viewId = v.getId();
            if (viewId == ResourcesUtil.getId("pd_sdk_act_back")) {
                // back play
            } else if (viewId == ResourcesUtil.getId("pd_sdk_btn_paste")) {
                pasteToResult();

            } else if (viewId == ResourcesUtil.getId("pd_sdk_btn_activation")) {    //activation
                // The button is disabled and then re-enabled 1000 ms later on the main thread,
                // whatever the outcome of the request.
                actButton.setEnabled(false); //避免多次点击
                doActivation();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { //1s后才能继续再点击激活
                    @Override
                    public void run() {
                        actButton.setEnabled(true);
                    }
                }, 1000);

            } else if (viewId == ResourcesUtil.getId("pd_sdk_btn_cancel")) {//cancel
                if (mActCodeCallback != null) {
                    mActCodeCallback.onCancel("登陆取消", -1);
                }
                hideActDialog();
            }
        }
    };

    private void doActivation() {
        mActivation_code = act_code_input.getText().toString();
        // Only non-empty input that passes isActivationCode is sent. Anything else shows the
        // format-error toast and stays in the dialog.
        if (!TextUtils.isEmpty(mActivation_code) && isActivationCode(mActivation_code)) {
            chekActivation();
        } else {
            showMsg(mActivity, mActivity.getString(ResourcesUtil.getString("pd_sdk_act_Dialog_actication_formaterror")));
            PlatformLog.e("激活码格式错误");
        }
    }
    public static boolean isActivationCode(String act) {
        // 由9位数字或英文字母组成
        String regex = "^[a-zA-Z0-9]{9}";
        // matches() requires the whole string to be exactly nine ASCII letters or digits.
        // "AB12CD34E" passes, while "AB12CD34" (eight characters) and "AB12-CD34" fail.
        return Pattern.compile(regex).matcher(act).matches();
    }
    private void chekActivation() {
        try {
            // The request uses the AAS_FROM_SERVER action, and its reply is handled in
            // onHandlerResult below.
            NetworkBuilder network = new NetworkBuilder(NetworkAction.AAS_FROM_SERVER, UrlParser.getInstance().getACTRequest(activateurl),
                    new OnNetworkCallBack() {
                        @Override
                        public void onHandlerFinish(Object[] args, HandleStatus status) {
                            // do nothing
                        }

                        @Override
                        public void onHandlerError(Object[] args, HandleStatus status, Object object, HandleError error) {

                        }

                        @Override
                        public void onHandlerResult(Object[] args, HandleStatus status, Object object) {
                            try {
                                // status "1" with info "1" reports onSuccess and closes the
                                // dialog. status "1" with any other info keeps the dialog open. In
                                // both cases a non-empty data.msg is shown as a toast. Any other
                                // status shows the generic request-error string.
                                JSONObject Response = new JSONObject(object.toString());
                                PlatformLog.e("Response:===" + Response.toString());
                                String data_status = Response.getString("status");
                                String info = Response.getString("info");
                                JSONObject dataObj = Response.getJSONObject("data");
                                String msg = dataObj.getString("msg");
                                if ("1".equals(data_status)) {
                                    if (info.equalsIgnoreCase("1")) {
                                        if (mActCodeCallback != null) {
                                            mActCodeCallback.onSuccess("激活成功", 0);
                                        }
                                        hideActDialog();
                                    }
                                    if (!TextUtils.isEmpty(msg)) {
                                        showMsg(mActivity, msg);
                                    }
                                } else {
                                    String requesterror = mActivity.getResources().getString(ResourcesUtil.getString("pd_sdk_act_Dialog_activation_requesterror"));
                                    showMsg(mActivity, requesterror);
                                }
                            } catch (JSONException e) {
                                // A reply missing status, info, data or data.msg is only printed,
                                // so the callback hears nothing and the dialog stays open.
                                e.printStackTrace();
                            }
                        }
                    });
            network.setContentType("application/json");
            // The body is the JSON from getACTJson for the code last read from the input, given
            // through setNoEncrptyBody with a JSON content type.
            network.setNoEncrptyBody(getACTJson(mActivation_code).toString());
            NetworkCenter.getInstance().execute(network);
        } catch (Exception e) {
            PlatformLog.e(e.toString());
        }
    }
    /**
     * 组装激活请求的 json body
     * @param actCode
     * @return
     */
    public JSONObject getACTJson(String actCode) {
        JSONObject pObj = new JSONObject();
        try {
            // putOpt leaves out a field whose value is null, so a missing Userid simply omits
            // userid from the body.
            pObj.putOpt(ACTContants.KEY_BODY_APPKEY, mPlatformConfig.getAppKey());
            pObj.putOpt(ACTContants.KEY_BODY_USER_ID, Userid);
            pObj.putOpt(ACTContants.KEY_BODY_CARD_CODE, actCode);
            pObj.putOpt(ACTContants.KEY_LANGUAGE_CODE, com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager.getSDKLangue(mActivity));
            /*add default channelid*/
            String channelid = "";
            // For channel id "1000000002" with a non-empty Ecid, card_channel carries the Ecid.
            // Example: channel 1000000002 with Ecid 77 sends 77, while channel 1000000005 sends
            // 1000000005.
            if(mPlatformConfig.getChannelId().equals("1000000002") && !TextUtils.isEmpty(mPlatformConfig.getEcid())){
                channelid = mPlatformConfig.getEcid();
            }else{
                channelid =mPlatformConfig.getChannelId();
            }
            pObj.putOpt(ACTContants.KEY_BODY_CHANNELID, channelid);
        } catch (Exception e) {
            PlatformLog.e("拼写验证json的数据协议出错");
            PlatformLog.e(e.toString());
        }
        return pObj;
    }
    private void showLoadingDialog(Context context) {
        // A new dialog replaces the field on every call. Because it cannot be cancelled by back or
        // by touching outside, only hideLoadingDialog closes it.
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        int lay = ResourcesUtil.getLayout("pd_platform_sdk_loading_dialog");
        View inflate = View.inflate(context, lay, null);
        mLoadingDialog.setContentView(inflate);

        mLoadingDialog.show();

    }
}
