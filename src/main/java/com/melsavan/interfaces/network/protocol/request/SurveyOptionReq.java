/*
 * Builds the JSON body text for a survey-options request. The constructor copies its arguments
 * into fields, and bodyToString serializes them, leaving out null or empty strings but always
 * writing the two numeric fields.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyOptionReq extends Request
{
	private String	uid;
	
	private String	aid;
	
	private String	region;
	
	private int		clientType	= 1;
	
	private String	language;

	private long	cfgVersion;

	private String	clientVersion;

	/**
	 * Argument order differs from field order: uid comes fourth, after language, and cfg_version
	 * fifth.
	 */
	public SurveyOptionReq(String aidf, String regionf, String languagef, String uidf,long cfg_version,String clientVersionf)
	{
		aid = aidf;
		
		region = regionf;
		
		language = languagef;
		
		cfgVersion = cfg_version;
		
		clientVersion = clientVersionf;
		
		uid = uidf;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json)
	{
		return json;
	}

	public String bodyToString()
	{
		JSONObject json = new JSONObject();
		try
		{
			if (!TextUtils.isEmpty(aid))
				json.put("aid", aid);

			if (!TextUtils.isEmpty(region))
				json.put("region", region);

			if (!TextUtils.isEmpty(language))
				json.put("language", language);
			
			if (!TextUtils.isEmpty(uid))
				json.put("uid", uid);
			
			json.put("clientType", clientType);
			
			// Never omitted, so a value of 0 is sent as "cfgVersion": 0.
			json.put("cfgVersion", cfgVersion);
			
			if (!TextUtils.isEmpty(clientVersion))
				json.put("clientVersion", clientVersion);
			

			String jsonStr = json.toString();

			Logger.log("SurveyOptionReq:" + jsonStr);

			return jsonStr;

		} catch (JSONException e)
		{
			e.printStackTrace();
			// On JSONException the trace is printed and "" is returned.
			return "";
		}
	}
	
	
}
