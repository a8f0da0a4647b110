/*
 * Drives the Tools tab under Robolectric through Screens.openTab, clicks its buttons and the
 * buttons of the dialogs they open, then checks dialog titles, counters, started intents and
 * written files. Counters such as nty and nbc are written to external storage with sdFile, in the
 * form encoded(n) gives, before the tab opens, so the tab finds them when it starts. The dialog
 * helpers always act on the latest AlertDialog, and they idle the main looper after each click so
 * that posted work runs. The Timy tests use the real java.util.Timer held by Tools, so each one
 * cancels it in finally.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/** encrypt(n) with the fallback nIMEI that Robolectric's phone (no IMEI) leads to. */
	private static String encoded(int n) {
		// Worked: encoded(2) = 3 * 9111992 + 98765 = 27434741; the Timy test checks that decrypt
		// turns the written value back into a plain count.
		return "" + ((n + 1) * 9111992 + 98765);
	}

	/** Writes a file in the app's external folder, as a purchase or the credits would be. */
	private static void sdFile(String name, String content) throws IOException {
		// The tests that delete or check purchase files build this same path again, so they must
		// stay in step with it.
		File dir = new File(Environment.getExternalStorageDirectory(), ".MelbeLor/E-Cig Diary/");
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, name));
		w.write(content);
		w.close();
	}

	private static AlertDialog dialog() {
		// Returns null when no AlertDialog has been shown in the current test, and the first Timy
		// test relies on that.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Idling the main looper runs what the click posted, such as the next dialog or a started
		// activity, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Tools tools, int id) {
		return ((TextView) tools.findViewById(id)).getText().toString();
	}

	/** Clicks a Tools button and the given button of the dialog it opens. */
	private static void open(Tools tools, int id, int button) {
		tools.findViewById(id).performClick();
		press(button);
	}

	@Test
	public void timyInfoAndGettingTimyByStoreOrAd() {
		// No nty file is written here, so the Timy count starts at 0.
		Tools tools = Screens.openTab("tools");
		assertEquals("0", text(tools, R.id.ntimy));
		assertNull(dialog()); // the counters HomeActivity wrote decode without a reset

		tools.findViewById(R.id.title_timy).performClick();
		assertEquals("INFO", title());
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("A Timy unlocks all the tools"));

		// The shop dialog's negative button sends the user to the store page of the PRO app.
		open(tools, R.id.shop, DialogInterface.BUTTON_NEGATIVE);
		Intent store = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=it.melbeLor.esigdiaryPRO",
				store.getDataString());

		// The positive button asks for a video ad; AdManager answers every requestAd with
		// noAdFound, so NO VIDEO shows and the count stays at 0.
		open(tools, R.id.shop, DialogInterface.BUTTON_POSITIVE);
		assertEquals("NO VIDEO", title());
		AlertDialog noAd = dialog();
		press(DialogInterface.BUTTON_POSITIVE); // retry: still no ad
		// A retry builds a new dialog instead of reusing the old one, and the identity check
		// proves that.
		assertTrue(dialog() != noAd);
		assertEquals("NO VIDEO", title());
		assertEquals("0", text(tools, R.id.ntimy));
	}

	@Test
	public void usingATimyStartsTheCountdownAndOpensTheTools() throws Exception {
		// Two Timys are written before the tab opens.
		sdFile("nty", encoded(2));
		Tools tools = Screens.openTab("tools");
		assertEquals("2", text(tools, R.id.ntimy));
		try {
			tools.findViewById(R.id.usa).performClick();
			assertEquals("1", text(tools, R.id.ntimy));
			// The decrement is also saved back to nty in encoded form, not just shown on screen.
			assertEquals(1, tools.decrypt(tools.intParseSdFile(tools.myroot, "nty")));

			// the countdown ticks on a java.util.Timer every second: wait for the first tick
			for (int i = 0; i < 50 && tools.sec == 5 * 60; i++) {
				// Waits at most 50 * 100 ms = 5 s for sec to leave its start value of 5 * 60 =
				// 300, idling the looper so that ticks handed to the main thread run.
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.VISIBLE, tools.findViewById(R.id.lay_time).getVisibility());
			assertTrue(text(tools, R.id.time), text(tools, R.id.time).matches("4:5[0-9]")); // one tick, or more on a busy machine
			NotificationManager nm = (NotificationManager) tools.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification id 1 carries the countdown.
			Notification n = shadowOf(nm).getNotification(1);
			assertEquals("Timy: time left", shadowOf(n).getContentTitle().toString());

			// a second Timy adds 5 minutes
			tools.findViewById(R.id.usa).performClick();
			assertEquals("0", text(tools, R.id.ntimy));
			// A value above 300 shows that the second Timy added time to the running countdown
			// rather than restarting it.
			assertTrue(tools.sec > 5 * 60);

			open(tools, R.id.multi, DialogInterface.BUTTON_POSITIVE);
			assertEquals(Multimetro.class.getName(),
					shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

			// none left: the button does nothing
			tools.findViewById(R.id.usa).performClick();
			assertEquals("0", text(tools, R.id.ntimy));
		} finally {
			// Cancelling stops the timer thread from ticking into later tests.
			tools.timer.cancel();
		}
	}

	/** Lets the Timy's timer run for this long, handing its ticks to the main thread. */
	private static void run(long millis) throws InterruptedException {
		// Sleeps in 50 ms steps and idles the main looper after each one until millis have passed;
		// run(3500), for example, gives about 70 idles.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aTimyAfterAnEndedOneCountsOneSecondASecond() throws Exception {
		sdFile("nty", encoded(2));
		Tools tools = Screens.openTab("tools");
		try {
			tools.findViewById(R.id.usa).performClick();
			// With sec at 2, the first Timy ends inside the next 3.5 s, so timying turns false and
			// the time layout hides.
			tools.sec = 2; // the last two seconds of the first Timy
			run(3500);
			assertFalse(tools.timying);
			assertEquals(View.GONE, tools.findViewById(R.id.lay_time).getVisibility());

			// Starts a fresh five-minute Timy after the one that ended.
			tools.findViewById(R.id.usa).performClick();
			run(3500);
			int counted = 5 * 60 - tools.sec; // 3 ticks in 3.5 s; two tasks would count 6 or 7
			assertTrue(counted + " seconds counted", counted >= 2 && counted <= 4);
		} finally {
			tools.timer.cancel();
		}
	}

	@Test
	public void toolsAreLockedOnAFreshInstallAndOpenWithTheirPurchase() throws Exception {
		// The three arrays run in parallel: index i pairs a tool button with its locked title and
		// the screen it opens.
		int[] buttons = { R.id.crea, R.id.mixa, R.id.multi, R.id.batteria, R.id.misura };
		String[] locked = { "CALCULATOR LOCKED", "MIXER LOCKED", "MULTIMETER LOCKED", "BATTERY LOCKED",
				"LIQUID METER LOCKED" };
		Class<?>[] screens = { Calcolatore.class, Mixer.class, Multimetro.class, Batteria.class,
				Misuratore.class };

		// With no purchase files, each tool's positive button shows its LOCKED dialog and starts
		// nothing.
		Tools fresh = Screens.openTab("tools");
		for (int i = 0; i < buttons.length; i++) {
			open(fresh, buttons[i], DialogInterface.BUTTON_POSITIVE);
			assertEquals(locked[i], title());
			assertNull(shadowOf(fresh).getNextStartedActivity());
		}

		// each tool's own purchase file, allowed by 100 banner clicks
		int[] purchase = { 1, 2, 4, 5, 6 };
		// The purchase numbers skip 3, so index i maps to sus1, sus2, sus4, sus5 and sus6 in turn.
		sdFile("nbc", encoded(100));
		for (int i = 0; i < buttons.length; i++) {
			sdFile("sus" + purchase[i], "");
			// A new tab is opened for each tool so that it picks up the purchase file just
			// written.
			Tools bought = Screens.openTab("tools");
			open(bought, buttons[i], DialogInterface.BUTTON_POSITIVE);
			assertEquals(screens[i].getName(),
					shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
			// Deleting the file limits each pass to one purchase, so a tool is never opened by the
			// previous tool's file.
			new File(Environment.getExternalStorageDirectory(), ".MelbeLor/E-Cig Diary/sus" + purchase[i]).delete();
		}
	}

	@Test
	public void aPurchaseFileBeyondTheBannerCountResetsAndStaysLocked() throws Exception {
		// sus5 is written with no nbc file present, so the tab warns, deletes the purchase file,
		// and the battery stays locked.
		sdFile("sus5", "");
		Tools tools = Screens.openTab("tools");
		assertEquals("WARNING", title());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("TO_inf[1>0]"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".MelbeLor/E-Cig Diary/sus5").exists());

		open(tools, R.id.batteria, DialogInterface.BUTTON_POSITIVE);
		assertEquals("BATTERY LOCKED", title());
	}

	@Test
	public void cookbookAndGuidesOpenTheirScreens() {
		Tools tools = Screens.openTab("tools");

		open(tools, R.id.book, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Ingredienti.class.getName(),
				shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		// The cookbook's negative button also writes arom to addmode before it starts Ingredienti.
		assertEquals("arom", tools.readFile("addmode"));
		open(tools, R.id.book, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Ricette.class.getName(),
				shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

		int[] guides = { R.id.g_crea, R.id.g_comp, R.id.g_arom, R.id.g_nico };
		String[] titles = { "How to make an e-liquid", "E-liquid composition", "Flavour guide", "Nicotine guide" };
		for (int i = 0; i < guides.length; i++) {
			tools.findViewById(guides[i]).performClick();
			// Screens.next returns the activity that the last click started, typed here as Info.
			assertEquals(titles[i], Screens.<Info>next(tools).getTitle().toString());
		}
		// the tools' own guides pass Tools.72 and Tools.87 as page names
		open(tools, R.id.multi, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Multimeter guide", Screens.<Info>next(tools).getTitle().toString());
		open(tools, R.id.misura, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Liquid meter guide", Screens.<Info>next(tools).getTitle().toString());
		// The calculator's guide reuses the same how-to page as the first guide button.
		open(tools, R.id.crea, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("How to make an e-liquid", Screens.<Info>next(tools).getTitle().toString());
	}

	/** Presses and releases the back key. */
	private static void back(Tools tools) {
		tools.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tools.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backAsksToExitAndAfterFiveOpensAsksForARating() {
		// Each HomeActivity setup counts as one open; this is the first, so Back followed by Yes
		// simply finishes.
		Tools first = Screens.openTab("tools"); // first open
		back(first);
		assertEquals("EXIT", title());
		assertFalse(first.isFinishing()); // the dialog decides
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(first.isFinishing());

		// Three more setups, plus the openTab below, make five opens; after that, Yes on exit
		// leads to the rating question instead.
		for (int i = 0; i < 3; i++)
			Robolectric.buildActivity(HomeActivity.class).setup();
		Tools fifth = Screens.openTab("tools");
		back(fifth);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("DO YOU LIKE E-CIG DIARY?", title());
		assertFalse(fifth.isFinishing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://play.google.com/store/apps/details?id=it.melbeLor.esigdiary",
				shadowOf(fifth).getNextStartedActivity().getDataString());
		// voto holding fatto marks the rating as done, which is why the later exit no longer asks.
		assertEquals("fatto", fifth.readFile("voto"));

		// once rated, Back and Yes just leave
		back(fifth);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(fifth.isFinishing());
	}
}
