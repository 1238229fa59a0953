package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Currency_Rate_Schema extends ABSIO {

	/**
	 * Rates are kept as the strings that were sent, so callers parse them and choose the precision
	 * themselves.
	 */
	public String currency, eXRateBuy, eXRateSell, eUnit,
			sMode, uMode;
	public int scale, KeepScale;

	@Override
	public void readFrom(JSONObject mJson) throws JSONException {
		if (mJson == null) {
			return;
		}
		if (mJson.has("Currency")) {
			currency = mJson.getString("Currency");
		}
		if (mJson.has("EXRateBuy")) {
			eXRateBuy = mJson.getString("EXRateBuy");
		}
		if (mJson.has("EXRateSell")) {
			eXRateSell = mJson.getString("EXRateSell");
		}
		// scale and KeepScale stay 0 when their keys are absent.
		if (mJson.has("Scale")) {
			scale = mJson.getInt("Scale");
		}
		if (mJson.has("KeepScale")) {
			KeepScale = mJson.getInt("KeepScale");
		}
		if (mJson.has("UMode")) {
			uMode = mJson.getString("UMode");
		}
		if (mJson.has("SMode")) {
			sMode = mJson.getString("SMode");
		}
		// The JSON key "Unit" goes into eUnit.
		if (mJson.has("Unit")) {
			eUnit = mJson.getString("Unit");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject mJson) throws JSONException {
		if (mJson == null) {
			return null;
		}
		return null;
	}

}
