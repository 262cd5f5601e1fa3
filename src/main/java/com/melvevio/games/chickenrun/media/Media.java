/*
 * Fetches every sound and piece of music from an AssetManager that must already hold them loaded,
 * since get finds only loaded assets. Short sounds go through play, which skips them while mute;
 * the three music tracks ignore mute and rely on their volume instead, so a track keeps playing
 * silently and becomes audible as soon as sound is turned back on.
 */
package com.melvevio.games.chickenrun.media;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.melvevio.games.chickenrun.ChickenRun;

/**
 * The game's sounds and music, taken from the loaded AssetManager. While mute, sounds don't play
 * and the music is at volume 0; the mute state is kept under ChickenRun.MUTE_KEY.
 */
public class Media {

	private Sound click, coin, hit, flap, jump, skid, gameOver;
	private Music flying, introBg, levelBg;
	private boolean mute;

	public Media(AssetManager manager) {
		click = manager.get("sounds/click.mp3", Sound.class);
		coin = manager.get("sounds/coin.mp3", Sound.class);
		hit = manager.get("sounds/hit.mp3", Sound.class);
		flap = manager.get("sounds/flap.ogg", Sound.class);
		jump = manager.get("sounds/jump.ogg", Sound.class);
		skid = manager.get("sounds/skid.mp3", Sound.class);
		gameOver = manager.get("sounds/game_over.mp3", Sound.class);
		flying = manager.get("sounds/flying.ogg", Music.class);
		introBg = manager.get("sounds/bgsound.ogg", Music.class);
		levelBg = manager.get("sounds/bgsound2.ogg", Music.class);
		// The three tracks loop until they are stopped.
		flying.setLooping(true);
		introBg.setLooping(true);
		levelBg.setLooping(true);
		// Restores the saved mute state; setMute writes the same value back and sets the music
		// volumes to match.
		setMute(ChickenRun.dataManager.getBoolean(ChickenRun.MUTE_KEY, false));
	}

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
		// Saved at once, so the choice survives a restart.
		ChickenRun.dataManager.setBoolean(ChickenRun.MUTE_KEY, mute);
		float volume = mute ? 0 : 1;
		flying.setVolume(volume);
		introBg.setVolume(volume);
		levelBg.setVolume(volume);
	}

	private void play(Sound sound) {
		// A muted sound is skipped entirely, not played at volume 0.
		if (!mute) sound.play();
	}

	public void playClick() { play(click); }
	public void playCoin() { play(coin); }
	public void playHit() { play(hit); }
	public void playFlap() { play(flap); }
	public void playJump() { play(jump); }
	public void playSkid() { play(skid); }
	public void playGameOver() { play(gameOver); }

	/**
	 * These ignore mute; a track started while mute plays at volume 0.
	 */
	public void playIntroBgSound() { introBg.play(); }
	public void stopIntroBgSound() { introBg.stop(); }
	public void playLevelBgSound() { levelBg.play(); }
	public void stopLevelBgSound() { levelBg.stop(); }
	public void playFlying() { flying.play(); }
	public void stopFlying() { flying.stop(); }
}
