/*
 * Holds the cashier state for one order as a process-wide singleton: fee options, payment and
 * recharge types, currency rates, bound cards, activities and account data. Server data arrives
 * through the notify methods, which rebuild the stored lists in place. notifyPayTypeInfo and
 * notifyChargeTypeInfo fold each group of types into one placeholder entry and move the members to
 * separate group lists. notifyAccountChanged caches the balance, which filterPaytypeSchema reads
 * to keep or drop wallet entries, and several notify methods rebuild the filtered payment list
 * from the stored one. notifyPayTypeInfo takes the current recharge type from the charge list, so
 * notifyChargeTypeInfo must run first for one to be chosen. notifyClean empties the lists and
 * drops the singleton so the next instance() call starts fresh.
 */
package com.melsavan.interfaces.bean.cashier;

import com.melsavan.interfaces.bean.MobileCardConfig;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.response.BegSessionCardPayRsp;
import com.melsavan.interfaces.network.protocol.schemas.Account_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Cards_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Group_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Order_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.utils.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @brief : To implement business-logic.
 */
public class Cashier {

	public final static int CHARGE = 0;

	public final static int PAY = 1;

	/**
	 * Filled field by field by notifyAccountChanged; notifyClean sets it to null, after which
	 * getLoginName returns an empty string.
	 */
	private Account_Schema mAccountInfo = new Account_Schema();

	/**
	 * Order last passed to notifyFeeInfo; the app, wares and transaction getters return an empty
	 * string while it is null.
	 */
	private Order_Schema mOrderInfo = null;
    /**
     * Set by notifyPayTypeInfo when the order's type list holds a wallet (PAY_ACCOUNT_ViRTUAL)
     * entry.
     */
    private boolean misSupportWallet=false;

	/**
	 * Fee options of the current order in server order, refilled by notifyFeeInfo and indexed by
	 * position in notifyFeeSelectChanged.
	 */
	private List mFeeinfoSchema = new ArrayList();

	/**
	 * Selected ordinary fee: notifyFeeInfo stores a copy, while notifyFeeSelectChanged stores the
	 * list element itself.
	 */
	private Feeinfo_Schema mCurrFeeinfoSchema = null;

    /**
     * Copy of the fee entry whose currency is "_VC", kept apart from the ordinary selected fee.
     */
    private Feeinfo_Schema mCurrVcFeeinfoSchema = null;
	
	/**
	 * Displayed payment types: the order's list without the wallet entry, with each group folded
	 * into one placeholder entry.
	 */
	private List mPaytypeSchema = new ArrayList();
	
	/**
	 * Payment types that passed filterPaytypeSchema; null until first built, and null again
	 * whenever the stored list is empty.
	 */
	private List mFilterPaytypeSchema = null;

	private Paytype_Schema mCurrPaytypeSchema = null;

	private Recharge_Schema mCurrRechargeSchema=null;


	private List mActivityList=new ArrayList();

	private List mChargetypeSchema = new ArrayList();

	/**
	 * Recharge types that belong to a group, each tagged with its group name; the displayed list
	 * holds a placeholder for the group instead.
	 */
	private List mChargetypeGroupList = new ArrayList();

	/**
	 * Payment types that belong to a group, each tagged with its group name and moved out of the
	 * displayed list.
	 */
	private List mPaytypeGroupList = new ArrayList();

	// 币种汇率列表
	private List mCurrency_Rate_Schema = new ArrayList();
	// 绑卡列表
	private  List mCards_Schema = new ArrayList();

	//虚拟币
	private Paytype_Schema Virtual_Schema = new Paytype_Schema();
    /**
     * notifyCurrencyRate writes into this object rather than replacing it, so a reference taken
     * earlier sees the new values.
     */
    public  Currency_Rate_Schema vc_currency_rate=new Currency_Rate_Schema();
	/**
	 * Filled in place by notifyCurrencyRate from the rate whose currency matches the requested
	 * price unit, including eUnit.
	 */
	public Currency_Rate_Schema amount_currency_rate = new Currency_Rate_Schema();

	/**
	 * Created by init(); null until init has been called.
	 */
	private MobileCardConfig mobileCardConfig;

