/*
 * Ends a session with no body fields: bodyWriteTo hands back the envelope unchanged, and
 * authWriteTo returns null.
 */
package com.melsavan.interfaces.network.protocol.request;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONObject;

public class EndSessionReq extends Request {

	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		return json;
	}

	@Override
	protected JSONObject authWriteTo(JSONObject json) {
		return null;
	}
}
