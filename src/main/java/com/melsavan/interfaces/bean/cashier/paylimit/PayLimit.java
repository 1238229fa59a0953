/*
 * Defines the contract for payment-amount limits. It covers a type code that selects the
 * implementation, membership and range checks, parsing from and writing back to an expression
 * string, bounds, and narrowing after a payment. NO_LIMIT is a shared instance that accepts every
 * amount and has no bounds.
 */
package com.melsavan.interfaces.bean.cashier.paylimit;

import java.math.BigDecimal;

public interface PayLimit extends Cloneable {
	public static final String TYPE_RANGE = "RANGE";
	public static final String TYPE_IRANGE = "IRANGE";
	public static final String TYPE_ENUM = "ENUM";
	public static final String TYPE_MULTI = "MULTI";
	public static final String TYPE_NO_LIMIT = "NO";
	public static final PayLimit NO_LIMIT = new PayLimit() {

		public final String getType() {
			return PayLimit.TYPE_NO_LIMIT;
		}

		public final boolean isContains(BigDecimal amount) {
			return true;
		}

		public final PayLimit init(String s) {
			return this;
		}

		@Override
		public final PayLimit clone() {
			// The instance holds no state, so it returns itself.
			return this;
		}

		public final String express() {
			return "";
		}

		public final boolean isRangeContains(BigDecimal amount) {
			return true;
		}

		public final BigDecimal getMin() {
			return null;
		}

		public final BigDecimal getMax() {
			return null;
		}
		
		public final PayLimit reduceLimit(BigDecimal paid){
			// After a payment, the unrestricted limit becomes a RangePayLimit built from paid and
			// null.
			return new RangePayLimit(paid,null);
		}
		
	};// 单例不需要克隆，类似Collections.emptyList()

	String getType();

	boolean isContains(BigDecimal amount);

	/**
	 * 判断是否在范围内
	 * 
	 * @param amount
	 * @return 如果实现不能判断则可返回true
	 */
	boolean isRangeContains(BigDecimal amount);

	PayLimit init(String s);

	PayLimit clone();

	String express();

	BigDecimal getMin();

	BigDecimal getMax();

	// 这个返回值要么是比当前的范围小，要么是null
	PayLimit reduceLimit(BigDecimal paid);
}
