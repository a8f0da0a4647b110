/*
 * Drives the Calcolatore liquid-mixing screen under Robolectric without going through Tools.
 * Helpers type into fields, read result texts and visibilities, move seek bars and press the calc
 * button. Each test then checks the formatted millilitres, drop counts, stats and costs, or the
 * dialog or toast that stops a bad input. A fresh activity is built before each test. The last
 * test builds a second one to see which inputs a new instance reloads.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Calcolatore sits behind Tools' purchase/Timy lock, so it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class CalcolatoreTest {

	/**
	 * The activity under test, rebuilt by start(); dropsDecimalsAndCostsAreSetAndTheInputsReloaded
	 * replaces it midway to check what a new instance reloads.
	 */
	private Calcolatore calc;

	@Before
	public void start() {
		calc = Robolectric.buildActivity(Calcolatore.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) calc.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) calc.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return calc.findViewById(id).getVisibility();
	}

	/**
	 * The tests read the new texts right after sliding, without pressing calc, so moving a bar
	 * alone must refresh the results.
	 */
	private void slide(int id, int progress) {
		((SeekBar) calc.findViewById(id)).setProgress(progress);
	}

	/**
	 * Parameter order is base strength, wanted strength, water %, aroma %, total ml; they go into
	 * R.id.dc_c, ohm, h2o_desi, aromiTot and ml_desi in that order, then calc is pressed.
	 */
	private void calculate(String nicoBase, String nicoWanted, String water, String aromas, String ml) {
		type(R.id.dc_c, nicoBase);
		type(R.id.ohm, nicoWanted);
		type(R.id.h2o_desi, water);
		type(R.id.aromiTot, aromas);
		type(R.id.ml_desi, ml);
		calc.findViewById(R.id.calc).performClick();
	}

	/**
	 * Only the newest alert is read, so each check sees the last dialog the calculation raised.
	 */
	private String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void simpleModeGivesBaseWaterAromaNicotineAndTheFillerSplit() {
		calculate("18", "9", "10", "10", "30");
		// by hand: 9 of 18 mg is half base, 15 of 30 ml; water and aroma 10% = 3 ml each; 20 drops/ml
		assertEquals(View.VISIBLE, visibility(R.id.simpleResult));
		assertEquals("15ml", text(R.id.fin_base));
		// Drop counts show in brackets after three spaces: 15 ml at 20 drops a ml gives 300, and 3
		// ml of water gives 60.
		assertEquals("   (300)", text(R.id.fin_g_ml));
		assertEquals("3ml", text(R.id.fin_h2o));
		assertEquals("   (60)", text(R.id.fin_g_h2o));
		assertEquals("3ml", text(R.id.fin_arom1));
		assertEquals("9", text(R.id.nott));
		// the filler bar runs over 100 - 10% water: PG 50 leaves VG 40
		assertEquals("50 % 40", text(R.id.perc_pgvg));
		// At 60, VG falls to 90 - 60 = 30, the two filler shares together keeping the 90% left
		// after 10% water.
		slide(R.id.bar_pgvg, 60);
		assertEquals("60 % 30", text(R.id.perc_pgvg));
	}

	@Test
	public void inputErrorsStopTheCalculation() {
		// A wanted strength of 18 above a 9 mg base cannot be reached; the dialog's positive
		// button ends in a toast and no result shows.
		calculate("9", "18", "0", "0", "10");
		assertEquals(Messages.getString("Calcolatore.81"), dialogTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Messages.getString("Calcolatore.307"), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, visibility(R.id.simpleResult));

		// 3 of 18 mg is a 16.7% base share; water and aromas take 20%
		calculate("18", "3", "10", "10", "10");
		assertEquals(Messages.getString("Calcolatore.86"), dialogTitle());
		assertEquals(View.GONE, visibility(R.id.simpleResult));

		// "1,5" with a comma is not taken as a number: only the toast, no result.
		calculate("18", "9", "0", "0", "1,5");
		assertEquals(Messages.getString("Calcolatore.226"), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, visibility(R.id.simpleResult));

		// The base's PG 50 and VG 40 with no water add up to 90, and the advanced calculation is
		// refused with its own dialog.
		calc.findViewById(R.id.advanceMode).performClick();
		type(R.id.pg, "50");
		type(R.id.vg, "40");
		type(R.id.h2o_base, "0");
		type(R.id.pg_desi, "50");
		type(R.id.vg_desi, "50");
		calculate("18", "9", "0", "0", "10");
		assertEquals(Messages.getString("Calcolatore.274"), dialogTitle());
		assertEquals(View.GONE, visibility(R.id.advanceResult));
	}

	@Test
	public void scaledDownSimpleMixTakesItsNicotineFromTheBase() {
		calculate("18", "16", "0", "15", "10");
		// base 16/18 = 88.9% + 15% aroma = 103.9%: base 8.889 * 100 / 103.9 = 8.556 ml of 18 mg in 10 ml
		assertEquals(Messages.getString("Calcolatore.341"), dialogTitle());
		assertEquals("8.56ml", text(R.id.fin_base));
		// 8.556 ml of 18 mg base spread over 10 ml gives 15.4 mg/ml, below the 16 asked for.
		assertEquals("15.4", text(R.id.nott));
	}

	@Test
	public void advancedModeGivesEachPartAndTheStats() {
		// The mode button's text flips with the mode, and advanced mode disables the aroma total
		// so it is filled from the single aromas.
		assertEquals(Messages.getString("Calcolatore.99"), text(R.id.advanceMode));
		calc.findViewById(R.id.advanceMode).performClick();
		assertEquals(Messages.getString("Calcolatore.100"), text(R.id.advanceMode));
		assertEquals(View.VISIBLE, visibility(R.id.advanceLiq));
		assertFalse(calc.findViewById(R.id.aromiTot).isEnabled());
		type(R.id.pg, "50");
		type(R.id.vg, "50");
		type(R.id.h2o_base, "0");
		type(R.id.pg_desi, "40");
		type(R.id.vg_desi, "50");
		type(R.id.nomearoma1, "Fragola");
		type(R.id.arom, "5");
		type(R.id.arom2, "5");
		// basevg2 puts aroma 2 in VG, so its 5 ml come off the VG to add, while aroma 1 comes off
		// the PG.
		calc.findViewById(R.id.basevg2).performClick();
		type(R.id.arom3, "0");
		// The aroma total is left empty: in advanced mode it becomes arom + arom2 + arom3 = 5 + 5
		// + 0 = 10.
		calculate("20", "10", "10", "", "100");
		// by hand: half base = 50 ml (25 PG, 25 VG); PG 40 - 25 - 5 (aroma 1) = 10, VG 50 - 25 - 5 = 20
		assertEquals(View.VISIBLE, visibility(R.id.advanceResult));
		assertEquals("50ml", text(R.id.fin_ml_base));
		// 50 ml of base at 20 drops a ml is 1000 drops, and 5 ml of aroma 1 is 100.
		assertEquals("   (1000)", text(R.id.fin_g_base));
		assertEquals("10ml", text(R.id.fin_ml_pg));
		assertEquals("20ml", text(R.id.fin_ml_vg));
		assertEquals("10ml", text(R.id.fin_ml_h2o));
		assertEquals("5ml", text(R.id.fin_ml_a1));
		assertEquals("   (100)", text(R.id.fin_go_a1));
		assertEquals("5ml", text(R.id.fin_ml_a2));
		assertEquals("Fragola", text(R.id.nome_aroma1));
		assertEquals("10", text(R.id.aromiTot));
		assertEquals(View.VISIBLE, visibility(R.id.stats));
		assertEquals("10", text(R.id.stat_N));
		assertEquals("40", text(R.id.stat_PG));
		assertEquals("50", text(R.id.stat_VG));
		assertEquals("10", text(R.id.stat_H2O));
		assertEquals("10", text(R.id.stat_A));
		assertEquals("100", text(R.id.stat_ML));
	}

	@Test
	public void baseRicherInPgThanTheTargetIsShrunkWithLessNicotine() {
		calc.findViewById(R.id.advanceMode).performClick();
		type(R.id.pg, "80");
		type(R.id.vg, "20");
		type(R.id.h2o_base, "0");
		type(R.id.pg_desi, "30");
		type(R.id.vg_desi, "70");
		type(R.id.arom, "0");
		type(R.id.arom2, "0");
		type(R.id.arom3, "0");
		calculate("20", "10", "0", "", "10");
		// half base would bring 4 ml PG for 3 wanted: base shrinks to 3 + 0.75 ml, so 3.75/10 * 20 mg
		assertEquals(Messages.getString("Calcolatore.314"), dialogTitle());
		assertEquals("3.75ml", text(R.id.fin_ml_base));
		assertEquals("0ml", text(R.id.fin_ml_pg));
		// VG: 7 ml wanted less the 0.75 the shrunk base brings leaves 6.25, and no extra PG is
		// needed; 3.75 ml of 20 mg in 10 ml gives 7.5.
		assertEquals("6.25ml", text(R.id.fin_ml_vg));
		assertEquals("7.5", text(R.id.stat_N));
	}

	@Test
	public void dropsDecimalsAndCostsAreSetAndTheInputsReloaded() {
		calculate("18", "6", "0", "0", "10");
		// a third of base: 3.333 ml, 66.7 drops at 20 drops/ml
		assertEquals("3.33ml", text(R.id.fin_base));
		assertEquals("   (66.7)", text(R.id.fin_g_ml));

		slide(R.id.bar_rapp, 80);
		// (80 + 20) / 10 = 10 drops per ml, one drop 10% of a ml
		assertEquals("10" + Messages.getString("Calcolatore.0") + "10%)", text(R.id.gocceml));
		assertEquals("   (33.3)", text(R.id.fin_g_ml));

		calc.findViewById(R.id.prec).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.lay_prec));
		// Decimal places: 0 for ml rounds 3.333 down to 3, while 3 for drops shows 33.333.
		slide(R.id.bar_cifreml, 0);
		slide(R.id.bar_cifregocce, 3);
		assertEquals("0", text(R.id.txt_cifreml));
		assertEquals("3ml", text(R.id.fin_base));
		assertEquals("   (33.333)", text(R.id.fin_g_ml));

		// Economic mode only shows the price fields; calc has to be pressed again before the cost
		// lines appear.
		calc.findViewById(R.id.economicMode).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.prezzoiniz));
		type(R.id.quant_iniz, "10");
		type(R.id.prezzo_iniz, "5");
		calc.findViewById(R.id.calc).performClick();
		// 5 for 10 ml of base = 0.5 a ml; 3.333 ml cost 1.67, the only priced part, 0.17 a ml of 10
		assertEquals(View.VISIBLE, visibility(R.id.costi));
		assertEquals("1.67" + Messages.getString("Calcolatore.36"), text(R.id.costo_iniz));
		assertEquals("1.67" + Messages.getString("Calcolatore.43") + "0.17/ml)", text(R.id.costo_tot));
		// A lone dot as price is refused with the same toast as "1,5".
		type(R.id.prezzo_iniz, ".");
		calc.findViewById(R.id.calc).performClick();
		assertEquals(Messages.getString("Calcolatore.226"), ShadowToast.getTextOfLatestToast());

		// A new instance reloads the last strengths, volume, quantity and price, and has the aroma
		// total enabled as in simple mode.
		calc = Robolectric.buildActivity(Calcolatore.class).setup().get();
		assertEquals("18", text(R.id.dc_c));
		assertEquals("6", text(R.id.ohm));
		assertEquals("10", text(R.id.ml_desi));
		assertEquals("10", text(R.id.quant_iniz));
		assertEquals("5", text(R.id.prezzo_iniz));
		assertTrue(calc.findViewById(R.id.aromiTot).isEnabled());
	}
}
