/*
 * Accepts a notification response and only checks that "Body" can be fetched as an object; nothing
 * is stored, and any exception is passed to Logger as text.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

public class NotifyRsp extends Response {

	public NotifyRsp() {
	}

	/**
	 * body read from rsp body
	 */
	@Override
	public void bodyReadFrom(JSONObject json) {
		if (json == null)
			return;

		try {
			if (!json.has("Body"))
				return;

			json.getJSONObject("Body");

		} catch (Exception e) {
			Logger.log("", "", e.toString());
		}

	}

}
