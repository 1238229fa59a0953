/*
 * Decodes the "Body" of a card-payment session response into public fields for account, order,
 * user, client configuration, recharge types and groups, exchange rates, cards, view and activity
 * data. Account and order are read first and are required. Every other part is read only when its
 * key is present, so absent parts stay unset. Each object or array is decoded by ABSIO using the
 * matching schema class.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.AD_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Activity_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Cards_Schema;
import com.melsavan.interfaces.network.protocol.schemas.ClientCfg_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONException;
import org.json.JSONObject;

public class BegSessionCardPayRsp extends Response
{
	private final String TAG = BegSessionCardPayRsp.class.getSimpleName();

	public Order_Schema OrderInfo;
	public Account_Schema AccountInfo;

	public User_Schema userInfo;
	
	public Recharge_Schema[] RechrTypeList;

	public ClientCfg_Schema clientCfg;
	
	public Group_Schema[] RechrGroupList;
	
	public Currency_Rate_Schema[] exRateList;

	public Cards_Schema[] cardsList;

	/**
	 * bodyReadFrom does not assign this, so it holds only what other code stores in it.
	 */
	public AD_Schema adInfo;

	public View_Schema viewInfo;

	public Activity_Schema[] Activities;
	

	public Order_Schema getOrderInfo()
	{
		return OrderInfo;
	}

	public Account_Schema getAccountInfo()
	{
		return AccountInfo;
	}

	public ClientCfg_Schema getClientCfg()
	{
		return clientCfg;
	}

	public User_Schema getUserInfo()
	{
		return userInfo;
	}

	public View_Schema getViewInfo()
	{
		return viewInfo;
	}

	public Activity_Schema[] getActivityList()
	{
		return Activities;
	}

	/**
	 * Constructor
	 * 
	 */
	public BegSessionCardPayRsp()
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

		if (!json.has("Body"))
			return;

		try
		{
			JSONObject body = json.getJSONObject("Body");
			if (body == null)
				return;
		
			// Both "AccountInfo" and "OrderInfo" must be present; if only "OrderInfo" is missing,
			// AccountInfo is already set but the JSONException skips every optional part below.
			AccountInfo = (Account_Schema) ABSIO.decodeSchema(Account_Schema.class, body.getJSONObject("AccountInfo"));
			
			OrderInfo = (Order_Schema) ABSIO.decodeSchema(Order_Schema.class, body.getJSONObject("OrderInfo"));
			
			// Several JSON keys differ from the field names: "User" fills userInfo, "EXRate" fills
			// exRateList, "Cards" fills cardsList and "View" fills viewInfo.
			if (body.has("User"))
				userInfo = (User_Schema) ABSIO.decodeSchema(User_Schema.class, body.getJSONObject("User"));
			
			// An absent key does not clear its field, so reusing one instance for a second
			// response keeps the first response's value for that part.
			if (body.has("RechrTypeList"))
				RechrTypeList = (Recharge_Schema[]) ABSIO.decodeSchemaArray(
						Recharge_Schema.class, "RechrTypeList", body);
			
			if (body.has("RechrGroupList"))
				RechrGroupList = (Group_Schema[]) ABSIO.decodeSchemaArray(
						Group_Schema.class, "RechrGroupList", body);

			if (body.has("EXRate"))
				exRateList = (Currency_Rate_Schema[]) ABSIO.decodeSchemaArray(
						Currency_Rate_Schema.class, "EXRate", body);

			if (body.has("Cards"))
				cardsList = (Cards_Schema[]) ABSIO.decodeSchemaArray(
						Cards_Schema.class, "Cards", body);

			if (body.has("ClientCfg"))
			{
				clientCfg = (ClientCfg_Schema) ABSIO.decodeSchema(
						ClientCfg_Schema.class, body.getJSONObject("ClientCfg"));

			}

			if (body.has("View")) {
				viewInfo = (View_Schema) ABSIO.decodeSchema(View_Schema.class, body.getJSONObject("View"));
			}
			
			if (body.has("Activities"))
				Activities = (Activity_Schema[]) ABSIO.decodeSchemaArray(
						Activity_Schema.class, "Activities", body);
			
		} catch (JSONException e)
		{
			// Parse errors are only printed; the caller sees nothing beyond the fields that were
			// not filled.
			e.printStackTrace();
		}

	}
}
