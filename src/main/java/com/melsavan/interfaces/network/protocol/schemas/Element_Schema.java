/*
 * Name-value pair built directly or read from JSON; writeTo puts Name and Value into the given
 * object and returns it, or returns null when none is given.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Element_Schema extends ABSIO{
	
	public Element_Schema()
	{}
	public Element_Schema(String key,String value)
	{
		this.Name=key;
		this.Value=value;
	}
	public java.lang.String Name;
	public java.lang.String Value;
	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if(json==null)
		{
			return;
		} 
		
		if(json.has("Name"))
		{
			this.Name=json.getString("Name");
		}
		if(json.has("Value"))
		{
			this.Value=json.getString("Value");
		}
		
	}
	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		if(json==null)
		{
			return null;
		}
		
		// org.json's put removes the key when the value is null, so an unset Name or Value is left
		// out of the output.
		json.put("Name", Name);
		json.put("Value", Value);
		return json;
	}

}
