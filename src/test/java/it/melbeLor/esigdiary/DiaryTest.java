/*
 * Runs the diary tab through HomeActivity, first filling Impostazioni with one fixed set of
 * settings through the first-start prompt. The tests then check the dashboard figures derived from
 * those settings: days, cigarettes not smoked, money saved and nicotine. They also cover the slip
 * and harmful-substance counters and the info dialogs behind section titles. Further tests handle
 * sharing by chooser or clipboard, section order from what Preferenze saves, and the back-key exit
 * with its rating prompt. Diary keeps its counters in private files read back with readFile. The
 * default time zone is set to UTC around every test.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;


import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Diary's jobs, from HomeActivity's diary tab. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/**
	 * Days and per-minute counts come from the local clock; UTC keeps a daylight-saving change
	 * within the last 10 days from shifting them, and restoreZone puts the old zone back.
	 */
	private TimeZone zone;

	@Before
	public void noDaylightSaving() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Runs the main looper after the click, so any dialog or activity the button starts is in
	 * place before the next check.
	 */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * First start: the prompt opens Impostazioni, where the user enters quit date 10 days ago, 45
	 * cigarettes a day costing 9, nicotine 0.9, tar 10, CO 12, liquid 18 mg/ml, 3 ml a day; back on
	 * Diary, which resumes.
	 */
	static Diary diaryWithSettings() {
		// On first start Diary asks for the settings; the positive button starts Impostazioni,
		// taken with Screens.next.
		Diary diary = Screens.openTab("diary");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Impostazioni imp = Screens.next(diary);
		Calendar quit = Calendar.getInstance();
		quit.add(Calendar.DAY_OF_MONTH, -10);
		imp.datePicker.updateDate(quit.get(Calendar.YEAR), quit.get(Calendar.MONTH), quit.get(Calendar.DAY_OF_MONTH));
		imp.numsig.setText("45");
		imp.costosig.setText("9");
		imp.nic.setText("0.9");
		imp.cat.setText("10");
		imp.co.setText("12");
		imp.nic_e.setText("18");
		imp.mleliquid.setText("3");
		imp.salva.performClick();
		diary.onResume(); // back on Diary
		return diary;
	}

	/** Cigarettes not smoked: 45 a day, counted per minute: 45 + (12960 + minutes of the day)/32. */
	static int notSmoked(Diary diary) {
		// 1440 minutes a day over 45 cigarettes is one every 32 minutes, on top of 450 for the 10
		// whole days; at 16:00, 960/32 = 30 gives 480.
		return 450 + (diary.adesso.get(Calendar.HOUR_OF_DAY) * 60 + diary.adesso.get(Calendar.MINUTE)) / 32;
	}

	@Test
	public void dashboardIsComputedFromTheSettings() {
		Diary diary = diaryWithSettings();
		int n = notSmoked(diary);

		assertEquals("10", diary.ggnofum.getText().toString());
		assertEquals(n + "", diary.nsigfum.getText().toString());
		// 450 cigarettes at 15 minutes each is 6750 minutes, 4.7 days, shown as whole days.
		assertEquals("4", diary.nggguad.getText().toString()); // n*15 minutes, 450..494 -> 4 days
		assertEquals((int) (n * 1.25) + "", diary.nradio.getText().toString());
		// 9/45 a cigarette
		String saved = new java.text.DecimalFormat("#.##").format(n * 0.2).replace(',', '.');
		assertEquals(saved, diary.risp.getText().toString());
		assertEquals(saved, diary.rispTot.getText().toString());
		assertEquals(Color.BLUE, diary.rispTot.getCurrentTextColor());
		assertEquals("9", diary.rispGG.getText().toString());
		// The daily saving of 9 (45 cigarettes at 9/45 each) times 7, 30 and 365 gives the week,
		// month and year.
		assertEquals("63", diary.rispSett.getText().toString());
		assertEquals("270", diary.rispMese.getText().toString());
		assertEquals("3285", diary.rispAnno.getText().toString());
		// vaping 18*0.25*3 = 13.5 mg a day against 0.9*45 = 40.5: 27 less, 30 cigarettes' worth
		assertEquals("-27", diary.nicdiff.getText().toString());
		assertEquals(Color.BLUE, diary.nicdiff.getCurrentTextColor());
		assertEquals("(30" + Messages.getString("Diary.282"), diary.sigteor.getText().toString());
		assertEquals("164383", diary.nmorti.getText().toString()); // 684.93 an hour for 240 hours
		assertEquals("0", diary.nban.getText().toString());

		// infos holds days, cigarettes not smoked and money saved, joined by underscores.
		String[] infos = diary.readFile("infos").split("_");
		assertEquals("10", infos[0]);
		assertEquals(n + "", infos[1]);
		assertEquals(saved, infos[2]);
	}

	@Test
	public void slipsAndHarmfulSubstanceCounters() {
		Diary diary = diaryWithSettings();
		int n = notSmoked(diary);
		View increm = diary.findViewById(R.id.increm);
		View decrem = diary.findViewById(R.id.decrem);

		// Each slip counts as a cigarette smoked: it is stored in capricci and taken off the count
		// not smoked.
		increm.performClick();
		increm.performClick();
		assertEquals("2", diary.readFile("capricci"));
		assertEquals("2", diary.additional.getText().toString());
		assertEquals(Messages.getString("Diary.247"), diary.caprB.getText().toString());
		assertEquals((n - 2) + "", diary.nsigfum.getText().toString());
		decrem.performClick();
		assertEquals(Messages.getString("Diary.245"), diary.caprB.getText().toString());
		decrem.performClick();
		decrem.performClick(); // stops at zero
		assertEquals("0", diary.readFile("capricci"));
		assertEquals(Messages.getString("Diary.241"), diary.caprA.getText().toString());
		assertEquals(n + "", diary.nsigfum.getText().toString());

		// a carcinogen counted raises the harmful ones with it; taking the harmful ones below
		// lowers the carcinogens
		diary.findViewById(R.id.add_canc).performClick();
		assertEquals("1", diary.ncanc.getText().toString());
		assertEquals("1", diary.nnoci.getText().toString());
		// Out of 4000 harmful substances and 40 carcinogens, one counted leaves 3999 and 39; with
		// none counted 40 shows again.
		assertEquals("3999", diary.mancnoci.getText().toString());
		assertEquals("39", diary.manccanc.getText().toString());
		// One harmful more and one less leaves 1 harmful and 1 carcinogen, so the carcinogen
		// stays; the next removal goes below it and pulls the carcinogens down to 0.
		diary.findViewById(R.id.add_noci).performClick();
		diary.findViewById(R.id.sub_noci).performClick();
		assertEquals("1", diary.readFile("ncanc"));
		diary.findViewById(R.id.sub_noci).performClick();
		assertEquals("0", diary.readFile("nnoci"));
		assertEquals("0", diary.readFile("ncanc"));
		assertEquals("40", diary.manccanc.getText().toString());
	}

	@Test
	public void sectionTitlesShowInfoAndNicotineOpensInfo() {
		Diary diary = diaryWithSettings();

		diary.findViewById(R.id.title).performClick();
		assertEquals(Messages.getString("Diary.195"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		diary.findViewById(R.id.title_2).performClick();
		// The quit-date section's info message quotes the date shown on screen.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains(diary.datanofum.getText().toString()));

		diary.findViewById(R.id.title6).performClick();
		AlertDialog nico = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Messages.getString("Diary.209"), shadowOf(nico).getMessage());
		click(nico, AlertDialog.BUTTON_POSITIVE);
		Intent info = shadowOf(diary).getNextStartedActivity();
		assertEquals(Info.class.getName(), info.getComponent().getClassName());
		// Info learns what to show from the modeinfo file, here nico.
		assertEquals("nico", diary.readFile("modeinfo"));
	}

	@Test
	public void shareChosenStatisticsByChooserOrClipboard() {
		Diary diary = diaryWithSettings();
		String saved = diary.rispTot.getText().toString();

		diary.share.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		// The picker lists 14 statistics; items 0 and 2 give the days and money lines expected
		// below.
		assertEquals(14, shadowOf(pick).getItems().length);
		shadowOf(pick).clickOnItem(0);
		shadowOf(pick).clickOnItem(2);
		click(pick, AlertDialog.BUTTON_POSITIVE);

		String text = "My diary as an ex-smoker:\n\nI haven't smoked for 10 days!\n\nI have saved \u20AC" + saved + "!\n\n";
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The preview is the second-to-last shown dialog, as another dialog with the three-part
		// message opens above it.
		AlertDialog preview = (AlertDialog) shown.get(shown.size() - 2);
		assertEquals(Messages.getString("Diary.171") + Messages.getString("Diary.172") + Messages.getString("Diary.173"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		EditText input = (EditText) shadowOf(preview).getView();
		assertEquals(text, input.getText().toString());
		String signature = "\n\n--\nWritten with E-Cig Diary";

		// Copy puts text plus signature on the clipboard with a toast, and the preview stays open
		// so it can still be sent.
		preview.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ClipboardManager clip = (ClipboardManager) diary.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text + signature, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(Messages.getString("Diary.163"), ShadowToast.getTextOfLatestToast());
		assertTrue(preview.isShowing());

		// What is sent is the edited preview text with the signature still appended; sending
		// closes the preview.
		input.setText("Ten days!");
		preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent chooser = shadowOf(diary).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Ten days!" + signature, send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(preview.isShowing());
	}

	@Test
	public void sharingNothingGivesTheFixedMessage() {
		Diary diary = diaryWithSettings();
		diary.share.performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// With no statistic picked, the generated text is the fixed two-part message.
		assertEquals(Messages.getString("Diary.144") + Messages.getString("Diary.145"), diary.generated);
	}

	@Test
	public void sectionsInTheOrderSavedByPreferenze() {
		Diary before = Screens.openTab("diary");
		// what Preferenze saves: re first, gsf second, every other section hidden
		before.writeFile("modpossez", "");
		for (int i = 1; i <= 10; i++)
			before.writeFile("possez" + i, i == 1 ? "re" : i == 2 ? "gsf" : "");

		Diary diary = Screens.openTab("diary");
		diary.onResume(); // noc and cur are hidden: back from another tab, twice
		diary.onResume();
		LinearLayout sections = diary.layout_diary;
		// Only re and gsf come back, in that order, followed by pro and the spacer, which are not
		// part of the saved list.
		assertEquals(4, sections.getChildCount());
		assertEquals(R.id.re, sections.getChildAt(0).getId());
		assertEquals(R.id.gsf, sections.getChildAt(1).getId());
		assertEquals(R.id.pro, sections.getChildAt(2).getId());
		assertEquals(R.id.spacer, sections.getChildAt(3).getId());
	}

	static void back(Diary diary) {
		// The back key is sent as a full down and up pair.
		diary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		diary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(diary.isFinishing()); // the exit dialog waits for an answer
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Messages.getString("Diary.35"), shadowOf(exit).getMessage());
		click(exit, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void exitOnBackAndRatingPromptFromTheFifthOpening() {
		Diary first = Screens.openTab("diary");
		back(first);
		assertTrue(first.isFinishing());

		// Each HomeActivity creation adds one to nopen; with the first tab opening and these
		// three, the next opening is the fifth.
		for (int i = 0; i < 3; i++)
			Robolectric.buildActivity(HomeActivity.class).setup();
		Diary fifth = Screens.openTab("diary");
		back(fifth);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Messages.getString("Diary.41"), shadowOf(rate).getTitle());
		assertFalse(fifth.isFinishing());
		click(rate, AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(fifth).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=it.melbeLor.esigdiary", store.getDataString());
		// Rating leaves the voto file, and with it present the sixth exit skips the prompt.
		assertTrue(fifth.fileExists("voto"));

		Diary sixth = Screens.openTab("diary");
		back(sixth);
		assertTrue(sixth.isFinishing()); // rated: no more prompts
	}
}
