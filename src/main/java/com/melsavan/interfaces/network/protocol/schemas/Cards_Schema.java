package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field names differ from the JSON keys: Code, Type, Name, LenCfg, F and Limit map to card_Code,
 * card_Type, card_Name, lenghConfig, viewType and limit.
 */
public class Cards_Schema extends ABSIO {

	// Code,Type,Name,LenCfg
	public String card_Code, card_Type, card_Name, lenghConfig, limit;
	// F
	public int viewType; 

	@Override
	public void readFrom(JSONObject mJson) throws JSONException {
		if (mJson == null) {
			return;
		}
		if (mJson.has("Code"))
			card_Code = mJson.getString("Code");
		if (mJson.has("Type"))
			card_Type = mJson.getString("Type");
		if (mJson.has("Name"))
			card_Name = mJson.getString("Name");
		if (mJson.has("LenCfg"))
			lenghConfig = mJson.getString("LenCfg");
		// viewType stays 0 when "F" is missing.
		if (mJson.has("F"))
			viewType = mJson.getInt("F");
		if (mJson.has("Limit"))
			limit = mJson.getString("Limit");
		
	}

	@Override
	public JSONObject writeTo(JSONObject mJson) throws JSONException {
		if (mJson == null) {
			return null;
		}
		return null;
	}

}
