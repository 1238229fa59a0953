package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bank entry. BankID and CardType stay 0 when their keys are missing, so 0 cannot be told
 * apart from an absent value.
 */
public class BankSheme extends ABSIO {
	
	public String BankName;
	//银行编号
	public int BankID;
	//卡种类型
	public int CardType;
	@Override
	public void readFrom(JSONObject mJson) throws JSONException {
		if(mJson==null)
		{
			return;
		}
		if(mJson.has("BankName"))
		{
			BankName = mJson.getString("BankName");
		}
		if(mJson.has("BankID"))
		{
			BankID = mJson.getInt("BankID");
		}
		if(mJson.has("CardType"))
		{
			CardType = mJson.getInt("CardType");
		}
	}
	/**
	 * Always returns null.
	 */
	@Override
	public JSONObject writeTo(JSONObject mJson) throws JSONException {
		
		if(mJson==null)
		{
			return null;
		}
		return null;
	}

}
