/*
 * Reads the reply to a payment-order verification request and reports the outcome through
 * PlatformCallbackHandle, retrying on network errors. A SUCCESS report goes out only when the
 * reply JSON has message equal to "success"; any other reply, and any parse failure, is just
 * logged. On error the callback posts a delayed requestVerifyOrder call on this Handler and passes
 * itself back in, so one retry counter is kept across all attempts. FAILED is reported once that
 * counter passes RETRY_COUNT.
 */
package com.obvanix.sdk.channel.platform.network.callback;

import android.os.Handler;
import android.os.Message;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import org.json.JSONObject;

/**
 * 验证订单是否支付成功的回调
 */

public class VerifyOrderCallback extends Handler implements OnNetworkCallBack<String, String> {
    private static final int RETRY_COUNT = 2;//重试次数
    private static final int RETRY_INTERVAL = 2000;//重试间隔时间
    /**
     * Starts at 1, so the first retry waits 1*2000 ms and the second 2*2000 ms; a third error
     * finds count 3 > 2 and reports FAILED, giving three requests in all.
     */
    private int count = 1;//用来控制重试次数
    private final String orderId;
    private final String uid;
    private final GoodsItem goodsItem;

    public VerifyOrderCallback(String uid, String orderId, GoodsItem goodsItem) {
        this.uid = uid;
        this.orderId = orderId;
        this.goodsItem = goodsItem;
    }

    @Override
    public void onHandlerResult(Object[] objects, HandleStatus s, String s2) {
        PlatformLog.d(s2);
        try {
            JSONObject jsonObject = new JSONObject(s2);
            // A reply without message, or with any other value, produces no pay-verify callback at
            // all.
            if (jsonObject.has("message") && jsonObject.getString("message").equals("success"))
                PlatformCallbackHandle.callBackPayVerify(Result.SUCCESS, uid, orderId, goodsItem);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    @Override
    public void onHandlerError(Object[] objects, HandleStatus s, String s2, HandleError handleError) {
        //重试开始
        if (count > RETRY_COUNT) {
            PlatformCallbackHandle.callBackPayVerify(Result.FAILED, uid, orderId, goodsItem);
            return;
        }
        // The no-argument Handler constructor binds the creating thread's Looper, so the retry
        // runs on that thread and the object must be built on a thread that has one.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkPlatform.getInstance().requestVerifyOrder(orderId, goodsItem, VerifyOrderCallback.this);
            }
        }, count * RETRY_INTERVAL);

        // Incremented after posting, so the delay above uses the value before the increment.
        count++;
        //重试结束
    }

    @Override
    public void onHandlerFinish(Object[] objects, HandleStatus s) {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
