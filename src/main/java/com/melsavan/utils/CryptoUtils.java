/*
 * The string is encoded as UTF-8 and then as Base64 with NO_WRAP; a null input throws
 * NullPointerException at getBytes.
 */
package com.melsavan.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the account cache file. It is plain Base64 (standard alphabet, no line breaks),
 * because AccountCacheHelper reads the file back with a hand-written Base64 decoder.
 */
public final class CryptoUtils {
	private CryptoUtils() {
	}

	public static String encrypt(String plain) {
		return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
