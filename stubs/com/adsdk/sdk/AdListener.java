/*
 * Stand-in for the ad network's SDK (not the real one): the callbacks that Tools implements.
 */
package com.adsdk.sdk;

public interface AdListener {

	void adClicked();

	void adClosed(Ad advertisement, boolean completed);

	void adLoadSucceeded(Ad advertisement);

	void adShown(Ad advertisement, boolean succeeded);

	void noAdFound();
}
