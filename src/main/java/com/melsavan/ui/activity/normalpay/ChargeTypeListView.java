/*
 * Builds a vertical list of recharge pay types and sends each tap to the next screen. initLayout
 * wraps a MyListView whose PayTypeListAdapter renders listBeans, picking an icon per pay type with
 * getPayTypeIcon and an optional message from payTypeMessages, which is read once in the
 * constructor. onItemClick takes the tapped Recharge_Schema, logs an event, and starts
 * PayTypeGroupsActivity if its groupName matches a group channel, or PutAmountForChargeActivity if
 * not. showDialog is a separate path that asks for a card number, checks its digit count by card
 * type, stores it on Cashier and starts the charge. That path casts context to ChargeActivity, so
 * it needs to be called with that activity as the context.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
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
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PutAmountForChargeActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.CardNoFormatter;
import com.melsavan.utils.CardNoValidator;
import com.melsavan.utils.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is both the builder of the list and its click listener, so onItemClick and the adapter
 * index the same listBeans by the same row position.
 */
public class ChargeTypeListView implements AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Raw list whose elements are cast to Recharge_Schema in both onItemClick and getView, so an
	 * element of any other type throws ClassCastException when it is drawn or tapped.
	 */
	List listBeans;
	/**
	 * Keyed by the pay type number written as a string, with values cast to String in getView; it
	 * may be null, and getView handles that by hiding the message.
	 */
	Map payTypeMessages;
    /**
     * Reset to false at the start of each showDialog call and set to true by the first text change
     * after that.
     */
    private boolean cardNoEdited = false;
    /**
     * Kept in a field so the button listeners, which read it at click time, can dismiss the dialog
     * built by the latest showDialog call.
     */
    private CommonDialog dialog;
    /**
     * Exact digit count required for type 1, and also the base for the input length limit that
     * showDialog applies to every type.
     */
    private int trueMoneyCardNoLength = 14;
    /**
     * Exact digit count required when type is anything other than 1; it is used only in the check,
     * not in the input length limit.
     */
    private int gsCashCardNoLength = 20;
    int counter = 0;
	public ChargeTypeListView(Context context, List listBeans) {
		this.context = context;
		this.listBeans = listBeans;
        // The per-pay-type messages are fetched here once, so every list built by this instance
        // uses the map as it was returned at construction.
        payTypeMessages = ViewInfoCache.getInstance().getAllShows();
	}

	/**
	 * Each call creates a new layout, list and adapter. The list is added with WRAP_CONTENT
	 * height, and MyListView measures itself tall enough to lay out every row.
	 */
	public LinearLayout initLayout() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		MyListView listView = new MyListView(context, null);
		// A zero divider height makes the rows sit flush against each other.
		listView.setDividerHeight(0);
		listView.setAdapter(new PayTypeListAdapter(context));
		listView.setOnItemClickListener(this);
		layout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return layout;
	}

    public List getListBeans() {
        return listBeans;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes listBeans directly rather than asking the parent for the item, because the
		// adapter's getItem returns null for every position.
		final Recharge_Schema schema = (Recharge_Schema) listBeans.get(position);
		String groupName=schema.groupName;
		Map<String, String> map = new HashMap<String, String>();
		// Timestamp in milliseconds since the epoch, converted to a string because the tracker map
		// takes only strings.
		map.put("time", System.currentTimeMillis() + "");
		map.put("paytype", schema.PayType+"");
		EventTracker.onEvent("13005", map);
		//groups
		List<Recharge_Schema> groupChannels=MelsaVanFactory.mSDKMain.getRechargeGroupList();
		// A null or empty group list skips the matching loop and goes straight to the amount
		// screen in the else branch.
		if(groupChannels!=null&&groupChannels.size()>0){
			for(Recharge_Schema groupschema :groupChannels){
				// A null or empty groupName never matches. Example: the tapped schema has
				// groupName "A" and the group list holds "B" then "A"; the second entry matches,
				// so PayTypeGroupsActivity starts with source 2 and the method returns.
				if(!TextUtils.isEmpty(groupName)&&groupName.equals(groupschema.groupName)){
					Intent intent=new Intent(context,PayTypeGroupsActivity.class);
					intent.putExtra(PayTypeGroupsActivity.TAG, schema);
					intent.putExtra("source", 2);
					context.startActivity(intent);
					return;
				}
			}
			// No group matched, so the tapped schema goes to the amount entry screen the same way
			// as when no groups exist.
			Intent intent=new Intent();
			intent.putExtra(PutAmountForChargeActivity.TAG, schema);
			intent.setClass(context, PutAmountForChargeActivity.class);
			context.startActivity(intent);
			return;
		}else{
			Intent intent=new Intent();
			intent.putExtra(PutAmountForChargeActivity.TAG, schema);
			intent.setClass(context, PutAmountForChargeActivity.class);
			context.startActivity(intent);
			return;
		}
	}

	/**
	 * type 1 gives the TrueMoney title and requires trueMoneyCardNoLength digits. type 2 gives the
	 * GsCash title, and any other value gives an empty title; both of those are checked against
	 * gsCashCardNoLength.
	 */
	public void showDialog(final Recharge_Schema schema, final int type) {
		cardNoEdited = false;
		CommonDialog.Builder builder = new CommonDialog.Builder(context);
		//调取提示卡号的布局style
		View layout=LayoutInflater.from(context).inflate(ResourceUtil.getLayoutRes(context, "melsavan_input_cardno_layout"), null);
		final EditText cardNoEditText = (EditText) layout.findViewById(ResourceUtil.getIdRes(context, "aiapy_truemoney_cardno"));
        cardNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!cardNoEdited){
                    cardNoEdited = true;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The formatter is attached to the field and not kept; the spaces it inserts are why the
        // length limit below allows extra characters and why the click handler strips spaces.
        new CardNoFormatter(cardNoEditText);
		//卡号长度加上分隔空格
		cardNoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(trueMoneyCardNoLength+trueMoneyCardNoLength/3)});
		// Digits only, with a numeric keyboard, so any space in the text comes from the formatter
		// and not from the user.
		cardNoEditText.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_NUMBER;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] {'0','1','2','3','4','5','6','7','8','9'};
			}
		});
		cardNoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Go, Next and Done each just close the keyboard and consume the action; none of
				// them submits the card number.
				if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
					closedSoftKeyBoard(cardNoEditText);
					return true;
				}
				return false;
			}
		});
		//dialog对话框的标题
		String title = "";
		if(type==1){
			title = "TrueMoney";
		}else if(type == 2){
			title = "GsCash";
		}
		//输入卡号的提示栏
		dialog= builder.setTitle(title)
				.setContentView(layout).setCancelable(true)
				.setNegativeButton(ResourceUtil.getString2(context, "halo_truemoney_buy"),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
                                                final int which) {
								// Removes all spaces so the length check counts digits only; for
								// example, a 14-digit number typed into the 18-character field
								// passes the length test once its spaces are stripped.
								String cardNo = cardNoEditText.getText().toString().trim().replaceAll(" ","");
                                if(type == 1){
                                    // A number must both pass isValidCardNo and have exactly 14
                                    // digits. With 13 digits, a toast is shown with 14 formatted
                                    // into the message, and the handler returns before dismiss is
                                    // called.
                                    if(!CardNoValidator.isValidCardNo(cardNo)||cardNo.length()!=trueMoneyCardNoLength){
                                        Toast.makeText(context, String.format(ResourceUtil.getString2(context, "aipay_truemoney_check"),trueMoneyCardNoLength), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }else{
                                    if(!CardNoValidator.isValidCardNo(cardNo)||cardNo.length()!=gsCashCardNoLength){
                                        Toast.makeText(context, String.format(ResourceUtil.getString2(context, "halo_truemoney_check"),gsCashCardNoLength), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
								// The card number is stored before the charge info is built and
								// started, so it is already in place when startCharge runs.
								Cashier.instance().setCardNo(cardNo);
								// Throws ClassCastException unless the context passed to the
								// constructor is a ChargeActivity.
								MelsaVanFactory.mSDKMain.startCharge(MelsaVanFactory.mSDKMain.buildChargeInfo(schema,"0"), (ChargeActivity)context);
								// The negative button carries the buy action and the positive
								// button carries cancel, so dismiss is reached here only after
								// both checks pass.
								dialog.dismiss();
							}
						}).setPositiveButton(ResourceUtil.getString2(context, "melsavan_ui_dialog_cancel"),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
                                                int which) {
								dialog.dismiss();
							}
						}).show();
	}

    /**
     * HIDE_NOT_ALWAYS lets the system keep the keyboard open if it was shown explicitly rather
     * than implicitly.
     */
    public void closedSoftKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

	/**
	 * Maps a pay type constant to a drawable looked up by name. Several constants share one icon,
	 * and a pay type not listed falls to the default, which uses the same icon as the virtual
	 * account.
	 */
	private int getPayTypeIcon(int paytype) {
		switch (paytype) {
			case Paytype_Schema.PAY_ACCOUNT_ViRTUAL:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_aibeibi");
			case Paytype_Schema.PAY_ACCOUNT_GUDANGVOUCHER:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_gudangvoucher");
			case Paytype_Schema.PAY_ACCOUNT_UNIPIN_1:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_unipin_1");
			case Paytype_Schema.PAY_ACCOUNT_UNIPIN_2:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_unipin_2");
			case Paytype_Schema.PAY_ACCOUNT_UNIPIN_3:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_unipin_3");
			case Paytype_Schema.PAY_ACCOUNT_INDOMOG_1:
			case Paytype_Schema.PAY_ACCOUNT_INDOMOG_2:
			case Paytype_Schema.PAY_ACCOUNT_INDOMOG_3:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_indomog");
			case Paytype_Schema.PAY_ACCOUNT_MIMOPAY_UPOINT:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_upoint");
			case Paytype_Schema.PAY_ACCOUNT_MIMOPAY_XL:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_xl");
			case Paytype_Schema.PAY_ACCOUNT_MIMOPAY_SEVELIN:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_sevelin");
			case Paytype_Schema.PAY_ACCOUNT_MIMOPAY_SMARTFREN:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_smartfren");
			case Paytype_Schema.PAY_ACCOUNT_CHERRY_CREDDITS:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_cherry");
			case Paytype_Schema.PAY_ACCOUNT_MOLPAYOUT_POINTS:
			case Paytype_Schema.PAY_ACCOUNT_MOLPAYOUT_WALLET:
			case Paytype_Schema.PAY_ACCOUNT_MOLPAYOUT_EASYTOPUP:
			case Paytype_Schema.PAY_ACCOUNT_MOLPAYOUT_GAMESULTAN:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_molpoint");
			case Paytype_Schema.PAY_ACCOUNT_PEACESOFT:
			case Paytype_Schema.PAY_ACCOUNT_PEACESOFT_NAGNLUONG:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_peacesoft");
			case Paytype_Schema.PAY_ACCOUNT_1PAY:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_1pay");
			case Paytype_Schema.PAY_ACCOUNT_MOL_NGANLUONG:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_nganluong");
			case Paytype_Schema.PAY_ACCOUNT_MOL_AFFIN:
			case Paytype_Schema.PAY_ACCOUNT_MOL_AM:
			case Paytype_Schema.PAY_ACCOUNT_MOL_CIMB:
			case Paytype_Schema.PAY_ACCOUNT_MOL_DRAGONPAY:
			case Paytype_Schema.PAY_ACCOUNT_MOL_ENETS:
			case Paytype_Schema.PAY_ACCOUNT_MOL_HONGLEONG:
			case Paytype_Schema.PAY_ACCOUNT_MOL_MAYBANK2U:
			case Paytype_Schema.PAY_ACCOUNT_MOL_MYCLEARFPX:
			case Paytype_Schema.PAY_ACCOUNT_MOL_RHB:
			case Paytype_Schema.PAY_ACCOUNT_MOL_SINGPOST:
			case Paytype_Schema.PAY_ACCOUNT_MOL_PAYSBUY:
			case Paytype_Schema.PAY_ACCOUNT_MOL_VISA:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_molpay");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_PROMSVYAZBANK:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_promsvyazbank");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_CREDIT:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_credit");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_MOBILE:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_mobilepayment");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_QIWI:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_qiwi");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_WEBMONEY:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_webmoney");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_CYBERPLAT:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_cyberplat");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_DELTAPAY:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_deltapay");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_QIWI_CASH:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_qiwicash");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_YANDEXMONEY:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_yandexmoney");
			case Paytype_Schema.PAY_ACCOUNT_XSOLLA_RAPIDA:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_rapida");
			case Paytype_Schema.PAY_ACCOUNT_PAYPAL:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paypal");
			case Paytype_Schema.PAY_ACCOUNT_MIMOPAY_XLAIRTIME:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_xl_atitime");

			case Paytype_Schema.PAY_ACCOUNT_MIMOPAY_TELKOMSEL:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_telkomsel_atitime");
			case Paytype_Schema.PAY_ACCOUNT_BOKU:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_boku");
			case Paytype_Schema.PAY_ACCOUNT_CASHU:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_cashu");
			case Paytype_Schema.PAY_ACCOUNT_YANDEX:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_yandex_money");
			case Paytype_Schema.PAY_ACCOUNT_PAYMASTER:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paymaster");
			case Paytype_Schema.PAY_ACCOUNT_CHRONOPAY:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_chronopay");
			case Paytype_Schema.PAY_ACCOUNT_GASH:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_gash");
			case Paytype_Schema.PAY_ACCOUNT_CODAPAY_ALFAMART:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_codapay_alfamart");
			case Paytype_Schema.PAY_ACCOUNT_CODAPAY_INDOSAT:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_codapay_indosat");
			case Paytype_Schema.PAY_ACCOUNT_CODAPAY_BOLT:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_codapay_bolt");
			case Paytype_Schema.PAY_ACCOUNT_CODAPAY_MAXIS:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_codapay_maxis");
			case Paytype_Schema.PAY_ACCOUNT_PAGBRASIL1:
			case Paytype_Schema.PAY_ACCOUNT_PAGBRASIL2:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_pagbrasil");
			case Paytype_Schema.PAY_ACCOUNT_EBANX_BOLETO:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_ebanx_boleto");
			case Paytype_Schema.PAY_ACCOUNT_EBANX_BANK_TRAN:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_ebanx_bank_tran");
			case Paytype_Schema.PAY_ACCOUNT_EBANX_CREDIT:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_ebanx_credit");
			case Paytype_Schema.PAY_ACCOUNT_VNPT:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_vnpt_cards");
			case Paytype_Schema.PAY_ACCOUNT_VNPT_VLETTEL:
			case Paytype_Schema.PAY_ACCOUNT_VNPT_VINAPHONE:
			case Paytype_Schema.PAY_ACCOUNT_VNPT_MOBIFONE:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_vnpt_sms");
			case Paytype_Schema.PAY_ACCOUNT_VTC_EWALLET:
			case Paytype_Schema.PAY_ACCOUNT_VTC_VCOIN_CARD:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_vtc");
            case Paytype_Schema.PAY_ACCOUNT_TCTP:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_tctp");
            case Paytype_Schema.PAY_ACCOUNT_SKRILL_WALLET:
            case Paytype_Schema.PAY_ACCOUNT_SKRILL_CARD:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_skrill");
			case Paytype_Schema.PAY_ACCOUNT_NINJA:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_ninja_card");
			case Paytype_Schema.PAY_ACCOUNT_MOL_CARD:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_mol_card");
			case Paytype_Schema.PAY_ACCOUNT_DTAC_HAPPY:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_dtac_happy");
			case Paytype_Schema.PAY_ACCOUNT_ONE_T_CALL:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_one_to_call");
			case Paytype_Schema.PAY_ACCOUNT_TRUE_MONEY:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_true_money");
			case Paytype_Schema.PAY_ACCOUNT_BAO_KIM:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_bao_kim");
			// Unknown or new pay types still get an icon, so getView never receives an unset
			// resource id from this method.
			default:
				return ResourceUtil.getDrawableRes(context, "melsavan_icon_paytype_aibeibi");
		}
	}

	/**
	 * Cached in each row view's tag so recycled rows skip the four findViewById lookups.
	 */
	class PayTypeViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView discountView;
		TextView messageView;
	}

	public class PayTypeListAdapter extends BaseAdapter {
		private Context context;//上下文 

		LayoutInflater inflater = null;

		public PayTypeListAdapter(Context context) {
			this.context = context;

			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// The row count comes straight from listBeans, so a null list throws here when the
			// list is first laid out.
			return listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects or ids are exposed; callers must read listBeans by position, as
			// onItemClick does.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PayTypeViewHolder viewHolder = null;
			// A new row is inflated only when there is no view to recycle; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				viewHolder = new PayTypeViewHolder();
				convertView = inflater.inflate(ResourceUtil.getLayoutRes(context, "melsavan_ui_pay_type_item"), parent, false);
				viewHolder.iconView = (ImageView) convertView.findViewById(ResourceUtil.getIdRes(context, "iv_pay_type_icon"));
				viewHolder.nameView = (TextView) convertView.findViewById(ResourceUtil.getIdRes(context, "tv_pay_type_name"));
				viewHolder.discountView = (TextView) convertView.findViewById(ResourceUtil.getIdRes(context, "tv_pay_type_discount"));
				viewHolder.messageView = (TextView) convertView.findViewById(ResourceUtil.getIdRes(context, "tv_pay_type_msg"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PayTypeViewHolder) convertView.getTag();
			}

			Recharge_Schema bean = (Recharge_Schema) listBeans.get(position);

			/* set icon and name */
            int paytype = bean.PayType;
            int icon = getPayTypeIcon(paytype);
            viewHolder.iconView.setBackgroundResource(icon);
			viewHolder.nameView.setText(bean.PayTypeDesc);
            // The discount view is hidden on every row, whatever the data.
            viewHolder.discountView.setVisibility(View.GONE);

            // Visibility is set on every branch because a recycled row may still show the message
            // from the pay type it displayed before.
            if (payTypeMessages != null) {
                // The lookup key is the pay type number as a string, for example pay type 5 looks
                // up "5"; an empty or missing value hides the message.
                String msg = (String)payTypeMessages.get(String.valueOf(bean.PayType));
                if (msg != null && !"".equals(msg)) {
                    viewHolder.messageView.setText(msg);
                    viewHolder.messageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.messageView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.messageView.setVisibility(View.GONE);
            }
			return convertView;
		}

	}

	/**
	 * A grid that measures itself at full content height instead of scrolling, so it can sit
	 * inside another scrolling container.
	 */
	public class MyGridView extends GridView {
		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, because its
			// top two bits hold the mode; with AT_MOST the grid measures all of its children.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}

	/**
	 * Same full-height measuring as MyGridView; initLayout uses it so every pay type row is laid
	 * out even inside a scrolling parent.
	 */
	public class MyListView extends ListView {
		public MyListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Replaces the parent's height spec with AT_MOST of the largest encodable size, so the
			// list reports the total height of its rows to its parent.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
