/*
 * Reads one advertisement record from JSON into ad_img_url through the public no-arg constructor
 * and readFrom that ABSIO.decodeSchema needs; a null input or a missing key leaves the field as it
 * was.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Advertisement banner data: the image address, under "AdImgUrl".
 */
public class AD_Schema extends ABSIO {

	public String ad_img_url;

	public AD_Schema() {
	}

	@Override
	public void readFrom(JSONObject input) throws JSONException {
		if (input == null) {
			return;
		}
		if (input.has("AdImgUrl")) {
			this.ad_img_url = input.getString("AdImgUrl");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject obj) throws JSONException {
		return null;
	}
}
