package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Multimetro sits behind the Tools lock, so it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class MultimetroTest {

	private final Multimetro m = Robolectric.buildActivity(Multimetro.class).setup().get();

	private String text(int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	@Test
	public void currentAndPowerFromVoltageAndResistance() {
		// the layout starts with I and P to be computed (CALC)
		m.vol.setText("4");
		m.ohm.setText("0.5");
		m.calc.performClick();
		// I = 4/0.5 = 8 A, P = 4*4/0.5 = 32 W
		assertEquals("8", text(R.id.amp));
		assertEquals("32", text(R.id.wat));
		assertEquals(" | I = V/R |  | P = V²/R | ", text(R.id.formulario));
		assertEquals(79, m.bar_amp.getProgress());
		assertEquals(319, m.bar_wat.getProgress());
		assertEquals(Color.BLACK, m.amp.getCurrentTextColor());

		// a bar sets its value ((progress+1)/10) and recomputes at once
		m.bar_vol.setProgress(19);
		assertEquals("2", text(R.id.vol));
		assertEquals("4", text(R.id.amp));
		assertEquals("8", text(R.id.wat));
	}

	@Test
	public void currentLimitColoursTheCurrentAndCapsThePower() {
		m.vol.setText("4");
		m.ohm.setText("0.5");
		m.enable_imax.performClick();
		m.amp_max.setText("5");
		m.calc.performClick();
		// 8 A is over the 5 A limit: P = min(V*Imax = 20, Imax²*R = 12.5)
		assertEquals(Color.RED, m.amp.getCurrentTextColor());
		assertEquals("8", text(R.id.amp));
		assertEquals("12.5", text(R.id.wat));
		assertEquals(" | I = V/R |  | P = Imax²*R | ", text(R.id.formulario));

		m.amp_max.setText("10");
		m.calc.performClick();
		assertEquals(Color.BLUE, m.amp.getCurrentTextColor());
		assertEquals("32", text(R.id.wat));

		m.enable_imax.performClick();
		assertEquals(Color.BLACK, m.amp.getCurrentTextColor());
		assertEquals(false, m.amp_max.isEnabled());
	}

	@Test
	public void aFieldOrLimitHoldingOnlyAPointCountsAsZero() {
		m.vol.setText(".");
		m.ohm.setText("0.5");
		m.calc.performClick();
		assertEquals("0", text(R.id.vol));
		assertEquals("0", text(R.id.amp));

		m.vol.setText("4");
		m.enable_imax.performClick();
		m.amp_max.setText(".");
		m.calc.performClick();
		// 8 A is over a limit of 0 A, as with an empty limit
		assertEquals(Color.RED, m.amp.getCurrentTextColor());
		assertEquals("0", text(R.id.wat));
	}

	@Test
	public void fewerThanTwoInputsShowsADialogAndChangesNothing() {
		m.vol.setText("4");
		m.fix_vol.performClick(); // V, I and P to compute: only R is given
		m.calc.performClick();
		assertEquals("NOT ENOUGH DATA",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("", text(R.id.formulario));
		assertEquals("4", text(R.id.vol));
	}
}
