/*
 * Starts AppActivity on a package whose only signing certificate is a known byte string. It then
 * checks the published instance, the key hash and the push handler.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.onesignal.OneSignal;
import com.valrelix.component.onesignal.OneSignalNotificationOpenedHandler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startSetsKeyHashAndRegistersPushHandler() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] certificate = "signing certificate".getBytes(StandardCharsets.UTF_8);
		// There is one certificate, so the loop in onCreate hashes exactly this one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.signatures = new Signature[] { new Signature(certificate) };

		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		assertEquals(activity, AppActivity.getInstance());
		// Java's basic Base64 encoder writes no line breaks, which matches Android's NO_WRAP.
		// Example: the 20 SHA-1 bytes give 28 characters.
		assertEquals(Base64.getEncoder().encodeToString(
				MessageDigest.getInstance("SHA-1").digest(certificate)), AppActivity.hashkey);
		assertTrue(OneSignal.getNotificationOpenedHandler()
				instanceof OneSignalNotificationOpenedHandler);
	}
}
