package com.calmetra.model;

/**
 * One article of a news page.
 */
public class NewsInfo {
	private String newsId;
	private String title;
	private String resource;

	public String getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getResource() {
		return resource;
	}
}
