/*
 * Wraps a payment-result query in the async-task lifecycle. Before running it tells the callback
 * the query is starting, and the background step reports a null result at once. It then hands the
 * pay info to queryPayer and relays its success or failure back to the same callback.
 */
package com.melsavan.interfaces.task;

import com.melsavan.interfaces.AbstractAsyncTask;
import com.melsavan.interfaces.QueryPayInfoInterface;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.callback.PayhubCallback;
import com.melsavan.interfaces.callback.QueryPayResultCallback;
import com.melsavan.interfaces.network.protocol.response.QueryRsp;

/** 
 * Title: QueryPayResultAsyncTask.java
 * 类描述：查询支付结果AsyncTask
 */
public class QueryPayResultAsyncTask extends AbstractAsyncTask<Void, Void> {

    private final static String TAG = QueryPayResultAsyncTask.class.getSimpleName();

    private final PayhubCallback mCallback;
    private PayInfoBean mPayInfo;
    private QueryPayInfoInterface queryPayer;
    
    public QueryPayResultAsyncTask(PayhubCallback callback, PayInfoBean payInfo, QueryPayInfoInterface queryPayer) {
        this.mCallback = callback;
        this.mPayInfo = payInfo;
        this.queryPayer = queryPayer;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mCallback != null) mCallback.onPreQueryPayResult();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        boolean isCharge = mPayInfo.isCharge();
        // mPayInfo and queryPayer are used without null checks, so both must be set by the time
        // the task finishes.
        queryPayer.onQueryPayResult(mContext, isCharge,
				mPayInfo, new QueryPayResultCallback() {
			
			@Override
			public void onQueryPayResultSuccess(QueryRsp rsp) {
				if(mCallback != null) mCallback.onQueryPayResultSuccess(rsp);
			}
			
			@Override
			public void onQueryPayResultFail(int code, String errMsg, Object...args) {
				// args is already an Object[], so passing it into the varargs parameter hands over
				// the same array instead of wrapping it one level deeper, and the extras arrive
				// unchanged.
				if(mCallback != null) mCallback.onQueryPayResultFail(code, errMsg, args);
			}
		});
        
    }
    
    @Override
    protected void doInBackground(Callback callback, Void... params) {
        callback.onCallback(null);
    }

}
