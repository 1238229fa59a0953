/*
 * Decodes the order payment query response. PayOrderInfo supplies a sign string and an integer
 * result, and OrderInfo, AccountInfo, RechrTypeList, GroupList, View and Notify are each decoded
 * through ABSIO when present. bodyReadFrom fills the fields in that order and the getters only
 * return them, so each reads null or 0 before decoding or when its key is missing.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Notify_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付结果查询 返回
 *
 */
public class QueryRsp extends Response {
	/**
	 * Fields without a modifier are package-private, so code in other packages reaches them
	 * through the getters below.
	 */
	String appRespSign;
	/**
	 * Stays 0 when PayResult is absent, so a result of 0 looks the same as a missing one through
	 * getPayResult.
	 */
	int payResult;
	Account_Schema accountInfo;
	View_Schema viewSchema;
	Order_Schema OrderInfo;
	public Recharge_Schema[] RechrTypeList;
	public Group_Schema[] RechrGroupList;
	Notify_Schema[] url;

	/**
	 * JSON key names for Body members; RechrTypeList and GroupList are written as literal strings
	 * instead.
	 */
	private static final String Pay_Order_Info = "PayOrderInfo";
	private static final String Order_Info = "OrderInfo";
	private static final String AppResp_Sign = "AppRespSign";
	private static final String Pay_Result = "PayResult";
	private static final String Account_Info = "AccountInfo";
	private static final String View_Data = "View";
	private static final String Notify_Url = "Notify";

	@Override
	public void bodyReadFrom(JSONObject json) {
		if (json == null) {
			return;
		}

		try {

			if (!json.has("Body")) {
				return;
			}

			// Everything from here runs inside the try, so any JSONException stops decoding and
			// keeps the fields already set.
			JSONObject bodyObject = json.getJSONObject("Body");

			if (bodyObject.has(Pay_Order_Info)) {
				JSONObject payOrderInfo = bodyObject
						.getJSONObject(Pay_Order_Info);
				if (payOrderInfo != null) {
					if (payOrderInfo.has(AppResp_Sign)) {
						appRespSign = payOrderInfo.getString(AppResp_Sign);
					}
					if (payOrderInfo.has(Pay_Result)) {
						payResult = payOrderInfo.getInt(Pay_Result);
					}
				}
			}
			if (bodyObject.has(Order_Info)) {
				JSONObject orderInfo = bodyObject.getJSONObject(Order_Info);
				if (orderInfo != null) {
					// The OrderInfo object is fetched again from bodyObject rather than taken from
					// orderInfo; both lookups read the same key.
					OrderInfo = (Order_Schema) ABSIO.decodeSchema(Order_Schema.class, bodyObject.getJSONObject(Order_Info));
				}
			}
			if(bodyObject.has(Account_Info))
			{
				JSONObject accountInfoObject = bodyObject.getJSONObject(Account_Info);
				accountInfo = (Account_Schema) ABSIO.decodeSchema(Account_Schema.class, accountInfoObject);
			}
			
			if (bodyObject.has("RechrTypeList")) {
				RechrTypeList = (Recharge_Schema[]) ABSIO.decodeSchemaArray(
						Recharge_Schema.class, "RechrTypeList", bodyObject);
			}
			
			
			// The GroupList key fills the field named RechrGroupList, which has no getter here and
			// is read as a public field.
			if (bodyObject.has("GroupList")) {
				RechrGroupList = (Group_Schema[]) ABSIO.decodeSchemaArray(
						Group_Schema.class, "GroupList", bodyObject);
			}

			if(bodyObject.has(View_Data))
			{
				JSONObject viewObject = bodyObject.getJSONObject(View_Data);
				viewSchema = (View_Schema) ABSIO.decodeSchema(View_Schema.class, viewObject);
			}
			
			if(bodyObject.has(Notify_Url))
			{
				// Notify_Url holds the key name Notify and is passed as the array key, so the url
				// field receives the decoded Notify_Schema array.
				url = (Notify_Schema[]) ABSIO.decodeSchemaArray(Notify_Schema.class, Notify_Url,
						bodyObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getAppRespSign() {
		return appRespSign;
	}

	public int getPayResult() {
		return payResult;
	}

	public Account_Schema getAccountInfo() {
		return accountInfo;
	}

	public View_Schema getViewSchema() {
		return viewSchema;
	}

	public Notify_Schema[] getNotifyUrl() {
		return url;
	}

	public Order_Schema getOrderInfo() {
		return OrderInfo;
	}
	
	public Recharge_Schema[] getChargeTypeList()
	{
		return RechrTypeList;
	}
	

}
