/*
 * Robolectric tests that open each screen of the SDK the way its starter opens it and then check
 * that it stays open, shows content, found every resource its code looked up by name through
 * ResourceUtil, and has every looked-up id as a view. The LookupRecorder shadow replaces
 * ResourceUtil.getResourceId, calls the real method through a reflector and records the names; the
 * instrumentedPackages setting in @Config lets Robolectric shadow that static method. open clears
 * the recorded lists, builds the screen and checks them, while opened first takes the intent the
 * SDK started. Helpers such as hub, login and register chain these steps to reach deeper screens.
 */
package com.melsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsavan.SdkHarness;
import com.melsavan.openid.channel.ui.ForgotPasswordActivity;
import com.melsavan.openid.channel.ui.LoginActivity;
import com.melsavan.openid.channel.ui.RegistActivity;
import com.melsavan.openid.channel.ui.RegisterProtocolActivity;
import com.melsavan.openid.channel.ui.WebActivity;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.FeedBackActivity;
import com.melsavan.ui.activity.PutAmountForChargeActivity;
import com.melsavan.ui.activity.SelectSettingsActivity;
import com.melsavan.ui.activity.SmsPayActivity;
import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;
import com.melsavan.ui.activity.normalpay.CardInfoActivity;
import com.melsavan.ui.activity.normalpay.ChargeActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.activity.normalpay.PayTypeGroupsActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import payserver.PayServer;

