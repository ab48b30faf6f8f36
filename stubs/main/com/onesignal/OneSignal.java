/*
 * Stand-in for the OneSignal push SDK: the members the app calls. It sends and receives no
 * push; it keeps the handler that the app registers.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

	public interface NotificationOpenedHandler {
		void notificationOpened(String message, JSONObject additionalData, boolean isActive);
	}

	public static class Builder {
		private NotificationOpenedHandler handler;

		public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
			this.handler = handler;
			return this;
		}

		/**
		 * Only stores the handler; the SDK's init also registers the device for push.
		 */
		public void init() {
			notificationOpenedHandler = handler;
		}
	}

	private static NotificationOpenedHandler notificationOpenedHandler;

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static NotificationOpenedHandler getNotificationOpenedHandler() {
		return notificationOpenedHandler;
	}
}
