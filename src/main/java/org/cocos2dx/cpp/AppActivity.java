/*
 * Starts the game's activity, publishes it through getInstance, computes the key hash from the
 * app's signing certificates and starts OneSignal with a handler for opened notifications.
 * Activity results go first to billing and then to the Facebook lifecycle helper.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.GoogleBilling;
import com.facebook.UiLifecycleHelper;
import com.onesignal.OneSignal;
import com.valrelix.component.onesignal.OneSignalNotificationOpenedHandler;

import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The Java components reach it through getInstance().
 */
public class AppActivity extends Cocos2dxActivity {

	private static AppActivity mAppActivity;
	/**
	 * The app's Facebook key hash: Base64 of the SHA-1 of its signing certificate, or "".
	 */
	public static String hashkey = "";
	public static UiLifecycleHelper mUiLifecycleHelper;

	public static AppActivity getInstance() {
		return mAppActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppActivity = this;
		mUiLifecycleHelper = new UiLifecycleHelper(this);
		// Reset first, so a failed lookup leaves an empty hash rather than one left over from an
		// earlier start.
		hashkey = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Each certificate is hashed in turn and only the last one's hash is kept; with a
			// single certificate, that is its hash.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(signature.toByteArray());
				hashkey = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
			}
		} catch (Exception e) {
			Log.e("AppActivity", "hashkey: " + e.getMessage());
		}
		OneSignal.startInit(this)
				.setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler()).init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GoogleBilling billing = GoogleBilling.getInstance();
		// Billing gets the result first. The superclass sees it only if billing has no helper or
		// handleActivityResult returns false.
		if (billing.mHelper == null
				|| !billing.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		// Called for every result, whether billing took it or not.
		mUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		GoogleBilling.getInstance().destroy();
		super.onDestroy();
	}
}
