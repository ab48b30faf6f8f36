/*
 * Stand-in for the Facebook SDK's Session: Facebook's servers and its sign-in can't be had here.
 * It signs in the account that the example or a test gives it and issues a token for it;
 * with no account given, the person cancels the login.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONObject;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static Session activeSession;
	private static JSONObject account;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private StatusCallback callback;

	/**
	 * No token cache is read here, so no session starts CREATED_TOKEN_LOADED.
	 */
	public Session(Context context) {
	}

	/**
	 * The account signed in on this device, as Graph's /me returns it; null to cancel logins.
	 */
	public static void setAccount(JSONObject me) {
		account = me;
	}

	static JSONObject getAccount() {
		return account;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored; the SDK returns null instead when it is false and no token is
	 * cached.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/**
	 * Signs in on the main thread, then calls back with OPENED, or with a cancellation. Only a
	 * session that has not been opened yet can be opened.
	 */
	public void openForRead(OpenRequest request) {
		if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
			throw new UnsupportedOperationException("Session: " + state + " can't be opened.");
		}
		state = SessionState.OPENING;
		callback = request.callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (account == null) {
					changeState(SessionState.CLOSED_LOGIN_FAILED,
							new FacebookOperationCanceledException("Log in attempt cancelled."));
				} else {
					accessToken = UUID.randomUUID().toString();
					changeState(SessionState.OPENED, null);
				}
			}
		});
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void close() {
		if (!state.isClosed()) {
			changeState(SessionState.CLOSED, null);
		}
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		close();
	}

	private void changeState(SessionState newState, Exception exception) {
		state = newState;
		if (callback != null) {
			callback.call(this, newState, exception);
		}
	}
}
