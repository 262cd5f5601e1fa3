/*
 * Starts the Android activity under Robolectric and checks its platform side: the view layout,
 * fullscreen, the ad and analytics services, sharing, banners and tracking. Services are checked
 * through the log lines and the callbacks of the stub SDKs, and banner changes are checked by
 * counting the children of the layout. Some work goes through the main looper, so the tests idle
 * it before checking.
 */
package yons.dumb.guy.run;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.melvevio.games.chickenrun.ChickenRunTest.logged;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;
import com.melvevio.games.chickenrun.ChickenRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChickenRunAndroidTest {

	private ChickenRunAndroid activity;
	private ViewGroup layout;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(ChickenRunAndroid.class).setup().get();
		// The first child of content is the activity's layout, and the game view is that layout's
		// first child.
		layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startShowsGameViewAndStartsServices() {
		assertSame(((AndroidGraphics) Gdx.graphics).getView(), layout.getChildAt(0));
		assertEquals(1, layout.getChildCount());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The stubs only log, so these lines show that the SDKs were called at start.
		assertTrue(logged("MobileCore", "showStickee"));
		assertTrue(logged("FlurryAgent", "start session"));
	}

	@Test
	public void shareStartsChooser() {
		// The message is sent straight to the activity, with no game frame in between.
		activity.sendMessage(ChickenRun.SHARE);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Chicken Run", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text ends in a store query for the app's package id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=yons.dumb.guy.run"));
	}

	@Test
	public void bannerShowsThroughHandlerAndHides() {
		activity.sendMessage(ChickenRun.SHOW_BANNER);
		// The banner is added through a handler, so it only appears after the looper runs.
		assertEquals(1, layout.getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, layout.getChildCount());
		// The AdView sits inside a container that is the layout's second child.
		assertTrue(((ViewGroup) layout.getChildAt(1)).getChildAt(0) instanceof AdView);
		// Showing the banner also shows the interstitial, which the stub logs.
		assertTrue(logged("InterstitialAd", "show"));

		activity.sendMessage(ChickenRun.HIDE_BANNER);
		// EXIT_GAME is sent here too, yet the test expects the activity not to finish.
		activity.sendMessage(ChickenRun.EXIT_GAME);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, layout.getChildCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void trackingSendsHits() {
		activity.trackEvent("jump");
		activity.trackScreen("intro");
		// The expected text follows the stub MapBuilder's field order and the map's toString.
		assertTrue(logged("Tracker", "&ec=Game, &ea=action, &el=jump, &ev=1"));
		assertTrue(logged("Tracker", "&cd=intro"));
	}
}
