/*
 * Static holder for the merchant's IPayResultCallback. setCallback replaces it, and getCallback
 * substitutes a no-op so callers need no null check.
 */
package com.melsavan.interfaces.callback;

/**
 * Holds the result callback of the current pay flow. getCallback never returns null: while none
 * is set, results are dropped.
 */
public final class CallbackUtil {

	private static final IPayResultCallback NONE = new IPayResultCallback() {
		@Override
		public void onPayResult(int resultCode, String signValue, String resultInfo) {
		}
	};

	private static volatile IPayResultCallback callback;

	private CallbackUtil() {
	}

	public static void setCallback(IPayResultCallback cb) {
		callback = cb;
	}

	public static IPayResultCallback getCallback() {
		// Reading once into a local keeps a concurrent setCallback(null) from slipping between the
		// null test and the return.
		IPayResultCallback cb = callback;
		return cb == null ? NONE : cb;
	}
}
