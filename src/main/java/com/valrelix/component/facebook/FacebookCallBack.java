/*
 * Receives Facebook session state changes and turns them into follow-up actions. call ignores
 * cancelled operations and first runs any queued OFacebook.mPendingAction. If the session closed
 * without a token, it clears OFacebook state and closes the session. If the session is open with a
 * token, it runs the action chosen in OFacebook.mLoginType. When that choice is NONE, it fetches
 * the user and sends the profile through CallCPP.onLoginFacebook. Both action fields are reset to
 * NONE after use, so each queued action runs once.
 */
package com.valrelix.component.facebook;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.CallCPP;

public class FacebookCallBack implements Session.StatusCallback {

	private void onFacebookLogin(final Session session, SessionState state,
			Exception exception) {
		// OFacebook.agreeLoginFacebook sets this before login. GET_LIST_FRIEND has no case here
		// and is simply reset.
		switch (OFacebook.mLoginType) {
		case NONE:
			clientLoginFacebook(session);
			break;
		case INVITE_FRIEND:
			OFacebook.displayFriendToInvite();
			break;
		case SEND_REQUEST:
			OFacebook.getInstance().inviteFriendPlayApp("");
			break;
		case FEED_PUBLISH:
			OFacebook.publishFeedDialog();
			break;
		case SHARE_PHOTO:
			OFacebook.sharePhotoToWall();
			break;
		}
		// Reset so a later state change on the same open session does not repeat the action.
		OFacebook.mLoginType = OFacebook.LoginType.NONE;
	}

	public static void onSessionStateChange(final Session session,
			SessionState state, Exception exception) {
		if (OFacebook.mPendingAction != OFacebook.PendingAction.NONE) {
			// POST_STATUS_UPDATE matches no case and is only cleared.
			switch (OFacebook.mPendingAction) {
			case POST_PHOTO: {
				OFacebook.sharePhotoToWall();
			}
				break;
			case PUBLISH:
				OFacebook.publishStory();
				break;
			case GET_LIST_FRIEND:
				OFacebook.displayFriendToInvite();
				break;
			}
			OFacebook.mPendingAction = OFacebook.PendingAction.NONE;
		}

	}

	public static void clientLoginFacebook(Session session) {
		// The /me request runs asynchronously, so the profile arrives in onCompleted after this
		// method returns.
		Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user != null) {
					try {
						OFacebook.mCurrentGraphUser = user;
						String username = user.getFirstName();
						String lastname = user.getLastName();
						String display = user.getUsername();
						String name = user.getName();
						String id = user.getId();
						String accessToken = Session.getActiveSession()
								.getAccessToken();
						// The picture URL is built from the id, whereas OFacebook.login(Session)
						// reads it from the response.
						String imagePath = "http://graph.facebook.com/"
								+ id + "/picture?type=large";

						// Nine fields joined by ';': id, access token, full name, username, last
						// name, first name (held in username), picture URL, raw Graph response and
						// AppActivity.hashkey. Only the last field has no trailing ';'.
						CallCPP.onLoginFacebook(id + ";" + accessToken + ";" + name + ";" + display + ";" + lastname + ";" + username + ";" + imagePath + ";" + response.getGraphObject().toString() + ";" + AppActivity.hashkey);
						
					} catch (Exception e) {
						CallCPP.onLog("FacebookCallBack-clientLoginFacebook: " + e.getMessage());
					}
				}
			}
		});
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Only FacebookOperationCanceledException is skipped. Other exceptions still flow through.
		if (exception == null
				|| !(exception instanceof FacebookOperationCanceledException)) {
			onSessionStateChange(session, state, exception);
			// True only when the session is open and the state is exactly OPENED. A token refresh
			// such as OPENED_TOKEN_UPDATED therefore does not rerun the login action.
			boolean enableButtons = (session != null && session.isOpened() && (state == SessionState.OPENED));

			if (session.getAccessToken() == null
					|| session.getAccessToken().equals("")) {
				// With the first two checks combined, this holds only for no exception together
				// with the CLOSED state.
				if (null == exception
						&& state != SessionState.CLOSED_LOGIN_FAILED
						&& state == SessionState.CLOSED) {
					OFacebook.clearInstance();
					session.close();
					return;
				}
			} else {
				if (enableButtons) {
					onFacebookLogin(session, state, exception);
				}
			}
		}
	}
}
