/*
 * Shows the price of the current virtual-currency purchase and lets the user submit it or switch
 * to PayHubActivity. onCreate reads the charge flag, binds the views and calls refresh, and
 * refresh runs again on every onResume. refresh pulls the fee tips from MelsaVanFactory.mSDKMain
 * and rereads COME_TYPE each time. Submit builds an OrderBean from the SDK's virtual pay schema
 * and sends it to startCharge or startPay. Back press asks for confirmation, and COME_TYPE decides
 * whether confirming cancels the whole payment or returns to the hub.
 */
package com.melsavan.ui.activity.iapppay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;

public class IAppPayHubActivity extends PayBaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * 日志
	 */
	private static final String TAG = IAppPayHubActivity.class.getName();

	// 头部VC点控件
	private TextView vcPriceView;

	// 货币价格控件
	private TextView currencyPriceView;
	
	int flag = 0;
	/**
	 * Stays 0 when the intent has no COME_TYPE extra, and in that case back press is treated as
	 * leaving the payment flow.
	 */
	int comeType = 0;
	
	private boolean isCharge;
	
	Button rightButton, submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutRes(getBaseContext(),
				"melsavan_ui_pay_hub_iapppay_layout"));
		// The key must match the caller's spelling exactly, otherwise the screen defaults to the
		// pay flow.
		isCharge = getIntent().getBooleanExtra(
				"PAY_TYPE_ISCHAEGE_MARK", false);
		initialControls();
		// refresh is also called from onResume, which follows onCreate, so it runs twice at start;
		// it only sets texts and reads an extra, so repeating it does no harm.
		refresh();
	}

	/**
	 * 初始化控件
	 */
	private void initialControls() {
		
		// 右上设置按钮
		rightButton = (Button) findViewById(ResourceUtil.getIdRes(
				this, "tv_right_button_aipay"));
		// 头部右侧VC点控件
		vcPriceView = (TextView) findViewById(ResourceUtil.getIdRes(this,
				"tv_vc_price"));
		// 货币价格控件
		currencyPriceView = (TextView) findViewById(ResourceUtil.getIdRes(this,
				"tv_currency_price"));
		// 按钮控件
		submitButton = (Button) findViewById(ResourceUtil.getIdRes(this,
				"button_submit"));
		
		// 设置监听器
		submitButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		refresh();
	}
	
	@Override
	protected final void refresh() {
		
		vcPriceView.setText(MelsaVanFactory.mSDKMain.getCurVcFeeinfo().feeTip);
		// The money price is shown in parentheses after the VC price; a feeTip of "5.00" is
		// displayed as " (5.00)".
		currencyPriceView.setText(" (" + MelsaVanFactory.mSDKMain.getCurFeeInfo().feeTip + ")");
		comeType = getIntent().getIntExtra("COME_TYPE", 0);
	}
	
	
	/**
	 * 处理返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
		
	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View view) {
		
		int viewId = view.getId();
		if (viewId == ResourceUtil.getIdRes(this,
				"tv_right_button_aipay")) {
			Intent intent = new Intent();
			intent.setClass(this, PayHubActivity.class);
			startActivity(intent);
			// Finishing here keeps this screen from staying under the hub in the back stack.
			finish();
			
		} else if (viewId == ResourceUtil.getIdRes(this,
				"button_submit")) {
			 String payPassword = "";
			Paytype_Schema payModel = MelsaVanFactory.mSDKMain.getVirtualSchema();
			final OrderBean orderBean = MelsaVanFactory.mSDKMain.bulidPayInfo(payModel);

			if(!TextUtils.isEmpty(payPassword))
				orderBean.setPayPwd(payPassword);
			
			// The same order bean goes to charge or pay depending on the flag that was read in
			// onCreate.
			if (isCharge) {
				MelsaVanFactory.mSDKMain.startCharge(orderBean, IAppPayHubActivity.this);
			} else {
				MelsaVanFactory.mSDKMain.startPay(orderBean, IAppPayHubActivity.this);
			}
		}
	}

	/**
	 * 重写返回事件
	 */
	@Override
	public void onBackPressed() {

		// 弹出对话框，提示用户
		final CommonDialog.Builder builder;

		// 提示内容
		String message;
		
		// The message explains what confirming will do: exit the payment when comeType is 0, or
		// give up this method otherwise.
		if(comeType == 0){
			message = ResourceUtil.getString(
					IAppPayHubActivity.this, "melsavan_ui_dialog_message_exit");
		}else{
			message = ResourceUtil.getString(
					IAppPayHubActivity.this, "halo_uisdk_giveup");
		}

		builder = new CommonDialog.Builder(this );
		builder.setMessageCenter(true);
		builder.setMessage(message)
				.setTitle(
						ResourceUtil
								.getString(IAppPayHubActivity.this,
										"halo_common_dialog_title"))
				.setPositiveButton(
						ResourceUtil.getString(IAppPayHubActivity.this,
								"melsavan_ui_dialog_positive"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
								dialog.cancel();

								if(comeType == 0){
									// Closes the payment screens, then reports PAY_CANCEL to the
									// result callback with the localized user-cancel text.
									finishFullPyaHub();
									payResultCallback.onPayResult(
											MelsaVan.PAY_CANCEL, "",
											ResourceUtil.getString(IAppPayHubActivity.this,
													"halo_uisdk_user_cancle"));
								}else{
									// Any non-zero comeType sends the user back to the pay hub
									// instead of cancelling the payment.
									Intent intent = new Intent();
									intent.setClass(IAppPayHubActivity.this, PayHubActivity.class);
									startActivity(intent);
									finish();
								}
							}
						})
				.setNegativeButton(
						ResourceUtil.getString(IAppPayHubActivity.this,
								"melsavan_ui_dialog_cancel"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
								dialog.cancel();
							}
						}).show();
	}
}
