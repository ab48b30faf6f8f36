package org.cocos2dx.cpp;

/**
 * Calls into the native game, which implements these methods.
 */
public class CallCPP {
	/**
	 * These cross into native code. Calling one before the native library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void onLog(String message);

	public static native void onIapBilling(String purchase);

	public static native void onLoginFacebook(String user);
}
