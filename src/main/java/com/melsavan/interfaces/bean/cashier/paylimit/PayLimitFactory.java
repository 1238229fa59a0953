/*
 * Entry point for pay-limit text. getInstance lazily creates a PayLimitFactoryImpl singleton under
 * synchronization. create and toExpress turn "TYPE:expr" text into a PayLimit and back, so a limit
 * can be stored as a string.
 */
package com.melsavan.interfaces.bean.cashier.paylimit;

/**
 * Creates pay limits from "TYPE:expr" strings and writes them back in the same form.
 */
public abstract class PayLimitFactory {

	private static PayLimitFactory instance;

	public static synchronized PayLimitFactory getInstance() {
		if (instance == null) {
			instance = new PayLimitFactoryImpl();
		}
		return instance;
	}

	/** The limit for "TYPE:expr"; PayLimit.NO_LIMIT when the type is unknown. */
	public abstract PayLimit create(String s);

	/** "TYPE:expr", or "" for NO_LIMIT. */
	public abstract String toExpress(PayLimit limit);
}
