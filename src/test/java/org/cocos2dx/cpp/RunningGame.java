package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;
import com.valrelix.component.facebook.OFacebook;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts AppActivity before each test, as the game starts, and stops it after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startGame() {
		// received is static; clearing it keeps earlier tests' calls out.
		ShadowCallCPP.reset();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopGame() {
		controller.pause().stop().destroy();
		// Session and OFacebook hold static state that would carry into the next test.
		Session.setAccount(null);
		Session.setActiveSession(null);
		OFacebook.clearInstance();
		OFacebook.mLoginType = OFacebook.LoginType.NONE;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits for a background thread to post to the main thread, then runs what it posted.
	 */
	protected static void idleAfterBackgroundWork() throws InterruptedException {
		// Polls at most 500 × 10 ms, about 5 s, until something is posted; then runs it.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		idle();
	}

	protected static List<String> received() {
		return ShadowCallCPP.received();
	}
}
