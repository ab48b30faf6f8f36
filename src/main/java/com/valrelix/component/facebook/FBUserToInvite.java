/*
 * One friend entry for the invite list. getUrl extracts the picture address from the stored JSON
 * text.
 */
package com.valrelix.component.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class FBUserToInvite {
	public String mId;
	public String mName;
	public String mPicture; // JSON with a "data" object holding the "url"

	public String getUrl() {
		String result = null;
		try {
			JSONObject temp = new JSONObject(mPicture);
			// getString returns the nested data object as text, so it is parsed a second time to
			// read url.
			temp = new JSONObject(temp.getString("data"));
			// If parsing fails or a key is missing, the JSONException is swallowed and the method
			// returns null.
			result = temp.getString("url");
		} catch (JSONException e) {
		}
		return result;
	}
}
