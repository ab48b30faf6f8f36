/*
 * Opens a WebDialog for a given URL on the app activity, but skips it when the activity is
 * finishing. Any exception from building or showing the dialog is swallowed.
 */
package com.valrelix.component.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import org.cocos2dx.cpp.AppActivity;

@SuppressLint("SetJavaScriptEnabled")
public class OnWeb {
	public static View mView = null;
	public static WebView mWebView = null;
	
    public OnWeb(String pRecordDir, long pMinimumRecordInterval) {
    }

	public static void viewWebInBox(final String url) {

		// Dialogs must be built on the UI thread, so callers may invoke this from any thread.
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!AppActivity.getInstance().isFinishing()) {
						new WebDialog.Builder(AppActivity.getInstance(), url).build().show();
					}
				} catch (Exception e) {

				}
			}
		});

	}

}
