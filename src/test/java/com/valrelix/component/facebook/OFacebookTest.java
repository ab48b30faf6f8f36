/*
 * Checks OFacebook's login, logout, sharing and friend-list paths against the test Session and
 * activity, comparing the strings that reach native code with the expected ones.
 */
package com.valrelix.component.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;

import java.util.Collections;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.RunningGame;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class OFacebookTest extends RunningGame {

	private static JSONObject account() throws Exception {
		return new JSONObject().put("id", "1001").put("name", "Lan Tran")
				.put("first_name", "Lan").put("last_name", "Tran").put("username", "lan.tran")
				.put("picture", new JSONObject().put("data",
						new JSONObject().put("url", "https://graph.test/1001.jpg")));
	}

	/**
	 * The login string joins, with semicolons: id, access token, name, username, last name, first
	 * name, picture URL, the whole user JSON and the app's key hash.
	 */
	private static String expectedLogin(JSONObject me, String imagePath) {
		return "onLoginFacebook: 1001;" + Session.getActiveSession().getAccessToken()
				+ ";Lan Tran;lan.tran;Tran;Lan;" + imagePath + ";" + me + ";" + AppActivity.hashkey;
	}

	private static JSONObject logIn() throws Exception {
		JSONObject me = account();
		Session.setAccount(me);
		OFacebook.getInstance().agreeLoginFacebook(OFacebook.LoginType.NONE);
		idle();
		return me;
	}

	@Test
	public void loginSendsTheUserToNative() throws Exception {
		JSONObject me = logIn();

		// The first login builds the large-picture URL from the id, not from the picture field.
		assertEquals(Collections.singletonList(expectedLogin(me,
				"http://graph.facebook.com/1001/picture?type=large")), received());
	}

	@Test
	public void cancelledLoginSendsNothing() {
		OFacebook.getInstance().agreeLoginFacebook(OFacebook.LoginType.NONE);
		idle();

		assertEquals(Collections.emptyList(), received());
	}

	@Test
	public void loginAgainWhileOpeningOrOpenSendsTheUser() throws Exception {
		Session.setAccount(account());
		OFacebook.getInstance().agreeLoginFacebook(OFacebook.LoginType.NONE);
		OFacebook.getInstance().agreeLoginFacebook(OFacebook.LoginType.NONE);
		idle();
		assertEquals(1, received().size());

		OFacebook.getInstance().agreeLoginFacebook(OFacebook.LoginType.NONE);
		idle();
		assertEquals(2, received().size());
	}

	/**
	 * The argument is cast to LoginType, so a String fails.
	 */
	@Test(expected = ClassCastException.class)
	public void loginWithoutLoginTypeThrows() {
		OFacebook.getInstance().agreeLoginFacebook("NONE");
	}

	@Test
	public void loginOnOpenSessionTakesPictureUrl() throws Exception {
		JSONObject me = logIn();
		OFacebook.login(Session.getActiveSession());
		idle();

		assertEquals(expectedLogin(me, "https://graph.test/1001.jpg"), received().get(1));
	}

	@Test
	public void queuedFollowUpRunsOnceAndResets() throws Exception {
		// After a login that asks for the photo share, the login type is back to NONE and no login
		// string is sent.
		Session.setAccount(account());
		OFacebook.getInstance().agreeLoginFacebook(OFacebook.LoginType.SHARE_PHOTO);
		idle();

		assertEquals(OFacebook.LoginType.NONE, OFacebook.mLoginType);
		assertEquals(Collections.emptyList(), received());
	}

	@Test
	public void logoutClosesSessionAndForgetsUser() throws Exception {
		logIn();
		assertNotNull(OFacebook.mCurrentGraphUser);
		Session session = Session.getActiveSession();
		OFacebook.logout();

		assertTrue(session.isClosed());
		assertNull(session.getAccessToken());
		assertNull(OFacebook.mCurrentGraphUser);
	}

	@Test
	public void shareLinkStartsShareActivityAndTracksCall() {
		OFacebook.shareLink("https://game.test/table/7");

		// The share screen gets the link as an extra. The pending call is registered with the
		// lifecycle helper, which AppActivity feeds with activity results.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("https://game.test/table/7", started.intent.getStringExtra("link"));
		assertNotNull(AppActivity.mUiLifecycleHelper.getPendingCall());
	}

	@Test
	public void sharePhotoNeedsMessenger() {
		// Photo sharing starts nothing until the messenger package is installed; after that, the
		// same bitmap object is passed in the photos list.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		OFacebook.sharePhotoToWall(bitmap);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		PackageInfo messenger = new PackageInfo();
		messenger.packageName = FacebookDialog.MESSENGER_PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(messenger);
		OFacebook.sharePhotoToWall(bitmap);

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertSame(bitmap, started.intent.getParcelableArrayListExtra("photos").get(0));
	}

	@Test
	public void friendListReachesOFacebookWithPictureUrl() throws Exception {
		// The friend-list listener fills mFriendsToInvite; getUrl reads picture.data.url from
		// mPicture and gives null where it is absent.
		new FBUserToInviteRequestListener().onComplete(
				new JSONObject().put("data", new JSONArray().put(account())).toString(), null);
		FBUserToInvite friend = OFacebook.mFriendsToInvite.get(0);
		assertEquals("Lan Tran", friend.mName);
		assertEquals("https://graph.test/1001.jpg", friend.getUrl());

		friend.mPicture = "{}";
		assertNull(friend.getUrl());
	}
}
