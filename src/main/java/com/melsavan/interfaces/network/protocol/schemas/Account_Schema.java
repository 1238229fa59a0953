/*
 * Account data decoded from JSON by readFrom, with every key optional so missing ones keep the
 * field defaults; writeTo produces nothing and returns null.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import com.melsavan.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_Schema extends ABSIO{

	private static final long    serialVersionUID   = -9091120257666995409L;
	public java.lang.String LoginName;
	public java.lang.String AccountID;
	/**
	 * Filled from a nested RechrTypeList through ABSIO.decodeSchemaArray; stays null without that
	 * key.
	 */
	public Paytype_Schema[] RechrTypeList=null;
	
	
	//免密支付限额
	public int NoPwdLimit;
	
	//账号状态
	public String AccountType = "";
	/**
	 * Values AccountType is compared against. readFrom copies AccountType from the JSON key
	 * Status, and it stays the empty string when Status is absent.
	 */
	public static final String ACCOUNT_TYPE_WAIT = "W";
	public static final String ACCOUNT_TYPE_SECURE = "S";
	public static final String ACCOUNT_TYPE_ACTIVITED = "A";
	
	//用户状态
	public int AStatus=0;
	public String tips="";
	public int Balance;
	
	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		if(json==null)
		{
			return null;
		}
		return null;
	}
	
	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if(json==null)
		{
			return ;
		}
		if(json.has("LoginName"))
			LoginName = json.getString("LoginName");
		if(json.has("AccountID"))
			AccountID = json.getString("AccountID");
		
		if(json.has("RechrTypeList")){
			 RechrTypeList= (Paytype_Schema[])ABSIO.decodeSchemaArray(Paytype_Schema.class, "RechrTypeList", json);
		}
		if(json.has("NoPwdLimit")){
			NoPwdLimit=json.getInt("NoPwdLimit");
		}
		if(json.has("AStatus"))
			AStatus = json.getInt("AStatus");
		// The JSON key is Tips with a capital T, stored in the lowercase tips field.
		if(json.has("Tips"))
		    this.tips=json.getString("Tips");
		if(json.has("Status"))
			AccountType=json.getString("Status");
		if(json.has("Balance"))
			Balance=json.getInt("Balance");
	}

}
