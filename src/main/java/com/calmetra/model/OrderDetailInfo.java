/*
 * Holds the full detail of one order along with a status code and message: shop, customer,
 * delivery, pricing, flag and timestamp fields, all kept as strings, plus a list of ordered goods.
 * No method derives or checks anything. Each setter stores its argument and each getter returns
 * it, so every value is exactly what was last assigned. Unset fields read as null, except code,
 * which reads 0.
 */
package com.calmetra.model;

import java.util.List;

public class OrderDetailInfo {

	private int code; // 返回结果码
	private String msg; // 接口返回的返回消息
	// 商铺信息
	private String sid; // 店铺id
	private String shopAid; // 店铺地址id
	private String shopName; // 店铺名称

	private String userName; // 用户名称
	private String userPhone; // 用户电话
	private String userAddress; // 用户地址

	/**
	 * Both options are held as strings, so compare them with equals rather than as numbers.
	 */
	private String sendtype; // 快递方式1、送货上门 2、到店自取
	private String type; // 订单类型
	private String date; // 订单编号 订单日期
	/**
	 * Status is opaque text here; this class enforces no state transitions.
	 */
	private String status; // 订单状态

	private String comment; // 是否评论
	private String message; // 留言
	/**
	 * Money values such as total, logisticsPrice and couponStr are strings. Sum them only after
	 * parsing, and expect parsing to fail on empty or non-numeric text.
	 */
	private String total; // 订单总价
	private String delaySubsidy; // 超预计时间补贴 *合同达规则比例*
	private String delayRule; // 超预计时间规则 *合同达补贴金额*

	private String logisticsPrice; // 配送费
	private String selfAddress; // 用户取货地址
	private String couponStr; // 使用多少优惠券
	private String owner_phone; // 商家联系电话

	/**
	 * These yes/no markers are strings rather than booleans; this class gives their values no
	 * meaning.
	 */
	private String isAppeal; // 是否投诉
	private String isReturn; // 是否退货
	/**
	 * isClose and turn_url are separate fields; nothing here ties the URL's presence to the flag.
	 */
	private String isClose; // 是否可以再来一单
	private String turn_url; // 再来一单返回的Url

	private String ps; // 配送描述
	private String send_num; // 配送号码

	/**
	 * Times are unparsed strings, so ordering them first requires parsing in a known format.
	 */
	private String messageTime; // 留言时间
	private String sendTime; // 接单时间
	private String endTime; // 送达时间

	/**
	 * Stored and returned by reference; null until setGoodsList is called.
	 */
	private List<OrderGoodsInfo> goodsList;
	private String wl_content;
	private String user_confirm_date;
	private String cancelMsg;

	public String getCancelMsg() {
		return cancelMsg;
	}

	public int getCode() {
		return code;
	}

	public String getComment() {
		return comment;
	}

	public String getCouponStr() {
		return couponStr;
	}

	public String getDate() {
		return date;
	}

	public String getDelayRule() {
		return delayRule;
	}

	public String getDelaySubsidy() {
		return delaySubsidy;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * Returns the stored list itself, so adding or removing items here changes this order's goods.
	 */
	public List<OrderGoodsInfo> getGoodsList() {
		return goodsList;
	}

	public String getIsAppeal() {
		return isAppeal;
	}

	public String getIsClose() {
		return isClose;
	}

	public String getIsReturn() {
		return isReturn;
	}

	public String getLogisticsPrice() {
		return logisticsPrice;
	}

	public String getMessage() {
		return message;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public String getMsg() {
		return msg;
	}

	public String getOwner_phone() {
		return owner_phone;
	}

	public String getPs() {
		return ps;
	}

	public String getSelfAddress() {
		return selfAddress;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getSend_num() {
		return send_num;
	}

	public String getSendtype() {
		return sendtype;
	}

	public String getShopAid() {
		return shopAid;
	}

	public String getShopName() {
		return shopName;
	}

	public String getSid() {
		return sid;
	}

	public String getStatus() {
		return status;
	}

	public String getTotal() {
		return total;
	}

	/**
	 * Returns the URL text exactly as stored; nothing here checks that it is well formed.
	 */
	public String getTurn_url() {
		return turn_url;
	}

	public String getType() {
		return type;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUser_confirm_date() {
		return user_confirm_date;
	}

	public String getWl_content() {
		return wl_content;
	}

	public void setCancelMsg(String cancelMsg) {
		this.cancelMsg = cancelMsg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCouponStr(String couponStr) {
		this.couponStr = couponStr;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDelayRule(String delayRule) {
		this.delayRule = delayRule;
	}

	public void setDelaySubsidy(String delaySubsidy) {
		this.delaySubsidy = delaySubsidy;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGoodsList(List<OrderGoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public void setIsAppeal(String isAppeal) {
		this.isAppeal = isAppeal;
	}

	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}

	public void setIsReturn(String isReturn) {
		this.isReturn = isReturn;
	}

	public void setLogisticsPrice(String logisticsPrice) {
		this.logisticsPrice = logisticsPrice;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOwner_phone(String owner_phone) {
		this.owner_phone = owner_phone;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public void setSelfAddress(String selfAddress) {
		this.selfAddress = selfAddress;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSend_num(String send_num) {
		this.send_num = send_num;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public void setShopAid(String shopAid) {
		this.shopAid = shopAid;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Stores the total without reconciling it against goodsList or the fee fields, so it can
	 * disagree with their sum.
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	public void setTurn_url(String turn_url) {
		this.turn_url = turn_url;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setUser_confirm_date(String user_confirm_date) {
		this.user_confirm_date = user_confirm_date;
	}

	/**
	 * Like every other setter here, this stores the value with no copy or validation.
	 */
	public void setWl_content(String wl_content) {
		this.wl_content = wl_content;
	}

}
