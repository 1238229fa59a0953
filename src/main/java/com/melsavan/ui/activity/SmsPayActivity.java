/*
 * Shows an SMS payment screen built from the launching intent and lets the user send the payment
 * message by hand. onCreate binds the views first, because refresh writes the values it reads into
 * them. refresh parses a JSON pay parameter for the recipient number, message body and carrier
 * label. The copy control puts the body on the clipboard and opens the SMS composer, then unlocks
 * the query button. The query button reports success through IappPayHandler.mCallback, so that
 * button must stay disabled until a copy has happened.
 */
package com.melsavan.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.channel.iapppay.IappPayHandler;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;
import com.melsavan.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsPayActivity extends PayBaseActivity implements android.view.View.OnClickListener{

	public final static String TAG = SmsPayActivity.class.getSimpleName();
	/**
	 * Intent extra keys that refresh reads; a caller must put the order id, pay parameter,
	 * Paytype_Schema, View_Schema and charge flag under exactly these names.
	 */
	public final static String PAY_PARAM = "SMS_PAY_PARAM";
    public final static String PAY_CHANEL = "SMS_PAY_CHANEL";
    public final static String ORDER_ID = "SMS_PAY_ORDER_ID";
    public final static String VIEW_SCHEMA = "SMS_PAY_VIEW_SCHEMA";
    public final static String IS_CHARGE = "SMS_PAY_IS_CHARGE";
    
	private TextView titleText;
	private RelativeLayout backLayout;
	
	private TextView tipView;
	private TextView smsContentView;
	private TextView copyContentView;
	private TextView queryTipView;
	private Button queryButton;
	
	/**
	 * These three start empty, so a key missing from the JSON leaves an empty title, recipient or
	 * body instead of null.
	 */
	private String toNumber = "";
	private String smsContent = "";
	private String telco = "";
	private String payParam;
	private Paytype_Schema payType;
	private String orderId;
	private View_Schema viewSchema;
	private boolean isCharge;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutRes(this, "melsavan_layout_sms_pay"));
		titleText = (TextView) findViewById(ResourceUtil.getIdRes(this,"tv_left_title_master"));
		// This title is only shown until refresh replaces it with the carrier label, or with the
		// pay type description when parsing fails.
		titleText.setText(ResourceUtil.getStringRes(this, "halo_feed_back_title"));
		backLayout = (RelativeLayout) findViewById(ResourceUtil.getIdRes(this,"title_bar_layout_back"));
		backLayout.setOnClickListener(this);
		tipView = (TextView) findViewById(ResourceUtil.getIdRes(this, "sms_pay_tip"));
		smsContentView = (TextView) findViewById(ResourceUtil.getIdRes(this, "sms_pay_sms_content"));
		copyContentView = (TextView) findViewById(ResourceUtil.getIdRes(this, "sms_pay_copy_content"));
		copyContentView.setText(ResourceUtil.getString(this, "halo_sms_pay_copy_tv_text"));
		copyContentView.setOnClickListener(this);
		queryTipView = (TextView) findViewById(ResourceUtil.getIdRes(this, "sms_pay_query_tip"));
		queryTipView.setText(ResourceUtil.getString(this, "halo_sms_pay_query_tip"));
		queryButton = (Button) findViewById(ResourceUtil.getIdRes(this, "sms_pay_query_button"));
		queryButton.setText(ResourceUtil.getString(this, "halo_sms_pay_query_button_text"));
		queryButton.setOnClickListener(this);
		// Disabled at first so success cannot be reported before the user has copied the message
		// and tried to send it.
		queryButton.setEnabled(false);
		refresh();
	}

	@Override
	protected final void refresh() {
		payParam = getIntent().getStringExtra(PAY_PARAM);
		payType = (Paytype_Schema)getIntent().getSerializableExtra(PAY_CHANEL);
		orderId = getIntent().getStringExtra(ORDER_ID);
		viewSchema = (View_Schema)getIntent().getSerializableExtra(VIEW_SCHEMA);
		isCharge = getIntent().getBooleanExtra(IS_CHARGE, false);
		try {
			JSONObject payParamObj = new JSONObject(payParam);
			if(payParamObj.has("params")){
				// The nested value is read with getString and parsed again, so "params" may hold
				// either a JSON object or a string of JSON; for example
				// {"params":"{\"to\":\"1234\",\"content\":\"PAY 5\"}"} yields toNumber "1234" and
				// smsContent "PAY 5".
				JSONObject paramsObj = new JSONObject(payParamObj.getString("params"));
				if(paramsObj.has("to")){
					toNumber = paramsObj.getString("to");
				}
				if(paramsObj.has("content")){
					smsContent = paramsObj.getString("content");
				}
				if(paramsObj.has("telco")){
					telco = paramsObj.getString("telco");
				}
			}
			titleText.setText(telco);
			// The string resource is a format pattern, and the recipient number fills its
			// placeholder.
			tipView.setText(getString(ResourceUtil.getStringRes(this, "halo_sms_pay_tip"),toNumber));
			smsContentView.setText(smsContent);
		} catch (JSONException e) {
			// Any parse failure falls back to the pay type's description as the title, and the tip
			// and body views keep their layout text.
			titleText.setText(payType.PayTypeDesc);
			e.printStackTrace();
			Logger.error(TAG+e.toString());
		}
	}

	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		
		if(viewId==ResourceUtil.getIdRes(this, "title_bar_layout_back")){
			onBackPressed();
		}else if(viewId==ResourceUtil.getIdRes(this, "sms_pay_query_button")){
			// The order id and the transaction id from Cashier are passed with an empty third
			// argument and the view schema.
			IappPayHandler.mCallback.onPaySuccess(orderId, Cashier.instance().getTransID(), "", viewSchema);
		}else if(viewId==ResourceUtil.getIdRes(this, "sms_pay_copy_content")){
			if(SystemUtils.getSdkVersion()<Build.VERSION_CODES.HONEYCOMB){
				//低于android3.0版本使用此API
				ClipboardManager clipboardManager =
						(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(smsContent);
			}else{
				//高于android3.0版本使用此API
				android.content.ClipboardManager clipboardManager =
						(android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(ClipData.newPlainText(null, smsContent));
			}
			// The text is copied before the composer is launched, so the user still has the body
			// if no SMS app can be opened.
			try {
				// The smsto: URI fills the recipient, and the sms_body extra pre-fills the message
				// text.
				Uri uri = Uri.parse("smsto:"+toNumber);    
				Intent smsIntent = new Intent(Intent.ACTION_VIEW,uri);    
				smsIntent.putExtra("sms_body", smsContent);       
				startActivity(smsIntent);
			} catch (Exception e) {
				// Catching every exception covers the case where no activity handles the intent;
				// the dialog then shows the recipient number so the user can send the copied text
				// manually.
				new CommonDialog.Builder(this )
				.setCancelable(true)
				.setMessage(getString(ResourceUtil.getStringRes(this, "halo_sms_pay_copy_success_tip"),toNumber))
				.setMessageCenter(true)
				.setPositiveButton(ResourceUtil.getString(this, "melsavan_ui_dialog_positive"), 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				})
				.show();
				Logger.error("调起短信界面失败:"+e.toString());
			}
			
			// This runs whether or not the composer opened, so the query button is enabled after
			// the first copy attempt.
			queryButton.setEnabled(true);
		}
		
	}


	@Override
	public void onBackPressed() {
		
		// A different tracking event is recorded for charge and pay flows before the screen
		// closes.
		if(isCharge){
        	EventTracker.track("13009", null);
        }else{//支付
        	EventTracker.track("12008", null);
        }
		Logger.info("短代界面主动点击返回");
		finish();
	}

}
