/*
 * Describes one purchase: six constructor values fixed for the object's life, plus a type, icon
 * and description that may be set later. The constructor also splits the callback string into a
 * callback info part and an optional server signature, which have their own getters.
 */
package com.obvanix.utils.config;

import java.io.Serializable;

/**
 * @ClassName: PDPayItem
 * @Description: 支付信息class类
 */
public class PDPayItem implements Serializable {
    private final String goodsName;
    private final String goodsNumber;
    private final String goodsId;				//商品ID
    private final String goodsRegisterId;		//商品注册ID
    private final double goodsPrice;
    private final String callbackSrc;			//回调串
    private final String callbackInfo;			//回调信息串
    private final String serverSign;			//服务器签名串

    /**
     * These mutable extras default to 0 and empty strings, so their getters return null only after
     * a setter was given null.
     */
    private int type = 0;
    private String goodsIcon = "";
    private String goodsDescribe = "";

    public PDPayItem(String pGoodsName, String pGoodsNumber,
                     String pGoodsId, String pGoodsRegisterId, double pGoodsPrice, String pCallbackSrc) {
        this.goodsName = pGoodsName;
        this.goodsNumber = pGoodsNumber;
        this.goodsRegisterId = pGoodsRegisterId;
        this.goodsPrice = pGoodsPrice;
        this.callbackSrc = pCallbackSrc;
        this.goodsId = pGoodsId;

        //回调串格式: 回调信息串[,服务器签名串]
        String strs[] = callbackSrc.split(",");
        // A null callbackSrc throws NullPointerException at the split. Examples: "a" gives info
        // "a" and sign ""; "a,b" gives "a" and "b"; "a,b,c" drops "c". "a," splits to one element
        // because split removes trailing empty strings, so info keeps the whole "a,".
        if (strs.length == 1) {
            this.callbackInfo = pCallbackSrc;
            this.serverSign = "";

        } else {
            this.callbackInfo = strs[0];
            this.serverSign = strs[1];
        }
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getCallbackSrc() {
        return callbackSrc;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public String getServerSign() {
        return serverSign;
    }

    public int getType() {
        return type;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public void setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
    }

    public void setType(int type) {
        this.type = type;
    }
}
