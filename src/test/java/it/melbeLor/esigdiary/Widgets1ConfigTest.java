/*
 * Runs Widgets1Config the way the launcher does for a new Widgets1 widget. The activity reads the
 * infos file and lets the user pick one of sixteen figures by radio button, edit the title, and
 * tune colours and sizes with a live preview. It then builds the widget and saves the settings
 * under the widget id. The test checks the preview, the widget's views after the create button is
 * pressed, and the files Widgets1 reads on its next update. writePrivate is shared with
 * Widgets1Test.
 */
package it.melbeLor.esigdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class Widgets1ConfigTest {

	/** The 16 figures as Diary's salvaFile joins them ("_"), asfkg and asfcm in one field. */
	static final String INFOS = "12_250_41.5_5_35_150_1825_2_312_3.5_0.8_3.6_2.4_24.001.82_6_98";

	/**
	 * Writes text as UTF-8 to a private app file, replacing any earlier content;
	 * try-with-resources closes the stream even if the write throws.
	 */
	static void writePrivate(String name, String text) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	@Test
	public void choosesFigureTitleAndColoursThenCreatesTheWidget() throws Exception {
		writePrivate("infos", INFOS); // as Diary leaves it after its first run
		Context context = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		// createWidget registers a widget id, and the configure intent must carry that id.
		int id = widgets.createWidget(Widgets1.class, R.layout.widget);

		Intent launch = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(context, Widgets1Config.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		Widgets1Config config = Robolectric.buildActivity(Widgets1Config.class, launch).setup().get();
		// the mode is the checked child's index: rb1..rb16 alone, in the order of the infos fields
		RadioGroup rg = config.findViewById(R.id.rg);
		int[] buttons = { R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5, R.id.rb6, R.id.rb7, R.id.rb8,
				R.id.rb9, R.id.rb10, R.id.rb11, R.id.rb12, R.id.rb13, R.id.rb14, R.id.rb15, R.id.rb16 };
		assertEquals(buttons.length, rg.getChildCount());
		for (int i = 0; i < buttons.length; i++)
			assertEquals(buttons[i], rg.getChildAt(i).getId());
		EditText title = config.findViewById(R.id.t_ante);
		TextView number = config.findViewById(R.id.n_ante);
		assertEquals("Smoke-free days", title.getText().toString());

		// third figure: total savings, field 2 of infos
		rg.getChildAt(2).performClick();
		// Picking index 2 resets the title to that figure's default, so the custom title has to be
		// set after the pick.
		assertEquals("Total savings", title.getText().toString());
		title.setText("Saved");
		// live preview: title without green, half-transparent number
		((SeekBar) config.findViewById(R.id.t_fore_g)).setProgress(0);
		((SeekBar) config.findViewById(R.id.n_alpha)).setProgress(128);
		((SeekBar) config.findViewById(R.id.n_size)).setProgress(30);
		// Green at 0, with red, blue and alpha left at 255, gives magenta; number alpha 128 keeps
		// white at half opacity.
		assertEquals(Color.argb(255, 255, 0, 255), title.getCurrentTextColor());
		assertEquals(Color.argb(128, 255, 255, 255), number.getCurrentTextColor());
		assertEquals(30f, number.getTextSize(), 0.01f);

		config.findViewById(R.id.crea_widget).performClick();

		View widget = widgets.getViewFor(id);
		assertEquals("Saved", ((TextView) widget.findViewById(R.id.title)).getText().toString());
		// 41.5 is field 2 of INFOS, counting from 0 between the _ separators.
		assertEquals("41.5", ((TextView) widget.findViewById(R.id.num)).getText().toString());
		assertEquals(Color.argb(255, 255, 0, 255), ((TextView) widget.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(Color.argb(128, 255, 255, 255), ((TextView) widget.findViewById(R.id.num)).getCurrentTextColor());
		// the settings Widgets1 reads on its next update
		assertEquals("2", config.readFile("mode" + id));
		assertEquals("Saved", config.readFile("title_text" + id));
		assertEquals("30", config.readFile("n_s" + id));
		// The title size bar was never moved, so t_s holds the 13 the activity left in it.
		assertEquals("13", config.readFile("t_s" + id));

		// The result carries the widget id so that the launcher keeps the widget.
		assertTrue(config.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}
}
