/*
 * Exchange rate entry for one currency. The buy and sell rates, unit and two mode values are kept
 * as strings, and scale and KeepScale as ints. Every key is optional, and writeTo returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Currency_Rate_Schema extends ABSIO {

	public String currency, eXRateBuy, eXRateSell, eUnit,
			sMode, uMode;
	public int scale, KeepScale;

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json == null) {
			return;
		}
		if (json.has("Currency")) {
			currency = json.getString("Currency");
		}
		// Rates are kept as the strings received; no number conversion happens here.
		if (json.has("EXRateBuy")) {
			eXRateBuy = json.getString("EXRateBuy");
		}
		if (json.has("EXRateSell")) {
			eXRateSell = json.getString("EXRateSell");
		}
		if (json.has("Scale")) {
			scale = json.getInt("Scale");
		}
		if (json.has("KeepScale")) {
			KeepScale = json.getInt("KeepScale");
		}
		if (json.has("UMode")) {
			uMode = json.getString("UMode");
		}
		if (json.has("SMode")) {
			sMode = json.getString("SMode");
		}
		// The JSON key Unit fills eUnit, just as UMode and SMode fill uMode and sMode.
		if (json.has("Unit")) {
			eUnit = json.getString("Unit");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		return null;
	}

}
