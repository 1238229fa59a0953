/*
 * Hosts the registration screen using the same LoginView as the login screen, with the layout flag
 * chosen from the screen orientation and the LoginEntity taken from the launching intent. It hides
 * the view's forgot-password link and sets the protocol text, which opens RegisterProtocolActivity
 * when tapped. The static instance field is what LoginActivity uses to finish this screen. The
 * back key works only for certain reg types or back modes, and a result with request code 100 and
 * RESULT_OK finishes the screen.
 */
package com.melsavan.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melsavan.interfaces.activity.BaseActivity;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.openid.channel.IpayOpenidApi;
import com.melsavan.openid.channel.LoginView;
import com.melsavan.openid.channel.AuthResultDispatcher;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.Logger;
import com.melsavan.utils.SystemUtils;

/**
 * 注册界面
 * 
 */
public class RegistActivity extends BaseActivity {

	private static final String TAG = RegistActivity.class.getSimpleName();
	private LoginEntity loginEntity;
	public static RegistActivity instance = null;
	private TextView forgotPasswordText;
	private TextView registerProtocolText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		instance = this;
		loginEntity = (LoginEntity) getIntent().getExtras().get(
				IpayOpenidApi.TAG);
		LoginView loginView;
		if (SystemUtils.getScreenOrientation(this) == 0) {
			loginView = new LoginView(this, false, loginEntity);
		} else {
			loginView = new LoginView(this, true, loginEntity);
		}
		setContentView(loginView);
		forgotPasswordText = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_goto_forgotpsw"));
		// LoginView contains a forgot-password link; it is hidden on this screen.
		forgotPasswordText.setVisibility(View.GONE);
		registerProtocolText = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_register_protocol"));
		registerProtocolText.setText(ResourceUtil.getStringRes(this,"halo_id_register_protocol"));
		registerProtocolText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//注册协议跳转
				Logger.debug("点击注册协议......");
				Intent intent = new Intent();
				intent.setClass(RegistActivity.this, RegisterProtocolActivity.class);
				RegistActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back works when the reg type is 4 or when backMode is anything but 1. For example, reg
		// type 2 with backMode 1 ignores the key, while reg type 4 with backMode 1 goes back.
		if (loginEntity.getRegType() == 4
			|| 	AuthResultDispatcher.backMode != 1) {
			super.onBackPressed();
		}
	}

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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 with RESULT_OK finishes registration; other results keep the screen.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
