/*
 * Requests a mail code for a login name and version, either of which the setters may change before
 * serialisation.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMailCodeReq extends Request {
	private String LoginName;
	private int Version;

	public SendMailCodeReq(String loginName, int verion) {
		this.LoginName = loginName;
		this.Version = verion;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null) {
			return null;
		}

		JSONObject bodyJson = new JSONObject();
		try {
			// An empty login name drops the key, but the Body is still attached.
			if (!TextUtils.isEmpty(LoginName)) {
				bodyJson.put("LoginName", LoginName);
			}

			// Unlike in ResetPassWordReq, Version is written as is, so 0 or a negative value goes
			// out unchanged.
			bodyJson.put("Version", Version);

			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}
}
