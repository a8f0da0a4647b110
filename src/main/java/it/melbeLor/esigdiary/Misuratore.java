/*
 * Estimates how much liquid a cylindrical container holds by letting the user size it on screen.
 * barCal sets the calibration CM in pixels per centimetre, and the base and height bars give pixel
 * sizes that are divided by CM to get centimetres. calcLiq turns those sizes into a
 * density-weighted volume in mlliq, which calcRic and calcTime then divide by a capacity or a
 * consumption amount. Calibration, diameter and height persist as text in three private files, cm,
 * cmbase and cmalt. A touch or a bar release writes them, and caricaCalibrazione reads them back
 * on create, restart, resume and menu reset. CM has to be loaded before the sizes, because turning
 * them back into pixels multiplies by it.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class Misuratore extends Activity {

	/**
	 * Calibration in pixels per centimetre, taken from barCal's progress, at least 1. Every
	 * pixel-to-cm conversion divides by it.
	 */
	float CM = 100;


	/**
	 * Container diameter and height in centimetres; their start values are the same ones the reset
	 * menu writes. mlliq holds the last result of calcLiq, which calcRic and calcTime read.
	 */
	float cmbase = 2;
	float cmalt = 3;
	float mlliq;
	TextView cmBase;
	TextView cmAlt;
	TextView mlLiq;
	SeekBar barCal;
	SeekBar barBase;
	SeekBar barAltezza;

	TextView title_1;
	TextView title_2;

	TextView title_3;

	TextView title_4;
	TextView title_5;
	TextView title_6;

	Button calcola;



	LinearLayout advanceLiq;
	EditText pg;
	EditText vg;
	EditText dil;
	EditText capEcig;
	EditText mlSvapo;
	TextView Time;
	TextView nRic;
	Button calcRic;
	RadioButton dil_h2o;
	RadioButton dil_alc;
	Button calcTime;


	ToggleButton advMode;

	/**
	 * Mirrors advMode's checked state; calcLiq uses it to choose between the typed percentages and
	 * the fixed mix.
	 */
	boolean advance=false;

	cmView cm;
	CustomView cv;


	/**
	 * Densities that weight each share's volume in calcLiq.
	 */
	double dens_H2O=0.999;
	double dens_PG=1.033;
	double dens_VG=1.257;
	double dens_alcol=0.787;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_misuratore);
		setTitle(Messages.getString("Misuratore.0"));

		barCal = (SeekBar)findViewById(R.id.barCal);
		barBase = (SeekBar)findViewById(R.id.barBase);
		barAltezza = (SeekBar)findViewById(R.id.barAltezza);
		cm = (cmView)findViewById(R.id.cm);
		cv =(CustomView)findViewById(R.id.customView1);

		cmBase = (TextView)findViewById(R.id.cmBase);
		cmAlt = (TextView)findViewById(R.id.cmAlt);
		mlLiq= (TextView)findViewById(R.id.mlLiq);

		calcola = (Button)findViewById(R.id.calcola);

		advMode= (ToggleButton)findViewById(R.id.advMode);
		advanceLiq = (LinearLayout)findViewById(R.id.advanceLiq);

		pg = (EditText)findViewById(R.id.pg);
		vg = (EditText)findViewById(R.id.vg);
		dil = (EditText)findViewById(R.id.dil);
		dil_h2o = (RadioButton)findViewById(R.id.dil_h2o);
		dil_alc = (RadioButton)findViewById(R.id.dil_alc);
		capEcig =(EditText)findViewById(R.id.capEcig);
		calcRic = (Button)findViewById(R.id.calcRic);

		nRic = (TextView)findViewById(R.id.speorguad);
		mlSvapo = (EditText)findViewById(R.id.mlSvapo);

		calcTime = (Button)findViewById(R.id.calcTime);
		Time = (TextView)findViewById(R.id.Time);

		title_1= (TextView)findViewById(R.id.title_1);
		title_2= (TextView)findViewById(R.id.title_2);
		title_3= (TextView)findViewById(R.id.title_3);
		title_4= (TextView)findViewById(R.id.title_4);
		title_5= (TextView)findViewById(R.id.title_5);
		title_6= (TextView)findViewById(R.id.title_6);



		// Shows the default sizes until stored values replace them.
		cmBase.setText(arr(cmbase,1)+ " cm");
		cmAlt.setText(arr(cmalt,1)+ " cm");

		// Runs before any listener is attached, so the setProgress calls inside it reach none of
		// the listeners below at this point.
		caricaCalibrazione();

		//**		CM 		**//
		barCal.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Toast.makeText(getApplicationContext(), Messages.getString("Misuratore.3")
						, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Toast.makeText(getApplicationContext(),Messages.getString("Misuratore.4"), Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// A bar at 0 counts as 1 pixel per cm, so the conversions never divide by zero.
				CM=Math.max(progress, 1);
				cm.setLungh(CM);

			}

		});

		cm.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = true;
				int action= event.getAction();

				// Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP
				// to this listener. The current CM is saved as soon as the finger lands, and the
				// blue tint marks the press.
				if(action==MotionEvent.ACTION_DOWN)  
				{  
					cm.setBackgroundColor(Color.argb(100, 0, 0, 255));
					writeFile("cm", ""+CM , Context.MODE_PRIVATE);
				} 
				else if(action==MotionEvent.ACTION_UP)  
				{   
					// Green marks a stored calibration, the same tint caricaCalibrazione sets
					// after loading.
					cm.setBackgroundColor(Color.argb(100, 0, 255, 0));
					Toast.makeText(getApplicationContext(),Messages.getString("Misuratore.7"), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Other actions, such as moves, are left to the view.
					consumed = false;
				}

				return consumed;
			}

		});

		//**		BASE RECIPIENTE 	**//
		barBase.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the release saves the diameter, so the file holds the value where the
				// finger stopped.
				writeFile("cmbase",""+cmbase, Context.MODE_PRIVATE);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {


			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Progress is the radius in pixels, so the diameter in cm is progress/CM*2, a
				// float division because CM is a float. At CM 100, a progress of 150 gives 3 cm.
				cv.setRaggio(progress);
				cmbase= progress/CM*2;
				cmBase.setText(arr(cmbase,2)+" cm");
			}

		});


		//**		ALTEZZA RECIPIENTE	 	**//
		barAltezza.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				writeFile("cmalt",""+cmalt, Context.MODE_PRIVATE);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {


			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				cv.setAltezza(progress);
				// Height maps one to one from pixels: at CM 100, a progress of 250 gives 2.5 cm.
				cmalt = progress/CM;
				cmAlt.setText(arr(cmalt,2)+" cm");

			}

		});


		advMode.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				advanceModeLayout();

			}});

		calcola.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				calcLiq();

			}}); 

		calcRic.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				calcRic();

			}});

		calcTime.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				calcTime();

			}});


		title_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				messageInfoOf(1);

			}});

		title_2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				messageInfoOf(2);

			}});

		title_3.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				messageInfoOf(3);

			}});

		title_4.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				messageInfoOf(4);

			}});

		title_5.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				messageInfoOf(5);

			}});

		title_6.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				messageInfoOf(6);

			}});


	}



	/**
	 * Shows an info dialog for titles 1 to 6, each built by joining several localized strings. Any
	 * other number shows nothing. The OK button has a null listener, so it only closes the dialog.
	 */
	protected void messageInfoOf(int i) {


		if(i==1){
			new AlertDialog.Builder(this)
			.setTitle("INFO")
			.setMessage(
					Messages.getString("Misuratore.1")+
					Messages.getString("Misuratore.16")+
					Messages.getString("Misuratore.17")+
					Messages.getString("Misuratore.18")+
					Messages.getString("Misuratore.19")+			
					Messages.getString("Misuratore.20"))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("OK", null)
					.show();
		}

		if(i==2){
			new android.app.AlertDialog.Builder(this)
			.setTitle("INFO")
			.setMessage(
					Messages.getString("Misuratore.23")+
					Messages.getString("Misuratore.24")+
					Messages.getString("Misuratore.25")+
					Messages.getString("Misuratore.26")+
					Messages.getString("Misuratore.27")+
					Messages.getString("Misuratore.28")+
					Messages.getString("Misuratore.29")
					)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("OK", null)
					.show();
		}

		if(i==3){
			new android.app.AlertDialog.Builder(this)
			.setTitle("INFO")
			.setMessage(
					Messages.getString("Misuratore.32")+
					Messages.getString("Misuratore.33")    

					)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("OK", null)
					.show();
		}

		if(i==4){
			new android.app.AlertDialog.Builder(this)
			.setTitle("INFO")
			.setMessage(
					Messages.getString("Misuratore.36")+
					Messages.getString("Misuratore.37")+
					Messages.getString("Misuratore.38")      

					)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("OK", null)
					.show();
		}

		if(i==5){
			new android.app.AlertDialog.Builder(this)
			.setTitle("INFO")
			.setMessage(
					Messages.getString("Misuratore.41")+
					Messages.getString("Misuratore.42")+
					Messages.getString("Misuratore.43")+
					Messages.getString("Misuratore.44")+
					Messages.getString("Misuratore.45")+
					Messages.getString("Misuratore.46")

					)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("OK", null)
					.show();
		}

		if(i==6){
			new android.app.AlertDialog.Builder(this)
			.setTitle("INFO")
			.setMessage(
					Messages.getString("Misuratore.49")+
					Messages.getString("Misuratore.50")			


					)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNeutralButton("OK", null)
					.show();

		}


	}

	protected void calcTime() {

		// An empty field is written back as 0 and then parsed as 0.
		if(mlSvapo.getText().toString().equals("")){
			mlSvapo.setText("0");
		}
		double mls=0;
		boolean impOK=true;  


		try{

			// A zero entry parses without error, and the later division then yields an infinite
			// double rather than an exception.
			mls = Double.parseDouble(mlSvapo.getText().toString());

		}catch(Exception e){
			Toast.makeText(getApplicationContext(), Messages.getString("Misuratore.54"), Toast.LENGTH_LONG).show();
			impOK=false;  
		}

		if(impOK){
			// Recomputes mlliq from the current bars and mix; a mix that calcLiq rejects leaves
			// Time as it was.
			if(!calcLiq())
				return;
			String part=Messages.getString("Misuratore.2");
			// Example: 10.55 ml with an entry of 2 gives 126.6, which is above 48, so it is
			// divided by 24 and shown as 5.3 with the Misuratore.5 suffix. With an entry of 200 it
			// gives 1.27, which is below 2, so it is multiplied by 60 and shown as 76 with the
			// Misuratore.57 suffix.
			double time=(mlliq/mls)*24;

			if(time > 48){  
				time=time/24;
				part=Messages.getString("Misuratore.5");
			}

			// After the division above the value exceeds 2, so at most one of the two rescalings
			// applies.
			if(time < 2){
				time=time*60;
				part=Messages.getString("Misuratore.57");
			}		

			// An exact 1 takes its own prefix and suffix strings; any other value uses the suffix
			// chosen above.
			if(time == 1){
				Time.setText(Messages.getString("Misuratore.58")+arr(time,1)+Messages.getString("Misuratore.59"));
			}
			else {    		
				Time.setText(Messages.getString("Misuratore.60")+arr(time,1)+part);		
			}

		} 

	}

	protected void calcRic() {

		// A blank capacity becomes 0, as in calcTime.
		if(capEcig.getText().toString().equals("")){
			capEcig.setText("0");
		}
		double cap=0;

		boolean impOK=true;  


		try{

			cap = Double.parseDouble(capEcig.getText().toString());

		}catch(Exception e){
			Toast.makeText(getApplicationContext(), Messages.getString("Misuratore.63"), Toast.LENGTH_LONG).show();
			impOK=false;
		}

		if(impOK){
			// Recomputes mlliq first, so the refill count follows the current bars and mix; a mix
			// that calcLiq rejects leaves the count as it was.
			if(!calcLiq())
				return;
			// Example: 10.55 ml with a capacity of 2 gives 5.275, shown as 5.3. An exact 1 takes
			// the Misuratore.64 text instead. A capacity of 0 yields an infinite double.
			double nric=mlliq/cap;
			if(nric==1){

				nRic.setText(arr(nric,1)+Messages.getString("Misuratore.64"));


			}
			else{
				nRic.setText(arr(nric,1)
						+Messages.getString("Misuratore.65"));

			}
		}
	}

	/**
	 * Keeps the panel's visibility and the advance flag in step with the toggle. It also runs on
	 * resume and restart, so both match the toggle's current state.
	 */
	protected void advanceModeLayout() {
		if(advMode.isChecked()==true){
			advanceLiq.setVisibility(View.VISIBLE);
			advance=true;
		}else{
			advanceLiq.setVisibility(View.GONE);
			advance=false;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();


		// onResume follows onRestart, so both steps run again there.
		caricaCalibrazione();
		advanceModeLayout();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Relabels the screen texts from Messages on each resume. This also puts labels back into
		// Time and the refill count view, replacing any earlier results.
		layoutText();
		caricaCalibrazione();
		advanceModeLayout();
	}

	private void layoutText() {
		TextView tit = (TextView)findViewById(R.id.infotitle);
		tit.setText(Messages.getString("Misuratore.66"));

		tit = (TextView)findViewById(R.id.title_1);
		tit.setText(Messages.getString("Misuratore.67"));

		tit = (TextView)findViewById(R.id.title_2);
		tit.setText(Messages.getString("Misuratore.68"));

		tit = (TextView)findViewById(R.id.title_3);
		tit.setText(Messages.getString("Misuratore.69"));

		tit = (TextView)findViewById(R.id.title_4);
		tit.setText(Messages.getString("Misuratore.70"));

		tit = (TextView)findViewById(R.id.title_5);
		tit.setText(Messages.getString("Misuratore.71"));

		ToggleButton toggle = (ToggleButton)findViewById(R.id.advMode);
		// The toggle shows different localized text when off and when on.
		toggle.setTextOff(Messages.getString("Misuratore.72"));

		toggle = (ToggleButton)findViewById(R.id.advMode);
		toggle.setTextOn(Messages.getString("Misuratore.73"));

		Button butt = (Button)findViewById(R.id.calcola);
		butt.setText(Messages.getString("Misuratore.74"));

		tit = (TextView)findViewById(R.id.fin_arom3);
		tit.setText(Messages.getString("Misuratore.75"));


		tit = (TextView)findViewById(R.id.nbuy);
		tit.setText(Messages.getString("Misuratore.76"));

		tit = (TextView)findViewById(R.id.TextView07);
		tit.setText(Messages.getString("Misuratore.77"));

		RadioButton bott = (RadioButton)findViewById(R.id.dil_h2o);
		bott.setText(Messages.getString("Misuratore.78"));

		bott = (RadioButton)findViewById(R.id.dil_alc);
		bott.setText(Messages.getString("Misuratore.79"));

		tit = (TextView)findViewById(R.id.title_6);
		tit.setText(Messages.getString("Misuratore.80"));

		tit = (TextView)findViewById(R.id.ris_dc);
		tit.setText(Messages.getString("Misuratore.81"));

		butt = (Button)findViewById(R.id.calcRic);
		butt.setText(Messages.getString("Misuratore.82"));

		// speorguad is the view held as nRic, so any refill result shown there is replaced by its
		// label.
		tit = (TextView)findViewById(R.id.speorguad);
		tit.setText(Messages.getString("Misuratore.83"));

		tit = (TextView)findViewById(R.id.ris_r);
		tit.setText(Messages.getString("Misuratore.84"));

		butt = (Button)findViewById(R.id.calcTime);
		butt.setText(Messages.getString("Misuratore.85"));

		tit = (TextView)findViewById(R.id.Time);
		tit.setText(Messages.getString("Misuratore.86"));

	}

	private void caricaCalibrazione() {
		// Loads the calibration first, because the diameter and height are turned back into pixel
		// progress by multiplying by CM. Once the listeners are attached, setProgress may call
		// them, which resets CM from the truncated integer progress and recomputes cmbase and
		// cmalt from it.
		if(fileExists("cm")==true){
			CM=Float.parseFloat(readFile("cm"));	
			barCal.setProgress((int)CM);
			cm.setLungh(CM);
			cm.setBackgroundColor(Color.argb(100, 0, 255, 0));
			Toast.makeText(getApplicationContext(), Messages.getString("Misuratore.89")
					, Toast.LENGTH_SHORT).show();
		}

		if(fileExists("cmbase")==true){
			cmbase = Float.parseFloat(readFile("cmbase"));
			// The stored diameter is halved into a radius before scaling: 2 cm at CM 100 gives
			// progress 100. The text is set with one decimal after the bar, overwriting any
			// two-decimal text a listener may have written.
			barBase.setProgress((int)((cmbase/2)*CM));
			cv.setRaggio((cmbase/2)*CM);
			cmBase.setText(arr(cmbase,1)+" cm");
		}

		if(fileExists("cmalt")==true){		
			cmalt = Float.parseFloat(readFile("cmalt"));
			// Height scales directly: 3 cm at CM 100 gives progress 300.
			barAltezza.setProgress((int)(cmalt*CM));
			cv.setAltezza((cmalt*CM));
			cmAlt.setText(arr(cmalt,1)+" cm");
		}
	}

	/**
	 * Cylinder volume pi * r^2 * h in cubic centimetres, split by percentage and weighted by
	 * density. Default mix with a 2 cm diameter and 3 cm height: 4.712*1.033 + 3.770*1.257 +
	 * 0.942*0.999 = "10.55 ml". Returns false where the advanced shares are rejected.
	 */
	private boolean calcLiq() {

		// The cross-section uses the stored diameter, so it is halved first: 2 cm and 3 cm give
		// 9.42 cubic cm.
		double volume=Math.PI*Math.pow((cmbase/2), 2)*cmalt;
		double mlPG;
		double mlVG;
		double mlH2O;
		double mlALC;

		if(advance){
			boolean impOK=true; 
			double pPG=0;
			double pVG=0;
			double pH2O=0;
			double pALC=0;

			// Blank percentage fields are written back as 0 before parsing.
			if(pg.getText().toString().equals("")){
				pg.setText("0");}
			if(vg.getText().toString().equals("")){
				vg.setText("0");}
			if(dil.getText().toString().equals("")){
				dil.setText("0");}

			try{
				pPG = Double.parseDouble(pg.getText().toString());
				pVG = Double.parseDouble(vg.getText().toString());
				// The dilution share counts as water or as alcohol, depending on which radio
				// button is checked; the other share stays 0.
				if (dil_h2o.isChecked()){
					pH2O = Double.parseDouble(dil.getText().toString());
				} else {
					pALC = Double.parseDouble(dil.getText().toString());
				}

				// The shares must total exactly 100 under a double comparison. For example, 70, 30
				// and 0 pass, while 60, 30 and 5 fail with a toast, leave mlLiq unchanged and
				// return false.
				if((pPG + pVG + pH2O + pALC)!=100){
					Toast.makeText(getApplicationContext(), Messages.getString("Misuratore.102"), Toast.LENGTH_LONG).show();
					impOK=false;
				}

			}catch(Exception e){
				Toast.makeText(getApplicationContext(), Messages.getString("Misuratore.103"), Toast.LENGTH_LONG).show();
				impOK=false;
			}

			if(impOK){
				mlPG=(pPG*volume)/100;
				mlVG=(pVG*volume)/100;
				mlH2O=(pH2O*volume)/100;
				mlALC=(pALC*volume)/100;


				// Each share's volume is multiplied by its density before summing, and the sum is
				// cast to float for the field.
				mlliq=(float) ((mlPG*dens_PG)+(mlVG*dens_VG)+(mlH2O*dens_H2O)+(mlALC*dens_alcol));
				mlLiq.setText(arr(mlliq,2)+" ml");
			}
			return impOK;



		}else{
			// default mix: 50% PG, 40% VG, 10% water

			mlPG=(50*volume)/100;
			mlVG=(40*volume)/100;
			mlH2O=(10*volume)/100;

			mlliq=(float) ((mlPG*dens_PG)+(mlVG*dens_VG)+(mlH2O*dens_H2O));
			mlLiq.setText(arr(mlliq,2)+" ml");
		}
		return true;
	}



	public String arr (double numero,int nCifreDecimali){
		// These # patterns print no trailing zeros, so arr(2,1) gives "2". Digit counts outside 0
		// to 6 keep the two-place default.
		DecimalFormat form = new DecimalFormat("#.##");
		if (nCifreDecimali==0)
			form = new DecimalFormat("#");
		if (nCifreDecimali==1)
			form = new DecimalFormat("#.#");
		if (nCifreDecimali==2)
			form = new DecimalFormat("#.##");
		if (nCifreDecimali==3)
			form = new DecimalFormat("#.###");
		if (nCifreDecimali==4)
			form = new DecimalFormat("#.####");
		if (nCifreDecimali==5)
			form = new DecimalFormat("#.#####");
		if (nCifreDecimali==6)
			form = new DecimalFormat("#.######");

		// DecimalFormat follows the default locale, which may use a comma as the separator. The
		// replace makes the output always use a dot, so "10,55" becomes "10.55".
		return  form.format(numero).replace(',', '.');


	}  

	public boolean fileExists(String NomeFile) {
		// Looks in the app's private files directory, the same place that openFileOutput and
		// openFileInput use.
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}

	public void writeFile(String NomeFile, String testo,int contesto){
		try {
			// In MODE_PRIVATE the file's old content is replaced. Any failure only shows a toast.
			FileOutputStream fOut = openFileOutput(NomeFile,contesto);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(testo);
			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show();
		}
	}


	public String readFile(String NomeFile){
		String testo="";
		try {

			FileInputStream fIn = openFileInput(NomeFile) ;
			InputStreamReader isr = new InputStreamReader(fIn) ;
			BufferedReader buffreader = new BufferedReader(isr) ;

			// Lines are joined with no separator, and each stored value is a single number. On an
			// IOException, the text read so far, possibly empty, is returned after a toast.
			String readString = buffreader.readLine();
			while ( readString != null ) {
				testo+=readString;
				readString = buffreader.readLine();
			}
			isr.close();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show();
		}
		return testo;
	} 




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds a single RESET item; returning true from onCreateOptionsMenu lets the menu be
		// shown.
		menu.add("RESET").setOnMenuItemClickListener(new OnMenuItemClickListener(){
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// The stored files are reset, then loaded into the fields and bars at once.
				writeFile("cm", "100", Context.MODE_PRIVATE);
				writeFile("cmbase", "2", Context.MODE_PRIVATE);
				writeFile("cmalt", "3", Context.MODE_PRIVATE);
				caricaCalibrazione();


				return true;
			}

		});
		return true;

	}


}
