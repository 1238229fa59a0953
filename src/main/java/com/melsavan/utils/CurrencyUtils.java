/*
 * Stateless static helpers; only split and trimToNull return null, and only for null input.
 */
package com.melsavan.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * String helpers for currency codes and pay-limit expressions.
 */
public final class CurrencyUtils {
	private CurrencyUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Null-safe, case-insensitive comparison of currency codes. */
	public static boolean isSameCurrency(String a, String b) {
		// Example: "usd" and "USD" match, two nulls match, and null never matches a non-null code.
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** The pieces between separators (empty pieces kept); null for null input. */
	public static String[] split(String s, char sep) {
		if (s == null) {
			return null;
		}
		List<String> parts = new ArrayList<String>();
		int start = 0;
		// Example: "a,,b" gives ["a", "", "b"], "a," gives ["a", ""], and "" gives [""].
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == sep) {
				parts.add(s.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/** Trimmed text, or null when null or blank. */
	public static String trimToNull(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.length() == 0 ? null : s;
	}

	/** The elements' toString() joined with ',' (the inverse of split(s, ',')). */
	public static String join(Collection c) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = c.iterator(); it.hasNext();) {
			// A null element is appended as "null", and an empty collection gives "".
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(',');
			}
		}
		return sb.toString();
	}
}
