/*
 * Tests Mixer, which blends the switched-on liquids by the ml drawn from each with its bar and
 * shows the mix's nicotine, PG, VG, water, flavour and total ml. Liquid 1 starts on, and the
 * others are turned on or off with their attiva switch, which also enables their fields. The typed
 * fields are saved, so a new Mixer opens with them.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Mixer sits behind Tools' purchase/Timy lock, so it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class MixerTest {

	/**
	 * Set in the test itself, so each test builds its own Mixer.
	 */
	private Mixer mixer;

	private void type(int id, String text) {
		((EditText) mixer.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) mixer.findViewById(id)).getText().toString();
	}

	/** A drag as the user makes it: touch (reads the fields), move, release. */
	private void drag(int id, int ml) {
		SeekBar bar = (SeekBar) mixer.findViewById(id);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// The listener is called by hand because setProgress on its own fires only
		// onProgressChanged.
		listener.onStartTrackingTouch(bar);
		bar.setProgress(ml);
		listener.onStopTrackingTouch(bar);
	}

	@Test
	public void blendsTheSwitchedOnLiquidsByTheirBars() {
		mixer = Robolectric.buildActivity(Mixer.class).setup().get();
		assertTrue(mixer.findViewById(R.id.n1).isEnabled());
		assertFalse(mixer.findViewById(R.id.n2).isEnabled());
		assertEquals(View.GONE, mixer.findViewById(R.id.advPG).getVisibility());

		mixer.findViewById(R.id.attiva2).performClick();
		assertTrue(mixer.findViewById(R.id.n2).isEnabled());
		type(R.id.n1, "18");
		type(R.id.pg1, "50");
		type(R.id.vg1, "50");
		type(R.id.ml1, "30");
		type(R.id.n2, "0");
		type(R.id.pg2, "30");
		type(R.id.vg2, "60");
		type(R.id.a2, "10");
		type(R.id.ml2, "30");
		// Bar progress is in ml: 10 from each liquid, out of the 30 ml typed.
		drag(R.id.bar1, 10);
		drag(R.id.bar2, 10);
		// by hand: 10 ml of each, half and half: 18/2 = 9 mg, PG (50+30)/2, VG (50+60)/2, aroma 10/2
		assertEquals("50", text(R.id.bar_perc1));
		assertEquals("9", text(R.id.ris_n));
		assertEquals("40", text(R.id.ris_pg));
		assertEquals("55", text(R.id.ris_vg));
		assertEquals("0", text(R.id.ris_h));
		assertEquals("5", text(R.id.ris_a));
		assertEquals("20", text(R.id.ris_ml));

		mixer.findViewById(R.id.advanceMode).performClick();
		assertEquals(View.VISIBLE, mixer.findViewById(R.id.advPG).getVisibility());
		assertEquals(View.VISIBLE, mixer.findViewById(R.id.advanceRis).getVisibility());
		// Advanced mode also shows a toast, string Mixer.26.
		assertEquals(Messages.getString("Mixer.26"), ShadowToast.getTextOfLatestToast());

		// switching liquid 2 off empties its bar: only the 18 mg liquid is left
		mixer.findViewById(R.id.attiva2).performClick();
		assertFalse(mixer.findViewById(R.id.n2).isEnabled());
		assertEquals("18", text(R.id.ris_n));
		assertEquals("10", text(R.id.ris_ml));

		// A new Mixer reloads the typed values, those of liquid 2 included although it is now off.
		mixer = Robolectric.buildActivity(Mixer.class).setup().get();
		assertEquals("18", text(R.id.n1));
		assertEquals("10", text(R.id.a2));
		assertEquals("30", text(R.id.ml2));
	}
}
