/*
 * Tests NuovaSpesa, the entry editor that Spese starts, both for a new entry and for editing one.
 * Each entry is a set of files spe_<field>n, and nspese holds the count; saved() joins the ten
 * fields of one entry for a single comparison. The tests cover the dialog for a missing price, an
 * income that is stored with a negative price, an edit that turns it back into an expense in the
 * same slot, and the default texts given to empty fields.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** NuovaSpesa, reached through Diary and Spese. */
@RunWith(RobolectricTestRunner.class)
public class NuovaSpesaTest {

	@Test
	public void createAnIncomeEditItAndTheEmptyPriceDialog() {
		Spese spese = SpeseTest.spese(Screens.openTab("diary"));
		spese.findViewById(R.id.add).performClick();
		NuovaSpesa nuova = Screens.next(spese);

		// A save without a price shows the NuovaSpesa.16 / NuovaSpesa.17 dialog and leaves the
		// screen open.
		nuova.salv.performClick();
		AlertDialog noPrice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Messages.getString("NuovaSpesa.16"), shadowOf(noPrice).getTitle());
		assertEquals(Messages.getString("NuovaSpesa.17"), shadowOf(noPrice).getMessage());
		assertFalse(nuova.isFinishing());

		nuova.nome.setText("Sold mod");
		nuova.prezzo.setText("25");
		// Checking guadMode marks the entry as income, and its price is then stored negated: "25"
		// is saved as "-25".
		nuova.guadMode.performClick();
		nuova.dettagli.setText("to a friend");
		nuova.neg.setText("Home");
		nuova.marca.setText("Acme");
		nuova.rate.setRating(4);
		((SeekBar) nuova.findViewById(R.id.barR)).setProgress(255);
		((SeekBar) nuova.findViewById(R.id.barG)).setProgress(128);
		((SeekBar) nuova.findViewById(R.id.barB)).setProgress(0);
		// R 255, G 128, B 0 colour the preview an opaque 0xFFFF8000.
		assertEquals(0xFFFF8000, ((ColorDrawable) nuova.col.getBackground()).getColor());
		// The tab_3 button stores "3" as the entry's tab.
		nuova.tab_3.performClick();
		nuova.salv.performClick();
		assertTrue(nuova.isFinishing());
		assertEquals("1", nuova.readFile("nspese"));
		assertEquals("Sold mod|-25|to a friend|Home|Acme|4.0|255|128|0|3", saved(nuova, 1));

		spese.onRestart(); // back on Spese
		spese.onResume();
		// The income is counted against the total, so speseecig reads -25.0.
		assertEquals("-25.0", spese.readFile("speseecig"));
		spese.lista.getChildAt(0).performClick();
		DiaryTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		NuovaSpesa edit = Screens.next(spese);
		assertEquals("Sold mod", edit.nome.getText().toString());
		// For editing, the price is shown positive ("25.0") and guadMode is checked again, so the
		// sign is rebuilt from the check box.
		assertEquals("25.0", edit.prezzo.getText().toString());
		assertTrue(edit.guadMode.isChecked());
		assertEquals("Acme", edit.marca.getText().toString());
		assertEquals(4f, edit.rate.getRating(), 0f);
		assertEquals(128, ((SeekBar) edit.findViewById(R.id.barG)).getProgress()); // the saved colour
		assertEquals(0xFFFF8000, ((ColorDrawable) edit.col.getBackground()).getColor());
		// Returning from the background must not reset the check box to the saved state.
		edit.onRestart(); // back from the background
		edit.onResume();
		assertTrue(edit.guadMode.isChecked());
		edit.guadMode.performClick(); // an expense after all
		edit.prezzo.setText("30");
		edit.salv.performClick();
		// The edit is saved to entry 1 and the count stays 1; with guadMode now off, the price is
		// the positive "30".
		assertEquals("1", edit.readFile("nspese"));
		assertEquals("Sold mod|30|to a friend|Home|Acme|4.0|255|128|0|3", saved(edit, 1));
	}

	@Test
	public void emptyFieldsGetTheirDefaultsAndFillARemovedSlot() {
		Spese spese = SpeseTest.spese(Screens.openTab("diary"));
		// After entries A and B are added, A is removed with the dialog's negative button, which
		// leaves slot 1 empty while nspese stays 2.
		SpeseTest.add(spese, "A", "5", false, 0);
		SpeseTest.add(spese, "B", "7", false, 0);
		spese.lista.getChildAt(0).performClick();
		DiaryTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

		spese.findViewById(R.id.add).performClick();
		NuovaSpesa nuova = Screens.next(spese);
		nuova.prezzo.setText("3");
		// The new entry fills the empty slot 1 instead of being appended, so nspese stays 2. Its
		// name defaults to the NuovaSpesa.12 text followed by the slot number.
		nuova.salv.performClick();
		assertEquals("2", nuova.readFile("nspese"));
		assertEquals(Messages.getString("NuovaSpesa.12") + "1", nuova.readFile("spe_nome1"));
		assertEquals(Messages.getString("NuovaSpesa.13"), nuova.readFile("spe_dett1"));
		assertEquals(Messages.getString("NuovaSpesa.14"), nuova.readFile("spe_neg1"));
		assertEquals(Messages.getString("NuovaSpesa.15"), nuova.readFile("spe_marca1"));
	}

	/**
	 * Reads entry id's ten files in a fixed order and joins them with "|", as in "Sold mod|-25|to
	 * a friend|Home|Acme|4.0|255|128|0|3".
	 */
	private static String saved(NuovaSpesa s, int id) {
		String out = "";
		for (String f : new String[] { "nome", "prez", "dett", "neg", "marca", "rate", "red", "green", "blue", "tab" })
			out += (out.isEmpty() ? "" : "|") + s.readFile("spe_" + f + id);
		return out;
	}
}
