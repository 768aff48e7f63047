/*
 * Converts goods lists between a JSON array string and GoodsItem objects. The static toJsonBean
 * parses a string into a new list without touching any instance, while toString writes the wrapped
 * list back as a JSON array using the same key names. Both methods catch their exceptions and
 * return whatever was built before the failure.
 */
package com.obvanix.sdk.channel.platform.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>说明：游戏商品列表</p>
 */

public class GoodsList {

    private List<GoodsItem> data;

    public GoodsList(List<GoodsItem> data){
        this.data = data;
    }

    //Json转Bean
    public static List<GoodsItem> toJsonBean(String result){
        List<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
        try {
            // Each element must be an object holding every key read with getString, getDouble or
            // getInt; a missing or mistyped key throws JSONException, which ends the loop and
            // leaves only the items before it. Malformed input returns an empty list.
            JSONArray jsonArray = new JSONArray(result);
            GoodsItem goodsItem ;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                goodsItem = new GoodsItem(jsonObject.getString("goods_name"), jsonObject.getString("goods_number"), jsonObject.getString("goods_id"), jsonObject.getString("goods_register_id"), jsonObject.getDouble("goods_price"));
                goodsItem.setGoodsDescribe(jsonObject.getString("goods_describe"));
                goodsItem.setGoodsIcon(jsonObject.getString("goods_icon"));
                goodsItem.setType(jsonObject.getInt("type"));
                // optString makes voucher_id the one optional key, yielding an empty string when
                // it is absent.
                goodsItem.setVoucher_id(jsonObject.optString("voucher_id"));
                goodsItem.setGoods_dis_currency(jsonObject.getString("goods_dis_currency"));
                goodsItem.setGoods_dis_price(jsonObject.getString("goods_dis_price"));

                goodsItems.add(goodsItem);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return goodsItems;
    }

    public List<GoodsItem> getData() {
        return data;
    }

    public void setData(List<GoodsItem> data){
        this.data = data;
    }

    @Override
    public String toString(){
        JSONArray jsonArray = new JSONArray();
        try {
            // A null data list throws NullPointerException here; the catch below handles it and
            // toString returns "[]".
            for (GoodsItem item : data) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goods_describe",item.getGoodsDescribe());
                jsonObject.put("goods_icon",item.getGoodsIcon());
                jsonObject.put("goods_id",item.getGoodsId());
                jsonObject.put("goods_name",item.getGoodsName());
                // goods_number is written as a JSON number, e.g. "10" becomes 10. A non-numeric
                // value makes parseInt throw, and the result then holds only the items added
                // before it.
                jsonObject.put("goods_number",Integer.parseInt(item.getGoodsNumber()));
                jsonObject.put("goods_price",item.getGoodsPrice());
                jsonObject.put("goods_register_id",item.getGoodsRegisterId());
                jsonObject.put("voucher_id",item.getVoucher_id());
                jsonObject.put("type",item.getType());
                jsonObject.put("goods_dis_currency",item.getGoods_dis_currency());
                jsonObject.put("goods_dis_price",item.getGoods_dis_price());
                jsonArray.put(jsonObject);
           }

        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonArray.toString();
    }
}
