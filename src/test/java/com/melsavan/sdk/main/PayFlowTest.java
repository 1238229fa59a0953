/*
 * Robolectric tests of MelsaVan.startPay from the host's call to the IPayResultCallback, against
 * the PayServer from SdkHarness.prepare. Some tests drive the hub and its H5 page as a user would.
 * Others feed JSON replies straight into SDKMain to exercise its session and location handling,
 * check what init and startPay refuse, or check how HubFactory builds plug-ins. Robolectric starts
 * each test with fresh Android state, so only tests that call simCountry have a SIM.
 */
package com.melsavan.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.melsavan.R;
import com.melsavan.SdkHarness;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.interfaces.AccountSDKInterface;
import com.melsavan.interfaces.IDSDKInterface;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.interfaces.UrlConstants;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.bean.OrderBean;
import com.melsavan.interfaces.callback.IAuthCallback;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.interfaces.callback.PayCallback;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.net.NetCallback;
import com.melsavan.interfaces.task.PayAsyncTask;
import com.melsavan.ui.activity.SelectSettingsActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	/**
	 * Marks the SIM ready with the given subscriber id; tests that skip this have no SIM for the
	 * SDK to read.
	 */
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
		// The returned Result has a null code until the SDK calls the host's callback.
		SdkHarness.Result result = SdkHarness.startPay(host, order);

		PayHubActivity hub = SdkHarness.awaitActivity(PayHubActivity.class);
		SdkHarness.clickRow(hub, "PayPal");
		// The H5 payment opens as a WebViewDlg dialog, which the test waits for before it reads
		// the WebView.
		SdkHarness.waitFor("the H5 page", () -> ShadowDialog.getLatestDialog() instanceof WebViewDlg);
		if (paid) {
			// The order is marked paid before the return address is loaded, so the payment query
			// that follows finds it paid.
			server.markPaid(order);
		}
		Dialog page = ShadowDialog.getLatestDialog();
		WebView web = SdkHarness.views(page.getWindow().getDecorView(), WebView.class).get(0);
		// Calling the page's WebViewClient with the return address acts as the H5 page navigating
		// back, which starts the result query.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/return");
		if (!paid) {
			// The query stays unpaid: the user stops checking, then leaves the hub.
			SdkHarness.clickDialogButton(host.getString(R.string.melsavan_ui_dialog_msg_cancel_query));
			// After the query is cancelled, the hub still has to be left (back, then confirm)
			// before the cancel result reaches the callback.
			hub.onBackPressed();
			SdkHarness.clickDialogButton(host.getString(R.string.melsavan_ui_dialog_positive));
		}
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		return result;
	}

	@Test
	public void paidH5PaymentReachesTheCallbackWithTheSign() {
		SdkHarness.Result result = payWithH5(true);
		assertEquals(MelsaVan.PAY_SUCCESS, (int) result.code);
		// The sign is used as the failure message, so a failure shows what the callback received.
		assertTrue(result.sign, result.sign.contains("sign="));
	}

	@Test
	public void unpaidH5PaymentReachesTheCallbackAsNotPaid() {
		SdkHarness.Result result = payWithH5(false);
		// A payment that is never marked paid ends as PAY_CANCEL, with the cancel text from the
		// resources.
		assertEquals(MelsaVan.PAY_CANCEL, (int) result.code);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.melsavan_ui_callback_cancel_pay), result.text);
	}

	@Test
	public void unknownOrderReachesTheCallbackWithTheServersCode() {
		simCountry("310260000000001");
		Activity host = SdkHarness.initHost("3001");
		// "CP-UNKNOWN" was never created on the server, and its refusal code reaches the callback
		// unchanged as 6902.
		SdkHarness.Result result = SdkHarness.startPay(host, "CP-UNKNOWN");
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		assertEquals(6902, (int) result.code);
	}

	@Test
	public void sessionReplyWithoutOrderInfoOpensTheHub() throws Exception {
		Activity host = SdkHarness.initHost("3001");
		SDKMain main = SDKMain.getInstance(host);
		main.init("3001", "EN", "US", "USD", "", 0);
		// BegSessionListener is an inner class, so it is created from the SDKMain instance. The
		// reply has AccountInfo but no order info, and the hub must still start.
		main.new BegSessionListener().onPostExeute(new JSONObject("{RetCode:0,Body:{AccountInfo:{}}}"));
		SdkHarness.awaitStart(PayHubActivity.class);
	}

	@Test
	public void payTaskThreadEndsWithItsWork() {
		// Both constructor arguments are null; the task only needs to run and let its thread end.
		new PayAsyncTask(null, null).execute();
		// Every live thread is polled until none is named "payhub_thread".
		SdkHarness.waitFor("the task's thread to end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> "payhub_thread".equals(thread.getName())));
	}

	@Test
	public void locationWithNoCountryOpensTheSettingsScreen() {
		Activity host = SdkHarness.initHost("3001");
		// No SIM and no setLang, so location finds no country and the settings screen opens
		// instead of the hub.
		SdkHarness.startPay(host, server.createOrder("3001", "100 gems", "9.99", "USD"));
		SdkHarness.awaitActivity(SelectSettingsActivity.class);
	}

	@Test
	public void locatedCountryOutsideTheListOpensTheSettingsScreen() throws Exception {
		Activity host = SdkHarness.initHost("3001");
		// Loc is a string holding the list ["FR"], while Countries lists only US, so the located
		// country is not among those offered.
		JSONObject reply = new JSONObject("{RetCode:0,Body:{Loc:'[\"FR\"]',LastM:1,Countries:[{Code:'US',En:'USA',"
				+ "Local:'USA',CInfs:[{Code:'USD',En:'Dollar',Local:'Dollar'}],LInfs:[{Code:'EN',En:'English',Local:'English'}]}]}}");
		PreferencesHelper helper = new PreferencesHelper(host);
		SDKMain.getInstance(host).cacheLocationPosition(
				(LocationResponse) LocationResponse.decodeJson(LocationResponse.class, reply), helper, "3001");
		SdkHarness.awaitStart(SelectSettingsActivity.class);
		// The helper's country stays empty because the located one was not accepted.
		assertEquals("", helper.getCountry());
	}

	@Test
	public void failedLocationReplyOpensTheSettingsScreen() {
		Activity host = SdkHarness.initHost("3001");
		String order = server.createOrder("3001", "100 gems", "9.99", "USD");
		// Under this address the server answers every module with a failure code.
		UrlConstants.PAY_SERVER = server.baseUrl() + "/down";
		SdkHarness.startPay(host, order);
		SdkHarness.awaitStart(SelectSettingsActivity.class);
	}

	@Test
	public void settingsFromSetLangSkipLocation() {
		Activity host = SdkHarness.initHost("3001");
		// setLang presets country, currency and language before startPay, so location is skipped
		// and the hub opens directly.
		MelsaVan.getInstance().setLang(host, "US", "USD", "EN");
		SdkHarness.startPay(host, server.createOrder("3001", "100 gems", "9.99", "USD"));
		SdkHarness.awaitActivity(PayHubActivity.class);
	}

	@Test
	public void refusalsThatInitAndStartPayCheck() {
		// A bare activity with no harness init, so the first startPay must be refused with the
		// init toast.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MelsaVan sdk = MelsaVan.getInstance();
		sdk.startPay(host, "CP1", (code, sign, text) -> fail("no payment may start"));
		assertEquals("Please first init", ShadowToast.getTextOfLatestToast());
		// A screen type outside 0 and 1 is refused, and so is an empty appId, which leaves mAppID
		// empty.
		sdk.init(host, 2, "3001");
		assertEquals("please sure param screenType is 0 or 1", ShadowToast.getTextOfLatestToast());
		sdk.init(host, MelsaVan.LANDSCAPE, "");
		assertEquals("please sure appId is not empty", ShadowToast.getTextOfLatestToast());
		assertEquals("", MelsaVanFactory.mAppID);

		sdk.init(host, MelsaVan.LANDSCAPE, "3001");
		// With init done, an empty order id is still refused before any payment starts.
		sdk.startPay(host, "", (code, sign, text) -> fail("no payment may start"));
		assertEquals("startPay -- params is null ", ShadowToast.getTextOfLatestToast());

		IPayResultCallback first = (code, sign, text) -> { };
		String order = server.createOrder("3001", "100 gems", "9.99", "USD");
		// While the first payment runs, a second startPay changes neither the stored callback nor
		// the order id.
		sdk.startPay(host, order, first);
		sdk.startPay(host, "CP2", (code, sign, text) -> fail("a second payment may not start"));
		assertSame(first, MelsaVanFactory.mPayResultCallback);
		assertEquals(order, MelsaVanFactory.mCpOrderID);
	}

	/** A plugin whose first constructor takes an argument and whose no-argument one is private. */
	static class Plugin implements PayChannelInterface, IDSDKInterface, AccountSDKInterface {
		/**
		 * The first constructor takes an argument and the no-argument one is private, so the
		 * factory has to reach the private one to build the plug-in.
		 */
		Plugin(String name) { }
		private Plugin() { }
		public void startPay(OrderBean orderBean, PayCallback callback, Activity activity) { }
		public void userRegister(Activity context, LoginEntity loginInfo, IAuthCallback callback) { }
		public void userAuth(Activity context, LoginEntity loginInfo, IAuthCallback callback) { }
		public void clearUserDC(Activity context) { }
		public void queryAccountInfo(String userID, NetCallback callback) { }
	}

	@Test
	public void pluginsAreMadeByTheirNoArgumentConstructor() {
		HubFactory hub = HubFactory.getInstance();
		// Each of the three factory methods must return an instance of the named class.
		assertTrue(hub.creatPayChannel("test-plugin", Plugin.class.getName()) instanceof Plugin);
		assertTrue(hub.creatIDInterface("test-plugin", Plugin.class.getName()) instanceof Plugin);
		assertTrue(hub.createAccountInterface("test-plugin", Plugin.class.getName()) instanceof Plugin);
	}

	@Test
	public void acidWithoutChannelIsTheFixedText() {
		assertEquals("No channel identification", MelsaVan.getInstance().getAcid());
	}
}
