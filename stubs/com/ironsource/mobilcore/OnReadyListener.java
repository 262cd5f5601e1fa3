// Plain stand-in for the MobileCore ad SDK's listener, a service that can't be had here.
package com.ironsource.mobilcore;

public interface OnReadyListener {
	void onReady(MobileCore.AD_UNITS adUnit);
}
