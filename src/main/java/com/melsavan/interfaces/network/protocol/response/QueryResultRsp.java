/*
 * Pulls the PageID string out of a response Body; getPageID returns null until bodyReadFrom has
 * found one.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.Response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryResultRsp extends Response implements Serializable,Cloneable{
	
	private static final long  serialVersionUID = -5659697930981591292L;
	String PageID;

	@Override
	public void bodyReadFrom(JSONObject json) {
		if(json==null)
		{
			return ;
		}
		if(!json.has("Body"))
		{
			return ;
		}
		try {
			JSONObject bodyObject = json.getJSONObject("Body");
			if(bodyObject==null)
			{
				return ;
			}
			// A missing PageID makes getString throw; the catch prints the exception and PageID
			// keeps its previous value.
			PageID = bodyObject.getString("PageID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPageID() {
		return PageID;
	}
	
}
