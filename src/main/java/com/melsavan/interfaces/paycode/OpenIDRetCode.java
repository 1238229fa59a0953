package com.melsavan.interfaces.paycode;

/** 
 * Title: OpenIDRetCode.java
 * 类描述：openidretcode返回码
 */
public class OpenIDRetCode {
	public static final int RETCODE_NETWORK_EXCEPTION = -1;	//网络异常
	public static final int RETCODE_UNNCONNECT = -2;	//异常
	/**
	 * -99 is also the code QueryPayResult assumes when a reply cannot be decoded.
	 */
	public static final int RETCODE_NETWORK_EXCEPTION_NO_RESP = -99;	//网络异常
	
	
	public static final int SUCCESS = 0;	//登录成功
	public static final int ACCOUNT_INVALID = 2000; //账号无效
	public static final int PASSWORD_INVALID = 2002; //密码不对
	/**
	 * DC_EXPIRED and DC_INVALID share 2010, so comparing against either also matches the other.
	 */
	public static final int DC_EXPIRED = 2010; //卡密过期
	public static final int DC_INVALID = 2010; //卡密无效
	
	public static final int CODE_MISS_PARAMER = 2004; //上送缺少参数
	
}
