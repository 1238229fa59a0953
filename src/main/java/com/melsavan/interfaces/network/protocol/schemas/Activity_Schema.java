/*
 * Holds a title, detail text and URL read from optional JSON keys of the same names; writeTo
 * returns null whether or not json is given.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Schema extends ABSIO {
	public String Url;
	public String Title;
	public String Detail;
	/**
	 * A null json is ignored and leaves all three fields unchanged.
	 */
	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if(json==null)
		{
			return ;
		}
		if(json.has("Title"))
		{
			Title=json.getString("Title");
		}
		if(json.has("Detail"))
		{
			Detail=json.getString("Detail");
		}
		if(json.has("Url")){
			Url=json.getString("Url");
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
