// Plain stand-in for AdMob's interstitial, a service that can't be had here: loaded once its
// request is made; show only logs and uses the loaded ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The unit id is ignored here; the library needs it set before loadAd.
	 */
	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "show");
		loaded = false;
	}
}
