package com.melsavan.interfaces.paycode;

/**
 * Title: PayRetCode.java
 * 类描述：支付返回码
 */
public class PayRetCode {
	
    //plugin to PayActivity start 
	/** 支付失败(手机要接收) */
	public static final int PAY_FAIL = -100;
	/** 放弃支付(手机要接收) */
	public static final int PAY_CANCEL = -101;
	/** 查询结果(手机要接收, plugin/phone内部使用) */
	public static final int PAY_CANCEL_QUERY = -1010;
	/** 停留在当前界面(手机要接收) */
	public static final int STAY_CURRENT_UI = -102;
	/** 停留在当前界面(手机要接收) */
	public static final int STAY_CURRENT_UI1 = -112;
	/** 确认并提示用户框(手机要接收) */
	public static final int USER_SHOW_CONFIRMDLG = -103;
	/** 不支持的支付渠道(手机要接收) */
	public static final int DONT_SUPPORT_PAYTYPE = -104;
	/** 插件没有更新 */
	public static final int PLUGIN_UPDATE = -105;
	/** 支付成功(手机要接收和plugin内部使用) */
	public static final int PAY_SUCCEED = 0;
	//plugin to PayActivity end 
	
	//plugin to phone start 
	/** 渠道返回的信息中，银行卡过期或者已经作废，请重新绑卡后重新支付 */
	public static final int OVERDUE_BINDED_CARD_320 = 6420;
	/** 渠道交易中发现卡号已经过期 */
	public static final int CANT_DEDUCT_FROM_CARD_321 = 6421;
	/** 订单处理中 */
	public static final int ORDER_IN_BUSSINESS_322 = 6900;
	/** 银行卡余额不足，请重试或提高签约限额 */
	public static final int UNENOUGH_BALANCE_IN_CARD_317 = 6903;
	/** 银行超过支付限额,请换一张银行卡或提高大额签约限额  */
	public static final int OVERFLOW_LIMIT_OF_BANK_123 = 123;
	/** 第三方预绑卡查询失败 */
	public static final int OVERDUE_OF_CARD_330 = 6999;
	/** 该卡处于非法状态,请重新绑卡或换卡 */
	public static final int ILLEAL_STATUS_OF_CARD_331 = 6999;
	/** 该卡不支持网上支付,请重新绑卡或换卡 */
	public static final int UNSPPORT_NETWORK_PAYMENT_332 = 6999;
	/** 绑定卡张数超限,请重新绑卡或换卡 */
	public static final int OVERFLOW_BINDING_CARD_LIMIT_333 = 6251;
	/** 超过该卡当天交易笔数限制,请更换支付工具 */
	public static final int OVERFLOW_TIMES_LIMIT_OF_THIS_CARD_TODAY_334 = 6254;
	/** 超过该卡当天交易金额限制,请更换支付工具 */
	public static final int OVERFLOW_PAYMENT_LIMIT_OF_THIS_CARD_TODAY_335 = 6252;
	/** 超过该卡当月交易笔数限制,请更换支付工具 */
	public static final int OVERFLOW_TIMES_LIMIT_OF_THIS_CARD_MONTH_336 = 6255;
	/** 超过该卡当月交易金额限制,请更换支付工具 */
	public static final int OVERFLOW_PAYMENT_LIMIT_OF_THIS_CARD_MONTH_337 = 6253;
	/** 超过该卡所属银行当笔交易金额限制，请更换支付工具 */
	public static final int OVERFLOW_PAYMENT_LIMIT_OF_THIS_CARD_IN_BANK_338 = 338;
	/** 该卡对应的手机号码已被更换，请与银行联系 */
	public static final int PHONENUM_OF_BINDED_CARD_HAS_CHANGED_339 = 339;
	
	/** 超过单笔最大支付限额(手机要接收，并且显示给开发者) */
	public static final int OVERFLOW_PAYMENT_LIMIT_IN_ONE_PAY_340 = 6251;
	/** 超过当天最大交易笔数 (手机要接收，并且显示给开发者)*/
	public static final int OVERFLOW_TIMES_LIMIT_IN_ONE_DAY_341 = 6254;
	/** 超过当天最大交易金额 (手机要接收，并且显示给开发者)*/
	public static final int OVERFLOW_PAYMENT_LIMIT_IN_ONE_DAY_342 = 6252;
	/** 超过当月最大交易笔数 (手机要接收，并且显示给开发者)*/
	public static final int OVERFLOW_TIMES_LIMIT_IN_ONE_MONTH_343 = 6255;
	/** 超过当月最大交易金额 (手机要接收，并且显示给开发者)*/
	public static final int OVERFLOW_PAYMENT_LIMIT_IN_ONE_MONTH_344 = 6253;
	
	/** 鉴权次数超限 */
	public static final int OVERFLOW_PAYMENT_AND_AUTH_PWD_350 = 6410;
	/** 鉴权信息不对 */
	public static final int PASSWORD_AUTHED_FAILED_351 = 6411;
    //plugin to phone end 
	
	//plugin process start
	public static final int PAY_ERROR_110 = 1010;//错误码1.参数有误
	/**
	 * 2010 is also OpenIDRetCode.DC_EXPIRED and DC_INVALID, so these three cannot be told apart by
	 * value.
	 */
	public static final int PAY_ERROR_2010 = 2010;//错误码2(openId已经失效)
	public static final int PAY_ERROR_2020 = 2020;//错误码3
	/**
	 * The number in each name does not follow its value; PAY_ERROR_500 is 4210, so compare against
	 * the constant and never read the suffix as the code.
	 */
	public static final int PAY_ERROR_500 = 4210;//错误码
	public static final int PAY_ERROR_501 = 4230;//错误码
	/**
	 * PAY_ERROR_501 and PAY_ERROR_502 both equal 4230 and cannot be distinguished by code.
	 */
	public static final int PAY_ERROR_502 = 4230;//错误码
	public static final int PAY_ERROR_503 = 4240;//错误码
	/**
	 * PAY_ERROR_503 through PAY_ERROR_506 all equal 4240, so putting more than one of them as case
	 * labels in one switch does not compile.
	 */
	public static final int PAY_ERROR_504 = 4240;//错误码
	public static final int PAY_ERROR_505 = 4240;//错误码
	public static final int PAY_ERROR_506 = 4240;//错误码
	/**
	 * 4100, 4112, 4101, 4111 and 4102 are each used once here, unlike the 42xx codes above.
	 */
	public static final int PAY_ERROR_507 = 4100;//错误码
	public static final int PAY_ERROR_508 = 4112;//错误码
	public static final int PAY_ERROR_511 = 511;//错误码
	public static final int PAY_ERROR_515 = 4101;//错误码
	public static final int PAY_ERROR_516 = 4111;//错误码
	public static final int PAY_ERROR_518 = 4102;//错误码
	//plugin process end
	
	 /**
     * 充值或者支付错误码
     */
    public static final int PAY_OR_CHARGE = 9876;
}
