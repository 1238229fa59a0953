/*
 * Builds the login or register form in code and submits it through the AccountManager singleton.
 * submit validates the fields, writes userName plus either a password or a voucher and requestType
 * into that shared object, and calls login or register with a ResultReporter. The reporter
 * forwards the outcome to AuthResultDispatcher and, on success, finishes the three account
 * activities through their static instance fields. The static helpers fitForm, createInput,
 * setPasswordType and toast are shared with ForgotPasswordView and CardInfoActivity.
 */
package com.melsavan.openid.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melsavan.interfaces.authentactor.AccountBean;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.openid.channel.account.AccountManager;
import com.melsavan.openid.channel.session.SessionState;
import com.melsavan.openid.channel.ui.ForgotPasswordActivity;
import com.melsavan.openid.channel.ui.LoginActivity;
import com.melsavan.openid.channel.ui.RegistActivity;
import com.melsavan.openid.channel.view.CardInputView;
import com.melsavan.openid.channel.view.TitleBarView;
import com.melsavan.ui.res.ResourceUtil;

/**
 * Account form of LoginActivity and RegistActivity. LoginEntity.isLogin() chooses between
 * logging in (name + password, or the cached voucher of the name when the password is left empty
 * and account switching is on) and registering (name + password twice). Results go to
 * AuthResultDispatcher: arg1 1000 for login, 2000 for registration; state 0 success, 1 failure.
 */
public class LoginView extends LinearLayout implements View.OnClickListener {

	/**
	 * These are the arg1 values that reach the dispatcher's handler; ForgotPasswordView also
	 * reports with WHAT_LOGIN.
	 */
	static final int WHAT_LOGIN = 1000;
	static final int WHAT_REGISTER = 2000;

	private final Activity activity;
	private final LoginEntity entity;
	/**
	 * Fixed at construction, so the form never switches mode, and confirmInput stays null on the
	 * login form.
	 */
	private final boolean login;
	private CardInputView accountInput;
	private CardInputView passwordInput;
	private CardInputView confirmInput;

	/**
	 * portrait picks the narrow arrangement; in landscape the form keeps to the middle of the
	 * screen.
	 */
	public LoginView(Activity activity, boolean portrait, LoginEntity entity) {
		super(activity);
		this.activity = activity;
		this.entity = entity;
		this.login = entity.isLogin();
		setOrientation(VERTICAL);
		LayoutInflater.from(activity).inflate(
				ResourceUtil.getLayoutRes(activity, "melsavan_openid_login_layout"), this);

		TitleBarView titleBar = new TitleBarView(activity, this);
		titleBar.setTitle(ResourceUtil.getString2(activity,
				login ? "halo_id_login" : "melsavan_openid_register"));
		findViewById(id("title_bar_layout_back")).setOnClickListener(this);

		fitForm((LinearLayout) findViewById(id("ll_openid_form")), portrait);
		LinearLayout inputs = (LinearLayout) findViewById(id("ll_openid_inputs"));
		accountInput = createInput(activity, "melsavan_openid_account", "melsavan_openid_account_hint");
		inputs.addView(accountInput);
		passwordInput = createInput(activity, "melsavan_openid_password", "melsavan_openid_password_hint");
		setPasswordType(passwordInput);
		inputs.addView(passwordInput);
		if (!login) {
			confirmInput = createInput(activity, "melsavan_openid_password_confirm",
					"melsavan_openid_password_confirm_hint");
			setPasswordType(confirmInput);
			inputs.addView(confirmInput);
		}
		accountInput.getCardNumberEdit().setText(initialUserName());

		Button submit = (Button) findViewById(id("btn_openid_submit"));
		submit.setText(ResourceUtil.getString2(activity, login ? "halo_id_login" : "melsavan_openid_register"));
		submit.setOnClickListener(this);

		findViewById(id("tv_goto_forgotpsw")).setVisibility(login ? View.VISIBLE : View.GONE);
		View register = findViewById(id("tv_goto_register"));
		// The register link appears only on the login form and only when the entity allows it. The
		// forgot-password link shows only on the login form, and the protocol text only on the
		// register form.
		register.setVisibility(login && entity.isShowReg() ? View.VISIBLE : View.GONE);
		register.setOnClickListener(this);
		findViewById(id("tv_register_protocol")).setVisibility(login ? View.GONE : View.VISIBLE);
	}

	private int id(String name) {
		return ResourceUtil.getIdRes(activity, name);
	}

