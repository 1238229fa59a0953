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
import com.melsavan.interfaces.network.protocol.response.OrderMsgResponse;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class H5payHandler implements PayChannelInterface {
	
	static final String TAG = H5payHandler.class.getSimpleName();
	
    OrderBean mOrderBean;
    Activity mActivity;
    PayCallback mCallback;
    PayInfoBean mPayInfo;
    
    public void startPay(OrderBean OrderBean, PayCallback Callback, Activity context) {
        this.mOrderBean = OrderBean;
        this.mCallback = Callback;
        this.mActivity = context;
        handler();
    }

    public void handler() {
        OnOrder obj = new OnOrder();
        obj.onOrder(mActivity, this.mOrderBean, new AbstractAsyncTask.Callback() {
        	@Override
        	public void onCallback(Object obj) {
        		final OrderMsgResponse mOrderMsgInfo = (OrderMsgResponse) obj;
        		Logger.info("------------------resp :" + mOrderMsgInfo.getRetCode());
				Logger.info("------------------Msg  :" + mOrderMsgInfo.getErrorMsg());
				Logger.info("------------------PayChannel:" + mOrderMsgInfo.getPayChannel_child());
				
				final Map<String, String> map = new HashMap<String, String>();
				map.put("paytype", mOrderBean.getPayChannel().PayType + "");
				
				if (mOrderMsgInfo.getRetCode() == 0) {
					mPayInfo = new PayInfoBean();
					mPayInfo.setOrderID(mOrderMsgInfo.getOrderID());
					if (null != mOrderMsgInfo.getPayChannel_child())
						mPayInfo.setPayChannel_child(mOrderMsgInfo.getPayChannel_child());
					mPayInfo.setPayParam(mOrderMsgInfo.getPayParam());
					mPayInfo.setPayChannel(mOrderBean.getPayChannel().PayType);
					mPayInfo.setCharge(mOrderBean.isCharge());
					mPayInfo.setPayInfo(mOrderMsgInfo.getPayInfo());
					if (null != mOrderMsgInfo.getView_Schema())
						mPayInfo.setView_Schema(mOrderMsgInfo.getView_Schema());
					Logger.verbose(mOrderMsgInfo.getPayParam());
					if (!TextUtils.isEmpty(mOrderMsgInfo.getPayParam())) {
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
								mOrderMsgInfo.getView_Schema());
					}
				} 
				else if (mOrderMsgInfo.getRetCode() == 6111 || mOrderMsgInfo.getRetCode() == 6110) {
					map.put("code", mOrderMsgInfo.getRetCode()+"");
					if (mOrderBean.isCharge()) {
						EventTracker.track("13010", map);
					} else {
						EventTracker.track("12009", map);
					}
					mCallback.onQueryPrev(mOrderMsgInfo.getOrderID(), Cashier.instance().getTransID(), "", 
							mOrderBean.getPayChannel(),
									mOrderMsgInfo.getRetCode(), mOrderMsgInfo.getErrorMsg());
				} 
				else {
					String orderID = "";
					if (!TextUtils.isEmpty(mOrderMsgInfo.getOrderID())) {
						orderID = mOrderMsgInfo.getOrderID();
					}
					map.put("code", mOrderMsgInfo.getRetCode()+"");
					if (mOrderBean.isCharge()) {
						EventTracker.track("13010", map);
					} else {
						EventTracker.track("12009", map);
					}
					mCallback.onOrderFail(orderID, Cashier.instance().getTransID(), "", mOrderMsgInfo.getRetCode(),
							mOrderMsgInfo.getErrorMsg(), mOrderMsgInfo.getPayInfo(),mOrderMsgInfo.getView_Schema());
				}
        	}

		});
	}

    public void gotoPay(PayInfoBean payInfo) {

        IWebCallback wcl = new IWebCallback() {
            public void PaySuccess() {
                if (null != mCallback) {
                    mCallback.onPaySuccess(mPayInfo.getOrderID(), Cashier.instance().getTransID(), "", null);
                }
            }

            public void PayError(String retcode) {

                if (null != mCallback) {
                    Map<String, String> mapPut = new HashMap<String, String>();
                    mapPut.put("retcode", "msg:" + retcode);
                    mCallback.onPayFail(mPayInfo.getOrderID(), Cashier.instance().getTransID(), "",
                    		-100, 
                    		ResourceUtil.getString2(mActivity, "halo_sub_pay_fail_info"), null);
                }
            }

            public void PayCancel(boolean flag) {
                if (null != mCallback) {
                    mCallback.onPayCancel(-101);
                }
            }
        };

        WebViewDlg mDialog = new WebViewDlg(mActivity, payInfo, wcl);
        mDialog.show();
    }

    @Override
    public void callWebView(PayInfoBean payInfo, PayCallback Callback, Activity context) {
        this.mCallback = Callback;
        this.mActivity = context;
        this.mPayInfo = payInfo;
        gotoPay(payInfo);
    }
}
