package it.melbeLor.esigdiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * Starts screens as the app joins them: HomeActivity (or another TabActivity) picks a tab, and
 * the tab's own intent starts its activity, as the tab would (Robolectric's TabHost records the
 * intent and launches nothing).
 */
final class Screens {

	private Screens() {
	}

	/** Starts HomeActivity, opens the tab with this tag and starts its activity. */
	static <T extends Activity> T openTab(String tag) {
		return openTab(Robolectric.buildActivity(HomeActivity.class).setup().get(), tag);
	}

	/** Opens the tab with this tag of a started TabActivity and starts its activity. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openTab(TabActivity host, String tag) {
		host.getTabHost().setCurrentTabByTag(tag);
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return (T) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	/** Starts the activity that a started activity asked for last (startActivity). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return (T) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
