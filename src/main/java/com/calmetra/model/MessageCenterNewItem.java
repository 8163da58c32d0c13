/*
 * Holds one message kind: an int type, its name, logo, latest time and content, and an unread flag
 * as text.
 */
package com.calmetra.model;

/**
 * One entry of the message centre (MessageCenterNewInfo.list).
 */
public class MessageCenterNewItem {

	/**
	 * type is an int and reads 0 when never set.
	 */
	private int type;
	private String name;
	private String logo;
	private String time;
	private String content;
	/**
	 * isHaveUnRead is a text flag, not a boolean, so callers compare strings.
	 */
	private String isHaveUnRead;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsHaveUnRead() {
		return isHaveUnRead;
	}

	public void setIsHaveUnRead(String isHaveUnRead) {
		this.isHaveUnRead = isHaveUnRead;
	}
}
