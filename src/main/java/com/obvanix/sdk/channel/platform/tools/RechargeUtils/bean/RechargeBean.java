/*
 * Holds an order id together with the GoodsItem to pay for, both set once in the constructor with
 * no setters. GameForbiddenUtils builds one per parsed order and reads both back when starting its
 * payment.
 */
package com.obvanix.sdk.channel.platform.tools.RechargeUtils.bean;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;

public class RechargeBean {
    private GoodsItem GoodsItem;
    private String orderId;

    public RechargeBean(String orderId, GoodsItem mGoodsItem) {
        this.orderId = orderId;
        GoodsItem = mGoodsItem;
    }

    public GoodsItem getGoodsItem() {
        return GoodsItem;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        // Calls GoodsItem.toString directly, so a null goods item throws here.
        return "RechargeBean{" +
                "orderId='" + orderId + '\'' +
                ", GoodsItem=" + GoodsItem.toString() +
                '}';
    }
}
