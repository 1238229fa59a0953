package com.melsavan.interfaces.bean.cashier.fee;

import java.math.BigDecimal;

/**
 * A handling-charge rule. Results are scaled to the given number of fraction digits.
 */
public interface Fee {

	/** The handling charge taken from amount; zero when there is none. */
	BigDecimal fee(BigDecimal amount, int fractionDigits);

	/** The minimum payable amount, or null when there is none. */
	BigDecimal getMinPay();

	/** The gross amount to pay so that, after the charge, at least net remains; rounded up. */
	BigDecimal pay(BigDecimal net, int fractionDigits);
}
