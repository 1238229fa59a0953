/*
 * One tracked event, written as a single JSON line holding the session ID, event ID, group ID, the
 * current time and the event's extra parameters.
 */
package com.melsavan.report;

import android.util.Log;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.melsavan.core.DeviceHelper;

public final class EventEntry {
	/**
	 * 分类
	 */
	public String category = "";

	/**
	 * 事件ID
	 */
	public String eventId = "";

	/**
	 * 备注
	 */
	public String remark = "";

	/**
	 * 扩展参数
	 */
	public Map eventData = null;

	String groupId = "";

	public EventEntry(String eventId, String groupId, Map data) {

		// A null event ID becomes an empty string; a null group ID leaves the groupID key out of
		// the line.
		this.eventId = eventId != null ? eventId : "";
		this.eventData = data;
		this.groupId = groupId;

	}

	/**
	 * 生成一条记录
	 */
	public final String toLogLine() {
		JSONObject joEvent = new JSONObject();
		try {
			joEvent.put("sessionId", DeviceHelper.getSessionId());
			joEvent.put("eventId", eventId);
			joEvent.put("groupID", groupId);
			joEvent.put("occurTime", System.currentTimeMillis());
			if (eventData != null) {
				JSONObject data = new JSONObject();
				// Every key must be a String, since it is cast before use; values go in as they
				// are.
				for (Map.Entry e : (Set<Map.Entry>) eventData.entrySet()) {
					data.put((String) e.getKey(), e.getValue());
				}
				joEvent.put("eventData", data);
			}
		} catch (JSONException e) {
			Log.e("EventEntry", "to jason fail why?", e);
			return null;
		}
		// The trailing newline lets several entries be joined one per line.
		return joEvent.toString() + "\n";
	}
}
