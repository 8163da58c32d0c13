/*
 * Holds one followed shop's summary: follow count, review count, good-review rate, IDs, group-buy
 * state, name, star rating, type and avatar address. Most values are strings, but the group-buy
 * state and the star rating are ints.
 */
package com.calmetra.model;

/**
 * 我关注过的商家Info
 */
public class MyAttentionShopInfo {
	private String attcount;// 商家关注量
	private String commCnt;// 商品评论数
	/**
	 * The good-review rate is text, and its format is not fixed by this class.
	 */
	private String eval_good;// 商品好评率
	/**
	 * id and sid are separate fields that are set independently; neither is derived from the
	 * other.
	 */
	private String id;// 商品id
	/**
	 * An int here, unlike the String istuan in FoodInfo, so the two cannot be copied across
	 * without conversion.
	 */
	private int istuan;// 是否存在团购
	private String name;// 商家昵称
	private String sid;// 商家ID
	/**
	 * Star is an int that defaults to 0, so an unset rating looks the same as a zero rating.
	 */
	private int star;// 商家评分星级
	private String type;// 类别
	private String url;// 商家头像地址
	public String getAttcount() {
		return attcount;
	}
	public String getCommCnt() {
		return commCnt;
	}
	public String getEval_good() {
		return eval_good;
	}
	public String getId() {
		return id;
	}
	public int getIstuan() {
		return istuan;
	}
	public String getName() {
		return name;
	}
	public String getSid() {
		return sid;
	}
	public int getStar() {
		return star;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setAttcount(String attcount) {
		this.attcount = attcount;
	}
	public void setCommCnt(String commCnt) {
		this.commCnt = commCnt;
	}
	public void setEval_good(String eval_good) {
		this.eval_good = eval_good;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIstuan(int istuan) {
		this.istuan = istuan;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
