// Plain stand-in for AdMob's ad request, a service that can't be had here.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {
		public Builder addTestDevice(String device) {
			// The device is ignored here; the library records it as a test device.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
