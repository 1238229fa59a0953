/*
 * Drives the payment SDK under Robolectric for the tests. prepare must run before each test: it
 * starts one PayServer for the whole JVM, points UrlConstants at its URLs, writes its public key
 * into RSAConfig's preferences and resets SDK statics. A test then calls initHost and startPay. It
 * pumps the main looper with waitFor, awaitStart or awaitActivity until the SDK's background work
 * yields an activity, dialog or callback. The click helpers find their targets by walking the view
 * tree through views.
 */
package com.melsavan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.UrlConstants;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.openid.channel.ui.LoginActivity;
import com.melsavan.sdk.main.MelsaVanFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import payserver.PayServer;

/**
 * Plays Android's part for the SDK under Robolectric: points it at the stand-in server, lets its
 * AsyncTasks finish, starts the activities that it starts and clicks what a user would click.
 */
public final class SdkHarness {
	/**
	 * Created lazily and shared by every test in the JVM, so its URLs and key stay the same
	 * throughout.
	 */
	private static PayServer server;

	/** The result that reached the host's IPayResultCallback, or null while none did. */
	public static final class Result {
		/**
		 * Boxed so that null means no callback has arrived yet; callers wait on code != null.
		 */
		public Integer code;
		public String sign;
		public String text;
	}

	private SdkHarness() {
	}

