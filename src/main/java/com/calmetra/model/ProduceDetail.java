/*
 * Holds one product record entirely as String fields: id, sid, dates, check status, title,
 * picture, price, detail text, keywords, state, sales and rating counts, and a comment count. Each
 * getter returns its field and each setter replaces it with no parsing, so numeric and date values
 * stay in whatever text form they were given.
 */
package com.calmetra.model;

public class ProduceDetail {
	private String id;
	private String sid;
	/**
	 * createdate and lastdate are plain strings; no format is enforced, so ordering records by
	 * date needs parsing elsewhere.
	 */
	private String createdate;
	private String lastdate;
	/**
	 * is_check, state and issee are kept as strings; this class defines no allowed values for
	 * them, so callers compare them as text.
	 */
	private String is_check;
	private String title;
	private String pic;
	/**
	 * price, salecount and eval_good are text; compared as strings "10" sorts before "9", so parse
	 * them before sorting or adding.
	 */
	private String price;
	private String detail;
	private String keywords;
	private String state;
	private String salecount;
	private String checknotice;
	private String eval_good;
	private String issee;
	/** 评论数 */
	private String commCnt;

	public String getChecknotice() {
		return checknotice;
	}

	public String getCommCnt() {
		return commCnt;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getDetail() {
		return detail;
	}

	public String getEval_good() {
		return eval_good;
	}

	public String getId() {
		return id;
	}

	public String getIs_check() {
		return is_check;
	}

	public String getIssee() {
		return issee;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getLastdate() {
		return lastdate;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public String getSalecount() {
		return salecount;
	}

	public String getSid() {
		return sid;
	}

	public String getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public void setChecknotice(String checknotice) {
		this.checknotice = checknotice;
	}

	public void setCommCnt(String commCnt) {
		this.commCnt = commCnt;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEval_good(String eval_good) {
		this.eval_good = eval_good;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public void setIssee(String issee) {
		this.issee = issee;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSalecount(String salecount) {
		this.salecount = salecount;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
