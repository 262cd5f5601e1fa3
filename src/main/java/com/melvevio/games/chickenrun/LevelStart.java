/*
 * Start screen whose actors are built once; reset must run before each showing to refresh the best
 * score and the mute look. Every click plays a sound and then goes up to the owner, and mute also
 * toggles the sound first.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.StageGame;
import com.melvevio.games.chickenrun.media.Media;

/**
 * The best score, with start, share and mute buttons. The back key calls back "back_key".
 */
public class LevelStart extends StageGame {

	private TextureAtlas atlas;
	private Media media;

	private Label best;
	/**
	 * Package-private so the tests can read the mute button's text.
	 */
	TextButton mute;

	public LevelStart(TextureAtlas atlas, Media media) {
		this.atlas = atlas;
		this.media = media;
		best = addLabel("", ChickenRun.font48, 400);
		addButton("START", Intro.buttonStyle(atlas, "button"), "level_start", 480, 270, 280, 90);
		addButton("SHARE", Intro.buttonStyle(atlas, "button"), "share", 300, 120, 260, 70);
		mute = addButton("", Intro.buttonStyle(atlas, "sound_on"), "mute", 660, 120, 260, 70);
	}

	/**
	 * The constructor leaves the best label empty, so nothing shows until this runs.
	 */
	public void reset() {
		best.setText("BEST: " + ChickenRun.getBestScore());
		showMute();
	}

	// green SOUND ON or red SOUND OFF
	private void showMute() {
		boolean off = media.isMute();
		mute.setText(off ? "SOUND OFF" : "SOUND ON");
		// This changes only this button's own style, because buttonStyle made a new style for it.
		mute.getStyle().up = new TextureRegionDrawable(atlas.findRegion(off ? "sound_off" : "sound_on"));
	}

	@Override
	protected void onButton(String message) {
		media.playClick();
		if (message == "mute") {
			media.setMute(!media.isMute());
			// Refreshes at once, so the label and the image match the new state before the message
			// goes up.
			showMute();
		}
		// Mute also goes up to the owner, after the toggle.
		call(message);
	}

	@Override
	protected void onBackKey() {
		call("back_key");
	}
}