	private MobileCardConfig gameCardConfig;

	public static final int ONECLICKPAY=20;



	/**
	 * Double-checked locking: only the first caller that finds no instance builds one, inside the
	 * class lock.
	 */
	public static Cashier instance() {
		if (mInstance == null) {
			synchronized (Cashier.class) {
				if (mInstance == null) {
					mInstance = new Cashier();
				}
			}
		}
		return mInstance;
	}

	public Paytype_Schema getmCurrPaytypeSchema() {
		return mCurrPaytypeSchema;
	}

	public List getmPaytypeGroupList() {
		return mPaytypeGroupList;
	}

	public List getmRechargeGroupList() {
		return mChargetypeGroupList;
	}

	public void init() {
		mobileCardConfig =new MobileCardConfig();
		gameCardConfig=new MobileCardConfig();
	}

	public MobileCardConfig getMobileCardConfig() {
		return mobileCardConfig;
	}

	public MobileCardConfig getGameCardConfig() {
		return gameCardConfig;
	}

	/**
	 * Creates an empty list on demand so callers get a list even before notifyPayTypeInfo has run.
	 */
	public List getmFilterPaytypeSchema() {
		if (mFilterPaytypeSchema == null) {
			mFilterPaytypeSchema = new ArrayList();
		}
		return mFilterPaytypeSchema;
	}

	/**
	 * Returns a blank fee entry rather than null when no order fee has been selected.
	 */
	public Feeinfo_Schema getmCurrFeeinfoSchema() {
		if (mCurrFeeinfoSchema == null) {
			mCurrFeeinfoSchema = new Feeinfo_Schema();
		}
		return mCurrFeeinfoSchema;
	}
    public Feeinfo_Schema getmCurrVcFeeinfoSchema() {
        if (mCurrVcFeeinfoSchema == null) {
            mCurrVcFeeinfoSchema = new Feeinfo_Schema();
        }
        return mCurrVcFeeinfoSchema;
    }


	/**
	 * notifyClean sets the list to null; this getter recreates it empty.
	 */
	public List getmFeeinfoSchema() {
		if (mFeeinfoSchema == null) {
			mFeeinfoSchema = new ArrayList();
		}
		return mFeeinfoSchema;
	}

	public List getActivityList(){
		return  mActivityList;
	}
	

	public List getmPaytypeSchema() {
		if (mPaytypeSchema == null) {
			mPaytypeSchema = new ArrayList();
		}
		return mPaytypeSchema;
	}

	public List getmCurrency_Rate_Schema(){
		if(mCurrency_Rate_Schema==null){
			mCurrency_Rate_Schema = new ArrayList();
		}
		return mCurrency_Rate_Schema;

	}

	/**
	 * Wallet entry taken out of the order's payment types by notifyPayTypeInfo; a blank entry
	 * until then.
	 */
	public Paytype_Schema getVitaulSchema(){
		return Virtual_Schema;
	}

