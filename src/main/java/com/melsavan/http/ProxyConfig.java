/*
 * Holds proxy settings for the pay-server connection: a three-state Mode, and WapProxy.proxy,
 * built once from the JVM's http.proxyHost and http.proxyPort properties when the class loads.
 */
package com.melsavan.http;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyConfig {
	private ProxyConfig() {
	}

	/** How HttpReqTask reaches the pay server: not yet known, directly, or via WapProxy. */
	public enum Mode {
		NeverTry, Direct, ViaProxy
	}

	public static final class WapProxy {
		/** The system HTTP proxy (http.proxyHost/http.proxyPort), null when none is set. */
		public static Proxy proxy = systemProxy();

		private WapProxy() {
		}

		private static Proxy systemProxy() {
			try {
				String host = System.getProperty("http.proxyHost");
				if (host == null || host.length() == 0) {
					return null;
				}
				String port = System.getProperty("http.proxyPort");
				// Example: a host set with no port gives port 80, while a non-numeric port throws
				// and falls back to no proxy.
				int p = (port == null || port.length() == 0) ? 80 : Integer.parseInt(port);
				// createUnresolved leaves the name lookup to connection time instead of resolving
				// during class loading.
				return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, p));
			} catch (Exception e) {
				return null;
			}
		}
	}
}
