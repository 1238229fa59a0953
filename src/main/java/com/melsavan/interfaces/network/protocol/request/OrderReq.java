/*
 * Builds an order request. bodyWriteTo writes the payment fields into the Body and leaves optional
 * ones out by sentinel or emptiness. authWriteTo adds a Token/UserID block only when the cached
 * current account has a login token.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderReq extends Request {

	private int PayType;
	private String PayInfo;
	private String Amount;
	private int IgnoreLast;
	private int payByBind = -1;//-1表示不传此字段
	private String TransId;
	private String payPwd;
	private String currency;
	
	// 第三个参数不被使用
	public OrderReq(int payType, String payInfo, String reserved, String amount,
			int ignoreLast,String payPwd,String transId,String currency) {
		PayType = payType;
		PayInfo = payInfo;
		Amount = amount;
		IgnoreLast = ignoreLast;
		this.payPwd = payPwd;
		this.TransId = transId;
		this.currency = currency;
	}
	
	/**
	 * Passing -1 drops PayByBind from the body again. Any other value, including 0, is sent.
	 */
	public void setPayByFlag(int flag) {
		this.payByBind = flag;
	}

	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null) {
			return null;
		}

		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("PayType", PayType);

			if (!TextUtils.isEmpty(PayInfo)) {
				bodyJson.put("PayInfo", PayInfo);
			}

			// Only an exact empty string is skipped. A null Amount passes this check, and
			// Android's put then leaves the key out.
			if(!"".equals(Amount)){
				bodyJson.put("Amount", Amount);
			}
			bodyJson.put("IgnoreLast", IgnoreLast);
			// PayPwd and TransId are put without a check, but a null value still leaves its key
			// out.
			bodyJson.put("PayPwd", payPwd);
			bodyJson.put("TransId", TransId);
			if(payByBind != -1) {
				bodyJson.put("PayByBind", payByBind);
			}
			// Currency is sent only when it is non-null and non-empty.
			if(!"".equals(currency) && currency != null) {
				bodyJson.put("Currency", currency);
			}

			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public String toString() {
		// Leaves out payPwd, payByBind and currency.
		return "OrderReq [PayType=" + PayType + ", PayInfo=" + PayInfo
				+ ", Amount=" + Amount + ", IgnoreLast=" + IgnoreLast
				+ ",TransId=" + TransId + "]";
	}
	
	@Override
	protected JSONObject authWriteTo(JSONObject json) throws JSONException {
		String loginToken = "";
		AccountBean accountBean = AccountCacheHelper.getInstance().getCurAccount();
		// Uses getLoginToken, unlike the voucher-based auth in BegSessionCardPayReq. With no
		// account or an empty token, no Auth key is written at all.
		loginToken = null == accountBean ? "" : accountBean.getLoginToken();
		
		if (!TextUtils.isEmpty(loginToken)) {
			JSONObject authJson = new JSONObject();
			authJson.put("Token", loginToken);
			authJson.put("UserID", accountBean.getUserID());
			json.put("Auth", authJson);
		}
		
		return json;
	}

}
