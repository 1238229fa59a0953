/*
 * Holds a phone number and SMS code and writes them into a nested body object under the BODY key
 * when bodyWriteTo runs; the setters can change either value before that call.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 验证手机短信验证码
 * 
 */

public class VerifyPhoneSmsCodeReq extends Request
{
	private String Phone;

	private String SmsCode;

	public VerifyPhoneSmsCodeReq(String phone, String smsCode)
	{
		Phone = phone;
		SmsCode = smsCode;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json)
	{
		// Null in gives null out, and no body object is built.
		if (json == null)
			return null;

		JSONObject body = new JSONObject();

		try
		{
			// Empty or null values are omitted, so an empty SmsCode sends a body with only
			// "Phone", or an empty object if both are empty.
			if (!TextUtils.isEmpty(Phone))
				body.put("Phone", Phone);

			if (!TextUtils.isEmpty(SmsCode))
				body.put("SmsCode", SmsCode);
			
			json.put(BODY, body);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json;
	}

	public String getPhone()
	{
		return Phone;
	}

	public void setPhone(String phone)
	{
		Phone = phone;
	}

	public String getSmsCode()
	{
		return SmsCode;
	}

	public void setSmsCode(String smsCode)
	{
		SmsCode = smsCode;
	}
}
