/*
 * Stand-in for the Facebook SDK's Response to a /me request.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {
	private final GraphUser graphObject;

	Response(GraphUser graphObject) {
		this.graphObject = graphObject;
	}

	/**
	 * Typed GraphUser here; the SDK returns GraphObject.
	 */
	public GraphUser getGraphObject() {
		return graphObject;
	}
}
