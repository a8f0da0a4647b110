/*
 * Tests Widgets1 by sending update and delete broadcasts to widgets created through
 * ShadowAppWidgetManager. Before that, it writes the settings files Impostazioni uses and the
 * per-widget files that configure writes. The time zone is set to UTC before the quit date is
 * computed and is restored after each test, so whole days between dates come out the same on any
 * machine. Each update renders the widget again, so views are fetched again after every update
 * rather than kept.
 */
package it.melbeLor.esigdiary;

import static it.melbeLor.esigdiary.Widgets1ConfigTest.writePrivate;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Widgets1Test {

	AppWidgetManager manager;
	ShadowAppWidgetManager widgets;
	TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Before
	public void diarySettings() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // whole days between two dates
		manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		widgets = shadowOf(manager);
		// Impostazioni's files: quit 10 days ago, 20 cigarettes a day costing 5 euro
		Calendar quit = Calendar.getInstance();
		// Ten days before now, saved as year, month and day in three separate files.
		quit.add(Calendar.DAY_OF_MONTH, -10);
		writePrivate("dataaaaa", "" + quit.get(Calendar.YEAR));
		// Calendar counts months from 0, so 1 is added.
		writePrivate("datamm", "" + (quit.get(Calendar.MONTH) + 1));
		writePrivate("datagg", "" + quit.get(Calendar.DAY_OF_MONTH));
		writePrivate("numsig", "20");
		writePrivate("costosig", "5");
	}

	/** The files Widgets1Config writes for a widget. */
	static void configure(int id, String mode, String title) throws Exception {
		writePrivate("mode" + id, mode);
		writePrivate("title_text" + id, title);
		// Pairs of suffix and title value give t_s 14, t_a and t_r 255, and t_g and t_b 0, which
		// is a red title; each n_ file gets 36 for size and 255 otherwise, which is a white
		// number.
		String[] values = { "s", "14", "a", "255", "r", "255", "g", "0", "b", "0" };
		for (int i = 0; i < values.length; i += 2) {
			writePrivate("t_" + values[i] + id, values[i + 1]);
			writePrivate("n_" + values[i] + id, i == 0 ? "36" : "255");
		}
	}

	TextView update(int id, int viewId) {
		// Calls onReceive directly with a single id, so only that widget is drawn again.
		widgets.getAppWidgetProviderFor(id).onReceive(RuntimeEnvironment.getApplication(),
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		return (TextView) widgets.getViewFor(id).findViewById(viewId);
	}

	@Test
	public void showsItsFigureWithTitleAndColoursAndOpensTheApp() throws Exception {
		int id = widgets.createWidget(Widgets1.class, R.layout.widget);
		assertEquals("E-Cig Diary widget added", ShadowToast.getTextOfLatestToast());
		// Until configure writes a mode, the widget shows No data.
		assertEquals("No data", update(id, R.id.num).getText().toString());

		configure(id, "0", "Days");
		TextView num = update(id, R.id.num);
		TextView title = (TextView) widgets.getViewFor(id).findViewById(R.id.title);
		// Mode 0 counts the days since quitting: 10 here.
		assertEquals("10", num.getText().toString());
		assertEquals("Days", title.getText().toString());
		assertEquals(Color.argb(255, 255, 0, 0), title.getCurrentTextColor());
		assertEquals(Color.WHITE, num.getCurrentTextColor());
		assertEquals(36f, num.getTextSize(), 0.01f);

		num.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());

		// The delete broadcast uses the single EXTRA_APPWIDGET_ID, not the array of ids.
		widgets.getAppWidgetProviderFor(id).onReceive(RuntimeEnvironment.getApplication(),
				new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertEquals("E-Cig Diary widget removed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weekMonthAndYearSavingsComeFromTheDailyCost() throws Exception {
		// Modes 4, 5 and 6 give weekly, monthly and yearly savings: 35 = 5 * 7, 150 = 5 * 30 and
		// 1825 = 5 * 365.
		int[] ids = widgets.createWidgets(Widgets1.class, R.layout.widget, 3);
		configure(ids[0], "4", "");
		configure(ids[1], "5", "");
		configure(ids[2], "6", "");
		// 5 euro a day: 35 a week, 150 a month, 1825 a year, as Diary shows them
		assertEquals("35\u20AC/week", update(ids[0], R.id.num).getText().toString());
		assertEquals("150\u20AC/month", update(ids[1], R.id.num).getText().toString());
		assertEquals("1825\u20AC/year", update(ids[2], R.id.num).getText().toString());
	}
}
