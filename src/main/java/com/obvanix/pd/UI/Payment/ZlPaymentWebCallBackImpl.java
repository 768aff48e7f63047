/*
 * Cashier page used when several pay plugins are loaded: the order JSON sent to the page lists the
 * plugin names, and the page calls onSelectPayPlugin with the chosen one. The plugin is then
 * looked up, the page is closed, and the plugin's doPay runs on the game activity's UI thread;
 * isPluginSelected changes back handling once that hand-off has happened.
 */
package com.obvanix.pd.UI.Payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obvanix.sdk.payplugin.generalweb.webcallback.GeneralWebCallbackImpl;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.config.PDPayItem;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多个支付插件时的收银台：网页列出已加载的支付插件，玩家选择后交给对应插件支付。
 */
public class ZlPaymentWebCallBackImpl extends GeneralWebCallbackImpl {

    /**
     * Keys are plugin names; the same keys are sent to the page and used for lookup.
     */
    private Map<String, PDPayPluginInterface> mPayPluginMaps;
    // 已选择支付插件，之后的结果由该插件回调
    private boolean isPluginSelected = false;

    public ZlPaymentWebCallBackImpl(Activity paymentActivity, PDPayItem pdPayItem, Map<String, PDPayPluginInterface> payPluginMaps) {
        super(paymentActivity, pdPayItem);
        this.mPayPluginMaps = payPluginMaps;
    }

    /**
     * 订单信息另加payPlugins：可选的支付插件名
     */
    @Override
    protected void putExtraPayInfo(JSONObject jtData) throws Exception {
        // Names appear in the map's iteration order; a null map sends an empty array.
        JSONArray plugins = new JSONArray();
        if (mPayPluginMaps != null) {
            for (String key : mPayPluginMaps.keySet()) {
                plugins.put(key);
            }
        }
        jtData.put("payPlugins", plugins);
    }

    /**
     * 按名字找插件，先精确匹配再忽略大小写
     */
    private PDPayPluginInterface findPlugin(String pluginName) {
        if (mPayPluginMaps == null || TextUtils.isEmpty(pluginName)) {
            return null;
        }
        // Exact key first; otherwise the first key equal ignoring case. For example, "alipay"
        // matches a key "AliPay" when no "alipay" key exists.
        PDPayPluginInterface plugin = mPayPluginMaps.get(pluginName);
        if (plugin == null) {
            for (String key : mPayPluginMaps.keySet()) {
                if (key.equalsIgnoreCase(pluginName)) {
                    plugin = mPayPluginMaps.get(key);
                    break;
                }
            }
        }
        return plugin;
    }

    /**
     * 关闭收银台，并用游戏Activity调起所选插件的支付
     */
    private void doPayWithPlugin(final String pluginName) {
        final PDPayPluginInterface plugin = findPlugin(pluginName);
        // An unknown name reports failure and closes the cashier, so the page never waits on a
        // plugin.
        if (plugin == null) {
            PDLog.e("没有找到支付插件:" + pluginName);
            handleFailed();
            handleExit();
            return;
        }
        // Set before closing so a later back press only exits instead of running the parent's back
        // handling.
        isPluginSelected = true;
        handleExit();
        // JavascriptInterface methods are called off the UI thread, so the plugin is started on
        // the activity's UI thread with the pay item in a Bundle.
        mPaymentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PDLog.d("选择支付插件:" + pluginName);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pdpayItem", mPdPayItem);
                plugin.doPay(mPaymentActivity, bundle);
            }
        });
    }

    @Override
    public WebView handleWebView(Activity activity) {
        WebView webView = super.handleWebView(activity);
        // 同名注入会替换父类的JSNotify
        webView.addJavascriptInterface(new PluginJSNotify(), "ZlPaymentWebCall");
        return webView;
    }

    /**
     * Keeps the inherited JSNotify methods and adds plugin selection, since this object replaces
     * the parent's injected one.
     */
    public class PluginJSNotify extends JSNotify {
        @JavascriptInterface
        public void onSelectPayPlugin(String pluginName) {
            doPayWithPlugin(pluginName);
        }
    }

    @Override
    public void handleOnBackPressed() {
        if (isPluginSelected) {
            handleExit();
        } else {
            super.handleOnBackPressed();
        }
    }
}
