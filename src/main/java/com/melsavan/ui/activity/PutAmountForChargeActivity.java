/*
 * Reads the Recharge_Schema from the Intent, turns its Limit into a PayLimit through
 * PayLimitFactory, and shows that limit as a hint. On submit it checks the typed amount against
 * the same PayLimit before passing the schema and the amount to MelsaVanFactory.mSDKMain to build
 * and start the charge. Because the hint and the check share one object, they always agree.
 */
package com.melsavan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsavan.interfaces.bean.cashier.paylimit.EnumPayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.PayLimit;
import com.melsavan.interfaces.bean.cashier.paylimit.PayLimitFactory;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceUtil;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Amount entry for one top-up channel. The Recharge_Schema arrives under TAG; the amount must lie
 * within the channel's Limit before the charge starts.
 */
public class PutAmountForChargeActivity extends PayBaseActivity implements View.OnClickListener {

	public static final String TAG = PutAmountForChargeActivity.class.getSimpleName();

	private Recharge_Schema schema;
	private PayLimit limit;
	private EditText amountEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutRes(this, "melsavan_ui_put_amount_layout"));
		schema = (Recharge_Schema) getIntent().getSerializableExtra(TAG);
		// The extra must be present; the limit is built once here and kept for readAmount.
		limit = PayLimitFactory.getInstance().create(schema.Limit);

		((TextView) findViewById(ResourceUtil.getIdRes(this, "tv_left_activity_title")))
				.setText(ResourceUtil.getStringRes(this, "halo_payhub_to_charge"));
		findViewById(ResourceUtil.getIdRes(this, "ll_right_activity_btn")).setVisibility(View.GONE);
		findViewById(ResourceUtil.getIdRes(this, "rl_left_activity")).setOnClickListener(this);

		((TextView) findViewById(ResourceUtil.getIdRes(this, "tv_charge_type_name")))
				.setText(schema.PayTypeDesc);
		TextView tipView = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_charge_amount_tip"));
		String allowed = describeLimit();
		// When there is no limit to describe, the tip line is hidden rather than shown empty.
		if (TextUtils.isEmpty(allowed)) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setText(getString(ResourceUtil.getStringRes(this, "melsavan_charge_amount_tip"), allowed));
		}
		amountEdit = (EditText) findViewById(ResourceUtil.getIdRes(this, "et_charge_amount"));
		Button submit = (Button) findViewById(ResourceUtil.getIdRes(this, "btn_charge_submit"));
		submit.setOnClickListener(this);
	}

	@Override
	protected void refresh() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getIdRes(this, "rl_left_activity")) {
			finish();
		} else if (id == ResourceUtil.getIdRes(this, "btn_charge_submit")) {
			BigDecimal amount = readAmount();
			if (amount == null) {
				showToastAtCenter(ResourceUtil.getString2(this, "melsavan_charge_amount_invalid"));
				return;
			}
			closedSoftKeyBoard();
			// toPlainString avoids the exponent form that stripTrailingZeros can produce: 100 is
			// held as 1E+2 but is sent as "100".
			MelsaVanFactory.mSDKMain.startCharge(
					MelsaVanFactory.mSDKMain.buildChargeInfo(schema, amount.toPlainString()), this);
		}
	}

	/** The typed amount when it is a positive number the channel accepts, otherwise null. */
	private BigDecimal readAmount() {
		String text = amountEdit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		BigDecimal amount;
		try {
			// Text such as "abc" or "1..2" fails to parse and returns null. Stripping zeros means
			// the sent text does not depend on trailing zeros typed, so 10.50 goes out as 10.5.
			amount = new BigDecimal(text).stripTrailingZeros();
		} catch (NumberFormatException e) {
			return null;
		}
		// Zero and negative amounts are refused before the channel limit is asked; for example,
		// "-5" parses but fails here.
		if (amount.signum() <= 0 || !limit.isContains(amount)) {
			return null;
		}
		return amount;
	}

	/** The accepted amounts as text: the list for a fixed set, "min - max" for a range. */
	private String describeLimit() {
		// Compared by identity with the shared NO_LIMIT instance, so an open limit shows no tip.
		if (limit == PayLimit.NO_LIMIT) {
			return "";
		}
		if (limit instanceof EnumPayLimit) {
			StringBuilder values = new StringBuilder();
			// A fixed set lists every allowed amount in iteration order, for example "10, 50,
			// 100".
			for (Iterator it = ((EnumPayLimit) limit).getLimits().iterator(); it.hasNext();) {
				if (values.length() > 0) {
					values.append(", ");
				}
				values.append(it.next());
			}
			return values.toString();
		}
		BigDecimal min = limit.getMin();
		BigDecimal max = limit.getMax();
		if (min == null && max == null) {
			return "";
		}
		// An open end stays blank: min 1 with no max gives "1 - ", and no min with max 500 gives "
		// - 500".
		return (min == null ? "" : min.toPlainString()) + " - " + (max == null ? "" : max.toPlainString());
	}
}
