/*
 * Reads the optional top-level msg and code from a survey submission reply; without them msg stays
 * the empty string and code stays 0.
 */
package com.melsavan.interfaces.network.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitSurveyRsp {
	public String msg = "";
	public int code;

	public void parseJson(JSONObject jobj) {
		if (jobj == null)
			return;
		try {

			if (jobj.has("msg"))
				msg = jobj.getString("msg");
			if (jobj.has("code"))
				code = jobj.getInt("code");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
