/*
 * Parses expressions of the form "TYPE:body", where TYPE is one of four registered type codes. It
 * creates the matching class through its no-argument constructor and passes the body to that
 * instance's init. Blank input, a missing type, an unknown type or a failed instantiation yields
 * NO_LIMIT, but exceptions thrown by init are not caught.
 */
package com.melsavan.interfaces.bean.cashier.paylimit;

import com.melsavan.utils.CurrencyUtils;

import java.util.HashMap;
import java.util.Map;

public class PayLimitFactoryImpl extends PayLimitFactory {

	Map typeMappedClass = new HashMap();

	public PayLimitFactoryImpl() {
		typeMappedClass.put(PayLimit.TYPE_ENUM, EnumPayLimit.class);
		typeMappedClass.put(PayLimit.TYPE_IRANGE, IRangePayLimit.class);
		typeMappedClass.put(PayLimit.TYPE_MULTI, MultiPayLimit.class);
		typeMappedClass.put(PayLimit.TYPE_RANGE, RangePayLimit.class);
	}

	public String toString(PayLimit limit) {
		return limit.getType() + ":" + limit.express();
	}

	@Override
	public PayLimit create(String s) {
		s = CurrencyUtils.trimToNull(s);
		if (s == null) {
			return PayLimit.NO_LIMIT;
		}
		// "ENUM:10,20" gives i = 4, type "ENUM" and body "10,20". Input that starts with ':' has i
		// = 0 and returns NO_LIMIT.
		int i = s.indexOf(':');
		if (i <= 0) {
			return PayLimit.NO_LIMIT;
		}
		String type = s.substring(0, i);
		Class clazz = (Class) typeMappedClass.get(type);
		if (clazz == null) {
			return PayLimit.NO_LIMIT;
		}
		PayLimit instance;
		try {
			instance = (PayLimit) clazz.newInstance();
		} catch (Exception e) {
			return PayLimit.NO_LIMIT;
		}
		return instance.init(s.substring(i + 1));
	}

	@Override
	public String toExpress(PayLimit limit) {
		// Writing NO_LIMIT as "" round-trips, because create maps blank input back to NO_LIMIT.
		if (limit == null || limit == PayLimit.NO_LIMIT) {
			return "";
		}
		return limit.getType() + ":" + limit.express();
	}

	public static final String conf = PayLimitFactoryImpl.class.getName()
			+ ".properties";
}
