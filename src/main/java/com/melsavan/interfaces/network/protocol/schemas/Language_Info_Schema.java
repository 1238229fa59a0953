/*
 * Language entry with a code and English and local names, laid out like the currency entry.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Language_Info_Schema extends ABSIO {
	public String name_local;//Local
	public String name_en;//En
	public String code;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		// json must be non-null and must contain Code, En and Local; a missing key throws
		// JSONException out of readFrom.
		code = json.getString("Code");
		name_en = json.getString("En");
		name_local = json.getString("Local");
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		if(json==null)
		{
			return null;
		}
		return null;
	}

}
