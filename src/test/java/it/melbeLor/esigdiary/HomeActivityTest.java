/*
 * Checks HomeActivity's start-up: it reopens the tab saved in tabpred, hosts Diary on the diary
 * tab and counts launches in nopen. A first launch also leaves the nbc and nty counters, which
 * Tools reads, decoding to 0.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void opensSavedTabCountsOpensAndWritesZeroCounters() {
		// setup() runs create, start and resume, so the start-up writes are done before the
		// asserts read them.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("diary", home.getTabHost().getCurrentTabTag());
		assertEquals("1", Messages.readFile("nopen"));

		Intent tab = shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(Diary.class.getName(), tab.getComponent().getClassName());

		// both counters decode to 0 where Tools reads them
		Tools tools = Robolectric.buildActivity(Tools.class).get();
		assertEquals(0, tools.decrypt(tools.intParseSdFile(tools.myroot, "nbc")));
		assertEquals(0, tools.decrypt(tools.intParseSdFile(tools.myroot, "nty")));

		// A fresh activity reads tabpred again, and nopen goes from 1 to 2.
		home.writeFile("tabpred", "tools");
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("tools", again.getTabHost().getCurrentTabTag());
		assertEquals("2", Messages.readFile("nopen"));
	}
}
