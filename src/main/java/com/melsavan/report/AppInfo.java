/*
 * Holds basic facts about an app and turns them into a JSON object with one key per field.
 */
package com.melsavan.report;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {
	/** 应用名称 */
	public String appName = "";
	public String packageName = "";
	public String appVersion = "";
	public String installationTime = "";
	public String storeId = "";

	public AppInfo(String appName, String packageName, String appVersion,
			String installationTime, String storeId) {
		this.appName = appName;
		this.packageName = packageName;
		this.appVersion = appVersion;
		this.installationTime = installationTime;
		this.storeId = storeId;
	}

	/**
	 * 转化成JSONObject
	 */
	public final JSONObject toJson() {
		JSONObject oAppInfo = new JSONObject();
		try {
			// A null field leaves its key out, since JSONObject.put removes the mapping when the
			// value is null.
			oAppInfo.put("appName", appName);
			oAppInfo.put("packageName", packageName);
			oAppInfo.put("appVersion", appVersion);
			oAppInfo.put("installationTime", installationTime);
			oAppInfo.put("storeId", storeId);
		} catch (JSONException e) {
			Log.e("AppInfo", "to jason fail why?", e);
			// Returns null instead of a partial object when a put fails.
			return null;
		}
		return oAppInfo;
	}

}
