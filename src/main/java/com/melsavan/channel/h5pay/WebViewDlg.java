package com.melsavan.channel.h5pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melsavan.interfaces.bean.PayInfoBean;
import com.melsavan.ui.widget.FullScreenDialog;
import com.melsavan.ui.widget.ProgressDialog;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class WebViewDlg extends FullScreenDialog{
	private static final String TAG = WebViewDlg.class.getSimpleName();
	private Activity m_acActivity;
	private WebView m_WebView;
	
	private String url;
	/**
	 * Used when payParam has no charset. It serves both for URL-encoding the POST values and for
	 * turning the body into bytes.
	 */
	private String charset = "UTF-8";
	/**
	 * Matched case-insensitively in onCreate. A value that is neither GET nor POST, or null after
	 * a failed parse, loads no page.
	 */
	private String method_type;
	/**
	 * Set only for POST, and null if building the body failed.
	 */
	private byte[] postData ;
	private final String METHOD_GET = "GET";
	private final String METHOD_POST = "POST";
	
	
	private ProgressDialog m_pDialog ;
	private IWebCallback mWebCallback ;
	private PayInfoBean payInfoBean;
	/**
	 * Becomes true once a result URL is caught. After that, onPageStarted creates no loading
	 * indicator.
	 */
	private boolean isWebViewStop = false;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 创建承载浏览器控件的根布局
		FrameLayout.LayoutParams linParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(linParam);

		// 创建dialog中的浏览器控件
		m_WebView = new WebView(m_acActivity){
		};
		// 设置浏览器不显示滚动条
		m_WebView.setVerticalScrollBarEnabled(false);
		m_WebView.setHorizontalScrollBarEnabled(false);
		//设置webview填满
		FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		m_WebView.setLayoutParams(webViewParams);
		rl.addView(m_WebView);
		addContentView(rl, linParam);
		// 加载url
		if (METHOD_GET.equalsIgnoreCase(method_type)) {
			m_WebView.loadUrl(url);
		} else if (METHOD_POST.equalsIgnoreCase(method_type)) {
			m_WebView.postUrl(url, postData);
		}
		m_WebView.getSettings().setJavaScriptEnabled(true);
        m_WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
		// 设置Web视图
		m_WebView.setWebViewClient(new WebViewClient() {

			// 页面加载完成
			public void onPageFinished(WebView view, String url) {
				// Tracks the finish time and dismisses the indicator but keeps the reference, so
				// later page starts reuse the same instance.
				Logger.info("onPageFinished url " + url);
				Map<String, String> mapPut = new HashMap<String, String>();
				mapPut.put("time", System.currentTimeMillis() + "");
				if (payInfoBean.isCharge()) {
					EventTracker.track("13008", mapPut);
				} else {
					EventTracker.track("12003", mapPut);
				}
				if (m_pDialog != null) {
					m_pDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				Logger.debug("onPageStarted url " + url);
				if (!isWebViewStop) {
					addLoadingProgress();
				}
				Map<String, String> mapPut = new HashMap<String, String>();
				mapPut.put("time", System.currentTimeMillis() + "");
				if (payInfoBean.isCharge()) {
					EventTracker.track("13007", mapPut);
				} else {
					EventTracker.track("12002", mapPut);
				}
				super.onPageStarted(view, url, favicon);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.verbose("shouldOverrideUrlLoading loading url :" +url);
				if (url.startsWith("http://127.0.0.1/PAY_FAIL")) {
					isWebViewStop = true;
					mWebCallback.PayError("支付失败");
					if (m_pDialog != null) {
						m_pDialog.dismiss();
						m_pDialog = null;
					}
					view.stopLoading();
					dismiss();
				} else if (url.startsWith("http://127.0.0.1/PAY_CANCEL")) {
					isWebViewStop = true;
					mWebCallback.PayCancel(false);
					if (m_pDialog != null) {
						m_pDialog.dismiss();
						m_pDialog = null;
					}
					view.stopLoading();
					dismiss();
				} else if (url.startsWith("http://127.0.0.1/")) {
					isWebViewStop = true;
					mWebCallback.PaySuccess();
					if (m_pDialog != null) {
						m_pDialog.dismiss();
						m_pDialog = null;
					}
					view.stopLoading();
					dismiss();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
	            // Any certificate error cancels the load, so such a page never appears.
	            handler.cancel();  
	        }  
		});
	}

	private void addLoadingProgress(){
		// Creates the indicator only if none exists. The reference is cleared only when a result
		// URL is handled.
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(m_acActivity, "Loading...");
		}
	}

	public WebViewDlg(final Activity context,PayInfoBean payInfoBean,  final IWebCallback callback) {
		super(context);

		this.mWebCallback = callback;
		this.m_acActivity = context;
		this.payInfoBean = payInfoBean;
		// Parsing runs here so that url, method_type and postData are ready before onCreate loads
		// the page.
		parsingPayParam(payInfoBean.getPayParam());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:

				Logger.trace("WebViewDialog","onKeyDown","onKeyDown curr url:"+m_WebView.getUrl());
				// Back first steps through the WebView history. Only on the first page does it
				// track an event, report a cancel with true and close. Without a callback, the key
				// falls through to the base handler.
				if(  m_WebView.canGoBack()&&  keyCode == KeyEvent.KEYCODE_BACK ){
					m_WebView.goBack();
					return true;
			}else {

				if (payInfoBean.isCharge()) {
					EventTracker.track("13009", null);
				} else {
					EventTracker.track("12008", null);
				}
				if(mWebCallback != null){
					mWebCallback.PayCancel(true);
					dismiss();
					return true;
				}
			}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 设置支付回调
	 * @param callback
	 */
	public void setWebCallback(IWebCallback callback){
		// Replaces the callback given to the constructor, so later outcomes go to the new one.
		this.mWebCallback = callback;
	}
	
	
	/**
	 * 解析支付参数 
	 * @param payParam
	 */
	private void parsingPayParam(String payParam) {
		// payParam must be a JSON object with url and type, an optional charset and, for POST, a
		// params value that is read as a string and parsed again as JSON. Any exception, such as
		// from null or malformed input, is only logged and keeps whatever fields were set before
		// it.
		try {
			JSONObject data = new JSONObject(payParam);
			this.url = data.optString("url");
			this.method_type = data.optString("type");
			this.charset = data.optString("charset", charset);
			// optString gives "" rather than null for a missing type, so this comparison cannot
			// throw.
			if (method_type.equalsIgnoreCase(METHOD_POST)) {
				JSONObject jsonData = new JSONObject(data.getString("params"));
				
				this.postData = getPostData(jsonData, charset);
			}
		} catch (Exception e) {
			Logger.verbose("解析支付参数异常:" + e.toString());
		}
	}
	
	/**
	 * 将json格式数据转换为byte[]
	 * @param params
	 * @param charset
	 * @return
	 */
	private byte [] getPostData(JSONObject params,String charset){
		// Builds key=value pairs joined by &, URL-encoding only the values. For example, {"a":"1
		// 2","b":"x"} gives a=1+2&b=x&, which is cut to a=1+2&b=x, with pair order following
		// keys().
		StringBuffer sb = new StringBuffer();
		try {
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = params.get(key);
				sb.append(key).append("=")
				.append(URLEncoder.encode(value.toString(), charset))
				.append("&");
			}
			String postDataStr = sb.toString();
			Logger.verbose("postDataStr :" + postDataStr);
			// Math.max keeps substring valid for an empty object: length 0 gives end 0 and an
			// empty body.
			return EncodingUtils.getBytes(postDataStr.substring(0,Math.max(0, postDataStr.length()-1)), charset);
		} catch (Exception e) {
			Logger.debug("将json ---> byte[] :" +e.toString());
			e.printStackTrace();
		}
		// Reached only after an exception, which leaves postData null for the POST load.
		return null;
	}
}
