/*
 * Builds a password-reset body from the login name, new password, code and version. The setters
 * can change fields after construction, and bodyWriteTo reads them only when it runs.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassWordReq extends Request {
	private String LoginName;
	private int Version;
	private String Code;
	private String Passwd;

	public ResetPassWordReq(String loginName, String passwd, String code,
			int verion) {
		this.LoginName = loginName;
		this.Version = verion;
		this.Passwd = passwd;
		this.Code = code;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null) {
			return null;
		}

		JSONObject bodyJson = new JSONObject();
		try {
			// Each string field is sent only when non-empty, so an empty code simply drops the
			// Code key.
			if (!TextUtils.isEmpty(Passwd)) {
				bodyJson.put("Passwd", Passwd);
			}

			// Non-positive versions fall back to 1: 0 or -2 sends 1, while 3 sends 3.
			if (Version > 0) {
				bodyJson.put("Version", Version);
			} else {
				bodyJson.put("Version", 1);
			}

			if (!TextUtils.isEmpty(LoginName)) {
				bodyJson.put("LoginName", LoginName);
			}

			if (!TextUtils.isEmpty(Code)) {
				bodyJson.put("Code", Code);
			}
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

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getPasswd() {
		return Passwd;
	}

	public void setPasswd(String passwd) {
		Passwd = passwd;
	}
}
