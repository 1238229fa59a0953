/*
 * Builds a login body with login type, name and password. Terminal info is added only when the
 * login is an account switch.
 */
package com.melsavan.interfaces.network.protocol.request;

import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.interfaces.network.protocol.schemas.TerminalInfo_Schema;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReq extends Request {

	Integer Type;// 1=直接登录登录，2=信任登录
	String LoginName;// 手机或者用户名
	String PassWord;
	boolean isAccountSwitch;
	/**
	 * This field is static, so every LoginReq shares it.
	 */
	static TerminalInfo_Schema terminalInfo = new TerminalInfo_Schema();
	
	public LoginReq(int type, String loginName, String passWord, boolean isAccountSwitch){
		Type = type;
		LoginName = loginName;
		PassWord = passWord;
		this.isAccountSwitch = isAccountSwitch;
	}

	
	@Override
	protected JSONObject bodyWriteTo(JSONObject json) {
		if (json == null){
			return null;
		}
	
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("LoginType", Type);
			bodyJson.put("LoginName", LoginName);
			bodyJson.put("PassWord", PassWord);
			
			// A normal login sends just the three credentials. For a switch, terminalInfo.writeTo
			// adds its fields, and its return value becomes the body.
			if (isAccountSwitch) {
				bodyJson = terminalInfo.writeTo(bodyJson);
			}
			
			json.put(Request.BODY, bodyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json;
	}
	
}
