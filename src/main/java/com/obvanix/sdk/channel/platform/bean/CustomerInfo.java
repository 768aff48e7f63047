/*
 * Carries the four identifiers of a payment customer (app key, order id, pay channel id and user
 * id) and serialises them as a JSON object string through toString. The no-argument constructor
 * leaves all four null until the setters fill them.
 */
package com.obvanix.sdk.channel.platform.bean;

import org.json.JSONObject;

/**
 * <p>说明：支付所用的客户信息</p>
 */
public class CustomerInfo {
    private String pdappkey;
    private String pdorderid;
    private String pdpaychannelid;
    private String pduserid;

    /**
     * Per-instance JSON key names used by toString; their camel case differs from the lower-case
     * field names, e.g. the field pdorderid is written under the key pdOrderId.
     */
    final String KEY_PDAPPKEY = "pdAppKey";
    final String KEY_PDORDERID = "pdOrderId";
    final String KEY_PDPAYCHANNELID = "pdPayChannelId";
    final String KEY_PDUSERID = "pdUserId";

    public CustomerInfo() {
    }

    public CustomerInfo(String pdAppKey, String pdOrderId, String pdPayChannelId, String pdUserId) {
        this.pdappkey = pdAppKey;
        this.pdorderid = pdOrderId;
        this.pdpaychannelid = pdPayChannelId;
        this.pduserid = pdUserId;
    }

    public String getPdappkey() {
        return pdappkey;
    }

    public String getPdorderid() {
        return pdorderid;
    }

    public String getPdpaychannelid() {
        return pdpaychannelid;
    }

    public String getPduserid() {
        return pduserid;
    }

    public void setPdappkey(String pdappkey) {
        this.pdappkey = pdappkey;
    }

    public void setPdorderid(String pdorderid) {
        this.pdorderid = pdorderid;
    }

    public void setPdpaychannelid(String pdpaychannelid) {
        this.pdpaychannelid = pdpaychannelid;
    }

    public void setPduserid(String pduserid) {
        this.pduserid = pduserid;
    }

    @Override
    public String toString(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PDAPPKEY, pdappkey);
            jsonObject.put(KEY_PDORDERID, pdorderid);
            jsonObject.put(KEY_PDPAYCHANNELID,pdpaychannelid);
            jsonObject.put(KEY_PDUSERID,pduserid);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
