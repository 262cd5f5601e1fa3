/*
 * Runs the game's lifecycle on top of libGDX's Game. create queues the texture atlas and sounds in
 * an AssetManager and sends INIT to the platform handler. render then pumps the manager each frame
 * until loading finishes, and only then builds the fonts and Media and shows the intro. Screens
 * pass control back through three Callback objects keyed by message strings, moving from intro to
 * level start to level and back to level start on retry. Play counts, first-run flags and the best
 * score live in the static dataManager, so the static helpers work only after create has run.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.melvevio.Callback;
import com.melvevio.DataManager;
import com.melvevio.games.StageGame;
import com.melvevio.games.chickenrun.media.Media;

public class ChickenRun extends Game {

	private static final String SCORE_KEY = "eragsdfgw";
	public static final String MUTE_KEY ="mtrgsdfgw";

	private TextureAtlas atlas;

	private Intro intro;
	private LevelStart levelStart;
	private Level level;

	/**
	 * Static so other classes can reach persistence without a reference to the game; it stays null
	 * until create runs.
	 */
	public static DataManager dataManager;

	private Media media;

	// generated from freetypes
	public static BitmapFont font24;
	public static BitmapFont font32b;
	public static BitmapFont font32;
	public static BitmapFont font48;
	public static BitmapFont font72b;

	private AssetManager manager;
	/**
	 * assetLoading covers the first load and triggers onAssetsLoaded once; assetReloading only
	 * pumps the manager after resume and rebuilds nothing.
	 */
	private boolean assetLoading;
	private boolean assetReloading;

	private Ihandler handler;

	private FPSLogger fpsLogger = new FPSLogger();

	/**
	 * Codes passed to Ihandler.sendMessage; the receiving platform decides which of them it acts
	 * on.
	 */
	public static final int EXIT_GAME = 1;
	public static final int SHOW_BANNER = 2;
	public static final int HIDE_BANNER = 3;
	public static final int SHARE = 4;
	public static final int INIT  = 5;
	public static final int START_LEVEL = 6;
	public static final int STOP_LEVEL = 7;
	public static final int GAME_OVER = 8;

	public ChickenRun(Ihandler ihandler) {
		// screen size will be 960*540 for all device
		StageGame.setAppSize(960, 540);
		handler = ihandler;
	}

	
	
	/**
	 * Returns true only on the first call ever, because it stores false before returning; every
	 * later call, including in later sessions, returns false.
	 */
	public static boolean isFirstPlay(){
		boolean r = false;
		if (dataManager.getBoolean("is_first", true)){
			dataManager.setBoolean("is_first", false);
			r = true;
		}
		return r;
	}
	
	public static boolean isFirstItem(){
		boolean r = false;
		if (dataManager.getBoolean("is_first_item", true)){
			dataManager.setBoolean("is_first_item", false);
			r = true;
		}
		return r;
	}
	
	/**
	 * Read-modify-write of the stored count, e.g. a stored 3 becomes 4; create calls this once per
	 * launch.
	 */
	static public void incNumPlayed(){
		int numPlayed = getNumPlayed();
		numPlayed++;
		dataManager.saveInt("we32rr", numPlayed);
	}
	
	static public int getNumPlayed(){
		return dataManager.getInt("we32rr", 0);
	}
	
	static public boolean saveScore(int score){
		// will save only if it's the highest score
		boolean result = false;
		// Strictly greater is required: with a best of 12, a score of 12 returns false and stores
		// nothing, while 13 overwrites it and returns true.
		if (getBestScore() < score){
			dataManager.saveInt(SCORE_KEY, score);
			result = true;
		}
		return result;
	}
	
	static public int getBestScore(){
		return dataManager.getInt(SCORE_KEY, 0);
	}
	


	@Override
	public void create() {
		// The back key is delivered to the app instead of closing it, so the game can handle it
		// itself.
		Gdx.input.setCatchBackKey(true);
		dataManager = new DataManager("chickenRun");

		assetLoading = true;
		assetReloading = false;

		// Assets are only queued here; the actual loading happens a step at a time in render
		// through manager.update().
		manager = new AssetManager();

		manager.load("images/pack.atlas", TextureAtlas.class);

		manager.load("sounds/click.mp3", Sound.class);
		manager.load("sounds/coin.mp3",Sound.class);
		manager.load("sounds/hit.mp3",Sound.class);
		manager.load("sounds/flying.ogg",Music.class);
		manager.load("sounds/bgsound.ogg",Music.class);
		manager.load("sounds/bgsound2.ogg",Music.class);
		manager.load("sounds/flap.ogg",Sound.class);
		manager.load("sounds/jump.ogg",Sound.class);
		manager.load("sounds/skid.mp3",Sound.class);
		manager.load("sounds/game_over.mp3",Sound.class);

		handler.sendMessage(INIT);

		// increment number of played
		incNumPlayed();

	}

	// load atlas region / bitmap font etc
	private void onAssetsLoaded() {
		Gdx.app.log("Main", "assets loaded");

		// Runs once, from render, after update reports that every queued asset is done, so get
		// finds the atlas.
		atlas = manager.get("images/pack.atlas",TextureAtlas.class);

		//create the bitmap fonts to be used

		FreeTypeFontGenerator fontGen = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Minecrafter.ttf"));
		// One parameter object is reused; only size changes between generateFont calls, and only
		// the listed characters are rasterized into each font.
		FreeTypeFontGenerator.FreeTypeFontParameter parameters = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameters.size = 24;
		parameters.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890%,.:";
		parameters.genMipMaps = true;
		parameters.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		parameters.magFilter = Texture.TextureFilter.Linear;
		
		font24 = fontGen.generateFont(parameters);
		
		parameters.size = 32;
		font32 = fontGen.generateFont(parameters);

		parameters.size = 48;
		font48 = fontGen.generateFont(parameters);

		parameters.size = 72;
		font72b = fontGen.generateFont(parameters);

		// font32b gets exactly the same parameters as font32.
		parameters.size = 32;
		font32b = fontGen.generateFont(parameters);

		// The generator is freed once all five fonts exist; the generated fonts are disposed
		// separately in dispose.
		fontGen.dispose();

		// Media is built from the same manager, which by now holds every queued sound.
		media = new Media(manager);

		showIntro();

	}

	/**
	 * Intro replies: "intro_play" moves to the level start screen and "intro_exit" quits the app.
	 */
	private Callback introCallback = new Callback() {

		public void onCall(String message) {
			if (message == "intro_play") {
				hideIntro();
				showLevelStart();
			}
			
			if (message == "intro_exit") {
				onExitGame();
			}
		}

		// not used
		@Override
		public void onCall(int type) {
		}


	};
	
	/**
	 * For "mute", only an analytics event is sent, chosen by what media.isMute() returns at that
	 * moment.
	 */
	private Callback levelStartCallback = new Callback() {

		@Override
		public void onCall(String message) {
			if (message == "level_start"){
				showLevel();
				media.stopIntroBgSound();
			}else if (message == "back_key"){
				onExitGame();
			}else if (message == "share"){
				handler.sendMessage(SHARE);
				handler.trackEvent("click_button_share");
			}else if (message == "mute"){
				if (media.isMute()){
					handler.trackEvent("click_mute");
				}else{
					handler.trackEvent("click_unmute");
				}
			}
		}

		// not used
		@Override
		public void onCall(int type) {}
		
	}; 
	
	private Callback levelCallback = new Callback() {

		@Override
		public void onCall(String message) {
			// Retry hides the banner, disposes the finished level and shows level start again.
			if (message == "level_retry"){
				
				handler.sendMessage(HIDE_BANNER);
				hideLevel();
				showLevelStart();
				
			}else if (message == "game_over"){
				
				handler.sendMessage(SHOW_BANNER);
				
				// The total score picks one analytics bucket, e.g. 17 gives "dist_15_20" and 70 or
				// more gives "dist_more_than_70".
				int score = level.getTotalScore();
				// tracking the range the distance falls in
				
				if (score < 5)
					handler.trackEvent("dist_less_than_5");
				else if (score < 10){
					handler.trackEvent("dist_5_10");
				}else if (score < 15){
					handler.trackEvent("dist_10_15");
				}else if (score < 20){
					handler.trackEvent("dist_15_20");									
				}else if (score < 25){
					handler.trackEvent("dist_20_25");					
				}else if (score < 30){
					handler.trackEvent("dist_25_30");
				}else if (score < 40){
					handler.trackEvent("dist_30_40");
				}else if (score < 50){
					handler.trackEvent("dist_40_50");
				}else if (score < 60){
					handler.trackEvent("dist_50_60");					
				}else if (score < 70){
					handler.trackEvent("dist_60_70");
				}else{
					handler.trackEvent("dist_more_than_70");										
				}
				
			}
		}

		// not used
		@Override
		public void onCall(int type) {}
		
	}; 
	

	private void showIntro() {

        // The intro is created once and reused, so reset is needed before each showing.
        if (intro==null){
    		intro = new Intro(atlas,media);
        	
        }
		intro.reset();
		setScreen(intro);

		intro.setCallback(introCallback);

		handler.trackScreen("intro");
		
		media.playIntroBgSound();

	}

	protected void hideIntro() {
	}

	private void showLevelStart(){
		// Created lazily and reused like the intro.
		if (levelStart == null) levelStart = new LevelStart(atlas,media);
		levelStart.reset();
		setScreen(levelStart);
		
		levelStart.setCallback(levelStartCallback);
		
		handler.trackScreen("Level Start");
		media.playIntroBgSound();
		
	}
	
	private void showLevel(){
		// Unlike the other screens, a new Level is built on every start, and hideLevel disposes
		// it.
		level = new Level(atlas, media);
		setScreen(level);
		
		level.setCallback(levelCallback);
		
		handler.sendMessage(START_LEVEL);
		
		handler.trackScreen("Level");
		
		media.playLevelBgSound();
	}

	private void hideLevel(){
		// The callback is detached before dispose so the old level reports nothing more; level is
		// then nulled so the next showLevel builds a fresh one.
		level.setCallback(null);

		level.dispose();
		level = null;
		
		handler.sendMessage(STOP_LEVEL);
		
		// invoke garbage collection
		System.gc();
	}

	private void onExitGame() {
		Gdx.app.exit();
	
	}
	
	@Override
	public void render() {
		
		// While either flag is set, super.render is skipped, so the current screen is not drawn in
		// that frame.
		if (assetLoading){
			if (manager.update()){
				assetLoading = false;
				onAssetsLoaded();
			}
		}else if (assetReloading){
			
			Gdx.app.log("Main", "assets re-load ...............");
			// After a resume, frames keep pumping the manager until update returns true.
			if (manager.update()){
				Gdx.app.log("Main", "assets re-loaded");
				assetReloading = false;	
			}
			
		}else{
			
			super.render();
		}
		
	}

	@Override
	public void dispose() {
		Gdx.app.log("Main", "dispose");
		// Frees the atlas and sounds that the manager loaded.
		manager.dispose();
		// The fonts exist only once onAssetsLoaded has run.
		if (font24 != null){
			font24.dispose();
			font32.dispose();
			font48.dispose();
			font72b.dispose();
			font32b.dispose();
		}
		super.dispose();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
		// Set after super.resume, so the following frames pump the manager before any screen draws
		// again.
		assetReloading = true;
		Gdx.app.log("Main", "resume");
	}
}
