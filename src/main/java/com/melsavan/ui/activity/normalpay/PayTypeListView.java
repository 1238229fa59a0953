/*
 * Builds a vertical list of payment methods and sends a tap on one of them to the next payment
 * step. initLayout creates a full-height list whose adapter renders each Paytype_Schema from the
 * shared payTypes list, with an icon chosen by pay type and optional price tip and discount
 * labels, and this object is the list's click listener. A tap is logged, then it opens the
 * virtual-account hub, or opens a group screen when the item's groupName matches a group from the
 * SDK, or goes through showFeeTipDialog, which may ask for confirmation before startPaymentFlow
 * hands off to the card-info screen or to the SDK's startPay. showDialog separately collects and
 * checks a numeric card number before paying. Several paths cast the hosting Context to
 * PayHubActivity, so it must be one.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.CardNoFormatter;
import com.melsavan.utils.CardNoValidator;
import com.melsavan.utils.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a View itself: it holds the Context and the data, produces the layout through initLayout and
 * receives the list's item clicks.
 */
public class PayTypeListView implements AdapterView.OnItemClickListener {
    
	private Context context;

	/**
	 * Backing data for the adapter and the click handler; both read an element by position and
	 * cast it to Paytype_Schema, so any other element type throws ClassCastException.
	 */
	List payTypes;

	Map allShows;

	/**
	 * Holds the card-number dialog built in showDialog, so its button listeners can dismiss it
	 * through PayTypeListView.this, because their own DialogInterface parameter shadows this name.
	 */
	private CommonDialog dialog;

	/**
	 * Reset to false each time showDialog runs, and set to true by the first text change in the
	 * card-number field.
	 */
	private boolean cardNoChanged = false;

	/**
	 * Exact digit count a type 1 card number must have, and the base for that field's input length
	 * limit.
	 */
	private int trueMoneyLength = 14;
	
	/**
	 * Exact digit count for every card type other than 1, and the base for the length limit in
	 * that case.
	 */
	private int gsCashLength = 20;

	/**
	 * The list is kept by reference, and allShows is read once from the ViewInfoCache singleton at
	 * construction.
	 */
	public PayTypeListView(Context context, List payTypes) {
		this.context = context;
		this.payTypes = payTypes;
		this.allShows = ViewInfoCache.getInstance().getAllShows();
	}

	/**
	 * Replaces the list reference; the adapter reads payTypes on each getCount and getView call,
	 * so it uses the new list the next time those run.
	 */
	public void setListBeans(List list) {
		payTypes = list;
	}

	public List getListBeans() {
		return payTypes;
	}

