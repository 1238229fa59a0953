/*
 * Robolectric tests that drive the account plug-in through the pay hub and through AccountManager.
 * Each test works against the PayServer returned by SdkHarness.prepare, and that server both seeds
 * accounts and reports what was sent, such as mail codes. setUp gives every test a ready SIM, a
 * host initialised for app "3001" and an account name of its own. The helpers hub, leave and logIn
 * move through the screens the way a user does. Requests answer on other threads, so results are
 * awaited with SdkHarness.waitFor instead of being read at once. AccountManager is a singleton
 * whose public fields must be set before each of its request methods is called.
 */
package com.melsavan.openid.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melsavan.SdkHarness.loggedIn;
import static com.melsavan.SdkHarness.submit;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melsavan.R;
import com.melsavan.SdkHarness;
import com.melsavan.interfaces.UrlConstants;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.bean.LoginEntity;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.openid.channel.account.AccountManager;
import com.melsavan.openid.channel.response.AccountDetailAltResponse;
import com.melsavan.openid.channel.response.AccountDetailCopyResponse;
import com.melsavan.openid.channel.ui.ForgotPasswordActivity;
import com.melsavan.openid.channel.ui.LoginActivity;
import com.melsavan.openid.channel.ui.RegistActivity;
import com.melsavan.openid.channel.ui.RegisterProtocolActivity;
import com.melsavan.openid.channel.view.PasswordEditText;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.sdk.main.SDKMain;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import payserver.PayServer;

