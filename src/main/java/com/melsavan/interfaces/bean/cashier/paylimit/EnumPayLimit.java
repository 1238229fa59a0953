/*
 * Represents a payment limit that allows only a fixed set of positive amounts. The amounts come
 * from a comma-separated string or a collection of strings. Each value is normalized with
 * stripTrailingZeros and toPlainString before it is stored, so "10.00" and "10" become the same
 * entry "10". isContains normalizes the amount it checks in the same way. The smallest and largest
 * values are cached as min and max for range checks and for reduceLimit.
 */
package com.melsavan.interfaces.bean.cashier.paylimit;

import com.melsavan.utils.CurrencyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EnumPayLimit implements PayLimit {
	/**
	 * Holds the normalized plain strings in insertion order, or an empty set when no values were
	 * given.
	 */
	protected Set limits;
	protected BigDecimal min = null;
	protected BigDecimal max = null;

	private static final char split = ',';

	public EnumPayLimit() {
		this((Collection) null);
	}

	public EnumPayLimit(Collection limits) {
		init(limits);
	}

	/**
	 * Throws IllegalArgumentException on a null element or on a value of zero or below. BigDecimal
	 * throws NumberFormatException on non-numeric text, and elements must be Strings or the cast
	 * fails.
	 */
	private void init(Collection limits) {
		if (limits == null || limits.isEmpty()) {
			this.limits = Collections.emptySet();
			this.min = null;
			this.max = null;
			return;
		}
		Set clone = new LinkedHashSet();

		BigDecimal _min = null;
		BigDecimal _max = null;

		for (Iterator iterator = limits.iterator(); iterator.hasNext();) {
			String str = (String) iterator.next();
			if (str == null) {
				throw new IllegalArgumentException("invalid limits:" + limits);
			}
			BigDecimal bd = new BigDecimal(str).stripTrailingZeros();

			if (bd.compareTo(BigDecimal.ZERO) <= 0) {
				throw new IllegalArgumentException("invalid limits:" + limits
						+ ", has value <= 0");
			}

			_min = _min == null ? bd : _min.min(bd);
			_max = _max == null ? bd : _max.max(bd);
			clone.add(bd.toPlainString());
		}
		this.min = _min;
		this.max = _max;
		this.limits = clone;
	}

	public EnumPayLimit(String s) {
		this(split(s));
	}

	private static Set split(String s) {
		String[] a = CurrencyUtils.split(s, split);
		if (a == null || a.length == 0) {
			return Collections.emptySet();
		}
		Set clone = new LinkedHashSet(a.length);
		for (String str : a) {
			String v = CurrencyUtils.trimToNull(str);
			if (v != null) {
				clone.add(v);
			}
		}
		if (clone.isEmpty()) {
			return Collections.emptySet();
		} else {
			return clone;
		}
	}

	@Override
	public EnumPayLimit init(String s) {
		this.init(split(s));
		return this;
	}

	public boolean isContains(BigDecimal amount) {
		if (amount == null) {
			return false;
		}
		return this.limits.contains(amount.stripTrailingZeros().toPlainString());
	}

	@Override
	public EnumPayLimit clone() {
		// Rebuilds the limit from the stored strings, so min and max are recomputed rather than
		// copied.
		return new EnumPayLimit(this.limits);
	}

	public String express() {
		return CurrencyUtils.join(this.limits);
	}

	@Override
	public String toString() {
		return "EnumPayLimit [limits=" + this.limits + "]";
	}

	public String getType() {
		return PayLimit.TYPE_ENUM;
	}

	/**
	 * Checks only the span from min to max, inclusive. For values {10, 50}, an amount of 30 gives
	 * true here even though isContains(30) is false.
	 */
	public boolean isRangeContains(BigDecimal amount) {
		if (this.min == null || this.max == null) {
			return false;
		}
		if (this.min.compareTo(amount) <= 0 && this.max.compareTo(amount) >= 0) {
			return true;
		}
		return false;
	}

	public BigDecimal getMin() {
		return this.min;
	}

	public BigDecimal getMax() {
		return this.max;
	}

	public Set getLimits() {
		return this.limits;
	}

	@Override
	public PayLimit reduceLimit(BigDecimal paid) {
		if (paid == null) {
			return this;
		}
		
		Set _limits = this.limits;
		BigDecimal _max = this.max;
		BigDecimal _min = this.min;

		// An empty set must return here, before min is compared, because min is null in that case.
		if (_limits.isEmpty()) {
			return null;
		}

		// 小于_min则忽略
		if (_min.compareTo(paid) >= 0) {
			return this;
		}

		if (_max.compareTo(paid) < 0) {
			return null;
		}

		// Keeps every value at or above paid. With {10, 50, 100} and paid 30 this leaves {50,
		// 100}. A paid of 10 or less has already returned this.
		List remain = new ArrayList(_limits.size());
		for (String str : (Set<String>) _limits) {
			int dis = new BigDecimal(str).compareTo(paid);
			if (dis >= 0) {// 去掉已支付的
				remain.add(str);
			}
		}
		return new EnumPayLimit(remain);
	}
}
