/*
 * Sends a page id and a list of name/value elements for checking. Each element is serialised by
 * Element_Schema.writeTo into an ElementList array in the Body.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.interfaces.network.protocol.schemas.Element_Schema;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElementCheckReq extends Request {
	String PageID;
	Element_Schema[] ParamList = null;
	
	public ElementCheckReq(String pageID, Element_Schema[] param) {
		PageID = pageID;
		ParamList = param;
	}
	
	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null){
			return null;
		}
	
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("PageID", PageID);
			
			JSONArray elementJsonArray = new JSONArray();
			
			// A null or empty ParamList leaves ElementList out. A non-empty one always sends the
			// array, even if every entry is filtered out. Entries must be non-null, because only
			// JSONException is caught.
			if (null != ParamList && 0 != ParamList.length) {
				for (Element_Schema elmSchema : ParamList) {
					// Elements with an empty Name or Value are skipped. For example, three entries
					// where one has an empty Value give a two-element array.
					if (!TextUtils.isEmpty(elmSchema.Name) && !TextUtils.isEmpty(elmSchema.Value)) {
						JSONObject elementJson = new JSONObject();
						elementJson = elmSchema.writeTo(elementJson);
						elementJsonArray.put(elementJson);
					}
				}
				bodyJson.put("ElementList", elementJsonArray);
			}
			
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json;
	}

}
