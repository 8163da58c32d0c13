package com.calmetra.model;

import java.util.List;

/**
 * 秒杀模块 (MainIconListInfo.hotActiveInfo): its header, the seconds until the sale starts (or, once open,
 * ends), and its goods (ui/mainchildview/HotActiveItemView).
 */
public class HotActiveInfo {
	private String logo; //Logo地址
	private String title; //秒杀文字
	private String url; //链接
	private String remainTime; //距开始或结束的秒数
	private List<HotGoodInfo> hotGoodList; //秒杀商品列表
	public String getLogo() {
		return logo;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getRemainTime() {
		return remainTime;
	}
	public List<HotGoodInfo> getHotGoodList() {
		return hotGoodList;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}
	public void setHotGoodList(List<HotGoodInfo> hotGoodList) {
		this.hotGoodList = hotGoodList;
	}
}
