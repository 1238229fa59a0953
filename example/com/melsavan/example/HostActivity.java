/*
 * Plays the merchant app in the example. onCreate reads the server address, public key and order
 * id from its Intent, points the SDK's static server URLs at that server, and stores the key in
 * the SDK's preference file. It then calls init and startPay; the result is only printed.
 */
package com.melsavan.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.UrlConstants;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.sdk.main.MelsaVan;

/**
 * A host app's screen: points the SDK at its pay server, then calls init and startPay with the
 * merchant order id, and prints the result.
 */
public class HostActivity extends Activity {
	public static final String EXTRA_SERVER = "server";
	public static final String EXTRA_PUBLIC_KEY = "publicKey";
	public static final String EXTRA_ORDER = "order";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String server = getIntent().getStringExtra(EXTRA_SERVER);
		// UrlConstants fields are static, so these assignments redirect every later SDK request in
		// the process, and they must come before init and startPay.
		UrlConstants.PAY_SERVER = server;
		UrlConstants.DEBUG_SERVER = server + "/stat";
		UrlConstants.MODULE_GET_SURVEY_OPTIONS = server + "/survey/get";
		UrlConstants.MODULE_SUBMIT_SURVEY = server + "/survey/submit";
		String key = getIntent().getStringExtra(EXTRA_PUBLIC_KEY);
		// The same key is stored under both key names, with key number "1". commit() writes
		// synchronously, so the file is complete before the SDK starts reading it below.
		getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE).edit()
				.putString(RSAConfig.PUBLIC_KEY_abs, key).putString(RSAConfig.PUBLIC_KEY_pwd, key)
				.putString(RSAConfig.PUBLIC_KEY_NUM, "1").commit();

		// init must run before startPay. "3001" is the same app id the order was created with in
		// ExampleRun.
		MelsaVan.getInstance().init(this, MelsaVan.PORTRAIT, "3001");
		MelsaVan.getInstance().startPay(this, getIntent().getStringExtra(EXTRA_ORDER), new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				System.out.println("Pay result: code " + resultCode + ", text \"" + resultInfo + "\", sign \"" + signValue + "\"");
			}
		});
	}
}
