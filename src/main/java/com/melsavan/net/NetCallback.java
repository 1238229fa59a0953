package com.melsavan.net;

/**
 * The same callback as com.melsavan.http.NetCallback, under the name most callers import.
 */
public interface NetCallback extends com.melsavan.http.NetCallback {
}
