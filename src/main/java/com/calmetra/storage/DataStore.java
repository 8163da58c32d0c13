/*
 * Keeps pushed messages as one JSON array string under a single settings key: each save reads the
 * whole array back through SpUtil, parses it with Gson, marks and appends the new message, and
 * writes the whole array again.
 */
package com.calmetra.storage;

import com.calmetra.model.UnReadInfo;
import com.calmetra.tools.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存推送来的消息（JSON 列表，存在应用设置里）
 */
public class DataStore {
	/**
	 * Holds the entire message list; when the key has not been written yet, the default "[]"
	 * yields an empty list.
	 */
	private static final String KEY = "push_messages";

	/** 保存一条消息；unread 为 true 时记为未读（status "0"），否则已读（"1"） */
	public void saveMessage(UnReadInfo info, boolean unread) {
		// The TypeToken supplies the generic List<UnReadInfo> type, which Gson needs in order to
		// build UnReadInfo objects instead of plain maps.
		List<UnReadInfo> messages = new Gson().fromJson(SpUtil.getString(KEY, "[]"),
				new TypeToken<List<UnReadInfo>>() {
				}.getType());
		// Gson returns null for a stored value such as "null", so an empty list is used instead.
		if (messages == null) {
			messages = new ArrayList<UnReadInfo>();
		}
		// The status is written onto the caller's object before it is stored, so the caller sees
		// the change as well.
		info.setStatus(unread ? "0" : "1");
		messages.add(info);
		SpUtil.putString(KEY, new Gson().toJson(messages));
	}
}