/**
 * Each screen of the manifest, started as its starter starts it, shows its layout, and every
 * resource its code looks up by name (ResourceUtil) exists; the ids are views on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.LookupRecorder.class, instrumentedPackages = "com.melsavan.ui.res")
public class ScreensTest {
	private PayServer server;

	/** Records the names that ResourceUtil looks up, and the ones it did not find. */
	@Implements(ResourceUtil.class)
	public static class LookupRecorder {
		/**
		 * The lists are static so the static shadow method and the test share them; open clears
		 * both before each screen, so only that screen's lookups are counted.
		 */
		static final List<String> ids = new ArrayList<String>();
		static final List<String> missing = new ArrayList<String>();

		@Implementation
		protected static int getResourceId(Context context, String type, String name) {
			// @Direct calls the real ResourceUtil method, not this shadow; without it the call
			// would reach the shadow again and recurse.
			int id = reflector(Lookup.class).getResourceId(context, type, name);
			// An id of 0 is counted as a missing resource, recorded as "type/name".
			if (id == 0) {
				missing.add(type + "/" + name);
			} else if ("id".equals(type)) {
				ids.add(name);
			}
			return id;
		}

		@ForType(ResourceUtil.class)
		interface Lookup {
			@Static
			@Direct
			int getResourceId(Context context, String type, String name);
		}
	}

	@Before
	public void setUp() {
		server = SdkHarness.prepare();
	}

	/** The pay hub the SDK opens for an order, country and language preset with setLang. */
	private PayHubActivity hub(String country, String currency, String lang) {
		Activity host = SdkHarness.initHost("3001");
		MelsaVan.getInstance().setLang(host, country, currency, lang);
		SdkHarness.startPay(host, server.createOrder("3001", "100 gems", "9.99", "USD"));
		return SdkHarness.awaitActivity(PayHubActivity.class);
	}

	/** Waits for the SDK to start the screen, then opens it with the intent it was given. */
	private <T extends Activity> T opened(Class<T> type) {
		// awaitStart returns the intent the SDK used, and open builds the screen from that same
		// intent, extras included.
		return open(type, SdkHarness.awaitStart(type));
	}

	/** Opens the screen and checks its layout and every name its code looked up. */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		LookupRecorder.ids.clear();
		LookupRecorder.missing.clear();
		// setClass points the captured intent at the screen class, and setup takes the activity
		// through create, start and resume.
		T screen = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		SdkHarness.waitFor("the screen to settle", () -> true);
		assertFalse(type.getSimpleName() + " closed", screen.isFinishing());
		assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
		// Comparing with an empty list puts the missing names into the failure message.
		assertEquals(type.getSimpleName(), new ArrayList<String>(), LookupRecorder.missing);
		// The loop runs over a copy because getIdRes goes through ResourceUtil, and lookups made
		// inside the loop may add to the recorded list.
		for (String name : new ArrayList<String>(LookupRecorder.ids)) {
			assertNotNull(type.getSimpleName() + " has no view " + name, find(screen, ResourceUtil.getIdRes(screen, name)));
		}
		return screen;
	}

	/**
	 * A view counts as found if it is in the activity or in any dialog that is showing; the first
	 * showing dialog that has it wins.
	 */
	private static View find(Activity screen, int id) {
		View view = screen.getWindow().getDecorView().findViewById(id);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (view == null && dialog.isShowing()) {
				view = dialog.getWindow().getDecorView().findViewById(id);
			}
		}
		return view;
	}

	private static void click(Activity screen, String idName) {
		// The id is looked up by name through ResourceUtil, and an id with no view on screen ends
		// in a NullPointerException on the click.
		screen.findViewById(ResourceUtil.getIdRes(screen, idName)).performClick();
	}

	private LoginActivity login() {
		click(hub("US", "USD", "EN"), "btn_login");
		return opened(LoginActivity.class);
	}

	private RegistActivity register() {
		click(login(), "tv_goto_register");
		return opened(RegistActivity.class);
	}

	@Test
	public void payHub() {
		Activity host = SdkHarness.initHost("3001");
		MelsaVan.getInstance().setLang(host, "US", "USD", "EN");
		SdkHarness.startPay(host, server.createOrder("3001", "100 gems", "9.99", "USD"));
		opened(PayHubActivity.class);
	}

	@Test
	public void walletHub() {
		hub("US", "USD", "EN");
		// The extras are the ones this test gives the wallet hub as its start intent.
		open(IAppPayHubActivity.class, new Intent().putExtra("COME_TYPE", 1).putExtra("PAY_TYPE_MARK", 3000)
				.putExtra("PAY_TYPE_ISCHAEGE_MARK", false));
	}

	@Test
	public void charge() {
		hub("US", "USD", "EN");
		open(ChargeActivity.class, new Intent());
	}

	@Test
	public void payTypeGroup() {
		// The rows offered depend on the preset country, so the card row needs a second country.
		SdkHarness.clickRow(hub("US", "USD", "EN"), "Credit card");
		opened(PayTypeGroupsActivity.class);
	}

	@Test
	public void cardInfo() {
		SdkHarness.clickRow(hub("VN", "VND", "EN"), "Viettel");
		opened(CardInfoActivity.class);
	}

	@Test
	public void putAmountForCharge() {
		hub("US", "USD", "EN");
		// The charge screen's row opens the amount screen, which the SDK starts and opened then
		// rebuilds.
		SdkHarness.clickRow(open(ChargeActivity.class, new Intent()), "PayPal");
		opened(PutAmountForChargeActivity.class);
	}

	@Test
	public void selectSettings() {
		hub("US", "USD", "EN");
		// The TAG extra is set to true for the settings screen.
		open(SelectSettingsActivity.class, new Intent().putExtra(MelsaVanFactory.TAG, true));
	}

	@Test
	public void feedBack() {
		hub("US", "USD", "EN");
		open(FeedBackActivity.class, new Intent().putExtra(FeedBackActivity.IS_POSITIVE, 1)
				.putExtra(FeedBackActivity.OPTION_CHOICE, "").putExtra(FeedBackActivity.SURVERY_ISSHOW, false));
	}

	@Test
	public void smsPay() {
		SdkHarness.clickRow(hub("US", "USD", "EN"), "SMS");
		SdkHarness.clickRow(opened(PayTypeGroupsActivity.class), "Viettel SMS");
		opened(SmsPayActivity.class);
	}

	@Test
	public void loginScreen() {
		login();
	}

	@Test
	public void registerScreen() {
		register();
	}

	@Test
	public void forgotPassword() {
		click(login(), "tv_goto_forgotpsw");
		opened(ForgotPasswordActivity.class);
	}

	@Test
	public void registerProtocol() {
		click(register(), "tv_register_protocol");
		opened(RegisterProtocolActivity.class);
	}

	@Test
	public void webPage() {
		open(WebActivity.class, new Intent().putExtra("PARAM_REQUIRED_STRING_URL", server.baseUrl() + "/terms"));
	}

	@Test
	public void commonDialogShowsItsPartsAndRunsTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] clicked = {-1};
		Dialog dialog = new CommonDialog.Builder(activity).setTitle("Title").setMessage("Message")
				.setNegativeButton("No", null).setPositiveButton("Yes", (d, which) -> clicked[0] = which).show();
		List<String> texts = new ArrayList<String>();
		for (TextView text : SdkHarness.views(dialog.getWindow().getDecorView(), TextView.class)) {
			texts.add(String.valueOf(text.getText()));
		}
		// The texts appear in view-tree order: title, message, negative, then positive.
		assertEquals(List.of("Title", "Message", "No", "Yes"), texts);
		SdkHarness.clickDialogButton("Yes");
		// The positive listener receives BUTTON_POSITIVE as its which argument.
		assertEquals(android.content.DialogInterface.BUTTON_POSITIVE, clicked[0]);
		SdkHarness.clickDialogButton("No");
		// Clicking the negative button, which has no listener, still leaves the dialog closed.
		assertFalse(dialog.isShowing());
	}
}
