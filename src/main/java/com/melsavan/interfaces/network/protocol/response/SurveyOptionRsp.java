/*
 * Parses a survey option reply whose values all sit under a data object: a switch value, code,
 * message, config version and a list of options, each decoded by SurveyOption_Schema.readFrom.
 * Without data, nothing changes.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.protocol.schemas.SurveyOption_Schema;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyOptionRsp {
	public String msg = "";
	public int onoff;
	public int code;
	public long cfgVersion;
	public SurveyOption_Schema[] optionList;

	public void parseJson(JSONObject jobj) {
		if (jobj == null)
			return;
		if (!jobj.has("data"))
			return;
		try {
			JSONObject sub = jobj.getJSONObject("data");
			if (sub.has("onoff"))
				this.onoff = sub.getInt("onoff");

			if (sub.has("code"))
				this.code = sub.getInt("code");

			if (sub.has("msg"))
				this.msg = sub.getString("msg");

			if (sub.has("cfgVersion"))
				this.cfgVersion = sub.getLong("cfgVersion");

			// An empty list gives a zero-length array, while a missing list key leaves optionList
			// null.
			if (sub.has("list")) {
				JSONArray jsonListArray = sub.getJSONArray("list");
				int length = jsonListArray.length();
				this.optionList = new SurveyOption_Schema[length];
				for (int i = 0; i < length; i++) {
					JSONObject optionJson = jsonListArray.getJSONObject(i);
					SurveyOption_Schema schema = new SurveyOption_Schema();
					schema.readFrom(optionJson);
					optionList[i] = schema;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
