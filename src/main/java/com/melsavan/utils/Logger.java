/*
 * Every public method funnels into write, which drops the message unless DEBUG is true. Pairs such
 * as d and debug, e and error, info and log, and verbose and trace are aliases.
 */
package com.melsavan.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logcat output under the tag "MelsaVan". Off unless DEBUG is set, because the callers log whole
 * requests and replies (tokens, vouchers). Null messages are printed as "null".
 */
public final class Logger {
	/**
	 * Public and mutable, and read on every call, so setting it takes effect for the next message.
	 */
	public static boolean DEBUG = false;
	private static final String TAG = "MelsaVan";

	private Logger() {
	}

	private static void write(int priority, String tag, String where, String msg) {
		if (!DEBUG) {
			return;
		}
		// Example: where "pay" and msg "ok" give "pay: ok"; with no where, the message alone is
		// printed.
		String text = TextUtils.isEmpty(where) ? String.valueOf(msg) : where + ": " + msg;
		// A null or empty tag falls back to TAG.
		Log.println(priority, TextUtils.isEmpty(tag) ? TAG : tag, text);
	}

	public static void d(String msg) {
		write(Log.DEBUG, null, null, msg);
	}

	public static void debug(String msg) {
		d(msg);
	}

	public static void info(String msg) {
		write(Log.INFO, null, null, msg);
	}

	public static void log(String msg) {
		info(msg);
	}

	public static void log(String tag, String where, String msg) {
		write(Log.INFO, tag, where, msg);
	}

	public static void e(String msg) {
		write(Log.ERROR, null, null, msg);
	}

	public static void error(String msg) {
		e(msg);
	}

	public static void error(String tag, String where, String msg) {
		write(Log.ERROR, tag, where, msg);
	}

	public static void verbose(String msg) {
		write(Log.VERBOSE, null, null, msg);
	}

	public static void trace(String msg) {
		verbose(msg);
	}

	public static void trace(String tag, String where, String msg) {
		write(Log.VERBOSE, tag, where, msg);
	}
}
