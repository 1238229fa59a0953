/*
 * Displays a page whose URL arrives as the "PARAM_REQUIRED_STRING_URL" intent extra. Before
 * inflating the layout, it locks the orientation from "mark_landscape" in the "iapppay_config"
 * preferences. A value of 0 means landscape; anything else means portrait, including a missing
 * value, which defaults to 1. An empty URL shows a network toast and finishes; otherwise the
 * WebView loads the page with JavaScript, no cache and zoom. The back key and the title-bar back
 * area both step back through the WebView history before leaving.
 */
package com.melsavan.openid.channel.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavan.ui.res.ResourceUtil;

public class WebActivity extends Activity implements OnClickListener{
	
	private WebView webView;
	private TextView titleText;
	private TextView rightMessage;
	
	private RelativeLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature request is made before setContentView below, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences prefs = this.getSharedPreferences("iapppay_config", MODE_PRIVATE);
		if (prefs.getInt("mark_landscape", 1) == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(ResourceUtil.getLayoutRes(this, "melsavan_openid_webview_layout"));
		String url = getIntent().getStringExtra("PARAM_REQUIRED_STRING_URL");
		webView = (WebView) findViewById(ResourceUtil.getIdRes(this, "about_contents"));
		titleText = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_left_title_master"));
		
		backLayout = (RelativeLayout) findViewById(ResourceUtil.getIdRes(this, "title_bar_layout_back"));
		backLayout.setOnClickListener(this);
		
		titleText.setText(ResourceUtil.getString(this, "melsavan_charge_production"));
		rightMessage = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_right_activity_msg"));
		rightMessage.setVisibility(View.GONE);
		// Only the exact empty string takes the error branch.
		if(!"".equals(url)){
			
			 webView.getSettings().setJavaScriptEnabled(true);
			 // LOAD_NO_CACHE makes each load fetch from the network instead of using cached
			 // copies.
			 webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			 WebSettings webSettings = webView.getSettings();
				webSettings.setSupportZoom(true);          //支持缩放
				webSettings.setBuiltInZoomControls(true);
			 webView.loadUrl(url);
		}else{
			Toast toast = Toast.makeText(this, ResourceUtil.getString(this, "halo_network_unconnent"), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		 // Steps back while history exists; only on the first page does the key leave the
		 // activity.
		 if (webView.canGoBack()) {  
		        webView.goBack();
		    } else {
		        super.onBackPressed();
		    }
	}

	@Override
	public void onClick(View v) {

		// Only the title-bar back area is handled here; clicks from any other view do nothing.
		if (v.getId() == ResourceUtil.getIdRes(this, "title_bar_layout_back")) {
			
			// 当按下返回键时，如果webView的页面历史栈不为空，那么返回后退到上一级目录页面，否则退出activity
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
			finish();
		}
	}

}
