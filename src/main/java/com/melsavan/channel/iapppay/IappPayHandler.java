/*
 * Starts a payment by storing the order and caller callback, then placing the order through
 * OnOrder and dispatching on the reply's return code. A success for pay types 3241, 3242 or 3243
 * hands off to SmsPayActivity, which is loaded by name; any other success calls onPaySuccess. Two
 * other codes report the order and ask the caller to query it, and every remaining code records a
 * statistics event and calls onOrderFail. The reply handler reads the fields mOrderBean and
 * mCallback when the reply arrives, so startPay must set them first.
 */
package com.melsavan.channel.iapppay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melsavan.interfaces.AbstractAsyncTask;
import com.melsavan.interfaces.OnOrder;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.interfaces.network.protocol.payhubCode.OrderRetCode;
import com.melsavan.interfaces.network.protocol.response.OrderMsgResponse;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.utils.Logger;
import com.melsavan.utils.Statistics;

import java.util.HashMap;
import java.util.Map;

/** 
  * @ClassName: IappPayHandler 
  * @Description: 支付渠道入口 
  *
  */
public class IappPayHandler implements PayChannelInterface {
	
	static final String TAG = IappPayHandler.class.getSimpleName();
	
    /**
     * Static, so every handler shares it; each startPay replaces it, and the reply of any pending
     * order goes to whichever callback was set last.
     */
    public static PayCallback mCallback  ;
    OrderBean mOrderBean;
    
    public void startPay(OrderBean orderBean,PayCallback callback,Activity context){
    
   	 // Both fields are set before order() because the reply handler reads them rather than its own
   	 // arguments.
   	 mOrderBean = orderBean;
   	 mCallback = callback;
         Logger.debug("----------   IAPPPAY START -----  ");
    		order(context, mOrderBean);
    	
    }
    
    // 订单
    private void order(final Activity context, final OrderBean bean) {
        // OnOrder throws IllegalArgumentException for a null order or callback before any request
        // is sent.
        new OnOrder().onOrder(context, bean,new AbstractAsyncTask.Callback(){

			@Override
			public void onCallback(Object result) {
				
		         // OnOrder passes an OrderMsgResponse on both its reply and error paths, so the
		         // cast holds for the replies it builds.
		         OrderMsgResponse rsp = (OrderMsgResponse) result;
		         Logger.debug("---------------  code :" + rsp.getRetCode());
		         Logger.debug("-----===-------   msg :" + rsp.getErrorMsg());
		         
		         Map<String, String> eventValue = new HashMap<String, String>();
		            eventValue.put("paytype", "" + mOrderBean.getPayChannel().PayType);
		            // Only a placed order (code 0) is reported here; 6110 and 6111 report it below.
		            if (rsp.getRetCode() == OrderRetCode.SUCCESS) mCallback.OnorderSuccess();
		            // ------按照现金支付时，此处逻辑没有做特殊处理------
		            if (rsp.getRetCode() == OrderRetCode.SUCCESS) {
		                // 判断是否为短代
		            	if(  bean.getPayChannel().PayType == 3242 || bean.getPayChannel().PayType ==3243 
		            			|| bean.getPayChannel().PayType ==3241 ){

		                   String payParam = rsp.getPayParam().trim();

		                   Paytype_Schema pay = bean.getPayChannel();
		                   try
		                   {
		                    // The activity class is resolved by name at run time; if it is absent,
		                    // the catch below logs and returns, and the caller gets no further
		                    // callback for this order.
		                    Class target = Class.forName("com.melsavan.ui.activity.SmsPayActivity");
		                    Intent smsintent = new Intent(context, target);
		                    // OR-ing keeps any flags already on the intent.
		                    smsintent.setFlags(smsintent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		                    smsintent.putExtra("SMS_PAY_PARAM", payParam);
		                    smsintent.putExtra("SMS_PAY_CHANEL", pay);
		                    smsintent.putExtra("SMS_PAY_IS_CHARGE", mOrderBean.isCharge());
		                    smsintent.putExtra("SMS_PAY_ORDER_ID", rsp.getOrderID());
		                    smsintent.putExtra("SMS_PAY_VIEW_SCHEMA", rsp.view_Schema);
		                    
		                    context.startActivity(smsintent);
		                    // Returning here skips onPaySuccess for these pay types.
		                    return;
		                   }catch(ClassNotFoundException e){
		                    e.printStackTrace();
		                    Logger.debug(e.toString());
		                    return;
		                   }
		               }

		                // The third argument is always passed empty, and the transaction id comes
		                // from the Cashier singleton rather than the reply.
		                mCallback.onPaySuccess(rsp.getOrderID(),Cashier.instance().getTransID(),"",rsp.view_Schema);

		            } else if ((rsp.getRetCode() == OrderRetCode.ORDER_DEALING) || (rsp.getRetCode() == OrderRetCode.ORDER_SUCCESS)) {

		                eventValue.put("code", "" + rsp.getRetCode());
		                if (mOrderBean.isCharge()) {
		                    Statistics.countCommonEvent("13010", eventValue);
		                } else {
		                    Statistics.countCommonEvent("12009", eventValue);
		                }

		                mCallback.OnorderSuccess();
		                mCallback.onQueryPrev(rsp.getOrderID(),Cashier.instance().getTransID(),""
		                		,mOrderBean.getPayChannel(),rsp.getRetCode(),rsp.getErrorMsg());
		                
		            } else {
		                eventValue.put("code", "" + rsp.getRetCode());
		                if (mOrderBean.isCharge()) {
		                    Statistics.countCommonEvent("13010", eventValue);
		                } else {
		                    Statistics.countCommonEvent("12009", eventValue);
		                }
		                
		                // TextUtils.isEmpty is true for null too, so onOrderFail gets an empty
		                // string instead of a null order id.
		                String orderID = "";
		                if(!TextUtils.isEmpty(rsp.getOrderID())) orderID = rsp.getOrderID();
		                
		                mCallback.onOrderFail(
		                		orderID,Cashier.instance().getTransID(),"",
		                		rsp.getRetCode(), rsp.getErrorMsg(),
		                        rsp.getPayInfo(),rsp.view_Schema);
		            }
			}});
        
    }

}
