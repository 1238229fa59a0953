/*
 * Queries an order by its id, with an optional transaction id and channel return text.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryReq extends Request {

	String OrderID;
	String TransID;
	String ChannelReturn;
	
	public QueryReq(String orderID, String transID, String channelRet) {
		OrderID = orderID;
		TransID = transID;
		ChannelReturn = channelRet;
	}
	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null){
			return null;
		}
	
		JSONObject bodyJson = new JSONObject();
		try {
			// OrderID is always put, but a null one leaves the key out under Android's org.json.
			bodyJson.put("OrderID", OrderID);
			
			if (!TextUtils.isEmpty(TransID)) {
				bodyJson.put("TransID", TransID);
			}
			if (!TextUtils.isEmpty(ChannelReturn)) {
				bodyJson.put("ChannelReturn", ChannelReturn);
			}
			
			json.put(Request.BODY, bodyJson);
			// Logs the whole envelope, header and body, at info level once the Body is attached.
			// If a put throws first, this log is skipped.
			Logger.info("QueryReq:" + json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json;
	}

}
