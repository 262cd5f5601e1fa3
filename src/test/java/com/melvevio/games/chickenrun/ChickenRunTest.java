/*
 * Starts the real Android activity under Robolectric and drives the game without a GPU: a proxy
 * answers every GL call, onSurfaceChanged creates the game and each onDrawFrame is one frame.
 * Taps, the back key and frames are fed by hand, and the tests check screens, scores and the log
 * lines that the stub SDKs write. Robolectric gives each test fresh preferences, so the counts
 * start over in every test.
 */
package com.melvevio.games.chickenrun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.view.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import yons.dumb.guy.run.ChickenRunAndroid;

/**
 * Runs the game in the Robolectric-started activity. A fake GL stands in for the device's GPU:
 * onSurfaceChanged creates the game and each onDrawFrame is one frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ChickenRunTest {

	// the device's GPU answers that it has GL 2.0
	@Implements(AndroidGraphics.class)
	public static class ShadowGraphics {
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	private int glNames, draws;
	/**
	 * Gen and Create calls return 1, 2, 3 and so on, so every texture, buffer and shader gets its
	 * own nonzero id; other ints return 0 and booleans false.
	 */
	private final Object gl = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL20.class, GL10.class }, (proxy, method, args) -> {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		// Compile and link status return 1, so shaders pass, while the active attribute and
		// uniform counts return 0, so none are looked up.
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int query = (Integer) args[1];
			((IntBuffer) args[2]).put(0, query == GL20.GL_ACTIVE_ATTRIBUTES || query == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
		}
		// Counts draw calls for resumeWaitsForAssets.
		if (name.startsWith("glDraw")) draws++;
		if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ++glNames : 0;
		if (type == boolean.class) return false;
		return type == String.class ? "" : null;
	});

	private ActivityController<ChickenRunAndroid> controller;
	private AndroidGraphics graphics;
	private ChickenRun game;

	@Before
	public void launch() {
		// Gives every media source a 1000 ms duration and no preparation delay, so the music can
		// load.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(ChickenRunAndroid.class).setup();
		graphics = (AndroidGraphics) Gdx.graphics;
		game = (ChickenRun) Gdx.app.getApplicationListener();
		// The proxy is installed after setup but before the surface change, so the game is created
		// with it in place.
		Gdx.gl = Gdx.gl20 = (GL20) gl;
		graphics.onSurfaceChanged((GL10) gl, 960, 540);
		// The asset loader runs on its own thread, so frames are pumped until a screen appears.
		until(() -> game.getScreen() != null);
	}

	private void frame() {
		graphics.onDrawFrame((GL10) gl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	// frames until the condition holds: a frame is 16 ms of the looper's clock, which AndroidGraphics
	// reads, and 2 real ms for the asset loader's thread
	private void until(BooleanSupplier condition) {
		// The loop stops after 3000 frames, which is 48 s of looper time, and then the assert
		// fails.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			LockSupport.parkNanos(2_000_000);
			frame();
		}
		assertTrue(condition.getAsBoolean());
	}

	// a touch at a point of the 960x540 world
	private void tap(float x, float y) {
		long time = SystemClock.uptimeMillis();
		// Android's y grows downward, so 540 - y turns a world point into a view point.
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 540 - y, 0));
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 540 - y, 0));
		frame();
	}

	private void backKey() {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
	}

	public static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	private static boolean tracked(String text) {
		return logged("Tracker", text);
	}

	private Level startLevel() {
		// Play on the intro, then start on LevelStart.
		tap(480, 200);
		tap(480, 270);
		return (Level) game.getScreen();
	}

	private int banners() {
		// A banner is added beside the game view, so the number of children goes up by one while a
		// banner shows.
		return ((ViewGroup) graphics.getView().getParent()).getChildCount();
	}

	@Test
	public void startShowsIntro() {
		assertTrue(game.getScreen() instanceof Intro);
		assertTrue(tracked("&cd=intro"));
		// Each launch counts as one play.
		assertEquals(1, ChickenRun.getNumPlayed());
		assertNotNull(ChickenRun.font72b);
	}

	@Test
	public void introPlaysOrExits() {
		backKey();
		assertTrue(controller.get().isFinishing());
		tap(480, 200);
		assertTrue(game.getScreen() instanceof LevelStart);
		assertTrue(tracked("&cd=Level Start"));
	}

	@Test
	public void levelStartButtons() {
		tap(480, 200);
		LevelStart levelStart = (LevelStart) game.getScreen();
		tap(300, 120);
		assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
		assertTrue(tracked("&el=click_button_share"));
		tap(660, 120);
		assertEquals("SOUND OFF", levelStart.mute.getText().toString());
		assertTrue(tracked("&el=click_mute"));
		backKey();
		assertTrue(controller.get().isFinishing());

		// A second launch in the same test keeps the saved preferences, so the mute choice carries
		// over.
		launch();
		tap(480, 200);
		levelStart = (LevelStart) game.getScreen();
		assertEquals("SOUND OFF", levelStart.mute.getText().toString());
		tap(660, 120);
		assertTrue(tracked("&el=click_unmute"));
		tap(480, 270);
		assertTrue(game.getScreen() instanceof Level);
		assertTrue(tracked("&cd=Level"));
	}

	@Test
	public void runJumpsFlapsTakesCoinsAndHits() {
		Level level = startLevel();
		until(() -> level.coins == 1);
		// Score minus whole metres equals the coins taken, so one coin leaves 1.
		assertEquals(1, level.getTotalScore() - (int) (level.distance / 100));
		float ground = level.chicken.getY();
		// The top left corner is clear of every button, so the tap only reaches the stage
		// listener.
		tap(10, 500);
		until(() -> level.chicken.getY() > ground);
		assertTrue(level.flying);
		until(() -> level.velocity < 0);
		tap(10, 500);
		// A flap while falling sets the speed back above zero.
		assertTrue(level.velocity > 0);
		until(() -> !level.flying);
		// With no more taps, the chicken runs into an obstacle.
		until(() -> level.gameOver);
	}

	@Test
	public void gameOverAndRetry() {
		// With a prior best of 1, the run must beat it and become the new best.
		ChickenRun.saveScore(1);
		Level level = startLevel();
		until(() -> level.gameOver);
		int score = level.getTotalScore();
		assertTrue(score > 1);
		assertEquals(score, ChickenRun.getBestScore());
		// The distance event must be sent exactly once for the whole run.
		assertEquals(1, ShadowLog.getLogsForTag("Tracker").stream().filter(item -> item.msg.contains("dist_")).count());
		assertEquals(2, banners());
		tap(480, 170);
		assertEquals(1, banners());
		assertTrue(game.getScreen() instanceof LevelStart);
	}

	@Test
	public void scoresAndFlags() {
		// The test expects true only for a score above the saved best, so the repeated 12 gives
		// false.
		assertTrue(ChickenRun.saveScore(12));
		assertFalse(ChickenRun.saveScore(12));
		assertTrue(ChickenRun.saveScore(13));
		ChickenRun.dataManager.setBoolean(ChickenRun.MUTE_KEY, true);
		assertEquals(13, ChickenRun.getBestScore());
		// The test expects true only on the first call of a run.
		assertTrue(ChickenRun.isFirstPlay());
		assertFalse(ChickenRun.isFirstPlay());
		assertTrue(ChickenRun.isFirstItem());
		assertFalse(ChickenRun.isFirstItem());
		// A second launch counts a second play.
		launch();
		assertEquals(2, ChickenRun.getNumPlayed());
	}

	@Test
	public void resumeWaitsForAssets() {
		frame();
		controller.pause().resume();
		draws = 0;
		frame();
		// The first frame after resume is expected to draw nothing while the assets reload, and
		// the next one draws.
		assertEquals(0, draws);
		frame();
		assertTrue(draws > 0);
	}
}
