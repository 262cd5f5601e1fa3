/*
 * Title screen built once in its constructor. Every click plays a sound before the message goes
 * up, so the owner decides what play and exit actually do.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.StageGame;
import com.melvevio.games.chickenrun.media.Media;

/**
 * The title and a play button that calls back "intro_play". The back key calls back "intro_exit".
 */
public class Intro extends StageGame {

	private Media media;

	public Intro(TextureAtlas atlas, Media media) {
		this.media = media;
		addLabel("CHICKEN RUN", ChickenRun.font72b, 340);
		// The x, y pair is the button's centre; the tests tap 480, 200 to press it.
		addButton("PLAY", buttonStyle(atlas, "button"), "intro_play", 480, 200, 260, 90);
	}

	// the atlas region up under black text, "button_down" while pressed
	static TextButtonStyle buttonStyle(TextureAtlas atlas, String up) {
		// A new style object comes back on every call, so a caller can change one button's look
		// alone, as LevelStart does with its mute button.
		TextButtonStyle style = new TextButtonStyle(new TextureRegionDrawable(atlas.findRegion(up)), new TextureRegionDrawable(atlas.findRegion("button_down")), null, ChickenRun.font32);
		style.fontColor = Color.BLACK;
		return style;
	}

	public void reset() {
	}

	@Override
	protected void onButton(String message) {
		// The click sound comes before the message, so it is heard even if the owner switches
		// screens at once.
		media.playClick();
		call(message);
	}

	@Override
	protected void onBackKey() {
		call("intro_exit");
	}
}
