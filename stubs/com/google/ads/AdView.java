// A plain stand-in for the ads library's banner view: it shows no ad and makes no network call. It
// only lets the activity build, load and destroy its banner.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * The size and ad unit id are ignored here; the library's view uses them to size the banner
	 * and to request ads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
