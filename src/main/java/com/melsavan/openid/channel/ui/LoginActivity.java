/*
 * Hosts the login screen. onCreate reads the LoginEntity passed under IpayOpenidApi.TAG and picks
 * the LoginView flag from the screen orientation. It then hooks the forgot-password link to open
 * ForgotPasswordActivity with a new entity. Back handling depends on the entity's canBack flag and
 * on AuthResultDispatcher.backMode, and in one mode it also closes the registration screen through
 * RegistActivity.instance. The static instance field holds the latest created activity.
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
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;
import com.melsavan.utils.SystemUtils;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity {

	private LoginEntity loginEntity;
	private TextView forgotPasswordText;
	public static LoginActivity instance  = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		instance = this;
		loginEntity = (LoginEntity) getIntent().getExtras().get(IpayOpenidApi.TAG);
		LoginView loginView;
		if (0 == SystemUtils.getScreenOrientation(this)) {
			loginView = new LoginView(this, false, loginEntity);
		} else {
			loginView = new LoginView(this, true, loginEntity);
		}
		setContentView(loginView);
		forgotPasswordText = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_goto_forgotpsw"));
		forgotPasswordText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//忘记密码
				EventTracker.onEvent("14004", null);
				Intent intent = new Intent();
				
				LoginEntity forgotPasswordEntity = new LoginEntity();
				// Reg type 3 with login off and back allowed; the phone-occupied flag is the only
				// value taken from the received entity.
				forgotPasswordEntity.setRegType(3);
				forgotPasswordEntity.setPhoneOccupied(LoginActivity.this.loginEntity.isPhoneOccupied());
				forgotPasswordEntity.setLogin(false);
				forgotPasswordEntity.setCanBack(true);
				
				intent.putExtra(IpayOpenidApi.TAG, forgotPasswordEntity);
				intent.setClass(LoginActivity.this, ForgotPasswordActivity.class);
				LoginActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		Logger.debug("是否能够返回：" + loginEntity.isCanBack());
		// When canBack is false the back key is swallowed and the screen stays open.
		if (loginEntity.isCanBack()) {
			// backMode 2 finishes this screen and also the registration screen if one exists; any
			// other value, such as 0 or 1, falls through to the default back handling.
			switch (AuthResultDispatcher.backMode) {
				case 2:
					finish();
					// The static reference is null until a registration screen has been created,
					// hence the check.
					if(null != RegistActivity.instance) {
						RegistActivity.instance.finish();
					}
					break;
				default:
					super.onBackPressed();
					break;
			}
			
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
}
