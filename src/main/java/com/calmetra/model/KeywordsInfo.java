/*
 * Pairs a keyword id with its display name; both are text and null until set, and nothing here
 * trims or checks them.
 */
package com.calmetra.model;

/**
 * One hot search word (SearchWordInfo.keywords).
 */
public class KeywordsInfo {

	private String keywordId;
	private String keywordName;

	public String getKeywordId() {
		return keywordId;
	}

	public void setKeywordId(String keywordId) {
		this.keywordId = keywordId;
	}

	public String getKeywordName() {
		return keywordName;
	}

	public void setKeywordName(String keywordName) {
		this.keywordName = keywordName;
	}
}
