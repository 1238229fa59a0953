/*
 * Reads the Paytype_Schema, matches its card codes against the session card list held by Cashier,
 * and offers a radio choice when more than one card matches. On submit it checks the serial and
 * the PIN, stores the serial on Cashier, and writes the PayInfo JSON into schema.payinfo. It then
 * hands the schema to MelsaVanFactory.mSDKMain to build and start the payment. The radio button
 * ids are 1-based positions in cards, which selectedCard relies on.
 */
package com.melsavan.ui.activity.normalpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Cards_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.openid.channel.LoginView;
import com.melsavan.openid.channel.view.CardInputView;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.CardNoFormatter;
import com.melsavan.utils.CardNoValidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Card details entry for pay types paid with a prepaid card. The Paytype_Schema arrives under
 * TAG; its Cards array names the accepted cards. The serial and PIN go to the server as the
 * order's PayInfo, JSON {"CardCode", "CardNo", "CardPwd"}; the serial must be digits, in one of the
 * lengths of the card's LenCfg (e.g. "13,15").
 */
public class CardInfoActivity extends PayBaseActivity implements View.OnClickListener {

	public static final String TAG = CardInfoActivity.class.getSimpleName();

	private Paytype_Schema schema;
	/** Cards_Schema entries accepted by this pay type, in the order of its Cards array. */
	private List cards = new ArrayList();
	private RadioGroup cardTypeGroup;
	private CardInputView serialInput;
	private CardInputView pinInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutRes(this, "melsavan_ui_card_info_layout"));
		schema = (Paytype_Schema) getIntent().getSerializableExtra(TAG);

		((TextView) findViewById(ResourceUtil.getIdRes(this, "tv_left_activity_title")))
				.setText(schema.PayTypeDesc);
		findViewById(ResourceUtil.getIdRes(this, "ll_right_activity_btn")).setVisibility(View.GONE);
		findViewById(ResourceUtil.getIdRes(this, "rl_left_activity")).setOnClickListener(this);

		findCards();
		cardTypeGroup = (RadioGroup) findViewById(ResourceUtil.getIdRes(this, "rg_card_type"));
		if (cards.size() > 1) {
			for (int i = 0; i < cards.size(); i++) {
				RadioButton button = new RadioButton(this);
				// Ids start at 1, so id i+1 maps back to cards.get(i), and -1, which a RadioGroup
				// reports when nothing is checked, never matches a card.
				button.setId(i + 1);
				button.setText(((Cards_Schema) cards.get(i)).card_Name);
				cardTypeGroup.addView(button);
			}
			// The first card is preselected, so selectedCard normally finds a checked id.
			cardTypeGroup.check(1);
		} else {
			// With zero or one card there is nothing to choose; selectedCard then returns the
			// single card or null.
			cardTypeGroup.setVisibility(View.GONE);
		}

		LinearLayout inputs = (LinearLayout) findViewById(ResourceUtil.getIdRes(this, "ll_card_inputs"));
		serialInput = LoginView.createInput(this, "melsavan_card_serial", "melsavan_card_serial_hint");
		pinInput = LoginView.createInput(this, "melsavan_card_pin", "melsavan_card_pin_hint");
		LoginView.setPasswordType(pinInput);
		new CardNoFormatter(serialInput.getCardNumberEdit());
		inputs.addView(serialInput);
		inputs.addView(pinInput);

		Button submit = (Button) findViewById(ResourceUtil.getIdRes(this, "btn_card_submit"));
		submit.setOnClickListener(this);
	}

	@Override
	protected void refresh() {
	}

	/** Matches the codes of schema.cards against the card list from the session. */
	private void findCards() {
		// Codes that match no known card are skipped, and because of the break only the first card
		// with a given code is taken.
		List known = Cashier.instance().getmCards_Schema();
		try {
			JSONArray codes = new JSONArray(schema.cards);
			for (int i = 0; i < codes.length(); i++) {
				String code = codes.getString(i);
				for (Object entry : known) {
					Cards_Schema card = (Cards_Schema) entry;
					if (code.equals(card.card_Code)) {
						cards.add(card);
						break;
					}
				}
			}
		} catch (JSONException e) {
			// A malformed Cards value leaves the card type unknown; the serial and PIN still go out.
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getIdRes(this, "rl_left_activity")) {
			finish();
		} else if (id == ResourceUtil.getIdRes(this, "btn_card_submit")) {
			// Spaces are removed before any check, so any grouping shown in the serial field does
			// not count toward its length.
			String serial = serialInput.getCardNumberEdit().getText().toString().replaceAll(" ", "");
			String pin = pinInput.getCardNumberEdit().getText().toString().trim();
			if (TextUtils.isEmpty(serial)) {
				showToastAtCenter(ResourceUtil.getString2(this, "melsavan_card_serial_hint"));
				return;
			}
			if (TextUtils.isEmpty(pin)) {
				showToastAtCenter(ResourceUtil.getString2(this, "melsavan_card_pin_hint"));
				return;
			}
			Cards_Schema card = selectedCard();
			// Wrapping both sides in commas makes each entry match exactly. With LenCfg "13, 15"
			// the list becomes ",13,15,"; a 15-digit serial looks for ",15," and passes, while a
			// 5-digit one looks for ",5," and fails. No card, or an empty LenCfg, skips the length
			// rule.
			if (!CardNoValidator.isValid(serial) || (card != null && !TextUtils.isEmpty(card.lenghConfig)
					&& !("," + card.lenghConfig.replaceAll(" ", "") + ",").contains("," + serial.length() + ","))) {
				showToastAtCenter(ResourceUtil.getString2(this, "melsavan_card_serial_check"));
				return;
			}
			JSONObject payInfo = new JSONObject();
			try {
				// CardCode is left out when no card was resolved, for example when the Cards value
				// did not parse.
				if (card != null) {
					payInfo.put("CardCode", card.card_Code);
				}
				payInfo.put("CardNo", serial);
				payInfo.put("CardPwd", pin);
			} catch (JSONException e) {
				return;
			}
			closedSoftKeyBoard();
			Cashier.instance().setCardNo(serial);
			// payinfo holds the JSON as a string and must be set before bulidPayInfo reads the
			// schema.
			schema.payinfo = payInfo.toString();
			MelsaVanFactory.mSDKMain.startPay(MelsaVanFactory.mSDKMain.bulidPayInfo(schema), this);
		}
	}

	private Cards_Schema selectedCard() {
		if (cards.isEmpty()) {
			return null;
		}
		int checked = cardTypeGroup.getCheckedRadioButtonId();
		// A checked id outside 1..size, such as -1 after the choice is cleared, falls back to the
		// first card.
		if (cards.size() > 1 && checked > 0 && checked <= cards.size()) {
			return (Cards_Schema) cards.get(checked - 1);
		}
		return (Cards_Schema) cards.get(0);
	}
}
