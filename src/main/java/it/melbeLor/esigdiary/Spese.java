/*
 * Shows a list of expense records and lets the user filter, restyle, reorder, remove and edit
 * them. Each record is kept as one small internal file per field, named by a 1-based index. On
 * every resume the tab names are reloaded and caricaSpese rebuilds every row from those files.
 * Taps and long-presses on a row go through actionSpe and spostaSpe, which rewrite the files and
 * then rebuild the list. The fields selected, moveId, modSposta and selTab carry state between a
 * tap, its dialog and the next tap, so these steps only work in that order.
 */
package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * A record at index n lives in spe_nome n, spe_prez n, spe_dett n, spe_neg n, spe_marca n,
 * spe_rate n, spe_red n, spe_green n, spe_blue n and spe_tab n. The file nspese holds how many
 * indices to scan. A record whose name file is empty counts as removed: it keeps its slot and its
 * index but is not drawn.
 */
@SuppressLint("InlinedApi")
public class Spese extends Activity {

	/**
	 * riga[i] is the row view for index i+1, rebuilt by each caricaSpese call; slots of removed
	 * records stay null.
	 */
	LinearLayout lista, riga[];
	/**
	 * nSpe is reread from nspese on every rebuild. setSize is the position of the checked radio
	 * child (0, 1 or 2) and picks the row layout. selected is the 0-based index of the row last
	 * tapped.
	 */
	int nSpe = 0, setSize = 1, selected;
	/**
	 * The position in tab matches the number stored in spe_tab files and in the tab_N name files;
	 * position 0 is the show-all tab.
	 */
	Button tab_all, tab_1, tab_2, tab_3, tab_4, tab_5, tab[];
	RadioGroup size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spese);
		setTitle(Messages.getString("Spese.0")); //$NON-NLS-1$

		ImageView share = (ImageView) findViewById(R.id.share);
		ImageView add = (ImageView) findViewById(R.id.add);
		lista = (LinearLayout) findViewById(R.id.lista);
		tab_all = (Button) findViewById(R.id.tab_all);
		tab_1 = (Button) findViewById(R.id.tab_1);
		tab_2 = (Button) findViewById(R.id.tab_2);
		tab_3 = (Button) findViewById(R.id.tab_3);
		tab_4 = (Button) findViewById(R.id.tab_4);
		tab_5 = (Button) findViewById(R.id.tab_5);
		tab = new Button[] { tab_all, tab_1, tab_2, tab_3, tab_4, tab_5 };
		size = (RadioGroup) findViewById(R.id.size);

		// The radio button is checked here, before its listener is attached further down, so
		// restoring the saved size neither rewrites sizespese nor triggers an extra rebuild.
		if (fileExists("sizespese"))
			setSize = intParseFile("sizespese");
		((RadioButton) size.getChildAt(setSize)).setChecked(true);
		
		// Runs before any list is built, so migrated records already exist as spe_ files when
		// onResume calls caricaSpese.
		convertOldSpese();
		
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mex(Messages.getString("Spese.1"), Messages.getString("Spese.2")); //$NON-NLS-1$ //$NON-NLS-2$

			}
		});

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newSpesa();

			}
		});

		// A plain tap only switches the filter. A long press also opens the rename dialog for the
		// tab it has just selected.
		View.OnClickListener tab_click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selezionaTab(v);
			}
		};

		View.OnLongClickListener tab_long = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				selezionaTab(v);
				modificaTitle();
				return true;
			}
		};

		// Only tabs 1 to 5 get the long-press listener, so the show-all tab can't be renamed and
		// no tab_0 file is ever written.
		for (int i = 0; i < 6; i++) {
			tab[i].setOnClickListener(tab_click);
			if (i != 0) {
				tab[i].setOnLongClickListener(tab_long);
			}
		}
		
		size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the child position rather than the view id, so the value lines up with
				// getChildAt in onCreate when the activity is opened again.
				setSize = group.indexOfChild(group.findViewById(checkedId));
				writeFile("sizespese", setSize + ""); //$NON-NLS-1$
				caricaSpese();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here picks up records added or edited in NuovaSpesa once the user comes back
		// to this screen.
		layoutText();
		caricaTab();
		caricaSpese();
	}

	private void layoutText() {
		((TextView) findViewById(R.id.title_timy)).setText(Messages.getString("Spese.3")); //$NON-NLS-1$
		((TextView) findViewById(R.id.tv_2)).setText(Messages.getString("Spese.4")); //$NON-NLS-1$
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onResume follows onRestart in the lifecycle, so the list is rebuilt again straight after
		// this call.
		caricaSpese();
	}

	/**
	 * 0 shows every record; 1 to 5 show only records whose spe_tab file holds that number.
	 */
	protected int selTab = 0;

	/**
	 * Resets all six tabs to dark blue, then highlights the pressed one and stores its position as
	 * the filter. A view that isn't one of the tabs leaves selTab as it was.
	 */
	protected void selezionaTab(View v) {
		for (int i = 0; i < 6; i++) {
			tab[i].setBackgroundColor(Color.rgb(0, 0, 127));
			if (v.equals(tab[i]))
				selTab = i;
		}
		v.setBackgroundColor(Color.rgb(0, 0, 255));
		caricaSpese();
	}

	/**
	 * A saved tab_N file overrides the built-in label for that tab; tabs without a file keep the
	 * default text.
	 */
	private void caricaTab() {
		if (fileExists("tab_1")) //$NON-NLS-1$
			tab_1.setText(readFile("tab_1")); //$NON-NLS-1$
		else
			tab_1.setText("BATTERY"); //$NON-NLS-1$
		if (fileExists("tab_2")) //$NON-NLS-1$
			tab_2.setText(readFile("tab_2")); //$NON-NLS-1$
		else
			tab_2.setText("ATOMIZER"); //$NON-NLS-1$
		if (fileExists("tab_3")) //$NON-NLS-1$
			tab_3.setText(readFile("tab_3")); //$NON-NLS-1$
		else
			tab_3.setText("E-LIQUID"); //$NON-NLS-1$
		if (fileExists("tab_4")) //$NON-NLS-1$
			tab_4.setText(readFile("tab_4")); //$NON-NLS-1$
		else
			tab_4.setText("ACCESSORI"); //$NON-NLS-1$
		if (fileExists("tab_5")) //$NON-NLS-1$
			tab_5.setText(readFile("tab_5")); //$NON-NLS-1$
		else
			tab_5.setText("VARIE"); //$NON-NLS-1$
	}

	/**
	 * Called after selezionaTab, so selTab already points at the long-pressed tab. The text box
	 * starts with the current label, fully selected.
	 */
	protected void modificaTitle() {
		final EditText input = new EditText(this);
		input.setGravity(Gravity.CENTER);
		input.setText(tab[selTab].getText().toString());
		input.selectAll();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(Messages.getString("Spese.5")).setView(input) //$NON-NLS-1$
				.setPositiveButton(Messages.getString("Spese.6"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
					public void onClick(DialogInterface dialog, int whichButton) {
						// An empty entry is ignored, so the tab keeps its current label and no
						// file is written.
						if (input.length() > 0) {
							String title = input.getText().toString();
							tab[selTab].setText(title);
							// Saved under the same tab_N name that caricaTab reads on the next
							// resume.
							writeFile("tab_" + selTab, title); //$NON-NLS-1$
						}
					}
				}).show();
	}

	/**
	 * Moves records from the 0-based files data, prezzo and dettagli into the 1-based spe_ layout.
	 * For example, prezzo0 and prezzo1 become spe_prez1 and spe_prez2, and nspese is set to 2. The
	 * loop stops at the first index with no prezzo file; a missing data or dettagli file reads as
	 * "" and gets a default text.
	 */
	private void convertOldSpese() {
		int i = 0;
		while (fileExists("prezzo" + i)) {
			String Nome = readFile("data"+i); 
			if (Nome.equals("")) Nome = Messages.getString("Spese.7") + (i+1); //$NON-NLS-1$ //$NON-NLS-2$
			
			String Prezzo = readFile("prezzo"+i); 
			
			String Dett = readFile("dettagli"+i);  
			if (Dett.equals("")) Dett = Messages.getString("Spese.8"); //$NON-NLS-1$
			
			writeFile("spe_nome"+(i+1), Nome); //$NON-NLS-1$
			writeFile("spe_prez"+(i+1), Prezzo); //$NON-NLS-1$
			writeFile("spe_dett"+(i+1), Dett); //$NON-NLS-1$
			// Old records have no shop, brand, rating or colour, so fixed texts, a five-star
			// rating and a random colour are filled in.
			writeFile("spe_neg"+(i+1), Messages.getString("Spese.9")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_marca"+(i+1), Messages.getString("Spese.10")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_rate"+(i+1), "5");
			Random rnd = new Random();
			// Each colour part is drawn from 0 to 255 inclusive, the range that Color.rgb expects.
			writeFile("spe_red"+(i+1), rnd.nextInt(256) + ""); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_green"+(i+1), rnd.nextInt(256) + ""); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_blue"+(i+1), rnd.nextInt(256) + ""); //$NON-NLS-1$ //$NON-NLS-2$
			
			// The old files are deleted as each record is copied, so a second call finds no
			// prezzo0 and migrates nothing.
			deleteFile("data"+i); //$NON-NLS-1$
			deleteFile("prezzo"+i); //$NON-NLS-1$
			deleteFile("dettagli"+i); //$NON-NLS-1$
			deleteFile("nSpese"); //$NON-NLS-1$
			i++;
		}
		if (i > 0) {
			// This overwrites nspese with the number of migrated records instead of adding to it;
			// the info dialog appears only when at least one record was moved.
			writeFile("nspese", i+""); //$NON-NLS-1$
			mex("Info", Messages.getString("Spese.11")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * Clears the list and creates a new row for every index from 1 to nSpe that has a non-empty
	 * name. Rows are built whichever tab is selected, and rows outside the tab are then hidden.
	 * All the view arrays are local except riga, which the click handlers need later.
	 */
	private void caricaSpese() {
		nSpe = intParseFile("nspese"); //$NON-NLS-1$
		TextView title[], prezzo[], dett[], neg[], marca[];
		RatingBar rate[];
		RelativeLayout rl[];
		LinearLayout ll[];
		double speseecig = 0;
		// Width in pixels of the default display; it sizes the detail columns and the compact
		// price box.
		int width = getWindowManager().getDefaultDisplay().getWidth();

		riga = new LinearLayout[nSpe];

		title = new TextView[nSpe];
		rl = new RelativeLayout[nSpe];
		prezzo = new TextView[nSpe];
		ll = new LinearLayout[nSpe];
		dett = new TextView[nSpe];
		neg = new TextView[nSpe];
		marca = new TextView[nSpe];
		rate = new RatingBar[nSpe];

		lista.removeAllViews();

		for (int i = 0; i < nSpe; i++) {

			String Title = readFile("spe_nome"+(i+1)); //$NON-NLS-1$
			if (!Title.equals("")) { //$NON-NLS-1$

				double Prezzo = doubleParseFile("spe_prez"+(i+1)); //$NON-NLS-1$
				String Dett = readFile("spe_dett"+(i+1)); //$NON-NLS-1$
				String Neg = readFile("spe_neg"+(i+1)); //$NON-NLS-1$
				String Marca = readFile("spe_marca"+(i+1)); //$NON-NLS-1$
				Float Voto = floatParseFile("spe_rate"+(i+1)); //$NON-NLS-1$
				int RED = intParseFile("spe_red"+(i+1)); //$NON-NLS-1$
				int GREEN = intParseFile("spe_green"+(i+1)); //$NON-NLS-1$
				int BLUE = intParseFile("spe_blue"+(i+1)); //$NON-NLS-1$

				title[i] = new TextView(this);
				title[i].setGravity(Gravity.CENTER);
				title[i].setTextSize(28);
				title[i].setText(Title);
				title[i].setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
				// Each colour part of the text is 255 minus the background part, so the title
				// stays readable. For example, a (200, 30, 30) background gives (55, 225, 225)
				// text.
				title[i].setTextColor(Color.rgb(255 - RED, 255 - GREEN,
						255 - BLUE));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				title[i].setLayoutParams(lp);

				prezzo[i] = new TextView(this);
				prezzo[i].setTextSize(45);
				// Zero or negative amounts are shown as positive values in green, positive ones in
				// red. For example, -12.5 is shown as 12.5 followed by the Spese.12 suffix.
				if (Prezzo <= 0) {
					prezzo[i].setText((0 - Prezzo) + Messages.getString("Spese.12")); //$NON-NLS-1$
					prezzo[i].setTextColor(Color.GREEN);
				} else {
					prezzo[i].setText(Prezzo + Messages.getString("Spese.13")); //$NON-NLS-1$
					prezzo[i].setTextColor(Color.RED);
				}
				prezzo[i].setBackgroundColor(Color.BLACK);
				prezzo[i].setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rp.setMargins(5, 0, 0, 0);
				rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rp.addRule(RelativeLayout.CENTER_VERTICAL);
				prezzo[i].setLayoutParams(rp);

				dett[i] = new TextView(this);
				dett[i].setTextSize(13);
				dett[i].setText(Dett);
				dett[i].setBackgroundColor(Color.BLACK);
				dett[i].setTextColor(Color.WHITE);
				dett[i].setGravity(Gravity.RIGHT);
				// Each of the three detail columns takes half the screen width.
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
				dett[i].setLayoutParams(lp1);

				neg[i] = new TextView(this);
				neg[i].setTextSize(13);
				neg[i].setText(Neg);
				neg[i].setBackgroundColor(Color.BLACK);
				neg[i].setTextColor(Color.WHITE);
				neg[i].setGravity(Gravity.RIGHT);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
				neg[i].setLayoutParams(lp2);

				marca[i] = new TextView(this);
				marca[i].setTextSize(13);
				marca[i].setText(Marca);
				marca[i].setBackgroundColor(Color.BLACK);
				marca[i].setTextColor(Color.WHITE);
				marca[i].setGravity(Gravity.RIGHT);
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
						width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
				marca[i].setLayoutParams(lp3);

				ll[i] = new LinearLayout(this);
				ll[i].setGravity(Gravity.RIGHT);
				ll[i].setOrientation(LinearLayout.VERTICAL);
				RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rp1.setMargins(0, 0, 5, 0);
				rp1.addRule(RelativeLayout.RIGHT_OF, prezzo[i].getId());
				rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				ll[i].setLayoutParams(rp1);

				TextView divider1 = new TextView(this);
				TextView divider2 = new TextView(this);
				divider1.setBackgroundColor(Color.DKGRAY);
				divider2.setBackgroundColor(Color.DKGRAY);
				// A full-width, one-pixel divider. Both dividers share the same params.
				LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lp4.setMargins(0, 2, 0, 2);
				divider1.setLayoutParams(lp4);
				divider2.setLayoutParams(lp4);

				// Detail, shop and brand are stacked in one vertical column with a grey divider
				// between each, placed at the right of the price.
				ll[i].addView(dett[i]);
				ll[i].addView(divider1);
				ll[i].addView(neg[i]);
				ll[i].addView(divider2);
				ll[i].addView(marca[i]);

				rl[i] = new RelativeLayout(this);
				LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rl[i].setLayoutParams(lp5);
				rl[i].setBackgroundColor(Color.BLACK);
				rl[i].addView(prezzo[i]);
				rl[i].addView(ll[i]);

				// Display-only stars; the stored rating can be fractional, for example 3.5 fills
				// three and a half stars.
				rate[i] = new RatingBar(this);
				rate[i].setIsIndicator(true);
				rate[i].setNumStars(5);
				rate[i].setRating(Voto);
				LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rate[i].setLayoutParams(lp6);

				// Large layout: the coloured title, then the price and detail block, then the
				// rating bar.
				if (setSize == 2) {
					riga[i] = new LinearLayout(this);
					riga[i].setGravity(Gravity.CENTER);
					riga[i].setOrientation(LinearLayout.VERTICAL);
					riga[i].addView(title[i]);
					riga[i].addView(rl[i]);
					riga[i].addView(rate[i]);
					LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp7.setMargins(0, 25, 0, 0);
					riga[i].setLayoutParams(lp7);
				}

				// Medium layout: the same as large with smaller text and no rating bar.
				if (setSize == 1) {
					title[i].setTextSize(24);
					prezzo[i].setTextSize(40);
					dett[i].setTextSize(10);
					neg[i].setTextSize(10);
					marca[i].setTextSize(10);
					riga[i] = new LinearLayout(this);
					riga[i].setGravity(Gravity.CENTER);
					riga[i].setOrientation(LinearLayout.VERTICAL);
					riga[i].addView(title[i]);
					riga[i].addView(rl[i]);
					LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp7.setMargins(0, 15, 0, 0);
					riga[i].setLayoutParams(lp7);
				}

				// Compact layout: the detail column is removed and the title is drawn, with no
				// background of its own, centred over a bar in the record's colour. The price sits
				// at the left with a minimum width of a third of the screen.
				if (setSize == 0) {
					RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rp2.setMargins(0, 0, 0, 0);
					rp2.addRule(RelativeLayout.CENTER_IN_PARENT);
					title[i].setBackgroundColor(Color.TRANSPARENT);
					title[i].setLayoutParams(rp2);
					title[i].setTextSize(20);
					RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					prezzo[i].setMinimumWidth(width/3);
					prezzo[i].setLayoutParams(rp3);
					prezzo[i].setTextSize(27);
					prezzo[i].setText(" "+prezzo[i].getText().toString()+" ");
					rl[i].setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
					// Clears the price and the detail column from rl so that title and price can
					// be added back with the compact rules; a view already in rl can't be added to
					// it again.
					rl[i].removeAllViews();
					rl[i].addView(title[i]);
					rl[i].addView(prezzo[i]);

					riga[i] = new LinearLayout(this);
					riga[i].setGravity(Gravity.CENTER);
					riga[i].setOrientation(LinearLayout.VERTICAL);
					riga[i].addView(rl[i]);
					LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp7.setMargins(0, 10, 0, 0);
					riga[i].setLayoutParams(lp7);
				}

				// Every row is added even when it will be hidden, so indexOfChild in the remove
				// handler can still find it. GONE rows take up no space.
				lista.addView(riga[i]);

				// A missing or unparseable spe_tab reads as 0, so such records show up only under
				// the show-all tab.
				if ((selTab != 0) && (intParseFile("spe_tab"+(i+1)) != selTab)){ //$NON-NLS-1$
					riga[i].setVisibility(View.GONE);
				}

				// The total counts every drawn record, hidden ones too, and is saved after each
				// row. For example, prices 10 and -3 leave 7.0 in speseecig. If no record is
				// drawn, the file keeps its old value.
				speseecig += Prezzo;
				writeFile("speseecig", speseecig + ""); //$NON-NLS-1$ //$NON-NLS-2$

				// Finds the tapped row's index by scanning riga. Removed slots are skipped by
				// their empty name before their null entry can be compared. In move mode the tap
				// moves the marked record to this position; otherwise the action dialog opens.
				riga[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selected = 0;
						while (selected<nSpe && (readFile("spe_nome"+(selected+1)).equals("") || !riga[selected].equals(v)))
							selected++;
						if (modSposta)
							spostaSpe(false);
						else
							actionSpe();
					}
				});
				// In move mode a long press swaps the marked record with this one. Otherwise it
				// marks this row in yellow as the record to move, like the move button in
				// actionSpe does.
				riga[i].setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						selected = 0;
						while (selected<nSpe && (readFile("spe_nome"+(selected+1)).equals("") || !riga[selected].equals(v)))
							selected++;
						if (modSposta)
							spostaSpe(true);
						else {
							modSposta = true;
							moveId = selected;
							riga[selected].setPadding(5, 5, 5, 5);
							riga[selected].setBackgroundColor(Color.YELLOW);
							// The help text shows on each entry into move mode until its negative
							// button is pressed, which creates the helpmove marker file.
							if (!fileExists("helpmove")) { //$NON-NLS-1$
								DialogInterface.OnClickListener neg = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										writeFile("helpmove", ""); //$NON-NLS-1$ //$NON-NLS-2$
									}
								};
								mex(Messages.getString("Spese.14"), //$NON-NLS-1$
										Messages.getString("Spese.15") + Messages.getString("Spese.16") + Messages.getString("Spese.17") + Messages.getString("Spese.18"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
										Messages.getString("Spese.19"), neg, "OK", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							}
						}
						return true;
					}
				});
			}
		}
	}

	/**
	 * moveId is the 0-based index of the record marked for moving. modSposta is true while the
	 * next tap or long press should complete the move.
	 */
	protected int moveId, moveA;
	protected boolean modSposta;

	/**
	 * Moves a record by copying all ten field files between indices; row views are never moved
	 * directly. The list is rebuilt at the end. Values taken from the temporary copies are written
	 * back in their parsed form, so a price file holding 10 comes back as 10.0.
	 */
	protected void spostaSpe(boolean scambia) {
		// Move mode is left before any file is touched, so each tap or long press completes at
		// most one move.
		modSposta = false;
		
		// Swap: moveId's fields are held in temporaries, selected's raw text is copied into
		// moveId, then the temporaries are written to selected.
		if (scambia) {
			
			String tmp_Title = readFile("spe_nome"+(moveId+1)); //$NON-NLS-1$
			double tmp_Prezzo = doubleParseFile("spe_prez"+(moveId+1)); //$NON-NLS-1$
			String tmp_Dett = readFile("spe_dett"+(moveId+1)); //$NON-NLS-1$
			String tmp_Neg = readFile("spe_neg"+(moveId+1)); //$NON-NLS-1$
			String tmp_Marca = readFile("spe_marca"+(moveId+1)); //$NON-NLS-1$
			Float tmp_Voto = floatParseFile("spe_rate"+(moveId+1)); //$NON-NLS-1$
			int tmp_RED = intParseFile("spe_red"+(moveId+1)); //$NON-NLS-1$
			int tmp_GREEN = intParseFile("spe_green"+(moveId+1)); //$NON-NLS-1$
			int tmp_BLUE = intParseFile("spe_blue"+(moveId+1)); //$NON-NLS-1$
			int tmp_tab = intParseFile("spe_tab"+(moveId+1)); //$NON-NLS-1$
			
			writeFile("spe_nome"+(moveId+1), readFile("spe_nome"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_prez"+(moveId+1), readFile("spe_prez"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_dett"+(moveId+1), readFile("spe_dett"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_neg"+(moveId+1), readFile("spe_neg"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_marca"+(moveId+1), readFile("spe_marca"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_rate"+(moveId+1), readFile("spe_rate"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_red"+(moveId+1), readFile("spe_red"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_green"+(moveId+1), readFile("spe_green"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_blue"+(moveId+1), readFile("spe_blue"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_tab"+(moveId+1), readFile("spe_tab"+(selected+1))); //$NON-NLS-1$ //$NON-NLS-2$
			
			writeFile("spe_nome"+(selected+1), tmp_Title); //$NON-NLS-1$
			writeFile("spe_prez"+(selected+1), tmp_Prezzo + ""); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_dett"+(selected+1), tmp_Dett); //$NON-NLS-1$
			writeFile("spe_neg"+(selected+1), tmp_Neg); //$NON-NLS-1$
			writeFile("spe_marca"+(selected+1), tmp_Marca); //$NON-NLS-1$
			writeFile("spe_rate"+(selected+1), tmp_Voto + ""); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_red"+(selected+1), tmp_RED + ""); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_green"+(selected+1), tmp_GREEN + ""); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_blue"+(selected+1), tmp_BLUE + ""); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_tab"+(selected+1), tmp_tab + ""); //$NON-NLS-1$ //$NON-NLS-2$
			
		} else if (selected < moveId) {
			
			// Moving up: the marked record goes to the tapped index and the records from there
			// down to the old position shift one place later. For example, with selected 1 and
			// moveId 3, records 0 1 2 3 become 0 3 1 2.
			String tmp_Title = readFile("spe_nome"+(selected+1)); //$NON-NLS-1$
			double tmp_Prezzo = doubleParseFile("spe_prez"+(selected+1)); //$NON-NLS-1$
			String tmp_Dett = readFile("spe_dett"+(selected+1)); //$NON-NLS-1$
			String tmp_Neg = readFile("spe_neg"+(selected+1)); //$NON-NLS-1$
			String tmp_Marca = readFile("spe_marca"+(selected+1)); //$NON-NLS-1$
			Float tmp_Voto = floatParseFile("spe_rate"+(selected+1)); //$NON-NLS-1$
			int tmp_RED = intParseFile("spe_red"+(selected+1)); //$NON-NLS-1$
			int tmp_GREEN = intParseFile("spe_green"+(selected+1)); //$NON-NLS-1$
			int tmp_BLUE = intParseFile("spe_blue"+(selected+1)); //$NON-NLS-1$
			int tmp_tab = intParseFile("spe_tab"+(selected+1)); //$NON-NLS-1$
			
			writeFile("spe_nome"+(selected+1), readFile("spe_nome"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_prez"+(selected+1), readFile("spe_prez"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_dett"+(selected+1), readFile("spe_dett"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_neg"+(selected+1), readFile("spe_neg"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_marca"+(selected+1), readFile("spe_marca"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_rate"+(selected+1), readFile("spe_rate"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_red"+(selected+1), readFile("spe_red"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_green"+(selected+1), readFile("spe_green"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_blue"+(selected+1), readFile("spe_blue"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_tab"+(selected+1), readFile("spe_tab"+(moveId+1))); //$NON-NLS-1$ //$NON-NLS-2$
			
			String tmp2_Title;
			double tmp2_Prezzo;
			String tmp2_Dett;
			String tmp2_Neg;
			String tmp2_Marca;
			Float tmp2_Voto;
			int tmp2_RED;
			int tmp2_GREEN;
			int tmp2_BLUE;
			int tmp2_tab;
			
			boolean esci = false;

			// Carries each displaced record one slot forward. The old copy at moveId is
			// overwritten by the last shifted record, and esci stops the loop right after that
			// write.
			for (int i=selected+1; i<nSpe; i++) {
				tmp2_Title = tmp_Title;
				tmp2_Prezzo = tmp_Prezzo;
				tmp2_Dett = tmp_Dett;
				tmp2_Neg = tmp_Neg;
				tmp2_Marca = tmp_Marca;
				tmp2_Voto = tmp_Voto;
				tmp2_RED = tmp_RED;
				tmp2_GREEN = tmp_GREEN;
				tmp2_BLUE = tmp_BLUE;
				tmp2_tab = tmp_tab;
				if (i != moveId) {
					tmp_Title = readFile("spe_nome"+(i+1)); //$NON-NLS-1$
					tmp_Prezzo = doubleParseFile("spe_prez"+(i+1)); //$NON-NLS-1$
					tmp_Dett = readFile("spe_dett"+(i+1)); //$NON-NLS-1$
					tmp_Neg = readFile("spe_neg"+(i+1)); //$NON-NLS-1$
					tmp_Marca = readFile("spe_marca"+(i+1)); //$NON-NLS-1$
					tmp_Voto = floatParseFile("spe_rate"+(i+1)); //$NON-NLS-1$
					tmp_RED = intParseFile("spe_red"+(i+1)); //$NON-NLS-1$
					tmp_GREEN = intParseFile("spe_green"+(i+1)); //$NON-NLS-1$
					tmp_BLUE = intParseFile("spe_blue"+(i+1)); //$NON-NLS-1$
					tmp_tab = intParseFile("spe_tab"+(i+1)); //$NON-NLS-1$
				} else
					esci = true;		
				writeFile("spe_nome"+(i+1), tmp2_Title); //$NON-NLS-1$
				writeFile("spe_prez"+(i+1), tmp2_Prezzo + ""); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("spe_dett"+(i+1), tmp2_Dett);//$NON-NLS-1$
				writeFile("spe_neg"+(i+1), tmp2_Neg);//$NON-NLS-1$
				writeFile("spe_marca"+(i+1), tmp2_Marca);//$NON-NLS-1$
				writeFile("spe_rate"+(i+1), tmp2_Voto + ""); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("spe_red"+(i+1), tmp2_RED + ""); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("spe_green"+(i+1), tmp2_GREEN + ""); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("spe_blue"+(i+1), tmp2_BLUE + ""); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("spe_tab"+(i+1), tmp2_tab + ""); //$NON-NLS-1$ //$NON-NLS-2$
				if (esci) break;
			}
		} else {
			
			// Moving down: records after moveId shift one place earlier and the marked record
			// lands just before the tapped one. For example, with moveId 1 and selected 4, records
			// 0 1 2 3 4 become 0 2 3 1 4. If selected equals moveId or moveId+1, the order stays
			// the same.
			String tmp_Title = readFile("spe_nome"+(moveId+1)); //$NON-NLS-1$
			double tmp_Prezzo = doubleParseFile("spe_prez"+(moveId+1)); //$NON-NLS-1$
			String tmp_Dett = readFile("spe_dett"+(moveId+1)); //$NON-NLS-1$
			String tmp_Neg = readFile("spe_neg"+(moveId+1)); //$NON-NLS-1$
			String tmp_Marca = readFile("spe_marca"+(moveId+1)); //$NON-NLS-1$
			Float tmp_Voto = floatParseFile("spe_rate"+(moveId+1)); //$NON-NLS-1$
			int tmp_RED = intParseFile("spe_red"+(moveId+1)); //$NON-NLS-1$
			int tmp_GREEN = intParseFile("spe_green"+(moveId+1)); //$NON-NLS-1$
			int tmp_BLUE = intParseFile("spe_blue"+(moveId+1)); //$NON-NLS-1$
			int tmp_tab = intParseFile("spe_tab"+(moveId+1)); //$NON-NLS-1$
			
			for (int i = moveId; i < selected; i++) {
				
				if (i != (selected - 1)) {
					writeFile("spe_nome"+(i+1), readFile("spe_nome"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_prez"+(i+1), readFile("spe_prez"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_dett"+(i+1), readFile("spe_dett"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_neg"+(i+1), readFile("spe_neg"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_marca"+(i+1), readFile("spe_marca"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_rate"+(i+1), readFile("spe_rate"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_red"+(i+1), readFile("spe_red"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_green"+(i+1), readFile("spe_green"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_blue"+(i+1), readFile("spe_blue"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_tab"+(i+1), readFile("spe_tab"+(i+2))); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					writeFile("spe_nome"+(i+1), tmp_Title); //$NON-NLS-1$
					writeFile("spe_prez"+(i+1), tmp_Prezzo + ""); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_dett"+(i+1), tmp_Dett); //$NON-NLS-1$
					writeFile("spe_neg"+(i+1), tmp_Neg); //$NON-NLS-1$
					writeFile("spe_marca"+(i+1), tmp_Marca); //$NON-NLS-1$
					writeFile("spe_rate"+(i+1), tmp_Voto + ""); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_red"+(i+1), tmp_RED + ""); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_green"+(i+1), tmp_GREEN + ""); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_blue"+(i+1), tmp_BLUE + ""); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("spe_tab"+(i+1), tmp_tab + ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		caricaSpese();
	}

	/**
	 * Three-button dialog: the negative button removes the record, the neutral one starts move
	 * mode and the positive one opens it for editing. Each handler acts on the selected index set
	 * by the row tap.
	 */
	protected void actionSpe() {
		DialogInterface.OnClickListener ocl_rim = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				// Removal only blanks the name. nspese stays the same, the slot is kept, and later
				// rebuilds skip the record.
				writeFile("spe_nome"+(selected+1), ""); //$NON-NLS-1$ //$NON-NLS-2$
			
				double tot = doubleParseFile("speseecig"); //$NON-NLS-1$
				double prez = doubleParseFile("spe_prez"+(selected+1)); //$NON-NLS-1$
				// Subtracts this record's price from the stored total. For example, a total of
				// 25.0 and a price of 10 give 15.0.
				double speseecig = tot - prez;
				
				writeFile("speseecig", speseecig + ""); //$NON-NLS-1$ //$NON-NLS-2$
				// Only the view is removed here; riga keeps its reference until the next rebuild.
				lista.removeViewAt(lista.indexOfChild(riga[selected]));
			}
		};

		DialogInterface.OnClickListener ocl_spo = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				modSposta = true;
				moveId = selected;
				riga[moveId].setPadding(5, 5, 5, 5);
				riga[moveId].setBackgroundColor(Color.YELLOW);
				if (!fileExists("helpmove")) { //$NON-NLS-1$
					DialogInterface.OnClickListener neg = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							writeFile("helpmove", ""); //$NON-NLS-1$ //$NON-NLS-2$
						}
					};
					mex(Messages.getString("Spese.20"), //$NON-NLS-1$
							Messages.getString("Spese.21") + Messages.getString("Spese.22") + Messages.getString("Spese.23") + Messages.getString("Spese.24"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							Messages.getString("Spese.25"), neg, "OK", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		};

		DialogInterface.OnClickListener ocl_mod = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stores the 1-based index of the record to edit before NuovaSpesa starts.
				writeFile("spe_id", "" + (selected + 1)); //$NON-NLS-1$ //$NON-NLS-2$
				newSpesa();
			}
		};

		mex(Messages.getString("Spese.26"), Messages.getString("Spese.27"), Messages.getString("Spese.28"), ocl_rim, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				Messages.getString("Spese.29"), ocl_spo, Messages.getString("Spese.30"), ocl_mod); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Also used by the add button, which writes no spe_id first; only the edit path sets it.
	 */
	protected void newSpesa() {
	    startActivity(new Intent(this,NuovaSpesa.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Back while in move mode cancels the move and restores the marked row's look without
		// closing the activity. Any other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && modSposta) {
			modSposta = false;
			riga[moveId].setPadding(0, 0, 0, 0);
			riga[moveId].setBackgroundColor(Color.TRANSPARENT);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Dialog with negative and positive buttons; a null listener leaves a button that only closes
	 * the dialog.
	 */
	private void mex(String title, String mex, String neg_txt,
			DialogInterface.OnClickListener neg_dialog, String pos_txt,
			DialogInterface.OnClickListener pos_dialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(mex)
				.setNegativeButton(neg_txt, neg_dialog)
				.setPositiveButton(pos_txt, pos_dialog).show();
	}

	/**
	 * Dialog with negative, neutral and positive buttons, each with its own listener.
	 */
	private void mex(String title, String mex, String neg_txt,
			DialogInterface.OnClickListener neg_dialog, String neutro_txt,
			DialogInterface.OnClickListener neutro_dialog, String pos_txt,
			DialogInterface.OnClickListener pos_dialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(mex)
				.setNegativeButton(neg_txt, neg_dialog)
				.setNeutralButton(neutro_txt, neutro_dialog)
				.setPositiveButton(pos_txt, pos_dialog).show();
	}

	/**
	 * Message dialog with a single OK button that only closes it.
	 */
	private void mex(String title, String mex) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(mex)
				.setNeutralButton("OK", null).show(); //$NON-NLS-1$
	}

	/**
	 * Checks the app's internal file directory, the same place that openFileInput and
	 * openFileOutput use.
	 */
	public boolean fileExists(String NomeFile) {
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}
	
	/**
	 * Same as the two-argument writeFile, except the caller passes the openFileOutput mode.
	 */
	public void writeFile(String NomeFile, String testo, int contesto) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, contesto);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "error writing file", //$NON-NLS-1$
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * MODE_PRIVATE replaces the file rather than appending to it. Failures show a
	 * toast and are otherwise ignored.
	 */
	public void writeFile(String NomeFile, String testo) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "error writing file", //$NON-NLS-1$
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Joins all lines with no separator, so "a" and "b" on two lines read back as "ab". A missing
	 * file throws FileNotFoundException, an IOException, and "" is returned; catchInfo only
	 * decides whether a toast is shown.
	 */
	public String readFile(String NomeFile, boolean catchInfo) {
		String testo = ""; //$NON-NLS-1$
		try {
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();
			while (readString != null) {
				testo += readString;
				readString = buffreader.readLine();
			}
			isr.close();
		} catch (IOException e) {
			if (catchInfo)
				Toast.makeText(getApplicationContext(),
						"error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
		return testo;
	}

	/**
	 * Silent variant: a missing or unreadable file gives "". The whole class relies on this to
	 * treat absent fields as empty.
	 */
	public String readFile(String NomeFile) {
		String testo = ""; //$NON-NLS-1$
		try {
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();
			while (readString != null) {
				testo += readString;
				readString = buffreader.readLine();
			}
			isr.close();
		} catch (IOException e) {
		}
		return testo;
	}

	/**
	 * Returns 0 when the file is missing or its text is not a whole number. For example, "" and
	 * "12.5" both give 0, while "12" gives 12.
	 */
	public int intParseFile(String NomeFile) {
		int parsed = 0;
		try {
			String testo = readFile(NomeFile);
			parsed = Integer.parseInt(testo);
		} catch (Exception e) {
		}
		return parsed;
	}

	/**
	 * Returns 0 on a missing file or bad text; "7" gives 7.0 and "-3.5" gives -3.5.
	 */
	public double doubleParseFile(String NomeFile) {
		double parsed = 0;
		try {
			String testo = readFile(NomeFile);
			parsed = Double.parseDouble(testo);
		} catch (Exception e) {
		}
		return parsed;
	}
	
	/**
	 * Returns 0 on a missing file or bad text, which shows as an empty rating bar.
	 */
	public float floatParseFile(String NomeFile) {
		float parsed = 0;
		try {
			String testo = readFile(NomeFile);
			parsed = Float.parseFloat(testo);
		} catch (Exception e) {
		}
		return parsed;
	}

	/**
	 * Rounds to at most two decimals and drops trailing zeros, then swaps a locale comma for a
	 * dot. For example, 3.14159 gives "3.14" and 2.0 gives "2".
	 */
	public String arr(double numero) {
		DecimalFormat form = new DecimalFormat("#.##"); //$NON-NLS-1$
		return form.format(numero).replace(',','.');
	}
}
