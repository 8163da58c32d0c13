/*
 * Holds the detail of one milk order along with a status code and message: text fields for id,
 * name, total and dates, plus one list of goods and one list of history entries. Nothing here
 * parses or validates the values. Both lists are stored and returned by reference and stay null
 * until set.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 我的鲜奶详细信息
 */
public class MilkManagerDetailInfo {
	
	private int code;
	private String msg; 
	private String orderId;
	private String name;  //订单名称 
	/**
	 * The total is a string, so any sum or comparison needs parsing first.
	 */
	private String total;//订单总价
	private String begin_date;  //订单开始时间 
	private String end_date;   //订单结束时间
	/**
	 * Held as a string flag, so callers compare it as text rather than as a boolean.
	 */
	private String is_del;     //是否续订
	private List<MilkManagerListItemGoodInfo> goodsList; 
	private List<MilkHistoryInfo> historyList;
	
	
	public String getBegin_date() {
		return begin_date;
	}
	public int getCode() {
		return code;
	}
	public String getEnd_date() {
		return end_date;
	}
	public List<MilkManagerListItemGoodInfo> getGoodsList() {
		return goodsList;
	}
	public List<MilkHistoryInfo> getHistoryList() {
		return historyList;
	}
	public String getIs_del() {
		return is_del;
	}
	public String getMsg() {
		return msg;
	}
	public String getName() {
		return name;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getTotal() {
		return total;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setGoodsList(List<MilkManagerListItemGoodInfo> goodsList) {
		this.goodsList = goodsList;
	}
	public void setHistoryList(List<MilkHistoryInfo> historyList) {
		this.historyList = historyList;
	}
	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
	

	
	
}
