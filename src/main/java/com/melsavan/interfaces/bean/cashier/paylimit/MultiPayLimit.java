/*
 * Combines several PayLimit instances into one, which accepts an amount if any part accepts it. It
 * is parsed from a semicolon-separated string, and each segment is a typed expression handed to
 * the PayLimitFactory instance. express writes the parts back in the same form. An empty list
 * places no constraint: both contains checks return true, and getMin and getMax return null.
 * reduceLimit narrows each part separately and drops any part that becomes null.
 */
package com.melsavan.interfaces.bean.cashier.paylimit;

import com.melsavan.utils.CurrencyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MultiPayLimit implements PayLimit {
	protected List limits;

	private static final char split = ';';

	public MultiPayLimit() {
		this(null);
	}

	/**
	 * The given list is copied, so later changes to it do not affect this limit, but the PayLimit
	 * elements themselves are shared.
	 */
	public MultiPayLimit(List limits) {
		if (limits == null) {
			this.limits = Collections.emptyList();
		} else {
			this.limits = new ArrayList(limits);

		}
	}

	public String getType() {
		return PayLimit.TYPE_MULTI;
	}

	public boolean isContains(BigDecimal amount) {
		List l = limits;
		// An empty list means no constraint, so every amount passes.
		if (l.isEmpty()) {
			return true;
		}
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			PayLimit pl = (PayLimit) iterator.next();
			if (pl.isContains(amount)) {
				return true;
			}
		}
		return false;
	}

	public boolean isRangeContains(BigDecimal amount) {
		List l = limits;
		if (l.isEmpty()) {
			return true;
		}
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			PayLimit pl = (PayLimit) iterator.next();
			if (pl.isRangeContains(amount)) {
				return true;
			}
		}
		return false;
	}

	public PayLimit init(String s) {
		String[] a = CurrencyUtils.split(s, split);
		if (a == null) {
			this.limits = Collections.emptyList();
			return this;
		}
		List list = new ArrayList(a.length);
		for (String ss : a) {
			ss = CurrencyUtils.trimToNull(ss);
			// Blank segments are skipped, so "ENUM:10;;ENUM:20" yields two parts.
			if (ss == null) {
				continue;
			}
			list.add(PayLimitFactory.getInstance().create(ss));
		}
		if (!list.isEmpty()) {
			this.limits = list;
		} else {
			this.limits = Collections.emptyList();
		}
		return this;
	}

	@Override
	public PayLimit clone() {
		MultiPayLimit t;
		try {
			// Object.clone copies only the field reference, so the list is replaced below to keep
			// it from being shared with the original.
			t = (MultiPayLimit) super.clone();
		} catch (CloneNotSupportedException e) {
			return new MultiPayLimit(this.limits);
		}
		List l = limits;
		if (l.isEmpty()) {
			t.limits = Collections.emptyList();
		} else {
			t.limits = new ArrayList(l);
		}
		return t;
	}

	public String express() {
		List l = limits;
		if (l.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder(256);
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			PayLimit pl = (PayLimit) iterator.next();
			builder.append(PayLimitFactory.getInstance().toExpress(pl)).append(
					split);
		}
		if (builder.length() > 0) {
			// Drops the separator appended after the last part.
			builder.setLength(builder.length() - 1);
		}
		return builder.toString();
	}

	public BigDecimal getMin() {
		List l = limits;
		if (l.isEmpty()) {
			return null;
		}
		BigDecimal r = new BigDecimal(Long.MAX_VALUE);
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			PayLimit pl = (PayLimit) iterator.next();
			BigDecimal min = pl.getMin();
			// A null min from any part means the combined limit has no lower bound, so the method
			// returns null at once.
			if(min==null){
				return null;
			}
			r=r.min(min);
		}
		return r;
	}

	public BigDecimal getMax() {
		List l = limits;
		if (l.isEmpty()) {
			return null;
		}
		BigDecimal r = BigDecimal.ZERO;
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			PayLimit pl = (PayLimit) iterator.next();
			BigDecimal max = pl.getMax();
			// A null max from any part means there is no upper bound overall, so the method
			// returns null.
			if(max==null){
				return null;
			}
			r=r.max(max);
		}
		return r;
	}

	public List getLimits() {
		return this.limits;
	}

	@Override
	public PayLimit reduceLimit(BigDecimal paid) {
		if (paid == null) {
			return this;
		}

		List l = limits;
		if (l.isEmpty()) {
			// With no parts there is nothing to narrow, so it returns a RangePayLimit built from
			// paid and null.
			return new RangePayLimit(paid,null);
		}

		List r = new ArrayList(l.size());
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			PayLimit pl = (PayLimit) iterator.next();
			PayLimit payLimit = pl.reduceLimit(paid);
			if(payLimit!=null){
				r.add(payLimit);
			}
		}
		
		// A single surviving part is returned unwrapped. For parts ENUM {10, 20} and ENUM {100}
		// with paid 50, the first part gives null because 50 is above 20. The second returns
		// itself because 100 is at least 50, and that part is returned directly.
		if(r.isEmpty()){
			return null;
		}else if(r.size()==1){
			return (PayLimit)r.get(0);
		}else{
			return new MultiPayLimit(r);
		}
		
	}
}
