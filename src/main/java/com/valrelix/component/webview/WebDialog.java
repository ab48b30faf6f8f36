/*
 * Builds a full-screen dialog around a WebView with JavaScript enabled, registers a
 * WebScriptInterface for the page and starts loading the URL. Page-start and page-finish events go
 * to that bridge's showLoading and dismissLoading.
 */
package com.valrelix.component.webview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog that shows a web page, with WebScriptInterface bound for the page's JavaScript.
 * The spinner shows while a page loads.
 */
public class WebDialog extends Dialog {

	public static class Builder {
		private final Context mContext;
		private final String mUrl;

		public Builder(Context context, String url) {
			mContext = context;
			mUrl = url;
		}

		/**
		 * The builder only carries the context and URL; the dialog starts loading the page as soon
		 * as it is built.
		 */
		public WebDialog build() {
			return new WebDialog(mContext, mUrl);
		}
	}

	private final WebView mWebView;
	private final ProgressDialog mSpinner;

	private WebDialog(Context context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mSpinner = new ProgressDialog(context);
		mSpinner.setMessage("Loading...");
		mWebView = new WebView(context);
		// JavaScript and the bridge are set before loadUrl, so the first page can already call the
		// bridge.
		mWebView.getSettings().setJavaScriptEnabled(true);
		final WebScriptInterface bridge = new WebScriptInterface(this);
		mWebView.addJavascriptInterface(bridge, WebScriptInterface.NAME);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				bridge.showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				bridge.dismissLoading();
			}
		});
		setContentView(mWebView);
		mWebView.loadUrl(url);
	}

	public WebView getWebView() {
		return mWebView;
	}

	public ProgressDialog getSpinner() {
		return mSpinner;
	}
}
