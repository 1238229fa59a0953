/*
 * Holds one currency's exchange-rate record: buy and sell rates as strings, a version number,
 * timestamps, and the scale and rounding mode used when converting into the target currency. The
 * setters require a non-null currency code, which they store in upper case, a non-negative scale
 * and a non-null rounding mode.
 */
package com.melsavan.interfaces.bean.cashier.paylimit;

import java.math.RoundingMode;

public class ExchangeRate {
	protected String currency;//货币类型 USD EUR等
	protected long version;//具体版本信息
	
	//买入价是用户向我们买入我们向用户卖出
	//卖出价是用户向我们卖出我们向用户买入
	protected String buyExRate;    //买入价
	protected String sellExRate;   //卖出价
	
	protected short keepScale=0;//转换成需要的币种的小数位数
	/**
	 * Unless the setters change them, conversion uses scale 0 and rounds away from zero.
	 */
	protected RoundingMode uRoundingMode=RoundingMode.UP;
	
	protected long createtime;//创建时间
	protected long updatetime;//上次更新时间

	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		if(currency==null){
			throw new NullPointerException();
		}
		// Upper-casing makes "usd" and "USD" store the same code.
		this.currency = currency.toUpperCase();
	}
	public long getVersion() {
		return version;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public String getBuyExRate() {
		return buyExRate;
	}
	public void setBuyExRate(String buyExRate) {
		this.buyExRate = buyExRate;
	}
	public String getSellExRate() {
		return sellExRate;
	}
	public void setSellExRate(String sellExRate) {
		this.sellExRate = sellExRate;
	}
	public short getKeepScale() {
		return keepScale;
	}
	public void setKeepScale(short keepScale) {
		if(keepScale<0){
			throw new IllegalArgumentException();
		}
		this.keepScale = keepScale;
	}
	public RoundingMode getuRoundingMode() {
		return uRoundingMode;
	}
	public void setuRoundingMode(RoundingMode uRoundingMode) {
		if(uRoundingMode==null){
			throw new NullPointerException();
		}
		this.uRoundingMode = uRoundingMode;
	}
	public String getuRoundingModeStr() {
		return uRoundingMode.name();
	}
	public void setuRoundingModeStr(String uRoundingModeStr) {
		if(uRoundingModeStr==null){
			throw new NullPointerException();
		}
		// RoundingMode.valueOf needs an exact constant name such as "HALF_UP". It throws
		// IllegalArgumentException for anything else, including "half_up".
		this.uRoundingMode=RoundingMode.valueOf(uRoundingModeStr);
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

}
