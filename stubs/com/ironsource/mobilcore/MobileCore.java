// Plain stand-in for the MobileCore ad SDK, a service that can't be had here: the unit that init
// asks for is reported ready on the main looper, and showStickee only logs.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileCore {

	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { STICKEEZ }

	private static OnReadyListener stickeezListener;

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS unit) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (stickeezListener != null) stickeezListener.onReady(unit);
		});
	}

	public static void setStickeezReadyListener(OnReadyListener listener) {
		stickeezListener = listener;
	}

	public static void showStickee(Activity activity) {
		Log.i("MobileCore", "showStickee");
	}
}
