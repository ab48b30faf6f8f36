/*
 * Stand-in for the old Facebook SDK's FacebookError, an unchecked error from a Graph request.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
