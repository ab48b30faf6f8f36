/*
 * Implements OneSignal's notification-opened callback with an empty body, so opening a
 * notification triggers nothing here.
 */
package com.valrelix.component.onesignal;

import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
    }

}
