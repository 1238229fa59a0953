/*
 * Client configuration decoded from JSON. readFrom sets only cfgVersion, payhub_title, unit,
 * RegUrl, RechargeUrl and isShow, and leaves the other fields at their defaults; writeTo returns
 * null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientCfg_Schema extends ABSIO {

	public String serviceTel, unit;
	public String  payhub_title, serviceUrl,
			agreenUrl;
	public long  cfgVersion,cardsVersion;

	public boolean isShow;

	public String RegUrl;
	public String RechargeUrl;
	public String bankListUrl;
	public String gameCfg;
	public String rech;
	public String mobiCfg;
	public String bankRech;
	
	

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json == null) {
			return;
		}
		if (json.has("CfgVersion"))
			cfgVersion = json.getLong("CfgVersion");
		if (json.has("PayhubTitle"))
			payhub_title = json.getString("PayhubTitle");
		if (json.has("Unit"))
			unit = json.getString("Unit");

		// has and getString look up the whole string as one key, so the JSON must contain a
		// top-level key literally named Protocol.RegUrl rather than a nested Protocol object.
		if (json.has("Protocol.RegUrl")) {
			RegUrl = json.getString("Protocol.RegUrl");
		}
		if (json.has("Protocol.RechargeUrl")) {
			RechargeUrl = json.getString("Protocol.RechargeUrl");
		}
		if (json.has("isShow")) {
			isShow = json.getBoolean("isShow");
		}
		
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}

}