	/**
	 * Starts the stand-in once, points the SDK's settings at it and hands the SDK its public key,
	 * and clears the state that an earlier test left in the SDK's statics.
	 */
	public static PayServer prepare() {
		if (server == null) {
			server = PayServer.start(0);
		}
		// The URLs are read back from the running server, so no port needs to be known in advance.
		UrlConstants.PAY_SERVER = server.baseUrl();
		UrlConstants.DEBUG_SERVER = server.statUrl();
		UrlConstants.MODULE_GET_SURVEY_OPTIONS = server.surveyGetUrl();
		UrlConstants.MODULE_SUBMIT_SURVEY = server.surveySubmitUrl();
		// commit writes synchronously, so the key is stored before anything reads it. The same key
		// fills both the abs and pwd slots, with sequence "1".
		RuntimeEnvironment.getApplication().getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE).edit()
				.putString(RSAConfig.PUBLIC_KEY_abs, server.publicKey())
				.putString(RSAConfig.PUBLIC_KEY_pwd, server.publicKey())
				.putString(RSAConfig.PUBLIC_KEY_NUM, "1").commit();
		// The cached static config is cleared after the preferences are written, which drops
		// anything an earlier test left there.
		ReflectionHelpers.setStaticField(RSAConfig.class, "config", null);
		ReflectionHelpers.setStaticField(MelsaVanFactory.class, "mHelper", null);
		// Clearing the static callback and app id keeps one test's callback and app id from
		// carrying over into the next.
		MelsaVanFactory.mPayResultCallback = null;
		MelsaVanFactory.mAppID = "";
		AccountCacheHelper.getInstance().destroy();
		return server;
	}

	/** A host activity that has called init. */
	public static Activity initHost(String appId) {
		// setup takes the activity through create, start and resume, so init gets a running host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MelsaVanFactory.getInstance().init(host, MelsaVanFactory.PORTRAIT, appId);
		return host;
	}

	public static Result startPay(Activity host, String order) {
		final Result result = new Result();
		// The callback fills the Result whenever the SDK invokes it. The returned object starts
		// empty, and callers must waitFor result.code.
		MelsaVanFactory.getInstance().startPay(host, order, (code, sign, text) -> {
			result.code = code;
			result.sign = sign;
			result.text = text;
		});
		return result;
	}

	/** Runs the main looper until the condition holds, while the SDK's background work goes on. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The 20-second deadline is measured in wall time. Each round advances the paused main
		// looper 200 ms, then sleeps 20 ms of real time so that background threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// The condition is tested after idling, so even one that already holds costs one
			// round.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, which ends the loop.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the SDK starts an activity of the given class, and returns the intent it gave. */
	public static Intent awaitStart(Class<? extends Activity> type) {
		// A one-element array lets the lambda store the match.
		final Intent[] started = new Intent[1];
		waitFor(type.getSimpleName(), () -> {
			Intent next;
			// Every started intent is drained each round, and the last one for the class is kept.
			// Intents for other activities are consumed and lost.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
					started[0] = next;
				}
			}
			return started[0] != null;
		});
		return started[0];
	}

	/** Waits until the SDK starts an activity of the given class, then creates and shows it. */
	public static <T extends Activity> T awaitActivity(Class<T> type) {
		// The activity is built with the SDK's own intent, so its extras reach onCreate.
		return Robolectric.buildActivity(type, awaitStart(type)).setup().get();
	}

	/** Logs in from the pay hub's login button as the user does, and returns the login screen. */
	public static LoginActivity logIn(Activity hub, String name, String password) {
		hub.findViewById(R.id.btn_login).performClick();
		LoginActivity login = awaitActivity(LoginActivity.class);
		// The name and password fill the first two EditTexts of the login screen, in tree order.
		submit(login, name, password);
		return login;
	}

	/** Whether the pay hub shows the logged-in user's pay button rather than the login button. */
	public static boolean loggedIn(Activity hub) {
		// The hub reuses btn_login for both states, so its label (halo_payhub_pay) tells which
		// state is shown.
		return hub.getString(R.string.halo_payhub_pay)
				.equals(String.valueOf(((TextView) hub.findViewById(R.id.btn_login)).getText()));
	}

	/** Fills the form's inputs in order and presses its submit button. */
	public static void submit(Activity form, String... values) {
		// Inputs come in depth-first order from views. Passing more values than there are inputs
		// throws IndexOutOfBoundsException.
		List<EditText> inputs = views(form.getWindow().getDecorView(), EditText.class);
		for (int i = 0; i < values.length; i++) {
			inputs.get(i).setText(values[i]);
		}
		form.findViewById(R.id.btn_openid_submit).performClick();
	}

	/** Clicks the row of the first list on screen whose text holds the label. */
	public static void clickRow(Activity activity, String label) {
		// Lists are searched in tree order. Each row view is built fresh from the adapter with no
		// convertView, and the label must equal the whole text of one of its TextViews.
		for (AdapterView<?> list : views(activity.getWindow().getDecorView(), AdapterView.class)) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				for (TextView text : views(row, TextView.class)) {
					if (label.equals(String.valueOf(text.getText()))) {
						// The click reports the built row, its position and the adapter's id, as a
						// tap would.
						list.performItemClick(row, i, list.getAdapter().getItemId(i));
						return;
					}
				}
			}
		}
		// Reached only when no row of any list matched.
		fail("no row " + label);
	}

	/** Clicks the button with the given text in the dialog on top. */
	public static void clickDialogButton(String text) {
		// Only the latest dialog is searched, and it needs a Button whose text is exactly this
		// text.
		waitFor("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null
				&& button(ShadowDialog.getLatestDialog(), text) != null);
		button(ShadowDialog.getLatestDialog(), text).performClick();
	}

	/** Clicks the row whose text holds the label in the first list of the dialog on top. */
	public static void clickDialogRow(String label) {
		waitFor("a dialog with a list", () -> ShadowDialog.getLatestDialog() != null
				&& !views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class).isEmpty());
		// Only the dialog's first AdapterView is searched.
		clickItem(views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class).get(0), label);
	}

	/** Clicks the row with the label in the list of the popup menu on top. */
	public static void clickPopupRow(String label) {
		// There is no wait here, so the popup must already be showing. A null popup throws
		// NullPointerException.
		clickItem(views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				AdapterView.class).get(0), label);
	}

	/** Clicks the item of the list that is the label. */
	private static void clickItem(AdapterView<?> list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matching uses String.valueOf of the adapter item, not the row's views, so an item's
			// toString must equal the label.
			if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		fail("no row " + label);
	}

	/**
	 * Returns null when nothing matches; the waitFor condition in clickDialogButton relies on that
	 * null.
	 */
	private static Button button(Dialog dialog, String text) {
		for (Button button : views(dialog.getWindow().getDecorView(), Button.class)) {
			if (text.equals(String.valueOf(button.getText()))) {
				return button;
			}
		}
		return null;
	}

	/** Every view of the given class in the tree, the root included. */
	public static <V> List<V> views(View root, Class<V> type) {
		List<V> found = new ArrayList<V>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(views(group.getChildAt(i), type));
			}
		}
		return found;
	}
}
