package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Batteria sits behind the Tools lock, so it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class BatteriaTest {

	private final Batteria b = Robolectric.buildActivity(Batteria.class).setup().get();

	private void type(int id, String value) {
		((TextView) b.findViewById(id)).setText(value);
	}

	private String text(int id) {
		return ((TextView) b.findViewById(id)).getText().toString();
	}

	@Test
	public void everyCalculatorFromItsInputsChainedByAutoCopy() {
		b.auto.performClick();
		assertEquals("AUTO-COPY", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// 2000 mAh at 4 V on 0.5 ohm draws 8 A: 2000/8000 h = 15 min
		type(R.id.dc_c, "2000");
		type(R.id.dc_v, "4");
		type(R.id.dc_r, "0.5");
		b.calc_dc.performClick();
		assertEquals("15 min", text(R.id.ris_dc));
		assertEquals("15.0", text(R.id.nt_dc));

		// 15 min of 3 s puffs = 300 puffs
		type(R.id.nt_tt, "3");
		b.calc_nt.performClick();
		assertEquals("300", text(R.id.ris_nt));

		type(R.id.v_c, "2000");
		type(R.id.v_r, "0.5");
		b.calc_v.performClick();
		assertEquals("4 V", text(R.id.ris_v));

		type(R.id.r_c, "2000");
		b.calc_r.performClick(); // V copied from calcV
		assertEquals("0.5 \u03A9", text(R.id.ris_r));

		b.calc_c.performClick(); // Dc, V and R all copied
		assertEquals("2000 mAh", text(R.id.ris_c));

		b.calc_tt.performClick(); // Dc and nt copied
		assertEquals("3 sec", text(R.id.ris_tt));

		// (3/60 + 2 min rest) * 300 puffs = 615 min = 10.25 hours
		type(R.id.de_tr, "2");
		b.calc_de.performClick();
		assertEquals("10.25 hours", text(R.id.ris_de));

		b.calc_tr.performClick(); // De, nt and Tt copied
		assertEquals("2 min", text(R.id.ris_tr));
	}

	@Test
	public void puffCountIsNotCopiedIntoTheVoltageCalculatorsDuration() {
		b.auto.setChecked(true);
		type(R.id.v_c, "2000");
		type(R.id.v_r, "0.5");
		type(R.id.v_dc, "15");
		type(R.id.nt_dc, "15");
		type(R.id.nt_tt, "3");
		b.calc_nt.performClick();
		assertEquals("15", text(R.id.v_dc));
		b.calc_v.performClick();
		assertEquals("4 V", text(R.id.ris_v));
	}
}
