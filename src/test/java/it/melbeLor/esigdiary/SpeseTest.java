/*
 * Tests the Spese expense list, which Diary's modSpese button starts. Entries added through
 * NuovaSpesa appear as cards that tabs filter, a long press renames a tab, and a size choice
 * changes the cards. The total is written to speseecig, and Diary shows it. Other tests write the
 * entry files directly with put and entries, then remove, edit, move and swap entries, and convert
 * entries in the old data<n>/prezzo<n> files.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Spese, opened from HomeActivity's diary tab. */
@RunWith(RobolectricTestRunner.class)
public class SpeseTest {

	/**
	 * The modSpese click records a start intent, and Screens.next builds Spese from it.
	 */
	static Spese spese(Diary diary) {
		diary.modSpese.performClick();
		return Screens.next(diary);
	}

	/** Adds an entry through NuovaSpesa, then returns to Spese. */
	static void add(Spese spese, String name, String price, boolean income, int tab) {
		spese.findViewById(R.id.add).performClick();
		NuovaSpesa nuova = Screens.next(spese);
		nuova.nome.setText(name);
		nuova.prezzo.setText(price);
		nuova.guadMode.setChecked(income);
		// The tab index picks one of NuovaSpesa's tab buttons, so the entry is saved under that
		// tab.
		nuova.tab[tab].performClick();
		nuova.salv.performClick();
		assertTrue(nuova.isFinishing());
		// onRestart and onResume are called by hand so that Spese rebuilds its list from the
		// files, as it does on a real return.
		spese.onRestart(); // back on Spese
		spese.onResume();
	}

	/** Text of the title (child 0) and of the price of the card in row i, medium size. */
	static String card(Spese spese, int i) {
		ViewGroup row = (ViewGroup) spese.lista.getChildAt(i);
		TextView price = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		return ((TextView) row.getChildAt(0)).getText() + " " + price.getText();
	}

	@Test
	public void cardsTabsSizeAndTheTotalThatDiaryShows() {
		Diary diary = DiaryTest.diaryWithSettings();
		Spese spese = spese(diary);
		// The total is 140.0: the 150 expense minus the 10 income.
		add(spese, "Mod", "150", false, 2);
		add(spese, "Old tank", "10", true, 0);

		assertEquals(2, spese.lista.getChildCount());
		assertEquals("Mod 150.0 \u20AC", card(spese, 0));
		assertEquals("Old tank 10.0 \u20AC", card(spese, 1));
		TextView income = (TextView) ((ViewGroup) ((ViewGroup) spese.lista.getChildAt(1)).getChildAt(1)).getChildAt(0);
		assertEquals(Color.GREEN, income.getCurrentTextColor());
		assertEquals("140.0", spese.readFile("speseecig"));

		// tab_2 keeps only the Mod card visible and sets the other card to GONE.
		spese.tab_2.performClick();
		assertEquals(View.VISIBLE, spese.lista.getChildAt(0).getVisibility());
		assertEquals(View.GONE, spese.lista.getChildAt(1).getVisibility());

		spese.tab_1.performLongClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("MODS");
		DiaryTest.click(rename, AlertDialog.BUTTON_POSITIVE);
		assertEquals("MODS", spese.tab_1.getText().toString());
		assertEquals("MODS", spese.readFile("tab_1"));

		((RadioButton) spese.size.getChildAt(2)).performClick();
		assertEquals("2", spese.readFile("sizespese"));
		assertTrue(((ViewGroup) spese.lista.getChildAt(0)).getChildAt(2) instanceof RatingBar);

		// On resume Diary shows the 140 spent. rispTot is n*0.2 - 140, formatted with up to two
		// decimals and a dot, and here it is red.
		diary.onResume(); // back on Diary
		int n = DiaryTest.notSmoked(diary);
		assertEquals("140", diary.spese.getText().toString());
		assertEquals(new java.text.DecimalFormat("#.##").format(n * 0.2 - 140).replace(',', '.'),
				diary.rispTot.getText().toString());
		assertEquals(Color.RED, diary.rispTot.getCurrentTextColor());
	}

