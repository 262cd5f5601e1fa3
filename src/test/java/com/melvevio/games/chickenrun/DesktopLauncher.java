/*
 * Launches the game in a 960x540 desktop window, with a handler that writes every call to the
 * libGDX log.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The README's example: the game in a 960x540 desktop window, with an Ihandler that only logs.
 */
public class DesktopLauncher {

	/**
	 * A plain main method, not a test, so JUnit does not run it.
	 */
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(960, 540);
		// ChickenRun takes the handler in its constructor, and here every call is logged under the
		// tag Ihandler.
		new Lwjgl3Application(new ChickenRun(new Ihandler() {
			public void sendMessage(int message) {
				Gdx.app.log("Ihandler", "message " + message);
			}

			public void trackEvent(String event) {
				Gdx.app.log("Ihandler", "event " + event);
			}

			public void trackScreen(String screen) {
				Gdx.app.log("Ihandler", "screen " + screen);
			}
		}), config);
	}
}
