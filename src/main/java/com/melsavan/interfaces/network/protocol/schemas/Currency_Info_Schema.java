package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Currency_Info_Schema extends ABSIO {
	public String code;
	public String name_local;// Local
	public String name_en;// En

	@Override
	public void readFrom(JSONObject mJson) throws JSONException {

		// All three keys must exist. Otherwise getString throws to the caller, and the remaining
		// fields stay unset.
		code = mJson.getString("Code");
		name_en = mJson.getString("En");
		name_local = mJson.getString("Local");
		
	}

	@Override
	public JSONObject writeTo(JSONObject mJson) throws JSONException {
		if (mJson == null) {
			return null;
		}
		return null;
	}

}
