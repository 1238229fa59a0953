/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 text and returns the ciphertext
 * as Base64, in one stateless static call.
 */
package com.melsavan.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAHelper {
	private RSAHelper() {
	}

	/**
	 * RSA/ECB/PKCS1Padding over the UTF-8 bytes of data. The key is Base64 X.509
	 * SubjectPublicKeyInfo; the result is Base64 without line breaks.
	 */
	public static String encryptByPublicKey(String data, String base64X509Key) throws Exception {
		// Any failure in decoding, key parsing or encryption surfaces as the declared Exception.
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(base64X509Key, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 padding caps the input at the key size minus 11 bytes, so a 1024-bit key takes at
		// most 117 bytes of UTF-8. The padding is random, so the output differs on every call.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
