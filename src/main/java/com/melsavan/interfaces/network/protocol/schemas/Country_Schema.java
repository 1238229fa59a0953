/*
 * Country entry with an English name, a local name and a code, plus arrays of currency and
 * language entries decoded through ABSIO.decodeSchemaArray from the CInfs and LInfs keys.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Country_Schema extends ABSIO {
	public String country_name_en;// 国家英文名 En
	public String country_name_loc;// 国家本地名 Local
	public String country_code;// 国家代码 Code

	public Currency_Info_Schema[] currencyInfos;
	public Language_Info_Schema[] langInfos;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json == null) {
			return;
		}
		// Code, En and Local are required: a missing one makes getString throw JSONException out
		// of readFrom before the arrays are read.
		country_code = json.getString("Code");
		country_name_en = json.getString("En");
		country_name_loc = json.getString("Local");
		currencyInfos = (Currency_Info_Schema[]) ABSIO.decodeSchemaArray(
				Currency_Info_Schema.class, "CInfs", json);
		langInfos = (Language_Info_Schema[]) ABSIO.decodeSchemaArray(
				Language_Info_Schema.class, "LInfs", json);
		
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		return null;
	}

}
