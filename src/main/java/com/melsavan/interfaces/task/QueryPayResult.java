/*
 * Polls the server for the outcome of a payment or charge, retrying on a timer and then asking the
 * user whether to keep waiting. queryPayResult stores the order details, builds the request and a
 * listener, and sends the first query. Each reply ends the loop with a success or failure
 * callback, or posts a delayed message to mHandler, which sends the same request again.
 * requestCount is the retry budget shared by the listener and the dialog buttons, and once isBreak
 * is set no further query goes out.
 */
package com.melsavan.interfaces.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melsavan.request.RequestListener;
import com.melsavan.interfaces.callback.QueryPayResultCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.payhubCode.QueryRetCode;
import com.melsavan.interfaces.network.protocol.request.QueryReq;
import com.melsavan.interfaces.network.protocol.response.ErrorRsp;
import com.melsavan.interfaces.network.protocol.response.QueryRsp;
import com.melsavan.interfaces.paycode.OpenIDRetCode;
import com.melsavan.interfaces.paycode.PayRetCode;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.ui.widget.ProgressDialog;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

/** 
 * Title: QueryPayResult.java
 * 类描述：查询支付结果
 */
public class QueryPayResult {

    private static final String TAG = "QueryPayResult";

    private static final int QUERYRESULT_4_PAY = 2;
    private static final int QUERYRESULT_TRY_AGAIN = 3;
    private QueryReq queryResultRequest; //查询结果的请求

    /**
     * Replaced in the constructor by the preference query_max_times; stays 3 when the stored text
     * isn't a number.
     */
    int requestMaxTimes = 3;
    /**
     * Set to 3000 ms in the constructor; the wait before each retry query.
     */
    int delayMillions;      //每次查询间隔时间
    volatile int requestCount; //剩余的查询次数

    /**
     * Set by dismissPD and not cleared anywhere in this class, so after a final result later
     * loopQueryPayResult calls send nothing.
     */
    volatile boolean isBreak = false;
    Activity mActivity;
    private PreferencesHelper mHelper;
    private boolean m_IsCharge;
    private String orderID;
    private String transID;
    private String channelReturn;
    private int payType;
    private QueryPayResultCallback mCallBack;
    private RequestListener queryPayResultListener;

    public QueryPayResult(Activity activity) {
        this.mActivity = activity;
        mHelper = new PreferencesHelper(mActivity);
        delayMillions = 3000;
        try {
            // A parse failure is only logged, leaving the default of 3, and requestCount then
            // starts at whatever requestMaxTimes holds.
            requestMaxTimes = Integer.parseInt(mHelper.getString("query_max_times", "3"));
        } catch (Exception e) {
            Logger.log("get param's requestMaxTimes cause error=" + e.toString());
        }
        requestCount = requestMaxTimes;
    }

    /**
     * Serves as both the entry point and the restart path: the saved fields let the
     * QUERYRESULT_TRY_AGAIN message call this again with the same arguments, which builds a fresh
     * request and listener.
     */
    public void queryPayResult(boolean isCharge, String orderId, String transID,
                               String channelReturn, int payType, QueryPayResultCallback callback) {
        Logger.log("PayActivity", "queryPayResult()", "start query payResult");
        this.m_IsCharge = isCharge;
        this.orderID = orderId;
        this.payType = payType;
        this.transID = transID;
        this.channelReturn = channelReturn;
        this.mCallBack = callback;
        queryResultRequest = new QueryReq(orderId, transID, channelReturn);
        String loadingTxt = "Loading...";
        createListener(isCharge, payType, callback, loadingTxt);
        loopQueryPayResult(queryResultRequest, queryPayResultListener);
    }

