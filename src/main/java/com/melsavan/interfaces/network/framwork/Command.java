/*
 * Numeric command ids for the protocol's requests and their responses.
 */
package com.melsavan.interfaces.network.framwork;

public class Command {
	/**
	 * Each response id is its request id plus 8000: LoginReq 11 pairs with LoginResp 8011, and
	 * ElementCheckReq 801 with ElementCheckResp 8801.
	 */
	public static final int LoginReq = 11;
	public static final int LoginResp = 8011;
	public static final int RegisterReq = 12;
	public static final int RegisterResp = 8012;

	public static final int BegsessionReq = 21;
	public static final int BegsessionResp = 8021;
	public static final int EndSessionReq = 22;
	public static final int EndSessionResp = 8022;
	public static final int AccountChgReq = 23;
	public static final int AccountChgResp = 8023;
	public static final int OrderReq = 24;
	public static final int OrderResp = 8024;
	public static final int ElementCheckReq = 801;
	public static final int ElementCheckResp = 8801;
	public static final int GetVerifyCodeReq = 802;
	public static final int GetVerifyCodeResp = 8802;
	public static final int QueryResultReq = 25;
	public static final int QueryResultResp = 8025;

	public final static int OneClickPayQueryResultReq = 803;
	public final static int OneClickPayQueryResultResp = 8803;
	public final static int QueryBankListReq = 804;
	public final static int QueryBankListResp = 8804;
	public static final int BeginSessionCardPayReq = 41;
	public static final int BeginSessionCardPayResp = 8041;
	public static final int SetAccountInfoReq = 27;
	public static final int SetAccountInfoResp = 8027;
	public static final int PaypwdCheckReq = 28;
	public static final int PaypwdCheckResp = 8028;
	/**
	 * KeyUpdateResp is the only response here with no matching request constant.
	 */
	public static final int KeyUpdateResp = 8001;

}
