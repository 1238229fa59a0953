/*
 * Builds a request whose Body holds only the given token under "LoginToken", attached to the
 * passed envelope.
 */
package com.melsavan.interfaces.network.protocol.request;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChangeReq extends Request {
	String LoginToken;
	
	public AccountChangeReq(String loginToken){
		LoginToken = loginToken;
	}
	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		// A null envelope gives null rather than a new object, so the caller must supply it.
		if (json == null){
			return null;
		}
	
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("LoginToken", LoginToken);
			
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json;
	}

}
