/*
 * Drives the payment SDK's secondary screens through Robolectric, starting each from the point
 * where the SDK opens it. A local PayServer answers the SDK's encrypted requests and keeps orders,
 * payments and accounts in memory. Most tests call openHub, which presets country, currency and
 * language so that /beg opens PayHubActivity directly. They then click rows and dialog buttons and
 * poll with SdkHarness.waitFor, because network results arrive asynchronously. Outcomes are
 * checked on both sides: the merchant callback in result, toasts and views in the SDK, and
 * PayInfo, balances and survey submissions on the server. A payment stays pending until the test
 * calls server.markPaid, so every success path calls it before the SDK's query.
 */
package com.melsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsavan.R;
import com.melsavan.SdkHarness;
import com.melsavan.channel.customh5pay.CustomH5WebViewDlg;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.interfaces.AppLaungageEntity;
import com.melsavan.interfaces.UrlConstants;
import com.melsavan.interfaces.activity.ActivityManager;
import com.melsavan.interfaces.activity.BaseActivity;
import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.task.QueryPayResult;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;
import com.melsavan.ui.activity.normalpay.CardInfoActivity;
import com.melsavan.ui.activity.normalpay.ChargeActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.activity.normalpay.PayTypeGroupsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import payserver.PayServer;

/**
 * The SDK's other screens (settings, groups, card entry, custom H5, wallet, SMS, top-up, web page,
 * leaving, previous order), each driven from where the SDK opens it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	/**
	 * Set again before each test by setUp; the tests create orders on it, mark payments paid on it
	 * and read PayInfo, balances and submissions back from it.
	 */
	private PayServer server;
	private Activity host;
	/**
	 * Merchant order id set only by openHub (createOrder returns "CP" plus digits); payInfo(order)
	 * and markPaid(order) act on that order's latest payment, so tests that skip openHub leave it
	 * null.
	 */
	private String order;
	/**
	 * result.code stays null until the SDK's pay callback runs, which is why tests poll on
	 * result.code != null.
	 */
	private SdkHarness.Result result;

	@Before
	public void setUp() {
		server = SdkHarness.prepare();
	}

	@Test
	public void settingsChosenByHandOpenTheSessionAndAreStored() {
		// No setLang call here, so the SDK has no country and opens SelectSettingsActivity instead
		// of the hub.
		host = SdkHarness.initHost("3001");
		SdkHarness.startPay(host, server.createOrder("3001", "100 gems", "9.99", "USD"));
		SelectSettingsActivity settings = SdkHarness.awaitActivity(SelectSettingsActivity.class);
		TextView country = settings.findViewById(R.id.edit_country);
		// The country field fills only once the list has arrived, so the test waits for that
		// before opening the country dialog.
		SdkHarness.waitFor("the country list", () -> country.getText().length() > 0);
		settings.findViewById(R.id.country_area).performClick();
		SdkHarness.clickDialogRow("Brasil");
		settings.findViewById(R.id.button_submit).performClick();
		PayHubActivity hub = SdkHarness.awaitActivity(PayHubActivity.class);
		PreferencesHelper prefs = new PreferencesHelper(host);
		// Picking just the country also stores that country's currency and language: Brasil gives
		// BR, BRL and PT.
		assertEquals("BR", prefs.getCountry());
		assertEquals("BRL", prefs.getCurrency());
		assertEquals("PT", prefs.getLang());

		// From the hub's menu: the list comes back from the cache, and a new choice opens a new session.
		hub.findViewById(R.id.ll_right_activity_btn).performClick();
		SdkHarness.clickPopupRow(host.getString(R.string.halo_select_settings_country));
		SelectSettingsActivity again = SdkHarness.awaitActivity(SelectSettingsActivity.class);
		assertEquals("Brasil", ((TextView) again.findViewById(R.id.edit_country)).getText().toString());
		again.findViewById(R.id.country_area).performClick();
		SdkHarness.clickDialogRow("America");
		again.findViewById(R.id.button_submit).performClick();
		hub = SdkHarness.awaitActivity(PayHubActivity.class);
		assertEquals("US", prefs.getCountry());

		// A stored country that the list no longer has: no currency is chosen, and a pick still opens a session.
		prefs.setCountry("XX");
		hub.findViewById(R.id.ll_right_activity_btn).performClick();
		SdkHarness.clickPopupRow(host.getString(R.string.halo_select_settings_country));
		SelectSettingsActivity stale = SdkHarness.awaitActivity(SelectSettingsActivity.class);
		// The test waits on the language field because the currency field stays empty in this case
		// and so cannot show that loading is done.
		SdkHarness.waitFor("the language", () -> ((TextView) stale.findViewById(R.id.edit_language)).getText().length() > 0);
		assertEquals("", ((TextView) stale.findViewById(R.id.edit_currency)).getText().toString());
		stale.findViewById(R.id.country_area).performClick();
		SdkHarness.clickDialogRow("Brasil");
		stale.findViewById(R.id.button_submit).performClick();
		SdkHarness.awaitActivity(PayHubActivity.class);
		// Picking a listed country again brings back a currency for it.
		assertEquals("BRL", prefs.getCurrency());
	}

	@Test
	public void settingsWithNoCountryListAnywhereCancelThePayment() {
		// Nothing listens on port 1 of the loopback address, so every request fails; with no
		// cached list the settings screen has no country to offer, and the SDK ends the payment
		// with PAY_CANCEL. The order id "CP1" never reaches a server.
		UrlConstants.PAY_SERVER = "http://127.0.0.1:1";
		result = SdkHarness.startPay(SdkHarness.initHost("3001"), "CP1");
		SdkHarness.awaitActivity(SelectSettingsActivity.class);
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		assertEquals(MelsaVan.PAY_CANCEL, (int) result.code);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.melsavan_ui_callback_cancel_pay), result.text);
	}

	@Test
	public void countryLocalNames() {
		// These names come from AppLaungageEntity alone; no server is involved.
		assertEquals("中国", AppLaungageEntity.getCountryLocName("CN"));
		assertEquals("Türkmenistan", AppLaungageEntity.getCountryLocName("TM"));
	}

	/** The host with its preset country, its order and its result, and the hub that /beg opens. */
	private PayHubActivity openHub(String country, String currency, String lang) {
		host = SdkHarness.initHost("3001");
		// Presetting all three skips the settings screen, and /beg carries them; the server's beg
		// refuses a country and currency pair that its data lacks with RetCode 1010.
		MelsaVan.getInstance().setLang(host, country, currency, lang);
		// Priced at 9.99 USD; for each session the server converts this into the session's
		// currency and into wallet units.
		order = server.createOrder("3001", "100 gems", "9.99", "USD");
		result = SdkHarness.startPay(host, order);
		return SdkHarness.awaitActivity(PayHubActivity.class);
	}

	/** The web view of the (H5 or merchant) page dialog on top. */
	private static WebView pageWeb() {
		// Call this only while a dialog is showing: with no dialog, getLatestDialog gives null and
		// getWindow throws.
		return SdkHarness.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class).get(0);
	}

	/** The payment shown by the H5 pay page on top, or null while none is. */
	private static String pagePayment() {
		// Can be polled before any dialog exists, because instanceof on null is false and pageWeb
		// is not reached. The "order" parameter is the payment id ("P" plus digits) that the
		// server's h5Param puts in /h5pay?order=, not the merchant order id.
		return ShadowDialog.getLatestDialog() instanceof WebViewDlg ? Uri.parse(pageWeb().getUrl()).getQueryParameter("order") : null;
	}

	@Test
	public void groupedPayTypeOpensTheGroupAndItsPickPays() {
		// "Credit card" is a group row: the server sends each group as a Name plus a list of pay
		// types, and tapping it opens PayTypeGroupsActivity titled with that name.
		SdkHarness.clickRow(openHub("US", "USD", "EN"), "Credit card");
		PayTypeGroupsActivity group = SdkHarness.awaitActivity(PayTypeGroupsActivity.class);
		assertEquals("Credit card", ((TextView) group.findViewById(R.id.tv_left_activity_title)).getText().toString());
		SdkHarness.clickRow(group, "Skrill card");
		SdkHarness.waitFor("the H5 page", () -> pagePayment() != null);
	}

	@Test
	public void queryWithoutCallbackStopsWhenCancelled() {
		PayHubActivity hub = openHub("US", "USD", "EN");
		SdkHarness.clickRow(hub, "PayPal");
		SdkHarness.waitFor("the H5 page", () -> pagePayment() != null);
		// Starts a query for the page's payment with no callback. The server answers 6900 while
		// the payment is unpaid, so the query keeps its dialog open until its cancel button is
		// clicked.
		new QueryPayResult(hub).queryPayResult(false, pagePayment(), null, null, 0, null);
		SdkHarness.clickDialogButton(hub.getString(R.string.melsavan_ui_dialog_msg_cancel_query));
		// After the cancel button, the latest dialog must be dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void minimumPaymentTipWithAnEmptyPriceTipShowsTheOrdersFee() throws Exception {
		PayHubActivity hub = openHub("US", "USD", "EN");
		// Both the filtered list and the group list are rewritten, because the test then taps one
		// direct row and one grouped row; readFrom changes the schemas the hub already holds, so
		// the server's data is left as it is.
		List<Object> types = new ArrayList<Object>(MelsaVanFactory.mSDKMain.getmFilterPayType());
		types.addAll(MelsaVanFactory.mSDKMain.getPaytypeGroupList());
		for (Object type : types) {
			((Paytype_Schema) type).readFrom(new JSONObject("{\"MinPay\":{\"MinPay\":\"20 USD\",\"RecharFee\":\"10.01 USD\"},\"PriceTip\":\"\"}"));
		}
		// Expected arguments are the minimum 20USD, the order's 9.99USD and the fee 10.01USD, each
		// with no space between amount and currency; the empty PriceTip is what makes this tip
		// appear.
		String tip = hub.getString(R.string.halo_paytip_other_tips, "20USD", "9.99USD", "10.01USD");
		SdkHarness.clickRow(hub, "PayPal");
		SdkHarness.waitFor("the tip", () -> dialogTexts().contains(tip));
		// The tip dialog has to be closed before the next row click can reach the hub.
		SdkHarness.clickDialogButton(hub.getString(R.string.melsavan_ui_dialog_cancel));
		SdkHarness.clickRow(hub, "Credit card");
		SdkHarness.clickRow(SdkHarness.awaitActivity(PayTypeGroupsActivity.class), "Skrill card");
		SdkHarness.waitFor("the tip", () -> dialogTexts().contains(tip));
	}

	/** The texts of the dialog on top. */
	private static List<String> dialogTexts() {
		List<String> texts = new ArrayList<String>();
		// Buttons are TextViews on Android, so their labels are collected as well.
		for (TextView text : SdkHarness.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
			texts.add(String.valueOf(text.getText()));
		}
		return texts;
	}

	@Test
	public void hubRecreatedOnRotationClosesWhenLeft() {
		host = SdkHarness.initHost("3001");
		MelsaVan.getInstance().setLang(host, "US", "USD", "EN");
		result = SdkHarness.startPay(host, server.createOrder("3001", "100 gems", "9.99", "USD"));
		// awaitStart yields the intent the hub was started with. A fresh hub is built from it and
		// put through setup().recreate(), so the recreated instance must still hold enough to
		// report the cancel.
		PayHubActivity hub = Robolectric.buildActivity(PayHubActivity.class, SdkHarness.awaitStart(PayHubActivity.class)).setup().recreate().get();
		hub.findViewById(R.id.rl_left_activity).performClick();
		SdkHarness.clickDialogButton(hub.getString(R.string.melsavan_ui_dialog_positive));
		// Checked straight after the click, with no wait, so the cancel callback has to run within
		// the confirm click.
		assertEquals(MelsaVan.PAY_CANCEL, (int) result.code);
		assertTrue(hub.isFinishing());
	}

	@Test
	public void cardPayTypeTakesTheCardNumberIntoPayInfo() {
		// For VN, Viettel is a pay type the server lists with Cards, which opens CardInfoActivity
		// instead of a web page.
		SdkHarness.clickRow(openHub("VN", "VND", "VI"), "Viettel");
		CardInfoActivity card = SdkHarness.awaitActivity(CardInfoActivity.class);
		// Index 0 is the card number and index 1 the password, in layout order.
		List<EditText> inputs = SdkHarness.views(card.getWindow().getDecorView(), EditText.class);
		inputs.get(1).setText("4321");
		card.findViewById(R.id.btn_card_submit).performClick();
		// With the number still empty, submitting only shows the serial hint and sends nothing.
		assertEquals(card.getString(R.string.melsavan_card_serial_hint), ShadowToast.getTextOfLatestToast());
		inputs.get(0).setText("12345678901");
		card.findViewById(R.id.btn_card_submit).performClick();
		// Eleven digits are refused with the serial-check toast.
		assertEquals(card.getString(R.string.melsavan_card_serial_check), ShadowToast.getTextOfLatestToast());
		inputs.get(0).setText("1234567890123");
		// The field groups digits in threes as they are set: 13 digits become "123 456 789 012 3".
		assertEquals("123 456 789 012 3", inputs.get(0).getText().toString());
		card.findViewById(R.id.btn_card_submit).performClick();
		SdkHarness.waitFor("the card payment", () -> server.payInfo(order) != null);
		// CardNo is sent without the spaces; the server refuses a card pay type with an empty
		// CardNo, so reaching payInfo proves it was filled.
		assertEquals("{\"CardCode\":\"1\",\"CardNo\":\"1234567890123\",\"CardPwd\":\"4321\"}", server.payInfo(order));
	}

	@Test
	public void merchantH5FormSubmitPaysWithItsPayInfoAndQueries() {
		SdkHarness.clickRow(openHub("BR", "BRL", "PT"), "Boleto (PagBrasil)");
		SdkHarness.waitFor("the merchant's form", () -> ShadowDialog.getLatestDialog() instanceof CustomH5WebViewDlg);
		WebView web = pageWeb();
		// Custom types (3221 here) get a PayUrl from the server's payUrl,
		// /custom?paytype=...&trans=<session>, which this dialog loads.
		assertTrue(web.getUrl(), web.getUrl().startsWith(server.baseUrl() + "/custom?paytype=3221"));
		((CustomH5WebViewDlg) shadowOf(web).getJavascriptInterface("MelsaVanHtml")).handleSubmit("{\"name\":\"Ana\"}");
		SdkHarness.waitFor("the payment", () -> server.payInfo(order) != null);
		assertEquals("{\"name\":\"Ana\"}", server.payInfo(order));
		// markPaid with the merchant order id settles the order's latest payment, which is the one
		// just created.
		server.markPaid(order);
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		assertEquals(MelsaVan.PAY_SUCCESS, (int) result.code);
		assertNotifyPage();
	}

	@Test
	public void h5PageTakesTheMethodInAnyCaseAndPostsWithoutACharset() {
		// A bare Activity is enough, because WebViewDlg is built straight from a PayInfoBean
		// without going through /pay.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayInfoBean get = new PayInfoBean();
		get.setPayParam("{\"url\":\"" + server.baseUrl() + "/h5pay?order=P1\",\"type\":\"get\"}");
		// A lowercase "get" type still loads the url as it is.
		new WebViewDlg(activity, get, null).show();
		assertEquals(server.baseUrl() + "/h5pay?order=P1", pageWeb().getUrl());

		PayInfoBean post = new PayInfoBean();
		// params is a JSON string nested inside the JSON, and there is no charset key, unlike what
		// the server's h5Param sends.
		post.setPayParam("{\"url\":\"" + server.baseUrl() + "/h5pay\",\"type\":\"POST\",\"params\":\"{\\\"order\\\":\\\"P 1\\\"}\"}");
		WebViewDlg page = new WebViewDlg(activity, post, null);
		page.show();
		// {"order":"P 1"} is form-encoded into the POST body, with the space becoming "+".
		assertEquals("order=P+1", new String((byte[]) ReflectionHelpers.getField(page, "postData")));
	}

	/** The paid query's notify address, shown in WebActivity. */
	private void assertNotifyPage() {
		WebActivity page = SdkHarness.awaitActivity(WebActivity.class);
		String url = SdkHarness.views(page.getWindow().getDecorView(), WebView.class).get(0).getUrl();
		// The query reply's Notify list carries /notify?order=<payment id>, and payment ids start
		// with "P".
		assertTrue(url, url.startsWith(server.baseUrl() + "/notify?order=P"));
	}

	@Test
	public void webPageWithAnEmptyAddressIsRefused() {
		// An empty URL under this extra key makes the screen show the network toast and finish.
		Intent empty = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("PARAM_REQUIRED_STRING_URL", "");
		WebActivity page = Robolectric.buildActivity(WebActivity.class, empty).setup().get();
		assertEquals(page.getString(R.string.halo_network_unconnent), ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}

	/** Logs in from the hub's login button, as the user would; the hub then shows the Pay button. */
	private void logIn(PayHubActivity hub, String name, String password) {
		SdkHarness.logIn(hub, name, password);
		// Login finishes asynchronously, so the wait keeps later clicks from reaching the login
		// form.
		SdkHarness.waitFor("the login", () -> SdkHarness.loggedIn(hub));
	}

	@Test
	public void orderAndQueryFailuresWithCardCodesAreShown() {
		PayHubActivity hub = openHub("US", "USD", "EN");
		// The message goes straight to the hub's handler; whatever the codes in what, arg1 and
		// arg2, the toast shown must be the obj text.
		hub.handler.obtainMessage(10101, 338, 0, "Over the bank's limit").sendToTarget();
		SdkHarness.waitFor("the toast", () -> "Over the bank's limit".equals(ShadowToast.getTextOfLatestToast()));
		hub.handler.obtainMessage(10095, 6410, -1, "Too many tries").sendToTarget();
		SdkHarness.waitFor("the toast", () -> "Too many tries".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void walletPaysFromTheHubsPayButtonAndOpensFromBeg() {
		// The balance is in wallet units; the server's wallet pay deducts the order's wallet price
		// from it.
		server.addAccount("ann", "secret", 5000);
		PayHubActivity hub = openHub("US", "USD", "EN");
		logIn(hub, "ann", "secret");
		// Once logged in, btn_login acts as the Pay button.
		hub.findViewById(R.id.btn_login).performClick();
		// Submitting pays with wallet type 3000: the server deducts the price and settles at once,
		// with no page or query step.
		SdkHarness.awaitActivity(IAppPayHubActivity.class).findViewById(R.id.button_submit).performClick();
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		assertEquals(MelsaVan.PAY_SUCCESS, (int) result.code);
		// The order's 9.99 USD costs 999 wallet units by the server's vcPrice, which rounds up.
		assertEquals(5000 - 999, server.balance("ann"));

		// An order priced in the wallet's currency: /beg opens the wallet screen, and leaving it cancels.
		SdkHarness.Result next = SdkHarness.startPay(host, server.createOrder("3001", "100 gems", "999", "_VC"));
		IAppPayHubActivity wallet = SdkHarness.awaitActivity(IAppPayHubActivity.class);
		wallet.onBackPressed();
		SdkHarness.clickDialogButton(host.getString(R.string.melsavan_ui_dialog_positive));
		SdkHarness.waitFor("the result callback", () -> next.code != null);
		assertEquals(MelsaVan.PAY_CANCEL, (int) next.code);
		// Leaving the wallet screen reports the user-cancel text, not the cancel-pay text that the
		// hub's leave path reports.
		assertEquals(host.getString(R.string.halo_uisdk_user_cancle), next.text);
	}

	@Test
	public void smsPayShowsTheOperatorsMessageAndQueriesAfterTheCopy() {
		SdkHarness.clickRow(openHub("US", "USD", "EN"), "SMS");
		// The server strips the Sms block from the pay type list and sends it only in /pay's
		// PayParam, as the recipient, prefix plus payment id, and telco.
		SdkHarness.clickRow(SdkHarness.awaitActivity(PayTypeGroupsActivity.class), "Viettel SMS");
		SmsPayActivity sms = SdkHarness.awaitActivity(SmsPayActivity.class);
		String text = ((TextView) sms.findViewById(R.id.sms_pay_sms_content)).getText().toString();
		assertEquals("Viettel", ((TextView) sms.findViewById(R.id.tv_left_title_master)).getText().toString());
		assertTrue(((TextView) sms.findViewById(R.id.sms_pay_tip)).getText().toString().contains("9029"));
		// The content is the prefix followed by a space and the payment id, which starts with "P".
		assertTrue(text, text.startsWith("MV P"));
		// Querying is disabled until the message has been copied.
		assertFalse(sms.findViewById(R.id.sms_pay_query_button).isEnabled());

		sms.findViewById(R.id.sms_pay_copy_content).performClick();
		// Copying starts the SMS composer with an smsto: address and the message as sms_body.
		Intent composer = shadowOf(sms).getNextStartedActivity();
		assertEquals("smsto:9029", composer.getDataString());
		assertEquals(text, composer.getStringExtra("sms_body"));
		assertTrue(sms.findViewById(R.id.sms_pay_query_button).isEnabled());
		server.markPaid(order);
		sms.findViewById(R.id.sms_pay_query_button).performClick();
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		assertEquals(MelsaVan.PAY_SUCCESS, (int) result.code);
	}

	@Test
	public void topUpTakesTheAmountAndCreditsTheWallet() {
		server.addAccount("bob", "secret", 0);
		PayHubActivity hub = openHub("US", "USD", "EN");
		logIn(hub, "bob", "secret");
		// btn_charge opens the top-up list; /pay with an Amount is handled by the server as a
		// top-up outside any cashier session.
		hub.findViewById(R.id.btn_charge).performClick();
		SdkHarness.clickRow(SdkHarness.awaitActivity(ChargeActivity.class), "PayPal");
		PutAmountForChargeActivity amount = SdkHarness.awaitActivity(PutAmountForChargeActivity.class);
		String refused = amount.getString(R.string.melsavan_charge_amount_invalid);
		// "" and "ten" are refused on the client with a toast each; "10" goes to the server, whose
		// Limit list for the pay type must contain it.
		for (String typed : new String[] {"", "ten", "10"}) {
			((EditText) amount.findViewById(R.id.et_charge_amount)).setText(typed);
			amount.findViewById(R.id.btn_charge_submit).performClick();
		}
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// Exactly two toasts show that "10" produced none.
		assertEquals(2, ShadowToast.shownToastCount());
		SdkHarness.waitFor("the top-up page", () -> pagePayment() != null);
		// The payment id from the page is marked paid, and settle credits bob's wallet.
		server.markPaid(pagePayment());
		// Loading the return URL through the page's client is what the page does after paying, and
		// the SDK then queries the payment.
		shadowOf(pageWeb()).getWebViewClient().shouldOverrideUrlLoading(pageWeb(), "http://127.0.0.1/return");
		String done = hub.getString(R.string.melsavan_ui_toast_msg_recharge_success);
		SdkHarness.waitFor("the top-up result", () -> done.equals(ShadowToast.getTextOfLatestToast()));
		// credit = 10 × wallet PerUSD ÷ USD PerUSD, rounded down; the test expects 1000.
		assertEquals(10 * 100, server.balance("bob"));
		assertNotifyPage();
	}

	@Test
	public void leavingTheHubConfirmsOrAsksTheStoredSurvey() throws Exception {
		PayHubActivity hub = openHub("US", "USD", "EN");
		hub.findViewById(R.id.rl_left_activity).performClick();
		// With no survey stored, leaving only asks for confirmation, and cancel keeps the hub
		// open.
		SdkHarness.clickDialogButton(hub.getString(R.string.melsavan_ui_dialog_cancel));

		// A survey stored for the country and language, as SurveyService stores it, is asked instead.
		PreferencesHelper prefs = new PreferencesHelper(hub);
		prefs.setQuestionRespone("{\"data\":{\"code\":0,\"onoff\":1,\"cfgVersion\":1,\"list\":[{\"id\":1,\"content\":\"Too expensive\"},"
				+ "{\"id\":2,\"content\":\"Just looking\"}]}}", "US", "EN");
		prefs.setQuestionOnOff(1, "US", "EN");
		hub.onBackPressed();
		// Submitting with nothing chosen shows a toast and leaves the payment open, so result.code
		// stays null.
		SdkHarness.clickDialogButton(hub.getString(R.string.halo_select_settings_submit));
		assertEquals(hub.getString(R.string.halo_paycancle_no_select), ShadowToast.getTextOfLatestToast());
		assertNull(result.code);
		for (RadioButton option : SdkHarness.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RadioButton.class)) {
			// Only the "Just looking" option (id 2) is checked.
			option.setChecked("Just looking".contentEquals(option.getText()));
		}
		SdkHarness.clickDialogButton(hub.getString(R.string.halo_select_settings_submit));
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		assertEquals(MelsaVan.PAY_CANCEL, (int) result.code);
		assertEquals(hub.getString(R.string.melsavan_ui_callback_cancel_pay), result.text);
		List<String> sent = server.surveySubmissions();
		// The last submission's choice is the id of the checked option.
		assertEquals("2", new JSONObject(sent.get(sent.size() - 1)).getString("choice"));
	}

	@Test
	public void destroyedScreenLeavesTheActivityLists() {
		// BaseActivity is built on its own and taken through its whole lifecycle to destroy.
		ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup().destroy();
		assertFalse(ActivityManager.listActivity.contains(screen.get()));
		// The manager's private list is read by reflection.
		assertFalse(((List<?>) ReflectionHelpers.getField(ActivityManager.getInstance(), "list")).contains(screen.get()));
	}

	/** Comes back from the H5 page unpaid and stops checking after the query's retries. */
	private static void returnUnpaid(PayHubActivity hub) {
		// The return URL starts a query; the server answers 6900 for an unpaid payment, and the
		// cancel button stops the query.
		shadowOf(pageWeb()).getWebViewClient().shouldOverrideUrlLoading(pageWeb(), "http://127.0.0.1/return");
		SdkHarness.clickDialogButton(hub.getString(R.string.melsavan_ui_dialog_msg_cancel_query));
	}

	@Test
	public void previousOrderStillPendingOffersPayAgainOrContinueQuery() {
		PayHubActivity hub = openHub("US", "USD", "EN");
		SdkHarness.clickRow(hub, "PayPal");
		SdkHarness.waitFor("the H5 page", () -> pagePayment() != null);
		String first = pagePayment();
		returnUnpaid(hub);
		SdkHarness.clickRow(hub, "PayPal");
		// On the second PayPal click the server's /pay finds a latest payment and no IgnoreLast,
		// so it answers 6111 naming that payment. Choosing to pay again has to get a new payment
		// id, which the wait checks.
		SdkHarness.clickDialogButton(hub.getString(R.string.melsavan_ui_dialog_msg_to_pay_again));
		SdkHarness.waitFor("a new H5 page", () -> pagePayment() != null && !first.equals(pagePayment()));

		returnUnpaid(hub);
		SdkHarness.clickRow(hub, "PayPal");
		// Continuing queries the payment that the 6111 reply named, the order's latest one;
		// markPaid(order) settles that same payment, so the query then sees it paid.
		SdkHarness.clickDialogButton(hub.getString(R.string.melsavan_ui_dialog_msg_to_continue_query));
		server.markPaid(order);
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		assertEquals(MelsaVan.PAY_SUCCESS, (int) result.code);
	}
}
