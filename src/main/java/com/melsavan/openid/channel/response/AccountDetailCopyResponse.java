/*
 * Turns the "Body" object of a response into account-related schema fields. Inside bodyReadFrom,
 * each of six optional keys in the body is decoded through ABSIO into its own field when it is
 * present. Absent keys leave their fields unchanged, so they stay null on a fresh instance. The
 * account is also published to the static field account, which every instance shares. The getters
 * and public fields are meant to be read only after bodyReadFrom has populated them.
 */
package com.melsavan.openid.channel.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailCopyResponse extends Response {
	
	private final String tag = AccountDetailCopyResponse.class.getSimpleName();
	
	private User_Schema user;
	private Account_Schema accountInfo;
	/**
	 * Shared by all instances; the last AccountInfo decoded by any instance wins. For example, two
	 * responses decoded in turn leave the second one's account here.
	 */
	public static Account_Schema account;
	public Order_Schema order;
	public Recharge_Schema[] rechargeTypes;
	public Group_Schema[] groups;
	public View_Schema view;
	
	
	/**
	 * Mutable public statics: changing userKey or accountInfoKey affects the lookups of every
	 * instance that decodes afterwards.
	 */
	public static String userKey = "User";
	public static String accountInfoKey = "AccountInfo";
	
	
	@Override
	public void bodyReadFrom(JSONObject json) {
		
		if (null != json) {
			Logger.debug("json :" + json.toString());
		}

		// Parsing stops at the first JSONException; the stack trace is printed, and fields already
		// filled stay filled while the rest remain as they were.
		try {
			if (json.has("Body")) {
				JSONObject body = null;
				if ((body = json.getJSONObject("Body")) != null) {
					
					if (body.has(userKey)) {
						JSONObject userJson = body.getJSONObject(userKey);
						user = (User_Schema) ABSIO.decodeSchema(
								User_Schema.class, userJson);
					}

					if (body.has(accountInfoKey)) {
						JSONObject accountInfoJson = body
								.getJSONObject(accountInfoKey);
						// One decoded object is assigned to both the private field and the static
						// field in a single expression.
						account = accountInfo = (Account_Schema) ABSIO
								.decodeSchema(Account_Schema.class,
										accountInfoJson);
					}

					if (body.has("OrderInfo")) {
						JSONObject orderJson = body.getJSONObject("OrderInfo");
						order = (Order_Schema) ABSIO.decodeSchema(
								Order_Schema.class, orderJson);
					}

					if (body.has("RechrTypeList")) {
						// The array decode is handed the key name and the body object, not the
						// array value itself.
						rechargeTypes = (Recharge_Schema[]) ABSIO.decodeSchemaArray(
								Recharge_Schema.class, "RechrTypeList", body);
					}
					
					if (body.has("GroupList")) {
						groups = (Group_Schema[]) ABSIO.decodeSchemaArray(
								Group_Schema.class, "GroupList", body);
					}
					
					if (body.has("View")) {
						JSONObject viewJson = body.getJSONObject("View");
						view = (View_Schema) ABSIO.decodeSchema(
								View_Schema.class, viewJson);
					}


				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final Account_Schema getAccountInfo() {
		return accountInfo;
	}

	public final User_Schema getUser() {
		return user;
	}

	public final Order_Schema getOrder() {
		return order;
	}
}
