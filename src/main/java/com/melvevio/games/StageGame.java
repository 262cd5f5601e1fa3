/*
 * Base screen for the game: a subclass builds its actors in its constructor with addLabel and
 * addButton, and clicks and the back key travel up through call to the Callback set by
 * setCallback. setAppSize must run before the first screen is built, because the constructor and
 * both helpers read the static size for the viewport and the layout. Each frame clears to a blue,
 * then advances and draws the stage, and show hands the stage the input.
 */
package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.melvevio.Callback;

/**
 * A screen that shows a scene2d Stage of the app size, stretched to the window.
 */
public class StageGame extends ScreenAdapter {

	/**
	 * Shared by every screen and zero until setAppSize runs, which would give a zero-sized
	 * viewport and zero-width labels.
	 */
	private static float appWidth, appHeight;

	protected Stage stage;
	private Callback callback;

	public static void setAppSize(float width, float height) {
		appWidth = width;
		appHeight = height;
	}

	public StageGame() {
		// Overriding keyDown on the stage itself catches back even when no actor has keyboard
		// focus.
		stage = new Stage(new StretchViewport(appWidth, appHeight)) {
			@Override
			public boolean keyDown(int keyCode) {
				if (keyCode == Keys.BACK) onBackKey();
				// The key still goes on to scene2d, so listeners on the stage also receive it.
				return super.keyDown(keyCode);
			}
		};
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	protected void call(String message) {
		// A screen without a callback drops the message without any error.
		if (callback != null) callback.onCall(message);
	}

	protected void onBackKey() {
	}

	// a white line of text, centered across the stage at y
	protected Label addLabel(String text, BitmapFont font, float y) {
		Label label = new Label(text, new LabelStyle(font, Color.WHITE));
		label.setBounds(0, y, appWidth, label.getHeight());
		label.setAlignment(Align.center);
		stage.addActor(label);
		return label;
	}

	// a button of the given size, centered on x, y; a click hands its message to onButton
	protected TextButton addButton(String text, TextButtonStyle style, final String message, float x, float y, float width, float height) {
		TextButton button = new TextButton(text, style);
		button.setSize(width, height);
		button.setPosition(x, y, Align.center);
		// ChangeListener fires when the button is clicked, after the press and release both land
		// on it.
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onButton(message);
			}
		});
		stage.addActor(button);
		return button;
	}

	/**
	 * Subclasses override this to play a click or act on a message before passing it up with call.
	 */
	protected void onButton(String message) {
		call(message);
	}

	@Override
	public void show() {
		// Each screen takes the input over when shown; without this, the stage would get no
		// touches or keys.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta) {
		ScreenUtils.clear(0.25f, 0.5f, 0.8f, 1);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true centres the camera, so world point 0,0 stays at the stage's lower left
		// whatever the window size.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
