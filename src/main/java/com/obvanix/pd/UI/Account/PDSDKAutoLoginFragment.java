/*
 * A login dialog that shows the account being signed in under a spinning loader, then tries to log
 * in without further user input. initData reads the launch arguments to choose password login or
 * token auto login, and switchTimer fires startLogin through the handler two seconds later.
 * startLogin sends the request through PDLoginRequest. On success, DoLoginSuccess stores the
 * session, reports it to the game callback and finishes the activity. On failure, the listeners
 * dismiss this dialog and ask PDSDKMainActivity to show another named fragment, chosen by error
 * code. Pressing the switch button within the delay cancels the pending login and opens a login
 * fragment instead.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.ProgressUtils.PDProgressHelper;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 自动登录对话框
 */
public class PDSDKAutoLoginFragment extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * 账号Text
	 */
	private TextView mAccountTv;
	/**
	 * 切换账号按钮
	 */
	private Button mSwitchBtn;
	/**
	 * 加载圈圈
	 */
	private ImageView mLoadingImg;
	/**
	 * 账号
	 */
	private String mAcc;
	/**
	 * Filled only on the password paths of initData; the token path sends mToken and mUserID
	 * instead.
	 */
	private String mPassword;
	/**
	 * Set to "acc_acc_type" on every password path, or copied from the arguments on token paths.
	 * It picks the stored account type and the fallback screen after a failed auto login.
	 */
	private String mAccountType;
	/**
	 * 用户id
	 */
	private String mUserID;
	/**
	 * token
	 */
	private String mToken;
	private Bundle mBundle;
	private View view;
	private ImageView back;
	private Activity mActivity;
	/**
	 * Holds FLAG_LOGIN or FLAG_AUTO_LOGIN. Its int default of 0 equals FLAG_LOGIN, so a
	 * content_type that initData does not handle falls into the password branch.
	 */
	private int mLoginType;
	private final int FLAG_LOGIN = 0;
	private final int FLAG_AUTO_LOGIN = 1;
	/**
	 * Periodic timer that each way out of this screen cancels: success, failure, invalid
	 * credentials and the switch button.
	 */
	private Timer mTimer;
	/**
	 * Set when the user presses the switch button, so a login response arriving afterwards is not
	 * saved or reported.
	 */
	private boolean isSwitch = false;
	private String mActivation_accountid;
	private AlertDialog dialog;
	private Button ok;
	/**
	 * Built without an explicit Looper, so it runs on the thread that created the fragment. Timer
	 * threads post to it, and PDLoginRequest also receives it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 1 comes from switchTimer and starts the login. Its exceptions are only logged,
			// so a failed start leaves the dialog showing.
			case 1:
				try {
					startLogin();
				} catch (Exception e) {
					PDLog.e("网络请求异常");
				}
				break;
			// 显示PD登录对话框
			case 2:
				mBundle.putInt("content_type", 1002);
				((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
				break;
			case 3:
				mBundle.putInt("content_type", 1001);
				((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
				break;
			}
		}
	};
	/**
	 * One-shot timer from switchTimer. Cancelling it before it fires stops startLogin from ever
	 * running.
	 */
	private Timer timer;
	/**
	 * Filled by onActivityResult after a verification screen returns, and sent with the next
	 * password login request.
	 */
	private String vertifyTicket = "";
	private String vertifyRand = "";
	/**
	 * Marks which request started the verification: FLAG_LOGIN only from the password path,
	 * otherwise it stays -1. onActivityResult reads it to decide whether to retry.
	 */
	private int requestLocation = -1;

	/**
	 * 获取实例对象
	 */
	public static PDSDKAutoLoginFragment newInstance(Bundle bundle) {
		// The arguments bundle is reused as mBundle and extended with extra keys before it is
		// handed to the next fragment.
		PDSDKAutoLoginFragment fragment = new PDSDKAutoLoginFragment();
		fragment.setArguments(bundle);
		fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_main_dialog"));
		return fragment;
	}

	/**
	 * 关闭对话框
	 */
	@Override
	public void dismiss() {
		// Uses the state-loss variant, so it does not throw when called from a network callback
		// after the activity state is saved. The infinite rotation is cleared as well.
		super.dismissAllowingStateLoss();
		if (mLoadingImg != null) {
			mLoadingImg.clearAnimation();
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		try {
			// Any exception in this block, such as a missing argument bundle, is logged and skips
			// the timers, so no login is attempted.
			mBundle = this.getArguments();
			isSwitch = false;

			// 获取上一个dialog传递的数据
			if (1006 == mBundle.getInt("content_type")) {
				// PG账号登录
				mAcc = mBundle.getString("login_name");
				mPassword = mBundle.getString("login_password");
				// 将account_type赋值为默认的PG用户登录的标识
				mAccountType = "acc_acc_type";
				mLoginType = FLAG_LOGIN;
			}

			// Content types 1006, 1007 and 1008 all set up the same password login.
			if (1007 == mBundle.getInt("content_type")) {
				mAcc = mBundle.getString("login_name");
				mPassword = mBundle.getString("login_password");
				// 将account_type赋值为默认的PG用户登录的标识
				mAccountType = "acc_acc_type";
				mLoginType = FLAG_LOGIN;
			}

			if (1008 == mBundle.getInt("content_type")) {
				mAcc = mBundle.getString("login_name");
				mPassword = mBundle.getString("login_password");
				// 将account_type赋值为默认的PG用户登录的标识
				mAccountType = "acc_acc_type";
				mLoginType = FLAG_LOGIN;
			}

			// A content_type of 1000 means a token login, using the saved token, user id and
			// account type.
			if (1000 == mBundle.getInt("content_type")) {
				// 自动登录
				mAcc = mBundle.getString("login_name");
				mToken = mBundle.getString("token");
				mUserID = mBundle.getString("userid");
				mAccountType = mBundle.getString("account_type");
				mLoginType = FLAG_AUTO_LOGIN;
			}

			// For 1013, login_type selects the mode: 1 uses a token, 0 uses account and password.
			// Any other value leaves the credentials unset.
			if (1013 == mBundle.getInt("content_type")) {
				int flag = mBundle.getInt("login_type");
				if (flag == 1) {
					// 自动登录失败（token方式）
					mAcc = mBundle.getString("login_name");
					mToken = mBundle.getString("token");
					mUserID = mBundle.getString("userid");
					mAccountType = mBundle.getString("account_type");
					mLoginType = FLAG_AUTO_LOGIN;
				} else if (flag == 0) {
					// 自动登录失败（账号密码方式）
					mAcc = mBundle.getString("login_name");
					mPassword = mBundle.getString("login_password");
					mAccountType = "acc_acc_type";
					mLoginType = FLAG_LOGIN;
				}

			}

			// Runs after the credential branches so the label shows the chosen account. The login
			// itself starts later, through switchTimer.
			mAccountTv.setText(mAcc);

			// 启动计时器
			startTimer();
			// 开始加载动画
			startAnim();
			// 切换Timer
			switchTimer();
		} catch (Exception e) {
			PDLog.e(e);
		}
	}

	/**
	 * 响应一些行为
	 */
	@Override
	protected void initEvent() {
		mSwitchBtn.setOnClickListener(this);
		// Consumes the back key, so the dialog cannot be closed while the login is pending. Only
		// other cancel routes reach onCancel.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView(View v) {
		mAccountTv = (TextView) v.findViewById(ResourcesUtil.getId("pd_sdk_dialog_auto_login_acc_TextView"));
		mSwitchBtn = (Button) v.findViewById(ResourcesUtil.getId("pd_sdk_dialog_auto_login_switch_Button"));
		mLoadingImg = (ImageView) v.findViewById(ResourcesUtil.getId("pd_sdk_dialog_auto_login_loading_ImageView"));

	}

	/**
	 * 接收上一activity返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Request and result code 10861 both mark a completed verification. If the last
			// request came from the password path, the login is retried with the new ticket and
			// rand; otherwise the progress HUD is just hidden.
			if (requestCode == 10861) {
				// 成功校验返回结果码
				if (resultCode == 10861) {
					vertifyTicket = data.getStringExtra("vertify_ticket");
					vertifyRand = data.getStringExtra("vertify_rand");
					// 校验来自账号登录请求时重新登录
					if (requestLocation == FLAG_LOGIN) {
						startLogin();
					} else {
						PDProgressHelper.getInstance().hideHud();
					}

				} else {
					// 验证失败
					PDProgressHelper.getInstance().hideHud();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 绑定活动
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the casts to PDSDKMainActivity and for finish(). It must be set before
		// onCreateView, which inflates the layout with it.
		this.mActivity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog ends the whole activity rather than returning to an earlier
		// fragment.
		mActivity.finish();
	}

	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil.getId("pd_sdk_dialog_auto_login_switch_Button")) {
			// Set first, so a login already in flight is ignored in DoLoginSuccess.
			isSwitch = true;
			// 切换账号按钮被点击则停止自动登录
			timer.cancel();
			// A password login returns to the login form with content_type 1001. A token login
			// first clears the stored current user, then opens the spinner fragment with 1002.
			switch (mLoginType) {
			case FLAG_LOGIN:
				mBundle.putInt("content_type", 1001);
				((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragment", mBundle);
				break;
			default:
				PDLog.e("切换账号---" + mLoginType);
				// 清掉PDDB里面的当前登录用户信息
				try {
					if(null != PDDBManager.getInstance()){
						PDDBManager.getInstance().logout();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mBundle.putInt("content_type", 1002);
				((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
				break;
			}
			mTimer.cancel();
			dismiss();
		}

	}

	/**
	 * 创建视图之后调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before initData, because initData writes to the account label and
		// animates the loader.
		view = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_auto_login", mActivity), container, false);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	/**
	 * 销毁后调用
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears view references and the credential strings, so nothing lingers after the fragment
		// is destroyed.
		mAccountTv = null;
		mSwitchBtn = null;
		mLoadingImg = null;
		mToken = null;
		mAcc = null;
		mPassword = null;
		mUserID = null;
	}

	/**
	 * 每次都会调用
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the fixed dialog size on each resume, from two dimension resources.
		int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_small_layout_w2"));
		int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_small_layout_h2"));
		getDialog().getWindow().setLayout(width, height);
	}

	/**
	 * 开始登录
	 */
	public void startLogin() {
		if (mLoginType == FLAG_LOGIN) {

			// Credentials that fail the format checks are never sent. The timer is cancelled and
			// the main fragment is shown instead.
			if (!PDStringUtils.isPassword(mPassword)) {
				mTimer.cancel();
				((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKMainFragment", mBundle);
				return;
			} else if (!PDStringUtils.isTwAccount(mAcc)) {
				mTimer.cancel();
				((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKMainFragment", mBundle);
				return;
			}
			// Recorded before the request, so a verification screen opened during this login leads
			// back into startLogin.
			requestLocation = FLAG_LOGIN;
			PDLoginRequestBean requestBean = new PDLoginRequestBean();
			requestBean.setAccount(mAcc);
			requestBean.setPassword(mPassword);
			requestBean.setVertifyTicket(vertifyTicket);
			requestBean.setVertifyRand(vertifyRand);
			// On success the response data is parsed in DoLoginSuccess. On failure content_type
			// defaults to 1002, unless the error code picks another target.
			PDLoginRequest.PDLogin2(handler, mActivity, requestBean, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

				@Override
				public void onSuccess(int type, HttpMoudleBase httpMoudleBase) {
					PDLog.i("login success");
					mTimer.cancel();
					DoLoginSuccess(httpMoudleBase.getData().toString());
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFailed(int type, String errorMsg, Object data) {
					PDLog.e("login failed  " + type + " " + errorMsg);
					mTimer.cancel();
					dismiss();
					mBundle.putInt("content_type", 1002);
					switch (type) {
					// 未激活
					case 10112110:
					case 10112208:
						try {
							// The account id for activation is parsed from the failure data's text
							// form. If parsing fails, the method returns after logging, without
							// switching fragments, and the dialog is already dismissed.
							JSONObject jsonData = new JSONObject(data.toString());
							mActivation_accountid = jsonData.getString("accountid");
						} catch (Exception e) {
							e.printStackTrace();
							PDLog.e("解析激活用的accountid失败");
							return;
						}
						mBundle.putInt("content_type", 1001);
						mBundle.putString("accountid", mActivation_accountid);
						((PDSDKMainActivity)mActivity).changeDialogFragment("PDActivationFragment", mBundle);
						break;
					// 邮箱认证
					case 10112111:
						mBundle.putString("account_type", "account_email");
						mBundle.putInt("login_type", 0);
						// The verification fragment receives the flag from the failure data plus
						// login_type 0, marking a password login.
						String certificationFlag2 = BaseMethod.getCertificationFlag((JSONObject) data);
						mBundle.putString("certification_flag", certificationFlag2);
						((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKCertificationFragment", mBundle);
						break;
					// 手机认证
					case 10112209:
						mBundle.putString("account_type", "account_phone");
						mBundle.putInt("login_type", 0);
						String certificationFlag = BaseMethod.getCertificationFlag((JSONObject) data);
						mBundle.putString("certification_flag", certificationFlag);
						((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKCertificationFragment", mBundle);
						break;
					// 其他异常
					default:
						((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
						break;
					}
				}
			});
		} else if (mLoginType == FLAG_AUTO_LOGIN) {
			// The stored type string is converted by BaseMethod before it is sent with the token
			// and user id.
			String account_type = BaseMethod.getAccounttype(mAccountType);
			PDLoginRequest.PDAutoLogin(handler, mActivity, mToken, mUserID, "", "",
					"", "", account_type, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

						@Override
						public void onSuccess(int type, HttpMoudleBase httpMoudleBase) {
							PDLog.i("auto login success");
							mTimer.cancel();
							DoLoginSuccess(httpMoudleBase.getData().toString());
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailed(int type, String errorMsg, Object data) {
							PDLog.e("auto login failed  " + type + " " + errorMsg);
							mTimer.cancel();
							dismiss();
							switch (type) {
							// Error 404 sends the user to the spinner fragment. It does not remove
							// the stored account.
							case 404:
								mBundle.putInt("content_type", 1002);
								((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
								break;
							// 未激活
							case 10112409:
								try {
									JSONObject jsonData = new JSONObject(data.toString());
									mActivation_accountid = jsonData.getString("accountid");
								} catch (Exception e) {
									e.printStackTrace();
									PDLog.e("解析激活用的accountid失败");
									return;
								}
								mBundle.putString("accountid", mActivation_accountid);
								mBundle.putInt("content_type", 1002);
								((PDSDKMainActivity)mActivity).changeDialogFragment("PDActivationFragment", mBundle);
								break;
							case 10112410:
							case 10112411:
								// Both codes open verification with login_type set to
								// FLAG_AUTO_LOGIN, marking the token path.
								String certificationFlag = BaseMethod.getCertificationFlag((JSONObject) data);
								mBundle.putString("certification_flag", certificationFlag);
								mBundle.putInt("login_type", FLAG_AUTO_LOGIN);
								mBundle.putInt("content_type", 1002);
								((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKCertificationFragment", mBundle);
								break;
							default:
								// 自动登录失败后，从PDDB中删除该用户的登录信息
								try {
									// Other errors remove every stored account whose user id
									// matches the one that failed. The list is then read again
									// below, so it reflects the removal.
									List<PdAccBean> pdAccBeans = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
									for (PdAccBean b : pdAccBeans) {
										if (b.getmUserID().equals(mUserID)) {
											PDDBManager.getInstance().getmPddbMaster().delete(b);
										}
									}
								} catch (Exception e) {
									PDLog.e(e);
								}
								// 其他登录方式的
								switch (mAccountType) {
								// The qq type does nothing more, and wx opens the re-login
								// fragment. Every other type picks a login screen from the
								// remaining accounts.
								case "qq_acc_type":
									break;
								case "wx_acc_type":
									showWeChatReLoginDialog();
									break;
								default:
									// 跳转到pd登录界面
									mBundle.putInt("content_type", 1002);
									try {
										List<PdAccBean> pdAccBeans = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
										// With no saved accounts, or a first entry in state 1, the
										// main fragment is shown; otherwise the spinner list is
										// shown.
										if (pdAccBeans.isEmpty()) {
											((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKMainFragment", mBundle);
										} else if (pdAccBeans.get(0).getmState() == 1) {
											((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKMainFragment", mBundle);
										} else {
											((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKLoginFragmentSpinner", mBundle);
										}
									} catch (Exception e) {
										PDLog.e(e);
									}
									break;
								}
								break;
							}

						}

					});
		}
	}

	/**
	 * 登录成功
	 */
	private void DoLoginSuccess(String json) {
		try {
			JSONObject rootJson = new JSONObject(json);
			// 将用户pd登录信息回调给游戏
			Bundle bundle = new Bundle();
			// The token and user id from the response replace any earlier values before they are
			// saved and reported.
			mToken = rootJson.getString("token");
			mUserID = rootJson.getString("userid");

			bundle.putString("token", mToken);
			bundle.putString("userid", mUserID);
			// account_id和nickname暂定为用户输入的账号
			bundle.putString("account_id", mAcc);
			bundle.putString("nickname", mAcc);
			PDManager.getInstance().setmLoginBundle(bundle);

			// If switch was pressed, the session is still stored in PDManager, but it is not
			// saved, bound or reported.
			if (!isSwitch) {
				// 保存用户登录信息到数据库
				if (mLoginType == FLAG_LOGIN) {
					// isCustom is tested before isEmail, so an account matching both is stored as
					// "cu_acc_type". Any other account keeps mAccountType, which on this path is
					// "acc_acc_type".
					if (PDStringUtils.isCustom(mAcc)) {
						try {
							if (PDDBManager.getInstance() != null)
								PDDBManager.getInstance().login(mAcc, mToken, mUserID, "ACCOUNT", "cu_acc_type");
						} catch (Exception e) {
						}
						PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, mAcc, "cu_acc_type");
						bundle.putString("account_type", "cu_acc_type");
					} else if (PDStringUtils.isEmail(mAcc)) {
						try {
							if (PDDBManager.getInstance() != null)
								PDDBManager.getInstance().login(mAcc, mToken, mUserID, "ACCOUNT", "em_acc_type");
						} catch (Exception e) {
						}
						PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, mAcc, "em_acc_type");
						bundle.putString("account_type", "em_acc_type");
					} else {
						try {
							if (PDDBManager.getInstance() != null)
								PDDBManager.getInstance().login(mAcc, mToken, mUserID, "ACCOUNT", mAccountType);
						} catch (Exception e) {
						}
						PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, mAcc, mAccountType);
						bundle.putString("account_type", mAccountType);
					}
				} else {
					try {
						if (PDDBManager.getInstance() != null)
							PDDBManager.getInstance().login(mAcc, mToken, mUserID, "ACCOUNT", mAccountType);
					} catch (Exception e) {
					}
					PgsOperateUtil.getInstance().bindPGS(mUserID, mToken, mAcc, mAccountType);
					bundle.putString("account_type", mAccountType);
				}
				// The game callback receives this bundle, with its account_type now filled, and
				// then the activity closes.
				PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
				mActivity.finish();
			}
		} catch (Exception e) {
			PDLog.e("登录失败，解析json异常");
			PDLog.e(e);
			// A response without a token or user id lands here and returns to the main fragment.
			mBundle.putInt("content_type", 1002);
			((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKMainFragment", mBundle);
		}

	}

	/**
	 * 显示微信重新登录对话框
	 */
	private void showWeChatReLoginDialog() {
		// Content type 1001 is passed along to the re-login fragment.
		mBundle.putInt("content_type", 1001);
		((PDSDKMainActivity)mActivity).changeDialogFragment("PDSDKWechatReLoginFragment", mBundle);
	}

	/**
	 * 用于登录的加载动画
	 */
	private void startAnim() {
		// Spins around the image centre, one full turn every 800 ms at constant speed. A repeat
		// count of -1 makes it endless until dismiss clears it.
		RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(800);
		rotate.setRepeatCount(-1);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setInterpolator(new LinearInterpolator());
		mLoadingImg.startAnimation(rotate);
	}

	// 开启计时器
	private void startTimer() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
			}
		};
		mTimer = new Timer();
		// First run after 100 ms, then every second until one of the exit paths cancels it.
		mTimer.schedule(task, 100, 1000);
	}

	/**
	 * 切换计时器
	 */
	private void switchTimer() {
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer = new Timer();
		// Fires once, two seconds after initData. This is the window in which the switch button
		// can still stop the login.
		timer.schedule(task, 2000);
	}
}
