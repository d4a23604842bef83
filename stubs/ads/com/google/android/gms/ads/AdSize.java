// Stand-in for the ad service's AdSize (AdMob is served by no registry here): only what ana_ekran calls.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
