/*
 * Mixes up to three liquids. Each slot's text fields hold per-liquid values and a volume, and a
 * seek bar picks how many ml of that liquid go into the blend. When a bar is touched, importaDati
 * parses all eighteen fields into the double fields, saves each text to a private file and caps
 * that bar at the slot's volume. Moving a bar recomputes every slot's share of the total, and
 * calcola turns the shares into weighted averages shown in the result views. On creation
 * caricaLast restores the saved texts, then caricaDatiRicetta may overwrite slot 1 from a pending
 * recipe; toggles enable or clear slots and show or hide the advanced rows.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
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

public class Mixer extends Activity {

	/**
	 * Input fields per slot; the trailing digit 1, 2 or 3 is the slot, and every row lists the
	 * same six kinds of field.
	 */
	EditText n1,pg1,vg1,h1,a1,ml1;
	EditText n2,pg2,vg2,h2,a2,ml2;
	EditText n3,pg3,vg3,h3,a3,ml3;
	/**
	 * Each bar's progress is the ml taken from its slot; its max is reset from the slot's volume
	 * whenever a drag starts.
	 */
	SeekBar bar1,bar2,bar3;
	TextView bar_ml1,bar_ml2,bar_ml3,bar_perc1,bar_perc2,bar_perc3;
	TextView ris_n,ris_pg,ris_vg,ris_h,ris_a,ris_ml;
	ToggleButton advMode,attiva1,attiva2,attiva3;
	LinearLayout advanceRis;
	TableRow advPG,advVG;

	/**
	 * Numeric copies of the text fields, filled only by importaDati (and N1, ML1 by
	 * caricaDatiRicetta); calcola reads these, so they lag the text until the next bar touch.
	 */
	double N1,PG1,VG1,H1,A1,ML1;
	double N2,PG2,VG2,H2,A2,ML2;
	double N3,PG3,VG3,H3,A3,ML3;
	/**
	 * bML is the ml chosen on a bar, bP that bar's percentage of the combined ml; all three bP are
	 * rewritten together on every bar move.
	 */
	double bML1,bP1;
	double bML2,bP2;
	double bML3,bP3;
	/**
	 * Outputs of calcola: weighted averages of each property plus the total ml chosen.
	 */
	double risn,rispg,risvg,rish,risa,risml;
	boolean datiok;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before the findViewById calls, or they would find no views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mixer);

		n1=(EditText)findViewById(R.id.n1);
		n2=(EditText)findViewById(R.id.n2);
		n3=(EditText)findViewById(R.id.n3);
		pg1=(EditText)findViewById(R.id.pg1);
		pg2=(EditText)findViewById(R.id.pg2);
		pg3=(EditText)findViewById(R.id.pg3);
		vg1=(EditText)findViewById(R.id.vg1);
		vg2=(EditText)findViewById(R.id.vg2);
		vg3=(EditText)findViewById(R.id.vg3);
		h1=(EditText)findViewById(R.id.h1);
		h2=(EditText)findViewById(R.id.h2);
		h3=(EditText)findViewById(R.id.h3);
		a1=(EditText)findViewById(R.id.a1);
		a2=(EditText)findViewById(R.id.a2);
		a3=(EditText)findViewById(R.id.a3);
		ml1=(EditText)findViewById(R.id.ml1);
		ml2=(EditText)findViewById(R.id.ml2);
		ml3=(EditText)findViewById(R.id.ml3);
		bar1=(SeekBar)findViewById(R.id.bar1);
		bar2=(SeekBar)findViewById(R.id.bar2);
		bar3=(SeekBar)findViewById(R.id.bar3);
		bar_ml1=(TextView)findViewById(R.id.bar_ml1);
		bar_ml2=(TextView)findViewById(R.id.bar_ml2);
		bar_ml3=(TextView)findViewById(R.id.bar_ml3);
		bar_perc1=(TextView)findViewById(R.id.bar_perc1);
		bar_perc2=(TextView)findViewById(R.id.bar_perc2);
		bar_perc3=(TextView)findViewById(R.id.bar_perc3);
		ris_n=(TextView)findViewById(R.id.ris_n);
		ris_pg=(TextView)findViewById(R.id.ris_pg);
		ris_vg=(TextView)findViewById(R.id.ris_vg);
		ris_h=(TextView)findViewById(R.id.ris_h);
		ris_a=(TextView)findViewById(R.id.ris_a);
		ris_ml=(TextView)findViewById(R.id.ris_ml);
		advMode=(ToggleButton)findViewById(R.id.advanceMode);
		advanceRis=(LinearLayout)findViewById(R.id.advanceRis);
		advPG=(TableRow)findViewById(R.id.advPG);
		advVG=(TableRow)findViewById(R.id.advVG);
		attiva1=(ToggleButton)findViewById(R.id.attiva1);
		attiva2=(ToggleButton)findViewById(R.id.attiva2);
		attiva3=(ToggleButton)findViewById(R.id.attiva3);

		// Restoring saved texts first lets a pending recipe then overwrite slot 1's fields; the
		// reverse order would discard the recipe values.
		caricaLast();
		caricaDatiRicetta();

		bar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Parsing at drag start makes the bar's max and the values used by calcola match
				// whatever was typed since the last drag.
				importaDati();
				// The cast truncates, so a volume of 12.7 gives a max of 12; a volume of 0 leaves
				// the bar unable to move.
				bar1.setMax((int)ML1);

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Reads the bar rather than the progress argument; both hold the same value here.
				bML1=bar1.getProgress();
				// Each share is that bar's ml over the combined bars, so the three add up to 100;
				// bars at 6, 3 and 1 give 60, 30 and 10. With all bars at 0 every share is 0.
				bP1=bML1*100/Math.max(bML1+bML2+bML3, 1);
				bP2=bML2*100/Math.max(bML1+bML2+bML3, 1);
				bP3=bML3*100/Math.max(bML1+bML2+bML3, 1);

				// Only this bar's ml label changes, but all three share labels do, since moving
				// one bar changes every slot's share.
				bar_ml1.setText(""+arr(bML1,2));
				bar_perc1.setText(""+arr(bP1,2));
				bar_perc2.setText(""+arr(bP2,2));
				bar_perc3.setText(""+arr(bP3,2));
				
				// Recomputes the blend from the new shares using the values parsed at the last
				// drag start.
				calcola();
			}
		});

		bar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				importaDati();
				bar2.setMax((int)ML2);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				bML2=bar2.getProgress();
				bP1=bML1*100/Math.max(bML1+bML2+bML3, 1);
				bP2=bML2*100/Math.max(bML1+bML2+bML3, 1);
				bP3=bML3*100/Math.max(bML1+bML2+bML3, 1);

				bar_ml2.setText(""+arr(bML2,2));
				bar_perc1.setText(""+arr(bP1,2));
				bar_perc2.setText(""+arr(bP2,2));
				bar_perc3.setText(""+arr(bP3,2));
				
				calcola();
			}
		});

		bar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				importaDati();
				bar3.setMax((int)ML3);				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				bML3=bar3.getProgress();
				bP1=bML1*100/Math.max(bML1+bML2+bML3, 1);
				bP2=bML2*100/Math.max(bML1+bML2+bML3, 1);
				bP3=bML3*100/Math.max(bML1+bML2+bML3, 1);

				bar_ml3.setText(""+arr(bML3,2));
				bar_perc1.setText(""+arr(bP1,2));
				bar_perc2.setText(""+arr(bP2,2));
				bar_perc3.setText(""+arr(bP3,2));
				
				calcola();
			}
		});

		advMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			   advanceModeLayout();				
			}
		});

		// All three toggles share attivaEliq, which reapplies the state of every slot, not just
		// the one clicked.
		attiva1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				attivaEliq();
				
			}
		});

		attiva2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				attivaEliq();				
			}
		});

		attiva3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				attivaEliq();				
			}
		});

 	}
	
	/**
	 * A slot that is off has its bar reset to 0 before it is disabled; that progress change fires
	 * the bar's listener, so the slot's share drops to 0 and calcola reruns without it. Turning a
	 * slot back on only enables its views; its bar stays at 0 until dragged.
	 */
	protected void attivaEliq() {
		if(attiva1.isChecked()){
			bar1.setEnabled(true);
			n1.setEnabled(true);
			pg1.setEnabled(true);
			vg1.setEnabled(true);
			h1.setEnabled(true);
			a1.setEnabled(true);
			ml1.setEnabled(true);		
		}else{
			bar1.setProgress(0);
			bar1.setEnabled(false);
			n1.setEnabled(false);
			pg1.setEnabled(false);
			vg1.setEnabled(false);
			h1.setEnabled(false);
			a1.setEnabled(false);
			ml1.setEnabled(false);					
		}

		if(attiva2.isChecked()){
			bar2.setEnabled(true);
			n2.setEnabled(true);
			pg2.setEnabled(true);
			vg2.setEnabled(true);
			h2.setEnabled(true);
			a2.setEnabled(true);
			ml2.setEnabled(true);		
		}else{
			bar2.setProgress(0);
			bar2.setEnabled(false);
			n2.setEnabled(false);
			pg2.setEnabled(false);
			vg2.setEnabled(false);
			h2.setEnabled(false);
			a2.setEnabled(false);
			ml2.setEnabled(false);					
		}

		if(attiva3.isChecked()){
			bar3.setEnabled(true);
			n3.setEnabled(true);
			pg3.setEnabled(true);
			vg3.setEnabled(true);
			h3.setEnabled(true);
			a3.setEnabled(true);
			ml3.setEnabled(true);		
		}else{
			bar3.setProgress(0);
			bar3.setEnabled(false);
			n3.setEnabled(false);
			pg3.setEnabled(false);
			vg3.setEnabled(false);
			h3.setEnabled(false);
			a3.setEnabled(false);
			ml3.setEnabled(false);					
		}

	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reapplies the toggles' saved checked state to the layout and the slots when the activity
		// comes back.
		advanceModeLayout();
		attivaEliq();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so labels, advanced visibility and slot
		// enabling are always applied before the user sees the screen.
		layoutText();
		advanceModeLayout();
		attivaEliq();
	}

	/**
	 * Fills static labels from Messages keys; the second title is a fixed string not looked up.
	 */
	private void layoutText() {
		((TextView)findViewById(R.id.title_1)).setText(Messages.getString("Mixer.0")); //$NON-NLS-1$
		((TextView)findViewById(R.id.title_2)).setText("E-Liquids"); //$NON-NLS-1$
		((TextView) findViewById(R.id.cmBase)).setText(Messages.getString("Mixer.14")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView39)).setText(Messages.getString("Mixer.15")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView33)).setText(Messages.getString("Mixer.16")); //$NON-NLS-1$
		((TextView) findViewById(R.id.fin_g_arom3)).setText(Messages.getString("Mixer.17")); //$NON-NLS-1$
		((TextView) findViewById(R.id.nomearom3)).setText(Messages.getString("Mixer.18")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title9)).setText(Messages.getString("Mixer.19")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title_6)).setText(Messages.getString("Mixer.20")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title_5)).setText(Messages.getString("Mixer.21")); //$NON-NLS-1$
		((TextView) findViewById(R.id.text1)).setText(Messages.getString("Mixer.22")); //$NON-NLS-1$
		((TextView)findViewById(R.id.ris_q)).setText(Messages.getString("Mixer.23")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title_3)).setText(Messages.getString("Mixer.24")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView20)).setText(Messages.getString("Mixer.25")); //$NON-NLS-1$
	}

	/**
	 * Shows a toast each time it runs, including from onResume and onRestart, not only when
	 * advMode is clicked.
	 */
	private void advanceModeLayout() {
		if(advMode.isChecked()){
			Toast.makeText(getApplicationContext(), Messages.getString("Mixer.26"), Toast.LENGTH_SHORT).show(); //$NON-NLS-1$
			advanceRis.setVisibility(View.VISIBLE);
			advPG.setVisibility(View.VISIBLE);
			advVG.setVisibility(View.VISIBLE);			
		}else{
			Toast.makeText(getApplicationContext(), Messages.getString("Mixer.27"), Toast.LENGTH_SHORT).show(); //$NON-NLS-1$
			advanceRis.setVisibility(View.GONE);
			advPG.setVisibility(View.GONE);
			advVG.setVisibility(View.GONE);						
		}
	
	}
	
	/**
	 * Each property is the average of the three slots weighted by their shares: with shares 60, 30
	 * and 10 and N values 18, 6 and 0, risn is 10.8 + 1.8 + 0 = 12.6. A slot with a share of 0
	 * adds nothing whatever its values.
	 */
	protected void calcola() {
		risn=(N1*bP1/100)+(N2*bP2/100)+(N3*bP3/100);
		rispg=(PG1*bP1/100)+(PG2*bP2/100)+(PG3*bP3/100);
		risvg=(VG1*bP1/100)+(VG2*bP2/100)+(VG3*bP3/100);
		rish=(H1*bP1/100)+(H2*bP2/100)+(H3*bP3/100);
		risa=(A1*bP1/100)+(A2*bP2/100)+(A3*bP3/100);
		// Total is the ml chosen on the bars, not the volumes typed in the ml fields.
		risml=bML1+bML2+bML3;

		ris_n.setText(""+arr(risn,2)); //$NON-NLS-1$
		ris_pg.setText(""+arr(rispg,2)); //$NON-NLS-1$
		ris_vg.setText(""+arr(risvg,2)); //$NON-NLS-1$
		ris_h.setText(""+arr(rish,2)); //$NON-NLS-1$
		ris_a.setText(""+arr(risa,2)); //$NON-NLS-1$
		ris_ml.setText(""+arr(risml,2)); //$NON-NLS-1$
	}

	private void importaDati() {
		// Blank fields become "0" first so the parse below sees a number and the saved file holds
		// "0" rather than an empty text.
		if(n1.getText().toString().equals("")) n1.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(n2.getText().toString().equals("")) n2.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(n3.getText().toString().equals("")) n3.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(pg1.getText().toString().equals("")) pg1.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(pg2.getText().toString().equals("")) pg2.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(pg3.getText().toString().equals("")) pg3.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(vg1.getText().toString().equals("")) vg1.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(vg2.getText().toString().equals("")) vg2.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(vg3.getText().toString().equals("")) vg3.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(h1.getText().toString().equals("")) h1.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(h2.getText().toString().equals("")) h2.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(h3.getText().toString().equals("")) h3.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(a1.getText().toString().equals("")) a1.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(a2.getText().toString().equals("")) a2.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(a3.getText().toString().equals("")) a3.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(ml1.getText().toString().equals("")) ml1.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(ml2.getText().toString().equals("")) ml2.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(ml3.getText().toString().equals("")) ml3.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$

		// Fields are assigned in order, so a bad entry leaves those parsed before it updated and
		// the rest holding their old values; no file is written because all writes come after the
		// last parse.
		try{
			N1=Double.parseDouble(n1.getText().toString());
			N2=Double.parseDouble(n2.getText().toString());
			N3=Double.parseDouble(n3.getText().toString());
			PG1=Double.parseDouble(pg1.getText().toString());
			PG2=Double.parseDouble(pg2.getText().toString());
			PG3=Double.parseDouble(pg3.getText().toString());
			VG1=Double.parseDouble(vg1.getText().toString());
			VG2=Double.parseDouble(vg2.getText().toString());
			VG3=Double.parseDouble(vg3.getText().toString());
			H1=Double.parseDouble(h1.getText().toString());
			H2=Double.parseDouble(h2.getText().toString());
			H3=Double.parseDouble(h3.getText().toString());
			A1=Double.parseDouble(a1.getText().toString());
			A2=Double.parseDouble(a2.getText().toString());
			A3=Double.parseDouble(a3.getText().toString());
			ML1=Double.parseDouble(ml1.getText().toString());
			ML2=Double.parseDouble(ml2.getText().toString());
			ML3=Double.parseDouble(ml3.getText().toString());
			datiok=true;

			// MODE_PRIVATE overwrites, so each file holds only the latest text of its
			// field.
			writeFile("n1", n1.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("n2", n2.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("n3", n3.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("pg1", pg1.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("pg2", pg2.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("pg3", pg3.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("vg1", vg1.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("vg2", vg2.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("vg3", vg3.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("h1", h1.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("h2", h2.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("h3", h3.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("a1", a1.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("a2", a2.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("a3", a3.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("ml1", ml1.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("ml2", ml2.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$
			writeFile("ml3", ml3.getText().toString(), MODE_PRIVATE); //$NON-NLS-1$

		}catch(Exception e){
			datiok=false;
			Toast.makeText(getApplicationContext(), Messages.getString("Mixer.88"), Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}
	/**
	 * A field whose file is missing keeps the text it already has from the layout.
	 */
	protected void caricaLast() {
		if(fileExists("n1")) n1.setText(readFile("n1")); //$NON-NLS-1$
		if(fileExists("n2")) n2.setText(readFile("n2")); //$NON-NLS-1$
		if(fileExists("n3")) n3.setText(readFile("n3")); //$NON-NLS-1$
		if(fileExists("pg1")) pg1.setText(readFile("pg1")); //$NON-NLS-1$
		if(fileExists("pg2")) pg2.setText(readFile("pg2")); //$NON-NLS-1$
		if(fileExists("pg3")) pg3.setText(readFile("pg3")); //$NON-NLS-1$
		if(fileExists("vg1")) vg1.setText(readFile("vg1")); //$NON-NLS-1$
		if(fileExists("vg2")) vg2.setText(readFile("vg2")); //$NON-NLS-1$
		if(fileExists("vg3")) vg3.setText(readFile("vg3")); //$NON-NLS-1$
		if(fileExists("h1")) h1.setText(readFile("h1")); //$NON-NLS-1$
		if(fileExists("h2")) h2.setText(readFile("h2")); //$NON-NLS-1$
		if(fileExists("h3")) h3.setText(readFile("h3")); //$NON-NLS-1$
		if(fileExists("a1")) a1.setText(readFile("a1")); //$NON-NLS-1$
		if(fileExists("a2")) a2.setText(readFile("a2")); //$NON-NLS-1$
		if(fileExists("a3")) a3.setText(readFile("a3")); //$NON-NLS-1$
		if(fileExists("ml1")) ml1.setText(readFile("ml1")); //$NON-NLS-1$
		if(fileExists("ml2")) ml2.setText(readFile("ml2")); //$NON-NLS-1$
		if(fileExists("ml3")) ml3.setText(readFile("ml3")); //$NON-NLS-1$
	}
	
	protected void caricaDatiRicetta() {
		double Nbase;
		
		// readFile gives "" when the file does not exist, so this branch runs only when a recipe
		// id is pending.
		if(!readFile("ric_id").equals("")){ //$NON-NLS-1$
			// intParseFile yields 0 for unreadable text, so a bad id reads the files ending in 0.
			int id=intParseFile("ric_id"); //$NON-NLS-1$
			// Clearing the id makes the recipe load once; later creations fall through to the
			// restored texts only.
			writeFile("ric_id", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// Missing or unreadable recipe files parse to 0.0, so the field shows "0.0".
			pg1.setText(""+doubleParseFile("ric_base_pg"+id)); //$NON-NLS-1$
			vg1.setText(""+doubleParseFile("ric_base_vg"+id)); //$NON-NLS-1$
			h1.setText(""+doubleParseFile("ric_base_dil"+id)); //$NON-NLS-1$
			double pArom1=doubleParseFile("ric_arom1_perc"+id); //$NON-NLS-1$
			double pArom2=doubleParseFile("ric_arom2_perc"+id); //$NON-NLS-1$
			double pArom3=doubleParseFile("ric_arom3_perc"+id); //$NON-NLS-1$
			Nbase=doubleParseFile("ric_base_nico"+id); //$NON-NLS-1$
			// A fixed 10 ml sample turns the percentages into volumes: with percentages 5, 3 and 2
			// the volumes are 0.5, 0.3 and 0.2 ml.
			ML1=10;
			double mlA1=(ML1*pArom1/100);
			double mlA2=(ML1*pArom2/100);
			double mlA3=(ML1*pArom3/100);
			// The base's value is scaled by the part of the sample that is not those three: (10 −
			// 1.0) × 20 / 10 gives 18 for a base value of 20.
			N1=(ML1-(mlA1+mlA2+mlA3))*Nbase/ML1;
			n1.setText(""+N1); //$NON-NLS-1$
			ml1.setText(""+ML1); //$NON-NLS-1$
			// a1 gets the sum of the three percentages, 10 in the example above.
			a1.setText(""+(pArom1+pArom2+pArom3)); //$NON-NLS-1$
			// Forces advanced mode on so the loaded slot-1 values are visible.
			advMode.setChecked(true);
			advanceModeLayout();
		}
	}

	/**
	 * Picks a pattern with up to nCifreDecimali fraction digits and drops trailing zeros, so 2.50
	 * becomes "2.5" and 3.14159 with 2 gives "3.14". Counts outside 0 to 6 fall back to two
	 * digits. The replace forces a dot where the default locale formats with a comma.
	 */
	public String arr(double numero,int nCifreDecimali) {
		DecimalFormat form=new DecimalFormat("#.##"); //$NON-NLS-1$
		if(nCifreDecimali==0) form=new DecimalFormat("#"); //$NON-NLS-1$
		if(nCifreDecimali==1) form=new DecimalFormat("#.#"); //$NON-NLS-1$
		if(nCifreDecimali==2) form=new DecimalFormat("#.##"); //$NON-NLS-1$
		if(nCifreDecimali==3) form=new DecimalFormat("#.###"); //$NON-NLS-1$
		if(nCifreDecimali==4) form=new DecimalFormat("#.####"); //$NON-NLS-1$
		if(nCifreDecimali==5) form=new DecimalFormat("#.#####"); //$NON-NLS-1$
		if(nCifreDecimali==6) form=new DecimalFormat("#.######"); //$NON-NLS-1$
		return form.format(numero).replace(',', '.');
	}


	public boolean fileExists(String NomeFile){  
		// getFileStreamPath points into the same private directory that openFileOutput and
		// openFileInput use, so this checks the files written by writeFile.
		File file = getBaseContext().getFileStreamPath(NomeFile);  
		return file.exists();  
	}  

	/**
	 * contesto is passed straight to openFileOutput as the file mode; a failure only shows a toast
	 * and is not reported to the caller.
	 */
	public void writeFile(String NomeFile,String testo,int contesto) {  
		try {  
			FileOutputStream fOut = openFileOutput(NomeFile,contesto);  
			OutputStreamWriter osw = new OutputStreamWriter(fOut);   
			osw.write(testo);   
			osw.flush();  
			osw.close();  

		} catch (Exception e) {  
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}  

	}  
	/**
	 * Same as passing MODE_PRIVATE to the three-argument form.
	 */
	public void writeFile(String NomeFile,String testo) {  
		try {  
			FileOutputStream fOut = openFileOutput(NomeFile,MODE_PRIVATE);  
			OutputStreamWriter osw = new OutputStreamWriter(fOut);   
			osw.write(testo);   
			osw.flush();  
			osw.close();  

		} catch (Exception e) {  
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}  

	}  



	/**
	 * Lines are joined with no separator, so a file holding "12" and "3" on two lines reads as
	 * "123". A missing file raises an IOException and returns ""; catchInfo only decides whether
	 * that shows a toast.
	 */
	public String readFile(String NomeFile,boolean catchInfo) {  
		String testo="";  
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
			return testo;  
		} catch (IOException ioe) {  
			if(catchInfo) Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}  
		return testo;  
	}  
	/**
	 * Same as the two-argument form with catchInfo false: errors return "" silently.
	 */
	public String readFile(String NomeFile) {  
		String testo="";  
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
			return testo;  
		} catch (IOException ioe) {  
		}  
		return testo;  
	}  

	/**
	 * Any failure, including a missing file or non-numeric text, returns 0, so callers cannot tell
	 * a stored 0 from an error.
	 */
	public int intParseFile(String NomeFile) {
		int parsed = 0;
		try{
			String testo=readFile(NomeFile);
			parsed=Integer.parseInt(testo);
		}catch(Exception e){
		}
		return parsed;	
	}
	/**
	 * Same fallback rule as intParseFile: a missing or unparsable file gives 0.0.
	 */
	public double doubleParseFile(String NomeFile) {
		double parsed = 0;
		try{
			String testo=readFile(NomeFile);
			parsed=Double.parseDouble(testo);
		}catch(Exception e){

		}
		return parsed;	
	}

	/**
	 * Float version of the same rule; a missing or unparsable file gives 0.
	 */
	public float floatParseFile(String NomeFile) {
		float parsed = 0;
		try{
			String testo=readFile(NomeFile);
			parsed=Float.parseFloat(testo);
		}catch(Exception e){

		}
		return parsed;	
	}


}
