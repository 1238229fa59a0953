/*
 * Reads an error message and a return code from the top level of a JSON object, not from a "Body"
 * object; a missing "RetCode" leaves the code at -1.
 */
package com.melsavan.interfaces.network.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorRsp
{

	private static final String Ret_Code = "RetCode";

	private static final String Error_Msg = "ErrMsg";

	/**
	 * 错误信息
	 */
	String errorMsg;

	public String getErrorMsg()
	{
		return errorMsg;
	}

	public int getRetCode()
	{
		return retCode;
	}

	int retCode	= -1;

	/**
	 * body read from rsp body
	 */
	public void bodyReadFrom(JSONObject json)
	{
		if (json == null)
			return;

		try
		{
			if (json.has(Error_Msg))
			{
				errorMsg = json.getString(Error_Msg);
			}

			if (json.has(Ret_Code))
			{
				// If "RetCode" is not numeric, the JSONException is printed and the message read
				// above is kept.
				retCode = json.getInt(Ret_Code);
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

}
