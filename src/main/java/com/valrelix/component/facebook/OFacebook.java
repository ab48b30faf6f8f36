/*
 * Holds shared Facebook state and the static entry points the game uses for login, logout and
 * sharing. login opens or reuses the active Session with a FacebookCallBack. That callback reads
 * the static mLoginType and mPendingAction fields to decide what runs once the session opens, and
 * agreeLoginFacebook sets mLoginType beforehand. The signed-in user and the friend list stay in
 * static fields until clearInstance or logout drops them. The dialog-based sharing methods post
 * their work to the UI thread of AppActivity.
 */
package com.valrelix.component.facebook;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.CallCPP;
import org.cocos2dx.cpp.Utils;
import org.json.JSONObject;

public class OFacebook {

	/**
	 * Action queued for the next session state change. FacebookCallBack runs it and then resets
	 * this to NONE.
	 */
	public enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE, PUBLISH, GET_LIST_FRIEND
	}

	/**
	 * What runs once login reaches an open session with a token. NONE means the profile is fetched
	 * and reported through FacebookCallBack.clientLoginFacebook.
	 */
	public enum LoginType {
		NONE, INVITE_FRIEND, SEND_REQUEST, FEED_PUBLISH, GET_LIST_FRIEND, SHARE_PHOTO
	}

	private static final List<String> PERMISSIONS = Arrays.asList(
			"publish_actions, read_friendlists, user_friends");

	private static final List<String> PERMISSIONS_FRIEND = Arrays
			.asList("user_friends");

	private static Bitmap mBitmap;
	private static String mBitmapDescription;
	/**
	 * Set by both login paths when the /me request returns a user, and cleared by clearInstance.
	 */
	public static GraphUser mCurrentGraphUser = null;
	/**
	 * The friends that FBUserToInviteRequestListener parsed last, for the invite list.
	 */
	public static ArrayList<FBUserToInvite> mFriendsToInvite = new ArrayList<FBUserToInvite>();
	public static Bundle mParams;
	public static PendingAction mPendingAction = PendingAction.NONE;
	public static LoginType mLoginType = LoginType.NONE;
	public static ProgressDialog mProgressDialog = null;
	/**
	 * Instance returned by getInstance. clearInstance sets it back to null.
	 */
	private static OFacebook mFacebook = null;

	/**
	 * Drops the instance, the cached user and their friends, so the next getInstance builds a
	 * fresh object.
	 */
	public static void clearInstance() {
		mFacebook = null;
		mCurrentGraphUser = null;
		mFriendsToInvite = new ArrayList<FBUserToInvite>();
	}

	public static void displayFriendToInvite() {
		displayFriendToInvite2();
	}

	private static void displayFriendToInvite(Response response) {

	}

	@SuppressWarnings("unused")
	public static void displayFriendToInvite1() {

	}

	private static void displayFriendToInvite2() {

	}

	private static void displayFriendToInvite3() {
	}

	public static OFacebook getInstance() {
		if (mFacebook == null) {
			mFacebook = new OFacebook();
		}
		return mFacebook;
	}

	/**
	 * Returns false at the first element of subset that is missing from superset. An empty subset
	 * gives true.
	 */
	private static boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reuses the active session unless there is none or it is closed. In that case a new session
	 * becomes the active one. The result arrives in FacebookCallBack: at once for an open session,
	 * and through the pending open's own callback for one that is opening.
	 */
	public static void login() {
		FacebookCallBack statusCallback = new FacebookCallBack();
		Session session = Session.getActiveSession();
		Session.OpenRequest request = new Session.OpenRequest(
				AppActivity.getInstance());
		request.setCallback(statusCallback);
		// A missing or closed session is replaced by a new one, which becomes the active session
		// for the branches below.
		if (session == null || session.getState().isClosed()) {
			session = new Session(AppActivity.getInstance());
			Session.setActiveSession(session);
		}
		// Both CREATED_TOKEN_LOADED and CREATED open for read with the request that carries the
		// callback.
		if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
			session.openForRead(request);
		} else if (session.isOpened()) {
			// For an already open session the callback runs at once on this thread, so the chosen
			// mLoginType action runs without a new login.
			statusCallback.call(session, session.getState(), null);
		} else {
			if (session.getState().equals(SessionState.CREATED)) {
				session.openForRead(request);
			} else if (session.isClosed()) {
				Session.openActiveSession(AppActivity.getInstance(), true,
						statusCallback);
			}
		}
	}

	/**
	 * Sends the same ';'-joined fields as FacebookCallBack.clientLoginFacebook. Here the image URL
	 * comes from picture.data.url, so a user without that object throws and only the error is
	 * logged to native code.
	 */
	public static void login(Session session) {
		Request.executeMeRequestAsync(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user,
							Response response) {
						if (user != null) {
							try {
								OFacebook.mCurrentGraphUser = user;

								JSONObject go = user.getInnerJSONObject();
								// Reads picture.data.url from the user's raw JSON. A missing level
								// throws a JSONException, which ends in the catch.
								JSONObject o = go.getJSONObject("picture");
								o = o.getJSONObject("data");

								String imagePath = o.getString("url");
								String username = user.getFirstName();
								String lastname = user.getLastName();
								String display = user.getUsername();
								String name = user.getName();
								String id = user.getId();

								String _accessToken = Session
										.getActiveSession()
										.getAccessToken();

								CallCPP.onLoginFacebook(id + ";" + _accessToken
										+ ";" + name + ";" + display
										+ ";" + lastname + ";" + username
										+ ";" + imagePath + ";"
										+ response.getGraphObject().toString() + ";" + AppActivity.hashkey);

							} catch (Exception e) {
								CallCPP.onLog("OFacebook-login: " + e.getMessage());
							}
						}
					}
				});
	}

	public static void logout() {
		try {
			Session session = Session.getActiveSession();
			if (session != null) {
				// Only an open session is closed. Exceptions from closing are swallowed without
				// any report.
				if (session.isOpened()) {
					// This also clears the stored token, so the next login cannot reuse it through
					// the CREATED_TOKEN_LOADED state.
					session.closeAndClearTokenInformation();
					clearInstance();
				}
			}

		} catch (Exception e) {
		}
	}

	public static void postToWall() {

	}

	public static void publishFeedDialog() {
	}

	public static void publishFeedDialog(String url) {

	}

	public static void publishFeedDialog(String url, String imageUrl) {
	}

	public static void publishStory() {

	}

	public static void setParams(Bundle params) {
	}

	/**
	 * The dialog is built on the UI thread. mUiLifecycleHelper tracks the pending call so its
	 * result can be delivered. Errors are logged.
	 */
	public static void shareLink(final String url) {

		AppActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(AppActivity.getInstance())
		        .setLink(url)
		        .build();
					AppActivity.mUiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
				} catch (Exception e) {
					Utils.out("OFacebook", "shareLink: " + e.getMessage());
				}
			}
		});
		
	}

	public static void sharePhotoToWall() {
		// Without both a bitmap and a description, nothing is shared.
		if (mBitmap != null && mBitmapDescription != null) {
			sharePhotoToWall(mBitmap, mBitmapDescription);
		}
	}

	public static void sharePhotoToWall(Bitmap bitmap, String description) {
	}

	public static void sharePhotoToWall(Bitmap bitmap) {
		// Final so the UI-thread Runnable can capture it. It is a list because addPhotos takes a
		// collection.
		final ArrayList<Bitmap> arrPhoto = new ArrayList<Bitmap>();
		arrPhoto.add(bitmap);

		AppActivity.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The photo dialog is built only when it can be presented. Otherwise nothing
					// is shown and nothing is reported.
					if (FacebookDialog.canPresentMessageDialog(AppActivity.getInstance(),
											FacebookDialog.MessageDialogFeature.PHOTOS)) {
										FacebookDialog.PhotoMessageDialogBuilder builder = new FacebookDialog.PhotoMessageDialogBuilder(
												AppActivity.getInstance());
				
										builder.addPhotos(arrPhoto);
				
										FacebookDialog dialog = builder.build();
										dialog.present();
									}
				} catch (Exception e) {
					Utils.out("OFacebook", "sharePhotoToWall: " + e.getMessage());
				}
			}
		});
		
	}

	public static void shareToFriendWall(String friendId, String message) {
		// Passes null for the five remaining post fields.
		shareToFriendWall(friendId, message, null, null, null, null, null);
	}

	public static void shareToFriendWall(String friendId, String message,
			String name, String caption, String description, String link,
			String picture) {
	}

	public static void shareToWall() {
		// Passes null for all five post fields.
		shareToWall(null, null, null, null, null);
	}

	public static void shareToWall(String message, String name, String caption,
			String description, String link) {
	}

	public void agreeLoginFacebook(Object data) {
		// data must be a LoginType, or this cast throws ClassCastException. The type is stored
		// before login so FacebookCallBack can act on it once the session opens.
		mLoginType = (LoginType) data;
		OFacebook.login();
	}

	public void inviteFriendPlayApp(String data) {
	}
}
