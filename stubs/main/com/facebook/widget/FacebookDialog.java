/*
 * Stand-in for the Facebook SDK's FacebookDialog: present() starts the Facebook app's share
 * activity (or Messenger's, for photos) for result; Facebook's servers are not reached.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds share and photo-message intents for the Facebook or Messenger app, and present() starts
 * them for result under one fixed request code.
 */
public class FacebookDialog {

	public enum MessageDialogFeature {
		PHOTOS
	}

	private static final String ACTION = "com.facebook.platform.PLATFORM_ACTIVITY";
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	public static final String MESSENGER_PACKAGE = "com.facebook.orca";
	private static final int REQUEST_CODE = 64207;

	public static class PendingCall {
		public int getRequestCode() {
			return REQUEST_CODE;
		}
	}

	public static class ShareDialogBuilder {
		private final Activity activity;
		private String link;

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity,
					new Intent(ACTION).setPackage(FACEBOOK_PACKAGE).putExtra("link", link));
		}
	}

	public static class PhotoMessageDialogBuilder {
		private final Activity activity;
		private final ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

		public PhotoMessageDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public PhotoMessageDialogBuilder addPhotos(Collection<Bitmap> bitmaps) {
			photos.addAll(bitmaps);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, new Intent(ACTION).setPackage(MESSENGER_PACKAGE)
					.putParcelableArrayListExtra("photos", photos));
		}
	}

	private final Activity activity;
	private final Intent intent;

	private FacebookDialog(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public PendingCall present() {
		activity.startActivityForResult(intent, REQUEST_CODE);
		return new PendingCall();
	}

	/**
	 * True only when Messenger is installed.
	 */
	public static boolean canPresentMessageDialog(Context context,
			MessageDialogFeature... features) {
		try {
			// The requested features are ignored in this stub, while the SDK also checks that the
			// installed Messenger supports them.
			context.getPackageManager().getPackageInfo(MESSENGER_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
