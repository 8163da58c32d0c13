package com.calmetra.model;

/**
 * Reply of the WeChat pay order request: the pay request parameters in data.
 */
public class JointWeiXinInfo {

	private int code;
	private String msg;
	private JointWeiXinDataInfo data;
	private String balance;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JointWeiXinDataInfo getData() {
		return data;
	}

	public void setData(JointWeiXinDataInfo data) {
		this.data = data;
	}

	public String getBalance() {
		return balance;
	}
}
