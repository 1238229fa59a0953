/*
 * Two-way outcome of a result query: a QueryRsp on success, or a code, a message and optional
 * extra arguments on failure.
 */
package com.melsavan.interfaces.callback;

import com.melsavan.interfaces.network.protocol.response.QueryRsp;

/**
 * Outcome of a payment-result query.
 */
public interface QueryPayResultCallback {

	void onQueryPayResultSuccess(QueryRsp rsp);

	void onQueryPayResultFail(int code, String errMsg, Object... args);
}
