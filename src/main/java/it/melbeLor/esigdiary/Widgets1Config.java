package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Configuration screen for one app widget. Settings are stored in private files named key plus
 * widget id, then pushed to the widget, and the id is returned with RESULT_OK.
 */
public class Widgets1Config extends Activity{
	
	RadioGroup rg;
	EditText t_ante;
	TextView n_ante;
	SeekBar t_size,t_alpha,t_fore_r,t_fore_g,t_fore_b;
	SeekBar n_size,n_alpha,n_fore_r,n_fore_g,n_fore_b;
	Button crea;
	AppWidgetManager awm;
	RemoteViews rv;
	Context c;
	int awID;
	String title_text = Messages.getString("Widgets1Config.0"); //$NON-NLS-1$
	String mode = "0"; //$NON-NLS-1$
	/**
	 * Colour channels run 0 to 255 as Color.argb expects, and sizes are in sp. If a bar is never
	 * moved, these defaults are what gets saved.
	 */
	int t_s = 13,t_a = 255,t_r = 255,t_g = 255,t_b = 255;
	int n_s = 40,n_a = 255,n_r = 255,n_g = 255,n_b = 255;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widgets1config);
		setTitle(Messages.getString("Widgets1Config.2")); //$NON-NLS-1$
		
		rg = (RadioGroup)findViewById(R.id.rg);
		t_ante = (EditText)findViewById(R.id.t_ante);
		n_ante = (TextView)findViewById(R.id.n_ante);
		t_size =  (SeekBar)findViewById(R.id.t_size);
		t_alpha =  (SeekBar)findViewById(R.id.t_alpha);
		t_fore_r =  (SeekBar)findViewById(R.id.t_fore_r);
		t_fore_g =  (SeekBar)findViewById(R.id.t_fore_g);
		t_fore_b =  (SeekBar)findViewById(R.id.t_fore_b);
		n_size =  (SeekBar)findViewById(R.id.n_size);
		n_alpha =  (SeekBar)findViewById(R.id.n_alpha);
		n_fore_r =  (SeekBar)findViewById(R.id.n_fore_r);
		n_fore_g =  (SeekBar)findViewById(R.id.n_fore_g);
		n_fore_b =  (SeekBar)findViewById(R.id.n_fore_b);
		crea  = (Button)findViewById(R.id.crea_widget);
		istanziaWidget();

		
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			//PER OGNI RADIOBUTTON SI SETTA LA VARIABILE MODE CHE RAPPRESENTA IL SUO INDICE
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The mode is the child index inside the group, so it counts every child, not only
				// radio buttons. It later picks the matching "_" field of the "infos" file, so the
				// button order must match that field order.
				mode=group.indexOfChild(((RadioButton)group.findViewById(checkedId)))+""; //$NON-NLS-1$
				title_text=((RadioButton)group.findViewById(checkedId)).getText().toString();
				// Picking a mode replaces whatever title was typed so far.
				t_ante.setText(title_text);
			}
		});
		
		//SEEKBAR PER LA SIZE DEL TITOLO
		t_size.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// RemoteViews text size needs API 16, so on older systems the size bar only shows
				// a message and the size stays at its default.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
					mex(Messages.getString("Widgets1Config.4"),Messages.getString("Widgets1Config.5")+Messages.getString("Widgets1Config.6")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			//AL VARIARE DELLA SIZE REIMPOSTO LA GRANDEZZA DEL TXT
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					t_s=progress;
				t_ante.setTextSize(TypedValue.COMPLEX_UNIT_SP,t_s);}
			}
		});
		//SEEKBAR PER LA ALPHA DEL TITOLO
		t_alpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			//AL VARIARE DELL'ALPHA RESETTO IL COLORE DEL TESTO
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				t_a=progress;
				t_ante.setTextColor(Color.argb(t_a,t_r,t_g,t_b));
			}
		});
		//SEEKBAR PER IL VALORE ROSSO DEL TITOLO
		t_fore_r.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			//AL VARIARE DEL ROSSO RESETTO IL COLORE DEL TESTO
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				t_r=progress;
				t_ante.setTextColor(Color.argb(t_a,t_r,t_g,t_b));
			}
		});
		//SEEKBAR PER IL VALORE VERDE DEL TITOLO
		t_fore_g.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			//AL VARIARE DEL VERDE RESETTO IL COLORE DEL TESTO
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				t_g=progress;
				t_ante.setTextColor(Color.argb(t_a,t_r,t_g,t_b));				
			}
		});
		//SEEKBAR PER IL VALORE BLU DEL TITOLO
		t_fore_b.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			//AL VARIARE DEL BLU RESETTO IL COLORE DEL TESTO
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				t_b=progress;
				t_ante.setTextColor(Color.argb(t_a,t_r,t_g,t_b));				
			}
		});
		
		//SEEKBAR PER LA SIZE DEL NUMERO
		n_size.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
					mex(Messages.getString("Widgets1Config.7"),Messages.getString("Widgets1Config.8")+Messages.getString("Widgets1Config.9")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			//AL VARIARE DELLA SIZE REIMPOSTO LA GRANDEZZA DEL TXT
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					n_s=progress;
				n_ante.setTextSize(TypedValue.COMPLEX_UNIT_SP,n_s);}
			}
		});
		//SEEKBAR PER LA ALPHA DEL NUMERO
		n_alpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			//AL VARIARE DELL'ALPHA RESETTO IL COLORE DEL TESTO
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				n_a=progress;
				n_ante.setTextColor(Color.argb(n_a,n_r,n_g,n_b));				
			}
		});
		//SEEKBAR PER IL VALORE ROSSO DEL NUMERO
		n_fore_r.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			//AL VARIARE DEL ROSSO RESETTO IL COLORE DEL TESTO
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				n_r=progress;
				n_ante.setTextColor(Color.argb(n_a,n_r,n_g,n_b));				
			}
		});
		//SEEKBAR PER IL VALORE VERDE DEL NUMERO
		n_fore_g.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			//AL VARIARE DEL VERDE RESETTO IL COLORE DEL TESTO
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				n_g=progress;
				n_ante.setTextColor(Color.argb(n_a,n_r,n_g,n_b));				
			}
		});
		//SEEKBAR PER IL VALORE BLU DEL NUMERO
		n_fore_b.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			//AL VARIARE DEL BLU RESETTO IL COLORE DEL TESTO
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				n_b=progress;
				n_ante.setTextColor(Color.argb(n_a,n_r,n_g,n_b));				
			}
		});
		
		//BUTTON PER LA CREAZIONE DEL WIDGET CON TUTTE LE IMPOSTAZIONI SETTATE
		crea.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				// A fresh RemoteViews is built on every click. This relies on c having been set in
				// istanziaWidget.
				rv = new RemoteViews(c.getPackageName(), R.layout.widget);
				
				// Saving must come first because settaWidget reads the mode back from the file
				// "mode"+awID, not from the field.
				salvaFile();
				
				settaWidget();
				
				awm.updateAppWidget(awID, rv);
				
				// The host expects the widget id with RESULT_OK. Without it the widget is not
				// placed.
				Intent result = new Intent();
			    result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, awID);
			    setResult(RESULT_OK, result);
			    finish();
				
			}
		});
		
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		// This runs on every resume; the title field gets its default text only while it is empty,
		// so a typed or chosen title survives the screen's return.
		layoutText();

	}
	
	private void layoutText() {
		
		((TextView)findViewById(R.id.title)).setText(Messages.getString("Widgets1Config.10")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb1)).setText(Messages.getString("Widgets1Config.11")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb2)).setText(Messages.getString("Widgets1Config.12")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb3)).setText(Messages.getString("Widgets1Config.13")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb4)).setText(Messages.getString("Widgets1Config.14")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb5)).setText(Messages.getString("Widgets1Config.15")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb6)).setText(Messages.getString("Widgets1Config.16")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb7)).setText(Messages.getString("Widgets1Config.17")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb8)).setText(Messages.getString("Widgets1Config.18")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb9)).setText(Messages.getString("Widgets1Config.19")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb10)).setText(Messages.getString("Widgets1Config.20")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb11)).setText(Messages.getString("Widgets1Config.21")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb12)).setText(Messages.getString("Widgets1Config.22")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb13)).setText(Messages.getString("Widgets1Config.23")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb14)).setText(Messages.getString("Widgets1Config.24")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb15)).setText(Messages.getString("Widgets1Config.25")); //$NON-NLS-1$
		((RadioButton)findViewById(R.id.rb16)).setText(Messages.getString("Widgets1Config.26")); //$NON-NLS-1$
		if(t_ante.length()==0)
			((TextView)findViewById(R.id.t_ante)).setText(Messages.getString("Widgets1Config.27")); //$NON-NLS-1$
		((Button)findViewById(R.id.crea_widget)).setText(Messages.getString("Widgets1Config.28")); //$NON-NLS-1$
		
	}

	//CREA IL FILE CUSTOM IN BASE AL WIDGET_ID
	protected void salvaFile() {
		
		// Each widget instance gets its own files, e.g. key "t_s" with id 7 is stored as "t_s7".
		writeFile("mode"+awID, mode); //$NON-NLS-1$
		
		// The title is taken from the field at save time, so manual edits win over the radio
		// label.
		title_text = t_ante.getText().toString();
		writeFile("title_text"+awID, title_text); //$NON-NLS-1$
		
		writeFile("t_s"+awID, t_s+""); //$NON-NLS-1$ //$NON-NLS-2$
		writeFile("t_a"+awID, t_a+""); //$NON-NLS-1$ //$NON-NLS-2$
		writeFile("t_r"+awID, t_r+""); //$NON-NLS-1$ //$NON-NLS-2$
		writeFile("t_g"+awID, t_g+""); //$NON-NLS-1$ //$NON-NLS-2$
		writeFile("t_b"+awID, t_b+""); //$NON-NLS-1$ //$NON-NLS-2$
		
		writeFile("n_s"+awID, n_s+""); //$NON-NLS-1$ //$NON-NLS-2$
		writeFile("n_a"+awID, n_a+""); //$NON-NLS-1$ //$NON-NLS-2$
		writeFile("n_r"+awID, n_r+""); //$NON-NLS-1$ //$NON-NLS-2$
		writeFile("n_g"+awID, n_g+""); //$NON-NLS-1$ //$NON-NLS-2$
		writeFile("n_b"+awID, n_b+""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@SuppressLint("NewApi")
	//SETTA IL WIDGET IN BASE ALLE IMPOSTAZIONI
	protected void settaWidget() {
		
		rv.setTextViewText(R.id.title, t_ante.getText().toString());
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			rv.setTextViewTextSize(R.id.title,TypedValue.COMPLEX_UNIT_SP,t_s);
		rv.setTextColor(R.id.title,Color.argb(t_a, t_r, t_g, t_b));
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			rv.setTextViewTextSize(R.id.num,TypedValue.COMPLEX_UNIT_SP,n_s);
		rv.setTextColor(R.id.num,Color.argb(n_a, n_r, n_g, n_b));
		
		// This local shadows the field. It becomes 0 if the file is missing or not a number.
		int mode = intParseFile("mode"+awID);
		
		// "infos" must hold at least mode+1 fields separated by "_". For example, "a_b_c" with
		// mode 1 gives "b". If the file is missing it reads as "", which gives a single empty
		// field, so only mode 0 yields a value.
		String info = readFile("infos").split("_")[mode];
		mex("mode", mode+""); //$NON-NLS-1$ //$NON-NLS-2$
		rv.setTextViewText(R.id.num, info);
		
		Intent in1 = new Intent(c, HomeActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent, and
		// tapping the number opens HomeActivity.
		PendingIntent pi1 = PendingIntent.getActivity(c, 0, in1, PendingIntent.FLAG_UPDATE_CURRENT);  
		rv.setOnClickPendingIntent(R.id.num, pi1);
		
	}
	
	//ISTANZIA IL WIDGET
	private void istanziaWidget(){
		// c must be set before the click handler runs, because it builds the RemoteViews and
		// PendingIntent from it.
		c=this;
		Bundle b = getIntent().getExtras();
		// Without extras the activity finishes, but onCreate still goes on, and awID keeps 0.
		if(b!=null)
			awID = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		else finish();
		awm = AppWidgetManager.getInstance(c);
	}
	
	// DIALOG SEMPLICE
	private void mex(String title,String mex) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(title).setMessage(mex).setNeutralButton("OK",null).show(); //$NON-NLS-1$
		    
	}
	
	/*******
	 * FUNIONI DI SCRITTURA LETTURA SALVATAGGIO ****
	 *** CHE USANO I FILE COME MEZZI DI MEMORIA ****
	 *******/
	
	public void writeFile(String NomeFile, String testo) {
		try {
			// MODE_PRIVATE replaces the whole file. Any error is swallowed, leaving the earlier
			// content or no file at all.
			FileOutputStream fOut = openFileOutput(NomeFile, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(testo);
	
			osw.flush();
			osw.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns 0 when the file is missing, empty or not an integer.
	 */
	public int intParseFile(String NomeFile) {
		int i =0;
		try {
			String s = readFile(NomeFile);
			i = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return i;
	}
	
	/**
	 * Lines are joined with no separator, so line breaks are lost. A missing file yields "".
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
			// Closing the reader also closes the underlying stream.
			isr.close();
			return testo;
		} catch (IOException ioe) {
			return testo;
		}
	}

}
