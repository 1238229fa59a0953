/*
 * Unit tests of the cashier's limit and pricing rules. They run under Robolectric because
 * PricingUtils needs an application context. PayLimitFactory turns text such as "ENUM:10,20" or
 * "RANGE:10,100" into a PayLimit and back through toExpress, and the tests check membership,
 * narrowing by a paid amount through reduceLimit, and round-tripping. Other tests cover
 * MobileCardConfig filtering, Cashier grouping of pay types, and PricingUtils conversion and
 * truncation.
 */
package com.melsavan.interfaces.bean.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melsavan.interfaces.bean.MobileCardConfig;
import com.melsavan.interfaces.bean.cashier.paylimit.EnumPayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.IRangePayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.PayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.PayLimitFactory;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pricing rules of the cashier and the pay limits read through the factory.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
	/**
	 * Shared singleton; for well-formed text, create and toExpress must be inverses.
	 */
	private final PayLimitFactory factory = PayLimitFactory.getInstance();

	/**
	 * The String constructor keeps the written scale, so d("20.00") has scale 2 and equals 20 only
	 * through compareTo.
	 */
	private static BigDecimal d(String s) {
		return new BigDecimal(s);
	}

	/**
	 * Builds a rate with the given buy and sell values, KeepScale decimal places and HALF_UP
	 * rounding.
	 */
	private static Currency_Rate_Schema rate(String currency, String buy, String sell, int keepScale) {
		Currency_Rate_Schema schema = new Currency_Rate_Schema();
		schema.currency = currency;
		schema.eXRateBuy = buy;
		schema.eXRateSell = sell;
		schema.KeepScale = keepScale;
		schema.uMode = "HALF_UP";
		return schema;
	}

	@Test
	public void enumLimitAcceptsItsValuesAndReduces() {
		// Spaces and an empty entry are tolerated: "10, 20.00,,50" parses to 10, 20 and 50, and
		// 20.00 is written back as 20.
		PayLimit limit = factory.create("ENUM:10, 20.00,,50");
		assertTrue(limit instanceof EnumPayLimit);
		assertTrue(limit.isContains(d("20")));
		assertFalse(limit.isContains(d("30")));
		// isRangeContains only checks the span 10 to 50, so 30 passes although it is not a listed
		// value.
		assertTrue(limit.isRangeContains(d("30")));
		assertEquals("ENUM:10,20,50", factory.toExpress(limit));
		// Reducing by 15 keeps the values at or above 15, which are 20 and 50.
		assertEquals("20,50", limit.reduceLimit(d("15")).express());
		// If every value already meets the amount (5 is below 10), the same instance comes back.
		// If none does (60 is above 50), the result is null.
		assertSame(limit, limit.reduceLimit(d("5")));
		assertNull(limit.reduceLimit(d("60")));
	}

	@Test
	public void integerRangeRefusesFractionsAndKeepsItsType() {
		PayLimit limit = factory.create("IRANGE:1,100");
		assertTrue(limit instanceof IRangePayLimit);
		// 12.00 counts as an integer despite its scale; 12.50 does not.
		assertTrue(limit.isContains(d("12.00")));
		assertFalse(limit.isContains(d("12.50")));
		assertFalse(limit.isContains(d("101")));
		assertTrue(limit.clone() instanceof IRangePayLimit);
		assertEquals("IRANGE:1,100", factory.toExpress(limit));
		try {
			// The constructor itself must throw IllegalArgumentException; the test passes only by
			// reaching the catch.
			new IRangePayLimit(d("1.5"), d("10"));
			throw new AssertionError("a fractional bound was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void rangesNarrowToThePaidAmount() {
		PayLimit irange = factory.create("IRANGE:10,100");
		// The lower bound rises to the amount. For IRANGE a fractional amount rounds up, so 30.5
		// gives 31.
		assertEquals("IRANGE:30,100", factory.toExpress(irange.reduceLimit(d("30"))));
		assertEquals("IRANGE:31,100", factory.toExpress(irange.reduceLimit(d("30.5"))));
		// An amount below the lower bound returns the same limit.
		assertSame(irange, irange.reduceLimit(d("5")));
		// RANGE narrows the same way and keeps its RANGE prefix.
		assertEquals("RANGE:30,100", factory.toExpress(factory.create("RANGE:10,100").reduceLimit(d("30"))));
	}

	@Test
	public void cardConfigFiltersBySingleAndMissingDenominations() {
		MobileCardConfig config = new MobileCardConfig();
		// Entries are split by | and fields by :, and the first two fields become key and value.
		// The amounts pass at 100 times the denomination: 5000 matches the single 50, 2000 falls
		// inside 10-30, and the card with an empty denomination is never kept.
		config.init("7:A:50:16:18|9:C::16:18|8:B:10-30:16:18");
		assertEquals(Collections.singletonMap("7", "A"), config.filterCardList(5000));
		assertEquals(Collections.singletonMap("8", "B"), config.filterCardList(2000));
	}

	private static Group_Schema group(String name, String paytypes) {
		Group_Schema group = new Group_Schema();
		group.group_name = name;
		group.group_paytype = paytypes;
		return group;
	}

	@Test
	public void malformedGroupIsSkippedAndLaterGroupsKeepTheirPlace() {
		Cashier cashier = new Cashier();
		Recharge_Schema[] recharges = new Recharge_Schema[4];
		for (int i = 0; i < recharges.length; i++) {
			recharges[i] = new Recharge_Schema();
			recharges[i].PayType = i + 1;
		}
		// Group B's "x" is not a bracketed list, so B is skipped. Pay type 3 belongs to no group
		// and stays a single entry.
		cashier.notifyChargeTypeInfo(recharges, new Group_Schema[] {group("A", "[1,2]"), group("B", "x"), group("C", "[4]")});
		List shown = cashier.getmChargetypeSchema();
		assertEquals(3, shown.size());
		assertEquals("A", ((Recharge_Schema) shown.get(0)).PayTypeDesc);
		// The ungrouped pay type 3 keeps its own object and sits between A and C.
		assertSame(recharges[2], shown.get(1));
		assertEquals("C", ((Recharge_Schema) shown.get(2)).PayTypeDesc);
		assertEquals(3, cashier.getmRechargeGroupList().size());

		Order_Schema order = new Order_Schema();
		order.PaytypeList = new Paytype_Schema[] {new Paytype_Schema(), new Paytype_Schema()};
		order.PaytypeList[0].PayType = 1;
		order.PaytypeList[1].PayType = 2;
		// B is skipped again, and D takes only type 2, so the list shows type 1 alone followed by
		// a D entry.
		order.paytype_groupList = new Group_Schema[] {group("B", "x"), group("D", "[2]")};
		cashier.notifyPayTypeInfo(order);
		assertEquals(1, cashier.getmPaytypeGroupList().size());
		assertEquals("D", ((Paytype_Schema) cashier.getmPaytypeSchema().get(1)).PayTypeDesc);
		// With no groups at all, the two pay types are listed separately.
		order.paytype_groupList = null;
		cashier.notifyPayTypeInfo(order);
		assertEquals(2, cashier.getmPaytypeSchema().size());
	}

	@Test
	public void multiLimitIsTheUnionOfItsParts() {
		// Parts are separated by ";". "RANGE:50," has an empty upper bound, so it has no maximum
		// and getMax is null.
		String express = "MULTI:ENUM:10,20;RANGE:50,";
		PayLimit limit = factory.create(express);
		assertTrue(limit.isContains(d("20")));
		assertFalse(limit.isContains(d("30")));
		assertTrue(limit.isContains(d("60")));
		// getMin is the smallest minimum among the parts, which is 10.
		assertEquals(0, d("10").compareTo(limit.getMin()));
		assertNull(limit.getMax());
		assertEquals(express, factory.toExpress(limit));

		// Reducing by 15 applies to each part: ENUM keeps only 20, and RANGE:50, is left as it is.
		PayLimit reduced = limit.reduceLimit(d("15"));
		assertFalse(reduced.isContains(d("10")));
		assertTrue(reduced.isContains(d("20")));
		assertTrue(reduced.isContains(d("50")));
	}

	@Test
	public void unknownOrEmptyLimitIsNoLimit() {
		// An unknown type, blank text and a list with no type prefix all give the shared NO_LIMIT,
		// which writes back as "".
		assertSame(PayLimit.NO_LIMIT, factory.create("FOO:1"));
		assertSame(PayLimit.NO_LIMIT, factory.create("  "));
		assertSame(PayLimit.NO_LIMIT, factory.create("10,20"));
		assertEquals("", factory.toExpress(PayLimit.NO_LIMIT));
	}

	@Test
	public void orderPriceConvertsAndNeverRoundsToZero() {
		PricingUtils pricing = new PricingUtils(RuntimeEnvironment.getApplication());
		Currency_Rate_Schema usd = rate("USD", "1", "1", 2);
		Currency_Rate_Schema thb = rate("THB", "7", "7", 2);

		BigDecimal money = d("12.345");
		// Same currency at 100 percent returns the very same BigDecimal instance, scale 3
		// included.
		assertSame(money, pricing.toCPOrderPrice(money, usd, usd, 100));
		// At 85 percent: 10 × 0.85 = 8.50, at KeepScale 2.
		assertEquals(d("8.50"), pricing.toCPOrderPrice("10", usd, usd, 85));
		// USD to THB at rate 7 gives 10 × 7 = 70.00; at 50 percent it gives 35.00.
		assertEquals(d("70.00"), pricing.toCPOrderPrice("10", usd, thb, 100));
		assertEquals(d("35.00"), pricing.toCPOrderPrice("10", usd, thb, 50));

		Currency_Rate_Schema whole = rate("JPY", "1", "1", 0);
		// 0.4 at KeepScale 0 would round to 0 under HALF_UP; the result is raised to 1 instead.
		assertEquals(d("1"), pricing.toCPOrderPrice("0.4", usd, whole, 100));
	}

	@Test
	public void balanceTruncatesAndWalletAmountMustBePositive() {
		PricingUtils pricing = new PricingUtils(RuntimeEnvironment.getApplication());
		Currency_Rate_Schema usd = rate("USD", "3", "3", 2);
		Currency_Rate_Schema vc = rate("_VC", "7", "7", 0);
		// 10 at rate 7 converted to rate 3 is 10 × 3 / 7 = 4.2857…, which is truncated to 4.28
		// where HALF_UP would give 4.29.
		assertEquals(d("4.28"), PricingUtils.toBalance(d("10"), vc, usd));
		// 9.999 is cut to 9.99, where HALF_UP would give 10.00.
		assertEquals(d("9.99"), PricingUtils.toBalance(d("9.999"), rate("USD", "1", "1", 2), usd));
		assertEquals("1", pricing.getMinValueOfPopularUnit("_VC"));
		try {
			// A zero amount must be rejected with IllegalArgumentException.
			pricing.computeAccountToVc("0", usd, vc, null);
			throw new AssertionError("a zero wallet amount was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}
}
