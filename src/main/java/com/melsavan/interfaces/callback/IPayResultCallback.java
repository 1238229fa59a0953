/*
 * The callback a merchant passes to startPay. The final outcome of the payment arrives through its
 * single method, as HostActivity prints it.
 */
package com.melsavan.interfaces.callback;

/**
 * Merchant-facing result of a payment: 0 success (signValue holds the response sign), 2 cancelled,
 * 3 error, otherwise an error code.
 */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signValue, String resultInfo);
}
