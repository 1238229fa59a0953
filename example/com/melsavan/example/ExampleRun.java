/*
 * Drives one pay flow end to end inside a JUnit test run by Robolectric. It starts a PayServer,
 * creates a merchant order and launches HostActivity with the server address, public key and order
 * id as Intent extras. HostActivity hands the order to the SDK, which opens PayHubActivity. The
 * test then picks a channel, waits for the web dialog, simulates the page's return redirect,
 * declines further result queries and backs out. Each step waits through SdkHarness for the next
 * screen or dialog, so the calls must run in this order.
 */
package com.melsavan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.melsavan.R;
import com.melsavan.SdkHarness;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.ui.activity.normalpay.PayHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import payserver.PayServer;

/**
 * Does Android's part for the example under Robolectric: starts the stand-in pay server and one
 * merchant order, starts the host's screen and each screen the SDK starts, and clicks what a user
 * would click. The order is paid for nowhere, so the user gives up checking and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() {
		PayServer server = PayServer.start(0);
		String order = server.createOrder("3001", "100 gems", "9.99", "USD");
		System.out.println("Stand-in pay server at " + server.baseUrl() + ", merchant order " + order);
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM is set ready and given a subscriber id, so the SDK's telephony reads see a ready
		// SIM rather than an empty state.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSubscriberId("310260000000001");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
				.putExtra(HostActivity.EXTRA_SERVER, server.baseUrl())
				.putExtra(HostActivity.EXTRA_PUBLIC_KEY, server.publicKey())
				.putExtra(HostActivity.EXTRA_ORDER, order);
		// setup() runs the activity through onCreate, where HostActivity calls init and startPay;
		// the SDK's own screens start from there.
		Activity host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
		System.out.println("Screen: HostActivity (init, startPay " + order + ")");

		PayHubActivity hub = SdkHarness.awaitActivity(PayHubActivity.class);
		System.out.println("Screen: PayHubActivity, picking PayPal");
		SdkHarness.clickRow(hub, "PayPal");
		// The web step opens a WebViewDlg. The first WebView in that dialog's view tree is then
		// used to read the loaded URL and to reach its WebViewClient.
		SdkHarness.waitFor("the H5 page", () -> ShadowDialog.getLatestDialog() instanceof WebViewDlg);
		Dialog page = ShadowDialog.getLatestDialog();
		WebView web = SdkHarness.views(page.getWindow().getDecorView(), WebView.class).get(0);
		System.out.println("Screen: H5 pay page " + shadowOf(web).getLastLoadedUrl());
		// Calling the WebViewClient with the return URL acts as if the page had redirected there,
		// which starts the result query printed next.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/return");
		System.out.println("Page returned to http://127.0.0.1/return, querying the result");

		// The server never marks the order paid, so the query dialog is answered with its
		// cancel-query button.
		SdkHarness.clickDialogButton(host.getString(R.string.melsavan_ui_dialog_msg_cancel_query));
		System.out.println("Screen: PayHubActivity, still unpaid: stop checking and leave");
		// Backing out asks for confirmation. The positive button confirms it, and the test ends
		// only once the hub is finishing.
		hub.onBackPressed();
		SdkHarness.clickDialogButton(host.getString(R.string.melsavan_ui_dialog_positive));
		SdkHarness.waitFor("the result callback", () -> hub.isFinishing());
		server.stop();
	}
}
