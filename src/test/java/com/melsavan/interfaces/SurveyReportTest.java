/*
 * Robolectric tests that run the SDK end to end against PayServer for the cancel survey, feedback
 * submission and statistics reports. setUp calls SdkHarness.prepare, drains EventTracker and
 * records how many reports the server already holds, so reports and reportedEvents see only this
 * test's reports. hub creates a host for app 3001 with US, USD and EN, creates an order, starts
 * payment and returns PayHubActivity. feedbackFromMenu builds on hub to reach FeedBackActivity.
 */
package com.melsavan.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.melsavan.R;
import com.melsavan.SdkHarness;
import com.melsavan.channel.h5pay.WebViewDlg;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.ui.activity.FeedBackActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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
 * The cancel survey (J16), feedback (J17) and the usage report (J1, J25) against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyReportTest {
	private PayServer server;
	/**
	 * The server outlives each test and its report list keeps growing, so this index marks where
	 * the current test's reports begin.
	 */
	private int reportsBefore;
	/**
	 * Holds the order id from the latest hub call; aPaymentsEventsAreSent marks this order paid.
	 */
	private String order;
	/**
	 * Filled by the SDK callback after hub; it stays empty until a result arrives.
	 */
	private SdkHarness.Result result;

	@Before
	public void setUp() {
		server = SdkHarness.prepare();
		// EventTracker is drained before the baseline count is taken.
		EventTracker.drain();
		reportsBefore = server.statReports().size();
	}

	private PayHubActivity hub() {
		Activity host = SdkHarness.initHost("3001");
		// The language is set before startPay, so the hub asks for the US/EN survey that the first
		// test checks.
		MelsaVan.getInstance().setLang(host, "US", "USD", "EN");
		// The order is created on the server for app 3001, priced 9.99 USD, and its id is kept for
		// later.
		order = server.createOrder("3001", "100 gems", "9.99", "USD");
		result = SdkHarness.startPay(host, order);
		return SdkHarness.awaitActivity(PayHubActivity.class);
	}

	/** Picks the feedback item of the hub's menu. */
	private FeedBackActivity feedbackFromMenu() {
		PayHubActivity hub = hub();
		// This button opens the hub's popup menu, which is then read back through
		// getLatestPopupWindow.
		hub.findViewById(ResourceUtil.getIdRes(hub, "ll_right_activity_btn")).performClick();
		ListView menu = SdkHarness.views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView(), ListView.class).get(0);
		// Position 1 with id 1 picks the feedback entry. The view passed is null, so the list's
		// listener must cope without one.
		menu.performItemClick(null, 1, 1);
		return SdkHarness.awaitActivity(FeedBackActivity.class);
	}

	/**
	 * Sets the text and returns the button without clicking, so tests can check isEnabled first.
	 */
	private static Button submit(FeedBackActivity feedback, String text) {
		((EditText) feedback.findViewById(R.id.feedBack_content_et)).setText(text);
		return (Button) feedback.findViewById(R.id.feedBack_submit);
	}

	/** The statistics reports the stand-in received in this test, as JSON. */
	private List<JSONObject> reports() throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		List<String> all = server.statReports();
		// subList from reportsBefore drops reports from earlier tests; each report must parse as a
		// JSON object.
		for (String report : all.subList(reportsBefore, all.size())) {
			list.add(new JSONObject(report));
		}
		return list;
	}

	private List<String> reportedEvents() throws Exception {
		List<String> ids = new ArrayList<String>();
		for (JSONObject report : reports()) {
			JSONArray events = report.getJSONArray("events");
			for (int i = 0; i < events.length(); i++) {
				// Collects the eventId of every event in every report, in arrival order.
				ids.add(events.getJSONObject(i).getString("eventId"));
			}
		}
		return ids;
	}

	@Test
	public void hubFetchesTheSurveyForItsCountryAndLanguage() {
		PayHubActivity hub = hub();
		// The hub is expected to start SurveyService. handleIntent then runs it synchronously
		// instead of waiting.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SurveyService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(SurveyService.class, started).handleIntent();

		PreferencesHelper prefs = new PreferencesHelper();
		// The survey is stored per country and language: US/EN reads 1 and holds the fetched
		// answers, and a pair never fetched (VN/EN) reads 0.
		assertEquals(1, prefs.getQuestionOnOff("US", "EN"));
		assertTrue(prefs.getQuestionRespone("US", "EN").contains("I was just looking"));
		assertEquals(0, prefs.getQuestionOnOff("VN", "EN"));
		// The hub's exit asks the stored survey.
		hub.onBackPressed();
		SdkHarness.clickDialogButton(hub.getString(R.string.halo_paycancle_more_feed_back));
		assertEquals(0, SdkHarness.awaitActivity(FeedBackActivity.class).getIntent().getIntExtra(FeedBackActivity.IS_POSITIVE, 1));
	}

	@Test
	public void feedbackFromTheMenuIsSent() throws Exception {
		FeedBackActivity feedback = feedbackFromMenu();
		// Leading and trailing spaces are expected to be trimmed before sending.
		submit(feedback, "  Please add PayPal Credit  ").performClick();
		SdkHarness.waitFor("the feedback screen to close", feedback::isFinishing);
		// Takes the last submission the server recorded.
		JSONObject sent = new JSONObject(server.surveySubmissions().get(server.surveySubmissions().size() - 1));
		assertEquals("Please add PayPal Credit", sent.getString("feedback"));
		assertEquals(1, sent.getInt("submitType"));
	}

	@Test
	public void feedbackRefusedWhenEmptyOfflineOrUnanswered() {
		FeedBackActivity feedback = feedbackFromMenu();
		int sent = server.surveySubmissions().size();
		// Text that is only whitespace must leave submit disabled.
		assertFalse(submit(feedback, "   ").isEnabled());

		ConnectivityManager cm = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the click must only toast halo_network_unconnent. The saved
		// network info is put back afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit(feedback, "Too expensive").performClick();
		assertEquals(feedback.getString(R.string.halo_network_unconnent), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Submission goes to an unreachable URL so that the send fails. The next test's prepare
		// restores the URL.
		UrlConstants.MODULE_SUBMIT_SURVEY = "http://127.0.0.1:1/survey/submit";
		submit(feedback, "Too expensive").performClick();
		SdkHarness.waitFor("the failure message", () -> feedback.getString(R.string.halo_feed_back_submit_failed)
				.equals(ShadowToast.getTextOfLatestToast()));
		// After a failed send the screen stays open and the server's submission count is
		// unchanged.
		assertFalse(feedback.isFinishing());
		assertEquals(sent, server.surveySubmissions().size());
	}

	@Test
	public void initSendsItsReport() throws Exception {
		SdkHarness.initHost("3001");
		// Calling init alone must produce a report containing event id 10000.
		SdkHarness.waitFor("the init report", () -> {
			try {
				return reportedEvents().contains("10000");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The first report since setUp is checked as the init report.
		JSONObject report = reports().get(0);
		assertEquals("3001", report.getJSONObject("header").getString("appId"));
		assertEquals("gameinit", report.getJSONObject("header").getString("deviceType"));
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.getJSONObject("app").getString("packageName"));
		// No one has logged in at init, so userId is expected to be N/A.
		assertEquals("N/A", report.getJSONObject("user").getString("userId"));
	}

	@Test
	public void aPaymentsEventsAreSent() throws Exception {
		SdkHarness.clickRow(hub(), "PayPal");
		SdkHarness.waitFor("the H5 page", () -> ShadowDialog.getLatestDialog() instanceof WebViewDlg);
		// The order is marked paid on the server before the return page is simulated.
		server.markPaid(order);
		Dialog page = ShadowDialog.getLatestDialog();
		WebView web = SdkHarness.views(page.getWindow().getDecorView(), WebView.class).get(0);
		// Calls the page's WebViewClient directly with the return URL, as though the page had
		// navigated there.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/return");
		SdkHarness.waitFor("the result callback", () -> result.code != null);
		SdkHarness.waitFor("the payment's events", () -> {
			try {
				// All four event ids must appear, in any order, across the reports.
				return reportedEvents().containsAll(List.of("11001", "11002", "12001", "12011"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
