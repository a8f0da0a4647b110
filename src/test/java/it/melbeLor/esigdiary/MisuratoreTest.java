/*
 * Tests Misuratore, which sizes a cylinder of liquid from on-screen bars, converts its volume to
 * ml by density, then works out refills and how long it lasts. The bars are in pixels and become
 * cm through a pixels-per-cm calibration that a tap on the ruler saves to the cm file. The sizes
 * and the calibration are kept in files, which the menu's reset sets back to defaults and reloads
 * at once.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Misuratore sits behind the Tools lock, so it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class MisuratoreTest {

	/**
	 * A fresh activity for each test, since JUnit builds a new test instance for every test
	 * method.
	 */
	private Misuratore m = Robolectric.buildActivity(Misuratore.class).setup().get();

	private String text(int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	/**
	 * A down and an up at one point form a tap on the ruler, which saves the calibration bar's
	 * value as cm.
	 */
	private void tapRuler() {
		long now = SystemClock.uptimeMillis();
		m.cm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		m.cm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void calibrateMeasureAndComputeLiquidRefillsAndDuration() {
		// defaults: 2 cm wide, 3 cm tall, 50/40/10: pi*1*3 * (0.5*1.033 + 0.4*1.257 + 0.1*0.999) = 10.55
		m.calcola.performClick();
		assertEquals("10.55 ml", text(R.id.mlLiq));

		m.barCal.setProgress(200); // 200 px per cm
		tapRuler();
		assertEquals("Calibration saved", ShadowToast.getTextOfLatestToast());
		assertEquals("200.0", m.readFile("cm"));

		// The base label shows the diameter, twice the 1.25 cm radius, so 2.5 cm; height 400 px at
		// 200 px per cm is 2 cm.
		m.barBase.setProgress(250); // radius 250 px = 1.25 cm
		m.barAltezza.setProgress(400);
		assertEquals("2.5 cm", text(R.id.cmBase));
		assertEquals("2 cm", text(R.id.cmAlt));
		m.calcola.performClick();
		// pi*1.25²*2 = 9.8175 cm³ * 1.1192 = 10.99
		assertEquals("10.99 ml", text(R.id.mlLiq));

		// Refills divide the liquid by the capacity: 10.99 / 2 = 5.495, shown as 5.5.
		m.capEcig.setText("2");
		m.calcRic.performClick();
		assertEquals("5.5 refills", text(R.id.speorguad));
		// 10.99/5 days = 52.7 h, past 48 h so in days
		m.mlSvapo.setText("5");
		m.calcTime.performClick();
		assertEquals("The liquid lasts you about 2.2 days", text(R.id.Time));

		// Advanced mode shows the PG, VG and diluent fields, which replace the default 50/40/10
		// mix.
		m.advMode.performClick();
		assertEquals(View.VISIBLE, m.advanceLiq.getVisibility());
		m.pg.setText("70");
		m.vg.setText("30");
		m.dil.setText("0");
		m.calcola.performClick();
		// 9.8175 * (0.7*1.033 + 0.3*1.257) = 10.8
		assertEquals("10.8 ml", text(R.id.mlLiq));
	}

	@Test
	public void advancedSharesMustAddUpToAHundred() {
		m.advMode.performClick();
		m.pg.setText("70");
		m.vg.setText("30");
		m.dil.setText("5");
		m.calcola.performClick();
		assertEquals("PG, VG and diluent must add up to 100%", ShadowToast.getTextOfLatestToast());
		// A mix not adding up to 100 leaves the result empty.
		assertEquals("", text(R.id.mlLiq));

		// A lone minus sign cannot be parsed, so a different toast from the sum check shows.
		m.dil.setText("-");
		m.calcola.performClick();
		assertEquals("Check the PG, VG and diluent values", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpDialogsAndResetFromTheMenu() {
		// Each title opens an INFO dialog; the last, title_6, is the refills and duration help
		// checked below.
		int[] titles = { R.id.title_1, R.id.title_2, R.id.title_3, R.id.title_4, R.id.title_5, R.id.title_6 };
		for (int id : titles) {
			m.findViewById(id).performClick();
			assertEquals("INFO", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		assertEquals("Enter your e-cig's tank capacity to find out how many refills the measured liquid gives,\n"
				+ "and how many ml you vape per day to find out how long it lasts.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		m.barCal.setProgress(200);
		tapRuler();
		m.barBase.setProgress(250);
		m.barAltezza.setProgress(400);
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		assertEquals("RESET", menu.getItem(0).getTitle().toString());
		((RoboMenuItem) menu.getItem(0)).click();
		// Reset writes the defaults as whole numbers: 100 px per cm, a 2 cm base and a 3 cm
		// height.
		assertEquals("100", m.readFile("cm"));
		assertEquals("2", m.readFile("cmbase"));
		assertEquals("3", m.readFile("cmalt"));

		// loaded at once: the bars, the sizes, the next calculation and the next ruler tap
		assertEquals("Calibration loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(100, m.barCal.getProgress());
		assertEquals("2 cm", text(R.id.cmBase));
		assertEquals("3 cm", text(R.id.cmAlt));
		m.calcola.performClick();
		assertEquals("10.55 ml", text(R.id.mlLiq));
		// A tap after reset saves 100.0, so the calibration bar was set back to 100.
		tapRuler();
		assertEquals("100.0", m.readFile("cm"));
	}
}
