/*
 * Integer message codes 0x001 to 0x008 for cashier events: starting the cashier or login, payment
 * outcomes, a missing order and an already-paid order.
 */
package com.melsavan.interfaces.bean.cashier;

public class CashierMessage {
	public static final int START_CASHHUB = 0x001;

	public static final int START_LOGIN = 0x002;

	public static final int PAY_SUCCESS = 0x003;

	public static final int PAY_TIMEOUT = 0x004;

	public static final int PAY_ONEKEY_ERROR = 0x005;

	public static final int PAY_ERROR = 0x006;

	//	当前订单不存在
	public static final int ORDER_DONT_EXIST=0x007;

	//已经支付
	public static final int PAY_HAS_PAYED=0x008;
}
