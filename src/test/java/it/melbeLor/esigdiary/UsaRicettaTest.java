/*
 * Checks UsaRicetta against recipe 1, which the @Before method writes to private files; the tests
 * then scale it, trigger its warnings and hand it on to Calcolatore and Mixer. Each recipe field
 * is a separate file whose name ends in the recipe number, and ric_id selects the recipe. A test
 * that changes fields therefore writes ric_id again and builds a new activity. The expected
 * figures are worked out by hand in the test comments and compared with the formatted text of the
 * views.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * UsaRicetta as Ricette opens it: recipe 1 saved the way NuovaRicetta saves it (base values as
 * CreaBase writes them, one PG aroma at 10%, no second and third aroma), and ric_id "1".
 */
@RunWith(RobolectricTestRunner.class)
public class UsaRicettaTest {

	/**
	 * A test replaces this after rewriting recipe files and building a fresh activity.
	 */
	private UsaRicetta usa;

	private static void save(String name, String text) throws IOException {
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE);
		// The text is written as UTF-8 bytes so that names read back exactly as written.
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Before
	public void saveRecipeAndOpen() throws IOException {
		save("ric_nome1", "Fragolina");
		save("ric_base_nico1", "18.0");
		save("ric_base_pg1", "50.0");
		save("ric_base_vg1", "40.0");
		save("ric_base_dil1", "10.0");
		save("ric_arom1_nome1", "Fragola");
		save("ric_arom1_perc1", "10");
		save("ric_arom1_base1", "PG");
		// Aromas 2 and 3 are saved as empty strings, and the test expects layout_a2 to be hidden
		// for them.
		for (int n = 2; n <= 3; n++) {
			save("ric_arom" + n + "_nome1", "");
			save("ric_arom" + n + "_perc1", "");
			save("ric_arom" + n + "_base1", "");
		}
		// The activity is built only after every field file exists.
		save("ric_id", "1");
		usa = Robolectric.buildActivity(UsaRicetta.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Fills the nicotine field (id ohm) and the amount, then presses calcol; an empty nicotine
	 * field gives a toast instead of a result.
	 */
	private void calculate(String nicotine, String ml) {
		((EditText) usa.findViewById(R.id.ohm)).setText(nicotine);
		((EditText) usa.findViewById(R.id.ml_desi)).setText(ml);
		usa.findViewById(R.id.calcol).performClick();
	}

	@Test
	public void scalesTheRecipeToAmountAndNicotine() {
		assertEquals(Messages.getString("UsaRicetta.20") + "Fragolina", usa.getTitle().toString());
		// 10% aroma leaves 9 of 10 ml for the 18 mg base: at most 16.2 mg
		assertEquals("16.2", text(usa, R.id.ohm));
		// 16 is the whole-number part of the 16.2 mg ceiling.
		assertEquals(16, ((SeekBar) usa.findViewById(R.id.bar_nico)).getMax());
		assertEquals(View.VISIBLE, usa.findViewById(R.id.layout_a1).getVisibility());
		assertEquals(View.GONE, usa.findViewById(R.id.layout_a2).getVisibility());

		calculate("", "10");
		assertEquals(Messages.getString("UsaRicetta.37"), ShadowToast.getTextOfLatestToast());
		// 17 mg is above the 16.2 ceiling, so an alert opens and the advanced result stays hidden.
		calculate("17", "10");
		assertEquals(Messages.getString("UsaRicetta.2"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(View.GONE, usa.findViewById(R.id.advanceResult).getVisibility());

		calculate("12", "20");
		// by hand: 12/18 of 20 ml = 13.33 ml base (6.67 PG, 5.33 VG, 1.33 water); 2 ml PG aroma;
		// PG 10 - 6.67 - 2 = 1.33, VG 8 - 5.33 = 2.67, water 2 - 1.33 = 0.67; 20 drops/ml, cut down
		assertEquals("13.33ml", text(usa, R.id.fin_ml_base));
		// Worked: 13.33 ml at 20 drops per ml is 266.6 drops, cut down to 266.
		assertEquals("   (266)", text(usa, R.id.fin_go_base));
		assertEquals("1.33ml", text(usa, R.id.fin_ml_pg));
		assertEquals("2.67ml", text(usa, R.id.fin_ml_vg));
		assertEquals("0.67ml", text(usa, R.id.fin_ml_h2o));
		assertEquals("2ml", text(usa, R.id.fin_ml_a1));
		assertEquals("Fragola", text(usa, R.id.nome_aroma1));
		assertEquals("12", text(usa, R.id.stat_N));
		assertEquals("50", text(usa, R.id.stat_PG));
		assertEquals("40", text(usa, R.id.stat_VG));
		assertEquals("10", text(usa, R.id.stat_H2O));
		assertEquals("20", text(usa, R.id.stat_ML));

		((SeekBar) usa.findViewById(R.id.bar_rapp)).setProgress(8);
		assertEquals("10.0" + Messages.getString("UsaRicetta.1") + "10%)", text(usa, R.id.gocceml));
		calculate("12", "20");
		assertEquals("   (133)", text(usa, R.id.fin_go_base));
	}

	@Test
	public void draggingABarOverARecipeThatFailsTheCheckShowsOneWarning() throws IOException {
		// These values overwrite the saved recipe; ric_id is written again and the activity
		// rebuilt so that it reads them.
		save("ric_base_pg1", "0.0");
		save("ric_base_vg1", "90.0");
		save("ric_id", "1");
		usa = Robolectric.buildActivity(UsaRicetta.class).setup().get();
		SeekBar bar = usa.findViewById(R.id.bar_ml);
		// Each key step moves the bar the way a user would and fires its listener, which runs the
		// check again.
		for (int i = 0; i < 3; i++) // three steps of a drag, by the user
			bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// the PG aroma's 10% is more than the base's 0% PG
		int shown = 0;
		// Counts only the dialogs still showing, so three steps of the drag must leave exactly one
		// warning on screen.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) shown++;
		assertEquals(1, shown);
		assertEquals(Messages.getString("UsaRicetta.25"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void opensTheRecipeInCalcolatoreAdvancedAndInMixer() {
		// The calcolatore button passes the recipe to Calcolatore in advanced mode, with its base,
		// nicotine, water and aroma fields filled.
		usa.findViewById(R.id.calcolatore).performClick();
		Calcolatore calc = Screens.next(usa);
		assertTrue(((ToggleButton) calc.findViewById(R.id.advanceMode)).isChecked());
		assertEquals(View.VISIBLE, calc.findViewById(R.id.advanceLiq).getVisibility());
		assertEquals("18", text(calc, R.id.dc_c));
		assertEquals("16.2", text(calc, R.id.ohm));
		assertEquals("10", text(calc, R.id.h2o_desi));
		assertEquals("10", text(calc, R.id.arom));
		assertEquals("Fragola", text(calc, R.id.nomearoma1));
		calc.findViewById(R.id.calc).performClick();
		// by hand: 16.2/18 = 90% base would bring 4.5 ml PG, but 5 - 1 (PG aroma) = 4 fit, so the
		// base shrinks to 4 + 3.2 + 0.8 = 8 ml; VG 4 - 3.2, water 1 - 0.8; 8/10 * 18 = 14.4 mg
		assertEquals(View.VISIBLE, calc.findViewById(R.id.advanceResult).getVisibility());
		assertEquals("8ml", text(calc, R.id.fin_ml_base));
		assertEquals("0ml", text(calc, R.id.fin_ml_pg));
		assertEquals("0.8ml", text(calc, R.id.fin_ml_vg));
		assertEquals("0.2ml", text(calc, R.id.fin_ml_h2o));
		assertEquals("1ml", text(calc, R.id.fin_ml_a1));
		assertEquals("Fragola", text(calc, R.id.nome_aroma1));
		assertEquals("14.4", text(calc, R.id.stat_N));

		// Mixer receives the recipe as its first liquid: 16.2 mg, the base's PG, VG and water, and
		// the 10% aroma in 10 ml.
		usa.findViewById(R.id.mixer).performClick();
		Mixer mixer = Screens.next(usa);
		assertEquals("16.2", text(mixer, R.id.n1));
		assertEquals("50.0", text(mixer, R.id.pg1));
		assertEquals("40.0", text(mixer, R.id.vg1));
		assertEquals("10.0", text(mixer, R.id.h1));
		assertEquals("10.0", text(mixer, R.id.a1));
		assertEquals("10.0", text(mixer, R.id.ml1));
		assertTrue(mixer.findViewById(R.id.n1).isEnabled());
		assertEquals(View.VISIBLE, mixer.findViewById(R.id.advPG).getVisibility());
	}
}
