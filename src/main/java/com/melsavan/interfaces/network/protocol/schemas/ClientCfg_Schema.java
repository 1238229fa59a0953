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
	
	

	/**
	 * Only CfgVersion, PayhubTitle, Unit, the two Protocol URLs and isShow are read. Every other
	 * field keeps its current value.
	 */
	@Override
	public void readFrom(JSONObject mJson) throws JSONException {
		if (mJson == null) {
			return;
		}
		if (mJson.has("CfgVersion"))
			cfgVersion = mJson.getLong("CfgVersion");
		if (mJson.has("PayhubTitle"))
			payhub_title = mJson.getString("PayhubTitle");
		if (mJson.has("Unit"))
			unit = mJson.getString("Unit");

		// "Protocol.RegUrl" is one flat key that contains a dot; org.json does not follow it as a
		// nested path.
		if (mJson.has("Protocol.RegUrl")) {
			RegUrl = mJson.getString("Protocol.RegUrl");
		}
		if (mJson.has("Protocol.RechargeUrl")) {
			RechargeUrl = mJson.getString("Protocol.RechargeUrl");
		}
		if (mJson.has("isShow")) {
			isShow = mJson.getBoolean("isShow");
		}
		
	}

	/**
	 * Always returns null.
	 */
	@Override
	public JSONObject writeTo(JSONObject mJson) throws JSONException {
		return null;
	}

}
