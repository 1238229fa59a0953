/*
 * Decodes a response Body into user, account and recharge-type list fields, which callers read as
 * public fields once bodyReadFrom has run. Each of the three keys is optional, and a missing key
 * leaves its field null.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypwdCheckResp extends Response implements Serializable,Cloneable{
	
	private static final long        serialVersionUID = 235509214943349842L;
	public User_Schema userInfo;
	public Account_Schema AccountInfo;
	public Paytype_Schema[] RechrTypeList;
	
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
		// The keys are decoded in the order AccountInfo, User, RechrTypeList. A JSONException at
		// any step is printed and ends decoding, so fields decoded earlier stay set and later ones
		// stay null.
		try {
			JSONObject bodyObject = json.getJSONObject("Body");
			if(bodyObject==null)
			{
				return ;
			}
			if(bodyObject.has("AccountInfo"))
			{
				AccountInfo = (Account_Schema) ABSIO.decodeSchema(Account_Schema.class, bodyObject.getJSONObject("AccountInfo"));
			}
			if(bodyObject.has("User"))
			{
				userInfo = (User_Schema)ABSIO.decodeSchema(User_Schema.class, bodyObject.getJSONObject("User"));
			}
			
			if(bodyObject.has("RechrTypeList"))
			{
				RechrTypeList = (Paytype_Schema[])ABSIO.decodeSchemaArray(Paytype_Schema.class, "RechrTypeList", bodyObject);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
