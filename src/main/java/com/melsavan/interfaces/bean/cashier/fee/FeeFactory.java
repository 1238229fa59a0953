/*
 * Parses fee rule strings into Fee objects through a lazily created singleton; DefaultFeeFactory
 * does the parsing and RateFee the arithmetic.
 */
package com.melsavan.interfaces.bean.cashier.fee;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Creates a Fee from a "TYPE:expr" string, like PayLimitFactory. The one type is
 * "RATE:rate[,minPay]", a proportional charge (0 <= rate < 1) with an optional minimum payable
 * amount, e.g. "RATE:0.03" or "RATE:0.03,10". A null, blank, unknown or invalid string gives a
 * zero fee.
 */
public abstract class FeeFactory {

	private static final String TYPE_RATE = "RATE";

	/**
	 * Created on the first getInstance call; that method is synchronized, so two threads cannot
	 * create two instances.
	 */
	private static FeeFactory instance;

	public static synchronized FeeFactory getInstance() {
		if (instance == null) {
			instance = new DefaultFeeFactory();
		}
		return instance;
	}

	/** Never null. */
	public abstract Fee create(String feeType);

	private static final class DefaultFeeFactory extends FeeFactory {
		/**
		 * A shared zero-rate fee returned for every rejected input: fee gives 0, and pay returns
		 * net unchanged at the requested scale.
		 */
		private static final Fee NO_FEE = new RateFee(BigDecimal.ZERO, null);

		@Override
		public Fee create(String feeType) {
			if (feeType == null) {
				return NO_FEE;
			}
			feeType = feeType.trim();
			int i = feeType.indexOf(':');
			// i <= 0 rejects both a missing colon and an empty type such as ":0.03"; the type
			// match is case-sensitive.
			if (i <= 0 || !TYPE_RATE.equals(feeType.substring(0, i))) {
				return NO_FEE;
			}
			String expr = feeType.substring(i + 1);
			int j = expr.indexOf(',');
			try {
				// Example: "RATE:0.03,10" gives rate 0.03 and minPay "10", while "RATE:0.03"
				// leaves minPay empty.
				BigDecimal rate = new BigDecimal((j < 0 ? expr : expr.substring(0, j)).trim());
				String minPay = j < 0 ? "" : expr.substring(j + 1).trim();
				// A rate of 1 or more would make pay divide by zero or by a negative number, so it
				// is rejected.
				if (rate.signum() < 0 || rate.compareTo(BigDecimal.ONE) >= 0) {
					return NO_FEE;
				}
				return new RateFee(rate, minPay.length() == 0 ? null : new BigDecimal(minPay));
			} catch (NumberFormatException e) {
				return NO_FEE;
			}
		}
	}

	/** Charge = amount * rate, rounded up; a zero rate is no charge. */
	private static final class RateFee implements Fee {
		private final BigDecimal rate;
		private final BigDecimal minPay;

		RateFee(BigDecimal rate, BigDecimal minPay) {
			this.rate = rate;
			this.minPay = minPay;
		}

		@Override
		public BigDecimal fee(BigDecimal amount, int fractionDigits) {
			// Example: 9.99 at rate 0.03 is 0.2997, rounded up at 2 digits to 0.30.
			return amount.multiply(rate).setScale(fractionDigits, RoundingMode.UP);
		}

		@Override
		public BigDecimal getMinPay() {
			return minPay;
		}

		@Override
		public BigDecimal pay(BigDecimal net, int fractionDigits) {
			// The inverse of the charge, net / (1 - rate). Example: net 10 at 0.03 gives
			// 10.309..., rounded up to 10.31, and 10.31 minus its 0.31 charge leaves 10.00.
			return net.divide(BigDecimal.ONE.subtract(rate), fractionDigits, RoundingMode.UP);
		}
	}
}
