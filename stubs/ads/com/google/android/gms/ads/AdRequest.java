// Stand-in for the ad service's AdRequest (AdMob is served by no registry here): only what ana_ekran calls.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
