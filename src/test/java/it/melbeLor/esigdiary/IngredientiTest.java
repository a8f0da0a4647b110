/*
 * Tests the ingredient book reached from Tools: Ingredienti hosts a base tab and a flavour tab,
 * each listing saved items as rows. Tapping a row opens a dialog whose positive button starts a
 * new recipe, neutral edits the item and negative deletes it; CreaBase and CreaAroma create or
 * edit, and a save of an edit is confirmed in a dialog. Items live in numbered files such as
 * nbase, nome_base1 and narom, which the Cookbook helpers seed and read, while modeingr and the id
 * files pass the mode and the chosen item between screens. Several tests rebuild a list or
 * recreate an editor to check what is read back from those files.
 */
package it.melbeLor.esigdiary;

import static it.melbeLor.esigdiary.Cookbook.createAroma;
import static it.melbeLor.esigdiary.Cookbook.createBase;
import static it.melbeLor.esigdiary.Cookbook.dialog;
import static it.melbeLor.esigdiary.Cookbook.file;
import static it.melbeLor.esigdiary.Cookbook.message;
import static it.melbeLor.esigdiary.Cookbook.press;
import static it.melbeLor.esigdiary.Cookbook.tapRow;
import static it.melbeLor.esigdiary.Cookbook.text;
import static it.melbeLor.esigdiary.Cookbook.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IngredientiTest {

	/**
	 * Opens Ingredienti through Cookbook.fromTools, choosing the negative button of the Tools
	 * dialog.
	 */
	static Ingredienti openIngredienti() {
		return Cookbook.fromTools(AlertDialog.BUTTON_NEGATIVE);
	}

	/**
	 * Row colours are ColorDrawable backgrounds; any other background makes the cast fail.
	 */
	static int background(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/**
	 * Returns the i-th row of listabasi, the list layout that both the base and the flavour tabs
	 * use.
	 */
	static LinearLayout row(android.app.Activity list, int i) {
		return (LinearLayout) ((LinearLayout) list.findViewById(R.id.listabasi)).getChildAt(i);
	}

	@Test
	public void tabsListTheCreatedBasesAndAromas() {
		Cookbook.seedBase("Base 6", "6", "30", "60", "10", false);
		Cookbook.seedAroma("Mint", R.id.fru);

		Ingredienti ingr = openIngredienti();
		// Opening from Tools writes modeingr true; the recipe's picker later writes false.
		assertEquals("true", file("modeingr"));
		AggiungiBase bases = Screens.openTab(ingr, "base");
		assertEquals("Tap a base to pick it", text(bases, R.id.infotitle));
		assertEquals("Base 6", ((TextView) row(bases, 0).getChildAt(0)).getText().toString());
		AggiungiAroma aromas = Screens.openTab(ingr, "arom");
		assertEquals(1, ((ViewGroup) aromas.findViewById(R.id.listabasi)).getChildCount());
		TextView title = (TextView) ((ViewGroup) row(aromas, 0).getChildAt(0)).getChildAt(0);
		assertEquals("Mint", title.getText().toString());
		// fruity, intensity 50: alpha 50*255/100+20 = 147
		assertEquals(Color.argb(147, 255, 128, 0), background(title));
	}

	@Test
	public void createsBaseAndEditsUsesOrDeletesItFromItsList() {
		AggiungiBase bases = Screens.openTab(openIngredienti(), "base");
		bases.findViewById(R.id.add).performClick();
		CreaBase crea = Screens.next(bases);
		type(crea, R.id.dettagli, "smooth");
		// The last argument true stores the diluent as Alcool, and numbers are saved as floats, 6
		// as 6.0.
		createBase(crea, "Base 6", "6", "30", "60", "10", true);
		assertEquals("1", file("nbase"));
		assertEquals("6.0", file("nico_base1"));
		assertEquals("30.0", file("pg_base1"));
		assertEquals("Alcool", file("diltype_base1"));
		assertEquals("smooth", file("dett_base1"));
		assertTrue(crea.isFinishing());
		// Saving a new base finishes CreaBase without starting another screen.
		assertNull(shadowOf(crea).getNextStartedActivity());

		bases = Screens.openTab(openIngredienti(), "base");
		// Child 1 of a row holds the coloured columns: nicotine first, and column 3 labelled with
		// the diluent type.
		LinearLayout cols = (LinearLayout) row(bases, 0).getChildAt(1);
		// nicotine 6: alpha 255*6/20+10 = 86.5 -> 86
		assertEquals(Color.argb(86, 255, 0, 0), background(cols.getChildAt(0)));
		assertEquals("% Alc", ((TextView) ((ViewGroup) cols.getChildAt(3)).getChildAt(0)).getText());

		tapRow(bases, 0);
		assertTrue(message(dialog()).contains("\t-Nicotine:\t\t6.0 mg/ml"));
		// Neutral opens CreaBase filled from that base's files.
		press(AlertDialog.BUTTON_NEUTRAL);
		CreaBase edit = Screens.next(bases);
		assertEquals("Base 6", text(edit, R.id.nome));
		assertTrue(((RadioButton) edit.findViewById(R.id.dil_alc)).isChecked());
		type(edit, R.id.nico, "3");
		edit.findViewById(R.id.salvaa).performClick();
		// Saving an edit asks for confirmation, then overwrites the same slot, so nbase stays 1.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("3.0", file("nico_base1"));
		assertEquals("1", file("nbase"));

		tapRow(bases, 0);
		// Positive picks the base for a new recipe; base_id is written as 0 here, while the
		// flavour list below writes arom_id 1 for its first row.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", file("base_id"));
		NuovaRicetta recipe = Screens.next(bases);
		LinearLayout card = recipe.findViewById(R.id.layout_base);
		assertEquals("Base 6", ((TextView) card.getChildAt(0)).getText().toString());

		tapRow(bases, 0);
		// Deleting blanks nome_base1 instead of shifting entries, and the row leaves the list at
		// once.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", file("nome_base1"));
		assertEquals(0, ((ViewGroup) bases.findViewById(R.id.listabasi)).getChildCount());
	}

	@Test
	public void createsAromaAndEditsUsesOrDeletesItFromItsList() {
		AggiungiAroma aromas = Screens.openTab(openIngredienti(), "arom");
		assertEquals("No flavours saved: tap + to create one", text(aromas, R.id.infotitle));
		aromas.findViewById(R.id.add).performClick();
		CreaAroma crea = Screens.next(aromas);
		type(crea, R.id.dettagli, "cream");
		// Vanilla has a VG base, the sweet category, intensity 60 and rating 4.5; the category is
		// stored both by name and as number 2.
		createAroma(crea, "Vanilla", true, R.id.dol, 60, 4.5f);
		assertEquals("1", file("narom"));
		assertEquals("VG", file("base_arom1"));
		assertEquals("Sweet", file("sap_arom1"));
		assertEquals("2", file("nsap_arom1"));
		assertEquals("60", file("int_arom1"));
		assertEquals("4.5", file("voto_arom1"));
		assertNull(shadowOf(crea).getNextStartedActivity());
		// A second flavour is seeded so that, once Vanilla is deleted, the list still has a row to
		// find past the blank slot.
		Cookbook.seedAroma("Mint", R.id.fru);

		aromas = Screens.openTab(openIngredienti(), "arom");
		LinearLayout row = row(aromas, 0);
		TextView title = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
		// sweet, intensity 60: alpha 60*255/100+20 = 173; rating 4.5 is above 4
		assertEquals(Color.argb(173, 255, 128, 255), background(title));
		// The rating label comes from voto_arom: 4.5 gives Excellent.
		assertEquals("Excellent", ((TextView) row.getChildAt(1)).getText().toString());

		tapRow(aromas, 0);
		assertTrue(message(dialog()).startsWith("Flavour \"Vanilla\":\n< cream >\nBase: VG"));
		press(AlertDialog.BUTTON_NEUTRAL);
		// arom_id is 1 for the first row, written before the editor starts.
		assertEquals("1", file("arom_id"));
		CreaAroma edit = Screens.next(aromas);
		assertEquals("Vanilla", text(edit, R.id.nome));
		type(edit, R.id.nome, "Vanilla bean");
		edit.findViewById(R.id.salv).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Vanilla bean", file("nome_arom1"));

		// deleting the first aroma leaves an empty slot; in the list built again the row is found
		tapRow(aromas, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", file("nome_arom1"));
		aromas = Screens.openTab(openIngredienti(), "arom");
		// Mint is now row 0; using it writes arom_id 1 although nome_arom1 is blank, so the id is
		// not the slot number.
		tapRow(aromas, 0);
		assertTrue(message(dialog()).startsWith("Flavour \"Mint\""));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", file("arom_id"));
		NuovaRicetta recipe = Screens.next(aromas);
		// titleArom[0] is the recipe's first flavour slot.
		assertEquals("Mint", recipe.titleArom[0].getText().toString());
	}

	@Test
	public void backFromARecipesPickerTheListStillManagesItsAromas() {
		Cookbook.seedAroma("Mint", R.id.fru);
		Tools tools = Screens.openTab("tools");
		tools.findViewById(R.id.book).performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		// Built from the started intent so that its lifecycle can be paused, stopped and restarted
		// by hand.
		ActivityController<Ingredienti> ingr = Robolectric.buildActivity(Ingredienti.class,
				shadowOf(tools).getNextStartedActivity()).setup();
		AggiungiAroma aromas = Screens.openTab(ingr.get(), "arom");
		tapRow(aromas, 0);
		press(AlertDialog.BUTTON_POSITIVE); // use it in a new recipe
		// Ingredienti goes to the background, as it would while the recipe screen is on top.
		ingr.pause().stop();
		NuovaRicetta recipe = Screens.next(aromas);
		recipe.findViewById(R.id.aggArom).performClick(); // the picker, left with Back
		// The picker, opened from the recipe, writes modeingr false; after Ingredienti restarts,
		// tapping a row must still open the flavour's own dialog.
		assertEquals("false", file("modeingr"));
		recipe.finish();

		ingr.restart().resume();
		tapRow(aromas, 0);
		assertTrue(message(dialog()).startsWith("Flavour \"Mint\""));
	}

	@Test
	public void editingAnAromaKeepsItsCategory() {
		Cookbook.seedAroma("Tobacco leaf", R.id.tab);
		AggiungiAroma aromas = Screens.openTab(openIngredienti(), "arom");
		tapRow(aromas, 0);
		press(AlertDialog.BUTTON_NEUTRAL);
		ActivityController<CreaAroma> c = Robolectric.buildActivity(CreaAroma.class,
				shadowOf(aromas).getNextStartedActivity()).setup();
		c.recreate(); // the device is rotated: the same aroma is still the one saved
		CreaAroma edit = c.get();
		// The tobacco toggle is checked again after recreation, read from the saved flavour.
		assertTrue(((ToggleButton) edit.findViewById(R.id.tab)).isChecked());
		edit.findViewById(R.id.salv).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", file("narom"));
		// Saving unchanged keeps one flavour with one category, Tobacco, instead of adding a copy
		// or a second category.
		assertEquals("1", file("nsap_arom1"));
		assertEquals("Tobacco", file("sap_arom1"));
	}

	@Test
	public void editingAnAlcoholBaseCanSwitchItBackToWater() {
		Cookbook.seedBase("Base 6", "6", "30", "60", "10", true);
		AggiungiBase bases = Screens.openTab(openIngredienti(), "base");
		tapRow(bases, 0);
		press(AlertDialog.BUTTON_NEUTRAL);
		ActivityController<CreaBase> c = Robolectric.buildActivity(CreaBase.class,
				shadowOf(bases).getNextStartedActivity()).setup();
		// The switch to water is made before recreation, and the H2O saved below shows the choice
		// outlives it.
		c.get().findViewById(R.id.dil_h2o).performClick();
		c.recreate(); // the device is rotated: the same base is still the one saved
		CreaBase edit = c.get();
		edit.findViewById(R.id.salvaa).performClick();
		// The confirmation ends with the diluent share, 10 from the seed, now labelled H2O.
		assertTrue(message(dialog()).endsWith("H2O: 10.0 %"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", file("nbase"));
		assertEquals("H2O", file("diltype_base1"));
	}

	@Test
	public void baseIsNotSavedUnlessItsPartsAreNumbersAddingUpTo100() {
		// Started directly, with no list or Ingredienti around it.
		CreaBase crea = Robolectric.buildActivity(CreaBase.class).setup().get();
		// PG 50 and VG 40 with no diluent do not reach 100, which gives the sum toast.
		type(crea, R.id.pg, "50");
		type(crea, R.id.vg, "40");
		crea.findViewById(R.id.salvaa).performClick();
		assertEquals("PG, VG and diluent must add up to 100%", ShadowToast.getTextOfLatestToast());
		// 1O holds a letter O, so parsing fails and the numbers-only toast shows instead.
		type(crea, R.id.dil, "1O");
		crea.findViewById(R.id.salvaa).performClick();
		assertEquals("Invalid values: enter numbers only", ShadowToast.getTextOfLatestToast());
		assertNull(dialog());
		// Neither attempt showed a confirmation dialog or wrote nbase.
		assertEquals("", file("nbase"));
	}

	@Test
	public void deletingABaseThatARecipeUsesOffersToDeleteOrEditTheRecipe() {
		Cookbook.seedBase("Base 6", "6", "30", "60", "10", false);
		Cookbook.seedAroma("Mint", R.id.fru);
		Cookbook.saveRecipe("Fresh", 0, 0, 0, "5");
		AggiungiBase bases = Screens.openTab(openIngredienti(), "base");
		tapRow(bases, 0);
		// Deleting a base that a recipe uses keeps nome_base1 and shows a dialog naming the
		// recipe.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Base 6", file("nome_base1"));
		assertTrue(message(dialog()).contains("\"Fresh\""));
		// Positive opens NuovaRicetta to edit that recipe, writing ric_id 1.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", file("ric_id"));
		assertEquals(NuovaRicetta.class.getName(),
				shadowOf(bases).getNextStartedActivity().getComponent().getClassName());

		tapRow(bases, 0);
		// The first negative is the base dialog's delete, the second the recipe dialog's choice to
		// delete the recipe, which clears ric_nome1.
		press(AlertDialog.BUTTON_NEGATIVE);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", file("ric_nome1"));
		// With no recipe using it, the base is deleted at the first negative.
		tapRow(bases, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", file("nome_base1"));
	}
}
