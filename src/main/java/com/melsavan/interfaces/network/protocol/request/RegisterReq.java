/*
 * Builds a registration body with login name, password, a fixed RegType and an optional SMS code.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterReq extends Request {
	private String LoginName;
	private String PassWord;
	private String SmsCode;

	public RegisterReq(String loginName, String passWord, String smsCode) {
		this.LoginName = loginName;
		this.PassWord = passWord;
		this.SmsCode = smsCode;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null) {
			return null;
		}

		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("LoginName", LoginName);
			bodyJson.put("PassWord", PassWord);
			// RegType is the constant 10 for every instance, and no constructor parameter changes
			// it.
			bodyJson.put("RegType", 10);

			// The SMS code is left out when it is null or empty.
			if (!TextUtils.isEmpty(SmsCode)) {
				bodyJson.put("SmsCode", SmsCode);
			}
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

}
