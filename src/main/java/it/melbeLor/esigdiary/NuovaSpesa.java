/*
 * Implements the Android screen for entering or editing one expense or income entry, with each
 * field stored in its own app-private file named by field and entry id (for example spe_nome3). On
 * resume it sets the labels, loads the tab titles and, when the spe_id file holds an id, fills the
 * form from that entry's files. Saving picks an id: the edited entry's, the first free slot, or
 * the count plus one. It then writes every field and closes. The colour channels, selTab, selSpe
 * and guadagno are shared by the listeners, the loader and the saver, and an income amount is
 * stored as a negated price.
 */
package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.Random;

@SuppressLint("InlinedApi")
public class NuovaSpesa extends Activity {

	EditText prezzo, nome, dettagli, neg, marca;
	TextView col;
	RatingBar rate;
	Button salv, annul;
	ToggleButton guadMode;
	Button tab_all, tab_1, tab_2, tab_3, tab_4, tab_5;
	/**
	 * Six tab buttons indexed by selTab; index 0 is the "all" tab and indexes 1 to 5 match the
	 * tab_1 to tab_5 title files.
	 */
	Button[] tab;

	/**
	 * A colour channel of -1 means no colour has been chosen yet; selSpe stays -1 for a new entry
	 * and holds the entry id when an existing one is loaded.
	 */
	int RED = -1, GREEN = -1, BLUE = -1, selSpe = -1;
	boolean guadagno = false;
	/**
	 * Index into tab, saved as the text of spe_tab<id>.
	 */
	protected int selTab = 0;
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nuova_spesa);
		setTitle(Messages.getString("NuovaSpesa.0")); //$NON-NLS-1$

		rate = (RatingBar) findViewById(R.id.rate);
		prezzo = (EditText) findViewById(R.id.prezzo);
		nome = (EditText) findViewById(R.id.nome);
		dettagli = (EditText) findViewById(R.id.dettagli);
		neg = (EditText) findViewById(R.id.neg);
		marca = (EditText) findViewById(R.id.marca);
		annul = (Button) findViewById(R.id.annul);
		salv = (Button) findViewById(R.id.salv);
		col = (TextView) findViewById(R.id.col);
		guadMode = (ToggleButton) findViewById(R.id.guadMode);
		SeekBar barR = (SeekBar) findViewById(R.id.barR);
		SeekBar barG = (SeekBar) findViewById(R.id.barG);
		SeekBar barB = (SeekBar) findViewById(R.id.barB);
		tab_all = (Button) findViewById(R.id.tab_all); 
		tab_1 = (Button) findViewById(R.id.tab_1);
		tab_2 = (Button) findViewById(R.id.tab_2);
		tab_3 = (Button) findViewById(R.id.tab_3);
		tab_4 = (Button) findViewById(R.id.tab_4);
		tab_5 = (Button) findViewById(R.id.tab_5);
		tab = new Button[]{tab_all, tab_1, tab_2, tab_3, tab_4, tab_5};


		// Keeps guadagno equal to the toggle state, including when layoutText or caricaSpe call
		// setChecked.
		guadMode.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					guadagno = true;
				} else {
					guadagno = false;
				}

			}
		});

		annul.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		salv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				salvaSpe();
			}
		});



		// A fresh instance gets a random colour, each channel 0 to 255 as Color.rgb expects;
		// caricaSpe later replaces it when an existing entry is loaded.
		if(RED == -1){
			Random rnd = new Random();
			RED = rnd.nextInt(256);
			GREEN = rnd.nextInt(256);
			BLUE = rnd.nextInt(256);
		}
		barR.setProgress(RED); 
		barG.setProgress(GREEN); 
		barB.setProgress(BLUE);
		col.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
		// Text uses the complement of each channel so the label stays readable; for example,
		// background (200, 30, 100) gives text (55, 225, 155).
		col.setTextColor(Color.rgb(255-RED, 255-GREEN, 255-BLUE));

		// The listeners are attached after the initial setProgress calls, which is why the preview
		// is painted directly above rather than by these callbacks.
		barR.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				RED = progress;
				col.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
				col.setTextColor(Color.rgb(255-RED, 255-GREEN, 255-BLUE));

			}
		});
		barG.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				GREEN = progress;
				col.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
				col.setTextColor(Color.rgb(255-RED, 255-GREEN, 255-BLUE));

			}
		});
		barB.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				BLUE = progress;
				col.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
				col.setTextColor(Color.rgb(255-RED, 255-GREEN, 255-BLUE));

			}
		});

		// A short click only selects the tab; a long click selects it first so that modificaTitle
		// renames the tab just pressed.
		OnClickListener tab_click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				selezionaTab(v);
			}
		};

		OnLongClickListener tab_long = new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				selezionaTab(v);
				modificaTitle();
				return true;
			}
		};

		// Tab 0 gets no long-click listener, so the "all" tab cannot be renamed and no tab_0 file
		// is written.
		for(int i=0; i<6; i++){
			tab[i].setOnClickListener(tab_click);
			if(i!=0){
				tab[i].setOnLongClickListener(tab_long);
			}
		}


	}

	/**
	 * onResume follows and calls caricaSpe again; the second call finds spe_id already emptied and
	 * does nothing.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		caricaSpe();
	}
	/**
	 * layoutText sets the income toggle back to guadagno (off on a new screen) before caricaSpe
	 * runs, so a loaded income entry can switch it on and a later resume keeps it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		layoutText();
		caricaTab();
		caricaSpe();
	}
	/**
	 * Fills the static labels from Messages and restores the toggle from guadagno, which is false
	 * on a new instance.
	 */
	private void layoutText() {
		((TextView) findViewById(R.id.cmAlt)).setText(Messages.getString("NuovaSpesa.1")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView03)).setText(Messages.getString("NuovaSpesa.2")); //$NON-NLS-1$
		guadMode.setTextOn(Messages.getString("NuovaSpesa.3")); //$NON-NLS-1$
		guadMode.setTextOff (Messages.getString("NuovaSpesa.4")); //$NON-NLS-1$
		guadMode.setChecked(guadagno);
		((TextView) findViewById(R.id.newlink)).setText(Messages.getString("NuovaSpesa.5")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView02)).setText(Messages.getString("NuovaSpesa.6")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title_timy)).setText(Messages.getString("NuovaSpesa.7")); //$NON-NLS-1$
		((TextView) findViewById(R.id.fin_g_arom3)).setText(Messages.getString("NuovaSpesa.8")); //$NON-NLS-1$
		((TextView) findViewById(R.id.col)).setText(Messages.getString("NuovaSpesa.9")); //$NON-NLS-1$
	}
	/**
	 * Paints all six tabs dark blue and then the clicked one bright blue; if v is none of the
	 * tabs, selTab keeps its old value.
	 */
	protected void selezionaTab(View v) {
		for(int i=0; i<6; i++){
			tab[i].setBackgroundColor(Color.rgb(0, 0, 127));
			if(v.equals(tab[i])){
				selTab = i;
			}
		}
		v.setBackgroundColor(Color.rgb(0, 0, 255));
	}
	/**
	 * Depends on selTab being set by selezionaTab just before, and pre-selects the current title
	 * so typing replaces it.
	 */
	protected void modificaTitle() {
		final EditText input = new EditText(this);
		input.setGravity(Gravity.CENTER);
		input.setText(tab[selTab].getText().toString());
		input.selectAll();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Messages.getString("NuovaSpesa.10")) //$NON-NLS-1$
		.setView(input)
		.setPositiveButton(Messages.getString("NuovaSpesa.11"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
			public void onClick(DialogInterface dialog, int whichButton) {
				// Empty input is ignored, so a tab never gets a blank title; the saved tab_<n>
				// file is read back by caricaTab on the next resume.
				if(input.length()>0){
					String title = input.getText().toString();
					tab[selTab].setText(title);
					writeFile("tab_"+selTab, title); //$NON-NLS-1$
				}
			}
		}).show();
	}
	/**
	 * A saved title file overrides each default English label, one tab at a time.
	 */
	private void caricaTab() {
		if(fileExists("tab_1")){ //$NON-NLS-1$
			tab_1.setText(readFile("tab_1")); //$NON-NLS-1$
		} else {
			tab_1.setText("BATTERY"); //$NON-NLS-1$
		}
		if(fileExists("tab_2")){ //$NON-NLS-1$
			tab_2.setText(readFile("tab_2")); //$NON-NLS-1$
		} else {
			tab_2.setText("ATOMIZER"); //$NON-NLS-1$
		}
		if(fileExists("tab_3")){ //$NON-NLS-1$
			tab_3.setText(readFile("tab_3")); //$NON-NLS-1$
		} else {
			tab_3.setText("E-LIQUID"); //$NON-NLS-1$
		}
		if(fileExists("tab_4")){ //$NON-NLS-1$
			tab_4.setText(readFile("tab_4")); //$NON-NLS-1$
		} else {
			tab_4.setText("ACCESSORIES"); //$NON-NLS-1$
		}
		if(fileExists("tab_5")){ //$NON-NLS-1$
			tab_5.setText(readFile("tab_5")); //$NON-NLS-1$
		} else {
			tab_5.setText("OTHER"); //$NON-NLS-1$
		}
	}

	protected void caricaSpe() { 
		// A non-empty spe_id picks the entry to edit; emptying it straight away means later
		// resumes do not reload the entry over the user's edits.
		if(!readFile("spe_id").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
			selSpe = intParseFile("spe_id"); //$NON-NLS-1$
			writeFile("spe_id", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// A missing or non-numeric spe_tab file parses as 0, which selects the "all" tab.
			selTab = intParseFile("spe_tab"+selSpe); //$NON-NLS-1$
			for(int i=0; i<6; i++){
				tab[i].setBackgroundColor(Color.rgb(0, 0, 127));
			} 
			tab[selTab].setBackgroundColor(Color.rgb(0, 0, 255));
		
			
			nome.setText(readFile("spe_nome"+selSpe)); //$NON-NLS-1$
			double prez = doubleParseFile("spe_prez"+selSpe); //$NON-NLS-1$
			// Zero and negative prices load as income. For example, a stored "-12.5" shows "12.5"
			// with the toggle on, and a stored "7" shows "7.0" because the double is turned into
			// text.
			if(prez<=0){
				prezzo.setText(""+(0-prez)); //$NON-NLS-1$
				guadMode.setChecked(true);
			} else {
				prezzo.setText(""+prez); //$NON-NLS-1$
			}
			dettagli.setText(readFile("spe_dett"+selSpe)); //$NON-NLS-1$
			neg.setText(readFile("spe_neg"+selSpe)); //$NON-NLS-1$
			marca.setText(readFile("spe_marca"+selSpe)); //$NON-NLS-1$
			rate.setRating(floatParseFile("spe_rate"+selSpe)); //$NON-NLS-1$
			RED = intParseFile ("spe_red"+selSpe); //$NON-NLS-1$
			GREEN = intParseFile ("spe_green"+selSpe); //$NON-NLS-1$
			BLUE = intParseFile ("spe_blue"+selSpe); //$NON-NLS-1$
			// The bars' listeners repaint the preview with the loaded colour.
			((SeekBar) findViewById(R.id.barR)).setProgress(RED);
			((SeekBar) findViewById(R.id.barG)).setProgress(GREEN);
			((SeekBar) findViewById(R.id.barB)).setProgress(BLUE);
		}
	} 

	/**
	 * Saves only when the price field is non-empty; otherwise it shows a dialog and leaves the
	 * screen open.
	 */
	protected void salvaSpe() { 
		if(prezzo.length()>0){
			// With no nspese file this parses to 0, so the first entry gets id 1.
			int nSpe = intParseFile("nspese"); //$NON-NLS-1$
			int id = nSpe+1;// nuovo id
			boolean findRemoved = false;
			// A new entry reuses the first id from 1 to nSpe whose name file is empty. For
			// example, with nSpe 3 and an empty spe_nome2 the id is 2 and nspese stays 3; with no
			// gap the id is 4 and nspese becomes 4.
			if(selSpe==-1){
				for(int i=0; i<nSpe; i++){
					if(readFile("spe_nome"+(i+1)).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
						findRemoved = true;
						id = i+1;
						break;
					}
				}
				if(!findRemoved){
					nSpe++;//nuovo n spesa
					writeFile("nspese", ""+nSpe); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				id = selSpe;
			}
			String nomespe = nome.getText().toString();
			// A blank name is replaced by a default plus the id, so a saved slot always has a
			// non-empty name file and is never taken as free by the search above.
			if(nomespe.equals("")) //$NON-NLS-1$
				nomespe = Messages.getString("NuovaSpesa.12")+id; //$NON-NLS-1$
			String prezzospe = prezzo.getText().toString();
			// The leading minus makes the stored value negative, which caricaSpe reads back as
			// income; text that does not parse loads back as 0.
			if(guadagno) 
				prezzospe = "-"+prezzospe; //$NON-NLS-1$
			String dettspe = dettagli.getText().toString();
			if(dettspe.equals("")) //$NON-NLS-1$
				dettspe = Messages.getString("NuovaSpesa.13"); //$NON-NLS-1$
			String negspe = neg.getText().toString();
			if(negspe.equals("")) //$NON-NLS-1$
				negspe = Messages.getString("NuovaSpesa.14"); //$NON-NLS-1$
			String marcaspe = marca.getText().toString();
			if(marcaspe.equals("")) //$NON-NLS-1$
				marcaspe = Messages.getString("NuovaSpesa.15"); //$NON-NLS-1$
			// The rating is stored as float text such as "3.5" and read back by floatParseFile.
			String voto = ""+rate.getRating(); //$NON-NLS-1$

			// Each field goes to its own file under the chosen id, and finish() runs only after
			// all ten writes.
			writeFile("spe_tab"+id, ""+selTab); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_nome"+id, nomespe); //$NON-NLS-1$
			writeFile("spe_prez"+id, prezzospe); //$NON-NLS-1$
			writeFile("spe_dett"+id, dettspe); //$NON-NLS-1$
			writeFile("spe_neg"+id, negspe); //$NON-NLS-1$
			writeFile("spe_marca"+id, marcaspe); //$NON-NLS-1$
			writeFile("spe_rate"+id, voto); //$NON-NLS-1$
			writeFile("spe_red"+id, ""+RED); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_green"+id, ""+GREEN); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("spe_blue"+id, ""+BLUE); //$NON-NLS-1$ //$NON-NLS-2$
			finish();
		} else {
			// A null listener on the neutral button means it only closes the dialog.
			mex(Messages.getString("NuovaSpesa.16"), Messages.getString("NuovaSpesa.17"), "OK", null); //$NON-NLS-1$ //$NON-NLS-2$
		}
	} 

	/**
	 * Builds and shows a one-button dialog; the caller supplies the button label and its handler.
	 */
	private void mex(String title, String mex, String neutro_txt, DialogInterface.OnClickListener neutro_dialog){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
         
        builder.setTitle(title)
        .setMessage(mex)
        .setNeutralButton(neutro_txt, neutro_dialog)
        .show();
        return;
    }
	
	/**
	 * getFileStreamPath points into the same private directory that openFileOutput and
	 * openFileInput use, so this checks for files written by writeFile.
	 */
	public boolean fileExists(String NomeFile){
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}
		
	/**
	 * Write failures are reported with a toast and not thrown, so callers carry on as if the write
	 * succeeded.
	 */
	public void writeFile(String NomeFile, String testo, int contesto) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, contesto);

			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			osw.write(testo);
			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}

	/**
	 * MODE_PRIVATE replaces the file rather than appending to it.
	 */
	public void writeFile(String NomeFile, String testo) {
		try {

			FileOutputStream fOut = openFileOutput(NomeFile, MODE_PRIVATE);

			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			osw.write(testo);
			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}

	/**
	 * Lines are joined with no separator, so a multi-line file comes back as one line; a missing
	 * file returns "" and shows a toast only when catchInfo is true.
	 */
	public String readFile(String NomeFile, boolean catchInfo) {
		String testo = ""; //$NON-NLS-1$
		try {
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);

			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();
			while (readString != null) {
				testo = testo + readString;
				readString = buffreader.readLine();
			}
			isr.close();
		} catch (IOException ioe) {
			if(catchInfo)
				Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
		return testo;
	}

	/**
	 * A missing file silently returns "", which caricaSpe reads as "nothing to load" and salvaSpe
	 * reads as a free slot.
	 */
	public String readFile(String NomeFile) {
		String testo = ""; //$NON-NLS-1$
		try {
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);

			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();
			while (readString != null) {
				testo = testo + readString;
				readString = buffreader.readLine();
			}
			isr.close();
		} catch (IOException ioe) {
		}
		return testo;
	}
	
	/**
	 * An empty or missing file makes Integer.parseInt throw, so the result is 0; this is how an
	 * absent nspese counts as zero entries.
	 */
	public int intParseFile(String NomeFile){
	// se il file non e' del tipo INT restituisce 0
		int parsed = 0;
		try {
		    String testo = readFile(NomeFile);

		    parsed = Integer.parseInt(testo);
		}
		catch(Exception e) {
			
		}
		return parsed;
	}
	
	/**
	 * An empty, missing or unparsable file leaves the result at 0, which caricaSpe then treats as
	 * an income entry.
	 */
	public double doubleParseFile(String NomeFile){ 
	// se il file non e' del tipo double restituisce 0
		double parsed = 0;
		try {
	    String testo = readFile(NomeFile);

	    parsed = Double.parseDouble(testo);
		}
		catch(Exception e) {
			
		}
		return parsed;
	}
	/**
	 * A missing spe_rate file gives a rating of 0.
	 */
	public float floatParseFile(String NomeFile){ 
		// se il file non e' del tipo float restituisce 0
			float parsed = 0;
			try {
		    String testo = readFile(NomeFile);

		    parsed = Float.parseFloat(testo);
			}
			catch(Exception e) {
				
			}
			return parsed;
		}
	/**
	 * Counts outside 0 to 6 fall back to two decimals. The '#' pattern drops trailing zeros, so
	 * arr(2.50, 2) gives "2.5" and arr(3.14159, 3) gives "3.142". Replacing ',' keeps a dot as the
	 * decimal sign in locales that use a comma.
	 */
	public String arr(double numero, int nCifreDecimali){
		// arrotonda il decimale numero alomeno ad X cifre dopo la virgola e 
		// trasforma in stringa risolvendo i problemi della notazione scientifica 
		// quando si usa la funzione toString
					
		String decformat = "#.##"; //$NON-NLS-1$
		if(nCifreDecimali==0) decformat = "#"; //$NON-NLS-1$
		if(nCifreDecimali==1) decformat = "#.#"; //$NON-NLS-1$
		if(nCifreDecimali==2) decformat = "#.##"; //$NON-NLS-1$
		if(nCifreDecimali==3) decformat = "#.###"; //$NON-NLS-1$
		if(nCifreDecimali==4) decformat = "#.####"; //$NON-NLS-1$
		if(nCifreDecimali==5) decformat = "#.#####"; //$NON-NLS-1$
		if(nCifreDecimali==6) decformat = "#.######"; //$NON-NLS-1$
		
		DecimalFormat form = new DecimalFormat(decformat);
		return form.format(numero).replace(',', '.');
	}
	
	/**
	 * Same result as arr(numero, 2).
	 */
	public String arr(double numero){ // arrotonda il decimale numero alle 2 cifre dopo la virgola e trasforma in stringa
		DecimalFormat form = new DecimalFormat("#.##"); //$NON-NLS-1$
		return form.format(numero).replace(',', '.');
	}
}
