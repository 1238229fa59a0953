/*
 * Holds one shared Apn object whose useProxy reports whether ProxyConfig.WapProxy.proxy is
 * currently set.
 */
package com.melsavan.utils;

import com.melsavan.http.ProxyConfig;

public final class NetworkHelper {
	public static final Apn apn = new Apn();

	private NetworkHelper() {
	}

	public static final class Apn {
		/** True when a system HTTP proxy is configured (ProxyConfig.WapProxy.proxy). */
		public boolean useProxy() {
			return ProxyConfig.WapProxy.proxy != null;
		}
	}
}
