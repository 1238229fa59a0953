package com.melsavan.request;

import com.melsavan.http.NetCallback;

/**
 * The same callback as com.melsavan.http.NetCallback, under the name QueryPayResult uses.
 */
public interface RequestListener extends NetCallback {
}