	/**
	 * Wraps the list in a match-parent vertical LinearLayout and returns the wrapper, which the
	 * caller must add to its own view tree.
	 */
	public LinearLayout initLayout() {
		LinearLayout listHolder = new LinearLayout(context);
		listHolder.setOrientation(LinearLayout.VERTICAL);
		listHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// MyListView measures to the full height of its rows, so the wrapper's wrap_content height
		// covers every item.
		MyListView payTypeListView = new MyListView(context, null);
		payTypeListView.setDividerHeight(0);
		// The adapter keeps no copy of the data and always indexes the enclosing payTypes.
		PayTypeListAdapter payTypeListAdapter = new PayTypeListAdapter(context);
		payTypeListView.setAdapter(payTypeListAdapter);
		payTypeListView.setOnItemClickListener(this);
		listHolder.addView(payTypeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return listHolder;
	}

	/**
	 * Handles a row tap in a fixed order: track the event, send the virtual account to its hub,
	 * send a grouped item to its group screen, and otherwise show the fee tip.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Paytype_Schema paytype_Schema = (Paytype_Schema) payTypes.get(position);
		String groupName = paytype_Schema.groupName;

		// The group list comes from the SDK singleton on each tap, and its elements are compared
		// by groupName only.
		List paytypeGroupSchemas = MelsaVanFactory.mSDKMain.getPaytypeGroupList();
		int payType = paytype_Schema.PayType;
		
		// Each tap is tracked before any branching, with the click time in milliseconds and the
		// pay type, both as strings.
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("time", System.currentTimeMillis() + "");
		eventParams.put("paytype", payType + "");
		EventTracker.track("12001", eventParams);
		
		if (payType == Paytype_Schema.PAY_ACCOUNT_ViRTUAL) {
			Intent intent = new Intent();
			// Repeats the outer check, so the target class is always set on this path.
			if (Paytype_Schema.PAY_ACCOUNT_ViRTUAL == paytype_Schema.PayType) {
				intent.setClass(context, IAppPayHubActivity.class);
			}
			// COME_TYPE and the charge flag are fixed values, while PAY_TYPE_MARK carries the
			// tapped pay type.
			intent.putExtra("COME_TYPE", 1);
			intent.putExtra("PAY_TYPE_MARK", paytype_Schema.PayType);
			intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", false);
			// After launching the hub, the current screen is finished, which requires context to
			// be a PayHubActivity.
			context.startActivity(intent);
			((PayHubActivity) context).finish();
			return;
		}
		if (paytypeGroupSchemas != null && paytypeGroupSchemas.size() > 0) {
			for (Object entry : paytypeGroupSchemas) {
				Paytype_Schema schema = (Paytype_Schema) entry;
				// An empty or null groupName never matches, so an ungrouped item falls through to
				// the fee tip.
				if (!TextUtils.isEmpty(groupName) && groupName.equals(schema.groupName)) {
					Intent intent = new Intent(context, PayTypeGroupsActivity.class);
					// The tapped schema, not the matching group entry, goes to the group screen,
					// together with a source value of 1.
					intent.putExtra(PayTypeGroupsActivity.TAG, paytype_Schema);
					intent.putExtra("source", 1);
					context.startActivity(intent);
					return; 
				}
			}
			
			// Reached when no group matches; like the empty-list case below, it leads to the fee
			// tip dialog.
			showFeeTipDialog(paytype_Schema);
			return;
		}

		showFeeTipDialog(paytype_Schema);
	}
	
	/**
	 * Shows a dialog for entering a card number and pays with schema once the digits pass
	 * CardNoValidator and have the exact length for type: 1 uses trueMoneyLength and any other
	 * value uses gsCashLength. type also picks the title: 1 and 2 get names, and other values get
	 * an empty title.
	 */
	public void showDialog(final Paytype_Schema schema, final int type) {
		cardNoChanged = false;

		CommonDialog.Builder builder = new CommonDialog.Builder(context);
		View inputView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutRes(context, "melsavan_input_cardno_layout"), null);
		final EditText cardNoEdit = (EditText) inputView.findViewById(ResourceUtil.getIdRes(context, "aiapy_truemoney_cardno"));
		cardNoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The guard means only the first change after the dialog opens writes the flag.
				if (!cardNoChanged) {
					cardNoChanged = true;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		new CardNoFormatter(cardNoEdit);

		// The limit allows a third more characters than digits, with integer division: 14 + 14/3 =
		// 18 for type 1 and 20 + 20/3 = 26 otherwise. The submit handler removes spaces before it
		// checks the exact digit count.
		int maxlength = 0;
		if (type == 1) {
			MelsaVanFactory.mSDKMain.getCurCardInfo();
			maxlength = trueMoneyLength + trueMoneyLength / 3;
		} else {
			maxlength = gsCashLength + gsCashLength / 3;
		}
		// setFilters replaces the field's whole filter array with this single length limit.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxlength);
		cardNoEdit.setFilters(filters);
		// Restricts key input to the ten digits and asks for a numeric keyboard.
		cardNoEdit.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				// 录入类型。  
				return InputType.TYPE_CLASS_NUMBER;
			}
			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
			}
		});
		// Returning true consumes these three actions; any other action returns false, so default
		// handling applies.
		cardNoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 点击前往、下一步或完成时关闭键盘
				if((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT) 
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					closedSoftKeyBoard(cardNoEdit);
					return true;
				}

				return false;
			}
		});

		String title = "";
		if (type == 1) {
			title = "TrueMoney";
		} else if (type == 2) {
			title = "GsCash";
		}
		// The negative button, labelled from halo_truemoney_buy, submits the card number, and the
		// positive button, labelled as cancel, only dismisses.
		dialog = builder.setTitle(title).setContentView(inputView).setCancelable(true)
				.setNegativeButton(ResourceUtil.getString2(context, "halo_truemoney_buy"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Spaces are removed at the ends and inside, so an entry like "1234 5678"
						// is checked as "12345678".
						String cardNo = cardNoEdit.getText().toString().trim().replaceAll(" ", "");
						if (type == 1) {
							// Either a CardNoValidator rejection or a wrong length stops the
							// submit: a toast shows the required length filled into the resource's
							// format, and the method returns without paying or dismissing.
							if (!CardNoValidator.isValid(cardNo) || cardNo.length() != trueMoneyLength) {
								String format = ResourceUtil.getString2(context, "aipay_truemoney_check");
								format = String.format(format, trueMoneyLength);
								Toast.makeText(context, format , Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							// Every type other than 1 is checked against gsCashLength and uses a
							// different message resource.
							if (!CardNoValidator.isValid(cardNo) || cardNo.length() != gsCashLength) {
								String format = ResourceUtil.getString2(context, "halo_truemoney_check");
								format = String.format(format, gsCashLength);
								Toast.makeText(context, format , Toast.LENGTH_SHORT).show();
								return;
							}
						}
						
						// The card number is stored in Cashier before startPay runs, and the
						// dialog is dismissed only after that call.
						Cashier.instance().setCardNo(cardNo);
						MelsaVanFactory.mSDKMain.startPay(MelsaVanFactory.mSDKMain.bulidPayInfo(schema), (PayHubActivity)context);
						PayTypeListView.this.dialog.dismiss();
					}
				}).setPositiveButton(ResourceUtil.getString2(context, "melsavan_ui_dialog_cancel"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PayTypeListView.this.dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * Hides the soft keyboard attached to the view's window; with HIDE_NOT_ALWAYS it stays up if
	 * it was shown with SHOW_FORCED.
	 */
	public void closedSoftKeyBoard(View view) {   
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Asks for confirmation only when the schema carries minimum-pay data; either way, the payment
	 * continues only through startPaymentFlow.
	 */
	private void showFeeTipDialog(final Paytype_Schema schema) {
		final Min_Pay_Schema minPay = schema.MinPay;
		if (minPay != null) {
			// The fee text defaults to the SDK's current fee tip and is replaced by the item's own
			// pricetip when that is non-empty.
			String chargeFee = MelsaVanFactory.mSDKMain.getCurFeeInfo().feeTip;
			if (!TextUtils.isEmpty(schema.pricetip)) {
				chargeFee = schema.pricetip;
			}
			
			String msg;
			// Two message forms: with VC set, five lines from separate resources; without it, one
			// resource formatted with MinPay, the fee and RecharFee. Spaces are stripped from
			// every inserted value, so each value used in the chosen branch must be non-null.
			if (minPay.VC != null) {
				msg = context.getString(ResourceUtil.getStringRes(context, "halo_paytip_wares_price"), chargeFee.replaceAll(" ", "") )
						+ "\n" + context.getString(ResourceUtil.getStringRes(context, "halo_paytip_pay_price"), minPay.MinPay.replaceAll(" ", "") )
						+ "\n" + context.getString(ResourceUtil.getStringRes(context, "halo_paytip_pay_notice"))
						+ "\n" + context.getString(ResourceUtil.getStringRes(context, "halo_paytip_pay_notice1"), minPay.MinPay.replaceAll(" ", "") )
						+ "\n" + context.getString(ResourceUtil.getStringRes(context, "halo_paytip_pay_notice2"), chargeFee.replaceAll(" ", ""), 
								minPay.VC.replaceAll(" ", ""), minPay.RecharFee.replaceAll(" ", ""));
			} else {
				msg = context.getString(ResourceUtil.getStringRes(context, "halo_paytip_other_tips"), minPay.MinPay.replaceAll(" ", ""), chargeFee.replaceAll(" ", ""), minPay.RecharFee.replaceAll(" ", ""));
			}
			
			// The dialog is built and shown in one chain and is not kept in a field, unlike the
			// card-number dialog.
			new CommonDialog.Builder(context)
			.setCancelable(true)
			.setTitle(ResourceUtil.getStringRes(context, "halo_paytip_title"))
			.setMessage(msg)
			.setNegativeButton(ResourceUtil.getStringRes(context, "melsavan_ui_dialog_cancel") ,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both buttons dismiss and cancel the dialog, then track an event id that
					// depends on whether VC is set.
					dialog.dismiss();
					dialog.cancel();
					if (minPay.VC != null) {
						EventTracker.track("12005", null);
					} else {
						EventTracker.track("12007", null);
					}
				}
			})
			.setPositiveButton(ResourceUtil.getStringRes(context, "melsavan_ui_dialog_positive") ,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dialog.cancel();
					if (minPay.VC != null) {
						EventTracker.track("12004", null);
					} else {
						EventTracker.track("12006", null);
					}
					// Only the positive button goes on to payment; cancel ends the flow here.
					startPaymentFlow(schema);
				}
			})
			.show();
		} else {
			// Without minimum-pay data there is no confirmation step.
			startPaymentFlow(schema);
		}
	}
	
	/**
	 * Pay types that Cashier judges card-based from schema.cards open CardInfoActivity with the
	 * schema; all others start paying at once through the SDK, which requires context to be a
	 * PayHubActivity.
	 */
	private void startPaymentFlow( Paytype_Schema schema){
		if (Cashier.instance().ifCardsPaytype(schema.cards)) {
			Intent intent = new Intent(context, CardInfoActivity.class);
			intent.putExtra(CardInfoActivity.TAG, schema);
			context.startActivity(intent);
		} else {
			MelsaVanFactory.mSDKMain.startPay(MelsaVanFactory.mSDKMain.bulidPayInfo(schema), (PayHubActivity)context);
		}
	}
	/**
	 * Maps a pay type to a drawable id by testing constants in order, so the first match wins and
	 * several constants share one icon. Any unmatched type gets the virtual-account icon, so resId
	 * is always assigned from a lookup.
	 */
	private int getPayTypeIconRes(Paytype_Schema schema) {
		int resId = 0;
		int payType = schema.PayType;
		if (payType == Paytype_Schema.PAY_ACCOUNT_ViRTUAL) { // 爱贝
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_aibeibi");
		}
		else if (payType == Paytype_Schema.PAY_ACCOUNT_GUDANGVOUCHER) { // Voucher
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_gudangvoucher");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_INDOMOG_1 || payType == Paytype_Schema.PAY_ACCOUNT_INDOMOG_2
				|| payType == Paytype_Schema.PAY_ACCOUNT_INDOMOG_3) { // Indomog
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_indomog");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MIMOPAY_SEVELIN) { // Sevelin
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_sevelin");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MIMOPAY_SMARTFREN) { // Smartfren
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_smartfren");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MIMOPAY_UPOINT) { // Upoint
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_upoint");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MIMOPAY_XL) { // XL
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_xl");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_UNIPIN_1) { // Unipin
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_unipin_1");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_UNIPIN_2) {
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_unipin_2");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_UNIPIN_3) {
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_unipin_3");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_CHERRY_CREDDITS) { // cherry
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_cherry");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOLPAYOUT_POINTS || payType == Paytype_Schema.PAY_ACCOUNT_MOLPAYOUT_WALLET
				|| payType == Paytype_Schema.PAY_ACCOUNT_MOLPAYOUT_EASYTOPUP
				|| payType == Paytype_Schema.PAY_ACCOUNT_MOLPAYOUT_GAMESULTAN) { // molpoint
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_molpoint");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_PEACESOFT || payType == Paytype_Schema.PAY_ACCOUNT_PEACESOFT_NAGNLUONG) { // peacesoft
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_peacesoft");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_1PAY) { // 1pay
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_1pay");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_NGANLUONG) { // nganluong
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_nganluong");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_AFFIN) {// affin
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3057_affin");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_AM) {// amonline
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3055_amonline");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_CIMB) {// cimb
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3053_cimb");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_DRAGONPAY) {// dragonpay
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3075_dragonpay");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_ENETS) {// enets
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3070_enets");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_HONGLEONG) {// hlb
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3056_hlb");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_MAYBANK2U) {// m2u
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3052_m2u");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_MYCLEARFPX) {// fpx
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3051_fpx");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_RHB) {// rhb
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3054_rhb");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_SINGPOST) {// singpost
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3071_singpost");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_VISA) {// mastercard, visa
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3050_mastercard_visa");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MOL_PAYSBUY) {// paysbuy
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3058_paysbuy");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_PROMSVYAZBANK) {// promsvyazbank
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_promsvyazbank");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_CREDIT) {// 信用卡
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_credit");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_MOBILE) {// 话费
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_mobilepayment");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_QIWI) {// qiwi
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_qiwi");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_WEBMONEY) {// webmoney
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_webmoney");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_CYBERPLAT) {// cyberplat
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_cyberplat");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_DELTAPAY) {// deltapay
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_deltapay");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_QIWI_CASH) {// QIWI 钱包
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_qiwicash");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_YANDEXMONEY) {// yandexmoney
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_yandexmoney");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_XSOLLA_RAPIDA) {// rapida
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_rapida");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_PAYPAL) { // Paypal
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paypal");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MIMOPAY_XLAIRTIME) { // Xl_atitime
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_xl_atitime");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_MIMOPAY_TELKOMSEL) { // Telkomsel_atitime
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_telkomsel_atitime");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_BOKU) { // boku
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_boku");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_YANDEX) {// Яндекс money
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_yandex_money");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_CASHU) {// CashU
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_cashu");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_PAYMASTER) {// paymaster
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paymaster");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_CHRONOPAY){
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_chronopay");
		}
		
		
		/************* Codapay ***************/
		else if (payType == Paytype_Schema.PAY_ACCOUNT_CODAPAY_ALFAMART) { // Alfamart
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_codapay_alfamart");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_CODAPAY_INDOSAT) { // Indosat
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_codapay_indosat");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_CODAPAY_BOLT) { // Bolt
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_codapay_bolt");
		} else if (payType == Paytype_Schema.PAY_ACCOUNT_CODAPAY_MAXIS) { // Maxis
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_codapay_maxis");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_GASH){
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_gash");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_PAGBRASIL1 || payType == Paytype_Schema.PAY_ACCOUNT_PAGBRASIL2){
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_pagbrasil");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_EBANX_BOLETO){ // Ebanx boleto
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_ebanx_boleto");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_EBANX_BANK_TRAN){ // Ebanx bank transfer
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_ebanx_bank_tran");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_EBANX_CREDIT){ // Ebanx credit
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_ebanx_credit");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_VNPT){ // VNPT-CARDS
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_vnpt_cards");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_VNPT_VLETTEL || payType == Paytype_Schema.PAY_ACCOUNT_VNPT_VINAPHONE
				|| payType == Paytype_Schema.PAY_ACCOUNT_VNPT_MOBIFONE){ // VNPT SMS
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_vnpt_sms");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_VTC_EWALLET || payType == Paytype_Schema.PAY_ACCOUNT_VTC_VCOIN_CARD){ // VTC
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_vtc");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_TCTP){ // TCTP
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_tctp");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_SKRILL_WALLET || payType == Paytype_Schema.PAY_ACCOUNT_SKRILL_CARD){ // Skrill
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_skrill");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_NINJA){ // ninja card
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_ninja_card");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_MOL_CARD){
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_mol_card");
		} else if(payType == Paytype_Schema.PAY_ACCOUNT_DTAC_HAPPY){
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_dtac_happy");
		}  else if(payType == Paytype_Schema.PAY_ACCOUNT_ONE_T_CALL){
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_one_to_call");
		}  else if(payType == Paytype_Schema.PAY_ACCOUNT_TRUE_MONEY){
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_true_money");
		}   else if(payType == Paytype_Schema.PAY_ACCOUNT_BAO_KIM){ // 宝金
			// For this type the icon depends on an exact, case-sensitive match of PayTypeDesc,
			// which must be non-null; any other description gets the generic icon.
			if (schema.PayTypeDesc.equals("Viettel")) {
				resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3500_viettel");
			} else if (schema.PayTypeDesc.equals("MobiFone")) {
				resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3501_mobifone");
			} else if (schema.PayTypeDesc.equals("Vinaphone")) {
				resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3502_vinaphone");
			} else if (schema.PayTypeDesc.equals("Vietnam Mobile")) {
				resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3503_vietnam_mobile");
			} else if (schema.PayTypeDesc.equals("FPT Gate")) {
				resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_3504_fpt_gate");
			} else {
				resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_bao_kim");
			}
		} else { // 未知类型使用爱贝图标
			resId = ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_aibeibi");
		}
		return resId;
	}

	/**
	 * Row child views stored as the row's tag, so a recycled row skips the findViewById lookups.
	 */
	final class ViewHolder {
		ImageView icon;

		TextView name;

		TextView discount;

		TextView msg;
		LinearLayout topLayout;
		LinearLayout bottomLayout;
	}

	/**
	 * Renders rows straight from the enclosing object's payTypes by position.
	 */
	public class PayTypeListAdapter extends BaseAdapter {
		private Context context;

		LayoutInflater inflater = null;

		public PayTypeListAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {

			return payTypes.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;

			// A new row is inflated and its holder filled only when there is no view to recycle;
			// otherwise the holder comes back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				// Inflating with the parent but attachToRoot false applies the parent's layout
				// params without adding the row, which the ListView does itself.
				convertView = inflater.inflate(ResourceUtil.getLayoutRes(context, "melsavan_ui_pay_type_item"), parent, false);

				holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getIdRes(context, "iv_pay_type_icon"));
				holder.name = (TextView) convertView.findViewById(ResourceUtil.getIdRes(context, "tv_pay_type_name"));
				holder.discount = (TextView) convertView.findViewById(ResourceUtil.getIdRes(context, "tv_pay_type_discount"));
				holder.msg = (TextView) convertView.findViewById(ResourceUtil.getIdRes(context, "tv_pay_type_msg"));
				holder.topLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getIdRes(context, "ll_pay_type_item_top"));
				holder.bottomLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getIdRes(context, "ll_pay_type_item_bottom"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Paytype_Schema bean = (Paytype_Schema) PayTypeListView.this.payTypes.get(position);

			holder.icon.setBackgroundResource(getPayTypeIconRes(bean));

			String msg = null;
			// Both optional labels are set to visible or GONE on every call, because a recycled
			// row keeps the state of the item it showed before.
			if (bean.pricetip != null && !"".equals(bean.pricetip)) {
				msg = bean.pricetip;
				holder.msg.setVisibility(View.VISIBLE);
				holder.msg.setText(msg);
			} else {
				holder.msg.setVisibility(View.GONE);
			}

			holder.name.setText(bean.PayTypeDesc);
			// Only values from 1 to 99 show a label, in tenths: 80 gives "8折", while 85 is not a
			// multiple of 10 and goes through float division to "8.5折". Zero, 100 and values
			// outside that range hide the label.
			if (bean.Discount > 0 && bean.Discount < 100) {
				CharSequence discount;
				if (bean.Discount % 10 == 0) {
					discount = "" + bean.Discount / 10 + "折";
				} else {
					discount = "" + (float) bean.Discount / 10f + "折";
				}
				holder.discount.setText(discount);
				holder.discount.setVisibility(View.VISIBLE);
			} else {
				holder.discount.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * ListView that reports the full height of all its rows instead of a height bounded by its
	 * parent.
	 */
	public class MyListView extends ListView {

		public MyListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Integer.MAX_VALUE >> 2 is the largest size that fits beside a MeasureSpec's two mode
			// bits; with AT_MOST, the list can measure up to its content height.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}

	/**
	 * Same full-height measuring as MyListView, applied to a GridView.
	 */
	@SuppressWarnings("unused")
	public class MyGridView extends GridView {

		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
