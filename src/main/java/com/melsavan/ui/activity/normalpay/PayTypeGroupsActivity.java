/*
 * Shows the members of one payment or recharge group as a list and routes a tap to the next
 * screen. refresh reads the source extra and the group entry passed under TAG, then keeps only
 * those SDK group-list entries whose groupName equals that entry's PayTypeDesc. The adapter and
 * onItemClick both pick their list by the same source test, so a tapped position indexes the list
 * that was drawn. For payment, an entry carrying MinPay data first shows a confirmation dialog,
 * and confirming it, or tapping an entry without MinPay data, leads to startPayment.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Min_Pay_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.activity.PutAmountForChargeActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.EventTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayTypeGroupsActivity extends PayBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = PayTypeGroupsActivity.class.getSimpleName();
	// 来源 1:支付 其他:充值
	public static final String SOURCE = "source";
	/**
	 * Set only in refresh. The adapter and the click handler branch on it, so it decides which of
	 * the two filtered lists is read.
	 */
	private int source;
	
	private Paytype_Schema payType;
	private Recharge_Schema rechargeType;
	private List payTypeGroups;
	private List rechargeGroups;
	/**
	 * refresh creates only one of filteredPayTypes and filteredRecharges, depending on source. The
	 * other stays null, which is why every read sits behind the same source check.
	 */
	private List filteredPayTypes;
	private List filteredRecharges;

	// 视图
	private ListView listView;
	private TextView titleView;
	private RelativeLayout leftLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil
				.getLayoutRes(PayTypeGroupsActivity.this, "melsavan_layout_select_setting"));
		listView = (ListView) findViewById(ResourceUtil.getIdRes(this,
				"ll_setting_listview"));
		listView.setDividerHeight(0);
		titleView = (TextView) findViewById(ResourceUtil.getIdRes(this,
				"tv_left_activity_title"));
		leftLayout = (RelativeLayout) findViewById(ResourceUtil.getIdRes(this,
				"rl_left_activity"));
		leftLayout.setOnClickListener(this);
		findViewById(ResourceUtil.getIdRes(this, "ll_right_activity_btn")).setVisibility(
				View.GONE);
		// refresh must run after titleView is found, because it sets the title. It must also run
		// before setAdapter, so that getCount finds a filtered list that is not null.
		refresh();
		listView.setAdapter(new PayTypeAdapter());
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected final void refresh(){
		// getInt returns 0 when the extra is absent, and 0 takes the recharge branch.
		source = getIntent().getExtras().getInt(SOURCE);
		if(source == 1){
			filteredPayTypes = new ArrayList();
			payType = (Paytype_Schema) getIntent().getExtras().getSerializable(TAG);
			payTypeGroups = MelsaVanFactory.mSDKMain.getPaytypeGroupList();
			if(payTypeGroups != null && payTypeGroups.size() > 0){
				for (Iterator iterator = payTypeGroups.iterator(); iterator.hasNext();) {
					Paytype_Schema tempPayType = (Paytype_Schema) iterator.next();
					// Entries with a null groupName are skipped. For example, if the tapped
					// group's PayTypeDesc is "A", only entries whose groupName is "A" are listed.
					if(tempPayType.groupName != null && tempPayType.groupName.equals(payType.PayTypeDesc))
						filteredPayTypes.add(tempPayType);
				}
			}
			titleView.setText(payType.PayTypeDesc);
			// For the three VNPT operator pay types, the group description shown just above is
			// replaced by a shared operator title string.
			if(payType.PayType == Paytype_Schema.PAY_ACCOUNT_VNPT_MOBIFONE || payType.PayType == Paytype_Schema.PAY_ACCOUNT_VNPT_VINAPHONE
					|| payType.PayType == Paytype_Schema.PAY_ACCOUNT_VNPT_VLETTEL){
				titleView.setText(ResourceUtil.getStringByName(PayTypeGroupsActivity.this,"halo_sms_pay_operator"));
			}
		}else{
			rechargeType = (Recharge_Schema) getIntent().getExtras().getSerializable(TAG);
			filteredRecharges = new ArrayList();
			rechargeGroups = MelsaVanFactory.mSDKMain.getRechargeGroupList();
			if(rechargeGroups != null && rechargeGroups.size() > 0){
				for (Iterator iterator = rechargeGroups.iterator(); iterator.hasNext();) {
					Recharge_Schema tempRecharge = (Recharge_Schema) iterator.next();
					if(tempRecharge.groupName != null && tempRecharge.groupName.equals(rechargeType.PayTypeDesc))
						filteredRecharges.add(tempRecharge);
				}
			}
			titleView.setText(rechargeType.PayTypeDesc);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (source == 1){//支付功能模块，正常支付
			// The position maps directly onto filteredPayTypes because the adapter draws rows from
			// that same list when source is 1.
			final Paytype_Schema paytype_schema = (Paytype_Schema) filteredPayTypes.get(position);
			final Min_Pay_Schema minPaySchema = paytype_schema.MinPay;
			if (minPaySchema != null) {
				// The current fee tip is the default wares price shown in the dialog.
				String waresPrice = MelsaVanFactory.mSDKMain.getCurFeeInfo().feeTip;
				// A non-empty per-type price tip overrides the current fee tip.
				if(paytype_schema.pricetip != null && !"".equals(paytype_schema.pricetip)){
					waresPrice = paytype_schema.pricetip;
				}
				String message = null;
				// With VC present, the message is five formatted lines joined by newlines; without
				// it, the message is a single formatted tip. Spaces are removed from every amount
				// before formatting.
				if (minPaySchema.VC != null) {
					String paytip_wares_price = PayTypeGroupsActivity.this.getString(ResourceUtil
							.getStringRes(PayTypeGroupsActivity.this, "halo_paytip_wares_price"), waresPrice.replaceAll(" ", ""));
					String paytip_pay_price = getString(ResourceUtil.getStringRes(PayTypeGroupsActivity.this, "halo_paytip_pay_price"), minPaySchema.MinPay.replaceAll(" ", ""));
					String paytip_pay_notice = getString(ResourceUtil.getStringRes(PayTypeGroupsActivity.this, "halo_paytip_pay_notice"));
					String paytip_pay_notice1 = getString(ResourceUtil.getStringRes(PayTypeGroupsActivity.this, "halo_paytip_pay_notice1"),minPaySchema.MinPay.replaceAll(" ", ""));
					String paytip_pay_notice2 = getString(ResourceUtil.getStringRes(PayTypeGroupsActivity.this, "halo_paytip_pay_notice2"),waresPrice.replaceAll(" ", ""),
									minPaySchema.VC.replaceAll(" ", ""), minPaySchema.RecharFee.replaceAll(" ", ""));
					message = paytip_wares_price + "\n" + paytip_pay_price +"\n"+paytip_pay_notice+"\n"+
							paytip_pay_notice1 + "\n" + paytip_pay_notice2;
				} else {
					message = getString(ResourceUtil.getStringRes(PayTypeGroupsActivity.this,"halo_paytip_other_tips"),
							minPaySchema.MinPay.replaceAll(" ", ""), waresPrice.replaceAll(" ", ""),
							minPaySchema.RecharFee.replaceAll(" ", ""));
				}
				new CommonDialog.Builder(PayTypeGroupsActivity.this).
						setCancelable(true).
						setTitle(ResourceUtil.getStringRes(PayTypeGroupsActivity.this, "halo_paytip_title")).
						setMessage(message).
						setNegativeButton(ResourceUtil.getStringRes(PayTypeGroupsActivity.this, "melsavan_ui_dialog_cancel"),
								new DialogInterface.OnClickListener() {
									// Cancelling closes the dialog without paying. It records a
									// different event depending on which message layout was shown.
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										dialog.cancel();
										if (minPaySchema.VC != null){
											EventTracker.trackEvent("12005", null);
										} else {
											EventTracker.trackEvent("12007", null);
										}
									}
								}).
						setPositiveButton(ResourceUtil.getStringRes(PayTypeGroupsActivity.this,"melsavan_ui_dialog_positive"),
								new DialogInterface.OnClickListener() {
									// Confirming records the event for the shown layout, then
									// continues to startPayment with the tapped entry.
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										dialog.cancel();
										if (minPaySchema.VC != null){
											EventTracker.trackEvent("12004", null);
										} else {
											EventTracker.trackEvent("12006", null);
										}
										startPayment(paytype_schema);
									}
								}).show();
			} else {
				// With no MinPay data there is nothing to confirm, so payment starts at once.
				startPayment(paytype_schema);
			}
		} else {//充值功能模块，充值
			Intent intent = new Intent();
			// The chosen recharge entry is passed as a Serializable extra under the target
			// activity's own TAG key, which that screen reads back.
			intent.putExtra(PutAmountForChargeActivity.TAG, (Serializable)filteredRecharges.get(position));
			intent.setClass(this, PutAmountForChargeActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Only the left title area is wired to this listener, and a click on it closes the screen.
		if(view.getId() == ResourceUtil.getIdRes(this, "rl_left_activity")) {
			finish();
		}
	}
	
	// 检查是否需要直接进入，卡信息输入页面
	private void startPayment(Paytype_Schema paytype_schema){
		// Card-based pay types go to the card-entry screen with the entry attached. All other pay
		// types have the SDK build pay info from the entry and start payment straight away.
		if(Cashier.instance().ifCardsPaytype(paytype_schema.cards)){
			Intent intent = new Intent(this,CardInfoActivity.class);
			intent.putExtra(CardInfoActivity.TAG,paytype_schema);
			startActivity(intent);
		}else{
			MelsaVanFactory.mSDKMain.startPay(MelsaVanFactory.mSDKMain.bulidPayInfo(paytype_schema),this);
		}
	}

	/**
	 * Reads the outer activity's source and filtered lists directly, so it shows whatever refresh
	 * last produced.
	 */
	private final class PayTypeAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			if (source == 1)
				return filteredPayTypes.size();
			else
				return filteredRecharges.size();
		}

		@Override
		public Object getItem(int position) {
			if (source == 1)
				return filteredPayTypes.get(position);
			else
				return filteredRecharges.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used here, and every row reports 0.
			return 0;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PayTypeGroupsActivity.this)
						.inflate(ResourceUtil.getLayoutRes(PayTypeGroupsActivity.this, "melsavan_ui_text_item"), null);
				holder.nameView = (TextView) convertView
						.findViewById(ResourceUtil.getIdRes(PayTypeGroupsActivity.this,
								"tv_pay_type_name"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches show PayTypeDesc, read from the list that matches the current source.
			if (source == 1){
				final Paytype_Schema payType = (Paytype_Schema) filteredPayTypes.get(position);
				holder.nameView.setText(payType.PayTypeDesc);
			} else {
				final Recharge_Schema payType = (Recharge_Schema) filteredRecharges.get(position);
				holder.nameView.setText(payType.PayTypeDesc);
			}
			return convertView;
		}

	}

	/**
	 * Caches the name TextView for each recycled row view.
	 */
	final class ViewHolder {

		TextView nameView;
	}

}
