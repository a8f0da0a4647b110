/*
 * Checks the fast tab, which mixes two liquids set by quantity and strength seek bars. It shows
 * the total quantity and the resulting nicotine strength, colouring that strength by how high it
 * is. Tapping the strength opens a dialog whose title and message depend on its bracket. The
 * dialog's negative button opens Info in the mode written to modeinfo. The first test starts from
 * the default screen, and the second pushes liquid 1 alone to a strong value.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FastTest {

	private static String text(Fast fast, int id) {
		return ((TextView) fast.findViewById(id)).getText().toString();
	}

	@Test
	public void mixesTwoLiquidsAndOpensTheNicotineGuide() throws IOException {
		Fast fast = Screens.openTab("fast");
		// the first screen already matches the formula: (18*10 + 9*10) / 20
		assertEquals("18", text(fast, R.id.tv_n1));
		assertEquals("20", text(fast, R.id.ris_q));
		assertEquals("13.5", text(fast, R.id.ris_nico));

		((SeekBar) fast.findViewById(R.id.bar_q1)).setProgress(30);
		((SeekBar) fast.findViewById(R.id.bar_n2)).setProgress(6);
		// by hand: (18*30 + 6*10) / 40 = 600 / 40 = 15 mg/ml in 40 ml, red 150, green 105
		assertEquals("30", text(fast, R.id.tv_q1));
		assertEquals("40", text(fast, R.id.ris_q));
		assertEquals("15", text(fast, R.id.ris_nico));
		// The colour for 15 mg: red 150, green 105 and no blue.
		assertEquals(Color.rgb(150, 105, 0), ((TextView) fast.findViewById(R.id.ris_nico)).getCurrentTextColor());

		// Tapping the result opens a dialog chosen by the strength's bracket; its negative button
		// starts Info after writing gnico to modeinfo.
		fast.findViewById(R.id.ris_nico).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// 15 lies in the 13.5 to 18 bracket
		assertEquals(Messages.getString("Fast.19") + Messages.getString("Fast.12"), shadowOf(dialog).getTitle().toString());
		assertEquals(Messages.getString("Fast.20") + Messages.getString("Fast.21") + Messages.getString("Fast.13") + " ml.\n"
				+ Messages.getString("Fast.23") + Messages.getString("Fast.24"), shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent info = shadowOf(fast).getNextStartedActivity();
		assertEquals(Info.class.getName(), info.getComponent().getClassName());
		assertEquals("gnico", new BufferedReader(new InputStreamReader(fast.openFileInput("modeinfo"))).readLine());
	}

	@Test
	public void strongMixIsPureRedAndVeryHigh() {
		Fast fast = Screens.openTab("fast");
		((SeekBar) fast.findViewById(R.id.bar_n1)).setProgress(30);
		((SeekBar) fast.findViewById(R.id.bar_q2)).setProgress(0);
		// only liquid 1 is left: 30 mg/ml, past the 24 where the colour stops at red
		assertEquals("30", text(fast, R.id.ris_nico));
		// At 30 mg the colour is pure red, and the dialog title takes the very-high text.
		assertEquals(Color.rgb(255, 0, 0), ((TextView) fast.findViewById(R.id.ris_nico)).getCurrentTextColor());
		fast.findViewById(R.id.ris_nico).performClick();
		assertEquals(Messages.getString("Fast.19") + Messages.getString("Fast.16"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
