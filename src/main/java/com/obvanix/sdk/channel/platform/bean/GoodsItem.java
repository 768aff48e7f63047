/*
 * Represents one purchasable game item. The name, count, id, registered id and price are fixed by
 * the constructor, while the icon, description, discount currency and discount price, voucher id
 * and type are optional and set afterwards. Optional strings start as empty strings and type
 * starts at 0, so an item built only through the constructor has no null optional fields.
 */
package com.obvanix.sdk.channel.platform.bean;

/**
 * <p>说明：游戏商品</p>
 */

public class GoodsItem {
    private final String goodsName;
    private final String goodsNumber;
    private final String goodsId;
    private final String goodsRegisterId;
    /**
     * The price is a double, so amounts such as 0.1 are not stored exactly, and toString prints it
     * in Double form, e.g. 6.0.
     */
    private final double goodsPrice;
    private String goodsIcon = "";
    private String goods_dis_currency = "";
    private String goods_dis_price = "";
    private String goodsDescribe = "";
    private String voucher_id = "";
    /**
     * Defaults to 0 when never set; GoodsList fills it from the JSON "type" integer.
     */
    private int type;

    /**
     * The same text as the JSON key GoodsList uses for the voucher id, which is the one optional
     * key there.
     */
    public static final String VOUCHERNAME = "voucher_id";

    public GoodsItem(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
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

    public String getGoods_dis_currency() {
        return goods_dis_currency;
    }

    public String getGoods_dis_price() {
        return goods_dis_price;
    }

    public int getType() {
        return type;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    /**
     * The setters for description, icon and type return this for chaining, e.g. new
     * GoodsItem(...).setGoodsIcon(icon).setType(1); the discount and voucher setters return void
     * and cannot be chained.
     */
    public GoodsItem setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
        return this;
    }

    public GoodsItem setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
        return this;
    }

    public void setGoods_dis_currency(String goods_dis_currency) {
        this.goods_dis_currency = goods_dis_currency;
    }

    public void setGoods_dis_price(String goods_dis_price) {
        this.goods_dis_price = goods_dis_price;
    }

    public GoodsItem  setType(int type) {
        this.type = type;
        return this;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }

    @Override
    public String toString() {
        return "GoodsItem{" +
                "goodsName='" + goodsName + '\'' +
                ", goodsNumber='" + goodsNumber + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsRegisterId='" + goodsRegisterId + '\'' +
                ", goodsPrice=" + goodsPrice +
                ", goodsIcon='" + goodsIcon + '\'' +
                ", goods_dis_currency='" + goods_dis_currency + '\'' +
                ", goods_dis_price='" + goods_dis_price + '\'' +
                ", goodsDescribe='" + goodsDescribe + '\'' +
                ", voucher_id='" + voucher_id + '\'' +
                ", type=" + type +
                '}';
    }
}
