/*
 * Adds two start notifications to QueryPayResultCallback, so one object can follow a pay task and
 * a query task through to the query outcome.
 */
package com.melsavan.interfaces.callback;

/**
 * Callback of the pay and query tasks: the query outcome plus the two "about to start" events.
 */
public interface PayhubCallback extends QueryPayResultCallback {

	void onPrePay();

	void onPreQueryPayResult();
}
