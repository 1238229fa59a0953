package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price is kept as a string, not a number. Price, FeeTip and Currency are optional keys, and each
 * leaves its field null when absent.
 */
public class Feeinfo_Schema extends ABSIO{
	public String price;
	public String feeTip;
	public String currency;
	
	
	/**
	 * Always returns null.
	 */
	@Override
	public JSONObject writeTo(JSONObject mJson) throws JSONException {
		if(mJson==null)
		{
			return null;
		}
		return null;
	}

	@Override
	public void readFrom(JSONObject mJson) throws JSONException {
		if(mJson==null)
		{
			return;
		}
		if(mJson.has("Price"))
		{
			price = mJson.getString("Price");
		}
		if(mJson.has("FeeTip"))
		{
			feeTip = mJson.getString("FeeTip");
		}
		if(mJson.has("Currency"))
		{
			currency = mJson.getString("Currency");
		}
	}

}
