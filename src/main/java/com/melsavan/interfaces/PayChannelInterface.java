/*
 * The contract every pay channel implements. A caller may invoke any of the optional methods on
 * any channel without a check. A channel that lacks one simply does nothing, and makes no
 * callback. Progress and results flow back only through the PayCallback or QueryPayResultCallback
 * passed in.
 */
package com.melsavan.interfaces;

import android.app.Activity;

import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.interfaces.callback.QueryPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;

/**
 * A pay channel. Channels are created by reflection with their no-arg constructor and driven
 * through startPay(OrderBean, PayCallback, Activity); the other entry points do nothing unless an
 * implementation provides them.
 */
public interface PayChannelInterface {

	/**
	 * The one required entry point. It returns nothing, so progress and outcome must arrive
	 * through callback.
	 */
	void startPay(OrderBean orderBean, PayCallback callback, Activity activity);

	default void startPay(OrderBean orderBean, Activity activity) {
	}

	default void startPay(OrderBean orderBean, Activity activity, int ignoreLast) {
	}

	default void startCharge(OrderBean orderBean, Activity activity) {
	}

	default void startCharge(OrderBean orderBean, Activity activity, PayCallback callback) {
	}

	default void startCharge(OrderBean orderBean, Activity activity, int ignoreLast) {
	}

	/**
	 * The default never calls callback, so a caller on a channel without its own query gets no
	 * result.
	 */
	default void query(boolean isCharge, String orderID, String transID, String channelReturn,
			int payType, QueryPayResultCallback callback) {
	}

	default void cacheLocationPosition(LocationResponse rsp, PreferencesHelper helper, String appId) {
	}

	default void userRegister(Activity activity, LoginEntity entity) {
	}

	default void userAuth(Activity activity, LoginEntity entity) {
	}

	default void callWebView(PayInfoBean payInfo, PayCallback callback, Activity activity) {
	}
}
