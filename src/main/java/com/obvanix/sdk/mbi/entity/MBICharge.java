/*
 * Keeps one purchase record, an amount plus goods and payment-type ids and names, in a single
 * object shared through getInstance, so a setter call anywhere updates what every holder of the
 * instance sees.
 */
package com.obvanix.sdk.mbi.entity;

public class MBICharge {

	private static MBICharge instance = null;

	/**
	 * Starts at 0 and, unlike the string fields, is never null.
	 */
	private double amount = 0;
	private String goodsId = null;
	private String goodsName = null;
	private String payTypeId = null;
	private String payTypeName = null;

	private MBICharge() {
	}

	public static MBICharge getInstance() {
		if (instance == null) {
			instance = new MBICharge();
		}
		return instance;

	}

	public double getAmount() {
		return amount;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getPayTypeId() {
		return payTypeId;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setPayTypeId(String payTypeId) {
		this.payTypeId = payTypeId;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

}
