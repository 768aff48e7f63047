package com.obvanix.sdk.channel.platform.networkv2.httpmodule;

/**
 * A decoded stand-alone service reply: the PD layer's reply holder plus code (0 means OK) and
 * the request id rid.
 */
public class HttpMoudleBase extends com.obvanix.utils.network.HttpMoudleBase {

	private int code;
	private String rid;

	public int getCode() {
		return code;
	}

	public String getRid() {
		return rid;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
}
