/*
 * Holds one chat message as seven strings: from_uid, to_uid, time, content, type, chat_id and
 * number. Each getter returns its field and each setter overwrites it, with no checks on ids or
 * time format.
 */
package com.calmetra.model;

public class SocketMessageInfo {
	private String from_uid;
	private String to_uid;
	/**
	 * time is kept as text, so ordering messages by it needs parsing unless every value has the
	 * same fixed-width format.
	 */
	private String time;
	private String content;
	private String type;
	private String chat_id;
	private String number;

	public String getChat_id() {
		return chat_id;
	}

	public String getContent() {
		return content;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public String getNumber() {
		return number;
	}

	public String getTime() {
		return time;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public String getType() {
		return type;
	}

	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public void setType(String type) {
		this.type = type;
	}

}
