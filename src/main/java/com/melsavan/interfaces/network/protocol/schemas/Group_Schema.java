/*
 * Payment group with a name and a pay type string, read from the optional Name and PayType keys.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Group_Schema extends ABSIO {
	
	public String group_name;
	public String group_paytype;
	
	@Override
	public void readFrom(JSONObject json) throws JSONException {
		
		// No null guard here, so json must be non-null or the has call throws
		// NullPointerException.
		if(json.has("Name"))
		{
			group_name = json.getString("Name");
		}
		if(json.has("PayType"))
		{
			group_paytype = json.getString("PayType");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		if(json==null)
		{
			return null;
		}
		return null;
	}
	

}
