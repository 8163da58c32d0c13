package com.calmetra.model;

import java.util.List;

/**
 * Reply of getEvaluateStr: the tags a user can pick when evaluating an order.
 */
public class EvaluateStrInfo {

	private int code;
	private String msg;
	private List<String> evaluateStr;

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

	public List<String> getEvaluateStr() {
		return evaluateStr;
	}

	public void setEvaluateStr(List<String> evaluateStr) {
		this.evaluateStr = evaluateStr;
	}
}
