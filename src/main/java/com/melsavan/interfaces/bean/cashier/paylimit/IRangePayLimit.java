package com.melsavan.interfaces.bean.cashier.paylimit;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 只能是整数金额的范围支付
 */
public class IRangePayLimit extends RangePayLimit {

	public IRangePayLimit() {
		super();
	}

	public IRangePayLimit(long min, long max) {
		this(new BigDecimal(min), new BigDecimal(max));
	}

	public IRangePayLimit(BigDecimal min, BigDecimal max) {
		super(min, max);
		// Trailing zeros are stripped first, so 5.00 passes and 5.5 is rejected.
		if ((min != null && min.stripTrailingZeros().scale() > 0)
				|| (max != null && max.stripTrailingZeros().scale() > 0)) {
			throw new IllegalArgumentException("min or max not integer value");
		}
	}

	/**
	 * 只接受整数参数
	 */
	@Override
	public boolean isContains(BigDecimal amount) {
		if (amount == null) {
			return false;
		}
		amount = amount.stripTrailingZeros();
		// 12.50 strips to 12.5 (scale 1) and is refused; 12.00 strips to 12 and goes on to the
		// range check.
		if (amount.scale() > 0) {
			return false;
		}

		return super.isContains(amount);
	}

	@Override
	public PayLimit init(String s) {
		return super.init(s);
	}

	/**
	 * always success
	 */
	@Override
	public IRangePayLimit clone() {
		// The copy from super is reused when it already has this type; otherwise a new one is
		// built from the same bounds.
		RangePayLimit t = super.clone();
		if (t instanceof IRangePayLimit) {
			return (IRangePayLimit) t;
		}

		t = new IRangePayLimit(this.min, this.max);
		return (IRangePayLimit) t;
	}

	@Override
	public String getType() {
		return PayLimit.TYPE_IRANGE;
	}
	
	@Override
	public PayLimit reduceLimit(BigDecimal paid) {
		if(paid ==null){
			return this;
		}
		
		BigDecimal max = this.max;
		BigDecimal min = this.min;
		
		// When paid is at or below min, the limit is returned unchanged. When it is above max, the
		// result is null. A fractional paid is rounded up, so the new bounds stay whole numbers.
		if(min!=null&&min.compareTo(paid)>=0){
			return this;
		}
		
		if(max!=null&& max.compareTo(paid)<0){
			return null;
		}
		
		return new IRangePayLimit(max(paid.setScale(0, RoundingMode.CEILING),min),max);
	}
	
}
