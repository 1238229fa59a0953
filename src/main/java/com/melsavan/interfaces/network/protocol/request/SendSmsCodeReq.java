/*
 * Requests an SMS code for a phone number, sent as Phone in the Body.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsCodeReq extends Request {
	private String Phone;

	public SendSmsCodeReq(String phone) {
		this.Phone = phone;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null) {
			return null;
		}

		JSONObject bodyJson = new JSONObject();
		try {
			// A null or empty phone still sends an empty Body object. The setter can change the
			// number before bodyWriteTo runs.
			if (!TextUtils.isEmpty(Phone)) {
				bodyJson.put("Phone", Phone);
			}
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}
}