	public  List getmCards_Schema(){
		if(mCards_Schema==null){
			mCards_Schema = new ArrayList();
		}
		return  mCards_Schema;
	}
	/*
	*判断绑定支付方式的卡列表是否有数据
	 */
	public boolean  ifCardsPaytype(String cards){
		// True only when the string parses as a JSON array with at least one element; a parse
		// failure is printed and yields false.
		try {
			JSONArray bindArr = new JSONArray(cards);
			if (bindArr.length() > 0) {

				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return  false;

	}

	public void notifyFeeInfo(Order_Schema orderBean) {

		// Cleared first so a new order does not append to the previous order's fees.
		if (mFeeinfoSchema != null) {
			mFeeinfoSchema.clear();
		}

		mOrderInfo = orderBean;
		// A null order or fee array leaves the list empty and both fee selections as they were.
		if (mOrderInfo != null && mOrderInfo.Feeinfo != null) {
			for (int i = 0; i < mOrderInfo.Feeinfo.length; i++) {
				mFeeinfoSchema.add(mOrderInfo.Feeinfo[i]);
			}
		}
		if (mFeeinfoSchema != null
				&& !mFeeinfoSchema.isEmpty()) {
			// Starts from the first entry; the loop then leaves a copy of the last non-"_VC" entry
			// here and of the last "_VC" entry in the virtual slot, so fees [USD, _VC, EUR] select
			// copies of EUR and _VC.
			mCurrFeeinfoSchema = (Feeinfo_Schema) mFeeinfoSchema.get(0);
            for(Object item:mFeeinfoSchema){
                Feeinfo_Schema feeinfo=(Feeinfo_Schema)item;
                if(feeinfo.currency.equals("_VC")){
                    mCurrVcFeeinfoSchema =new Feeinfo_Schema();
                    mCurrVcFeeinfoSchema.currency=feeinfo.currency;
                    mCurrVcFeeinfoSchema.feeTip=feeinfo.feeTip;
                    mCurrVcFeeinfoSchema.price=feeinfo.price;
                }else{
                    mCurrFeeinfoSchema = new Feeinfo_Schema();
                    mCurrFeeinfoSchema.currency = feeinfo.currency;
                    mCurrFeeinfoSchema.feeTip = feeinfo.feeTip;
                    mCurrFeeinfoSchema.price = feeinfo.price;
                }
            }
		}
	}

	public void notifyPayTypeInfo(Order_Schema orderBean) {
		// Existing lists are cleared in place, so callers holding them see the new contents.
		if (mFilterPaytypeSchema != null) {
			mFilterPaytypeSchema.clear();
		}else{
			mFilterPaytypeSchema = new ArrayList();
		}

		if (mPaytypeSchema != null) {
			mPaytypeSchema.clear();
		}else{
			mPaytypeSchema = new ArrayList();
		}
		if (mPaytypeGroupList != null) {
			mPaytypeGroupList.clear();
		} else {
			mPaytypeGroupList = new ArrayList();
		}

		if (orderBean.PaytypeList != null) {

			for (int index = 0; index < orderBean.PaytypeList.length; index++) {
				Paytype_Schema info = orderBean.PaytypeList[index];
				mPaytypeSchema.add(info);
				// The wallet entry is kept in Virtual_Schema and taken out of the displayed list,
				// but it stays in orderBean.PaytypeList.
				if (info.PayType == Paytype_Schema.PAY_ACCOUNT_ViRTUAL) {
					Virtual_Schema = info;
					mPaytypeSchema.remove(info);
				}
			}
		}

		// An order without a GroupList has no groups.
		for (int i = 0; orderBean.paytype_groupList != null && i < orderBean.paytype_groupList.length; i++) {
			// Position for this group's placeholder; stays -1 until the group's first member is
			// found.
			int temp_index = -1;
			try {
				JSONArray group_paytype = new JSONArray(
						orderBean.paytype_groupList[i].group_paytype);
				if (group_paytype.length() > 0) {
					// Each order type whose code is listed in the group is tagged, moved to the
					// group list and removed from the displayed list, the first one being replaced
					// by a placeholder at its old index; with [A(1), B(2), C(3)] and group
					// G=[2,3], the result is [A, G] and group list [B, C].
					for (int k = 0; k < orderBean.PaytypeList.length; k++) {

						for (int m = 0; m < group_paytype.length(); m++) {

							if (orderBean.PaytypeList[k].PayType == group_paytype
									.getInt(m)) {
								orderBean.PaytypeList[k].groupName = orderBean.paytype_groupList[i].group_name;
								mPaytypeGroupList.add(orderBean.PaytypeList[k]);
								// The index is read before removal so the placeholder takes the
								// member's old position.
								int index = mPaytypeSchema.indexOf(orderBean.PaytypeList[k]);

								mPaytypeSchema.remove(orderBean.PaytypeList[k]);

								if (temp_index == -1) {
									temp_index = index;
									Paytype_Schema groupEntry = new Paytype_Schema();
									groupEntry.PayTypeDesc = orderBean.paytype_groupList[i].group_name;
									// The placeholder carries the code of the group's first
									// matched member.
									groupEntry.PayType = group_paytype.getInt(m);
									groupEntry.groupName = orderBean.paytype_groupList[i].group_name;
									mPaytypeSchema.add(temp_index,
											groupEntry);

								}
								// Once one group code matches, this type is not compared with the
								// remaining codes.
								break;
							}
						}
					}
				}
			} catch (JSONException ex) {
				// A group whose group_paytype is not a JSON array is skipped; the other groups stay.
				continue;
			}
		}

		if (mPaytypeSchema != null && !mPaytypeSchema.isEmpty()) {
			// Defaults the selection to the first displayed entry, which may be a group
			// placeholder.
			this.mCurrPaytypeSchema = (Paytype_Schema) mPaytypeSchema.get(0);

		}

		if (mChargetypeSchema != null && !mChargetypeSchema.isEmpty()) {
			// Uses the charge list as it stands when this method runs.
			this.mCurrRechargeSchema = (Recharge_Schema) mChargetypeSchema.get(0);
		}

        //判断是否支持钱包
		misSupportWallet=false;
		// The wallet entry is already out of mPaytypeSchema, so the order's own list is checked.
		if (orderBean.PaytypeList != null) {
			for (final Iterator it = Arrays.asList(orderBean.PaytypeList).iterator(); it.hasNext();) {
				Paytype_Schema schema = (Paytype_Schema) it.next();
				if (schema.PayType == Paytype_Schema.PAY_ACCOUNT_ViRTUAL) {
                    misSupportWallet=true;
					break;
				}

			}
		}

		// The loop rebinds the selection to the filtered entry with the same code; the selection
		// is non-null whenever the filtered list is, since both come from a non-empty
		// mPaytypeSchema.
		this.mFilterPaytypeSchema = filterPaytypeSchema(mPaytypeSchema);
		if (mFilterPaytypeSchema != null) {
			for (final Iterator it = mFilterPaytypeSchema.iterator(); it
					.hasNext();) {
				Paytype_Schema schema = (Paytype_Schema) it.next();
				if (schema.PayType == this.mCurrPaytypeSchema.PayType) {
					this.mCurrPaytypeSchema = schema;
					break;
				}
			}
		}
	}

	/**
	 * Builds the recharge lists the way notifyPayTypeInfo builds the payment lists, without wallet
	 * handling and without changing the current recharge selection.
	 */
	public void notifyChargeTypeInfo(Recharge_Schema[] RechargeTypeList,Group_Schema[] rechargeGroupList) {
		if (mChargetypeSchema != null) {
			mChargetypeSchema.clear();
		}else {
			mChargetypeSchema = new ArrayList();
		}

		if (mChargetypeGroupList != null) {
			mChargetypeGroupList.clear();
		} else {
			mChargetypeGroupList = new ArrayList();
		}

		if (RechargeTypeList != null) {

			for (int index = 0; index < RechargeTypeList.length; index++) {
				mChargetypeSchema.add(RechargeTypeList[index]);
			}
		}

		if(rechargeGroupList != null) {
			for (int i = 0; i < rechargeGroupList.length; i++) {
				try {
					int temp_index = -1;
					JSONArray group_paytype = new JSONArray(
							rechargeGroupList[i].group_paytype);

					if (group_paytype.length() > 0) {

						for (int k = 0; k < RechargeTypeList.length; k++) {

							for (int m = 0; m < group_paytype.length(); m++) {

								if (RechargeTypeList[k].PayType == group_paytype
										.getInt(m)) {
									// Read before removal so the placeholder lands at the member's
									// old position.
									int index = mChargetypeSchema.indexOf(RechargeTypeList[k]);
									mChargetypeSchema.remove(RechargeTypeList[k]);
									RechargeTypeList[k].groupName = rechargeGroupList[i].group_name;
									mChargetypeGroupList.add(RechargeTypeList[k]);

									if (temp_index == -1) {
										temp_index = index;
										Recharge_Schema groupEntry = new Recharge_Schema();
										groupEntry.PayTypeDesc = rechargeGroupList[i].group_name;
										// This placeholder takes the group's first listed code,
										// not the matched member's: group [7,4] with only type 4
										// present gives a placeholder with code 7.
										groupEntry.PayType = group_paytype.getInt(0);
										groupEntry.groupName = rechargeGroupList[i].group_name;
										mChargetypeSchema.add(temp_index,
												groupEntry);

									}
									break;
								}
							}
						}
					}
				} catch (JSONException ex) {
					// A group whose group_paytype is not a JSON array is skipped; the other groups stay.
					continue;
				}
			}
		}

	}


	/**
	 * 汇率接口赋值
	 *
	 * @param currency_rate_List
	 */
	public void notifyRateInfo(Currency_Rate_Schema[] currency_rate_List){
		// Replaces the stored rates with the given array in order; a null array leaves the list
		// empty.
		if(mCurrency_Rate_Schema != null){
			mCurrency_Rate_Schema.clear();
		}else {
			mCurrency_Rate_Schema = new ArrayList();
		}

		if(currency_rate_List != null){

			for(int index=0 ; index < currency_rate_List.length;index++){
				mCurrency_Rate_Schema.add(currency_rate_List[index]);
			}
		}
	}

	/**
	 * 获取绑定卡列表
	 * @param cards
	 */
	public  void notifyCardsInfo(Cards_Schema[] cards){
		// Replaces the stored bound cards with the given array; a null array leaves the list
		// empty.
		if(mCards_Schema != null){
			mCards_Schema.clear();
		}else {
			mCards_Schema = new ArrayList();
		}
		if(cards != null){
			for(int index=0 ; index < cards.length;index++){
				mCards_Schema.add(cards[index]);
			}
		}
	}

	/**
	 * 获取活动列表
	 */
	public void notifyActivityInfo(BegSessionCardPayRsp info){

		if(mActivityList != null){
			mActivityList.clear();
		}

		// The response's activities replace the previous ones in their given order.
		if( info.getActivityList() != null) {

			for (int index = 0; index < info.getActivityList().length; index++) {
				mActivityList.add(info.getActivityList()[index]);
			}
		}
	}

	/**
	 * 过滤充值集合
	 * 
	 * @param paytypeSchema
	 * @return
	 */
	private List filterChargePaytypeSchema(List paytypeSchema) {
		// Returns null for a null or empty input, otherwise a new list of the non-null recharge
		// entries in order.
		if (paytypeSchema == null || paytypeSchema.isEmpty()) {

			return null;
		}

		// Iterates a read-only view, so the input list cannot be changed through it.
		List paytypeList = Collections.unmodifiableList(paytypeSchema);

		List returnList = new ArrayList(paytypeList.size());
		for (final Iterator it = paytypeList.iterator(); it.hasNext();) {

			Recharge_Schema schema = (Recharge_Schema) it.next();
			if (schema == null) {
				continue;
			} else {
				returnList.add(schema);
			}
		}

		return returnList;
	}


	/*
	*切换选中的分期并刷新支付方式列表
	 */
	public void notifyFeeSelectChanged(int pos){
		try {
			// An out-of-range pos throws before either field is assigned, so the error is only
			// logged and the previous selection and filtered list stay.
			mCurrFeeinfoSchema = (Feeinfo_Schema)mFeeinfoSchema.get(pos);
			mFilterPaytypeSchema=filterPaytypeSchema(mPaytypeSchema);
		}catch (Exception e){
			Logger.error("notifyFeeSelectChanged error, e="+e.getLocalizedMessage());
		}

	}

	public void notifyClean() {
		// Each list is cleared before being dropped, so a caller still holding it sees it empty.
		mFeeinfoSchema.clear();
		mFeeinfoSchema = null;
		mPaytypeSchema.clear();
		mPaytypeSchema = null;
		mChargetypeSchema.clear();
		mChargetypeSchema=null;
		mCurrency_Rate_Schema.clear();
		mCurrency_Rate_Schema = null;
		mCards_Schema.clear();
		mCards_Schema=null;
		mAccountInfo = null;
		// With the singleton dropped, the next instance() call builds a fresh Cashier.
		mInstance = null;
	}






	public static synchronized void destroy() {

		// Only the static reference is dropped; objects already obtained from instance() keep
		// their state.
		mInstance = null;

	}

	/*
 	* 汇率接口中找 根据币种名称
 	* */
	public void  notifyCurrencyRate(String CurrencyPriceUnit){
        // Every rate is checked, so when several share a currency the last one wins; "_VC" entries
        // fill vc_currency_rate and the entry matching CurrencyPriceUnit fills
        // amount_currency_rate.
        for(Object item:mCurrency_Rate_Schema){
            Currency_Rate_Schema rate=(Currency_Rate_Schema)item;
            if(rate.currency.equals("_VC")){
				vc_currency_rate.currency=rate.currency;
				vc_currency_rate.eXRateBuy=rate.eXRateBuy;
				vc_currency_rate.eXRateSell= rate.eXRateSell;
				vc_currency_rate.KeepScale=rate.KeepScale;
				vc_currency_rate.scale=rate.scale;
				vc_currency_rate.sMode=rate.sMode;
				vc_currency_rate.uMode=rate.uMode;
			}else{
				if(CurrencyPriceUnit.equals(rate.currency)){
					amount_currency_rate.currency = rate.currency;
					amount_currency_rate.eXRateBuy = rate.eXRateBuy;
					amount_currency_rate.eXRateSell = rate.eXRateSell;
					amount_currency_rate.KeepScale = rate.KeepScale;
					amount_currency_rate.scale = rate.scale;
					amount_currency_rate.sMode = rate.sMode;
					amount_currency_rate.uMode = rate.uMode;
					amount_currency_rate.eUnit = rate.eUnit;
					Logger.info("currency:"+amount_currency_rate.currency+",exRateBuy:"+amount_currency_rate.eXRateBuy+",exRateSell:"+amount_currency_rate.eXRateSell);
				}
			}
        }
	}


	/*
*在绑卡，删除绑卡时刷新支付方式列表
 */
	public void notifyAccountChangedCardBind(String []bindIds){
		// Refilters only when at least one bind id is given.
		if(bindIds!=null && bindIds.length!=0){
			// Refilters only when at least one bind id is given.
			mFilterPaytypeSchema=filterPaytypeSchema(mPaytypeSchema);
		}
	}


	public void notifyAccountChanged(Account_Schema info) {
		if (info == null) {
			return;
		}
		mAccountInfo.LoginName = info.LoginName;
		mAccountInfo.AccountID = info.AccountID;
		mAccountInfo.NoPwdLimit = info.NoPwdLimit;
		mAccountInfo.AccountType = info.AccountType;
		mAccountInfo.AStatus = info.AStatus;
		mAccountInfo.tips = info.tips;
		mAccountInfo.Balance = info.Balance;
		// A null recharge list in the update keeps the previous one.
		if (info.RechrTypeList != null) {
			mAccountInfo.RechrTypeList = info.RechrTypeList;
		}
		// Cached for filterPaytypeSchema, which shows wallet entries only while this is above
		// zero.
		this.mBalance = info.Balance;

		// Refiltered because the new balance can add or remove wallet entries.
		this.mFilterPaytypeSchema = filterPaytypeSchema(mPaytypeSchema);
	}

	public void notifyPayTypeSelChanged(Paytype_Schema schema) {
		this.mCurrPaytypeSchema = schema;
	}

	public void notifyPayTypeSelChanged(Recharge_Schema schema) {
		this.mCurrRechargeSchema = schema;
	}

	/**
	 * 过滤支付方式集合
	 * 
	 * @param paytypeSchema
	 * @return
	 */
	private List filterPaytypeSchema(List paytypeSchema) {
		// Returns null for a null or empty input; otherwise a new list of the non-null entries in
		// order, keeping wallet entries only while the cached balance is above zero.
		if (paytypeSchema == null || paytypeSchema.isEmpty()) {

			return null;
		}

		List paytypeList = Collections.unmodifiableList(paytypeSchema);

		List returnList = new ArrayList(paytypeList.size());
		for (final Iterator it = paytypeList.iterator(); it.hasNext();) {

			Paytype_Schema schema = (Paytype_Schema) it.next();
			if (schema == null) {
				continue;
			} else if (schema.PayType == Paytype_Schema.PAY_ACCOUNT_ViRTUAL){
				if (getBalance() > 0l) {
					returnList.add(schema);
				}
			} else {
				returnList.add(schema);
			}
		}

		return returnList;
	}


	/**
	 * Balance from the last notifyAccountChanged call; 0 before any.
	 */
	public long getBalance() {
		return mBalance;
	}

	public int getNoPwdLimit() {
		return mAccountInfo.NoPwdLimit;
	}

	public String getAppName() {
		if (mOrderInfo == null) {
			return "";
		}
		return mOrderInfo.AppName;
	}

	public String getWaresName() {
		if (mOrderInfo == null) {
			return "";
		}
		return mOrderInfo.WaresName;
	}

	public String getTransID() {
		if (mOrderInfo == null) {
			return "";
		}
		return mOrderInfo.TransID;
	}

	public String getLoginName() {
		if (mAccountInfo == null) {
			return "";
		}
		return mAccountInfo.LoginName;
	}


	// 判断是否支持电子钱包
	public boolean isSupportWallet() {
		return  misSupportWallet;
	}

	public List getmChargetypeSchema() {
		return mChargetypeSchema;
	}

	/**
	 * Returns -1 when the selected type has a positive Discount or when anything throws, such as
	 * no type being selected.
	 */
	public int getFinalChargePrice(int price) {
		int finalPrice = -1;
		try {
					if (mCurrPaytypeSchema.Discount <= 0) {
						// The price is multiplied by 1 and by 100 through BigDecimal, so price 5
						// gives 500; intValue keeps only the low 32 bits if the product overflows
						// an int.
						String[] vars = {String.valueOf(price),"1","100"};
						int length = vars.length;
						if (length == 0) {
							throw new IllegalArgumentException("The vars length must be >0");
						}

						BigDecimal bigDecimal;
						if (length == 1) {
							bigDecimal = new BigDecimal(vars[0]);
						} else {
							bigDecimal = new BigDecimal(vars[0]);
							for (int i = 1; i < length; i++) {
								BigDecimal bigDecimal1 = new BigDecimal(vars[i]);
								bigDecimal = bigDecimal.multiply(bigDecimal1);
							}
						}
						finalPrice = bigDecimal.intValue();

					}
			// A zero result is raised to 1, so price 0 gives 1.
			if (finalPrice == 0) {
				finalPrice = 1;
			}
		} catch (Exception e) {
			finalPrice = -1;
		}

		return finalPrice;
	}

	// 获得最终分期费用
	public String getFinalPay() {
		// Reads the field directly, without the lazy default that getmCurrFeeinfoSchema provides.
		return mCurrFeeinfoSchema.price;
	}

	public String getFinalPay(Paytype_Schema info) {

		// The argument is not read, so the result matches getFinalPay().
		return mCurrFeeinfoSchema.price;
	}

	public String getUserType() {
		return mAccountInfo.AccountType;
	}

	// 检查paytype
	public Paytype_Schema getPayType(int paytype) {

		// Searches the filtered list, created empty on demand, and returns the first entry with
		// the code or null; a grouped code finds the group placeholder.
		for (final Iterator it = getmFilterPaytypeSchema().iterator(); it.hasNext();) {

			Paytype_Schema schema = (Paytype_Schema) it.next();

			if (schema.PayType == paytype) {
				return schema;
			}
		}
		return null;
	}

	public Recharge_Schema getChargeType(int paytype) {

		// Searches the displayed recharge list, placeholders included, and returns the first match
		// or null.
		for (final Iterator it = mChargetypeSchema.iterator(); it.hasNext();) {

			Recharge_Schema schema = (Recharge_Schema) it.next();

			if (schema.PayType == paytype) {
				return schema;
			}
		}
		return null;
	}

	/**
	 * Volatile so a thread in instance() that sees a non-null value also sees the fully built
	 * object.
	 */
	private static volatile Cashier mInstance = null;
	private long mBalance;

	PreferencesHelper mHelper = new PreferencesHelper();

	public String CardNo;

	public String getCardNo() {
		return CardNo;

	}
	public void setCardNo(String CardNo) {
		this.CardNo = CardNo;

	}



}
