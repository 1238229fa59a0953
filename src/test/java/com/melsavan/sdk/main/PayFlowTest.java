package com.melsavan.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.melsavan.SdkHarness;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.ui.activity.normalpay.PayHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import payserver.PayServer;

/**
 * startPay from the host's call to its callback, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
	private PayServer server;

	@Before
	public void setUp() {
		server = SdkHarness.prepare();
	}

	private static void simCountry(String imsi) {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSubscriberId(imsi);
	}

	/** Picks PayPal in the hub and comes back from its H5 page to the return address. */
	private SdkHarness.Result payWithH5(boolean paid) {
		simCountry("310260000000001");
		Activity host = SdkHarness.initHost("3001");
		String order = server.createOrder("3001", "100 gems", "9.99", "USD");
		SdkHarness.Result result = SdkHarness.startPay(host, order);

		PayHubActivity hub = SdkHarness.awaitActivity(PayHubActivity.class);
		SdkHarness.clickRow(hub, "PayPal");
		SdkHarness.waitFor("the H5 page", () -> ShadowDialog.getLatestDialog() instanceof WebViewDlg);
		if (paid) {
			server.markPaid(order);
		}
		Dialog page = ShadowDialog.getLatestDialog();
		WebView web = SdkHarness.views(page.getWindow().getDecorView(), WebView.class).get(0);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/return");
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		return result;
	}

	@Test
	public void paidH5PaymentReachesTheCallbackWithTheSign() {
		SdkHarness.Result result = payWithH5(true);
		assertEquals(MelsaVan.PAY_SUCCESS, (int) result.code);
		assertTrue(result.sign, result.sign.contains("sign="));
	}
}
