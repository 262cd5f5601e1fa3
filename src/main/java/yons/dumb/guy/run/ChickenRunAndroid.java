/*
 * Hosts ChickenRun in an Android activity and implements Ihandler so the game can reach platform
 * services. onCreate starts the sticky ad unit, makes the window fullscreen, puts the game view
 * inside a RelativeLayout, and then sets up the banner, interstitial and analytics tracker.
 * sendMessage handles sharing directly, while banner show and hide are posted to a Handler created
 * with the activity, because views may only be changed on that thread. The tracking methods do
 * nothing when no tracker was created.
 */
package yons.dumb.guy.run;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melvevio.games.chickenrun.ChickenRun;
import com.melvevio.games.chickenrun.Ihandler;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

public class ChickenRunAndroid extends AndroidApplication implements Ihandler {

	private ChickenRun game;
	private RelativeLayout layout;

	private AdView adView;
	private InterstitialAd interstitial;
	private AdRequest adRequest;
	private RelativeLayout adsContainer;
	private RelativeLayout.LayoutParams adscontainerParams;

	/**
	 * An empty value makes setupAdmob skip all ad setup, leaving adsContainer null so banner
	 * messages are ignored.
	 */
	private final String admobId = "YOUR_ADMOB_BANNER_ID";

	private Tracker tracker;
	/**
	 * An empty value leaves tracker null, turning trackEvent and trackScreen into no-ops.
	 */
	private final String trackingId = "YOUR_GA_TRACKING_ID";
	
	private final String shareTitle = "Chicken Run";
	private final String shareBody = "Hi, check out this grat game : ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		MobileCore.init(this,"YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.STICKEEZ);
		// The sticky ad is shown only when the unit reported ready is STICKEEZ.
		MobileCore.setStickeezReadyListener(new OnReadyListener() {
			@Override 
			public void onReady(MobileCore.AD_UNITS adUnit) { 
				if(adUnit.equals(MobileCore.AD_UNITS.STICKEEZ)) //stickee ad unit ready
					  MobileCore.showStickee(ChickenRunAndroid.this);
			}

		});
		
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


	    // The root layout holds the game view; the banner container is added on top of it and
	    // removed later.
	    layout = new RelativeLayout (this);
	    
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    setContentView(layout,params);
		// The game gets this activity as its Ihandler.
		game = new ChickenRun(this);
		View gameView = initializeForView(game);

		// With logging off, the Gdx.app.log calls in this class print nothing.
		Gdx.app.setLogLevel(Application.LOG_NONE);

		layout.addView(gameView);
		
		setupAdmob();
		setupTracker();
	}

	private void setupTracker(){
		if (!trackingId.equals(""))
			tracker = GoogleAnalytics.getInstance(this).getTracker(trackingId);
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ChickenRun.SHOW_BANNER){
				
				if (adsContainer != null){
					
					// Adds the container to the layout; it is empty until the banner has loaded.
					showBanner();
					
					// The interstitial is shown only when one is already loaded; otherwise just
					// the banner appears.
					if (interstitial.isLoaded()){
						interstitial.show();
						// An interstitial shows once; the next game over needs a new one.
						interstitial.loadAd(adRequest);
					}
					
				}
				
			} else if (msg.what == ChickenRun.HIDE_BANNER){
				if (adsContainer != null){
					hideBanner();
				}
			}
		}
	};
	@Override
	protected void onStart() {
		super.onStart();
		// Flurry analytics start
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
	   super.onStop();

	   // flurry analytics stop
	   FlurryAgent.onEndSession(this);
	}
	
	
	
	@Override
	public void sendMessage(int message) {
		
		// Only SHARE, SHOW_BANNER and HIDE_BANNER are acted on; every other code is ignored.
		if (message == ChickenRun.SHARE){
			shareGame();
		}else if (message == ChickenRun.SHOW_BANNER){
			handler.sendEmptyMessage(ChickenRun.SHOW_BANNER);
		}else if (message == ChickenRun.HIDE_BANNER){
			handler.sendEmptyMessage(ChickenRun.HIDE_BANNER);
		}
		
	}

	@Override
	public void trackEvent(String event) {
		if (tracker != null){
			// Sent with category "Game", action "action", the event name as the label and a value
			// of 1.
			tracker.send(MapBuilder.createEvent ("Game","action",event,1L).build());
			Gdx.app.log("PenaltyChallengeAndroid", "event="+event);
		}
		
	}

	@Override
	public void trackScreen(String screen) {
		if (tracker != null){
			tracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, screen).build());
			Gdx.app.log("ChickenRunAndroid", "track screen="+screen);
		}
	}
	

	/**
	 * Show and hide must alternate, since Android throws when adding a view that already has a
	 * parent.
	 */
	private void showBanner(){
		layout.addView(adsContainer, adscontainerParams);
	}
	
	private void hideBanner(){
		layout.removeView(adsContainer);
	}
	
	private void shareGame(){
		
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		    sharingIntent.setType("text/plain");
		    
		    String packName = getApplicationContext().getPackageName();
		    // The message is shareBody followed by the store page address for this app's package
		    // name.
		    String message = shareBody+"https://play.google.com/store/apps/details?id="+packName;
		    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,message);

		    Gdx.app.log("ChickenRun", message);
		    startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
	private void setupAdmob(){

		if (!admobId.equals("")){

    		// The container spans the full width and is as tall as its content.
    		adscontainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adsContainer =new RelativeLayout(this);
			
		    interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		    
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(admobId);
			
			// One request is reused for the banner and for every interstitial load; the emulator
			// is registered as a test device.
			adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
			interstitial.loadAd(adRequest);
			Gdx.app.log("ChickenRunAndroid", "load ads");
		    
		    
			adView.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded() {
					
					Gdx.app.log("ChickenRunAndroid", "ad loaded");
					// Only the first load, when adView has no parent yet, builds a new container
					// holding it centred horizontally; later reloads keep that container.
					if (adView.getParent() == null){
						
						Gdx.app.log("ChickenRunAndroid", "ad showed");

			    		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			    		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

			    		adsContainer =new RelativeLayout(ChickenRunAndroid.this);
			    		adsContainer.addView(adView, rlp);
					}
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A failure is only logged and no retry is made here.
					Gdx.app.log("ChickenRunAndroid", "ad failed");
					super.onAdFailedToLoad(errorCode);
				}
		    	
		    });
		}
	}
	

}
