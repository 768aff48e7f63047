/*
 * Describes one purchasable item for a payment request. Name, number, id, register id and price
 * are fixed at construction, while description, icon and type stay mutable and start from
 * defaults.
 */
package com.obvanix.sdk.game.platform.bean;

public class Goods {
    private final double goodsPrice; // 商品价格
    private final String goodsId; // 商品ID
    private final String goodsName; // 商品名称
    private final String goodsNumber;
    private final String goodsRegisterId;
    /**
     * Stays "unknow" unless setGoodsDescribe is called.
     */
    private String goodsDescribe = "unknow"; // 商品描述
    private String goodsIcon = ""; // 商品图标
    /**
     * Defaults to 0 when setType is never called.
     */
    private int type; // 商品类型

    /**
     * Argument order differs from field order: name, number, id, register id, then price. The four
     * Strings are adjacent, so swapped arguments still compile.
     */
    public Goods(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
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
