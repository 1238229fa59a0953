/*
 * Reads a single bank entry from the BankList object inside Body and exposes it through
 * getBankList.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.BankSheme;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBankListRsp extends Response{
		
	public BankSheme mBankList;
	
	@Override
	public void bodyReadFrom(JSONObject json) {
		if(json==null)
		{
			return ;
		}
		if(!json.has("Body"))
		{
			return ;
		}
		try {
			JSONObject bodyObject = json.getJSONObject("Body");
			if(bodyObject==null)
			{
				return ;
			}
			// BankList is required here: if it is absent, getJSONObject throws, the exception is
			// printed and mBankList stays null.
			mBankList = (BankSheme)ABSIO.decodeSchema(BankSheme.class, bodyObject.getJSONObject("BankList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public BankSheme getBankList() {
		return mBankList;
	}



}
