/*
 * One bank entry with a name, a numeric bank id and a card type, read from optional keys; writeTo
 * does not serialise and always returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class BankSheme extends ABSIO {
	
	public String BankName;
	//银行编号
	public int BankID;
	//卡种类型
	public int CardType;
	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if(json==null)
		{
			return;
		}
		if(json.has("BankName"))
		{
			BankName = json.getString("BankName");
		}
		// BankID and CardType default to 0 when their keys are missing.
		if(json.has("BankID"))
		{
			BankID = json.getInt("BankID");
		}
		if(json.has("CardType"))
		{
			CardType = json.getInt("CardType");
		}
	}
	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		
		if(json==null)
		{
			return null;
		}
		return null;
	}

}
