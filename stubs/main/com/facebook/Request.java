/*
 * Stand-in for the Facebook SDK's Request: the /me request is answered from the account that
 * Session signed in, since Graph's servers can't be had here.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/**
	 * Answers on the main thread: the signed-in user for an open session, else null.
	 */
	public static void executeMeRequestAsync(final Session session,
			final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = session != null && session.isOpened() ? Session.getAccount() : null;
				GraphUser user = me == null ? null : new GraphUser(me);
				callback.onCompleted(user, new Response(user));
			}
		});
	}
}
