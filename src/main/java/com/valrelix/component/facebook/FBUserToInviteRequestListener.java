/*
 * Builds invite candidates from a friends response on the request runner's callback. The shared
 * list in OFacebook is replaced only when every entry parses.
 */
package com.valrelix.component.facebook;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a Graph API list response whose "data" array holds id, name and picture per entry,
 * and hands the list to OFacebook.mFriendsToInvite.
 */
public class FBUserToInviteRequestListener implements
		AsyncFacebookRunner.RequestListener {
	@Override
	public void onComplete(final String response, final Object state) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			// A missing "data" key, or a value that is not an array, throws. The catch below then
			// leaves the previous list in place.
			JSONArray array = (JSONArray) jsonObject.get("data");
			ArrayList<FBUserToInvite> results = new ArrayList<FBUserToInvite>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				FBUserToInvite f = new FBUserToInvite();
				f.mId = object.getString("id");
				f.mName = object.getString("name");
				// The picture is kept as raw JSON text, which FBUserToInvite.getUrl parses when
				// the address is needed.
				f.mPicture = object.getString("picture");
				results.add(f);
			}
			// Assigned only after the loop finishes. One bad entry, such as one missing id, name
			// or picture, therefore leaves the old list untouched instead of storing a partial
			// one.
			OFacebook.mFriendsToInvite = results;
		}

		catch (FacebookError e) {
		}

		catch (Exception e) {
		}
	}

	@Override
	public void onFacebookError(FacebookError error, Object state) {

	}

	@Override
	public void onFileNotFoundException(FileNotFoundException error, Object state) {

	}

	@Override
	public void onIOException(IOException error, Object state) {

	}

	@Override
	public void onMalformedURLException(MalformedURLException error, Object state) {

	}
}
