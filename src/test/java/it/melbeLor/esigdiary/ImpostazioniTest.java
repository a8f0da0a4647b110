/*
 * Drives the Impostazioni settings screen from Diary. The first-start prompt leads there, Save
 * writes each field to its own file and closes the screen, Cancel closes without writing, and
 * Restore copies files from the external Backup folder. Screens.next turns the activity Diary
 * started last into a live Impostazioni, so the helpers click first and then fetch it. Values are
 * checked through readFile and by opening the screen again, which reloads its fields from those
 * files.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Impostazioni, opened from HomeActivity's diary tab. */
@RunWith(RobolectricTestRunner.class)
public class ImpostazioniTest {

	/**
	 * Checks that the latest dialog is the first-start prompt built from strings Diary.6 and
	 * Diary.7, accepts it and returns the Impostazioni it starts; no other dialog may have been
	 * shown after it.
	 */
	private static Impostazioni settingsFromTheFirstPrompt(Diary diary) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Messages.getString("Diary.6") + Messages.getString("Diary.7"), shadowOf(prompt).getMessage());
		DiaryTest.click(prompt, AlertDialog.BUTTON_POSITIVE);
		return Screens.next(diary);
	}

	@Test
	public void firstStartPromptSaveReopenAndCancel() {
		Diary diary = Screens.openTab("diary");
		Impostazioni imp = settingsFromTheFirstPrompt(diary);
		// DatePicker months are zero-based, so month 2 is March and is saved as datamm 3, giving
		// 15/3/2024 below.
		imp.datePicker.updateDate(2024, 2, 15);
		imp.numsig.setText("20");
		imp.costosig.setText("5.5");
		imp.nic.setText("0.8");
		imp.cat.setText("10");
		imp.co.setText("12");
		imp.nic_e.setText("18");
		imp.mleliquid.setText("2.5");
		imp.salva.performClick();
		assertEquals("IMPOSTAZIONI SALVATE", ShadowToast.getTextOfLatestToast());
		assertTrue(imp.isFinishing());
		assertEquals("15/3/2024", imp.readFile("datagg") + "/" + imp.readFile("datamm") + "/" + imp.readFile("dataaaaa"));

		// Diary rereads the saved files when it resumes, so the date just saved appears in
		// datanofum.
		diary.onResume(); // back on Diary
		assertEquals("15/3/2024", diary.datanofum.getText().toString());
		diary.modimp.performClick();
		Impostazioni again = Screens.next(diary);
		assertEquals(2024, again.datePicker.getYear());
		assertEquals(2, again.datePicker.getMonth());
		assertEquals(15, again.datePicker.getDayOfMonth());
		assertEquals("20", again.numsig.getText().toString());
		assertEquals("5.5", again.costosig.getText().toString());
		assertEquals("0.8", again.nic.getText().toString());
		assertEquals("10", again.cat.getText().toString());
		assertEquals("12", again.co.getText().toString());
		assertEquals("18", again.nic_e.getText().toString());
		assertEquals("2.5", again.mleliquid.getText().toString());

		// The field is edited before Cancel so that the unchanged numsig file proves Cancel wrote
		// nothing.
		again.numsig.setText("30");
		again.annulla.performClick();
		assertTrue(again.isFinishing());
		assertEquals("20", again.readFile("numsig"));
	}

	/** Without a touch on the picker, the date it shows is saved, not 1/1/2013. */
	@Test
	public void savingWithoutTouchingThePickerKeepsTheDateItShows() {
		// Robolectric's clock is set to the real time so that the picker and Calendar.getInstance
		// below agree on the day.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the picker shows today
		Impostazioni imp = settingsFromTheFirstPrompt(Screens.openTab("diary"));
		imp.numsig.setText("20");
		imp.salva.performClick();
		// The expected date follows the saved form: day and year as they are, the zero-based
		// Calendar month plus one.
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.DAY_OF_MONTH) + "", imp.readFile("datagg"));
		assertEquals((today.get(Calendar.MONTH) + 1) + "", imp.readFile("datamm"));
		assertEquals(today.get(Calendar.YEAR) + "", imp.readFile("dataaaaa"));
	}

	/**
	 * Writes one file, named after a setting, into MelbeLor/E-Cig Diary/Backup under the shadowed
	 * external storage, creating the folders first; try-with-resources closes the writer even if
	 * the write fails.
	 */
	private static void backup(String name, String value) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "MelbeLor/E-Cig Diary/Backup");
		dir.mkdirs();
		try (FileWriter out = new FileWriter(new File(dir, name))) {
			out.write(value);
		}
	}

	/**
	 * Seeds a backup with the date, the settings fields, a recipe, the spending total and nrnr,
	 * including the speseecig and ric_base_diltype1 names checked in the last test.
	 */
	private static void backupOfSettings() throws IOException {
		backup("dataaaaa", "2024");
		backup("datamm", "3");
		backup("datagg", "15");
		backup("numsig", "20");
		backup("costosig", "5");
		backup("nic", "0.8");
		backup("cat", "10");
		backup("co", "12");
		backup("nic_e", "18");
		backup("mleliquid", "3");
		backup("speseecig", "25.5");
		backup("nricette", "1");
		backup("ric_nome1", "Mix");
		backup("ric_base_diltype1", "PG");
		backup("nrnr", "135");
	}

	/**
	 * Opens the settings screen through Diary's modimp button and returns the Impostazioni that
	 * click started.
	 */
	private static Impostazioni settings(Diary diary) {
		diary.modimp.performClick();
		return Screens.next(diary);
	}

	@Test
	public void restoreFromTheBackupFolder() throws IOException {
		backupOfSettings();
		Diary diary = Screens.openTab("diary");
		Impostazioni imp = settings(diary);
		imp.rest.performClick();
		// Success shows string Impostazioni.162 and closes the screen; nrnr is not copied as it
		// stands, since the stored value differs from the backup's 135.
		assertEquals(Messages.getString("Impostazioni.162"), ShadowToast.getTextOfLatestToast());
		assertTrue(imp.isFinishing());
		assertEquals("1", imp.readFile("nrnr")); // (135 + 654) / 789

		// Reopening shows the restored date and fields, so Restore wrote the files the screen
		// loads from.
		Impostazioni again = settings(diary);
		assertEquals(2024, again.datePicker.getYear());
		assertEquals(2, again.datePicker.getMonth());
		assertEquals(15, again.datePicker.getDayOfMonth());
		assertEquals("20", again.numsig.getText().toString());
		assertEquals("3", again.mleliquid.getText().toString());
	}

	@Test
	public void withoutBackupTheMessageShows() {
		Impostazioni imp = settings(Screens.openTab("diary"));
		imp.rest.performClick();
		// With no backup folder, string Impostazioni.163 is shown, the screen stays open and no
		// settings file is created.
		assertEquals(Messages.getString("Impostazioni.163"), ShadowToast.getTextOfLatestToast());
		assertFalse(imp.isFinishing());
		assertFalse(imp.fileExists("datagg"));
	}

	/** restore writes speseecig and ric_base_diltype, the names Diary and Ricette read. */
	@Test
	public void restoreWritesTheNamesThatDiaryAndRicetteRead() throws IOException {
		backupOfSettings();
		Diary diary = Screens.openTab("diary");
		settings(diary).rest.performClick();
		// On resume Diary shows speseecig in spese, so the restored name must match the one Diary
		// reads.
		diary.onResume(); // back on Diary
		assertEquals("25.5", diary.spese.getText().toString());
		assertEquals("PG", diary.readFile("ric_base_diltype1"));
	}
}
