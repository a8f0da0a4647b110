/*
 * Robolectric tests for the recipe editor, which is started from Ricette's add or edit action
 * after Cookbook.fromTools has opened Ricette. The editor picks one base and up to three flavours,
 * and it can create a new base or flavour along the way through CreaBase or CreaAroma and then the
 * picker that follows. Its ActivityController is paused and stopped while those screens run, and
 * restarted and resumed afterwards, so it reloads the choice as it would on a real return. A save
 * writes numbered recipe files, which file() reads back; the Cookbook seed helpers write the bases
 * and flavours that the screens list.
 */
package it.melbeLor.esigdiary;

import static it.melbeLor.esigdiary.Cookbook.createAroma;
import static it.melbeLor.esigdiary.Cookbook.createBase;
import static it.melbeLor.esigdiary.Cookbook.dialog;
import static it.melbeLor.esigdiary.Cookbook.file;
import static it.melbeLor.esigdiary.Cookbook.pick;
import static it.melbeLor.esigdiary.Cookbook.press;
import static it.melbeLor.esigdiary.Cookbook.tapRow;
import static it.melbeLor.esigdiary.Cookbook.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NuovaRicettaTest {

	/**
	 * The editor is built from the exact intent that Ricette's add button started, so it opens as
	 * it does in the app.
	 */
	static ActivityController<NuovaRicetta> fromRicette() {
		Ricette ricette = Cookbook.fromTools(AlertDialog.BUTTON_POSITIVE);
		ricette.findViewById(R.id.add).performClick();
		return Robolectric.buildActivity(NuovaRicetta.class, shadowOf(ricette).getNextStartedActivity())
				.setup();
	}

	/**
	 * Only the first nSelArom slots are read, so the views of a removed flavour are not reported.
	 * Each slot gives "title=percentage" and the slots are joined by spaces. For example, Mint
	 * with 4 and Lemon with an empty field give "Mint=4 Lemon= ", which is trimmed to "Mint=4
	 * Lemon=". With no flavour selected the result is "".
	 */
	static String aromaNames(NuovaRicetta nr) {
		String names = "";
		for (int i = 0; i < nr.nSelArom; i++)
			names += nr.titleArom[i].getText() + "=" + nr.perc[i].getText() + " ";
		return names.trim();
	}

	@Test
	public void newRecipeWithBaseAndAromasPickedOrCreatedOnTheWay() {
		Cookbook.seedBase("Base 6", "6", "30", "60", "10", false);
		Cookbook.seedAroma("Mint", R.id.fru);
		ActivityController<NuovaRicetta> c = fromRicette();
		NuovaRicetta nr = c.get();

		// A save with no base chosen shows the "Incomplete recipe" dialog instead of finishing the
		// editor.
		nr.findViewById(R.id.salv).performClick();
		AlertDialog missing = dialog();
		assertEquals("Incomplete recipe", shadowOf(missing).getTitle());
		missing.dismiss();

		pick(c, R.id.aggBase, 0);
		assertEquals("false", file("modeingr"));
		LinearLayout card = nr.findViewById(R.id.layout_base);
		assertEquals("Base 6", ((TextView) card.getChildAt(0)).getText().toString());
		// PG 30: alpha 255*30/100+10 = 86.5 -> 86
		LinearLayout cols = (LinearLayout) card.getChildAt(1);
		// The PG column is child 1 of the card's second row, and it is magenta with the alpha
		// worked out above.
		assertEquals(Color.argb(86, 255, 0, 255), ((ColorDrawable) cols.getChildAt(1).getBackground()).getColor());

		pick(c, R.id.aggArom, 0);
		nr.findViewById(R.id.creaArom).performClick();
		c.pause().stop();
		CreaAroma crea = Screens.next(nr);
		createAroma(crea, "Lemon", false, R.id.fru, 80, 2f);
		AggiungiAroma picker = Screens.next(crea);
		// Row 0 of the picker is the seeded Mint, so row 1 is the new Lemon.
		tapRow(picker, 1);
		press(AlertDialog.BUTTON_POSITIVE);
		c.restart().resume();
		assertEquals("Mint= Lemon=", aromaNames(nr));

		nr.perc[0].setText("4");
		nr.perc[1].setText("1.5");
		// Tapping a flavour's title asks for confirmation, and the positive button removes it;
		// Lemon goes and Mint keeps its 4.
		nr.titleArom[1].performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Mint=4", aromaNames(nr));
		pick(c, R.id.aggArom, 1);
		nr.perc[1].setText("2.5");
		assertEquals("Mint=4 Lemon=2.5", aromaNames(nr));

		// The three colour bars set the recipe colour, which is saved as ric_red1, ric_green1 and
		// ric_blue1.
		type(nr, R.id.nome, "Fresh");
		((SeekBar) nr.findViewById(R.id.barR)).setProgress(200);
		((SeekBar) nr.findViewById(R.id.barG)).setProgress(50);
		((SeekBar) nr.findViewById(R.id.barB)).setProgress(255);
		nr.findViewById(R.id.salv).performClick();
		assertTrue(nr.isFinishing());
		// nricette counts the recipes. Each field of recipe n is saved as ric_<field>n, and
		// flavour k as ric_arom<k>_<field>n. A slot left unused, such as the third flavour here,
		// reads "". The base's PG is saved as a float ("30.0"), while flavour percentages keep the
		// text as typed.
		assertEquals("1", file("nricette"));
		assertEquals("Fresh", file("ric_nome1"));
		assertEquals("200", file("ric_red1"));
		assertEquals("255", file("ric_blue1"));
		assertEquals("0", file("ric_base_id1"));
		assertEquals("30.0", file("ric_base_pg1"));
		assertEquals("H2O", file("ric_base_diltype1"));
		assertEquals("Mint", file("ric_arom1_nome1"));
		assertEquals("4", file("ric_arom1_perc1"));
		assertEquals("Lemon", file("ric_arom2_nome1"));
		assertEquals("PG", file("ric_arom2_base1"));
		assertEquals("2.5", file("ric_arom2_perc1"));
		assertEquals("", file("ric_arom3_nome1"));
	}

	@Test
	public void createButtonsReachTheRecipeAfterIngredientiWasOpened() {
		// Ingredienti is opened first; the base and flavour created from the editor afterwards
		// must still come back into this recipe.
		IngredientiTest.openIngredienti();
		ActivityController<NuovaRicetta> c = fromRicette();
		NuovaRicetta nr = c.get();

		nr.findViewById(R.id.creaBase).performClick();
		c.pause().stop();
		CreaBase base = Screens.next(nr);
		createBase(base, "Cloud 9", "9", "50", "50", "0", false);
		tapRow(Screens.next(base), 0);
		press(AlertDialog.BUTTON_POSITIVE);
		c.restart().resume();
		nr.findViewById(R.id.creaArom).performClick();
		c.pause().stop();
		CreaAroma aroma = Screens.next(nr);
		createAroma(aroma, "Mango", false, R.id.fru, 50, 3f);
		tapRow(Screens.next(aroma), 0);
		press(AlertDialog.BUTTON_POSITIVE);
		c.restart().resume();

		LinearLayout card = nr.findViewById(R.id.layout_base);
		assertEquals("Cloud 9", ((TextView) card.getChildAt(0)).getText().toString());
		assertEquals("Mango=", aromaNames(nr));
	}

	@Test
	public void removingTheFirstAromaKeepsTheOthersInOrderAndSaves() {
		Cookbook.seedBase("Base 6", "6", "30", "60", "10", false);
		Cookbook.seedAroma("Mint", R.id.fru);
		Cookbook.seedAroma("Lemon", R.id.fru);
		Cookbook.seedAroma("Honey", R.id.dol);
		ActivityController<NuovaRicetta> c = fromRicette();
		NuovaRicetta nr = c.get();
		pick(c, R.id.aggBase, 0);
		// All three flavour slots are filled, with percentages 1, 2 and 3.
		for (int i = 0; i < 3; i++) {
			pick(c, R.id.aggArom, i);
			nr.perc[i].setText("" + (i + 1));
		}
		// The last started intent is kept so that assertSame can show that a fourth click on
		// aggArom starts no picker and only shows the toast.
		Intent lastStarted = shadowOf(nr).peekNextStartedActivity();
		nr.findViewById(R.id.aggArom).performClick();
		assertEquals("You can add at most 3 flavours", ShadowToast.getTextOfLatestToast());
		assertSame(lastStarted, shadowOf(nr).peekNextStartedActivity());

		nr.titleArom[0].performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// After the first flavour is removed, the other two move up in their order and keep their
		// percentages. The pause and resume make the editor lay them out again.
		c.pause().resume();
		assertEquals("Lemon=2 Honey=3", aromaNames(nr));
		nr.findViewById(R.id.salv).performClick();
		assertEquals("Lemon", file("ric_arom1_nome1"));
		assertEquals("2", file("ric_arom1_perc1"));
		assertEquals("Honey", file("ric_arom2_nome1"));
		assertEquals("3", file("ric_arom2_perc1"));
		assertEquals("", file("ric_arom3_nome1"));
	}

	@Test
	public void editingARecipeLoadsItsAromasAndPercentages() {
		Cookbook.seedBase("Base 6", "6", "30", "60", "10", false);
		Cookbook.seedAroma("Mint", R.id.fru);
		Cookbook.seedAroma("Lemon", R.id.fru);
		Cookbook.seedAroma("Honey", R.id.dol);
		// Recipe "Fresh" is seeded with the colour 10, 20, 30 and one percentage for each of the
		// three seeded flavours, in order.
		Cookbook.saveRecipe("Fresh", 10, 20, 30, "4", "1.5", "0.5");
		Ricette ricette = Cookbook.fromTools(AlertDialog.BUTTON_POSITIVE);
		((LinearLayout) ricette.findViewById(R.id.listabasi)).getChildAt(0).performClick();
		// The neutral button of the recipe's dialog is edit, and Ricette records the intent it
		// starts, which is used below.
		press(AlertDialog.BUTTON_NEUTRAL);
		ActivityController<NuovaRicetta> c = Robolectric.buildActivity(NuovaRicetta.class,
				shadowOf(ricette).getNextStartedActivity()).setup();
		NuovaRicetta nr = c.get();
		assertEquals("Mint=4 Lemon=1.5 Honey=0.5", aromaNames(nr));
		assertEquals(20, ((SeekBar) nr.findViewById(R.id.barG)).getProgress());
		nr.perc[1].setText("2");
		// recreate replaces the activity, so nr is fetched again. The percentage changed to 2
		// before the rotation is still the one saved as ric_arom2_perc1.
		c.recreate(); // the device is rotated: the same recipe, base and aromas are saved
		nr = c.get();
		type(nr, R.id.nome, "Fresher");
		nr.findViewById(R.id.salv).performClick();
		// Saving an edit overwrites recipe 1 in place, so the count stays 1.
		assertEquals("1", file("nricette"));
		assertEquals("Fresher", file("ric_nome1"));
		assertEquals("0", file("ric_base_id1"));
		assertEquals("20", file("ric_green1"));
		assertEquals("4", file("ric_arom1_perc1"));
		assertEquals("2", file("ric_arom2_perc1"));
		assertEquals("0.5", file("ric_arom3_perc1"));
	}
}
