package com.calmetra.model;

/**
 * Reply of the Alipay order request: the order parameters in data.
 */
public class JointAlipayInfo {

	private int code;
	private String msg;
	private JointAlipayDataInfo data;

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

	public JointAlipayDataInfo getData() {
		return data;
	}

	public void setData(JointAlipayDataInfo data) {
		this.data = data;
	}
}
