/*
 * Connects to the Play Store's billing service and, over that binding, runs setup, the listing of
 * owned purchases and the purchase of one item. startSetup must come first. mService is set only
 * when the connection arrives, and queryInventoryAsync and launchPurchaseFlow report
 * IABHELPER_NOT_SET_UP while it is null. A purchase starts in launchPurchaseFlow, which stores the
 * request code and listener, and ends when the activity passes its result to handleActivityResult.
 * Each purchase must pass verifyPurchase before it becomes a Purchase, and dispose unbinds and
 * clears the shared state.
 */
package com.android.vending.billing.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * In-app billing (version 3) through the Play Store's billing service. Every purchase's
 * signature is verified with the app's public key; one that doesn't verify is a failure.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_NOT_SET_UP = -1005;

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so queryInventoryAsync can hand its result from its worker thread
	 * back to the UI thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private ServiceConnection mServiceConn;
	/**
	 * Null until onServiceConnected sets it, and null again after a disconnect or dispose; callers
	 * check it to report IABHELPER_NOT_SET_UP.
	 */
	private IInAppBillingService mService;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		// The application context lives as long as the app, so bindService here and unbindService
		// in dispose go through the same object, whatever activity created the helper.
		mContext = context.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds the Play Store's billing service and checks that it supports in-app billing version 3.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Only the Play Store's own package is searched. Where it has no such service, the
		// listener is answered at once, nothing is bound and mServiceConn stays null.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			listener.onIabSetupFinished(failure(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device"));
			return;
		}
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					int response = mService.isBillingSupported(API_VERSION,
							mContext.getPackageName(), ITEM_TYPE_INAPP);
					result = response == BILLING_RESPONSE_RESULT_OK
							? new IabResult(response, "Setup successful")
							: failure(response, "In-app billing version 3 not supported");
				} catch (RemoteException e) {
					result = failure(IABHELPER_REMOTE_EXCEPTION, "RemoteException during setup");
				}
				logDebug(result.toString());
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Lists the owned purchases off the UI thread and answers the listener on the UI thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Read once on the calling thread, so the worker keeps this reference even if dispose or a
		// disconnect clears the field meanwhile.
		final IInAppBillingService service = mService;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				// The inventory goes to the listener even on failure, holding whatever purchases
				// were added before the failing page or item.
				final IabResult result = queryPurchases(service, inventory);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						logDebug(result.toString());
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(IInAppBillingService service, Inventory inventory) {
		if (service == null) {
			return failure(IABHELPER_NOT_SET_UP, "Billing service not set up");
		}
		// A null token asks for the first page, and each reply may carry a token for the next.
		// Example: page one returns two items and token "t", page two returns one item and no
		// token, so getPurchases runs twice and the inventory holds three purchases.
		String continueToken = null;
		try {
			do {
				logDebug("Querying owned items");
				Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(),
						ITEM_TYPE_INAPP, continueToken);
				int response = getResponseCode(owned);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return failure(response, "Error refreshing inventory");
				}
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// Data and signatures are paired by index, so both lists must be present and the
				// same length.
				if (data == null || signatures == null || data.size() != signatures.size()) {
					return failure(IABHELPER_BAD_RESPONSE, "Bad owned items response");
				}
				for (int i = 0; i < data.size(); i++) {
					if (!verifyPurchase(data.get(i), signatures.get(i))) {
						return failure(IABHELPER_VERIFICATION_FAILED,
								"Signature verification failed for an owned item");
					}
					// The Purchase constructor throws JSONException on data that isn't a JSON
					// object; that is caught below as IABHELPER_BAD_RESPONSE.
					inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
				}
				continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continueToken));
		} catch (RemoteException e) {
			return failure(IABHELPER_REMOTE_EXCEPTION, "RemoteException refreshing inventory");
		} catch (JSONException e) {
			return failure(IABHELPER_BAD_RESPONSE, "Bad owned item data");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful");
	}

	/**
	 * Starts the Play Store's purchase screen for sku; its result comes back through
	 * handleActivityResult with requestCode.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (mService == null) {
			listener.onIabPurchaseFinished(failure(IABHELPER_NOT_SET_UP,
					"Billing service not set up"), null);
			return;
		}
		try {
			logDebug("Constructing buy intent for " + sku);
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(),
					sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(failure(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored only after the store accepted the request, so that handleActivityResult
			// recognises the screen's result by this code.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
					new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// The screen never started, so no result will come; clearing the listener keeps a
			// later result with the same code from being taken as this flow's.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(failure(IABHELPER_SEND_INTENT_FAILED,
					"Failed to send intent"), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(failure(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Takes the purchase screen's result. Returns false where requestCode is not the purchase
	 * flow's, and leaves that result to the caller.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// With no flow pending the listener is null, so even a matching code, such as the initial
		// 0, returns false.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		// The listener is cleared before it is called, so each flow reports once, and a new flow
		// started inside the callback keeps its own listener.
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (data == null) {
			listener.onIabPurchaseFinished(failure(IABHELPER_BAD_RESPONSE,
					"Null data in purchase result"), null);
			return true;
		}
		int response = getResponseCode(data.getExtras());
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Example: resultCode RESULT_CANCELED with no RESPONSE_CODE gives response 0, reported as
		// USER_CANCELED (1). A RESPONSE_CODE of 7 is reported as 7 whatever resultCode says.
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(failure(response == BILLING_RESPONSE_RESULT_OK
					? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Purchase not made"), null);
			return true;
		}
		if (!verifyPurchase(purchaseData, signature)) {
			listener.onIabPurchaseFinished(failure(IABHELPER_VERIFICATION_FAILED,
					"Signature verification failed"), null);
			return true;
		}
		try {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
					"Success"), new Purchase(purchaseData, signature));
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(failure(IABHELPER_BAD_RESPONSE,
					"Failed to parse purchase data"), null);
		}
		return true;
	}

	/**
	 * Unbinds the billing service.
	 */
	public void dispose() {
		// Only a connection made by startSetup is unbound, and a second dispose does nothing.
		// Afterwards the other calls report IABHELPER_NOT_SET_UP, and a late purchase result makes
		// handleActivityResult return false.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * True only when signature is the store's SHA1withRSA signature of signedData under the app's
	 * public key.
	 */
	private boolean verifyPurchase(String signedData, String signature) {
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64)
				|| TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The app's key is read on every call as Base64 of the X.509 encoding of an RSA public
			// key.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The exact characters of the received JSON are checked as UTF-8 bytes, so any
			// reformatting of that text would fail verification.
			sig.update(signedData.getBytes(StandardCharsets.UTF_8));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature verification: " + e);
			return false;
		}
	}

	/**
	 * The Play Store sends RESPONSE_CODE as an int or a long; where it is missing, all is well.
	 */
	private static int getResponseCode(Bundle bundle) {
		Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		// Example: an Integer 4 or a Long 4L both give 4; any other type, such as a String, gives
		// IABHELPER_BAD_RESPONSE.
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		return IABHELPER_BAD_RESPONSE;
	}

	private IabResult failure(int response, String message) {
		IabResult result = new IabResult(response, message);
		Log.e(TAG, result.toString());
		return result;
	}

	private void logDebug(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}
}
