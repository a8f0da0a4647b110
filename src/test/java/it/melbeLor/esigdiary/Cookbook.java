package it.melbeLor.esigdiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Steps a user takes on the recipe screens, shared by the recipe and ingredient tests. */
final class Cookbook {

	private Cookbook() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/** Presses a button (AlertDialog.BUTTON_...) of the latest dialog. */
	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The private file as the app reads it ("" when missing). */
	static String file(String name) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().openFileInput(name)))) {
			StringBuilder s = new StringBuilder();
			for (String line = in.readLine(); line != null; line = in.readLine())
				s.append(line);
			return s.toString();
		} catch (IOException e) {
			return "";
		}
	}

	/** As a user: HomeActivity, tools tab, cookbook button; NEGATIVE opens Ingredienti, POSITIVE Ricette. */
	static <T extends Activity> T fromTools(int button) {
		Tools tools = Screens.openTab("tools");
		tools.findViewById(R.id.book).performClick();
		press(button);
		return Screens.next(tools);
	}

	/** Row i of AggiungiBase's or AggiungiAroma's list, tapped. */
	static void tapRow(Activity list, int i) {
		((LinearLayout) list.findViewById(R.id.listabasi)).getChildAt(i).performClick();
	}

	static void createBase(CreaBase crea, String name, String nico, String pg, String vg, String dil,
			boolean alcohol) {
		type(crea, R.id.nome, name);
		type(crea, R.id.nico, nico);
		type(crea, R.id.pg, pg);
		type(crea, R.id.vg, vg);
		type(crea, R.id.dil, dil);
		crea.findViewById(alcohol ? R.id.dil_alc : R.id.dil_h2o).performClick();
		crea.findViewById(R.id.salvaa).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** category: R.id.tab, dol, fru or alt (the toggle tapped). */
	static void createAroma(CreaAroma crea, String name, boolean vg, int category, int intensity,
			float rating) {
		type(crea, R.id.nome, name);
		crea.findViewById(vg ? R.id.base_vg : R.id.base_pg).performClick();
		crea.findViewById(category).performClick();
		((SeekBar) crea.findViewById(R.id.intens)).setProgress(intensity);
		((RatingBar) crea.findViewById(R.id.rate)).setRating(rating);
		crea.findViewById(R.id.salv).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
	}

	static void seedBase(String name, String nico, String pg, String vg, String dil, boolean alcohol) {
		createBase(Robolectric.buildActivity(CreaBase.class).setup().get(), name, nico, pg, vg, dil,
				alcohol);
	}

	static void seedAroma(String name, int category) {
		createAroma(Robolectric.buildActivity(CreaAroma.class).setup().get(), name, true, category, 50,
				3f);
	}

	/** In NuovaRicetta: opens the picker with this button, picks list row i and comes back. */
	static void pick(ActivityController<NuovaRicetta> recipe, int button, int row) {
		recipe.get().findViewById(button).performClick();
		recipe.pause().stop();
		Activity picker = Screens.next(recipe.get());
		tapRow(picker, row);
		press(AlertDialog.BUTTON_POSITIVE);
		recipe.restart().resume();
	}

	/** Saves a recipe of base row 0 and aroma rows 0, 1, ... with these percentages. */
	static void saveRecipe(String name, int red, int green, int blue, String... percs) {
		ActivityController<NuovaRicetta> c = Robolectric.buildActivity(NuovaRicetta.class).setup();
		pick(c, R.id.aggBase, 0);
		for (int i = 0; i < percs.length; i++)
			pick(c, R.id.aggArom, i);
		NuovaRicetta nr = c.get();
		for (int i = 0; i < percs.length; i++)
			nr.perc[i].setText(percs[i]);
		type(nr, R.id.nome, name);
		((SeekBar) nr.findViewById(R.id.barR)).setProgress(red);
		((SeekBar) nr.findViewById(R.id.barG)).setProgress(green);
		((SeekBar) nr.findViewById(R.id.barB)).setProgress(blue);
		nr.findViewById(R.id.salv).performClick();
		c.pause().stop().destroy();
	}
}
