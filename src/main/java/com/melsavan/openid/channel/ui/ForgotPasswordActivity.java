/*
 * Hosts the forgot-password screen. onCreate reads a LoginEntity from the launching intent under
 * IpayOpenidApi.TAG. It builds a ForgotPasswordView, passing false when SystemUtils reports
 * orientation 0 and true otherwise, and then wires the title bar. The right title button opens
 * LoginActivity with a new LoginEntity that carries over only the phone-occupied flag, while the
 * back area and the back key both just finish this screen. The static instance field holds the
 * most recently created activity, and a result with request code 100 and RESULT_OK also finishes
 * it.
 */
package com.melsavan.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.activity.BaseActivity;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.openid.channel.ForgotPasswordView;
import com.melsavan.openid.channel.IpayOpenidApi;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.SystemUtils;

/**
 * 忘记密码界面
 * 
 */
public class ForgotPasswordActivity extends BaseActivity {

	private LoginEntity loginEntity;
	private RelativeLayout backLayout;
	private TextView titleMessage;
	private LinearLayout rightButtonLayout;
	public static ForgotPasswordActivity instance  = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		instance = this;
		// The launching intent must carry extras, since getExtras() returns null when there are
		// none, and the value under IpayOpenidApi.TAG is cast to LoginEntity.
		loginEntity = (LoginEntity) getIntent().getExtras().get(IpayOpenidApi.TAG);
		ForgotPasswordView forgotPasswordView;
		if (0 == SystemUtils.getScreenOrientation(this)) {
			forgotPasswordView = new ForgotPasswordView(this, false, loginEntity);
		} else {
			forgotPasswordView = new ForgotPasswordView(this, true, loginEntity);
		}
		setContentView(forgotPasswordView);
		
		
		// These id lookups depend on setContentView having run, because the title views live
		// inside the view tree set above.
		View viewTitle = findViewById(ResourceUtil.getIdRes(this, "v_title_aipay"));
		titleMessage = (TextView) viewTitle.findViewById(ResourceUtil.getIdRes(this, "tv_right_activity_msg"));
		titleMessage.setText(ResourceUtil.getStringRes(this, "halo_id_login"));
		rightButtonLayout = (LinearLayout) viewTitle.findViewById(ResourceUtil.getIdRes(this, "ll_right_activity_btn"));
		rightButtonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				LoginEntity loginScreenEntity = new LoginEntity();
				// Reg type 1 with the login, account-switch, register and back flags set; only the
				// phone-occupied flag is copied from the entity this screen received.
				loginScreenEntity.setRegType(1);
				loginScreenEntity.setPhoneOccupied(ForgotPasswordActivity.this.loginEntity.isPhoneOccupied());
				loginScreenEntity.setLogin(true);
				loginScreenEntity.setIsAccountSw(true);
				loginScreenEntity.setShowReg(true);
				loginScreenEntity.setCanBack(true);
				
				intent.putExtra(IpayOpenidApi.TAG, loginScreenEntity);
				intent.setClass(ForgotPasswordActivity.this, LoginActivity.class);
				ForgotPasswordActivity.this.startActivity(intent);
			}
		});
		backLayout = (RelativeLayout) viewTitle.findViewById(ResourceUtil.getIdRes(this, "title_bar_layout_back"));
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, so the back key and the title-bar back area
		// behave the same.
		finish();
	}

	/**
	 * Left empty, so nothing runs here when the user navigates away from the screen.
	 */
	@Override
	public void onUserLeaveHint() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK closes this screen; any other result leaves it
		// open.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
