/*
 * Tests the Preferenze screen, reached through HomeActivity's options menu with openFromMenu or
 * built directly. Choosing a language restarts the screen and relabels the other screens. The
 * start-tab check boxes choose the tab that HomeActivity opens. Diary's sections are saved by
 * position as possez1 to possez10, with a hidden section saved as "", and the reset restores the
 * default order. A position set with a gap or an empty field blocks the whole save.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferenzeTest {

	/**
	 * These are the default section order and each section's position field. After a reset,
	 * SECTIONS[i] is saved in possez(i+1), and POSITIONS[i] shows i+1.
	 */
	static final String[] SECTIONS = { "help", "gsf", "se", "bs", "gvg", "re", "ng", "va", "cur", "noc" };
	static final int[] POSITIONS = { R.id.et_help, R.id.et_gsf, R.id.et_se, R.id.et_bs, R.id.et_gvg, R.id.et_re,
			R.id.et_ng, R.id.et_va, R.id.et_cur, R.id.et_noc };

	/** Opens the screen behind an item of HomeActivity's options menu. */
	static <T extends android.app.Activity> T openFromMenu(HomeActivity home, String key) {
		// onPrepareOptionsMenu fills the RoboMenu. The item is then found by its title in the
		// current language, and the activity its click starts is built with Screens.next.
		RoboMenu menu = new RoboMenu(home);
		home.onPrepareOptionsMenu(menu);
		menu.findMenuItem(Messages.getString(key)).click();
		return Screens.next(home);
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void switchingLanguageRelabelsEveryScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Preferenze pref = openFromMenu(home, "HomeActivity.3");
		assertEquals("Language", text(pref, R.id.volt));
		// A top padding of 0 marks the current language and 10 marks the others; the device
		// language in the test is English.
		assertEquals(0, pref.findViewById(R.id.leng_en).getPaddingTop()); // device language marked
		assertEquals(10, pref.findViewById(R.id.leng_it).getPaddingTop());

		// Choosing Italian finishes this Preferenze and starts a new one, which Screens.next
		// builds.
		pref.findViewById(R.id.leng_it).performClick();
		assertTrue(pref.isFinishing());
		Preferenze again = Screens.next(pref);
		assertEquals("Lingua", text(again, R.id.volt));
		assertEquals("Preferenze", again.getTitle().toString());
		assertEquals("Salva", text(again, R.id.sal));
		assertEquals(0, again.findViewById(R.id.leng_it).getPaddingTop());

		// the home screen's tabs relabel (Robolectric's TabHost keeps its tabs in the shadow, so
		// they are read from a home screen started now), and so does the links page
		HomeActivity after = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("Diario", shadowOf(shadowOf(after.getTabHost()).getSpecByTag("diary")).getIndicatorLabel());
		// The older home screen still opens the links page, since its menu is filled again from
		// the current labels.
		Link link = openFromMenu(home, "HomeActivity.4");
		assertEquals("Negozi", text(link, R.id.TextView02));
		assertEquals("Conosci un sito utile? Proponi un nuovo link", text(link, R.id.newlink));
	}

	@Test
	public void chosenStartTabOpensNextTime() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Preferenze pref = openFromMenu(home, "HomeActivity.3");
		CheckBox diary = pref.findViewById(R.id.tab_diary);
		assertTrue(diary.isChecked());

		((CheckBox) pref.findViewById(R.id.tab_fast)).setChecked(true);
		// The check boxes act as a single choice: checking tab_fast unchecks diary. The choice
		// takes effect without pressing save, because a new HomeActivity opens on "fast".
		assertFalse(diary.isChecked());
		assertEquals("fast", Robolectric.buildActivity(HomeActivity.class).setup().get().getTabHost().getCurrentTabTag());
		Preferenze again = openFromMenu(home, "HomeActivity.3");
		assertTrue(((CheckBox) again.findViewById(R.id.tab_fast)).isChecked());
	}

	@Test
	public void sectionsAreOrderedHiddenSavedAndReset() {
		Preferenze pref = Robolectric.buildActivity(Preferenze.class).setup().get();
		// Diary's last section first, the first one last, "se" hidden
		((EditText) pref.findViewById(R.id.et_help)).setText("10");
		((EditText) pref.findViewById(R.id.et_noc)).setText("1");
		((CheckBox) pref.findViewById(R.id.cb_se)).setChecked(false);
		// Here help is set to 10 and noc to 1, the rest keep their defaults, and se (default
		// position 3) is unchecked. The save therefore writes noc, gsf, "", and so on up to help.
		// modpossez exists only once an order has been saved.
		pref.findViewById(R.id.sal).performClick();
		assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(pref.fileExists("modpossez"));
		assertEquals("noc", pref.readFile("possez1"));
		assertEquals("gsf", pref.readFile("possez2"));
		assertEquals("", pref.readFile("possez3"));
		assertEquals("help", pref.readFile("possez10"));

		// reopened, the screen shows the saved order
		Preferenze again = Robolectric.buildActivity(Preferenze.class).setup().get();
		assertEquals("1", text(again, R.id.et_noc));
		assertEquals("10", text(again, R.id.et_help));
		assertFalse(((CheckBox) again.findViewById(R.id.cb_se)).isChecked());
		assertEquals("3", text(again, R.id.et_se)); // so saving again needs no retyping

		again.findViewById(R.id.res).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("RESET", shadowOf(confirm).getTitle().toString());
		// The main looper is idled so that the work the reset button starts has finished before
		// the files and fields are read.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < SECTIONS.length; i++) {
			assertEquals(SECTIONS[i], again.readFile("possez" + (i + 1)));
			assertEquals("" + (i + 1), text(again, POSITIONS[i]));
		}
		assertTrue(((CheckBox) again.findViewById(R.id.cb_se)).isChecked());
	}

	@Test
	public void positionsMustCoverOneToTenOrNothingIsSaved() {
		Preferenze pref = Robolectric.buildActivity(Preferenze.class).setup().get();
		((EditText) pref.findViewById(R.id.et_bs)).setText("3"); // 3 twice, no 4
		// Setting bs to 3 repeats se's 3 and leaves no section at 4, and the toast names the
		// missing position.
		pref.findViewById(R.id.sal).performClick();
		assertEquals("No section in position 4", ShadowToast.getTextOfLatestToast());

		((EditText) pref.findViewById(R.id.et_bs)).setText("");
		// An empty field gives a different toast. Neither failed attempt writes modpossez or
		// possez1.
		pref.findViewById(R.id.sal).performClick();
		assertEquals("Enter a position from 1 to 10 for every section", ShadowToast.getTextOfLatestToast());
		assertFalse(pref.fileExists("modpossez"));
		assertFalse(pref.fileExists("possez1"));
	}
}
