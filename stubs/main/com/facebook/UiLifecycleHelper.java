/*
 * Stand-in for the Facebook SDK's UiLifecycleHelper: it tracks the pending share dialog call
 * until the activity result for it comes back.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		this.pendingCall = pendingCall;
	}

	public FacebookDialog.PendingCall getPendingCall() {
		return pendingCall;
	}

	/**
	 * Unlike the SDK's, passes no result on to the active session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingCall != null && pendingCall.getRequestCode() == requestCode) {
			pendingCall = null;
		}
	}
}
