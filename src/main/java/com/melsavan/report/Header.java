/*
 * Report header fields turned into a JSON object. The constructor fixes sdkType to "android" and
 * leaves statisticVersion at its default, so neither comes from its arguments.
 */
package com.melsavan.report;

import android.util.Log;

import org.json.JSONObject;

public final class Header {

	/**
	 * App版本
	 */
	public String version = "";

	public String sdkType = "android";

	/**
	 * SDK版本
	 */
	public String sdkVersion = "1.0";

	/**
	 * 统计模块版本
	 */
	public String statisticVersion = "V1.1.1";

	/**
	 * App产品代号
	 */
	public String channelId = "";

	/**
	 * 所属应用ID,例如:软件ID、游戏 ID等
	 */
	public String appId = "";

	public String deviceType = "";

	/**
	 * 平台类型，android:11000
	 */
	public int platId = 11000;

	/**
	 * @param platId
	 *            平台类型，android:11000
	 */
	public Header(String version, String sdkVersion, String channelId,
			String appId, String deviceType, int platId) {
		this.version = version;
		this.sdkType = "android";
		this.sdkVersion = sdkVersion;
		this.channelId = channelId;
		this.appId = appId;
		this.deviceType = deviceType;
		this.platId = platId;
	}

	/**
	 * 转化成JSONObject
	 */
	public final JSONObject toJson() {
		try {
			JSONObject oHeader = new JSONObject();
			oHeader.put("version", version);
			// Some key names differ from the field names ("statistic_version" here, "platID"
			// below), so readers of the JSON must use these keys.
			oHeader.put("statistic_version", statisticVersion);
			oHeader.put("sdkType", sdkType);
			oHeader.put("sdkVersion", sdkVersion);
			oHeader.put("channelId", channelId);
			oHeader.put("appId", appId);
			oHeader.put("deviceType", deviceType);
			oHeader.put("platID", platId);
			return oHeader;
		} catch (Exception e) {
			Log.e("Header", "to jason fail why?", e);
			return null;
		}
	}
}
