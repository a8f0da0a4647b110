/*
 * Tests Info, the page that shows the guides opened from Tools and the absorbed nicotine page. The
 * guides are reached through Tools' buttons, two of them by way of a tool dialog's negative
 * button, and Screens.next turns the started intent into the Info being checked. The nico page
 * depends only on the modeinfo file, and its percentage is kept in percass between launches. The
 * menu test checks the feedback mail intent wrapped in a chooser.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/**
	 * Reads the text of a TextView on the Info page; the cast fails if the id names another kind
	 * of view.
	 */
	private static String text(Info info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	/** Opens a guide from the tools tab: a guide button, or a tool dialog's negative button. */
	private static Info guide(Tools tools, int id, boolean fromDialog) {
		// For misura and multi the click opens a dialog first; its negative button starts the
		// guide, and idling the main looper runs the posted work before the started activity is
		// fetched.
		tools.findViewById(id).performClick();
		if (fromDialog) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return Screens.next(tools);
	}

	@Test
	public void everyGuidePageWithItsSources() {
		Tools tools = Screens.openTab("tools");
		// Parallel arrays: the button id, the start of the guide's text and the number of children
		// in the fonti layout, 0 where the guide has no sources.
		int[] ids = { R.id.g_nico, R.id.g_arom, R.id.g_comp, R.id.misura, R.id.multi, R.id.g_crea };
		String[] body = { "Nicotine is a toxic", "Vaping flavour concentrates", "An e-liquid is made of",
				"The liquid meter estimates", "The Multimeter applies Ohm's law", "To make an e-liquid" };
		int[] sources = { 3, 6, 3, 0, 0, 2 };
		for (int i = 0; i < ids.length; i++) {
			// Only misura and multi are opened through a dialog, so the flag is derived from the
			// id.
			Info info = guide(tools, ids[i], ids[i] == R.id.misura || ids[i] == R.id.multi);
			assertTrue(text(info, R.id.info), text(info, R.id.info).startsWith(body[i]));
			assertEquals(sources[i], ((LinearLayout) info.findViewById(R.id.fonti)).getChildCount());
			// The percentage controls in menuNico stay hidden on ordinary guides.
			assertEquals(View.GONE, info.findViewById(R.id.menuNico).getVisibility());
		}

		Info nico = guide(tools, R.id.g_nico, false);
		LinearLayout fonti = (LinearLayout) nico.findViewById(R.id.fonti);
		assertEquals("Sources:", ((TextView) fonti.getChildAt(0)).getText().toString());
		// Child 0 is the Sources: heading; tapping child 2 starts a browser view intent for that
		// source.
		fonti.getChildAt(2).performClick();
		Intent link = shadowOf(nico).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.my-personaltrainer.it/salute/nicotina.html", link.getDataString());
	}

	/** The "nico" page is opened by Diary (modeinfo "nico"); here it is written directly. */
	@Test
	public void absorbedNicotinePercentageIsSavedAndReset() {
		Tools tools = Screens.openTab("tools");
		tools.writeFile("modeinfo", "nico");
		Info info = Robolectric.buildActivity(Info.class).setup().get();
		assertEquals("Absorbed nicotine", info.getTitle().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.menuNico).getVisibility());
		// 4.5 is 25% of 18 mg, the same percentage that reset writes to percass below.
		assertEquals("4.5", text(info, R.id.exNicAss));

		((TextView) info.findViewById(R.id.perc)).setText("30");
		info.findViewById(R.id.save).performClick();
		assertEquals("30", info.readFile("percass"));
		assertEquals("30", text(info, R.id.exPerc));
		assertEquals("5.4", text(info, R.id.exNicAss)); // 30% of 18 mg

		// A new Info reads percass when it is created, so the saved 30 reappears in the field.
		info = Robolectric.buildActivity(Info.class).setup().get();
		assertEquals("30", text(info, R.id.perc));

		info.findViewById(R.id.reset).performClick();
		assertEquals("25", info.readFile("percass"));
		assertEquals("4.5", text(info, R.id.exNicAss));

		((TextView) info.findViewById(R.id.perc)).setText("abc");
		info.findViewById(R.id.save).performClick();
		assertEquals("ERRORE: CONTROLLA I CAMPI", ShadowToast.getTextOfLatestToast());
		info = Robolectric.buildActivity(Info.class).setup().get(); // not stored: opens with the last good value
		assertEquals("25", text(info, R.id.perc));
	}

	@Test
	public void feedbackByEmailFromTheMenu() {
		Tools tools = Screens.openTab("tools");
		Info info = guide(tools, R.id.g_arom, false);
		// RoboMenu lets onCreateOptionsMenu fill a menu with no action bar; item 0 is the feedback
		// entry.
		RoboMenu menu = new RoboMenu(info);
		info.onCreateOptionsMenu(menu);
		assertEquals("Send feedback", menu.getItem(0).getTitle().toString());
		((RoboMenuItem) menu.getItem(0)).click();
		// The send intent is wrapped in a chooser, so the mail itself is read from the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("E-Cig Diary: feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
