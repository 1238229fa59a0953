/*
 * Sends JSON bodies by HTTP POST and returns the reply text. send prefixes the module with the
 * static UrlConstants.PAY_SERVER, read at call time, and delegates to the static post, which does
 * all the work. post opens the connection, through a proxy when one is given, sets timeouts and
 * headers, streams the body and reads the reply. Failures are logged through Logger and turned
 * into null, so callers test for null instead of catching exceptions.
 */
package com.melsavan.http;

import com.melsavan.interfaces.UrlConstants;
import com.melsavan.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Plain JSON POSTs. send() addresses the pay server: UrlConstants.PAY_SERVER + module.
 */
public class HttpConnector {
	/**
	 * 15 s to connect and 30 s per read; a slower server makes post return null.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public HttpConnector() {
	}

	/**
	 * The reply body for a 2xx status; null for a null body (nothing is sent), a non-2xx status or
	 * a connection failure.
	 */
	public String send(String module, String body, Hashtable headers, Proxy proxy) {
		return post(UrlConstants.PAY_SERVER + module, body, headers, proxy);
	}

	/**
	 * POSTs body (UTF-8, application/json) to url, through proxy when not null, and returns the
	 * reply read as UTF-8, or null on any failure or a non-2xx status.
	 */
	public static String post(String url, String body, Hashtable headers, Proxy proxy) {
		if (body == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			// A null proxy uses the default route.
			conn = (HttpURLConnection) (proxy == null ? u.openConnection() : u.openConnection(proxy));
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Set before the caller's headers, so a Content-Type entry in headers replaces it.
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			if (headers != null) {
				// Keys and values of the raw Hashtable go through String.valueOf, so a non-String
				// value is sent as its toString text.
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
			// Bytes are counted after UTF-8 encoding so the fixed length matches what is written;
			// for example "é" counts as two bytes.
			byte[] data = body.getBytes("UTF-8");
			// Fixed-length mode declares the length up front and streams the body without
			// buffering it.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(data);
			} finally {
				os.close();
			}
			int code = conn.getResponseCode();
			// Redirects and errors both fail: 302 or 500 return null, while 200 and 204 pass.
			if (code < 200 || code >= 300) {
				Logger.error("POST " + url + " -> HTTP " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				// An empty body gives "" rather than null.
				return new String(buf.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.error("POST " + url + " failed: " + e);
			return null;
		} finally {
			// disconnect runs on every path, including the early null returns inside the try.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
