/*
 * Reads one notify entry into notifyUrl. A null input or a missing key leaves the field as it was,
 * so a fresh instance keeps null, and callers must check for null before opening the page.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the query reply's "Notify" list: the page to open after a payment, under "NotifyUrl".
 */
public class Notify_Schema extends ABSIO {

	public String notifyUrl;

	public Notify_Schema() {
	}

	@Override
	public void readFrom(JSONObject input) throws JSONException {
		if (input == null) {
			return;
		}
		if (input.has("NotifyUrl")) {
			this.notifyUrl = input.getString("NotifyUrl");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject obj) throws JSONException {
		return null;
	}
}
