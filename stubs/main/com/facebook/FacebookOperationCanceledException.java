/*
 * Stand-in for the Facebook SDK's exception for a login that the person cancelled.
 */
package com.facebook;

/**
 * Extends RuntimeException directly here; the SDK's extends FacebookException.
 */
public class FacebookOperationCanceledException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
