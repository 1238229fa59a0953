/*
 * Runs the payment step as a task whose background stage does no work and reports a null result at
 * once; before it runs, the callback, if one was given, is told through onPrePay that payment is
 * starting.
 */
package com.melsavan.interfaces.task;

import com.melsavan.interfaces.AbstractAsyncTask;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.callback.PayhubCallback;

/** 
 * Title: PayAsyncTask.java
 * 类描述：支付AsyncTask
 */
public class PayAsyncTask extends AbstractAsyncTask<Void, String> {

    private static final String TAG = PayAsyncTask.class.getSimpleName();
    private PayhubCallback mCallback;
    private PayInfoBean mPayInfo;
    
    public PayAsyncTask(PayhubCallback callback, PayInfoBean payInfo) {
        this.mCallback = callback;
        this.mPayInfo = payInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mCallback != null) mCallback.onPrePay();
    }
    
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
       
    }
    
    @Override
    protected void doInBackground(Callback callback, Void... params) {
        // Hands back null straight away, so the task reaches its post-execute stage without any
        // background work.
        callback.onCallback(null);
    }

}