/**
 * The account plug-in (log in, register, reset the password, forget the stored login) against the
 * stand-in sign-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Seeds accounts and orders (addAccount, createOrder, markPaid) and exposes what the SDK sent
	 * (mailCode) so tests can check it.
	 */
	private PayServer server;
	private Activity host;
	private String name;

	@Before
	public void setUp() {
		// anErrorWithoutMessageShowsTheNetworkText calls prepare again in its finally block after
		// it redirects UrlConstants.PAY_SERVER, so the server setup runs before each test as well
		// as there.
		server = SdkHarness.prepare();
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SDK reads the telephony service, so the SIM is marked ready with a fixed subscriber
		// id, and every test in this class starts from the same SIM state.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSubscriberId("310260000000001");
		host = SdkHarness.initHost("3001");
		// nanoTime makes the account name differ in every test, so an account that one test adds,
		// registers or stores never clashes with another test's account.
		name = "user" + System.nanoTime() + "@example.com";
	}

	/** The pay hub of a new order. */
	private PayHubActivity hub() {
		// Every call creates a new order for app "3001", so each hub belongs to its own payment.
		SdkHarness.startPay(host, server.createOrder("3001", "100 gems", "9.99", "USD"));
		return SdkHarness.awaitActivity(PayHubActivity.class);
	}

	/** Leaves the hub as the user does, so that another payment may start. */
	private void leave(PayHubActivity hub) {
		// Back on the hub asks for confirmation and the positive button confirms it. Only after
		// that does the payment end, so a later startPay is accepted; PayFlowTest shows that a
		// second startPay is ignored while one is still running.
		hub.onBackPressed();
		SdkHarness.clickDialogButton(hub.getString(R.string.melsavan_ui_dialog_positive));
	}

	private static String text(Activity screen, int id) {
		// String.valueOf turns a null text into "null" rather than throwing, so an empty view
		// fails the assertion instead of causing an exception.
		return String.valueOf(((TextView) screen.findViewById(id)).getText());
	}

	/** Clicks the shown view whose text is the label. */
	private static void click(Activity screen, String label) {
		// Only views that are shown can match, and the first match in tree order is clicked, so a
		// hidden view with the same label is skipped.
		for (TextView view : SdkHarness.views(screen.getWindow().getDecorView(), TextView.class)) {
			if (view.isShown() && label.equals(String.valueOf(view.getText()))) {
				view.performClick();
				return;
			}
		}
		// Failing with the label names the missing text in the test report.
		throw new AssertionError("nothing shows " + label);
	}

	private static void awaitToast(String text) {
		// The toast comes from a server reply on another thread, so the latest toast is polled. An
		// equal toast that is followed by a different one never matches.
		SdkHarness.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs the test's account in from the hub's login button. */
	private LoginActivity logIn(PayHubActivity hub, String password) {
		return SdkHarness.logIn(hub, name, password);
	}

	@Test
	public void loginFromTheHubShowsTheAccountAndIsSentWithTheNextPayment() {
		server.addAccount(name, "secret1", 1500);
		PayHubActivity hub = hub();
		assertEquals(hub.getString(R.string.halo_id_login), text(hub, R.id.btn_login));
		LoginActivity login = logIn(hub, "secret1");
		// The login screen must finish first; the hub refreshes its logged-in state after that, so
		// the two waits run in this order.
		SdkHarness.waitFor("the login", login::isFinishing);
		SdkHarness.waitFor("the hub refresh", () -> loggedIn(hub));
		assertTrue(text(hub, R.id.tv_halo_payhub_balance).contains("1500"));

		leave(hub);
		// A new hub for a new order is already logged in, which shows that the login is kept for
		// the next payment.
		assertTrue(loggedIn(hub()));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		server.addAccount(name, "secret1", 0);
		PayHubActivity hub = hub();
		LoginActivity login = logIn(hub, "");
		assertEquals(login.getString(R.string.melsavan_openid_password_hint), ShadowToast.getTextOfLatestToast());
		submit(login, "", "secret1");
		assertEquals(login.getString(R.string.melsavan_openid_account_hint), ShadowToast.getTextOfLatestToast());
		submit(login, name, "wrong");
		// A wrong password does reach the server, and its reply appears as the toast text.
		awaitToast("Wrong password");
		// After the refusal the login screen stays open and the hub stays logged out.
		assertTrue(!login.isFinishing() && !loggedIn(hub));
	}

	@Test
	public void registerCreatesTheAccountAndLogsItIn() {
		PayHubActivity hub = hub();
		LoginEntity entity = new LoginEntity();
		entity.setRegType(3);
		entity.setCanBack(true);
		// Registration is opened through the SDK entry point rather than a hub button; setCanBack
		// lets the user leave the form.
		MelsaVanFactory.mSDKMain.userRegister(hub, entity);
		RegistActivity register = SdkHarness.awaitActivity(RegistActivity.class);

		click(register, register.getString(R.string.halo_id_register_protocol));
		RegisterProtocolActivity terms = SdkHarness.awaitActivity(RegisterProtocolActivity.class);
		WebView page = (WebView) terms.findViewById(R.id.register_protocol_view);
		// The terms screen loads the page at the server's base URL plus "/terms"; finishing it
		// returns to the registration form.
		assertEquals(server.baseUrl() + "/terms", shadowOf(page).getLastLoadedUrl());
		terms.finish();

		// The fields are the account name, then the password twice (the second must match).
		submit(register, name, "secret2", "secret2");
		SdkHarness.waitFor("the registration", register::isFinishing);
		SdkHarness.waitFor("the hub refresh", () -> loggedIn(hub));
		leave(hub);
		assertTrue(loggedIn(hub()));
	}

	@Test
	public void eachAccountRequestCallsBackOnceAndEmptyFieldsSendNothing() {
		server.addAccount(name, "old", 0);
		List<String> calls = new ArrayList<String>();
		AccountManager.ResultCallback record = (code, user, userDC, token, response) -> calls.add(code + " " + user);
		AccountManager manager = AccountManager.getInstance();
		// The three requests below each leave a required field empty: login type 1 has no name,
		// login type 2 has no voucher, and register has no name.
		manager.userName = "";
		manager.password = "secret1";
		manager.requestType = 1;
		manager.login(host, record, false);
		manager.requestType = 2;
		manager.voucher = "";
		manager.login(host, record, true);
		manager.register(host, record);
		// No dialog has opened, which the test takes to mean that none of the three requests
		// reached the network.
		assertTrue(ShadowDialog.getLatestDialog() == null);

		// The tasks run in turn, so a request sent above would call back before the reset does.
		manager.userName = name;
		// The mail-code callback is ignored here; the code the server records is read back instead
		// and copied into manager.mailCode, which resetPassword2 uses together with
		// manager.password.
		manager.sendMailCode2(host, (code, message, waitTime) -> { });
		SdkHarness.waitFor("the mail code", () -> server.mailCode(name) != null);
		manager.mailCode = server.mailCode(name);
		manager.password = "new1";
		manager.resetPassword2(host, record);
		// Waiting for more than three entries means the reset's callback has arrived after the
		// three refusals.
		SdkHarness.waitFor("the reset", () -> calls.size() > 3);
		// Expected list: "2002 " for a login without a name, "2010 " for a login without a
		// voucher, "2002 null" for a register without a name, then "0" with the account name for
		// the successful reset.
		assertEquals(Arrays.asList("2002 ", "2010 ", "2002 null", "0 " + name), calls);
	}

	/** A server that answers every request with a RetCode and no ErrMsg. */
	@Test
	public void anErrorWithoutMessageShowsTheNetworkText() throws Exception {
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			// Every reply carries a RetCode of 1000 and no ErrMsg, whatever the request.
			byte[] reply = "{\"RetCode\":1000}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		bare.start();
		String unconnected = host.getString(R.string.halo_network_unconnent);
		List<String> codes = new ArrayList<String>();
		try {
			UrlConstants.PAY_SERVER = "http://127.0.0.1:" + bare.getAddress().getPort();
			AccountManager manager = AccountManager.getInstance();
			manager.userName = name;
			manager.password = "secret1";
			manager.requestType = 1;
			// The login callback gets the server's code 1000, while the toast shows the network
			// text because there is no message.
			manager.login(host, (code, user, userDC, token, response) -> codes.add("login " + code), false);
			SdkHarness.waitFor("the login", () -> codes.size() == 1);
			assertEquals(unconnected, ShadowToast.getTextOfLatestToast());
			// Resetting the toast means the next check sees register's own toast, not the
			// identical one left by login.
			ShadowToast.reset();
			manager.register(host, (code, user, userDC, token, response) -> codes.add("register " + code));
			SdkHarness.waitFor("the registration", () -> codes.size() == 2);
			assertEquals(unconnected, ShadowToast.getTextOfLatestToast());
			// Unlike login and register, the mail-code callback gets -2 with the network text as
			// its message rather than the server's 1000.
			manager.sendMailCode2(host, (code, message, waitTime) -> codes.add(code + " " + message));
			SdkHarness.waitFor("the mail code", () -> codes.size() == 3);
		} finally {
			// The server is stopped with no delay, and prepare runs again so that later tests use
			// the usual server address.
			bare.stop(0);
			SdkHarness.prepare();
		}
		assertEquals(Arrays.asList("login 1000", "register 1000", "-2 " + unconnected), codes);
	}

	@Test
	public void registerAndResetRepliesKeepTheListsOfTheirBody() throws Exception {
		// One reply carries two RechrTypeList entries and one GroupList entry, and it is decoded
		// into both response classes.
		JSONObject reply = new JSONObject("{\"RetCode\":0,\"Body\":{"
				+ "\"RechrTypeList\":[{\"PayType\":1},{\"PayType\":2}],\"GroupList\":[{\"Name\":\"Cards\"}]}}");
		AccountDetailAltResponse registered = (AccountDetailAltResponse) Response.decodeJson(AccountDetailAltResponse.class, reply);
		AccountDetailCopyResponse reset = (AccountDetailCopyResponse) Response.decodeJson(AccountDetailCopyResponse.class, reply);
		// RechrTypeList fills rechargeTypes and GroupList fills groups, with each group's Name
		// going into group_name, in both classes.
		assertEquals(2, registered.rechargeTypes.length);
		assertEquals("Cards", registered.groups[0].group_name);
		assertEquals(2, reset.rechargeTypes[1].PayType);
		assertEquals("Cards", reset.groups[0].group_name);
	}

	@Test
	public void passwordBoxMadeWithADefaultStyleDraws() {
		// The three-argument constructor with null attributes and the default edit-text style; the
		// test passes if layout and drawing do not throw.
		PasswordEditText box = new PasswordEditText(host, null, android.R.attr.editTextStyle);
		box.setText("123");
		box.layout(0, 0, 600, 100);
		box.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void mailCodeResetsThePasswordAndAWrongCodeIsRefused() {
		server.addAccount(name, "old", 0);
		PayHubActivity hub = hub();
		// The login button is clicked directly because this flow leaves the login form empty and
		// goes on to "forgot password".
		hub.findViewById(R.id.btn_login).performClick();
		LoginActivity login = SdkHarness.awaitActivity(LoginActivity.class);
		click(login, login.getString(R.string.melsavan_openid_forgot_password));
		ForgotPasswordActivity forgot = SdkHarness.awaitActivity(ForgotPasswordActivity.class);
		// The first EditText on the forgot-password screen takes the account name before a code
		// can be sent.
		SdkHarness.views(forgot.getWindow().getDecorView(), EditText.class).get(0).setText(name);
		click(forgot, forgot.getString(R.string.melsavan_openid_send_code));
		SdkHarness.waitFor("the mail code", () -> server.mailCode(name) != null);

		// Picks a six-digit code that differs from the mailed one: if the mail holds "000000" the
		// test sends "000001", otherwise it sends "000000".
		String wrong = server.mailCode(name).equals("000000") ? "000001" : "000000";
		// The fields are the account name, the mail code, and the new password twice.
		submit(forgot, name, wrong, "new1", "new1");
		awaitToast("Wrong verification code");
		assertTrue(!forgot.isFinishing() && !loggedIn(hub));

		submit(forgot, name, server.mailCode(name), "new1", "new1");
		// A correct code closes both the forgot-password screen and the login screen under it, and
		// the hub becomes logged in.
		SdkHarness.waitFor("the reset", () -> forgot.isFinishing() && login.isFinishing());
		SdkHarness.waitFor("the hub refresh", () -> loggedIn(hub));
	}

	@Test
	public void storedLoginStaysInPrivateFilesWhenExternalStorageIsMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setIsExternalStorageLegacy(true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		User_Schema user = new User_Schema();
		user.loginName = name;
		user.voucher = "V1";
		AccountCacheHelper.getInstance().addOrUpdateAccount(host, user);
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".melsavan/.openid_v2").exists());
		// The stored voucher can be read back by account name from the private store.
		assertEquals("V1", AccountCacheHelper.getInstance().getUserDcByUserName(host, name));
	}

	@Test
	public void storedLoginServesWithoutPasswordUntilClearUserDC() {
		server.addAccount(name, "secret1", 0);
		PayHubActivity hub = hub();
		// Only the hub refresh is awaited; the returned login screen is not needed.
		logIn(hub, "secret1");
		SdkHarness.waitFor("the hub refresh", () -> loggedIn(hub));

		// Switching account: the form offers the stored account, whose voucher logs in again.
		LoginEntity entity = new LoginEntity();
		// Switching account with login set opens the form filled with the stored account, so
		// submitting it with no values logs in by voucher.
		entity.setLogin(true);
		entity.setIsAccountSw(true);
		entity.setCanBack(true);
		MelsaVanFactory.mSDKMain.userAuth(hub, entity);
		LoginActivity again = SdkHarness.awaitActivity(LoginActivity.class);
		submit(again);
		SdkHarness.waitFor("the voucher login", again::isFinishing);

		MelsaVanFactory.mSDKMain.clearUserDC(hub);
		leave(hub);
		PayHubActivity anonymous = hub();
		assertTrue(!loggedIn(anonymous));

		// A login, then a new process of the host app: the files stay, the SDK's memory is new.
		logIn(anonymous, "secret1");
		SdkHarness.waitFor("the hub refresh", () -> loggedIn(anonymous));
		leave(anonymous);
		// Nulling the static instances and destroying the cache helper leaves only what is on
		// disk, as a new process of the host app would find it.
		ReflectionHelpers.setStaticField(SDKMain.class, "instance", null);
		ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
		AccountCacheHelper.getInstance().destroy();
		// A fresh SDKMain has to load the stored login from files for clearUserDC to forget it;
		// the logged-out hub that follows shows that it did.
		SDKMain.getInstance(host).clearUserDC(host);
		assertTrue(!loggedIn(hub()));
	}
}
