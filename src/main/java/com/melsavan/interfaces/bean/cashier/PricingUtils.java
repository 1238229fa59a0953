/*
 * Converts money amounts between currencies, and between smallest-unit integers and decimal
 * amounts. Each currency's fraction-digit count comes from a currency.properties asset, with "_VC"
 * fixed at zero digits. Order prices divide the target's sell rate by the source's buy rate and
 * use the target's rounding mode, while balances divide the target's buy rate by the source's sell
 * rate and always truncate. The long-based overloads convert to decimal units, call the BigDecimal
 * versions and convert back. The two compute methods combine truncation, a Fee from FeeFactory and
 * these conversions into a ConversionResult.
 */
package com.melsavan.interfaces.bean.cashier;

import android.content.Context;

import com.melsavan.interfaces.bean.cashier.fee.Fee;
import com.melsavan.interfaces.bean.cashier.fee.FeeFactory;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.utils.CurrencyUtils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.Properties;

public class PricingUtils {

    /**
     * Used only to open the currency.properties asset through getDefaultFractionDigits, so
     * instance methods need it set; the static methods take a context argument instead.
     */
    public Context mContext;

    public PricingUtils(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * 计算下单金额
     *
     * @param money      下单前的金额(最小单位)
     * @param srcSchema  下单前的金额币种结构体
     * @param dstSchema  下单后的钱包币种结构体
     * @param percentage 百分比
     */
    public long toCPOrderPrice(long money, Currency_Rate_Schema srcSchema, Currency_Rate_Schema dstSchema, int percentage) {
        // Example: 1234 in a 2-digit source becomes 12.34 and is priced by the BigDecimal
        // overload. The result is then scaled by the destination's digits, and toSmallestUnit
        // drops any leftover fraction.
        return toSmallestUnit(toCPOrderPrice(toPopularUnit(money, srcSchema.currency), srcSchema, dstSchema, percentage), dstSchema.currency);
    }

    /**
     * 计算下单金额
     *
     * @param money      下单前的金额(普通单位)
     * @param srcSchema  下单前的金额币种结构体
     * @param dstSchema  下单后的钱包币种结构体
     * @param percentage 百分比
     */
    public BigDecimal toCPOrderPrice(BigDecimal money, Currency_Rate_Schema srcSchema, Currency_Rate_Schema dstSchema, int percentage) {
        BigDecimal dstAmount = null;
        // Two extra digits are kept in the intermediate result so the final setScale to KeepScale
        // rounds from a finer value; a 2-digit destination works at scale 4.
        int newScale = getDefaultFractionDigits(mContext, dstSchema.currency) + 2;
        if (CurrencyUtils.isSameCurrency(srcSchema.currency, dstSchema.currency)) {
            if (percentage == 100) {
                // Same currency at 100% returns the input untouched, skipping both the KeepScale
                // rounding and the zero check below.
                return money;
            } else {
                // A percentage of 50 becomes 0.50, so 10.00 * 0.50 gives 5.0000 at scale 4.
                dstAmount = money.multiply(new BigDecimal(percentage).movePointLeft(2))
                        .setScale(newScale, RoundingMode.valueOf(dstSchema.uMode));
            }
        } else {
            if (percentage == 100) {
                // Example: 10 with a destination sell rate of 7 and a source buy rate of 1 gives
                // 70 at newScale.
                dstAmount = money.multiply(new BigDecimal(dstSchema.eXRateSell))
                        .divide(new BigDecimal(srcSchema.eXRateBuy), newScale, RoundingMode.valueOf(dstSchema.uMode));
            } else {
                // The percentage is multiplied in before the division, so rounding happens only
                // once, at the divide.
                dstAmount = money.multiply(new BigDecimal(dstSchema.eXRateSell))
                        .multiply(new BigDecimal(percentage).movePointLeft(2))
                        .divide(new BigDecimal(srcSchema.eXRateBuy), newScale, RoundingMode.valueOf(dstSchema.uMode));
            }
        }
        BigDecimal scaledAmount = dstAmount.setScale(dstSchema.KeepScale, RoundingMode.valueOf(dstSchema.uMode));
        // 舍入后为 0 时改为向上取整
        if (scaledAmount.compareTo(BigDecimal.ZERO) == 0) {
            // Stops a small non-zero price from rounding to zero. For example, 0.004 at KeepScale
            // 2 with HALF_UP gives 0.00, so it is redone with UP to get 0.01. An exact zero still
            // returns zero.
            return dstAmount.setScale(dstSchema.KeepScale, RoundingMode.UP);
        }

        return scaledAmount;
    }

    /**
     * The string must parse as a BigDecimal, or NumberFormatException is thrown.
     */
    public BigDecimal toCPOrderPrice(String money, Currency_Rate_Schema srcSchema, Currency_Rate_Schema dstSchema, int percentage) {
        return toCPOrderPrice(new BigDecimal(money), srcSchema, dstSchema, percentage);
    }

    /**
     * 计算余额
     */
    public long toBalance(long vcMoney, Currency_Rate_Schema vcSchema, Currency_Rate_Schema dstSchema) {
        return toSmallestUnit(toBalance(toPopularUnit(vcMoney, vcSchema.currency), vcSchema, dstSchema), dstSchema.currency);
    }

    /**
     * 计算余额
     *
     * @param vcMoney   虚拟币金额
     * @param vcSchema  虚拟币 Schema
     * @param dstSchema 订单币种
     */
    public static BigDecimal toBalance(BigDecimal vcMoney, Currency_Rate_Schema vcSchema, Currency_Rate_Schema dstSchema) {
        BigDecimal dstAmount = vcMoney;
        if (CurrencyUtils.isSameCurrency(vcSchema.currency, dstSchema.currency)) {
            // Same currency only truncates to KeepScale; no rate is applied.
            dstAmount = vcMoney.setScale(dstSchema.KeepScale, RoundingMode.DOWN);
        } else {
            // Uses the destination buy rate over the source sell rate, the reverse of the
            // order-price pair, and truncates so a balance never rounds up.
            dstAmount = vcMoney.multiply(new BigDecimal(dstSchema.eXRateBuy))
                    .divide(new BigDecimal(vcSchema.eXRateSell), dstSchema.KeepScale, RoundingMode.DOWN);
        }
        return dstAmount;
    }

    /**
     * 计算余额, 币种不同时再扣减 100
     */
    public static BigDecimal toBalanceNew(BigDecimal vcMoney, Currency_Rate_Schema vcSchema, Currency_Rate_Schema dstSchema) {
        BigDecimal dstAmount = vcMoney;
        if (CurrencyUtils.isSameCurrency(vcSchema.currency, dstSchema.currency)) {
            dstAmount = vcMoney.setScale(dstSchema.KeepScale, RoundingMode.DOWN);
        } else {
            // Matches toBalance except that 100 is subtracted after the truncated cross-currency
            // conversion, so small amounts come out negative.
            dstAmount = vcMoney.multiply(new BigDecimal(dstSchema.eXRateBuy))
                    .divide(new BigDecimal(vcSchema.eXRateSell), dstSchema.KeepScale, RoundingMode.DOWN).subtract(new BigDecimal(100));
        }
        return dstAmount;
    }

    /**
     * 计算余额
     */
    public static BigDecimal toBalance(String vcMoney, Currency_Rate_Schema vcSchema, Currency_Rate_Schema dstSchema) {
        return toBalance(new BigDecimal(vcMoney), vcSchema, dstSchema);
    }

    /**
     * 转换成最小单位
     */
    public long toSmallestUnit(BigDecimal money, String isoCode) {
        // Shifts by the digit count, then longValue drops any remaining fraction: 12.345 with 2
        // digits gives 1234.
        return money.movePointRight(getDefaultFractionDigits(mContext, isoCode)).longValue();
    }

    public long toSmallestUnit(String money, String isoCode) {
        return toSmallestUnit(new BigDecimal(money), isoCode);
    }

    /**
     * 转换成普通单位
     */
    public BigDecimal toPopularUnit(long money, String isoCode) {
        BigDecimal srcAmount = new BigDecimal(money);
        int digits = getDefaultFractionDigits(mContext, isoCode);
        // Zero-digit currencies, including "_VC" and any code the properties lookup fails for,
        // keep the integer as is.
        if (digits > 0) {
            srcAmount = srcAmount.movePointLeft(digits);
            srcAmount = srcAmount.setScale(digits);
        }
        return srcAmount;
    }

    /**
     * 转换成普通单位并以String类型返回
     */
    public String toPopularUnitStr(long money, String isoCode) {
        return toPopularUnit(money, isoCode).toPlainString();
    }

    /**
     * 获取货币普通单位最小值
     */
    public String getMinValueOfPopularUnit(String isoCode) {
        int digits = getDefaultFractionDigits(mContext, isoCode);
        // Shifts 1 left by the digit count: 0.01 for 2 digits, 1 for 0 digits.
        BigDecimal srcAmount = new BigDecimal(1).movePointLeft(digits).setScale(digits, RoundingMode.UP);
        return srcAmount.toPlainString();
    }

    /**
     * Holds the outcome of computeAccountToVc and computeVcToAccount. handingCharge stays null
     * when the fee is null or not positive, and only computeAccountToVc fills minPay.
     */
    public static class ConversionResult {
        public String vc;               //money对应的虚拟币
        public BigDecimal handingCharge;//手续费
        public BigDecimal recharge;       //虚拟币充值额
        public BigDecimal money;        //卡上需要的钱
        public BigDecimal minPay;       //最低支付金额

        @Override
        public String toString() {
            return "ConversionResult [vc=" + vc + ", handingCharge=" + handingCharge + ", recharge="
                    + recharge + ", money=" + money + ",minPay=" + minPay + "]";
        }
    }

    /**
     * 计算钱包到虚拟币时的手续费
     *
     * @param money     钱包金额
     * @param srcSchema 源币种结构体
     * @param dstSchema 虚拟币种结构体
     * @param feeType   手续费类型
     */
    public ConversionResult computeAccountToVc(String money, Currency_Rate_Schema srcSchema, Currency_Rate_Schema dstSchema, String feeType) {
        ConversionResult result = new ConversionResult();
        int digit = getDefaultFractionDigits(mContext, srcSchema.currency);
        BigDecimal wallet = new BigDecimal(money);
        // Truncates to the source currency's digits and strips trailing zeros, so "12.349" becomes
        // 12.34 and "12.300" becomes 12.3. An amount that truncates to zero, such as "0.001", is
        // rejected below.
        wallet = wallet.setScale(digit, RoundingMode.DOWN).stripTrailingZeros();
        if (wallet.compareTo(BigDecimal.ZERO) <= 0) {
            throw new IllegalArgumentException("money<=0");
        }

        result.money = wallet;
        Fee fee = FeeFactory.getInstance().create(feeType);
        // The fee is taken from the gross wallet amount and then subtracted to give the amount
        // that gets converted.
        BigDecimal handingCharge = fee.fee(wallet, digit);
        result.minPay = fee.getMinPay();
        BigDecimal netWorth = wallet;
        if (null != handingCharge && handingCharge.compareTo(BigDecimal.ZERO) > 0) {
            netWorth = wallet.subtract(handingCharge);
            result.handingCharge = handingCharge;
        }

        result.recharge = netWorth;
        //充值币种转换为虚拟币
        result.vc = toBalance(netWorth, srcSchema, dstSchema).toPlainString();
        return result;
    }

    /**
     * 计算虚拟币到钱包时的手续费
     *
     * @param vc        虚拟币金额
     * @param srcSchema vc充值币种
     * @param dstSchema 钱包币种
     * @param feeTyp    手续费类型
     */
    public ConversionResult computeVcToAccount(String vc, Currency_Rate_Schema srcSchema, Currency_Rate_Schema dstSchema, String feeTyp) {
        ConversionResult result = new ConversionResult();
        int digitVc = getDefaultFractionDigits(mContext, srcSchema.currency);
        int digitAccount = getDefaultFractionDigits(mContext, dstSchema.currency);
        BigDecimal bigVC = new BigDecimal(vc);
        // Truncates to the source currency's digits. "_VC" has 0 digits, so "5.9" becomes 5, and
        // "0.5" becomes 0, which is rejected.
        bigVC = bigVC.setScale(digitVc, RoundingMode.DOWN);

        if (bigVC.compareTo(new BigDecimal(0)) <= 0) {
            throw new IllegalArgumentException("invalid vc<=0");
        }
        result.vc = bigVC.toString();
        BigDecimal recharge = bigVC;
        if (!CurrencyUtils.isSameCurrency(srcSchema.currency, dstSchema.currency)) {
            // Rounds UP at the destination's digits, so the converted amount never falls below the
            // exact value of the virtual currency.
            recharge = recharge.multiply(new BigDecimal(dstSchema.eXRateSell))
                    .divide(new BigDecimal(srcSchema.eXRateBuy), getDefaultFractionDigits(mContext, dstSchema.currency), RoundingMode.UP).stripTrailingZeros();
        }

        Fee fee = FeeFactory.getInstance().create(feeTyp);
        // Unlike computeAccountToVc, pay first derives the amount charged from recharge, and the
        // fee is then computed on that amount; minPay is left unset here.
        BigDecimal money = fee.pay(recharge, digitAccount);
        BigDecimal handingCharge = fee.fee(money, digitAccount);
        if (null != handingCharge && handingCharge.compareTo(BigDecimal.ZERO) > 0) {
            result.handingCharge = handingCharge;
        }
        result.recharge = recharge;
        result.money = money;
        return result;
    }

    private static final String ASSET_CURRENCY_PROPERTIES_FILE = "currency.properties";

    /**
     * 从 assets 中的货币精度配置表读取某种货币的小数位数
     *
     * @param context  Context
     * @param currency 货币 TLA
     * @return 小数位数，读取失败时返回 0
     */
    public static int getDefaultFractionDigits(Context context, String currency) {
        //虚拟币没有小数位
        if (currency.equalsIgnoreCase("_VC")) {
            return 0;
        }
        // Any failure falls back to 0 digits, including a missing file or a currency absent from
        // it (getProperty returns null and parseInt throws). A null currency throws before the try
        // is reached.
        Properties properties = new Properties();
        int digitAccount = 0;
        // The properties file is opened and parsed again on every call, and closed after.
        try (InputStream is = context.getAssets().open(
                    ASSET_CURRENCY_PROPERTIES_FILE)) {
            properties.load(is);
            digitAccount = Integer.parseInt(properties.getProperty(currency));
        } catch (Exception e) {
            digitAccount = 0;
        }
        return digitAccount;
    }

    /**
     * 标准化钱包金额字符串, 小数位数小于 0 时原样返回
     *
     * @param money    金额字符串
     * @param currency 货币 TLA
     * @return 标准化钱包金额字符串
     */
    public String standardizeMoney(String money, String currency) {
        int digits = getDefaultFractionDigits(mContext, currency);
        if (digits < 0) {
            return money; // 返回原始值
        }

        // Truncates rather than rounds, so "9.999" in a 2-digit currency gives "9.99";
        // toPlainString avoids exponent notation.
        return new BigDecimal(money).setScale(digits, RoundingMode.DOWN) // 按最小精度截断
                .toPlainString();
    }

    /**
     * 检测货币类型是否有被支持
     */
    public static boolean isSupportedCurrency(String currency) {

        Currency currencys = null;
        try {
            // getInstance throws for unknown ISO 4217 codes and for null, and both cases return
            // false.
            currencys = Currency.getInstance(currency);
        } catch (Exception e) {
            return false;
        }

        // Pseudo-currencies report -1 fraction digits and are treated as unsupported.
        if (currencys != null && currencys.getDefaultFractionDigits() >= 0) {
            return true;
        }

        return false;
    }

}
