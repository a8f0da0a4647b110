/*
 * Stand-in for the ad network's SDK (not the real one). An ad network is not rebuilt here: it
 * makes no network request, answers every requestAd with the listener's noAdFound() and never
 * has an ad loaded, so no ad ever grants a reward.
 */
package com.adsdk.sdk;

import android.content.Context;

public class AdManager {

	private AdListener listener;

	public AdManager(Context context, String requestUrl, String publisherId, boolean includeLocation) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void requestAd() {
		if (listener != null)
			listener.noAdFound();
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void showAd() {
	}

	public void release() {
		listener = null;
	}
}
