/*
 * Reports a location. The constructors choose which of IMSI, latitude, longitude, the InfOnly flag
 * and the last-modified time are set, and bodyWriteTo writes them into the Body.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequest extends Request {

	private String imsi;
	private Double lantitude;
	private Double lngtitude;
	private int ifnOnly;
	private long lastModifedtime;

	public LocationRequest(String imsi, Double lantitude, Double lngtitude, int ifnOnly, long lastM) {
		this.imsi = imsi;
		this.lantitude = lantitude;
		this.lngtitude = lngtitude;
		this.ifnOnly = ifnOnly;
		this.lastModifedtime = lastM;
	}
	
	/**
	 * Leaves ifnOnly and lastModifedtime at 0.
	 */
	public LocationRequest(String imsi, Double lantitude, Double lngtitude) {
		this.imsi = imsi;
		this.lantitude = lantitude;
		this.lngtitude = lngtitude;
	}
	
	/**
	 * Leaves ifnOnly at 0.
	 */
	public LocationRequest (String imsi, Double lantitude, Double lngtitude, long lastM) {
		this.imsi = imsi;
		this.lantitude = lantitude;
		this.lngtitude = lngtitude;
		this.lastModifedtime = lastM;
	}
	
	/**
	 * Sets only InfOnly to 1. Lat and Lng stay null, and LastM stays 0.
	 */
	public LocationRequest() {
		ifnOnly = 1;
	}
	
	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null){
			return null;
		}
	
		JSONObject bodyJson = new JSONObject();
		try {
			if (!TextUtils.isEmpty(imsi)) {
				bodyJson.put("IMSI", imsi);
			}
			// Lat and Lng are Double objects, so put(String, Object) is chosen. With Android's
			// org.json a null leaves the key out, while NaN or infinity throws JSONException and
			// the Body is not attached.
			bodyJson.put("Lat", lantitude);
			bodyJson.put("Lng", lngtitude);
			// InfOnly and LastM are primitives, so they are always sent, as 0 when unset.
			bodyJson.put("InfOnly", ifnOnly);
			bodyJson.put("LastM", lastModifedtime);
			
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json;
	}
	
}
