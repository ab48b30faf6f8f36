/*
 * Opens WebDialog through OnWeb.viewWebInBox and drives its WebView client and its
 * WebScriptInterface bridge directly. It checks the spinner, alerts, confirm, data clearing and
 * exit against the activity.
 */
package com.valrelix.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;

import org.cocos2dx.cpp.RunningGame;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebDialogTest extends RunningGame {
	private static final String URL = "https://game.test/news";

	private WebDialog open() {
		OnWeb.viewWebInBox(URL);
		// viewWebInBox shows the dialog at once, so it is the latest one.
		return (WebDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The bridge is fetched from the WebView by the name the dialog registered it under.
	 */
	private static WebScriptInterface bfjs(WebDialog dialog) {
		return (WebScriptInterface) shadowOf(dialog.getWebView())
				.getJavascriptInterface(WebScriptInterface.NAME);
	}

	@Test
	public void viewWebInBoxShowsPageWithBridge() {
		WebDialog dialog = open();

		assertTrue(dialog.isShowing());
		assertEquals(URL, shadowOf(dialog.getWebView()).getLastLoadedUrl());
		assertTrue(bfjs(dialog) instanceof WebScriptInterface);
	}

	@Test
	public void viewWebInBoxOnFinishingActivityOpensNothing() {
		activity.finish();
		OnWeb.viewWebInBox(URL);

		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void spinnerShowsWhilePageLoads() {
		WebDialog dialog = open();
		WebView webView = dialog.getWebView();

		// The client's page start and page finish show and hide the spinner.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
		assertTrue(dialog.getSpinner().isShowing());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
		assertFalse(dialog.getSpinner().isShowing());
	}

	@Test
	public void alertShowsUnlessActivityFinishing() {
		WebScriptInterface bfjs = bfjs(open());

		// alert returns true when it shows the dialog and false once the activity is finishing.
		assertTrue(bfjs.alert("Bonus", "You won 100 gold"));
		assertEquals("You won 100 gold",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		activity.finish();
		assertFalse(bfjs.alert("Bonus", "again"));
	}

	@Test
	public void confirmOkClearsWebViewData() {
		WebDialog dialog = open();
		assertTrue(bfjs(dialog).confirm("Clear saved data?", "clear"));

		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear saved data?", shadowOf(confirm).getMessage());
		// Pressing OK clears history, cache and form data; idle runs the main looper before these
		// are checked.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ShadowWebView webView = shadowOf(dialog.getWebView());
		assertTrue(webView.wasClearHistoryCalled());
		assertTrue(webView.wasClearCacheCalled());
		assertTrue(webView.wasClearFormDataCalled());
	}

	@Test
	public void loadingShowsOnceAndDismisses() {
		WebDialog dialog = open();
		// A second showLoading while the spinner shows does not show it again.
		bfjs(dialog).showLoading();
		bfjs(dialog).showLoading();

		int shown = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			shown += d == dialog.getSpinner() ? 1 : 0;
		}
		assertEquals(1, shown);
		bfjs(dialog).dismissLoading();
		assertFalse(dialog.getSpinner().isShowing());
	}

	@Test
	public void exitFinishesActivity() {
		// exit finishes the host activity.
		bfjs(open()).exit();

		assertTrue(activity.isFinishing());
	}
}
