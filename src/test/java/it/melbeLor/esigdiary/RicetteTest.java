/*
 * Tests the Ricette recipe list, opened with Cookbook.fromTools. Each recipe is a card with a
 * title in its own colour, a base line and one line per flavour. Tapping a card opens an info
 * dialog whose buttons use, edit or delete the recipe; the first two write ric_id before starting
 * UsaRicetta or NuovaRicetta. The share flow lets the user choose recipes, shows an editable text
 * preview, and either copies the text to the clipboard or sends it through a chooser, each with
 * its own footer.
 */
package it.melbeLor.esigdiary;

import static it.melbeLor.esigdiary.Cookbook.dialog;
import static it.melbeLor.esigdiary.Cookbook.file;
import static it.melbeLor.esigdiary.Cookbook.idle;
import static it.melbeLor.esigdiary.Cookbook.message;
import static it.melbeLor.esigdiary.Cookbook.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RicetteTest {

	/**
	 * Seeds one base and two flavours, then two recipes: "Fresh" with colour 200, 50, 0 and
	 * percentages 4 and 1.5, and "Plain" in black with one flavour at 3.
	 */
	static void seedTwoRecipes() {
		Cookbook.seedBase("Base 6", "6", "30", "60", "10", true);
		Cookbook.seedAroma("Mint", R.id.fru);
		Cookbook.seedAroma("Lemon", R.id.fru);
		Cookbook.saveRecipe("Fresh", 200, 50, 0, "4", "1.5");
		Cookbook.saveRecipe("Plain", 0, 0, 0, "3");
	}

	static LinearLayout card(Ricette ricette, int i) {
		return (LinearLayout) ((LinearLayout) ricette.findViewById(R.id.listabasi)).getChildAt(i);
	}

	static String line(LinearLayout card, int i) {
		return ((TextView) card.getChildAt(i)).getText().toString();
	}

	@Test
	public void listsRecipesAndOpensOneToUseEditOrDelete() {
		seedTwoRecipes();
		Ricette ricette = Cookbook.fromTools(AlertDialog.BUTTON_POSITIVE);
		LinearLayout fresh = card(ricette, 0);
		// A card holds a title, a base line and one line per flavour, so Fresh has 4 children and
		// Plain has 3.
		assertEquals(4, fresh.getChildCount());
		assertEquals(3, card(ricette, 1).getChildCount());
		TextView title = (TextView) fresh.getChildAt(0);
		assertEquals("Fresh", title.getText().toString());
		assertEquals(Color.rgb(200, 50, 0), ((ColorDrawable) title.getBackground()).getColor());
		// text in the inverted colour: (255-200, 255-50, 255-0)
		assertEquals(Color.rgb(55, 205, 255), title.getCurrentTextColor());
		assertEquals("BASE:\t\t\t\t\tBase 6", line(fresh, 1));
		assertEquals("FLAVOUR 1:\t\tMint", line(fresh, 2));
		assertEquals("FLAVOUR 2:\t\tLemon", line(fresh, 3));

		fresh.performClick();
		// The info text lists the recipe, its base with values such as alcohol, and each flavour;
		// missing details read "No details".
		String info = message(dialog());
		assertTrue(info, info.startsWith("Recipe \"Fresh\":\nNo details\n\nBase \"Base 6\":\n"));
		assertTrue(info, info.contains("\t-Alcool:\t10.0 %\n"));
		assertTrue(info, info.contains("Flavour 2 \"Lemon\":\n\t-Details:\t\tNo details\n\t-Percentage:\t1.5 %\n"));
		press(AlertDialog.BUTTON_POSITIVE);
		// The positive button writes the recipe's number (1) to ric_id and then starts UsaRicetta.
		assertEquals("1", file("ric_id"));
		assertEquals(UsaRicetta.class.getName(),
				shadowOf(ricette).getNextStartedActivity().getComponent().getClassName());

		card(ricette, 1).performClick();
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("2", file("ric_id"));
		assertEquals(NuovaRicetta.class.getName(),
				shadowOf(ricette).getNextStartedActivity().getComponent().getClassName());

		fresh.performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		// The negative button deletes recipe 1: its name file becomes "", and the list is rebuilt
		// with Plain alone.
		assertEquals("", file("ric_nome1"));
		assertEquals("Plain", line(card(ricette, 0), 0));
		assertEquals(1, ((LinearLayout) ricette.findViewById(R.id.listabasi)).getChildCount());
	}

	@Test
	public void sharesTheChosenRecipesAsTextToCopyOrSend() {
		seedTwoRecipes();
		Ricette ricette = Cookbook.fromTools(AlertDialog.BUTTON_POSITIVE);
		ricette.findViewById(R.id.share).performClick();
		AlertDialog choose = dialog();
		// The choice dialog lists both recipes; only item 1, Plain, is checked.
		assertEquals(2, choose.getListView().getCount());
		shadowOf(choose).clickOnItem(1);
		press(AlertDialog.BUTTON_POSITIVE);

		assertEquals("NB", shadowOf(dialog()).getTitle());
		// An "NB" dialog is shown too, so the preview is found among the shown dialogs by its
		// title.
		AlertDialog preview = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if ("Text preview".equals(shadowOf((AlertDialog) d).getTitle().toString()))
				preview = (AlertDialog) d;
		EditText text = (EditText) shadowOf(preview).getView();
		String body = "Plain: No details\n\nBase: Base 6 (30.0% PG, 60.0% VG, 10.0% Alcool)\n\n"
				+ "Flavours:\n-3% of Mint (base VG)\n\n\n";
		// endsWith is used because the preview text begins with a header before the recipe body.
		assertTrue(text.getText().toString(), text.getText().toString().endsWith(body));

		text.setText("My mix");
		preview.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		ClipboardManager clip = (ClipboardManager) ricette.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("My mix\n\n-- copied from my recipe diary",
				clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(preview.isShowing());

		preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent chooser = shadowOf(ricette).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My mix\n\n-- shared from my recipe diary", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(!preview.isShowing());
	}
}
