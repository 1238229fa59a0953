/*
 * Shows the registration protocol page in a WebView. onCreate inflates the layout, sets the title,
 * hides the right title button and wires the back area to finish. It then enables JavaScript,
 * turns zoom controls off, attaches the two client fields and loads the URL from PayConfigHelper
 * when that URL is non-empty. The WebViewClient keeps navigation inside the WebView and sends tel:
 * links to the dialer. It also handles the back key by stepping back through page history when
 * there is any.
 */
package com.melsavan.openid.channel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.activity.BaseActivity;
import com.melsavan.interfaces.bean.PayConfigHelper;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.Logger;

public class RegisterProtocolActivity extends BaseActivity {
	
	private final String TAG = RegisterProtocolActivity.class.getSimpleName();
	
	private TextView titleText;
	
	private WebView webView;
	
	private LinearLayout rightButtonLayout;
	private RelativeLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getLayoutRes(this, "melsavan_ui_register_protocol_layout"));
		
		titleText = (TextView) this.findViewById(ResourceUtil.getIdRes(this, "tv_left_title_master"));
		titleText.setText(ResourceUtil.getString(this, "halo_id_register_protocol"));
		rightButtonLayout = (LinearLayout) this.findViewById(ResourceUtil.getIdRes(this, "ll_right_activity_btn"));
		// The right title button is not used on this screen, so it is hidden.
		rightButtonLayout.setVisibility(View.GONE);
		
		backLayout = (RelativeLayout) this.findViewById(ResourceUtil.getIdRes(this, "title_bar_layout_back"));
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webView = (WebView) this.findViewById(ResourceUtil.getIdRes(this, "register_protocol_view"));
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		// The client fields are initialized when the activity object is constructed, so they are
		// already set by the time onCreate attaches them.
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		
		String url = PayConfigHelper.getInstance().getRegUrl();
		// With an empty or null URL nothing is loaded and the WebView stays blank.
		if (!TextUtils.isEmpty(url))
			webView.loadUrl(url);
		
	}

	WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Logs each progress update, which runs from 0 to 100.
			Logger.debug("progress:" + newProgress);
		}
	};

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links open the dialer with the number filled in, since ACTION_DIAL does not
			// place the call. Every other URL loads in this same WebView, and returning true tells
			// the WebView the load was handled here.
			if (url.startsWith("tel:")) {
				RegisterProtocolActivity.this.startActivity(new Intent(
						Intent.ACTION_DIAL, Uri.parse(url)));
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

			// The back key steps back one page while history exists; on the first page it falls
			// through to the default handling.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& view.canGoBack()) {
				view.goBack();
				return true;
			}
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};
}
