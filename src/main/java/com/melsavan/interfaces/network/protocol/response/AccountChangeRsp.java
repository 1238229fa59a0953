/*
 * Decodes the "Body" object of an account response into account details, an optional order, and
 * optional recharge type and group lists, handing each object or array to ABSIO's schema decoders.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取用户帐户信息
 */

public class AccountChangeRsp extends Response
{
	public Recharge_Schema[] RechrTypeList;
	public Group_Schema[] RechrGroupList;

	/**
	 * Package-private, so code outside this package reads it through getAccountInfo.
	 */
	Account_Schema AccountInfo;


	public Order_Schema order;

	public Account_Schema getAccountInfo()
	{
		return AccountInfo;
	}


	/**
	 * Constructor
	 * 
	 */
	public AccountChangeRsp()
	{

	}

	/**
	 * body read from rsp body
	 */
	@Override
	public void bodyReadFrom(JSONObject json)
	{
		// Null input or a response without "Body" leaves every field unset.
		if (json == null)
			return;

		if (!json.has("Body"))
			return;

		try
		{
			JSONObject body = json.getJSONObject("Body");

			// "AccountInfo" is required: if it is missing, getJSONObject throws, the exception is
			// caught and printed, and none of the fields after it are set.
			AccountInfo = (Account_Schema) ABSIO.decodeSchema(Account_Schema.class, body
					.getJSONObject("AccountInfo"));


			if(body.has("OrderInfo"))
			{
				order = (Order_Schema) ABSIO.decodeSchema(Order_Schema.class, body.getJSONObject("OrderInfo"));
			}
			
			if (body.has("RechrTypeList"))
				RechrTypeList = (Recharge_Schema[]) ABSIO.decodeSchemaArray(
						Recharge_Schema.class, "RechrTypeList", body);

			// The group list comes from the "GroupList" key, not "RechrGroupList".
			if (body.has("GroupList"))
				RechrGroupList = (Group_Schema[]) ABSIO.decodeSchemaArray(
						Group_Schema.class, "GroupList", body);
			
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
}
