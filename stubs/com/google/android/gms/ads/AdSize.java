// Plain stand-in for AdMob's ad sizes, a service that can't be had here.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Here it has no size; the library's BANNER is 320x50.
	 */
	public static final AdSize BANNER = new AdSize();
}
