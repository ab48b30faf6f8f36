/*
 * Stand-in for the native game: a Robolectric shadow of CallCPP, named in robolectric.properties.
 * It prints each string that reaches native code and keeps them in order.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CallCPP.class)
public class ShadowCallCPP {
	private static final List<String> received = new ArrayList<String>();

	@Implementation
	protected static void onLog(String message) {
		receive("onLog", message);
	}

	@Implementation
	protected static void onIapBilling(String purchase) {
		receive("onIapBilling", purchase);
	}

	@Implementation
	protected static void onLoginFacebook(String user) {
		receive("onLoginFacebook", user);
	}

	private static synchronized void receive(String method, String value) {
		String line = method + ": " + value;
		System.out.println("native game received " + line);
		received.add(line);
	}

	/**
	 * What native code received so far, each as "method: string".
	 */
	public static synchronized List<String> received() {
		return new ArrayList<String>(received);
	}

	public static synchronized void reset() {
		received.clear();
	}
}
