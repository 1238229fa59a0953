/*
 * Rejects null and empty input and any character other than ASCII 0–9, spaces included;
 * isValidCardNo is the same check.
 */
package com.melsavan.utils;

/**
 * Prepaid card numbers (spaces already stripped): digits only. The callers check the length.
 */
public final class CardNoValidator {
	private CardNoValidator() {
	}

	public static boolean isValid(String cardNo) {
		if (cardNo == null || cardNo.length() == 0) {
			return false;
		}
		for (int i = 0; i < cardNo.length(); i++) {
			char c = cardNo.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	public static boolean isValidCardNo(String cardNo) {
		return isValid(cardNo);
	}
}
