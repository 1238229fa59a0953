/*
 * Card descriptor read from JSON: code, type, name, length config and limit as strings, plus an
 * integer view type. All keys are optional, and writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Cards_Schema extends ABSIO {

	// Code,Type,Name,LenCfg
	public String card_Code, card_Type, card_Name, lenghConfig, limit;
	// F
	public int viewType; 

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json == null) {
			return;
		}
		if (json.has("Code"))
			card_Code = json.getString("Code");
		if (json.has("Type"))
			card_Type = json.getString("Type");
		if (json.has("Name"))
			card_Name = json.getString("Name");
		if (json.has("LenCfg"))
			lenghConfig = json.getString("LenCfg");
		// The single-letter key F is the source of viewType, which stays 0 without it.
		if (json.has("F"))
			viewType = json.getInt("F");
		if (json.has("Limit"))
			limit = json.getString("Limit");
		
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		return null;
	}

}
