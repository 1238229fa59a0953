/*
 * One exception record, written as a single newline-ended JSON line with the current session ID,
 * summary, time and detail; any null field leaves its key out.
 */
package com.melsavan.report;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.melsavan.core.DeviceHelper;

public final class ExceptionInfo {
	private String summary;
	private String exTime;
	private String detail;

	public ExceptionInfo(String summary, String exTime, String detail) {
		this.summary = summary;
		this.exTime = exTime;
		this.detail = detail;
	}

	/**
	 * 生成一条记录
	 */
	public final String toLogLine() {
		JSONObject joEx = new JSONObject();
		try {
			joEx.put("sessionId", DeviceHelper.getSessionId());
			joEx.put("summary", summary);
			joEx.put("exTime", exTime);
			joEx.put("detail", detail);
		} catch (JSONException e) {
			Log.e("ExceptionInfo", "to jason fail why?", e);
			// null signals that no line could be built.
			return null;
		}
		return joEx.toString() + "\n";
	}
}
