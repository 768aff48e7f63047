/*
 * Combines a Google payment plugin and a general web payment plugin behind one
 * PDPayPluginInterface, creating and initialising both in init. doPay routes each purchase by the
 * item's type, and all other calls go only to the Google plugin. Product-list, OOAP and start-game
 * calls are forwarded only when the Google plugin implements the matching interface. init must run
 * first; before it both fields are null and most calls do nothing.
 */
package com.obvanix.sdk.payplugin.google_generalweb.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayGetProductListInterface;
import com.obvanix.utils.PDPayOOAPInterface;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayUserInfo;

public class PayAccessImpl implements PDPayPluginInterface,PDPayGetProductListInterface, PDPayOOAPInterface{
	
	
	/**
	 * Null until init; it stays null if the constructor throws, but keeps the instance if init
	 * itself throws afterwards.
	 */
	private PDPayPluginInterface googlePay;
	
	private PDPayPluginInterface webPay;
	
	@Override
	public void init(Context context,boolean isUseCustomOrderPrice,Bundle pdPayParams) {
		PDLog.e("google_generalweb pay init()");
		try {
			// Each plugin has its own try, so a failure in the Google init does not stop
			// the web plugin from being set up.
			googlePay = new com.obvanix.sdk.payplugin.google.Impl.PayAccessImpl();
			googlePay.init(context,isUseCustomOrderPrice,pdPayParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			
			webPay = new com.obvanix.sdk.payplugin.generalweb.Impl.PayAccessImpl();
			webPay.init(context,isUseCustomOrderPrice,pdPayParams);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}

	@Override
	public void onResume(Activity activity) {
		try {
			PDLog.d("google_generalweb pay onResume()");
			// Lifecycle calls reach only the Google plugin, and exceptions are printed and
			// swallowed so the host's lifecycle continues.
			if (googlePay!=null) {
				googlePay.onResume(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onPause(Activity activity) {
		try {
			PDLog.d("google_generalweb pay onPause()");
			if (googlePay!=null) {
				googlePay.onPause(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onStop(Activity activity) {
		try {
			PDLog.d("google_generalweb pay onStop()");
			if (googlePay!=null) {
				googlePay.onStop(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onDestroy(Activity activity) {
		try {
			PDLog.d("google_generalweb pay onDestroy()");
			if (googlePay!=null) {
				googlePay.onDestroy(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent intent) {
		try {
			PDLog.d("google_generalweb pay onActivityResult()");
			if (googlePay!=null) {
				// Activity results go only to the Google plugin; the web plugin never receives
				// them.
				googlePay.onActivityResult(activity, requestCode, resultCode, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onRestart(Activity activity) {
		try {
			PDLog.d("google_generalweb pay onRestart()");
			if (googlePay!=null) {
				googlePay.onRestart(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onStart(Activity activity) {
		try {
			PDLog.d("google_generalweb pay onStart()");
			if (googlePay!=null) {
				googlePay.onStart(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void doPay(Context context, Bundle args) {
		// args must hold a PDPayItem under "pdpayItem"; this method has no try, so a missing item
		// throws a NullPointerException to the caller.
		PDPayItem mpdPayItem = (PDPayItem)args.getSerializable("pdpayItem");
		int payType = mpdPayItem.getType();
		PDLog.e("google_generalweb pay doPay():"+payType);
		// Type 999 goes to the web plugin and any other type, such as 1, goes to Google; if the
		// chosen plugin is null, the request is dropped without any callback.
		if (payType == 999) {
			if (webPay!=null) {
				webPay.doPay(context, args);
			}
		}else{
			if (googlePay!=null) {
				googlePay.doPay(context, args);
			}
		}
		
	}

	@Override
	public String handleProductList(Activity context, String Json,
			PDPayProductListCallback callback) {
		try {
			PDLog.d("google_generalweb pay handleProductList()");
			// When the Google plugin is null or throws, onProductListFailed is called; when it
			// exists but lacks PDPayGetProductListInterface, the callback is never invoked.
			if (googlePay!=null) {
				
				if (googlePay instanceof PDPayGetProductListInterface) {
					PDLog.d("google_generalweb pay handleProductList()2");
					((PDPayGetProductListInterface) googlePay).handleProductList(context, Json, callback);
				}
			}else{
				PDLog.d("google_generalweb handleProductList");
				callback.onProductListFailed("其他错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
			PDLog.d("google_generalweb handleProductList3");
			callback.onProductListFailed("其他错误");
		}
	
		// Returns null whatever the Google plugin's handleProductList returns.
		return null;
	}

	@Override
	public void doPayOoap(Activity context, Bundle Args) {
		try {
			PDLog.d("google_generalweb pay doPayOoap()");
			if (googlePay!=null) {
				
				// doPayOoap and doStartGame both require the Google plugin to implement
				// PDPayOOAPInterface; otherwise the call is silently skipped.
				if (googlePay instanceof PDPayOOAPInterface) {
					((PDPayOOAPInterface) googlePay).doPayOoap(context, Args);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void doStartGame(Activity activity, PDPayUserInfo pdPayUserInfo) {
		try {
			PDLog.d("google_generalweb pay doStartGame()");
			if (googlePay!=null) {
				
				if (googlePay instanceof PDPayOOAPInterface) {
					((PDPayOOAPInterface) googlePay).doStartGame(activity, pdPayUserInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
