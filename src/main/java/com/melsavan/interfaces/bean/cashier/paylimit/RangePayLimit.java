/*
 * An inclusive amount range used as a PayLimit. init parses "min,max" text, express writes it
 * back, and reduceLimit narrows the range after a part payment. The bounds are mutable protected
 * fields, so init and subclasses can change an existing object.
 */
package com.melsavan.interfaces.bean.cashier.paylimit;

import java.math.BigDecimal;

/**
 * Accepts any amount between min and max, both inclusive; a null bound is open. The expression
 * form is "min,max" with an empty side for an open bound, e.g. "10," or "1,100".
 */
public class RangePayLimit implements PayLimit {
	protected BigDecimal min;
	protected BigDecimal max;

	private static final char split = ',';

	public RangePayLimit() {
	}

	public RangePayLimit(BigDecimal min, BigDecimal max) {
		this.min = min;
		this.max = max;
	}

	public String getType() {
		return PayLimit.TYPE_RANGE;
	}

	public boolean isContains(BigDecimal amount) {
		// A null amount is never contained. Example: the range 1..100 contains 1 and 100 but not
		// 100.01.
		return amount != null && (min == null || min.compareTo(amount) <= 0)
				&& (max == null || amount.compareTo(max) <= 0);
	}

	public boolean isRangeContains(BigDecimal amount) {
		return isContains(amount);
	}

	/**
	 * Reads the bounds from an express() string and returns this object. A missing ',' gives
	 * only a lower bound.
	 */
	public PayLimit init(String s) {
		// Both bounds are reset first, so a reused object never keeps values from an earlier init.
		this.min = null;
		this.max = null;
		if (s == null) {
			return this;
		}
		int i = s.indexOf(split);
		// Example: "10," gives min 10 and max null, "1,100" gives 1 and 100, and "5" gives min 5
		// only. A non-numeric side throws NumberFormatException to the caller.
		this.min = parse(i < 0 ? s : s.substring(0, i));
		if (i >= 0) {
			this.max = parse(s.substring(i + 1));
		}
		return this;
	}

	private static BigDecimal parse(String s) {
		s = s.trim();
		return s.length() == 0 ? null : new BigDecimal(s);
	}

	@Override
	public RangePayLimit clone() {
		try {
			// If the type is not Cloneable, super.clone throws and a new object with the same
			// bounds is built instead.
			return (RangePayLimit) super.clone();
		} catch (CloneNotSupportedException e) {
			return new RangePayLimit(this.min, this.max);
		}
	}

	public String express() {
		// Example: min 10 with max null gives "10,". toPlainString avoids exponent forms such as
		// 1E+2.
		return (min == null ? "" : min.toPlainString()) + split
				+ (max == null ? "" : max.toPlainString());
	}

	public BigDecimal getMin() {
		return this.min;
	}

	public BigDecimal getMax() {
		return this.max;
	}

	/**
	 * Unchanged when paid is at or below min, null when paid is above max, otherwise the range
	 * from paid to max.
	 */
	public PayLimit reduceLimit(BigDecimal paid) {
		if (paid == null) {
			return this;
		}
		// Example with range 10..100: paid 5 or 10 returns this object, paid 150 returns null, and
		// paid 40 returns a new range 40..100.
		if (min != null && min.compareTo(paid) >= 0) {
			return this;
		}
		if (max != null && max.compareTo(paid) < 0) {
			return null;
		}
		// The result is a new object, and this one is left unchanged.
		return new RangePayLimit(max(paid, min), max);
	}

	/**
	 * The larger of a and b; a null argument is ignored.
	 */
	protected static BigDecimal max(BigDecimal a, BigDecimal b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return a.max(b);
	}
}
