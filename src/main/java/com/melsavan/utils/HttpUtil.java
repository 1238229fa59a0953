/*
 * The only work is turning a null result from HttpConnector.post into "".
 */
package com.melsavan.utils;

import com.melsavan.http.HttpConnector;

/**
 * Blocking POST of a plain JSON body; call it off the main thread.
 */
public final class HttpUtil {
	private HttpUtil() {
	}

	/**
	 * Nothing to set up: timeouts are set on each connection.
	 */
	public static void init() {
	}

	/** The reply body, or "" on any failure (never null). */
	public static String post(String url, String body) {
		String result = HttpConnector.post(url, body, null, null);
		// A null from HttpConnector becomes "", so callers cannot tell an empty reply from a
		// failed request.
		return result == null ? "" : result;
	}
}
