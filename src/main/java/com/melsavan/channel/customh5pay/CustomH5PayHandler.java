/*
 * Runs a pay channel whose payment page is a web dialog: startPay stores the order, callback and
 * activity in fields, then handler opens the channel's page URL, or fails at once when the URL is
 * empty. When the page submits data, that data is attached to the order and sent to the server
 * through OnOrder. The server's reply decides the next step: the payment continues in a second web
 * handler loaded by reflection, succeeds outright, is handed back for a status query, or fails.
 * Tracking events in all these steps share one attribute map.
 */
package com.melsavan.channel.customh5pay;

import android.app.Activity;
import android.text.TextUtils;

import com.melsavan.interfaces.AbstractAsyncTask;
import com.melsavan.interfaces.OnOrder;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.interfaces.network.protocol.payhubCode.OrderRetCode;
import com.melsavan.interfaces.network.protocol.response.OrderMsgResponse;
import com.melsavan.interfaces.paycode.PayRetCode;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.Logger;
import com.melsavan.utils.EventTracker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义H5处理,用于自定义H5逻辑
 */
public class CustomH5PayHandler implements PayChannelInterface {
	static final String TAG = CustomH5PayHandler.class.getSimpleName();
	/**
	 * Event attributes shared by every tracking call of this handler. "paytype" is set when
	 * handler runs and "code" is added after an order reply, so later events carry the keys of
	 * earlier steps.
	 */
	Map hashMap = new HashMap();
	PayInfoBean mPayInfo;
	OrderBean mOrderBean;
	PayCallback mCallback;
	Activity mActivity;

	@Override
	public void startPay(OrderBean orderBean, PayCallback callback,
			Activity activity) {
		// These fields must be set before handler runs, because handler and every later callback
		// read them instead of taking parameters.
		mOrderBean = orderBean;
		mCallback = callback;
		mActivity = activity;

		handler();

	}

	public void handler() {
		hashMap.put("paytype", mOrderBean.getPayChannel().PayType + "");
		String payurl = mOrderBean.getPayChannel().PayUrl;
		Logger.debug("paytype_Schema.url--:" + payurl);
		// A null or empty URL skips the dialog: one failure event is logged and the order fails
		// with code 600 and a localized message.
		if (!TextUtils.isEmpty(payurl)) {
			gotoPay(payurl, mOrderBean.isCharge());
		} else {
			if (mOrderBean.isCharge()) {
				EventTracker.trackEvent("13010", hashMap);
			} else {
				EventTracker.trackEvent("12009", hashMap);
			}
			mCallback.onOrderFail("", Cashier.instance().getTransID(), "",
					600,
					ResourceUtil.getString2(mActivity, "halo_system_save"),
					new Object[] { null });
		}
	}

	/**
	 * isCharge becomes the dialog's isCharge flag.
	 */
	private void gotoPay(final String payurl, boolean isCharge) {
		// The dialog reports through IH5Callback. Submitted data starts order submission, an error
		// becomes onPayFail and a cancel becomes onPayCancel; the last two skip the report when no
		// pay callback is set.
		CustomH5WebViewDlg dialog = new CustomH5WebViewDlg(mActivity,
				payurl, isCharge, new IH5Callback() {

					@Override
					public void OnSuccess(String payInfo) {
						Logger.debug("OnSuccess--payInfo=" + payInfo);
						mOrderBean.setPayInfo(payInfo);
						order(mActivity, mOrderBean);

					}

					@Override
					public void OnError(String errDescription) {
						Logger.debug("OnError----errDescription="
								+ errDescription);
						if (null != mCallback)
							mCallback
									.onPayFail(
											"",
											Cashier.instance().getTransID(),
											"",
											PayRetCode.PAY_FAIL,
											ResourceUtil
													.getString2(
															mActivity,
															"halo_sub_pay_fail_info"),
											null);
					}

					@Override
					public void OnCancel() {
						Logger.debug("OnCancel");
						if (null != mCallback)
							mCallback.onPayCancel(PayRetCode.PAY_CANCEL);

					}
				});
		dialog.show();

	}

