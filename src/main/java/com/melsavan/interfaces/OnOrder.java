/*
 * Places a payment order: onOrder copies the OrderBean's fields into an OrderReq, sends it through
 * HttpReqTask, and converts the OrderRsp reply into an OrderMsgResponse passed to the caller's
 * callback. Both the reply and error paths fill the same fields from the decoded order info, view
 * and header; PayInfo is copied from the request bean, not the reply. When a reply cannot be
 * decoded, the callback still runs, with code 1001 and a localized failure message.
 */
package com.melsavan.interfaces;

import android.content.Context;

import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.OrderReq;
import com.melsavan.interfaces.network.protocol.response.OrderMsgResponse;
import com.melsavan.interfaces.network.protocol.response.OrderRsp;
import com.melsavan.net.NetCallback;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

public class OnOrder {

	private static final String TAG = OnOrder.class.getSimpleName();
	/**
	 * 支付下单接口
	 * @param context
	 * @param order	下单信息
	 * @param callback	回调		
	 */
	public void onOrder(final Context context, final OrderBean order, final AbstractAsyncTask.Callback callback) {

		// Both arguments are checked before anything is sent, so a bad call throws instead of
		// reaching the callback.
		if (null == order) {
			throw new IllegalArgumentException("order params is invalid");
		}
		if(null == callback){
			throw new IllegalArgumentException("order callback is invalid");
		}
		
		//根据OrderBean信息组成http体
		OrderReq orderReq = new OrderReq(
				order.getPayChannel().PayType,
				order.getPayInfo(),
                order.getFeeID(),
				order.getFinalPayPrice(),
				order.getIgnoreLast(),
				order.getPayPwd(),
                order.getTransID(),
                order.getCurrency());

		Logger.debug(orderReq.toString());

		//访问接口进行http请求
		HttpReqTask.getInstance().order(orderReq, new NetCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExeute(JSONObject jsonObject) {
				//请求成功，组成OrderMsgResponse进行返回
			    OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, jsonObject);
                
				if (null != orderRsp) {

					OrderMsgResponse rsp = new OrderMsgResponse();
					//orderID
					if(null != orderRsp.getOrderInfo()) {	
						rsp.OrderID = orderRsp.getOrderInfo().OrderID;
                        rsp.PayChannel_child = orderRsp.getOrderInfo().payChannel ;
						rsp.PayParam = orderRsp.getOrderInfo().PayParam;
					}
					
					if(null != orderRsp.getView()){
					    
					    rsp.view_Schema = orderRsp.getView();
					}

					// 订单状态
					rsp.RetCode = orderRsp.getmHeader().RetCode;
					// 错误信息
					rsp.ErrorMsg = orderRsp.getmHeader().ErrMsg;
					rsp.PayInfo = order.getPayInfo();
					
					if (null != callback)
						callback.onCallback(rsp);
				}
				//解析失败
				else {
					Logger.error("订单请求响应为空或者CmdID不对!!!");
					OrderMsgResponse rsp = new OrderMsgResponse();
					Logger.error("消息格式错误.json=[" + jsonObject.toString() + "]非下单协议");
					// 1001 marks a reply that could not be decoded as an order response.
					rsp.RetCode = 1001;
					rsp.ErrorMsg = ResourceUtil.getString2(context,"ipay_common_pay_fail");
					if (null != callback)
						callback.onCallback(rsp);
				}
			}

            @Override
            public void onError(JSONObject jsonObject) {

                Logger.error("订单请求响应onError回调!!!");
                // The error path decodes and fills the response the same way as a successful
                // reply, then logs the server's message before the callback.
                OrderRsp orderRsp = (OrderRsp) Response.decodeJson(OrderRsp.class, jsonObject);
                OrderMsgResponse rsp = new OrderMsgResponse();
                if(null != orderRsp.getOrderInfo()) {
                    rsp.OrderID = orderRsp.getOrderInfo().OrderID;
                    rsp.PayChannel_child = orderRsp.getOrderInfo().payChannel ;
                    rsp.PayParam = orderRsp.getOrderInfo().PayParam;
                }


                if(null != orderRsp.getView()){

                    rsp.view_Schema = orderRsp.getView();
                }
                // 订单状态
                rsp.RetCode = orderRsp.getmHeader().RetCode;
                // 错误信息
                rsp.ErrorMsg = orderRsp.getmHeader().ErrMsg;
                rsp.PayInfo = order.getPayInfo();

                Logger.error(rsp.ErrorMsg);


                if (null != callback)
                    callback.onCallback(rsp);
            }

            // This and onPreExecute are both left empty; no progress UI is shown or dismissed
            // here.
            @Override
			public void dismissPD() {
			}
		});

	}

}
