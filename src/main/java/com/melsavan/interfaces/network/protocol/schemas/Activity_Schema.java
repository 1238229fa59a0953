package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title, detail and link for one activity. Each key is optional and leaves its field null when
 * absent.
 */
public class Activity_Schema extends ABSIO {
	public String Url;
	public String Title;
	public String Detail;
	@Override
	public void readFrom(JSONObject mJson) throws JSONException {
		if(mJson==null)
		{
			return ;
		}
		if(mJson.has("Title"))
		{
			Title=mJson.getString("Title");
		}
		if(mJson.has("Detail"))
		{
			Detail=mJson.getString("Detail");
		}
		if(mJson.has("Url")){
			Url=mJson.getString("Url");
		}
	}
	/**
	 * Always returns null, whatever is passed in.
	 */
	@Override
	public JSONObject writeTo(JSONObject mJson) throws JSONException {
		
		if(mJson==null)
		{
			return null;
		}
		return null;
	}

}
