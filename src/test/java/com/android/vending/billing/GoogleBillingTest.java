/*
 * Drives GoogleBilling through IabHelper against PlayStore with the test activity. It checks what
 * gets logged, and that nothing reaches native code when setup or a purchase fails. init is given
 * the key and, after a semicolon, the skus joined by colons.
 */
package com.android.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.PlayStore;

import java.util.Collections;

import org.cocos2dx.cpp.RunningGame;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class GoogleBillingTest extends RunningGame {
	private static final String KEY = "base64-public-key-from-the-play-console";

	/**
	 * True when any captured log line for the tag has exactly this message.
	 */
	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * PlayStore is installed before init so that setup finds the billing service; idle runs the
	 * main looper so the connection callback fires.
	 */
	private PlayStore initWithPlayStore() {
		PlayStore store = PlayStore.install(RuntimeEnvironment.getApplication());
		GoogleBilling.getInstance().init(KEY + ";gold_1:gold_2");
		idle();
		return store;
	}

	@Test
	public void initSetsUpAndQueriesInventory() throws Exception {
		PlayStore store = initWithPlayStore();
		// The inventory query runs on its own thread and posts its result back, so both have to
		// finish before the checks.
		idleAfterBackgroundWork();

		assertTrue(logged("GoogleBilling", "onIabSetupFinished 2"));
		assertEquals(1, store.getPurchaseQueries());
		assertTrue(logged("IabHelper", "IabResult: Inventory refresh successful (response 0)"));
		assertFalse(logged("GoogleBilling", "onQueryInventoryFinished isFailure"));
		assertEquals(Collections.emptyList(), received());
	}

	@Test
	public void initWithoutPlayStoreLogsFailure() {
		GoogleBilling.getInstance().init(KEY + ";gold_1:gold_2");
		idle();

		assertTrue(logged("GoogleBilling", "onIabSetupFinished not success"));
		assertEquals(Collections.emptyList(), received());
	}

	@Test
	public void unpaidPurchaseIsAFailureAndReachesNoNativeCode() throws Exception {
		PlayStore store = initWithPlayStore();
		GoogleBilling.getInstance().buyGold("pack;gold_1");

		// The purchase screen is requested with RC_REQUEST. Sending it starts the store's activity
		// for gold_1, the sku after the semicolon in "pack;gold_1".
		ShadowActivity.IntentSenderRequest screen = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(GoogleBilling.RC_REQUEST, screen.requestCode);
		screen.send();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("gold_1", started.getStringExtra("sku"));

		store.answer(activity);
		assertTrue(logged("GoogleBilling", "onIabPurchaseFinished: isFailure"));
		assertEquals(Collections.emptyList(), received());
	}

	@Test
	public void paidAnswerWithoutValidSignatureIsAFailure() throws Exception {
		PlayStore store = initWithPlayStore();
		// A paid answer still fails because its signature does not verify under KEY, and the
		// helper logs code -1003.
		store.setPaid(true);
		GoogleBilling.getInstance().buyGold("pack;gold_1");
		store.answer(activity);

		assertTrue(logged("IabHelper", "IabResult: Signature verification failed (response -1003)"));
		assertTrue(logged("GoogleBilling", "onIabPurchaseFinished: isFailure"));
		assertEquals(Collections.emptyList(), received());
	}

	@Test
	public void buyGoldWithoutSkuFieldReportsToNative() {
		// With no semicolon there is no sku field, and buyGold reports that to native code as one
		// onLog call.
		GoogleBilling.getInstance().buyGold("gold_1");

		assertEquals(1, received().size());
		assertTrue(received().get(0).startsWith("onLog: GoogleBilling-buyGold2: "));
	}

	@Test
	public void destroyUnbindsAndLaterPurchasesStartNothing() {
		initWithPlayStore();
		GoogleBilling.getInstance().destroy();
		GoogleBilling.getInstance().buyGold("pack;gold_1");

		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
	}

	@Test
	public void resultForAnotherRequestIsLeftToTheActivity() throws Exception {
		PlayStore store = initWithPlayStore();
		GoogleBilling.getInstance().buyGold("pack;gold_1");

		// Request code 1 is not the purchase flow's, so the helper returns false and keeps its
		// listener; the store's later answer still reaches it.
		assertFalse(GoogleBilling.getInstance().mHelper.handleActivityResult(1, Activity.RESULT_OK, new Intent()));
		store.answer(activity);
		assertTrue(logged("GoogleBilling", "onIabPurchaseFinished: isFailure"));
	}
}
