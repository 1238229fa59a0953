/*
 * Fee details read from the optional Price, FeeTip and Currency keys, all kept as strings; writeTo
 * returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Feeinfo_Schema extends ABSIO{
	public String price;
	public String feeTip;
	public String currency;
	
	
	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		if(json==null)
		{
			return null;
		}
		return null;
	}

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if(json==null)
		{
			return;
		}
		// The price is stored as the received string with no numeric parsing, and stays null when
		// Price is absent.
		if(json.has("Price"))
		{
			price = json.getString("Price");
		}
		if(json.has("FeeTip"))
		{
			feeTip = json.getString("FeeTip");
		}
		if(json.has("Currency"))
		{
			currency = json.getString("Currency");
		}
	}

}
