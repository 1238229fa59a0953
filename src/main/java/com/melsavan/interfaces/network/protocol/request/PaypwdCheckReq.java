/*
 * Sends a pay password for checking, in the Body under PayPwd.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypwdCheckReq extends Request {
	String PayPwd;
	
	public PaypwdCheckReq(String payPwd) {
		PayPwd = payPwd;
	}
	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null){
			return null;
		}
	
		JSONObject bodyJson = new JSONObject();
		try {
			
			// An empty password still attaches an empty Body object instead of skipping it.
			if (!TextUtils.isEmpty(PayPwd)) {
				bodyJson.put("PayPwd", PayPwd);
			}
			
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json;
	}

}
