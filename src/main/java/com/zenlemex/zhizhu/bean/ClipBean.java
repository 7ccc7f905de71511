/*
 * Plain mutable holder pairing an is_url text flag and a msg string with one GoodBean payload,
 * each read and written through an unchecked getter and setter.
 */
package com.zenlemex.zhizhu.bean;

public class ClipBean {
	private String is_url;
	private String msg;
	private GoodBean data;

	public String getIs_url() {
		return is_url;
	}

	public void setIs_url(String is_url) {
		this.is_url = is_url;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public GoodBean getData() {
		return data;
	}

	public void setData(GoodBean data) {
		this.data = data;
	}
}
