/*
 * Stand-in for the Play Store's in-app billing service on Robolectric's device. It supports
 * billing, lists nothing as owned and gives a buy intent for any sku. Its purchase screen answers
 * unpaid (the person cancelled) unless a test's own call sets it paid; it holds no private key,
 * so a paid answer carries no signature that verifies.
 */
package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

public class PlayStore extends IInAppBillingService.Stub {
	private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

	private final Application application;
	private boolean paid;
	private String lastSku;
	private int purchaseQueries;

	private PlayStore(Application application) {
		this.application = application;
	}

	/**
	 * Puts the Play Store on the device: its billing service resolves and binds to the result.
	 */
	public static PlayStore install(Application application) {
		PlayStore store = new PlayStore(application);
		ComponentName service = new ComponentName("com.android.vending",
				"com.android.vending.billing.InAppBillingService");
		shadowOf(application.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(application.getPackageManager()).addIntentFilterForService(service,
				new IntentFilter(BIND));
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND).setPackage("com.android.vending"), service, store);
		return store;
	}

	/**
	 * Only a test's own call makes the purchase screen answer paid.
	 */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public int getPurchaseQueries() {
		return purchaseQueries;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		Bundle details = response(0);
		// Empty for any skus asked; the real service lists details of each known sku.
		details.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return details;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		lastSku = sku;
		Intent screen = new Intent("com.android.vending.billing.PURCHASE")
				.setPackage("com.android.vending").putExtra("sku", sku);
		Bundle buy = response(0);
		buy.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(application, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return buy;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) {
		purchaseQueries++;
		Bundle owned = response(0);
		owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return owned;
	}

	/**
	 * The purchase screen that activity started last answers it.
	 */
	public void answer(Activity activity) throws JSONException {
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		Intent data = new Intent();
		if (paid) {
			data.putExtra("RESPONSE_CODE", 0);
			// productId is the sku of the last buy intent, even if the answered screen was for an
			// earlier one.
			data.putExtra("INAPP_PURCHASE_DATA", new JSONObject()
					.put("orderId", "GPA." + UUID.randomUUID())
					.put("packageName", application.getPackageName())
					.put("productId", lastSku)
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0)
					.put("purchaseToken", UUID.randomUUID().toString()).toString());
			data.putExtra("INAPP_DATA_SIGNATURE", "");
		} else {
			data.putExtra("RESPONSE_CODE", 1);
		}
		shadowOf(activity).callOnActivityResult(request.requestCode,
				paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
