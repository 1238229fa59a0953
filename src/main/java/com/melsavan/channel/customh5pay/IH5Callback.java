package com.melsavan.channel.customh5pay;

/**
 * Outcomes a pay web page reports back: submitted data, an error description, or a user cancel.
 */
public interface IH5Callback {

	/**
	 * 支付成功回调接口
	 */
	void OnSuccess(String payInfo);

	/**
	 * 支付异常回调
	 */
	void OnError(String errDescription);

	/**
	 * 支付取消回调
	 */
	void OnCancel();
}
