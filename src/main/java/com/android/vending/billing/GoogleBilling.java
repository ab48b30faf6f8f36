/*
 * Connects the game to Google Play in-app billing through one shared IabHelper, and reports back
 * through CallCPP. init builds the helper from a ';'-separated config string. Once the
 * asynchronous setup succeeds, init starts an inventory query. buyGold launches a purchase for a
 * SKU taken from its own ';'-separated argument, and destroy disposes of the helper. Finished
 * purchases come back through mPurchaseFinishedListener, which sends their fields as one
 * ';'-joined string. init must run before buyGold, because buyGold and the purchase listener do
 * nothing while mHelper is null.
 */
package com.android.vending.billing;

import android.util.Log;

import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.IabResult;
import com.android.vending.billing.utils.Inventory;
import com.android.vending.billing.utils.Purchase;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.CallCPP;

public class GoogleBilling {

	private static GoogleBilling					mGoogleBilling;
	/**
	 * Set by init and cleared by destroy. buyGold, the setup callback and the purchase listener
	 * each check it for null before use.
	 */
	public IabHelper								mHelper;
	IabHelper.QueryInventoryFinishedListener		mGotInventoryListener;
	/**
	 * Request code that launchPurchaseFlow tags the purchase activity with, so its result can be
	 * matched to this flow.
	 */
	static final int								RC_REQUEST	= 10001;

	public static GoogleBilling getInstance() {
		if (mGoogleBilling == null) {
			mGoogleBilling = new GoogleBilling();
		}
		return mGoogleBilling;
	}

	public void buyGold(String str) {
		try {

			// Field 1 of the ';'-separated argument is the SKU, so "x;gold_100" gives "gold_100".
			// An argument with no ';' makes the index throw, and the catch reports it through
			// CallCPP.onLog.
			String sku = str.split(";")[1];
			Log.e("GoogleBilling", "0");
			// If init has not run, or destroy has already run, the purchase request is dropped
			// without any report.
			if (mHelper != null) {
				Log.e("GoogleBilling", "1");
				mHelper.launchPurchaseFlow(AppActivity.getInstance(), sku,
						RC_REQUEST, mPurchaseFinishedListener, "");
				Log.e("GoogleBilling", "2");
			}

		} catch (Exception e) {
			CallCPP.onLog("GoogleBilling-buyGold2: " + e.getMessage());
			Log.e("GoogleBilling", "buyGold " + e.getMessage());
		}
	}

	public void init(String str) {
		try {
			// Final so the inventory listener can split the SKU list out of it when the query
			// finishes.
			final String value = str;
			// Field 0 is the base64 public key for IabHelper. For example, "KEY;a:b" yields the
			// key "KEY", and the listener later reads the SKUs "a" and "b" from field 1.
			String base64EncodedPublicKey = str.split(";")[0];

			mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

				@Override
				public void onQueryInventoryFinished(IabResult result,
						Inventory inventory) {
					try {

						if (result.isFailure()) {
							Log.e("GoogleBilling",
									"onQueryInventoryFinished isFailure");
						} else {
							String item[] = value.split(";")[1].split(":");
							for (int i = 0; i < item.length; i++) {
								Purchase gasPurchase = inventory
										.getPurchase(item[i]);
							}
						}
					} catch (Exception e) {
						CallCPP.onLog("GoogleBilling-onQueryInventoryFinished: "
								+ e.getMessage());
						Log.e("GoogleBilling", "errr2");
					}
				}
			};

			mHelper = new IabHelper(AppActivity.getInstance(),
					base64EncodedPublicKey);
			mHelper.enableDebugLogging(true);
			// Setup is asynchronous, so the inventory query can only start from this callback,
			// after the helper is ready.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

				@Override
				public void onIabSetupFinished(IabResult result) {
					try {

						Log.e("GoogleBilling", "onIabSetupFinished");
						if (!result.isSuccess()) {
							Log.e("GoogleBilling",
									"onIabSetupFinished not success");
						} else {
							// destroy may have cleared the helper before setup finished.
							if (mHelper == null) {
								Log.e("GoogleBilling", "onIabSetupFinished null");
							} else {
								Log.e("GoogleBilling", "onIabSetupFinished 1");
								mHelper.queryInventoryAsync(mGotInventoryListener);
								Log.e("GoogleBilling", "onIabSetupFinished 2");
							}
						}
					} catch (Exception e) {
						Log.e("GoogleBilling", "errr3");
					}
				}
			});

		} catch (Exception e) {
			CallCPP.onLog("GoogleBilling-init: " + e.getMessage());
			Log.e("GoogleBilling", "errr4");
		}
	}

	public void destroy() {
		try {

			if (mHelper != null) {
				mHelper.dispose();
				// Once this is null, buyGold and the purchase listener do nothing until init runs
				// again.
				mHelper = null;
			}
		} catch (Exception e) {
			CallCPP.onLog("GoogleBilling-destroy: " + e.getMessage());
			Log.e("GoogleBilling", "destroy");
		}

	}

	/**
	 * Receives the results of purchase flows that buyGold starts.
	 */
	IabHelper.OnIabPurchaseFinishedListener	mPurchaseFinishedListener	= new IabHelper.OnIabPurchaseFinishedListener() {

																			@Override
																			public void onIabPurchaseFinished(
																					IabResult result,
																					Purchase purchase) {
																				try {
																					Log.e("GoogleBilling",
																							"onIabPurchaseFinished: ok");
																					// A result that arrives after destroy is ignored.
																					if (mHelper == null) {
																						Log.e("GoogleBilling",
																								"onIabPurchaseFinished: mHelper = null");
																						return;
																					}
																					if (result.isFailure()) {
																						Log.e("GoogleBilling",
																								"onIabPurchaseFinished: isFailure");
																						return;
																					}

																					// Sends seven fields, each followed by ';': order
																					// id, package name, SKU, purchase time, purchase
																					// state, token and signature.
																					CallCPP.onIapBilling(purchase
																							.getOrderId()
																							+ ";"
																							+ purchase
																									.getPackageName()
																							+ ";"
																							+ purchase
																									.getSku()
																							+ ";"
																							+ purchase
																									.getPurchaseTime()
																							+ ";"
																							+ purchase
																									.getPurchaseState()
																							+ ";"
																							+ purchase
																									.getToken()
																							+ ";"
																							+ purchase
																									.getSignature()
																							+ ";");

																				} catch (Exception e) {
																					// Any exception while reading the purchase is
																					// reported in place of the purchase data.
																					CallCPP.onLog("GoogleBilling-onIabPurchaseFinished: "
																							+ e.getMessage());
																					Log.e("GoogleBilling",
																							"errr1");
																				}
																			}
																		};

	// test thu
	private void test() {
		CallCPP.onIapBilling("0" + ";" + "alochoi_0.99" + ";" + "1" + ";"
				+ "2" + ";" + "3" + ";" + "4" + ";" + "5" + ";");
	}
}
