package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment group, decoded from the "GroupList" array in QueryRsp.
 */
public class Group_Schema extends ABSIO {
	
	public String group_name;
	public String group_paytype;
	
	/**
	 * Name and PayType are optional keys; an absent key leaves its field null.
	 */
	@Override
	public void readFrom(JSONObject mJson) throws JSONException {
		
		if(mJson.has("Name"))
		{
			group_name = mJson.getString("Name");
		}
		if(mJson.has("PayType"))
		{
			group_paytype = mJson.getString("PayType");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject mJson) throws JSONException {
		if(mJson==null)
		{
			return null;
		}
		return null;
	}
	

}
