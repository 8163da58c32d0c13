package com.calmetra.model;

import java.util.List;

/**
 * Reply of getNewsList: a page of articles, its lead article (id, title, resource, logo) and the article count.
 */
public class NewsListInfo {
	private int code;
	private String msg;
	private int cnt;
	private String id;
	private String title;
	private String resource;
	private String logo;
	private List<NewsInfo> list;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public int getCnt() {
		return cnt;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getResource() {
		return resource;
	}

	public String getLogo() {
		return logo;
	}

	public List<NewsInfo> getList() {
		return list;
	}
}
