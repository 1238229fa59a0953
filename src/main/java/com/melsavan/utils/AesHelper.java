/*
 * Encrypts and decrypts byte arrays, and hands out one cached random session key string. Both
 * cipher calls take the key as bytes; converting the string is left to the caller.
 */
package com.melsavan.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a random 16-byte IV prepended to the ciphertext. The session key is
 * one 16-character [A-Za-z0-9] string per process: the reply is decrypted with the request's key.
 */
public final class AesHelper {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final int IV_LEN = 16;
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Created on the first generateKey call and kept for the life of the process.
	 */
	private static String key;

	private AesHelper() {
	}

	/**
	 * Synchronized, so threads calling it for the first time at once still share one key.
	 */
	public static synchronized String generateKey() {
		if (key == null) {
			StringBuilder sb = new StringBuilder(16);
			for (int i = 0; i < 16; i++) {
				// Each character is one of 62 ASCII letters and digits, so the 16 characters
				// become 16 bytes in a one-byte-per-character charset, the AES-128 key size.
				sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
			}
			key = sb.toString();
		}
		return key;
	}

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		byte[] iv = new byte[IV_LEN];
		// A new random IV for every message, so the same plaintext encrypts differently each time.
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] ct = cipher.doFinal(data);
		// Example: 20 data bytes pad to 32 ciphertext bytes, giving 16 + 32 = 48 output bytes.
		byte[] out = new byte[IV_LEN + ct.length];
		System.arraycopy(iv, 0, out, 0, IV_LEN);
		System.arraycopy(ct, 0, out, IV_LEN, ct.length);
		return out;
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The IV is the first 16 bytes of data; input shorter than that makes the IvParameterSpec
		// constructor throw.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LEN));
		// Decrypts everything after the IV; a wrong key or damaged data normally fails the padding
		// check and throws.
		return cipher.doFinal(data, IV_LEN, data.length - IV_LEN);
	}
}
