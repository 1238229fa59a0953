/*
 * Carries one order's details from creation through payment: prices and fee id, wallet and balance
 * data, per-channel min and max limits, layout and bind flags, and card configuration. Most
 * members are plain accessors. The channel is the exception: setPayChannel and setChargeChannel
 * both store a Paytype_Schema and derive payChannelName and payChannelEntry from its PayType
 * through initPayChannel. Those two derived fields have no setters, so they stay null until a
 * channel setter runs and are recomputed each time one runs again.
 */
package com.melsavan.interfaces.bean;

import com.melsavan.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.PayChannelSheme;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;

import java.io.Serializable;

/**
 * 添加订单返回的信息
 *
 */
public class OrderBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * horizontal_or_vertical starts at 0, and VERTICAL is its other named value. FLAG_PAYANDBIND
	 * and FLAG_PAYWITHBIND match the 0 and 1 described for payByBind, whose default of 0 means
	 * pay-and-bind.
	 */
	public static final int VERTICAL = 0x2;//垂直排版
	public static final int FLAG_PAYANDBIND = 0;//支付并绑定
	public static final int FLAG_PAYWITHBIND = 1;//只绑定
	
	/**
	 * 是否支持钱包
	 */
	private boolean isSupportWallet ;
	/**
	 * 支持钱包时，的最终支付金额
	 */
	private String finalPayPrice;
	/**
	 * 通道信息
	 */
	private Paytype_Schema payChannel;
	/**
	 * 钱包余额
	 */
	private long balance;
	/**
	 * 是否充值
	 */
	private boolean isCharge;
	/**
	 *  充值支付密码
	 */
	private String payPwd;
	/**
	 * 充值通道信息
	 */
	private Recharge_Schema chargeChannel;
	/**
	 * 支付信息
	 */
	private String payInfo;
	/**
	 * 交易Id
	 */
	private String transID;
	/**
	 * 商品ID
	 */
	private String feeID;
	/**
	 * 商品真实原价
	 */
	private String originalPrice;
	/**
	 * 通道名称，由支付类型得出
	 */
	private String payChannelName;
	/**
	 * 通道入口
	 */
	private String payChannelEntry;
	/**
	 * 通道最小支持支付金额
	 */
	private int minPayFee;
	/**
	 * 通道最小支持充值金额
	 */
	private int minChargeFee;
	/**
	 * 通道最大支持支付金额
	 */
	private int maxPayFee;
	/**
	 * 通道最大支持充值金额
	 */
	private int maxChargeFee;
	/**
	 * Stored, read and printed by toString only; nothing in this class applies it to a price.
	 */
	private int discount;
	/**
	 * 充值费率。当充值费率大于0时，提示用户需要加充值费率的钱
	 */
	private int rechrRate;
	/**
	 * 商品是否支持分量支付。1=支持，0不支持
	 */
	private int ifSplit;
	/**
	 * 是否忽略最后一个数字
	 */
	private int ignoreLast = 0;
	/**
	 * 手机卡密充值的一些配置信息
	 */
	private MobileCardConfig configInfo;
	
	/**
	 * 商品详细信息
	 */
	private Feeinfo_Schema feeInfo;
	/**
	 * 排版方向
	 */
	private int horizontal_or_vertical = 0;
	/**
	 * 是否只绑定。只绑定1；支付并绑定0.
	 */
	private int payByBind = 0;
	private String price_vc;
	/**
	 * 商品币种
	 */
	private String currency;
	/**
	 * 支付接口
	 */
	public Paytype_Schema getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(Paytype_Schema payChannel) {
		this.payChannel = payChannel;
		// Requires a non-null channel, since its PayType is read at once; the name and entry
		// follow whatever type was set last.
		initPayChannel(payChannel.PayType);
	}
	/**
	 * Builds a fresh Paytype_Schema that carries over only PayType and PayUrl from the recharge
	 * schema, so getPayChannel afterwards returns this copy rather than the recharge object.
	 */
	public void setChargeChannel(Recharge_Schema rechargeChannel){
		Paytype_Schema pc = new Paytype_Schema();
		pc.PayType = rechargeChannel.PayType;
		pc.PayUrl = rechargeChannel.PayUrl;
		this.payChannel = pc;
		// Reads PayType from the copy just stored, which equals rechargeChannel.PayType.
		initPayChannel(payChannel.PayType);
	}
	public String getPayInfo() {
		return payInfo;
	}
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
	public String getFeeID() {
		return feeID;
	}
	public void setFeeID(String feeID) {
		this.feeID = feeID;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getPayChannelName() {
		return payChannelName;
	}
	public String getPayChannelEntry() {
		return payChannelEntry;
	}
	public int getHorizontal_or_vertical() {
		return horizontal_or_vertical;
	}

	public void setHorizontal_or_vertical(int horizontalOrVertical) {
		this.horizontal_or_vertical = horizontalOrVertical;
	}
	public int getMinPayFee() {
		return minPayFee;
	}
	public void setMinPayFee(int minPayFee) {
		this.minPayFee = minPayFee;
	}
	public int getMinChargeFee() {
		return minChargeFee;
	}
	public void setMinChargeFee(int minChargeFee) {
		this.minChargeFee = minChargeFee;
	}
	public int getDiscount() {
		return discount;
	}
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	public int getRechrRate() {
		return rechrRate;
	}
	public void setRechrRate(int rechrRate) {
		this.rechrRate = rechrRate;
	}
	public int getIfSplit() {
		return ifSplit;
	}
	public void setIfSplit(int ifSplit) {
		this.ifSplit = ifSplit;
	}
	public int getIgnoreLast() {
		return ignoreLast;
	}
	public void setIgnoreLast(int ignoreLast) {
		this.ignoreLast = ignoreLast;
	}
	public int getPayByBind() {
		return payByBind;
	}
	public void setPayByBind(int payByBind) {
		this.payByBind = payByBind;
	}
	public MobileCardConfig getConfigInfo() {
		return configInfo;
	}
	public void setConfigInfo(MobileCardConfig configInfo) {
		this.configInfo = configInfo;
	}
	public boolean isSupportWallet() {
		return isSupportWallet;
	}
	public void setSupportWallet(boolean isSupportWallet) {
		this.isSupportWallet = isSupportWallet;
	}
	public String getFinalPayPrice() {
		return finalPayPrice;
	}
	public void setFinalPayPrice(String finalPayPrice) {
		this.finalPayPrice = finalPayPrice;
	}
	public Feeinfo_Schema getFeeInfo() {
		return feeInfo;
	}
	public void setFeeInfo(Feeinfo_Schema feeInfo) {
		this.feeInfo = feeInfo;
	}
	public long getBalance() {
		return balance;
	}
	public void setBalance(long balance) {
		this.balance = balance;
	}
	public boolean isCharge() {
		return isCharge;
	}
	public void setCharge(boolean isCharge) {
		this.isCharge = isCharge;
	}
	public String getPayPwd() {
		return payPwd;
	}
	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
	public String getTransID() {
		return transID;
	}
	public void setTransID(String transID) {
		this.transID = transID;
	}
	public int getMaxPayFee() {
		return maxPayFee;
	}
	public void setMaxPayFee(int maxPayFee) {
		this.maxPayFee = maxPayFee;
	}
	public int getMaxChargeFee() {
		return maxChargeFee;
	}
	public void setMaxChargeFee(int maxChargeFee) {
		this.maxChargeFee = maxChargeFee;
	}
	public String getPrice_vc() {
		return price_vc;
	}
	public void setPrice_vc(String price_vc) {
		this.price_vc = price_vc;
	}
	/**
	 * Maps a pay type to one of three channel schemes. The eighteen types in the first group use
	 * VIRTUALCOIN, and the two PAGBRASIL types plus EBANX_CREDIT use CUSTOMPAGE. Any other value,
	 * including one not listed anywhere, falls through to H5PAY, so adding a new type without a
	 * case silently yields the H5PAY name and entry.
	 */
	private void initPayChannel( int payType){
		switch ( payType ) {
		case Paytype_Schema.PAY_ACCOUNT_ViRTUAL:
		case Paytype_Schema.PAY_ACCOUNT_VTC_VCOIN_CARD:
		case Paytype_Schema.PAY_ACCOUNT_VNPT:
		case Paytype_Schema.PAY_ACCOUNT_VNPT_VLETTEL:
		case Paytype_Schema.PAY_ACCOUNT_VNPT_VINAPHONE:
		case Paytype_Schema.PAY_ACCOUNT_VNPT_MOBIFONE:
		case Paytype_Schema.PAY_ACCOUNT_MOL_CARD:
		case Paytype_Schema.PAY_ACCOUNT_DTAC_HAPPY:
		case Paytype_Schema.PAY_ACCOUNT_ONE_T_CALL:
		case Paytype_Schema.PAY_ACCOUNT_TRUE_MONEY:
		case Paytype_Schema.PAY_ACCOUNT_BAO_KIM:
		case Paytype_Schema.PAY_VIETTEL_VN:
		case Paytype_Schema.PAY_MOBIFONE_VN:
		case Paytype_Schema.PAY_VINAPHONE_VN:
		case Paytype_Schema.PAY_VIETNAM_MOBILE_VN:
		case Paytype_Schema.PAY_FPT_GATE_VN:
		case Paytype_Schema.PAY_ACCOUNT_1PAY:
		case Paytype_Schema.PAY_ACCOUNT_PEACESOFT:
			payChannelName = PayChannelSheme.VIRTUALCOIN.getChannelName();
			payChannelEntry = PayChannelSheme.VIRTUALCOIN.getChannelEntry();
			break;
		case Paytype_Schema.PAY_ACCOUNT_PAGBRASIL1:
		case Paytype_Schema.PAY_ACCOUNT_PAGBRASIL2:
		case Paytype_Schema.PAY_ACCOUNT_EBANX_CREDIT:
			payChannelName = PayChannelSheme.CUSTOMPAGE.getChannelName();
			payChannelEntry = PayChannelSheme.CUSTOMPAGE.getChannelEntry();
			break;
		default:
			payChannelName = PayChannelSheme.H5PAY.getChannelName();
			payChannelEntry = PayChannelSheme.H5PAY.getChannelEntry();
			break;
		}
	}
	/**
	 * Prints only part of the state; for example, balance, payPwd, transID, feeInfo, waresName and
	 * the max fee limits are absent from the output.
	 */
	@Override
	public String toString() {
		return "OrderBean [payChannel=" + payChannel + ", payInfo=" + payInfo
				+ ", feeID=" + feeID + ", originalPrice=" + originalPrice
				+ ", payChannelName=" + payChannelName + ", payChannelEntry="
				+ payChannelEntry + ", minPayFee=" + minPayFee
				+ ", minChargeFee=" + minChargeFee + ", discount=" + discount
				+ ", rechrRate=" + rechrRate + ", ifSplit=" + ifSplit
				+ ", ignoreLast=" + ignoreLast
				+ ", horizontal_or_vertical=" + horizontal_or_vertical
				+ ",price_vc=" + price_vc + ",currency="+currency + "]";
	}
	/**
	 * waresName is declared below these accessors; it starts null and is not part of toString.
	 */
	public String getWaresName() {
		return waresName;
	}
	public void setWaresName(String waresName) {
		this.waresName = waresName;
	}
	/**
	 * 商品名称
	 */
	private String waresName;
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	
}
