/*
 * Builds the reset form in code from four CardInputView rows made by LoginView's helpers, then
 * drives two calls on the shared AccountManager singleton. Sending a code writes userName and
 * calls sendMailCode2; a zero result starts a countdown that keeps the send button disabled.
 * Resetting writes the name, code, password and resetType into the same singleton right before
 * resetPassword2 reads them. The timer is cancelled when the view leaves its window.
 */
package com.melsavan.openid.channel;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.openid.channel.account.AccountManager;
import com.melsavan.openid.channel.view.CardInputView;
import com.melsavan.openid.channel.view.TitleBarView;
import com.melsavan.ui.res.ResourceUtil;

/**
 * Password reset form of ForgotPasswordActivity: the account receives a code by mail, then the
 * code and a new password reset it. The reset also logs the user in; the result goes to
 * AuthResultDispatcher like a login (arg1 1000).
 */
public class ForgotPasswordView extends LinearLayout implements View.OnClickListener {

	private final Activity activity;
	private CardInputView accountInput;
	private CardInputView codeInput;
	private CardInputView passwordInput;
	private CardInputView confirmInput;
	private Button sendCodeButton;
	/**
	 * Holds only the latest timer; startCountDown cancels the previous one, so two timers never
	 * write the button text at the same time.
	 */
	private CountDownTimer countDown;

	/**
	 * portrait picks the narrow arrangement; in landscape the form keeps to the middle of the
	 * screen.
	 */
	public ForgotPasswordView(Activity activity, boolean portrait, LoginEntity entity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		LayoutInflater.from(activity).inflate(
				ResourceUtil.getLayoutRes(activity, "melsavan_openid_forgot_password_layout"), this);

		new TitleBarView(activity, this).setTitle(
				ResourceUtil.getString2(activity, "melsavan_openid_forgot_title"));

		LoginView.fitForm((LinearLayout) findViewById(id("ll_openid_form")), portrait);
		LinearLayout inputs = (LinearLayout) findViewById(id("ll_openid_inputs"));
		accountInput = LoginView.createInput(activity, "melsavan_openid_account", "melsavan_openid_account_hint");
		// Prefills the account only from the entity; unlike LoginView, there is no fallback to a
		// cached account.
		if (!TextUtils.isEmpty(entity.getUserName())) {
			accountInput.getCardNumberEdit().setText(entity.getUserName());
		}
		inputs.addView(accountInput);
		codeInput = LoginView.createInput(activity, "melsavan_openid_code", "melsavan_openid_code_hint");
		// The code row's own button becomes the send button, and onClick matches it by reference
		// rather than by resource id.
		sendCodeButton = codeInput.getVerifyCodeButton();
		sendCodeButton.setVisibility(View.VISIBLE);
		sendCodeButton.setOnClickListener(this);
		inputs.addView(codeInput);
		passwordInput = LoginView.createInput(activity, "melsavan_openid_new_password",
				"melsavan_openid_password_hint");
		LoginView.setPasswordType(passwordInput);
		inputs.addView(passwordInput);
		confirmInput = LoginView.createInput(activity, "melsavan_openid_password_confirm",
				"melsavan_openid_password_confirm_hint");
		LoginView.setPasswordType(confirmInput);
		inputs.addView(confirmInput);

		Button submit = (Button) findViewById(id("btn_openid_submit"));
		submit.setText(ResourceUtil.getString2(activity, "melsavan_openid_reset_password"));
		submit.setOnClickListener(this);
	}

	private int id(String name) {
		return ResourceUtil.getIdRes(activity, name);
	}

	/**
	 * Trims the typed text; passwords are read without this helper, so leading and trailing spaces
	 * stay part of them.
	 */
	private String text(CardInputView input) {
		return input.getCardNumberEdit().getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {
			sendCode();
		} else if (v.getId() == id("btn_openid_submit")) {
			reset();
		}
	}

	private void sendCode() {
		String name = text(accountInput);
		if (TextUtils.isEmpty(name)) {
			LoginView.toast(activity, "melsavan_openid_account_hint");
			return;
		}
		// Disabled before the request so that repeated taps cannot send several mails; it is
		// enabled again on a non-zero code or when the countdown ends.
		sendCodeButton.setEnabled(false);
		AccountManager manager = AccountManager.getInstance();
		manager.userName = name;
		manager.sendMailCode2(activity, new AccountManager.CodeCallback() {
			@Override
			public void onCodeResult(int code, String message, int waitTime) {
				if (!TextUtils.isEmpty(message)) {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
				if (code == 0) {
					startCountDown(waitTime);
				} else {
					sendCodeButton.setEnabled(true);
				}
			}
		});
	}

	/** Keeps the send button disabled for waitTime seconds, showing the seconds left. */
	private void startCountDown(int waitTime) {
		// A zero or negative wait means there is no pause, so the button is enabled at once and no
		// timer is made.
		if (waitTime <= 0) {
			sendCodeButton.setEnabled(true);
			return;
		}
		if (countDown != null) {
			countDown.cancel();
		}
		// waitTime * 1000L is computed in long, so a large wait cannot overflow int.
		countDown = new CountDownTimer(waitTime * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// (millis + 999) / 1000 rounds up: 59001 ms left shows 60 and 1 ms left shows 1,
				// so the label never reads 0 while the button is still disabled.
				sendCodeButton.setText(activity.getString(
						ResourceUtil.getStringRes(activity, "melsavan_openid_send_code_wait"),
						(int) ((millisUntilFinished + 999) / 1000)));
			}

			@Override
			public void onFinish() {
				sendCodeButton.setText(ResourceUtil.getStringRes(activity, "melsavan_openid_send_code"));
				sendCodeButton.setEnabled(true);
			}
		};
		countDown.start();
	}

	private void reset() {
		String name = text(accountInput);
		String code = text(codeInput);
		// Not trimmed, and compared untrimmed with the confirm field, so spaces count as part of
		// the password.
		String password = passwordInput.getCardNumberEdit().getText().toString();
		if (TextUtils.isEmpty(name)) {
			LoginView.toast(activity, "melsavan_openid_account_hint");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			LoginView.toast(activity, "melsavan_openid_code_hint");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			LoginView.toast(activity, "melsavan_openid_password_hint");
			return;
		}
		if (!password.equals(confirmInput.getCardNumberEdit().getText().toString())) {
			LoginView.toast(activity, "melsavan_openid_password_mismatch");
			return;
		}
		// All four fields go onto the singleton just before resetPassword2, which overwrites any
		// values left over from an earlier attempt.
		AccountManager manager = AccountManager.getInstance();
		manager.userName = name;
		manager.mailCode = code;
		manager.password = password;
		manager.resetType = 1;
		// Reported as a login (1000) because a successful reset also signs the user in.
		manager.resetPassword2(activity, new LoginView.ResultReporter(LoginView.WHAT_LOGIN));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so that its callbacks do not touch a button whose window is gone.
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDetachedFromWindow();
	}
}
