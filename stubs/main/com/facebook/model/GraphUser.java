/*
 * Stand-in for the Facebook SDK's GraphUser: a view over the JSON that Graph's /me returns.
 */
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here; the SDK's GraphUser is an interface.
 */
public class GraphUser {
	private final JSONObject json;

	public GraphUser(JSONObject json) {
		this.json = json;
	}

	public String getId() {
		return json.optString("id", null);
	}

	public String getName() {
		return json.optString("name", null);
	}

	public String getFirstName() {
		return json.optString("first_name", null);
	}

	public String getLastName() {
		return json.optString("last_name", null);
	}

	public String getUsername() {
		return json.optString("username", null);
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
