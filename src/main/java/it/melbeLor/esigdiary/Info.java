/*
 * Picks one help screen from the text stored in the private file "modeinfo" and sets the title and
 * body from Messages, and for some modes it adds clickable source links to the fonti layout. In
 * the "nico" mode it also shows an editing panel. That panel's save and reset buttons write a
 * percentage to the private file "percass", read it back with readFile, and show it next to a
 * value derived from it through arr. readFile and writeFile are the only file access here, and
 * both report failures with a toast instead of throwing. The options menu adds one item that opens
 * an email chooser.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class Info extends Activity {

	/**
	 * This field and the string fields below are resolved when the instance is constructed, before
	 * onCreate runs. The language in effect at that moment is used for as long as this screen
	 * lives, because the fields are never reassigned.
	 */
	String prepeliq = Messages.getString("Info.0"); //$NON-NLS-1$

	String compeliq = Messages.getString("Info.1"); //$NON-NLS-1$

	String apprarom = Messages.getString("Info.2"); //$NON-NLS-1$
	
	String apprnico = Messages.getString("Info.3"); //$NON-NLS-1$
	
	String multimet =  Messages.getString("Info.4"); //$NON-NLS-1$
	
	/**
	 * Holds the source headings and link views. Each mode that has sources adds its views here,
	 * and they appear in the order they are added.
	 */
	LinearLayout fonti;
	/**
	 * These buttons and the views on the next two lines are looked up only in the "nico" mode, so
	 * in every other mode they stay null.
	 */
	Button reset, save, ind;
	EditText perc;
	TextView exPerc,exNicAss;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		TextView info = (TextView) findViewById(R.id.info);
		fonti = (LinearLayout) findViewById(R.id.fonti);

		// When "modeinfo" is missing, readFile shows a toast and returns an empty string. That
		// matches none of the modes below, so the layout keeps its default text.
		String mode = readFile("modeinfo"); //$NON-NLS-1$
		
		// The mode checks are separate ifs rather than else-ifs, but the compared values are all
		// distinct, so at most one branch runs.
		if (mode.equals("gnico")) { //$NON-NLS-1$
			setTitle(Messages.getString("Info.7")); //$NON-NLS-1$
			info.setText(apprnico);
			
			// fonti
			TextView titoloFonti = new TextView(this);
			titoloFonti.setText(Messages.getString("Info.8")); //$NON-NLS-1$
			titoloFonti.setTextColor(Color.BLACK);
			titoloFonti.setTextSize(20);
			TextView fonte1 = new TextView(this);
			// The displayed text and the address parsed in the click handler are separate
			// literals, so a change to one must be repeated in the other.
			fonte1.setText(" - http://www.esigarettaportal.it/forum/eliquidi-mix-e-ricette/28164-nicotina-conoscerne-i-pericoli-per-utilizzarla-in-sicurezza.html\n"); //$NON-NLS-1$
			fonte1.setTextSize(15);
			fonte1.setTextColor(Color.BLUE);
			fonte1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// An ACTION_VIEW intent with an http URI lets the system choose an app that
					// can open the page.
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.esigarettaportal.it/forum/eliquidi-mix-e-ricette/28164-nicotina-conoscerne-i-pericoli-per-utilizzarla-in-sicurezza.html")); //$NON-NLS-1$
					startActivity(browse);
				}
			});
			
			TextView fonte2 = new TextView(this);
			fonte2.setText(" - http://www.my-personaltrainer.it/salute/nicotina.html\n"); //$NON-NLS-1$
			fonte2.setTextSize(15);
			fonte2.setTextColor(Color.BLUE);
			fonte2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.my-personaltrainer.it/salute/nicotina.html")); //$NON-NLS-1$
					startActivity(browse);
				}
			});
			
			// The heading goes first, then each source in order.
			fonti.addView(titoloFonti);
			fonti.addView(fonte1);
			fonti.addView(fonte2);
		}
		
		if (mode.equals("garom")) { //$NON-NLS-1$
			setTitle(Messages.getString("Info.14")); //$NON-NLS-1$
			info.setText(apprarom);

			// fonti
			TextView titoloFonti = new TextView(this);
			titoloFonti.setText(Messages.getString("Info.15")); //$NON-NLS-1$
			titoloFonti.setTextColor(Color.BLACK);
			titoloFonti.setTextSize(20);
			TextView fonte1 = new TextView(this);
			fonte1.setText(" - http://forum.vapers.it/viewtopic.php?p=3257\n"); //$NON-NLS-1$
			fonte1.setTextSize(15);
			fonte1.setTextColor(Color.BLUE);
			fonte1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://forum.vapers.it/viewtopic.php?p=3257")); //$NON-NLS-1$
					startActivity(browse);
				}
			});

			TextView titoloLink1 = new TextView(this);
			titoloLink1.setText(Messages.getString("Info.18")); //$NON-NLS-1$
			titoloLink1.setTextColor(Color.BLACK);
			titoloLink1.setTextSize(18);
			TextView link1 = new TextView(this);
			link1
					.setText(" - http://forum.vapers.it/viewtopic.php?f=31&t=1161\n"); //$NON-NLS-1$
			link1.setTextSize(15);
			link1.setTextColor(Color.BLUE);
			link1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://forum.vapers.it/viewtopic.php?f=31&t=1161")); //$NON-NLS-1$
					startActivity(browse);
				}
			});

			TextView titoloLink2 = new TextView(this);
			titoloLink2.setText(Messages.getString("Info.21")); //$NON-NLS-1$
			titoloLink2.setTextColor(Color.BLACK);
			titoloLink2.setTextSize(18);
			TextView link2 = new TextView(this);
			link2
					.setText(" - http://forum.vapers.it/viewtopic.php?f=31&t=1222\n"); //$NON-NLS-1$
			link2.setTextSize(15);
			link2.setTextColor(Color.BLUE);
			link2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://forum.vapers.it/viewtopic.php?f=31&t=1222")); //$NON-NLS-1$
					startActivity(browse);
				}
			});
			
			fonti.addView(titoloLink1);
			fonti.addView(link1);
			fonti.addView(titoloLink2);
			fonti.addView(link2);
			// In this mode the two link sections come before the sources heading, the reverse of
			// the other modes.
			fonti.addView(titoloFonti);
			fonti.addView(fonte1);
		}

		if (mode.equals("gcomp")) { //$NON-NLS-1$
			setTitle(Messages.getString("Info.25")); //$NON-NLS-1$
			info.setText(compeliq);

			// fonti
			TextView titoloFonti = new TextView(this);
			titoloFonti.setText(Messages.getString("Info.26")); //$NON-NLS-1$
			titoloFonti.setTextColor(Color.BLACK);
			titoloFonti.setTextSize(20);
			TextView fonte1 = new TextView(this);
			fonte1
					.setText(" - http://www.esigarettanews.com/e-liquid-e-basi-per-chi-comincia/\n"); //$NON-NLS-1$
			fonte1.setTextSize(15);
			fonte1.setTextColor(Color.BLUE);
			fonte1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.esigarettanews.com/e-liquid-e-basi-per-chi-comincia/")); //$NON-NLS-1$
					startActivity(browse);
				}
			});

			TextView fonte2 = new TextView(this);
			fonte2.setText(" - http://flavourartexpress.biz/\n"); //$NON-NLS-1$
			fonte2.setTextSize(15);
			fonte2.setTextColor(Color.BLUE);
			fonte2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://flavourartexpress.biz/")); //$NON-NLS-1$
					startActivity(browse);
				}
			});

			fonti.addView(titoloFonti);
			fonti.addView(fonte1);
			fonti.addView(fonte2);
		}

		if (mode.equals("misuraeliq")) { //$NON-NLS-1$
			setTitle(Messages.getString("Info.32")); //$NON-NLS-1$
			// The body is built by joining many message keys in order. Each getString call rereads
			// the language file, so this one expression reads it once per key.
			info.setText(Messages.getString("Info.33") //$NON-NLS-1$
					+ Messages.getString("Info.34") //$NON-NLS-1$
					+ Messages.getString("Info.35") //$NON-NLS-1$
					+ Messages.getString("Info.36") + Messages.getString("Info.37") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.38") + Messages.getString("Info.39") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.40") + Messages.getString("Info.41") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.42") + Messages.getString("Info.43") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.44") + Messages.getString("Info.45") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.46") + Messages.getString("Info.47") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.48") + Messages.getString("Info.49") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.50") + Messages.getString("Info.51") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.52")); //$NON-NLS-1$
		}

		// No sources are added for this mode.
		if (mode.equals("multimetro")) { //$NON-NLS-1$
			setTitle(Messages.getString("Info.54")); //$NON-NLS-1$
			info.setText(multimet);
		}
		
		if (mode.equals("creaeliq")) { //$NON-NLS-1$
			setTitle(Messages.getString("Info.56")); //$NON-NLS-1$
			info.setText(prepeliq);
			
			// fonti
			TextView titoloFonti = new TextView(this);
			titoloFonti.setText(Messages.getString("Info.57")); //$NON-NLS-1$
			titoloFonti.setTextColor(Color.BLACK);
			titoloFonti.setTextSize(20);
			TextView fonte1 = new TextView(this);
			fonte1.setText(" - http://forum.vapers.it/viewtopic.php?p=3257\n"); //$NON-NLS-1$
			fonte1.setTextSize(15);
			fonte1.setTextColor(Color.BLUE);
			fonte1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://forum.vapers.it/viewtopic.php?p=3257")); //$NON-NLS-1$
					startActivity(browse);
				}
			});
			
			fonti.addView(titoloFonti);
			fonti.addView(fonte1);
		}

		if (mode.equals("nico")) { //$NON-NLS-1$
			// Fills the fixed labels of the nico panel before the panel is made visible.
			layoutText();
			setTitle(Messages.getString("Info.61")); //$NON-NLS-1$
			( (LinearLayout) findViewById(R.id.menuNico)).setVisibility(LinearLayout.VISIBLE);
			info.setText(Messages.getString("Info.62") //$NON-NLS-1$
					+ Messages.getString("Info.63") //$NON-NLS-1$
					+ Messages.getString("Info.64") //$NON-NLS-1$
					+ Messages.getString("Info.65") + Messages.getString("Info.66") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.67") + Messages.getString("Info.68") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.69") + Messages.getString("Info.70") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.71") + Messages.getString("Info.72") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.73") + Messages.getString("Info.74") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.75") + Messages.getString("Info.76") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.77") + Messages.getString("Info.78") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.79") + Messages.getString("Info.80") //$NON-NLS-1$ //$NON-NLS-2$
					+ Messages.getString("Info.81") + Messages.getString("Info.82")); //$NON-NLS-1$ //$NON-NLS-2$
			
			reset = (Button) findViewById(R.id.reset);
			save = (Button) findViewById(R.id.save);
			ind = (Button) findViewById(R.id.ind);
			
			perc = (EditText) findViewById(R.id.perc);
			exPerc = (TextView) findViewById(R.id.exPerc);
			exNicAss = (TextView) findViewById(R.id.exNicAss);
			
			// getFileStreamPath only resolves the path inside the app's private files directory.
			// Checking that the file exists first avoids the error toast that readFile would show
			// for a missing file, and the fields then keep their layout defaults.
			File percAss = getBaseContext().getFileStreamPath("percass");
			if (percAss.exists()) {
				perc.setText(readFile("percass"));
				exPerc.setText(readFile("percass"));
				// For example, a stored "25" gives 25/100*18 = 4.5, which arr shows as "4.5". The
				// file is expected to hold numeric text, because save only stores text that parses
				// and reset stores "25".
				exNicAss.setText(""+arr(Double.parseDouble(readFile("percass"))/100*18,2));
			}
			

			
			reset.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Restores the default of 25 by overwriting the file (MODE_PRIVATE), then reads it
					// back so all three fields show what was actually stored.
					writeFile("percass", "25",MODE_PRIVATE);
					perc.setText(readFile("percass"));
					exPerc.setText(readFile("percass"));
					exNicAss.setText(""+arr(Double.parseDouble(readFile("percass"))/100*18,2));
				}
			});
			
			
			save.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				
					try{
					// The text is parsed before it is written, so a non-numeric entry shows the
					// toast and is not stored.
					Double.parseDouble(perc.getText().toString());
					// The raw typed text is stored, not the parsed value, so "25.0" is kept
					// exactly as typed.
					writeFile("percass", perc.getText().toString(),MODE_PRIVATE);
					perc.setText(readFile("percass"));
					exPerc.setText(readFile("percass"));
					exNicAss.setText(""+arr(Double.parseDouble(readFile("percass"))/100*18,2));
					}
					catch (Exception e){
						Toast.makeText(getApplicationContext(), "ERRORE: CONTROLLA I CAMPI", Toast.LENGTH_LONG)
						.show();//ERROR: CHECK FIELDS...
					}
					
				}
			});
			
			ind.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Closes this screen and returns to the previous activity.
					finish();
				
				}
			});
			
		}

	}

	/**
	 * Sets the nico panel's static labels and button captions from Messages; it is called only in
	 * the "nico" mode.
	 */
	private void layoutText(){
		( (TextView) findViewById(R.id.bp)).setText(Messages.getString("Info.5")); //$NON-NLS-1$
		( (Button) findViewById(R.id.save)).setText(Messages.getString("Info.6")); //$NON-NLS-1$
		( (TextView) findViewById(R.id.infotitle)).setText(Messages.getString("Info.9")); //$NON-NLS-1$
		( (TextView) findViewById(R.id.gocceml)).setText(Messages.getString("Info.10")); //$NON-NLS-1$
		( (TextView) findViewById(R.id.title_5)).setText(Messages.getString("Info.11")); //$NON-NLS-1$
		( (TextView) findViewById(R.id.title_4)).setText(Messages.getString("Info.12")); //$NON-NLS-1$
		( (Button) findViewById(R.id.ind)).setText(Messages.getString("Info.13")); //$NON-NLS-1$
	}
	
	/**
	 * Formats numero with at most nCifreDecimali fraction digits, for counts from 0 to 6; any
	 * other count falls back to two. Trailing zeros are dropped because the patterns use only
	 * optional digits, so arr(4.5, 2) gives "4.5" and arr(7.0, 2) gives "7". DecimalFormat rounds
	 * half-even by default, and the patterns have no grouping, so no thousands separators appear.
	 */
	public String arr(double numero, int nCifreDecimali) {
		DecimalFormat form = new DecimalFormat("#.##");
		if (nCifreDecimali == 0)
			form = new DecimalFormat("#");
		if (nCifreDecimali == 1)
			form = new DecimalFormat("#.#");
		if (nCifreDecimali == 2)
			form = new DecimalFormat("#.##");
		if (nCifreDecimali == 3)
			form = new DecimalFormat("#.###");
		if (nCifreDecimali == 4)
			form = new DecimalFormat("#.####");
		if (nCifreDecimali == 5)
			form = new DecimalFormat("#.#####");
		if (nCifreDecimali == 6)
			form = new DecimalFormat("#.######");
		// DecimalFormat uses the default locale's decimal separator. In a locale with a comma, 4.5
		// first formats as "4,5" and becomes "4.5" here.
		return form.format(numero).replace(',', '.');
	}
	
	
	/**
	 * Writes testo to the app-private file NomeFile in the given mode; with MODE_PRIVATE the
	 * previous contents are replaced. No newline is added, so readFile returns exactly testo when
	 * testo has no line breaks. Any exception shows a toast and is not rethrown, so callers cannot
	 * tell whether the write succeeded.
	 */
	public void writeFile(String NomeFile, String testo, int contesto) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, contesto);

			// No charset is given, so the platform default is used, the same default the reader in
			// readFile uses.
			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			osw.write(testo);

			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Returns the whole file as one string with its line breaks removed, because lines are joined
	 * without a separator: a file holding "2" and "5" on two lines reads as "25". A missing file
	 * throws FileNotFoundException, which is an IOException, so it shows a toast and the empty
	 * text is returned.
	 */
	public String readFile(String NomeFile) {
		String testo = "";
		try {
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);

			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();

			while (readString != null) {
				testo += readString;
				readString = buffreader.readLine();
			}
			// Closing the reader also closes the underlying file stream.
			isr.close();
			return testo;
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG)
					.show();
		}
		return testo;
	}
	
	/**
	 * Returning true lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds a single item. Its listener builds a send intent addressed to the feedback address,
		// with a subject and body taken from Messages.
		menu.add(Messages.getString("Info.111")) //$NON-NLS-1$
				.setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								Intent i = new Intent(Intent.ACTION_SEND);
								// This MIME type narrows the choice to apps that handle email
								// messages.
								i.setType("message/rfc822");
								i.putExtra(Intent.EXTRA_EMAIL,
										new String[] { "feedback@app.example" });
								i.putExtra(Intent.EXTRA_SUBJECT,
										Messages.getString("Info.114")); //$NON-NLS-1$
								i.putExtra(Intent.EXTRA_TEXT,
										Messages.getString("Info.115")); //$NON-NLS-1$
								// The intent is wrapped in a chooser. If no app can handle it,
								// ActivityNotFoundException is caught and a short toast is shown
								// instead.
								try {
									startActivity(Intent.createChooser(
											i,
											Messages.getString("Info.116"))); //$NON-NLS-1$
								} catch (android.content.ActivityNotFoundException ex) {
									Toast
											.makeText(
													getApplicationContext(),
													Messages.getString("Info.117"), //$NON-NLS-1$
													Toast.LENGTH_SHORT).show();
								}
								// Returning true marks the click as handled.
								return true;
							}
						});
		return true;
	}

	

}
