/*
 * Serializable state passed through login and registration: credentials, token, SMS code, flags
 * that steer screen behaviour, and the source of a registration. Every member is a plain getter or
 * setter with no validation. A new instance reports logged-in as true, forced login as false and
 * REG_TYPE_FROM_NORMAL as its registration type.
 */
package com.melsavan.interfaces.bean;

import java.io.Serializable;

public class LoginEntity implements Serializable{
	
	private static final long serialVersionUID = 3778360160222352420L;
	
	/**
	 * Values for RegType that name where registration was started; setRegType accepts any int, so
	 * the five values are not enforced.
	 */
	public static final int REG_TYPE_FROM_KUAIFU_MOBILE = 0;
	public static final int REG_TYPE_FROM_PAY_SUCCESS = 1;
	public static final int REG_TYPE_FROM_BAIDU = 2;
	public static final int REG_TYPE_FROM_NORMAL = 3;
	public static final int REG_TYPE_FROM_WIND_CONTROL = 4;
	
	/**
	 * 用户是否已登录
	 */
	private boolean isLogin = true;
	/**
	 * Starts false and is read and written only through getIsForseLogin and setIsForseLogin, whose
	 * names break the is/set pattern of the other flags.
	 */
	private boolean isForseLogin = false;
	/**
	 * 登录用户名
	 */
	private String userName;
	/**
	 * 登录密码
	 */
	private String password;
	/**
	 * 用户token
	 */
	private String token;
	/**
	 * 手机验证码
	 */
	private String smsCode;
	/**
	 * 标记注册时，是否已经被占用
	 */
	private boolean isPhoneOccupied;
	/**
	 * 是否可以返回
	 */
	private boolean isCanBack;
	/**
	 * 是否可以进入注册
	 */
	private boolean isShowReg;
	
	/**
	 * 是否从账户页面启动
	 */
	private boolean isAccountSw;
	
	/**
	 * 是否支付成功
	 */
	private boolean isPaySuccess;
	/**
	 * 注册类型。从哪里启动注册
	 */
	private Integer RegType = LoginEntity.REG_TYPE_FROM_NORMAL;
	
	
	/**
	 * RegType is a boxed Integer that is unboxed here; it starts at REG_TYPE_FROM_NORMAL and
	 * setRegType stores only ints, so it cannot become null through these methods.
	 */
	public int getRegType() {
		return RegType;
	}
	public void setRegType(int regType) {
		RegType = regType;
	}
	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public boolean isAccountSw() {
		return isAccountSw;
	}
	public void setIsAccountSw(boolean isAccountSw) {
		this.isAccountSw = isAccountSw;
	}
	public boolean isPhoneOccupied() {
		return isPhoneOccupied;
	}
	public void setPhoneOccupied(boolean isPhoneOccupied) {
		this.isPhoneOccupied = isPhoneOccupied;
	}
	public boolean isCanBack() {
		return isCanBack;
	}
	public void setCanBack(boolean isCanBack) {
		this.isCanBack = isCanBack;
	}
	public boolean isShowReg() {
		return isShowReg;
	}
	public void setShowReg(boolean isShowReg) {
		this.isShowReg = isShowReg;
	}
	public String getSmsCode() {
		return smsCode;
	}
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	public boolean isPaySuccess() {
		return isPaySuccess;
	}
	public void setPaySuccess(boolean isPaySuccess) {
		this.isPaySuccess = isPaySuccess;
	}
	public void setIsForseLogin(boolean isForseLogin) {
		this.isForseLogin = isForseLogin;
	}
	public boolean getIsForseLogin() {
		return this.isForseLogin;
	}
}
