package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.PlayStore;
import com.android.vending.billing.GoogleBilling;
import com.facebook.Session;
import com.valrelix.component.facebook.OFacebook;
import com.valrelix.component.webview.OnWeb;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: starts the game's activity with the stand-in Play Store and a stand-in Facebook
 * account on the device, then does the native game's part once each, and prints what native
 * code received. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// The store and the Facebook account are in place before the activity starts.
		PlayStore store = PlayStore.install(RuntimeEnvironment.getApplication());
		Session.setAccount(new JSONObject().put("id", "1001").put("name", "Lan Tran")
				.put("first_name", "Lan").put("last_name", "Tran").put("username", "lan.tran")
				.put("picture", new JSONObject().put("data",
						new JSONObject().put("url", "https://graph.test/1001.jpg"))));
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		GoogleBilling.getInstance().init("base64-public-key-from-the-play-console;gold_1:gold_2");
		// Idling lets setup and the inventory callback run before buying.
		idle();
		GoogleBilling.getInstance().buyGold("pack;gold_1");
		// Without setPaid, this answer is a failed purchase.
		store.answer(activity);

		OFacebook.getInstance().agreeLoginFacebook(OFacebook.LoginType.NONE);
		idle();
		OFacebook.shareLink("https://game.test/table/7");
		OFacebook.logout();

		OnWeb.viewWebInBox("https://game.test/news");
		idle();

		// This counts every string sent to native code across all the steps above.
		System.out.println("Native code received " + ShadowCallCPP.received().size()
				+ " string(s) in all.");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