	/**
	 * 提交订单
	 * 
	 * @param oderBean
	 *            订单
	 */
	public void order(Activity activity, OrderBean oderBean) {
		// Submission is asynchronous; the reply arrives in onCallback as an OrderMsgResponse and
		// is routed by its return code into one of three branches.
		new OnOrder().onOrder(activity, oderBean,
				new AbstractAsyncTask.Callback() {
					public void onCallback(Object result) {
						OrderMsgResponse orderResponse = (OrderMsgResponse) result;
						Logger.verbose("---------------  code :" + orderResponse.getRetCode());
						Logger.verbose("-----===-------   msg :" + orderResponse.getErrorMsg());
						// Only a placed order (code 0) is reported here; 6110 and 6111 report it
						// in their branch.
						if (orderResponse.getRetCode() == OrderRetCode.SUCCESS) mCallback.OnorderSuccess();
						if (orderResponse.getRetCode() == OrderRetCode.SUCCESS) {
							// With a pay parameter the payment continues in another handler;
							// without one the order is reported as paid right away.
							if (!TextUtils.isEmpty(orderResponse.getPayParam())) {
								mPayInfo = new PayInfoBean();
								mPayInfo.setOrderID(orderResponse.getOrderID());
								if (null != orderResponse.getPayChannel_child())
									mPayInfo.setPayChannel_child(orderResponse
											.getPayChannel_child());

								mPayInfo.setPayParam(orderResponse.getPayParam());
								mPayInfo.setPayChannel(mOrderBean.getPayChannel().PayType);
								mPayInfo.setCharge(mOrderBean.isCharge());
								mPayInfo.setPayInfo(orderResponse.getPayInfo());
								if (null != orderResponse.getView_Schema())
									mPayInfo.setView_Schema(orderResponse.getView_Schema());

								Logger.debug(orderResponse.getPayParam());

								try {
									Logger.debug("自定义H5界面开始反射调起H5");
									// The handler class is found by name at run time, so this
									// package does not link against it. callWebView must match the
									// three parameter types exactly, and the class needs a
									// no-argument constructor. Any failure here is only logged and
									// no pay callback is made.
									Class h5pay = Class
											.forName("com.melsavan.channel.h5pay.H5payHandler");
									Method method = h5pay.getDeclaredMethod("callWebView",
											PayInfoBean.class, PayCallback.class,
											Activity.class);
									Object h5Handler = h5pay.newInstance();
									method.invoke(h5Handler, mPayInfo, mCallback, mActivity);
								} catch (Exception e) {
									e.printStackTrace();
									Logger.debug("自定义H5界面反射调起H5失败" + e.toString());
								}

							} else {
								mCallback.onPaySuccess(orderResponse.getOrderID(),
										Cashier.instance().getTransID(), "",
										orderResponse.view_Schema);
							}
						} else if (orderResponse.getRetCode() == OrderRetCode.ORDER_DEALING
								|| orderResponse.getRetCode() == OrderRetCode.ORDER_SUCCESS) {
							hashMap.put("code", orderResponse.getRetCode() + "");
							if (mOrderBean.isCharge()) {
								EventTracker.trackEvent("13010", hashMap);
							} else {
								EventTracker.trackEvent("12009", hashMap);
							}
							mCallback.OnorderSuccess();
							mCallback.onQueryPrev(orderResponse.getOrderID(),
									Cashier.instance().getTransID(), "",
									mOrderBean.getPayChannel(), orderResponse.getRetCode(),
									orderResponse.getErrorMsg());
						} else {
							// An order ID is passed only when the reply has a non-empty one;
							// otherwise the failure reports an empty string.
							String orderId = "";
							if (!TextUtils.isEmpty(orderResponse.getOrderID()))
								orderId = orderResponse.getOrderID();
							hashMap.put("code", orderResponse.getRetCode() + "");
							if (mOrderBean.isCharge()) {
								EventTracker.trackEvent("13010", hashMap);
							} else {
								EventTracker.trackEvent("12009", hashMap);
							}
							mCallback.onOrderFail(orderId, Cashier.instance().getTransID(), "",
									orderResponse.getRetCode(),
									orderResponse.getErrorMsg(),
									orderResponse.getPayInfo(),
									orderResponse.view_Schema);
						}
					}
				});
	}
}
