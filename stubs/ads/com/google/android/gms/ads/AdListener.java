// Stand-in for the ad service's AdListener (AdMob is served by no registry here): only what ana_ekran calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