	static void put(String name, String value) throws IOException {
		// openFileOutput with mode 0 (MODE_PRIVATE) replaces the app file with value, and
		// try-with-resources closes it.
		try (OutputStreamWriter out = new OutputStreamWriter(RuntimeEnvironment.getApplication().openFileOutput(name, 0))) {
			out.write(value);
		}
	}

	/** Entries as NuovaSpesa saves them. */
	static void entries(String... names) throws IOException {
		// Entry i+1 gets the name names[i] and the price (i+1)*10, so A, B and C cost 10, 20 and
		// 30.
		for (int i = 0; i < names.length; i++) {
			put("spe_nome" + (i + 1), names[i]);
			put("spe_prez" + (i + 1), (i + 1) * 10 + "");
		}
		put("nspese", names.length + "");
	}

	static String names(Spese spese) {
		// An empty slot reads as "", as "A,,C" shows.
		return spese.readFile("spe_nome1") + "," + spese.readFile("spe_nome2") + "," + spese.readFile("spe_nome3");
	}

	@Test
	public void tapAnEntryToRemoveOrModifyIt() throws IOException {
		entries("A", "B", "C");
		Spese spese = spese(Screens.openTab("diary"));
		// 10 + 20 + 30 = 60.0.
		assertEquals("60.0", spese.readFile("speseecig"));

		spese.lista.getChildAt(1).performClick();
		// The negative button removes B: slot 2 becomes "", the total drops to 40.0 and two cards
		// remain.
		DiaryTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("A,,C", names(spese));
		assertEquals("40.0", spese.readFile("speseecig"));
		assertEquals(2, spese.lista.getChildCount());

		spese.lista.getChildAt(1).performClick();
		DiaryTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Card 1 is now C, so the edit writes C's own slot, 3, to spe_id.
		assertEquals("3", spese.readFile("spe_id"));
		Intent edit = shadowOf(spese).getNextStartedActivity();
		assertEquals(NuovaSpesa.class.getName(), edit.getComponent().getClassName());
	}

	@Test
	public void moveBeforeATappedEntrySwapByLongPressBackCancels() throws IOException {
		entries("A", "B", "C");
		Spese spese = spese(Screens.openTab("diary"));

		// A long press on C starts move mode (Spese.14). A tap on card 0 then puts C before A, and
		// A and B shift down, with each price moving with its name.
		spese.lista.getChildAt(2).performLongClick();
		assertEquals(Messages.getString("Spese.14"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		spese.lista.getChildAt(0).performClick();
		assertEquals("C,A,B", names(spese));
		assertEquals("30", spese.readFile("spe_prez1"));

		// Two long presses in a row swap those entries: C,A,B becomes B,A,C.
		spese.lista.getChildAt(2).performLongClick();
		spese.lista.getChildAt(0).performLongClick();
		assertEquals("B,A,C", names(spese));

		spese.lista.getChildAt(1).performLongClick();
		// In move mode the back key is consumed and turns modSposta off, so the next tap gets the
		// normal entry dialog and moves nothing.
		assertTrue(spese.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(spese.modSposta);
		spese.lista.getChildAt(0).performClick(); // a plain tap again
		assertEquals(Messages.getString("Spese.27"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("B,A,C", names(spese));
	}

	@Test
	public void oldFormatEntriesAreConverted() throws IOException {
		// Entry 0 uses all three old files, while entry 1 has only prezzo1. Conversion gives entry
		// 2 the default name Spese.7 followed by "2" and the details Spese.8, reports it with
		// Spese.11, deletes the old files and totals 12.5 + 4 = 16.5.
		put("data0", "Battery");
		put("prezzo0", "12.5");
		put("dettagli0", "18650");
		put("prezzo1", "4");
		Spese spese = spese(Screens.openTab("diary"));

		assertEquals(Messages.getString("Spese.11"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("2", spese.readFile("nspese"));
		assertEquals("Battery,12.5,18650", spese.readFile("spe_nome1") + "," + spese.readFile("spe_prez1") + "," + spese.readFile("spe_dett1"));
		assertEquals(Messages.getString("Spese.7") + "2", spese.readFile("spe_nome2"));
		assertEquals(Messages.getString("Spese.8"), spese.readFile("spe_dett2"));
		assertFalse(spese.fileExists("prezzo0"));
		assertEquals("16.5", spese.readFile("speseecig"));
		assertEquals(2, spese.lista.getChildCount());
	}
}
