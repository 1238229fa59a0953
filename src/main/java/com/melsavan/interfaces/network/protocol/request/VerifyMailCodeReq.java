/*
 * Holds a mail address and its code, and bodyWriteTo nests them as "Mail" and "MailCode" in a new
 * object stored under the BODY key of the passed JSON object.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyMailCodeReq extends Request
{
	private String Mail;

	private String MailCode;

	public VerifyMailCodeReq(String mail, String mailCode)
	{
		Mail = mail;
		MailCode = mailCode;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json)
	{
		// A null target yields null without building a body.
		if (json == null)
			return null;

		JSONObject body = new JSONObject();

		try
		{
			if (!TextUtils.isEmpty(Mail))
				body.put("Mail", Mail);

			if (!TextUtils.isEmpty(MailCode))
				body.put("MailCode", MailCode);
			
			// Replaces any value already under BODY; a JSONException is printed and the object is
			// returned as it stands.
			json.put(BODY, body);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json;
	}

	public String getMail()
	{
		return Mail;
	}

	public void setMail(String mail)
	{
		Mail = mail;
	}

	public String getMailCode()
	{
		return MailCode;
	}

	public void setMailCode(String mailCode)
	{
		MailCode = mailCode;
	}
}