    /**
     * Bound to the looper of the thread that creates this object, so retries run on that thread;
     * QUERYRESULT_4_PAY resends the current request, QUERYRESULT_TRY_AGAIN restarts the whole
     * query once the user has chosen to continue.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERYRESULT_4_PAY: {
                    loopQueryPayResult(queryResultRequest, queryPayResultListener);
                }
                break;
                case QUERYRESULT_TRY_AGAIN: {
                	queryPayResult(m_IsCharge, orderID, transID, channelReturn, payType, mCallBack);
                }
                default:
                break;
            }
        }
    };

    /**
     * create listener
     *
     * @param isCharge
     */
    private void createListener(final boolean isCharge, final Integer payType, final QueryPayResultCallback callback, final String txt) {
        // Sorts each reply into one of three outcomes: success ends polling, network codes and the
        // order-in-progress code 6900 spend one retry, and any other code ends polling and reports
        // a failure.
        queryPayResultListener = new RequestListener() {
            ProgressDialog dialog = new ProgressDialog(mActivity, txt);

            @Override
            public void onPreExecute() {
                Logger.trace("onPreExecute");
            }

            @Override
            public void onPostExeute(JSONObject content) {
                Logger.trace("onPostExeute");

                QueryRsp queryRsp = null;
                // A reply that fails to decode keeps RETCODE_NETWORK_EXCEPTION_NO_RESP (-99), so it is
                // retried like a lost connection.
                int retCode = OpenIDRetCode.RETCODE_NETWORK_EXCEPTION_NO_RESP;
                queryRsp = (QueryRsp) Response.decodeJson(
                        QueryRsp.class, content);
                if (queryRsp != null) {
                    retCode = queryRsp.getmHeader().RetCode;
                }

                Logger.log("pay response.getRetCode() = " + retCode);
                if (retCode == OpenIDRetCode.SUCCESS) {
                    dismissPD();
					if (callback != null) 
						callback.onQueryPayResultSuccess(queryRsp);
                    return;
                }

                if (retCode == OpenIDRetCode.RETCODE_UNNCONNECT ||
                        retCode == OpenIDRetCode.RETCODE_NETWORK_EXCEPTION ||
                        retCode == OpenIDRetCode.RETCODE_NETWORK_EXCEPTION_NO_RESP ||
                        retCode == PayRetCode.ORDER_IN_BUSSINESS_322) {
                    // queryRsp is null only on the -99 path, which is why the message falls back
                    // to an empty string here.
                    String errMsg = queryRsp != null ? queryRsp.getmHeader().ErrMsg : "";
                    loopQueryRequest(payType, errMsg);
                    return;
                }

                // Reaching this point means decoding succeeded, because a null queryRsp keeps -99
                // and returns above, so reading the header cannot hit a null response.
                dismissPD();
                String errMsg = queryRsp.getmHeader().ErrMsg;

                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = ResourceUtil.getString2(mActivity, "halo_network_unconnent");
                }
                // The failure call depends on the code: 6420 gets an empty string as its extra
                // argument, 6903 and Code_NoPay get the decoded response, and every other code
                // gets no extras.
                if (retCode == PayRetCode.OVERDUE_BINDED_CARD_320) {
                    if(callback != null) callback.onQueryPayResultFail(retCode, errMsg, "");
                } else if(retCode == PayRetCode.UNENOUGH_BALANCE_IN_CARD_317) {
                    if(callback != null) callback.onQueryPayResultFail(retCode, errMsg, queryRsp);
                } else if (retCode == QueryRetCode.Code_NoPay) {
                	if (callback != null)
                		callback.onQueryPayResultFail(retCode, errMsg, queryRsp);
				}else {
                    if(callback != null) callback.onQueryPayResultFail(retCode, errMsg);
                }
            }

            @Override
            public void onError(JSONObject content) {
                ErrorRsp errorRes = new ErrorRsp();
                errorRes.bodyReadFrom(content);
                // A transport error spends a retry just like a network code, but only when a
                // callback was supplied.
                if(callback != null)
                	loopQueryRequest(payType, "");
            }

            // Ends polling by hiding the progress dialog, setting isBreak and dropping any pending
            // retry message, so no query follows a final result.
            public void dismissPD() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                isBreak = true;
                if (mHandler != null) {
                    mHandler.removeMessages(QUERYRESULT_4_PAY);
                }
            }

            // With the default of 3, the first failed query takes the count from 3 to 2, and the
            // next two failures take it to 1 and then 0, each retry firing 3000 ms later; the
            // fourth failure finds 0 and shows the dialog, so four queries are sent in all.
            private void loopQueryRequest(Integer payType, final String errMsg) {
                if (requestCount > 0) {
                    requestCount--;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(QUERYRESULT_4_PAY, delayMillions);
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    CommonDialog.Builder b;
                    b = new CommonDialog.Builder(mActivity);
                        // The dialog cannot be cancelled, so the user has to choose between
                        // continuing and stopping.
                        b.setTitle(ResourceUtil.getString2(mActivity, "halo_common_dialog_title"))
                                .setCancelable(false)
                                .setPositiveButton(ResourceUtil.getString2(
                                        mActivity, "melsavan_ui_dialog_msg_to_continue_query"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                //重新计时去查询
                                                EventTracker.track("11005", null);
                                                // Refilling the budget before the restart gives the
                                                // user another full round of retries on the fresh
                                                // request.
                                                requestCount = requestMaxTimes;
                                                mHandler.sendEmptyMessage(QUERYRESULT_TRY_AGAIN); //调用下请求
                                            }
                                        })
                                .setNegativeButton(ResourceUtil.getString2(
                                        mActivity, "melsavan_ui_dialog_msg_cancel_query"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // dismissPD runs first so that no pending retry
                                                // fires after the failure is reported as
                                                // PAY_CANCEL_QUERY (-1010) with the last error
                                                // message.
                                                dismissPD();
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                EventTracker.track("11006", null);
                                                // 支付失败
                                                if (callback != null)
                                                    callback.onQueryPayResultFail(PayRetCode.PAY_CANCEL_QUERY, errMsg);
                                            }
                                        });
                    if (!isCharge) {
                        b.setMessage(ResourceUtil.getString2(mActivity, "halo_query_payresult_time_out"));
                    } else {
                        b.setMessage(ResourceUtil.getString2(mActivity, "halo_query_payresult_time_out"));
                    }
                    b.show();
                }

            }
        };
    }

    /**
     * Every send, first or retry, passes through here, so isBreak gates all of them.
     */
    private void loopQueryPayResult(QueryReq queryResultRequest, RequestListener queryPayResultListener) {
        if(!isBreak)
    	HttpReqTask.getInstance().query(queryResultRequest, queryPayResultListener);
    }
}
