/*
 * Callback a channel drives during a payment: onPaying when the payment starts, then success,
 * failure, cancellation or order failure. update and updateOrderID report changes along the way.
 * Success and failure pass the order id, the transaction id and the channel's return text together
 * with a View_Schema.
 */
package com.melsavan.interfaces.callback;

import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;

/**
 * Reports the progress and outcome of a channel payment back to the SDK.
 */
public interface PayCallback {

	void onPaying(String orderID, View_Schema view);

	void onPayCancel(int cancelCode);

	void update(int ignoreLast);

	void updateOrderID(String orderID);

	void OnorderSuccess();

	void onPaySuccess(String orderID, String transID, String channelReturn, View_Schema view);

	void onPayFail(String orderID, String transID, String channelReturn, int errorCode, String msg, View_Schema view);

	void onQueryPrev(String orderID, String transID, String channelReturn, Paytype_Schema payType, int retCode, String msg);

	void onOrderFail(String orderID, String transID, String channelReturn, int errorCode, String msg, Object... extra);
}
