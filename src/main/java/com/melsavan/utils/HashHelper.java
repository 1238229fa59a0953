/*
 * Stateless; null data throws NullPointerException, and the result is always 64 hex characters.
 */
package com.melsavan.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message signs: lowercase hex SHA-256 of the UTF-8 bytes. digest (requests) and hash (replies)
 * are the same function.
 */
public final class HashHelper {
	private HashHelper() {
	}

	public static String hash(String data) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			// SHA-256 is a digest every Java platform must provide, so this exception is not
			// expected in practice.
			throw new IllegalStateException(e);
		}
		byte[] d = md.digest(data.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(d.length * 2);
		for (byte b : d) {
			// Two hex digits per byte, high nibble first; & 0xf drops the sign, so byte -1 (0xff)
			// becomes "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static String digest(String data) {
		return hash(data);
	}
}
