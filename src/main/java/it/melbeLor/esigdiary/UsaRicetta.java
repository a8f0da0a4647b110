/*
 * Loads a stored recipe, chosen by the id kept in the ric_id file, and computes how many
 * millilitres and drops of base, PG, VG, water and up to three aromas make a mix of a chosen
 * volume and nicotine strength. onCreate reads the recipe through importaDati, derives the highest
 * reachable strength and wires the seek bars, text fields and buttons. Changes to strength or
 * volume go to calcola, which refreshes the aroma volumes, runs verificaDati to set the shared
 * datiok flag, and only then writes results and statistics. Values pass between activities as
 * small private files: ric_id is read and emptied on load and written back before another activity
 * is started.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

public class UsaRicetta extends Activity {

	private TextView nome_aroma1;
	private TextView nome_aroma2;
	private TextView nome_aroma3;
	private TextView fin_ml_base;
	private TextView fin_ml_pg;
	private TextView fin_ml_vg;
	private TextView fin_ml_h2o;
	private TextView fin_ml_a1;
	private TextView fin_ml_a2;
	private TextView fin_ml_a3;
	private TextView fin_go_base;
	private TextView fin_go_pg;
	private TextView fin_go_vg;
	private TextView fin_go_h2o;
	private TextView fin_go_a1;
	private TextView fin_go_a2;
	private TextView fin_go_a3;
	private TextView stat_N;
	private TextView stat_PG;
	private TextView stat_VG;
	private TextView stat_H2O;
	private TextView stat_A;
	private TextView stat_ML;
	private TextView gocceml;
	private SeekBar bar_nico;
	private SeekBar bar_rapp;
	private SeekBar bar_ml;
	private EditText nico_desi;
	private EditText ml_desi;
	private LinearLayout advRes;
	private LinearLayout stats;
	private RelativeLayout layout_a1;
	private RelativeLayout layout_a2;
	private RelativeLayout layout_a3;
	private Button calcola;
	private Button calcolatore;
	private Button mixer;
	private String baseA1;
	private String baseA2;
	private String baseA3;
	/**
	 * Nicotine strength of the stored base; with PGbase, VGbase and H2Obase it is read once by
	 * importaDati and never changed afterwards.
	 */
	private double Nbase;
	private double PGbase;
	private double VGbase;
	private double H2Obase;
	/**
	 * Set by verificaDati on every calculation and read right after by calcola; false means no
	 * result is written.
	 */
	boolean datiok;
	/**
	 * Wanted nicotine strength, kept in the same unit as Nbase because calcola divides one by the
	 * other.
	 */
	private double Ndesi;
	private double PGdesi;
	private double VGdesi;
	private double H2Odesi;
	/**
	 * Aroma volumes in ml for the current ml, recomputed by aggiornaPercArom from the stored
	 * percentages.
	 */
	private double mlA1;
	private double mlA2;
	private double mlA3;
	/**
	 * Aroma ml split by the carrier each aroma is stored with: "PG" adds to aromiPG, any other
	 * text to aromiVG.
	 */
	private double aromiPG;
	private double aromiVG;
	private double pArom1;
	private double pArom2;
	private double pArom3;
	/**
	 * Highest strength reachable once aromas take their share of the volume, fixed in onCreate.
	 */
	private double Nmax;
	/**
	 * Target volume in ml; it starts at 10, which onCreate relies on when it derives Nmax.
	 */
	private double ml=10;
	/**
	 * Millilitres per drop, used to turn each volume into a drop count; 0.05 means 20 drops per
	 * ml.
	 */
	private double mlgoccia=0.05;
	/**
	 * Recipe id that suffixes every ric_ file name; a missing or unparsable ric_id file yields 0.
	 */
	private int id;
	/**
	 * One slot per warning dialog in verificaDati, so a dialog still showing is not opened a
	 * second time.
	 */
	private AlertDialog[] avvisi=new AlertDialog[3];

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usa_ricetta);
		
		nico_desi = (EditText)findViewById(R.id.ohm);
		ml_desi = (EditText)findViewById(R.id.ml_desi);
		bar_nico = (SeekBar)findViewById(R.id.bar_nico);
		bar_ml = (SeekBar)findViewById(R.id.bar_ml);
		bar_rapp = (SeekBar)findViewById(R.id.bar_rapp);
		calcola = (Button)findViewById(R.id.calcol);
		calcolatore = (Button)findViewById(R.id.calcolatore);
		mixer = (Button)findViewById(R.id.mixer);
		fin_ml_base = (TextView)findViewById(R.id.fin_ml_base);
		fin_ml_pg = (TextView)findViewById(R.id.fin_ml_pg);
		fin_ml_vg = (TextView)findViewById(R.id.fin_ml_vg);
		fin_ml_h2o = (TextView)findViewById(R.id.fin_ml_h2o);
		fin_ml_a1 = (TextView)findViewById(R.id.fin_ml_a1);
		fin_ml_a2 = (TextView)findViewById(R.id.fin_ml_a2);
		fin_ml_a3 = (TextView)findViewById(R.id.fin_ml_a3);
		fin_go_base = (TextView)findViewById(R.id.fin_go_base);
		fin_go_pg = (TextView)findViewById(R.id.fin_go_pg);
		fin_go_vg = (TextView)findViewById(R.id.fin_go_vg);
		fin_go_h2o = (TextView)findViewById(R.id.fin_go_h2o);
		fin_go_a1 = (TextView)findViewById(R.id.fin_go_a1);
		fin_go_a2 = (TextView)findViewById(R.id.fin_go_a2);
		fin_go_a3 = (TextView)findViewById(R.id.fin_go_a3);
		gocceml = (TextView)findViewById(R.id.gocceml);
		stat_N = (TextView)findViewById(R.id.stat_N);
		stat_PG = (TextView)findViewById(R.id.stat_PG);
		stat_VG = (TextView)findViewById(R.id.stat_VG);
		stat_H2O = (TextView)findViewById(R.id.stat_H2O);
		stat_ML = (TextView)findViewById(R.id.stat_ML);
		stat_A = (TextView)findViewById(R.id.stat_A);
		nome_aroma1 = (TextView)findViewById(R.id.nome_aroma1);
		nome_aroma2 = (TextView)findViewById(R.id.nome_aroma2);
		nome_aroma3 = (TextView)findViewById(R.id.nome_aroma3);
		advRes = (LinearLayout)findViewById(R.id.advanceResult);
		stats = (LinearLayout)findViewById(R.id.stats);
		layout_a1 = (RelativeLayout)findViewById(R.id.layout_a1);
		layout_a2 = (RelativeLayout)findViewById(R.id.layout_a2);
		layout_a3 = (RelativeLayout)findViewById(R.id.layout_a3);
		
		// Must run before Nmax is derived, since it fills Nbase and the aroma volumes for the
		// starting 10 ml.
		importaDati();
		
		// With ml at 10 this equals Nbase*(100-total aroma %)/100 for any volume; e.g. Nbase 18
		// and aromas at 10% total give mlA sum 1 and Nmax 18*9/10=16.2.
		Nmax=(Nbase*(10.0-(mlA1+mlA2+mlA3)))/10.0;
		
		// The bar only holds whole numbers, so 16.2 becomes a max of 16, while Ndesi and the text
		// field keep 16.2.
		bar_nico.setMax((int)Nmax);
		bar_nico.setProgress((int)Nmax);
		Ndesi=Nmax;
		nico_desi.setText(""+Ndesi);

		bar_nico.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Programmatic setProgress calls, such as those in the Calcola handler, return
				// here without touching Ndesi.
				if (!fromUser) return;
				Ndesi=progress;
				nico_desi.setText(""+(int)Ndesi);
				calcola();
			}
		});

		ml_desi.setText(""+(int)ml);

		bar_ml.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (!fromUser) return;
				ml=progress;
				ml_desi.setText(""+(int)ml);
				calcola();
			}
		});

		bar_rapp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress starts at 0, so the ratio is at least 2 drops per ml; progress 18 gives
				// 20 drops per ml, a drop of 5% of a ml and mlgoccia 0.05.
				double rappbar=progress+2;
				double rappPerc=(1/rappbar)*100.0;

				gocceml.setText(rappbar+Messages.getString("UsaRicetta.1")+arr(rappPerc,2)+"%)"); //$NON-NLS-1$ //$NON-NLS-2$
				// Only stored here; the drop counts shown change on the next calcola.
				mlgoccia=(1.0/rappbar);
			}
		});
		
		calcola.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					ml=Double.parseDouble(ml_desi.getText().toString());
					Ndesi=Double.parseDouble(nico_desi.getText().toString());
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(getApplicationContext(), Messages.getString("UsaRicetta.37"), Toast.LENGTH_LONG).show(); //$NON-NLS-1$
					return;
				}
				// The bar listeners act only on the user's own moves, so these calls keep the typed
				// values (decimals, or beyond the bar's end) for the check and calcola below.
				bar_nico.setProgress((int)Ndesi);
				bar_ml.setProgress((int)ml);
				// Written as a negated <= so a parsed NaN also falls into the message branch
				// instead of reaching calcola.
				if (!(Ndesi<=Nmax))
				{
					mex(Messages.getString("UsaRicetta.2"),  //$NON-NLS-1$
							Messages.getString("UsaRicetta.3") + Messages.getString("UsaRicetta.4") + Messages.getString("UsaRicetta.5") + Messages.getString("UsaRicetta.6") + Messages.getString("UsaRicetta.7")+ Messages.getString("UsaRicetta.8") + Messages.getString("UsaRicetta.9")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				} else
				{
					calcola();
				}			
			}
		});

		calcolatore.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				passaAlCalc();
			}
		});
		
		mixer.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				passaAlMixer();
			}
		});

	}
	
	
	/**
	 * Each resume resets the labels, including gocceml, so the drop ratio text set by bar_rapp is
	 * replaced by the fixed label.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		layoutText();
		
	}
	
	private void layoutText()
	{
		((TextView)findViewById(R.id.title_1)).setText(Messages.getString("UsaRicetta.10")); //$NON-NLS-1$
		((TextView)findViewById(R.id.TextView07)).setText(Messages.getString("UsaRicetta.11")); //$NON-NLS-1$
		((TextView)findViewById(R.id.TextView25)).setText(Messages.getString("UsaRicetta.12")); //$NON-NLS-1$
		((TextView)findViewById(R.id.title10)).setText(Messages.getString("UsaRicetta.13")); //$NON-NLS-1$
		((TextView)findViewById(R.id.gocceml)).setText(Messages.getString("UsaRicetta.14")); //$NON-NLS-1$
		((TextView)findViewById(R.id.title_2)).setText(Messages.getString("UsaRicetta.15")); //$NON-NLS-1$
		((Button)findViewById(R.id.calcol)).setText(Messages.getString("UsaRicetta.16")); //$NON-NLS-1$
		((TextView)findViewById(R.id.label_adv_base)).setText(Messages.getString("UsaRicetta.17")); //$NON-NLS-1$
		((TextView)findViewById(R.id.TextView28)).setText(Messages.getString("UsaRicetta.18")); //$NON-NLS-1$
		((TextView)findViewById(R.id.fin_arom3)).setText(Messages.getString("UsaRicetta.19")); //$NON-NLS-1$
		((TextView)findViewById(R.id.nradio)).setText(Messages.getString("UsaRicetta.0")); //$NON-NLS-1$
		((Button)findViewById(R.id.calcolatore)).setText(Messages.getString("UsaRicetta.35"));
		((Button)findViewById(R.id.mixer)).setText(Messages.getString("UsaRicetta.36"));


	}

	/**
	 * Writes the id back into ric_id, which importaDati emptied, before starting the mixer.
	 */
	protected void passaAlMixer() {
		writeFile("ric_id",""+id); //$NON-NLS-1$ //$NON-NLS-2$
		Intent i = new Intent(this, Mixer.class);
        startActivity(i);
		
	}


	/**
	 * Same hand-off as passaAlMixer, but starting the calculator.
	 */
	protected void passaAlCalc() {
		writeFile("ric_id",""+id); //$NON-NLS-1$ //$NON-NLS-2$
		Intent i = new Intent(this, Calcolatore.class);
        startActivity(i);
		
	}


	private void importaDati()
	{
		// Reading then emptying ric_id means a later launch without a fresh id reads recipe 0.
		id=intParseFile("ric_id"); //$NON-NLS-1$
		writeFile("ric_id", ""); //$NON-NLS-1$ //$NON-NLS-2$
		setTitle(Messages.getString("UsaRicetta.20")+readFile("ric_nome"+id)); //$NON-NLS-1$ //$NON-NLS-2$

		Nbase=doubleParseFile("ric_base_nico"+id); //$NON-NLS-1$
		PGbase=doubleParseFile("ric_base_pg"+id); //$NON-NLS-1$
		VGbase=doubleParseFile("ric_base_vg"+id); //$NON-NLS-1$
		H2Obase=doubleParseFile("ric_base_dil"+id); //$NON-NLS-1$
		pArom1=doubleParseFile("ric_arom1_perc"+id); //$NON-NLS-1$
		pArom2=doubleParseFile("ric_arom2_perc"+id); //$NON-NLS-1$
		pArom3=doubleParseFile("ric_arom3_perc"+id); //$NON-NLS-1$
		baseA1=readFile("ric_arom1_base"+id); //$NON-NLS-1$
		baseA2=readFile("ric_arom2_base"+id); //$NON-NLS-1$
		baseA3=readFile("ric_arom3_base"+id); //$NON-NLS-1$
		String nomea1=readFile("ric_arom1_nome"+id);
		String nomea2=readFile("ric_arom2_nome"+id);
		String nomea3=readFile("ric_arom3_nome"+id);
		// A missing name file reads as an empty string, so absent aromas stay hidden.
		if (!nomea1.equals(""))
		{
			nome_aroma1.setText(nomea1);
			// An aroma row is shown only when that aroma has a stored name.
			layout_a1.setVisibility(View.VISIBLE);
		}
		if (!nomea2.equals(""))
		{
			nome_aroma2.setText(nomea2);
			layout_a2.setVisibility(View.VISIBLE);
		}
		if (!nomea3.equals(""))
		{
			nome_aroma3.setText(nomea3);
			layout_a3.setVisibility(View.VISIBLE);
		}

		// The wanted PG, VG and water shares are taken straight from the base, so the mix keeps
		// the base proportions.
		PGdesi=PGbase;
		VGdesi=VGbase;
		H2Odesi=H2Obase;
		// Uses the field default ml of 10 at this point, which is what onCreate's Nmax formula
		// assumes.
		aggiornaPercArom();
	}

	private void aggiornaPercArom()
	{
		// Percent of the final volume, e.g. 5% of 10 ml gives 0.5 ml.
		mlA1=((pArom1*ml)/100.0);
		mlA2=((pArom2*ml)/100.0);
		mlA3=((pArom3*ml)/100.0);
		aromiPG=0;
		aromiVG=0;
		if (baseA1.equals("PG")) aromiPG+=mlA1; else aromiVG+=mlA1;//$NON-NLS-1$ 
		if (baseA2.equals("PG")) aromiPG+=mlA2; else aromiVG+=mlA2;//$NON-NLS-1$ 
		if (baseA3.equals("PG")) aromiPG+=mlA3; else aromiVG+=mlA3;//$NON-NLS-1$
	}


	private void calcola()
	{
		// Aroma volumes depend on ml, so they are refreshed before the checks and the sums below
		// use them.
		aggiornaPercArom();
		verificaDati();
		if (datiok)
		{
			double percBase;
			// percBase is the share of the final volume filled by base; 9 mg wanted from an 18 mg
			// base gives 50%. With both at 0 a fixed 50% is used, which avoids 0/0.
			if (Ndesi==0 && Nbase==0) percBase=50.0; else percBase=(Ndesi/Nbase)*100.0;
			// Target PG volume less what the aromas already carry; verificaDati has rejected cases
			// where this would go negative.
			double mlPG=(((PGdesi*ml)/100)-aromiPG);
			double mlVG=(((VGdesi*ml)/100)-aromiVG);
			double mlH2O=((H2Odesi*ml)/100);
			double xPGbase=(PGbase*percBase)/100.0;  //%PG scelte
			double xVGbase=(VGbase*percBase)/100.0;  //%VG scelte
			double xH2Obase=(H2Obase*percBase)/100.0;  //%H2O scelte
			double mlPGbase=(ml*xPGbase)/100.0;  //ml PG scelti
			double mlVGbase=(ml*xVGbase)/100.0;  //ml VG scelti
			double mlH2Obase=(ml*xH2Obase)/100.0;  //ml H2O scelti
			// Pure PG, VG and water still to add once the base supplies its own share.
			double mlPGdesi=mlPG-mlPGbase;
			double mlVGdesi=mlVG-mlVGbase;
			double mlH2Odesi=mlH2O-mlH2Obase;

			// Base PG exceeds the PG target, so the base volume is scaled down until its PG just
			// meets the target, keeping its inner proportions. E.g. ml 10, base 70/30 PG/VG at
			// 100%, target 50/50: mlPGbase 7 drops to 5, mlVGbase 3 becomes 5*3/7=2.14, added VG
			// 2.86, added PG 0.
			if (mlPGdesi<0) 
			{
				double tmp=mlPGbase;
				mlPGbase+=mlPGdesi;
				mlVGbase=(mlPGbase*mlVGbase)/tmp;
				mlH2Obase=(mlPGbase*mlH2Obase)/tmp;
				mlPGdesi=0;
				mlVGdesi=mlVG-mlVGbase;
				mlH2Odesi=mlH2O-mlH2Obase;
			}
			// Same correction for VG; it runs after the PG step and scales the already reduced
			// values, so the order of the three blocks shapes the result.
			if (mlVGdesi<0) 
			{
				double tmp=mlVGbase;
				mlVGbase+=mlVGdesi;
				mlPGbase=(mlVGbase*mlPGbase)/tmp;
				mlH2Obase=(mlVGbase*mlH2Obase)/tmp;
				mlVGdesi=0;
				mlPGdesi=mlPG-mlPGbase;
				mlH2Odesi=mlH2O-mlH2Obase;
			}
			// Same correction for water, scaling base PG and VG along with it.
			if (mlH2Odesi<0) 
			{
				double tmp=mlH2Obase;
				mlH2Obase+=mlH2Odesi;
				mlPGbase=(mlH2Obase*mlPGbase)/tmp;
				mlVGbase=(mlH2Obase*mlVGbase)/tmp;
				mlH2Odesi=0;
				mlPGdesi=mlPG-mlPGbase;
				mlVGdesi=mlVG-mlVGbase;
			}

			// Total base volume after any scaling; in the 70/30 example 5+2.14=7.14 ml.
			double mlBase=(mlPGbase+mlVGbase+mlH2Obase);

			fin_ml_base.setText(arr(mlBase, 2)+"ml"); //$NON-NLS-1$
			
			fin_ml_pg.setText(arr(mlPGdesi, 2)+"ml"); //$NON-NLS-1$
			fin_ml_vg.setText(arr(mlVGdesi, 2)+"ml"); //$NON-NLS-1$
			fin_ml_h2o.setText(arr(mlH2Odesi, 2)+"ml"); //$NON-NLS-1$
			fin_ml_a1.setText(arr(mlA1, 2)+"ml"); //$NON-NLS-1$
			fin_ml_a2.setText(arr(mlA2, 2)+"ml"); //$NON-NLS-1$
			fin_ml_a3.setText(arr(mlA3, 2)+"ml"); //$NON-NLS-1$

			// Drop counts are truncated toward zero by the int cast, e.g. 2.86 ml at 0.05 ml per
			// drop gives 57.
			fin_go_base.setText("   ("+(int)(mlBase/mlgoccia)+")"); //$NON-NLS-1$
			fin_go_pg.setText("   ("+(int)(mlPGdesi/mlgoccia)+")"); //$NON-NLS-1$ //$NON-NLS-2$
			fin_go_vg.setText("   ("+(int)(mlVGdesi/mlgoccia)+")"); //$NON-NLS-1$ //$NON-NLS-2$
			fin_go_h2o.setText("   ("+(int)(mlH2Odesi/mlgoccia)+")"); //$NON-NLS-1$ //$NON-NLS-2$
			fin_go_a1.setText("   ("+(int)(mlA1/mlgoccia)+")"); //$NON-NLS-1$ //$NON-NLS-2$
			fin_go_a2.setText("   ("+(int)(mlA2/mlgoccia)+")"); //$NON-NLS-1$ //$NON-NLS-2$
			fin_go_a3.setText("   ("+(int)(mlA3/mlgoccia)+")"); //$NON-NLS-1$ //$NON-NLS-2$

			// Actual total volume, and the nicotine comes only from the base: in the 70/30 example
			// 7.14/10*18 gives 12.86 instead of the 18 asked for.
			double statML=mlBase+mlPGdesi+mlVGdesi+mlH2Odesi+mlA1+mlA2+mlA3;
			double statN=(mlBase/statML)*Nbase;
			// The percentages are taken against the target ml, not statML.
			double statPG=((mlPGbase+mlPGdesi+aromiPG)*100.0)/ml;
			double statVG=((mlVGbase+mlVGdesi+aromiVG)*100.0)/ml;
			double statH=((mlH2Obase+mlH2Odesi)*100.0)/ml;
			double statA=(((mlA1+mlA2+mlA3)*100.0)/ml);
			stat_N.setText((""+arr(statN,2))); //$NON-NLS-1$
			stat_PG.setText(""+arr(statPG,2)); //$NON-NLS-1$
			stat_VG.setText(""+arr(statVG,2)); //$NON-NLS-1$
			stat_H2O.setText(""+arr(statH,2)); //$NON-NLS-1$
			stat_A.setText(""+arr(statA,2)); //$NON-NLS-1$
			stat_ML.setText(""+arr(statML,2)); //$NON-NLS-1$
			advRes.setVisibility(View.VISIBLE);
			stats.setVisibility(View.VISIBLE);
		}
	}


	protected void verificaDati()
	{
		// datiok starts true only for a positive ml, and stays so only if neither of the first two
		// checks fires. The third check only shows an information dialog and does not block the
		// calculation. A dialog still showing is not shown again, so dragging a bar does not stack
		// copies of it.
		datiok=ml>0;
		// Fires when the base holds a component whose wanted share is zero.
		if ((PGbase>0 && PGdesi==0) || (VGbase>0 && VGdesi==0) || (H2Obase>0 && H2Odesi==0))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("UsaRicetta.21")).setMessage(  //$NON-NLS-1$
					Messages.getString("UsaRicetta.22")+ //$NON-NLS-1$
					Messages.getString("UsaRicetta.23")+Messages.getString("UsaRicetta.24")) //$NON-NLS-1$ //$NON-NLS-2$
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false);
			if (avvisi[0]==null || !avvisi[0].isShowing()) avvisi[0]=builder.show();
			datiok=false;
		}
		// Aroma share of the volume per carrier, in percent, compared with the wanted PG and VG
		// shares; exceeding either would make calcola's added PG or VG negative.
		double percAromiPG=(aromiPG*100.0)/ml;
		double percAromiVG=(aromiVG*100.0)/ml;
		if (percAromiPG>PGdesi || percAromiVG>VGdesi)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("UsaRicetta.25")).setMessage( //$NON-NLS-1$
					Messages.getString("UsaRicetta.26")+Messages.getString("UsaRicetta.27")+Messages.getString("UsaRicetta.28")+Messages.getString("UsaRicetta.29")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false);
			if (avvisi[1]==null || !avvisi[1].isShowing()) avvisi[1]=builder.show();
			datiok=false;
		}
		// Compares the summed aroma volume in ml with 10; the positive button leads to the info
		// screen in "garom" mode.
		if (aromiPG+aromiVG>10)
		{
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("INFO") //$NON-NLS-1$
			.setMessage(Messages.getString("UsaRicetta.30")+Messages.getString("UsaRicetta.31")+Messages.getString("UsaRicetta.32")+Messages.getString("UsaRicetta.33")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setNegativeButton("NO", null) //$NON-NLS-1$
			.setPositiveButton(Messages.getString("UsaRicetta.34"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
				public void onClick(DialogInterface dialog, int which)
				{
					apriInfo("garom"); //$NON-NLS-1$
				}
			});
			if (avvisi[2]==null || !avvisi[2].isShowing()) avvisi[2]=builder2.show();
		}
	}


	/**
	 * Passes the mode to Info through the modeinfo file, written before the activity is started.
	 */
	protected void apriInfo(String modeInfo)
	{
		writeFile("modeinfo", modeInfo, MODE_PRIVATE); //$NON-NLS-1$
		Intent i = new Intent(UsaRicetta.this, Info.class);
		startActivity(i);
	}



	/**
	 * Formats with at most the given number of decimals and no trailing zeros; any count outside 0
	 * to 6 keeps two. A comma decimal separator from the locale becomes a dot, so arr(2.857,2)
	 * gives "2.86".
	 */
	public String arr(double numero, int nCifreDecimali)
	{   
		DecimalFormat form = new DecimalFormat("#.##");   //$NON-NLS-1$
		if (nCifreDecimali==0) form = new DecimalFormat("#");  //$NON-NLS-1$
		if (nCifreDecimali==1) form = new DecimalFormat("#.#");    //$NON-NLS-1$
		if (nCifreDecimali==2) form = new DecimalFormat("#.##");    //$NON-NLS-1$
		if (nCifreDecimali==3) form = new DecimalFormat("#.###");    //$NON-NLS-1$
		if (nCifreDecimali==4) form = new DecimalFormat("#.####");    //$NON-NLS-1$
		if (nCifreDecimali==5) form = new DecimalFormat("#.#####");    //$NON-NLS-1$
		if (nCifreDecimali==6) form = new DecimalFormat("#.######");    //$NON-NLS-1$
		return form.format(numero).replace(',', '.');
	}

	/**
	 * Plain dialog with one OK button, used for the over-strength message.
	 */
	private void mex(String title, String mex)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(mex).setNeutralButton("OK",null).show();  //$NON-NLS-1$
	}


	/**
	 * Checks the app's private file folder, where openFileOutput writes.
	 */
	public boolean fileExists(String NomeFile)
	{
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}

	/**
	 * Overwrites the whole file with the text, using the given file mode; on any exception it only
	 * shows a toast.
	 */
	public void writeFile(String NomeFile,String testo,int contesto)
	{
		try
		{   
			FileOutputStream fOut = openFileOutput(NomeFile,contesto);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);            
			osw.write(testo);
			osw.flush();
			osw.close();
		}
		catch (Exception e)
		{   
			Toast.makeText(getApplicationContext(),"error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}

	/**
	 * Same as the three-argument version with MODE_PRIVATE fixed.
	 */
	public void writeFile(String NomeFile,String testo)
	{
		try
		{   
			FileOutputStream fOut = openFileOutput(NomeFile,MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);            
			osw.write(testo);
			osw.flush();
			osw.close();
		}
		catch (Exception e)
		{   
			Toast.makeText(getApplicationContext(),"error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}

	/**
	 * Joins all lines with no separator, so a file holding "1" and "2" reads as "12"; a missing
	 * file gives "", with a toast only when catchInfo is true.
	 */
	public String readFile(String NomeFile, boolean catchInfo)
	{
		String testo="";  //$NON-NLS-1$
		try
		{   
			FileInputStream fIn = openFileInput(NomeFile) ;
			InputStreamReader isr = new InputStreamReader ( fIn ) ;
			BufferedReader buffreader = new BufferedReader ( isr ) ;
			String readString = buffreader.readLine ( ) ;
			while ( readString != null )
			{
				testo+=readString;
				readString = buffreader.readLine ( ) ;
			}
			isr.close();
		}
		catch (IOException ie)
		{
			if (catchInfo)
			{
				Toast.makeText(getApplicationContext(),"error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
			}
		}
		return testo;
	}

	/**
	 * Same read with no toast; callers treat "" as absent data.
	 */
	public String readFile(String NomeFile)
	{
		String testo="";  //$NON-NLS-1$
		try
		{   
			FileInputStream fIn = openFileInput(NomeFile) ;
			InputStreamReader isr = new InputStreamReader ( fIn ) ;
			BufferedReader buffreader = new BufferedReader ( isr ) ;
			String readString = buffreader.readLine ( ) ;
			while ( readString != null )
			{
				testo+=readString;
				readString = buffreader.readLine ( ) ;
			}
			isr.close();
		}
		catch (IOException ie){}
		return testo;
	}

	/**
	 * Returns 0 when the file is missing, empty or not an integer, since an empty string fails to
	 * parse.
	 */
	public int intParseFile(String NomeFile)
	{
		int parsed=0;
		try
		{   
			String testo=readFile(NomeFile);
			parsed=Integer.parseInt(testo);
		}
		catch (Exception e){}
		return parsed; 
	}

	/**
	 * Returns 0.0 on missing or unparsable data, so an absent percentage counts as no aroma.
	 */
	public double doubleParseFile(String NomeFile)
	{   
		double parsed=0;  
		try
		{   
			String testo=readFile(NomeFile);
			parsed=Double.parseDouble(testo);
		}
		catch (Exception e){}
		return parsed; 
	}

	/**
	 * Same fallback to 0 as doubleParseFile, for float values.
	 */
	public float floatParseFile(String NomeFile)
	{
		float parsed=0;
		try
		{   
			String testo=readFile(NomeFile);
			parsed=Float.parseFloat(testo);
		}
		catch (Exception e){}
		return parsed; 
	}


}
