/*
 * Shows a full-screen dialog holding a WebView that loads the given URL with JavaScript on and no
 * cache, and registers itself as the page's "MelsaVanHtml" bridge. The page hands back its result
 * by calling handleSubmit. That call is honoured only while the WebView still shows a page with
 * the start URL's scheme, host and port; the result then goes to the IH5Callback and the dialog
 * closes. Pressing back reports a cancel, and page start and finish are timed through tracking
 * events whose IDs depend on isCharge.
 */
package com.melsavan.channel.customh5pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.ui.widget.FullScreenDialog;
import com.melsavan.ui.widget.ProgressDialog;
import com.melsavan.utils.Logger;
import com.melsavan.utils.EventTracker;

import java.util.HashMap;

/**
 * 自定义H5支付页面对话框
 */
public class CustomH5WebViewDlg extends FullScreenDialog {
	private static final String TAG = CustomH5WebViewDlg.class.getSimpleName();
	private WebView m_WebView;
	private ProgressDialog m_pDialog;
	private PreferencesHelper mHelper;
	private Activity m_acActivity;
	private boolean isCharge;
	private String url;
	private IH5Callback mWebCallback;

	public CustomH5WebViewDlg(Activity activity, String url, boolean isCharge,
			IH5Callback callback) {
		super(activity);
		this.mWebCallback = callback;
		this.m_acActivity = activity;
		this.isCharge = isCharge;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, which happens below with
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(param);

		m_WebView = new WebView(m_acActivity) {
		};

		m_WebView.setVerticalScrollBarEnabled(false);
		m_WebView.setHorizontalScrollBarEnabled(false);
		m_WebView.setLayoutParams(new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		rl.addView(m_WebView);
		addContentView(rl, param);

		m_WebView.getSettings().setJavaScriptEnabled(true);
		// The page is fetched from the network every time.
		m_WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Only methods marked with JavascriptInterface are reachable from the page, so
		// handleSubmit is the entry point this class gives it.
		m_WebView.addJavascriptInterface(this, "MelsaVanHtml");

		m_WebView.loadUrl(url);

		m_WebView.setWebViewClient(new WebViewClient() {
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			public void onPageFinished(WebView view, String url) {
				Logger.verbose("onPageFinished url " + url);
				if (m_pDialog != null) {
					m_pDialog.dismiss();
				}
				// Millisecond timestamp, sent as a string in the event attributes.
				long loadTimeEnd = System.currentTimeMillis();
				HashMap finishMap = new HashMap();
				finishMap.put("time", loadTimeEnd + "");
				if (isCharge) {
					EventTracker.trackEvent("13008", finishMap);
				} else {
					EventTracker.trackEvent("12003", finishMap);
				}
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.info("onPageStarted url " + url);
				long loadTimeStart = System.currentTimeMillis();
				HashMap startMap = new HashMap();
				startMap.put("time", loadTimeStart + "");
				if (isCharge) {
					EventTracker.trackEvent("13007", startMap);
				} else {
					EventTracker.trackEvent("12002", startMap);
				}
				// The loading dialog is created on the first page start only; later starts reuse
				// it and onPageFinished dismisses it.
				addLoadingProgress();
				super.onPageStarted(view, url, favicon);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug("shouldOverrideUrlLoading loading url :" + url);
				// Returning the default lets the WebView load every link itself, including pages
				// away from the start origin; the origin check in handleSubmit is what limits
				// results to the start page's origin.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	private boolean isFromPayPage(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
			return false;
		}
		Uri base = Uri.parse(url);
		Uri page = Uri.parse(pageUrl);
		return base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(page.getScheme())
				&& base.getHost() != null
				&& base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getPort() == page.getPort();
	}

	private void addLoadingProgress() {
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(m_acActivity, "Loading...");
		}
	}

	@Override
	public void onBackPressed() {
		// After the base handling, the WebView steps back one page if it can and a cancel event is
		// logged. The cancel is reported and the dialog dismissed only when a callback was
		// supplied.
		super.onBackPressed();
		Logger.trace(TAG, "onKeyDown", "onKeyDown curr url:" + m_WebView.getUrl());
		if (m_WebView.canGoBack()) {
			m_WebView.goBack();
		}
		if (isCharge) {
			EventTracker.trackEvent("13009", null);
		} else {
			EventTracker.trackEvent("12008", null);
		}
		if (mWebCallback != null) {
			mWebCallback.OnCancel();
			this.dismiss();
		}
	}

	@SuppressWarnings("unused")
	@android.webkit.JavascriptInterface
	public void handleSubmit(final String payInfo) {
		Logger.debug("handleSubmit--h5页面返回信息payInfo=" + payInfo);
		// Bridge calls arrive on a WebView background thread, and WebView methods such as getUrl
		// must run on the UI thread, so the work is posted there.
		m_acActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_WebView == null || !isFromPayPage(m_WebView.getUrl())) {
					Logger.debug("handleSubmit ignored, page url:"
							+ (m_WebView == null ? null : m_WebView.getUrl()));
					return;
				}
				// Null or empty data counts as an error; either way the dialog closes after one
				// report.
				if (!TextUtils.isEmpty(payInfo)) {
					mWebCallback.OnSuccess(payInfo);
					dismiss();
				} else {
					mWebCallback.OnError("页面提交数据为空");
					dismiss();
				}
			}
		});

	}
}
