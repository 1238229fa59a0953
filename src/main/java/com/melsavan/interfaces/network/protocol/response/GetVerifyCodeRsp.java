/*
 * A response type whose bodyReadFrom reads nothing from the JSON, so PageID stays null after
 * parsing, whatever the input.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.Response;

import java.io.Serializable;

import org.json.JSONObject;

public class GetVerifyCodeRsp extends Response implements Serializable,
		Cloneable
{

	private static final long serialVersionUID = -5659697930981591292L;

	/**
	 * 页面ＩＤ
	 */
	String PageID;

	/**
	 * Constructor
	 * 
	 */
	public GetVerifyCodeRsp()
	{

	}

	/**
	 * body read from rsp body
	 */
	@Override
	public void bodyReadFrom(JSONObject json)
	{
		if (json == null)
			return;
	
	}

}
