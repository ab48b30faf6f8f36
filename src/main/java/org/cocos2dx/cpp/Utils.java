/*
 * Writes a message to the Android debug log under the given tag.
 */
package org.cocos2dx.cpp;

import android.util.Log;

public class Utils {
	public static void out(String tag, String message) {
		Log.d(tag, message);
	}
}
