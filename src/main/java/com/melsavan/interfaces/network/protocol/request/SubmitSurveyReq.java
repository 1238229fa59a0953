/*
 * Turns one survey submission into a JSON string for the request body. The constructor copies
 * every argument into a field, and bodyToString then writes the identity, network and
 * survey-answer values at the top level and the device values in a nested "mobileAttrs" object.
 * Any string that is null or empty is left out, while submitType is always written. The finished
 * text is logged before it is returned.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitSurveyReq extends Request
{
	private String	uid;

	private String	aid;

	private int		submitType;

	private String	region;

	/**
	 * The constructor never assigns this, so every body carries "clientType" as the string "1".
	 */
	private String	clientType					= "1";

	private String	clientVersion;

	private String	ip;

	private String	model;

	private String	netType;

	/**
	 * The constructor overwrites this default with its osType argument, so passing null or ""
	 * drops "osType" from mobileAttrs instead of sending the default.
	 */
	private String	osType						= "Android";

	private String	osVersion;

	private String	telco;

	private String	tid;

	private String	choice;

	private String	feedback;

	private String	phone;

	private String	email;

	public SubmitSurveyReq(String uidf, String aidf, int submitTypef,
			String regionf, String clientVersionf, String ipf, String modelf,
			String netTypef, String osTypef, String osVersionf, String telcof,
			String tidf, String choicef, String feedbackf, String phonef,
			String emailf)
	{
		uid = uidf;

		aid = aidf;

		submitType = submitTypef;

		region = regionf;

		clientVersion = clientVersionf;

		ip = ipf;

		model = modelf;

		netType = netTypef;

		osType = osTypef;

		osVersion = osVersionf;

		telco = telcof;

		tid = tidf;

		choice = choicef;

		feedback = feedbackf;

		phone = phonef;

		email = emailf;

	}

	/**
	 * Adds nothing to the passed object; the body text for this request is built by bodyToString.
	 */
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
			if (!TextUtils.isEmpty(uid))
				json.put("uid", uid);

			if (!TextUtils.isEmpty(aid))
				json.put("aid", aid);

			if (!TextUtils.isEmpty(region))
				json.put("region", region);

			if (!TextUtils.isEmpty(ip))
			{
				json.put("ip", ip);
			}

			if (!TextUtils.isEmpty(tid))
			{
				json.put("tid", tid);
			}

			if (!TextUtils.isEmpty(choice))
			{
				json.put("choice", choice);
			}

			if (!TextUtils.isEmpty(feedback))
			{
				json.put("feedback", feedback);
			}

			if (!TextUtils.isEmpty(phone))
			{
				json.put("phone", phone);
			}

			if (!TextUtils.isEmpty(email))
			{
				json.put("email", email);
			}

			// Written without a check, so a submitType of 0 still appears as "submitType": 0.
			json.put("submitType", submitType);

			if (!TextUtils.isEmpty(clientType))
				json.put("clientType", clientType);

			if (!TextUtils.isEmpty(clientVersion))
				json.put("clientVersion", clientVersion);

			JSONObject mobileAttrs = new JSONObject();

			if (!TextUtils.isEmpty(model))
				mobileAttrs.put("model", model);

			if (!TextUtils.isEmpty(netType))
				mobileAttrs.put("netType", netType);

			if (!TextUtils.isEmpty(osType))
				mobileAttrs.put("osType", osType);

			if (!TextUtils.isEmpty(osVersion))
				mobileAttrs.put("osVersion", osVersion);

			if (!TextUtils.isEmpty(telco))
				mobileAttrs.put("telco", telco);
			
			// Added even when every device value was empty, in which case the body carries
			// "mobileAttrs": {}.
			json.put("mobileAttrs", mobileAttrs);
			
			String jsonStr = json.toString();

			Logger.log("SubmitSurveyReq:" + jsonStr);

			return jsonStr;

		} catch (JSONException e)
		{
			e.printStackTrace();
			// After printing the stack trace, a JSONException yields an empty string instead of a
			// partial body.
			return "";
		}
	}
}
