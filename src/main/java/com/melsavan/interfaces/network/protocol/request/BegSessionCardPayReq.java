/*
 * Builds a card-pay session request. authWriteTo fills the Auth block from the cached current
 * account. bodyWriteTo writes the order, the optional transaction id and config version, terminal
 * info, and the header's country, currency and language. Both methods write into the envelope they
 * are given and return it.
 */
package com.melsavan.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.interfaces.network.protocol.schemas.TerminalInfo_Schema;
import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BegSessionCardPayReq extends Request {
	String CPOrder;
	String TansID;
	String CfgVersion = null;
	String country;
	String currency;
	String language;
	/**
	 * This field is static, so every instance shares one terminal-info object.
	 */
	static TerminalInfo_Schema terminalInfo = new TerminalInfo_Schema();
	
	public BegSessionCardPayReq(String cpOrder, String cfgVersion, String transId, String country, String currency, String language) {
		CPOrder = cpOrder;
		// An empty cfgVersion leaves CfgVersion null, so the key is later left out of the body.
		if (!TextUtils.isEmpty(cfgVersion)){
			CfgVersion = cfgVersion;
		}
		
		TansID = transId;
		
		this.country = country;
		this.currency = currency;
		this.language = language;
	}

	@Override
	protected JSONObject authWriteTo(JSONObject json) throws JSONException {
		String loginToken = "";
		AccountBean accountBean = AccountCacheHelper.getInstance().getCurAccount();
		
		if (null != accountBean) {
			Logger.debug("loginname:" + accountBean.getLoginName() + ",logintype:" + accountBean.getLoginType() + 
					",userid:" + accountBean.getUserID() + 
					",loginTime:" + accountBean.getLoginTime());
		} else {
			Logger.debug("accountBean is null");
		}
		
		// The voucher, not the login token, picks the login mode. A null account gives an empty
		// string and so takes the no-login branch.
		loginToken = null == accountBean ? "" : accountBean.getVoucher();
		JSONObject authJson = new JSONObject();
		if (!TextUtils.isEmpty(loginToken)) {
			// 表示本次请求需要登录
			authJson.put("LoginType", 2);// 手机号登录，信任登录
			// accountBean is non-null here, because a null account would have produced an empty
			// token.
			authJson.put("LoginName", accountBean.getLoginName());
			authJson.put("PassWord", loginToken);
			
			json.put("Auth", authJson);
		} else {
			// 表示本次请求只需要LoginToken
			authJson.put("LoginType", 100);// 无需登录
			json.put("Auth", authJson);
		}
		return json;
	}
	
	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null){
			return null;
		}
	
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("CPOrder", CPOrder);
			
			if (!TextUtils.isEmpty(TansID)) {
				bodyJson.put("TansID", TansID);
			}
			
			if (!TextUtils.isEmpty(CfgVersion)) {
				bodyJson.put("CfgVersion", CfgVersion);
			}
			
			// The return value of writeTo replaces bodyJson, so the terminal fields end up in
			// whatever object it returns.
			bodyJson = terminalInfo.writeTo(bodyJson);
			
			// The header is filled from this request and written into json before the body is
			// attached. A JSONException at any step skips the Body key, but json is still
			// returned.
			mHeader.mCountry = country;
			mHeader.mCurrency = currency;
			mHeader.mLang = language;
			mHeader.writeTo(json);
			
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json;
	}
	
}
