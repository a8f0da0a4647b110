/*
 * Tests Link, a page of image buttons that open web sites plus a button that mails a suggestion
 * for a new link. It is reached through HomeActivity's options menu entry, string HomeActivity.4,
 * using PreferenzeTest.openFromMenu. The second test shows how the page reacts when no app can
 * take the mail.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	@Test
	public void eachImageOpensItsSiteAndNewLinkSendsAnEmail() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Link link = PreferenzeTest.openFromMenu(home, "HomeActivity.4");
		// buttons and sites are parallel arrays: each click must start an ACTION_VIEW intent for
		// the site at the same index.
		int[] buttons = { R.id.mypromo, R.id.neg_smokies, R.id.neg_esigitaly, R.id.neg_svapobar, R.id.neg_efumo,
				R.id.neg_fumod, R.id.for_svapo, R.id.blo_svapocorner };
		String[] sites = { "http://promo.example/", "http://www.smokies.it/", "http://www.esigitaly.com/it/",
				"http://www.svapobar.it/", "http://www.efumo.it/", "http://www.fumodigitale.com/",
				"http://www.svapo.it/", "http://www.svapocorner.it/" };
		for (int i = 0; i < buttons.length; i++) {
			ImageButton button = link.findViewById(buttons[i]);
			// Each button must show an image from the layout.
			assertNotNull(button.getDrawable());
			button.performClick();
			Intent browse = shadowOf(link).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			assertEquals(sites[i], browse.getDataString());
		}

		link.findViewById(R.id.newlink).performClick();
		Intent chooser = shadowOf(link).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send with...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The message/rfc822 type limits the chooser to mail apps.
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "feedback@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("E-Cig Diary: a new link to add", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void withoutAnAppToSendTheMailAToastSaysSo() {
		Link link = Robolectric.buildActivity(Link.class).setup().get();
		// checkActivities(true) makes startActivity throw when no activity resolves the intent,
		// which is how the no-email toast is reached.
		shadowOf(link.getApplication()).checkActivities(true);
		link.findViewById(R.id.newlink).performClick();
		assertEquals("No e-mail app installed.", ShadowToast.getTextOfLatestToast());
	}
}
