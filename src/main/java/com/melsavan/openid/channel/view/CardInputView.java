/*
 * Builds the card-number entry screen as a full-size LinearLayout. The constructor inflates a
 * shared layout into itself, looks up each child by resource name through ResourceUtil, and fills
 * the title and hint from the given SessionState. The caller's TextWatcher is attached to the
 * number field. The getters hand the field, clear icon, verify button and card area back so
 * callers can drive them after construction.
 */
package com.melsavan.openid.channel.view;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavan.openid.channel.session.SessionState;
import com.melsavan.ui.res.ResourceUtil;

public class CardInputView extends LinearLayout{

	private Context context;
	private EditText cardNumberEdit;
	private LinearLayout cardNoArea;
	private ImageView clearIcon;
	private Button verifyCodeButton;
	
	private TextView titleText;

	private LinearLayout tipLayout;
	private TextView tipText;
	
	private static final String TAG = CardInputView.class.getSimpleName();
	
	public CardInputView(Context context, SessionState sessionState, TextWatcher textWatcher) {
		super(context);
		this.context = context;
		this.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		// Inflating with this as the root attaches the layout's children here, so every
		// findViewById below must run after this line.
		LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutRes(context, "melsavan_openid_common_input_layout"), this);
		cardNumberEdit = (EditText) findViewById(ResourceUtil.getIdRes(this.context, "cardNumberEditText"));

		titleText = (TextView) findViewById(ResourceUtil.getIdRes(this.context, "tv_master_title"));

		cardNoArea = (LinearLayout) findViewById(ResourceUtil.getIdRes(this.context, "card_no_area"));

		titleText.setText(sessionState.getVoucher());
		cardNumberEdit.setHint(sessionState.getUserName());

		

		clearIcon = (ImageView) findViewById(ResourceUtil.getIdRes(this.context, "clear"));
		// Starts hidden, and the click handler below hides it again; nothing in this class shows
		// it, so showing it is left to code holding getClearIcon.
		clearIcon.setVisibility(View.INVISIBLE);
		
		verifyCodeButton = (Button) findViewById(ResourceUtil.getIdRes(this.context, "button_verify_code"));
		verifyCodeButton.setVisibility(View.GONE);
		
		tipLayout = (LinearLayout) findViewById(ResourceUtil.getIdRes(context,"tip_layout"));

		// tipText is looked up only on this branch, so it stays null when the session is not
		// logged in.
		if(sessionState.isLoggedIn())
		{
			tipLayout.setVisibility(View.VISIBLE);
			tipText = (TextView) findViewById(ResourceUtil.getIdRes(this.context, "tv_tip_value"));
			tipText.setHint(sessionState.getLastError());
		}
		else
			tipLayout.setVisibility(View.GONE);

		clearIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the field also fires the caller's TextWatcher, which is registered on
				// this field at the end of the constructor.
				cardNumberEdit.setText("");
				clearIcon.setVisibility(View.INVISIBLE);
			}
			
		});

		cardNumberEdit.addTextChangedListener(textWatcher);
		
		
	}

	
	public final ImageView getClearIcon() {
		return clearIcon;
	}



	public final EditText getCardNumberEdit() {
		return cardNumberEdit;
	}
	
	public final Button getVerifyCodeButton() {
		return verifyCodeButton;
	}


	public final LinearLayout getCardNoArea() {
		return cardNoArea;
	}
}
