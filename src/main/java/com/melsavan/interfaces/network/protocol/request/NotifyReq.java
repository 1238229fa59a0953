/*
 * Sends a payment-channel notification: always the channel number, plus the pay info and order id
 * when they are non-empty.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.utils.Logger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyReq extends Request {

	int PayChannel;
	String PayInfo;
	String OrderID;
	
	public NotifyReq(int payChannel, String payInfo, String orderID){
		PayChannel = payChannel;
		PayInfo = payInfo;
		OrderID = orderID;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null){
			return null;
		}
	
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("PayChannel", PayChannel);
			
			if (!TextUtils.isEmpty(PayInfo)) {
				// PayInfo is URL-encoded as UTF-8 before it goes into the JSON, so a space becomes
				// "+" and "&" becomes "%26".
				bodyJson.put("PayInfo", URLEncoder.encode(PayInfo, "UTF-8"));
			}
			
			if (!TextUtils.isEmpty(OrderID)) {
				bodyJson.put("OrderID", OrderID);
			}
			
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			Logger.error("", "", e.toString());
		}
		 catch (Exception e) {
			Logger.error("", "", e.toString());
		}
		
		
		return json;
	}
	
	
	@Override
	public String toString() {
		// Shows PayInfo as it was before encoding.
		return "OrderReq [PayChannel=" + PayChannel + ", PayInfo=" + PayInfo
				+ ", OrderID=" + OrderID + "]";
	}

	
}
