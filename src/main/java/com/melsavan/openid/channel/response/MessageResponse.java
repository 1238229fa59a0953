/*
 * Reads the "Msg" text and the "Wait" integer from a response's "Body" object into fields that the
 * getters expose. toString returns the header's error message rather than the body's message.
 */
package com.melsavan.openid.channel.response;

import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResponse extends Response {
	
	private final String tag = MessageResponse.class.getSimpleName();
	
	private String msg;
	/**
	 * Stays 0 when the body has no "Wait" key.
	 */
	private int wait;
	
	public final String getMsg() {
		return msg;
	}

	public final int getWait() {
		return wait;
	}

	@Override
	public void bodyReadFrom(JSONObject json) {
		
		if (null != json) {
			Logger.debug("json :" + json.toString());
		}
		
		try {
			if (json.has("Body")) {
				JSONObject body = null;
				if ((body = json.getJSONObject("Body")) != null) {
					
					if (body.has("Msg")) {
						msg = body.getString("Msg");
						Logger.debug("Msg :" + body.getString("Msg"));
					}
					if (body.has("Wait")) {
						wait = body.getInt("Wait");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String toString() {
		
		return mHeader.ErrMsg;
		
	}
}
