/*
 * Places an order through OnOrder and routes the asynchronous response. A successful order with a
 * non-empty pay parameter opens WebViewDlg. Every other outcome is tracked with EventTracker and
 * reported to the PayCallback. startPay stores the order, callback and activity in fields before
 * handler runs, because the order callback reads them later. callWebView skips ordering and opens
 * the dialog for an existing PayInfoBean, and both paths set mPayInfo before gotoPay because the
 * dialog outcomes read the order id from it.
 */
package com.melsavan.channel.h5pay;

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
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class H5payHandler implements PayChannelInterface {
	
	static final String TAG = H5payHandler.class.getSimpleName();
	
    /**
     * These fields are shared by the entry methods and the asynchronous callbacks. Each startPay
     * or callWebView call overwrites them, so a callback reads whatever the latest call stored.
     */
    OrderBean mOrderBean;
    Activity mActivity;
    PayCallback mCallback;
    PayInfoBean mPayInfo;
    
    public void startPay(OrderBean orderBean, PayCallback callback, Activity context) {
        this.mOrderBean = orderBean;
        this.mCallback = callback;
        this.mActivity = context;
        handler();
    }

    public void handler() {
        // The order result arrives later in onCallback and is cast to OrderMsgResponse.
        new OnOrder().onOrder(mActivity, this.mOrderBean, new AbstractAsyncTask.Callback() {
        	@Override
        	public void onCallback(Object result) {
        		final OrderMsgResponse orderResponse = (OrderMsgResponse) result;
        		Logger.info("------------------resp :" + orderResponse.getRetCode());
				Logger.info("------------------Msg  :" + orderResponse.getErrorMsg());
				Logger.info("------------------PayChannel:" + orderResponse.getPayChannel_child());
				
				// Every tracked event carries paytype. The second and third branches below also
				// add the return code under "code".
				final Map<String, String> map = new HashMap<String, String>();
				map.put("paytype", mOrderBean.getPayChannel().PayType + "");
				
				if (orderResponse.getRetCode() == OrderRetCode.SUCCESS) {
					mPayInfo = new PayInfoBean();
					mPayInfo.setOrderID(orderResponse.getOrderID());
					if (null != orderResponse.getPayChannel_child())
						mPayInfo.setPayChannel_child(orderResponse.getPayChannel_child());
					mPayInfo.setPayParam(orderResponse.getPayParam());
					mPayInfo.setPayChannel(mOrderBean.getPayChannel().PayType);
					mPayInfo.setCharge(mOrderBean.isCharge());
					mPayInfo.setPayInfo(orderResponse.getPayInfo());
					if (null != orderResponse.getView_Schema())
						mPayInfo.setView_Schema(orderResponse.getView_Schema());
					Logger.verbose(orderResponse.getPayParam());
					// An empty or null payParam leaves WebViewDlg nothing to parse. In that case
					// the order is reported as failed with the fixed code 600 and the
					// halo_system_save string, and no dialog opens.
					if (!TextUtils.isEmpty(orderResponse.getPayParam())) {
						gotoPay(mPayInfo);
					}
					else{
						if (mOrderBean.isCharge()) {
							EventTracker.track("13010", map);
						} else {
							EventTracker.track("12009", map);
						}
						mCallback.onOrderFail(mPayInfo.getOrderID(), Cashier.instance().getTransID(), "", 
								600,
								ResourceUtil.getString2(mActivity, "halo_system_save"),
								orderResponse.getView_Schema());
					}
				} 
				else if (orderResponse.getRetCode() == OrderRetCode.ORDER_DEALING || orderResponse.getRetCode() == OrderRetCode.ORDER_SUCCESS) {
					// ORDER_DEALING and ORDER_SUCCESS are not sent to onOrderFail. They go to
					// onQueryPrev with the order id, pay channel and return code.
					map.put("code", orderResponse.getRetCode()+"");
					if (mOrderBean.isCharge()) {
						EventTracker.track("13010", map);
					} else {
						EventTracker.track("12009", map);
					}
					mCallback.onQueryPrev(orderResponse.getOrderID(), Cashier.instance().getTransID(), "", 
							mOrderBean.getPayChannel(),
									orderResponse.getRetCode(), orderResponse.getErrorMsg());
				} 
				else {
					// TextUtils.isEmpty treats null and "" alike, so onOrderFail receives ""
					// rather than null when the response has no order id.
					String orderID = "";
					if (!TextUtils.isEmpty(orderResponse.getOrderID())) {
						orderID = orderResponse.getOrderID();
					}
					map.put("code", orderResponse.getRetCode()+"");
					if (mOrderBean.isCharge()) {
						EventTracker.track("13010", map);
					} else {
						EventTracker.track("12009", map);
					}
					mCallback.onOrderFail(orderID, Cashier.instance().getTransID(), "", orderResponse.getRetCode(),
							orderResponse.getErrorMsg(), orderResponse.getPayInfo(),orderResponse.getView_Schema());
				}
        	}

		});
	}

    public void gotoPay(PayInfoBean payInfo) {

        // Maps the dialog's three outcomes onto the PayCallback and skips them when no callback is
        // set. The order id comes from mPayInfo, not from the payInfo parameter.
        IWebCallback webCallback = new IWebCallback() {
            public void PaySuccess() {
                if (null != mCallback) {
                    mCallback.onPaySuccess(mPayInfo.getOrderID(), Cashier.instance().getTransID(), "", null);
                }
            }

            public void PayError(String errorMsg) {

                if (null != mCallback) {
                    Map<String, String> mapPut = new HashMap<String, String>();
                    mapPut.put("retcode", "msg:" + errorMsg);
                    mCallback.onPayFail(mPayInfo.getOrderID(), Cashier.instance().getTransID(), "",
                    		PayRetCode.PAY_FAIL, 
                    		ResourceUtil.getString2(mActivity, "halo_sub_pay_fail_info"), null);
                }
            }

            // Both cancel paths end in the same onPayCancel call with PAY_CANCEL: the back key
            // passes true and the cancel URL passes false.
            public void PayCancel(boolean flag) {
                if (null != mCallback) {
                    mCallback.onPayCancel(PayRetCode.PAY_CANCEL);
                }
            }
        };

        // The dialog parses payParam in its constructor and starts loading only when shown, in
        // onCreate.
        WebViewDlg dialog = new WebViewDlg(mActivity, payInfo, webCallback);
        dialog.show();
    }

    @Override
    public void callWebView(PayInfoBean payInfo, PayCallback callback, Activity context) {
        // Opens the page for an already placed order without placing a new one.
        this.mCallback = callback;
        this.mActivity = context;
        this.mPayInfo = payInfo;
        gotoPay(payInfo);
    }
}
