/*
 * Runs one endless run. Each frame, update scrolls the ground tiles by the distance covered,
 * applies gravity to the chicken while it flies, spawns items ahead of the view, moves them left
 * and tests each one against the chicken. Touch input only sets the velocity and the flying state,
 * which update then uses. An obstacle hit calls gameOver, which saves the score, calls back
 * "game_over" and adds the panel and the retry button; after that, update no longer runs, but
 * drawing goes on.
 */
package com.melvevio.games.chickenrun;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;
import com.melvevio.games.chickenrun.media.Media;

/**
 * One run: the chicken stays at the left while the ground, coins and obstacles scroll toward it.
 * A touch jumps from the ground or flaps in the air. The first obstacle touched ends the run.
 */
public class Level extends StageGame {

	/**
	 * Units are pixels and seconds: ground top at 100 px, scroll at 300 px/s, gravity 1500 px/s²,
	 * and the upward speeds that a jump and a flap set.
	 */
	private static final float GROUND = 100, SPEED = 300, GRAVITY = 1500, JUMP = 700, FLAP = 400;
	// pixels a metre, and pixels between items: a coin, then an obstacle, in turn
	private static final float METRE = 100, SPACE = 600;

	private TextureAtlas atlas;
	private Media media;

	/**
	 * Package-private so the tests can read the run state directly.
	 */
	Image chicken;
	float velocity;
	boolean flying, gameOver;
	int coins;
	float distance;
	/**
	 * World distance at which the next item spawns; the first one is due 600 px into the run.
	 */
	private float next = SPACE;
	/**
	 * Counts spawned items: odd numbers are coins and even numbers are obstacles.
	 */
	private int numItems;
	private Array<Image> ground = new Array<>(), items = new Array<>();
	private Label score, hint;

	public Level(TextureAtlas atlas, Media media) {
		this.atlas = atlas;
		this.media = media;
		// Twelve tiles 96 apart, shifted left by at most 95, still reach beyond x 960, so the row
		// never shows a gap.
		for (int i = 0; i < 12; i++) ground.add(add("ground", 0, 0, 90, GROUND));
		chicken = add("chicken", 150, GROUND, 60, 60);
		score = addLabel("", ChickenRun.font48, 470);
		if (ChickenRun.isFirstPlay()) hint = addLabel("TAP TO JUMP", ChickenRun.font32, 300);
		stage.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// After game over a touch on the stage is ignored here, and only the retry button
				// acts.
				if (!gameOver) touch();
				return true;
			}
		});
	}

	private Image add(String region, float x, float y, float width, float height) {
		Image image = new Image(atlas.findRegion(region));
		// The name lets update tell an obstacle from a coin.
		image.setName(region);
		image.setBounds(x, y, width, height);
		stage.addActor(image);
		return image;
	}

	private void touch() {
		if (hint != null) {
			hint.remove();
			hint = null;
		}
		// In the air a touch resets the upward speed to the flap value; on the ground it starts a
		// jump and the looping flying sound.
		if (flying) {
			velocity = FLAP;
			media.playFlap();
		} else {
			velocity = JUMP;
			flying = true;
			media.playJump();
			media.playFlying();
		}
	}

	@Override
	public void render(float delta) {
		// Caps a long frame at 1/30 s so a stall can't carry an item past the chicken in one step;
		// render still draws after game over so the panel shows.
		if (!gameOver) update(Math.min(delta, 1 / 30f));
		super.render(delta);
	}

	private void update(float delta) {
		float step = SPEED * delta;
		distance += step;
		// Tile i sits at i*96 minus distance mod 96: at distance 250 the shift is 58, so tile 0 is
		// at -58 and tile 1 at 38.
		for (int i = 0; i < ground.size; i++) ground.get(i).setX(i * 96 - distance % 96);

		if (flying) {
			// Speed changes before the move, so a 700 px/s jump peaks near 700²/(2*1500), about
			// 163 px above the ground, after roughly 0.47 s.
			velocity -= GRAVITY * delta;
			chicken.moveBy(0, velocity * delta);
			// Landing snaps the chicken back to the ground top and stops the flying loop.
			if (chicken.getY() <= GROUND) {
				chicken.setY(GROUND);
				flying = false;
				media.stopFlying();
				media.playSkid();
			}
		}

		// items come in at the right edge; the coins are in turn on the ground and in the air
		while (next - distance < 960) {
			numItems++;
			boolean coin = numItems % 2 == 1;
			// Coin height follows numItems/2 mod 2: item 1 gives 0 (y 110), item 3 gives 1 (y 250)
			// and item 5 gives 0 again.
			items.add(coin ? add("coin", next - distance, GROUND + 10 + numItems / 2 % 2 * 140, 40, 40) : add("obstacle", next - distance, GROUND, 50, 70));
			next += SPACE;
		}

		// Walking backwards lets removeIndex drop an item without skipping the one after it.
		for (int i = items.size - 1; i >= 0; i--) {
			Image item = items.get(i);
			item.moveBy(-step, 0);
			// Box overlap with strict comparisons, so boxes that only touch at an edge don't
			// count.
			boolean touched = item.getX() < chicken.getRight() && item.getRight() > chicken.getX() && item.getY() < chicken.getTop() && item.getTop() > chicken.getY();
			if (touched && item.getName().equals("obstacle")) {
				media.playHit();
				gameOver();
				// Returning at once leaves the other items and the score label as they were on the
				// last frame.
				return;
			}
			if (touched) {
				coins++;
				media.playCoin();
				// Shown only for the first item ever taken, and removed after 2 seconds.
				if (ChickenRun.isFirstItem()) addLabel("COINS ADD TO YOUR SCORE", ChickenRun.font32, 300).addAction(sequence(delay(2), removeActor()));
			}
			// Taken coins and items that have passed the left edge leave both the stage and the
			// list.
			if (touched || item.getRight() < 0) {
				item.remove();
				items.removeIndex(i);
			}
		}
		score.setText(getTotalScore());
	}

	/**
	 * The score is saved before BEST is read, so a new record shows as the best score straight
	 * away.
	 */
	private void gameOver() {
		gameOver = true;
		media.stopFlying();
		media.stopLevelBgSound();
		media.playGameOver();
		int total = getTotalScore();
		ChickenRun.saveScore(total);
		call("game_over");
		add("panel", 280, 100, 400, 340);
		addLabel("SCORE: " + total, ChickenRun.font48, 340);
		addLabel("BEST: " + ChickenRun.getBestScore(), ChickenRun.font32, 280);
		addButton("RETRY", Intro.buttonStyle(atlas, "button"), "level_retry", 480, 170, 240, 80);
	}

	public int getTotalScore() {
		// Whole metres plus coins: a distance of 2350 px with 3 coins gives 23 + 3 = 26.
		return (int) (distance / METRE) + coins;
	}

	@Override
	protected void onButton(String message) {
		media.playClick();
		call(message);
	}
}
