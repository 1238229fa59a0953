/*
 * Outcomes the web payment dialog reports: success, error with message, or cancellation.
 */
package com.melsavan.channel.h5pay;

public interface IWebCallback {
	
	/**
	 * 支付成功回调
	 */
	public void PaySuccess();
	
	/**
	 * 支付错误回调
	 */
	public void PayError(String errorMsg);
	
	/**
	 * 支付取消回调
	 */
	public void PayCancel(boolean is_callback);
}
