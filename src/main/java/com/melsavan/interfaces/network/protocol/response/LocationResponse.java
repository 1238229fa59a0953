/*
 * Parses the "Body" of a location response into the detected country code, an optional country
 * list and a last-modified value, logging both the whole JSON and the body.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Country_Schema;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResponse extends Response
{
	private final String TAG	= LocationResponse.class.getSimpleName();

	public String locCountryCode;

	public Country_Schema[] countrys;
	
	public long lastModifed;


	/**
	 * body read from rsp body
	 */
	@Override
	public void bodyReadFrom(JSONObject json)
	{
		if (json != null)
			Logger.log("json :" + json.toString());
		try
		{
			if (!json.has("Body"))
				return;

			JSONObject body = json.getJSONObject("Body");
			Logger.log("body :" + body.toString());

			if (body.has("Loc"))
				locCountryCode = body.getString("Loc");

			if(body.has("Countries"))
				countrys = (Country_Schema[]) ABSIO.decodeSchemaArray(Country_Schema.class, "Countries", body);
			
			
			// "LastM" is read without a check; if it is absent, the JSONException is printed and
			// lastModifed keeps its prior value, 0 on a fresh instance, while the code and list
			// read above are kept.
			lastModifed = body.getLong("LastM");

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

}