	/** The entity's name, else (account switching) the most recently used cached account. */
	private String initialUserName() {
		if (!TextUtils.isEmpty(entity.getUserName())) {
			return entity.getUserName();
		}
		if (login && entity.isAccountSw()) {
			// The account list is loaded first and its return value is ignored; only the answer
			// from getCurAccount is used.
			AccountCacheHelper.getInstance().getAcccountList(activity);
			AccountBean account = AccountCacheHelper.getInstance().getCurAccount();
			if (account != null && !TextUtils.isEmpty(account.getLoginName())) {
				return account.getLoginName();
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == id("title_bar_layout_back")) {
			activity.onBackPressed();
		} else if (vid == id("tv_goto_register")) {
			// A fresh entity copies only the registration type and the phone flag, so a name typed
			// here does not carry over to the register screen, and setCanBack(true) lets that
			// screen be left.
			LoginEntity registerEntity = new LoginEntity();
			registerEntity.setRegType(entity.getRegType());
			registerEntity.setPhoneOccupied(entity.isPhoneOccupied());
			registerEntity.setLogin(false);
			registerEntity.setCanBack(true);
			Intent intent = new Intent(activity, RegistActivity.class);
			intent.putExtra(IpayOpenidApi.TAG, registerEntity);
			activity.startActivity(intent);
		} else if (vid == id("btn_openid_submit")) {
			submit();
		}
	}

	private void submit() {
		// The name is trimmed but the password is not, so spaces in or around a password are sent
		// exactly as typed.
		String name = accountInput.getCardNumberEdit().getText().toString().trim();
		String password = passwordInput.getCardNumberEdit().getText().toString();
		if (TextUtils.isEmpty(name)) {
			toast(activity, "melsavan_openid_account_hint");
			return;
		}
		AccountManager manager = AccountManager.getInstance();
		manager.userName = name;
		if (login) {
			String voucher = null;
			// A voucher is tried only with account switching on and the password field empty.
			// Example: a cached name with an empty password takes requestType 2, while any typed
			// password forces requestType 1 even if a voucher exists.
			if (entity.isAccountSw() && TextUtils.isEmpty(password)) {
				voucher = AccountCacheHelper.getInstance().getUserDcByUserName(activity, name);
			}
			if (!TextUtils.isEmpty(voucher)) {
				manager.requestType = 2;
				manager.voucher = voucher;
			} else {
				// No voucher was found and no password was typed, so there is nothing to log in
				// with.
				if (TextUtils.isEmpty(password)) {
					toast(activity, "melsavan_openid_password_hint");
					return;
				}
				manager.requestType = 1;
				manager.password = password;
			}
			// A stored voucher logs in again through /rlogin; a password goes to /login.
			manager.login(activity, new ResultReporter(WHAT_LOGIN), manager.requestType == 2);
		} else {
			if (TextUtils.isEmpty(password)) {
				toast(activity, "melsavan_openid_password_hint");
				return;
			}
			// The fields are compared exactly and untrimmed, so a trailing space in only one of
			// them fails the match.
			if (!password.equals(confirmInput.getCardNumberEdit().getText().toString())) {
				toast(activity, "melsavan_openid_password_mismatch");
				return;
			}
			manager.password = password;
			manager.register(activity, new ResultReporter(WHAT_REGISTER));
		}
	}

	/**
	 * Passes an AccountManager result to AuthResultDispatcher. A success closes the account
	 * screens. A failure keeps the form open for another try and is
	 * reported only when it carries a response.
	 */
	static final class ResultReporter implements AccountManager.ResultCallback {

		/**
		 * Either WHAT_LOGIN or WHAT_REGISTER; it is copied into arg1 of every dispatched message.
		 */
		private final int what;

		ResultReporter(int what) {
			this.what = what;
		}

		@Override
		public void onResult(int code, String userName, String userDC, String token, Response response) {
			// Code 0 means success. userName, userDC and token are not used here; only the
			// response travels on.
			if (code == 0) {
				AuthResultDispatcher.getInstance().dispatch(what, 0, response);
				// All three screens are finished because the user may have reached this one
				// through register or forgot-password; a null instance is skipped.
				finish(LoginActivity.instance);
				finish(RegistActivity.instance);
				finish(ForgotPasswordActivity.instance);
			} else if (response != null) {
				AuthResultDispatcher.getInstance().dispatch(what, 1, response);
			}
		}

		private static void finish(Activity screen) {
			if (screen != null) {
				screen.finish();
			}
		}
	}

	/** In landscape the form keeps to the middle three fifths of the screen. */
	static void fitForm(LinearLayout form, boolean portrait) {
		if (!portrait) {
			// Using widthPixels / 5 on each side leaves three fifths in the middle: a
			// 1920-pixel-wide screen gets 384 pixels of left and right padding, while the top and
			// bottom padding stay as they were.
			int side = form.getResources().getDisplayMetrics().widthPixels / 5;
			form.setPadding(side, form.getPaddingTop(), side, form.getPaddingBottom());
		}
	}

	/** An input row: label above, hint inside, clear icon while there is text. */
	public static CardInputView createInput(Context context, String labelName, String hintName) {
		// SessionState serves only to carry two strings: its voucher slot holds the label text and
		// its userName slot the hint, and CardInputView's constructor receives them through it.
		SessionState texts = new SessionState();
		texts.setVoucher(ResourceUtil.getString2(context, labelName));
		texts.setUserName(ResourceUtil.getString2(context, hintName));
		// The one-element array lets the watcher, which is created before the view exists, reach
		// the view once the view is assigned.
		final CardInputView[] holder = new CardInputView[1];
		holder[0] = new CardInputView(context, texts, new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the icon's space, so the row does not shift as
				// text appears or is cleared.
				holder[0].getClearIcon().setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		holder[0].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return holder[0];
	}

	/**
	 * The text class with the password variation masks the characters and keeps the full keyboard.
	 */
	public static void setPasswordType(CardInputView input) {
		input.getCardNumberEdit().setInputType(
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	static void toast(Context context, String stringName) {
		Toast.makeText(context, ResourceUtil.getString2(context, stringName), Toast.LENGTH_SHORT).show();
	}
}
