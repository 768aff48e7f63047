/*
 * Holds a decoded server reply: a status code, an info code, a message and an untyped data
 * payload. Each field is read and written through plain getters and setters with no validation.
 */
package com.obvanix.utils.network;

public class HttpMoudleBase {
	public Object getData() {
		return data;
	}

	public int getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setInfo(int info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private Object data;
	private int info;
	private String msg;
	private int status;
}
