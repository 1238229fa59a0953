/*
 * One-method contract for result queries. The outcome of payInfo's payment is reported through
 * callback rather than returned, and isCharge separates a charge from a purchase.
 */
package com.melsavan.interfaces;

import android.app.Activity;

import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.callback.QueryPayResultCallback;

/**
 * Queries the result of a payment and reports it to the callback.
 */
public interface QueryPayInfoInterface {

	void onQueryPayResult(Activity context, boolean isCharge, PayInfoBean payInfo, QueryPayResultCallback callback);
}
