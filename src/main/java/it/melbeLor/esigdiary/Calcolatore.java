/*
 * Runs a mixing calculator screen that works out, for a target volume, how many millilitres and
 * drops of nicotine base, PG, VG, diluent and flavourings to combine, and optionally what the mix
 * costs. onCreate binds the views, restores the last inputs from the app's private files, may
 * preload a stored recipe, and connects every button and seek bar to calcola. calcola always runs
 * importaDati first, which parses the fields into shared numeric fields, sets datiok and saves the
 * inputs. One of two check-and-compute pairs then runs, simple or advanced, chosen by the advanced
 * toggle. Both computations render their results with arr, using the decimal counts and drop size
 * held in fields, and pass their volumes to calcEco when the cost toggle is on.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

public class Calcolatore extends Activity {

	// -----DICHIARAZIONI-------------------------------------
	double Nbase, ml, PGbase, VGbase, H2Obase, Ndesi, PGdesi, VGdesi, H2Odesi, aromiPG, aromiVG, aromiTOT, mlA1, mlA2, mlA3;
	/**
	 * Millilitres of diluent computed by calcSimple. The PG/VG bar listener and calcEco read it
	 * later, so it holds the value of the last simple calculation; calcAdvance works on a local
	 * variable of the same name and leaves this field alone.
	 */
	private double mlH2O;
	/**
	 * mlPGVG is the volume left for PG and VG after base, diluent and flavour in simple mode.
	 * mlgoccia is millilitres per drop, and every drop count divides a volume by it, so the
	 * default 0.05 means 20 drops per ml and 5 ml shows as 100 drops.
	 */
	double mlPGVG, mlgoccia = 0.05;
	/**
	 * Decimal digits that arr uses for millilitre and drop outputs; the two precision seek bars
	 * overwrite them with their progress.
	 */
	int nDecMl = 2, nDecGoc = 1;
	/**
	 * datiok gates calcola: importaDati sets it from the parse result, and the check methods clear
	 * it on any blocking error. ecomode mirrors the cost toggle and decides whether the compute
	 * methods call calcEco.
	 */
	boolean datiok = true, ecomode = false;
	RadioButton basepg1, basepg2, basepg3;
	TextView fin_base, fin_h2o, fin_arom, fin_g_base, fin_g_h2o, fin_g_arom, nome_aroma1, nome_aroma2,
			nome_aroma3, txt_cifreml, txt_cifregocce, fin_ml_base, fin_ml_pg, fin_ml_vg, fin_ml_h2o, fin_ml_a1, fin_ml_a2,
			fin_ml_a3, fin_go_base, fin_go_pg, fin_go_vg, fin_go_h2o, fin_go_a1, fin_go_a2, fin_go_a3, nott, stat_N, stat_PG,
			stat_VG, stat_H2O, stat_ML, stat_A, perc_pgvg, data_pgvg;
	EditText nico_base, pg_base, vg_base, h2o_base, nico_desi, pg_desi, vg_desi, h2o_desi, ml_desi, nomearoma1, nomearoma2,
	nomearoma3, arom1, arom2, arom3, aromiTot;

	SeekBar bar_cifreml, bar_cifregocce, rappBar, bar_pgvg;
	LinearLayout advBase, advDesi, advArom, advRes, smpRes, stats, lay_prec;
    LinearLayout costi, prezzoaromi, prezzodesi;
	TextView gocceml;
    /**
     * Each quant_/prezzo_ pair is a package size and its price; calcEco divides the price by the
     * size to get a price per ml.
     */
    EditText quant_iniz, prezzo_iniz, quant_pg, prezzo_pg, quant_vg, prezzo_vg, quant_dil, prezzo_dil,
             quant_a1,prezzo_a1,quant_a2,prezzo_a2,quant_a3,prezzo_a3;
    RelativeLayout prezzoiniz;
    TextView costo_iniz,costo_pg,costo_vg,costo_dil,costo_a1,costo_a2,costo_a3,costo_tot;

	ToggleButton advMode, precMode,ecoMode;

	/**
	 * Binds every view and restores saved inputs before any listener is installed, so the text set
	 * during the restore starts no calculation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calcolatore);
		setTitle(Messages.getString("Calcolatore.2")); //$NON-NLS-1$

		// -----AZIONE TASTO CALCOLA-------------------------------
		Button calc = (Button) findViewById(R.id.calc);

		// -----ASSEGNAZIONE RIFERIMENTI----------------------------------
		perc_pgvg = (TextView) findViewById(R.id.perc_pgvg);
		data_pgvg = (TextView) findViewById(R.id.data_pgvg);
		bar_pgvg = (SeekBar) findViewById(R.id.bar_pgvg);
		fin_base = (TextView) findViewById(R.id.fin_base);
		fin_h2o = (TextView) findViewById(R.id.fin_h2o);
		fin_arom = (TextView) findViewById(R.id.fin_arom1);
		fin_ml_base = (TextView) findViewById(R.id.fin_ml_base);
		fin_ml_pg = (TextView) findViewById(R.id.fin_ml_pg);
		fin_ml_vg = (TextView) findViewById(R.id.fin_ml_vg);
		fin_ml_h2o = (TextView) findViewById(R.id.fin_ml_h2o);
		fin_ml_a1 = (TextView) findViewById(R.id.fin_ml_a1);
		fin_ml_a2 = (TextView) findViewById(R.id.fin_ml_a2);
		fin_ml_a3 = (TextView) findViewById(R.id.fin_ml_a3);
		fin_g_base = (TextView) findViewById(R.id.fin_g_ml);
		fin_g_h2o = (TextView) findViewById(R.id.fin_g_h2o);
		fin_g_arom = (TextView) findViewById(R.id.fin_g_arom1);
		fin_go_base = (TextView) findViewById(R.id.fin_g_base);
		fin_go_pg = (TextView) findViewById(R.id.fin_g_pg);
		fin_go_vg = (TextView) findViewById(R.id.fin_g_vg);
		fin_go_h2o = (TextView) findViewById(R.id.fin_go_h2o);
		fin_go_a1 = (TextView) findViewById(R.id.fin_go_a1);
		fin_go_a2 = (TextView) findViewById(R.id.fin_go_a2);
		fin_go_a3 = (TextView) findViewById(R.id.fin_go_a3);
		nome_aroma1 = (TextView) findViewById(R.id.nome_aroma1);
		nome_aroma2 = (TextView) findViewById(R.id.nome_aroma2);
		nome_aroma3 = (TextView) findViewById(R.id.nome_aroma3);
		stat_N = (TextView) findViewById(R.id.stat_N);
		stat_PG = (TextView) findViewById(R.id.stat_PG);
		stat_VG = (TextView) findViewById(R.id.stat_VG);
		stat_H2O = (TextView) findViewById(R.id.stat_H2O);
		stat_ML = (TextView) findViewById(R.id.stat_ML);
		stat_A = (TextView) findViewById(R.id.stat_A);
		nott = (TextView) findViewById(R.id.nott);
		rappBar = (SeekBar) findViewById(R.id.bar_rapp);
		gocceml = (TextView) findViewById(R.id.gocceml);
		advMode = (ToggleButton) findViewById(R.id.advanceMode);
		advBase = (LinearLayout) findViewById(R.id.advanceLiq);
		advDesi = (LinearLayout) findViewById(R.id.LinearLayout);
		advArom = (LinearLayout) findViewById(R.id.advanceArom);
		advRes = (LinearLayout) findViewById(R.id.advanceResult);
		smpRes = (LinearLayout) findViewById(R.id.simpleResult);
		stats = (LinearLayout) findViewById(R.id.stats);
		nico_base = (EditText) findViewById(R.id.dc_c);
		pg_base = (EditText) findViewById(R.id.pg);
		vg_base = (EditText) findViewById(R.id.vg);
		h2o_base = (EditText) findViewById(R.id.h2o_base);
		nico_desi = (EditText) findViewById(R.id.ohm);
		pg_desi = (EditText) findViewById(R.id.pg_desi);
		vg_desi = (EditText) findViewById(R.id.vg_desi);
		h2o_desi = (EditText) findViewById(R.id.h2o_desi);
		ml_desi = (EditText) findViewById(R.id.ml_desi);
		aromiTot = (EditText) findViewById(R.id.aromiTot);
		nomearoma1 = (EditText) findViewById(R.id.nomearoma1);
		nomearoma2 = (EditText) findViewById(R.id.nomearoma2);
		nomearoma3 = (EditText) findViewById(R.id.nomearoma3);
		arom1 = (EditText) findViewById(R.id.arom);
		arom2 = (EditText) findViewById(R.id.arom2);
		arom3 = (EditText) findViewById(R.id.arom3);
		basepg1 = (RadioButton) findViewById(R.id.basepg);
		basepg2 = (RadioButton) findViewById(R.id.basepg2);
		basepg3 = (RadioButton) findViewById(R.id.basepg3);
		precMode = (ToggleButton) findViewById(R.id.prec);
		lay_prec = (LinearLayout) findViewById(R.id.lay_prec);
		txt_cifreml = (TextView) findViewById(R.id.txt_cifreml);
		txt_cifregocce = (TextView) findViewById(R.id.txt_cifregocce);
		bar_cifreml = (SeekBar) findViewById(R.id.bar_cifreml);
		bar_cifregocce = (SeekBar) findViewById(R.id.bar_cifregocce);

        ecoMode = (ToggleButton) findViewById(R.id.economicMode);
        prezzoiniz = (RelativeLayout) findViewById(R.id.prezzoiniz);
        quant_iniz = (EditText) findViewById(R.id.quant_iniz);
        prezzo_iniz = (EditText) findViewById(R.id.prezzo_iniz);
        prezzodesi = (LinearLayout) findViewById(R.id.prezzodesi);
        prezzoaromi = (LinearLayout) findViewById(R.id.prezzoaromi);
        costi = (LinearLayout) findViewById(R.id.costi);
        quant_pg  = (EditText) findViewById(R.id.quant_pg);
        quant_vg  = (EditText) findViewById(R.id.quant_vg);
        quant_dil  = (EditText) findViewById(R.id.quant_dil);
        prezzo_pg  = (EditText) findViewById(R.id.prezzo_pg);
        prezzo_vg  = (EditText) findViewById(R.id.prezzo_vg);
        prezzo_dil  = (EditText) findViewById(R.id.prezzo_dil);
        quant_a1  = (EditText) findViewById(R.id.quant_a1);
        quant_a2  = (EditText) findViewById(R.id.quant_a2);
        quant_a3  = (EditText) findViewById(R.id.quant_a3);
        prezzo_a1  = (EditText) findViewById(R.id.prezzo_a1);
        prezzo_a2  = (EditText) findViewById(R.id.prezzo_a2);
        prezzo_a3  = (EditText) findViewById(R.id.prezzo_a3);
        costo_iniz  = (TextView) findViewById(R.id.costo_iniz);
        costo_pg = (TextView) findViewById(R.id.costo_pg);
        costo_vg = (TextView) findViewById(R.id.costo_vg);
        costo_dil = (TextView) findViewById(R.id.costo_dil);
        costo_a1 = (TextView) findViewById(R.id.costo_a1);
        costo_a2 = (TextView) findViewById(R.id.costo_a2);
        costo_a3 = (TextView) findViewById(R.id.costo_a3);
        costo_tot = (TextView) findViewById(R.id.costo_tot);


		// Last inputs are restored first and a pending recipe is applied second, so the recipe
		// overrides the restored value of every field it sets.
		caricaLast();
		caricaDatiRicetta();

		// -----AZIONE SEEKBAR nd GOCCE E rapp. ML-------------------
		rappBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// molt is evaluated once, when the listener is created, from nDecGoc as it is at that
			// point (1, giving 10). Each progress step is therefore 0.1 drops per ml, and later
			// moves of the drop-decimals bar do not change it.
			double molt = Math.pow(10, nDecGoc);

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The range is set when a drag begins: 98 * molt steps, which is 980 with molt 10,
				// covering 2 to 100 drops per ml.
				rappBar.setMax((int) (98 * molt));
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is shifted by 2 drops and scaled by molt. With molt 10, a progress of
				// 180 gives (180 + 20) / 10 = 20 drops per ml, shown as 5% of a millilitre per
				// drop (100 / 20).
				double goccePerMl = (rappBar.getProgress() + (2.0 * molt)) / molt;
				double rappPerc = 100 / goccePerMl;
				String testoGocce = arr(goccePerMl) + Messages.getString("Calcolatore.0"); //$NON-NLS-1$
				String testoPerc = arr(rappPerc) + "%)"; //$NON-NLS-1$
				gocceml.setText(testoGocce + testoPerc);
				// 20 drops per ml gives 0.05 ml per drop; the recalculation runs straight away so
				// every drop count on screen is redrawn with the new size.
				mlgoccia = 1 / goccePerMl;
				calcola();
			}
		});

		// -----AZIONE TOGGLEBUTTON E SEEKBAR nd CIFRE DECIMALI-------------------
		precMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Only shows or hides the precision bars; the digit counts in use stay whatever
				// the bars last set.
				if (isChecked) {
					lay_prec.setVisibility(View.VISIBLE);
				} else {
					lay_prec.setVisibility(View.GONE);
				}

			}
		});

		bar_cifreml.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is used directly as the digit count; arr keeps two digits for any value
				// outside 0 to 6.
				nDecMl = progress;
				txt_cifreml.setText(arr(nDecMl));
				calcola();
			}
		});

		bar_cifregocce.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				nDecGoc = progress;
				txt_cifregocce.setText(arr(nDecGoc));
				calcola();
			}
		});

		ecoMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning costs on only reveals the price inputs; the cost panel itself appears
				// after the next complete calcEco. Turning costs off also hides that panel.
				if (isChecked) {
					ecomode = true;
					prezzoiniz.setVisibility(View.VISIBLE);
					prezzodesi.setVisibility(View.VISIBLE);
					prezzoaromi.setVisibility(View.VISIBLE);
				} else {
                    ecomode = false;
                    prezzoiniz.setVisibility(View.GONE);
                    prezzodesi.setVisibility(View.GONE);
                    prezzoaromi.setVisibility(View.GONE);
                    costi.setVisibility(View.GONE);
				}
			}
		});

		
		// --------AZIONE BOTTONE CALCOLA------------
		calc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				calcola();

			}
		});

		// -----AZIONE TOGGLE BUTTON MODO ADVANCE------------------------------
		advMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only switches which input panels are shown; the results refresh on the next
				// calcola.
				advanceModeLayout();
			}
		});

		// -----AZIONE SEEK BAR PG/VG--------------------

		bar_pgvg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Progress is the PG percentage and the rest of the bar's max is VG; calcSimple
				// and calcEco set that max to 100 minus the diluent percentage. Both shares are
				// taken of mlPGVG + mlH2O from the last simple calculation. Only the labels change
				// here, because calcola is not called.
				double percPG = progress;
				double percVG = seekBar.getMax() - progress;
				double mlPG = ((mlPGVG + mlH2O) * percPG) / 100;
				double mlVG = ((mlPGVG + mlH2O) * percVG) / 100;
				perc_pgvg.setText(arr(percPG, nDecMl) + " % " + arr(percVG, nDecMl));//$NON-NLS-2
				data_pgvg.setText("(" + arr(mlPG / mlgoccia, nDecGoc) + ") " + arr(mlPG, nDecMl)//$NON-NLS-2
						+ " ml " + arr(mlVG, nDecMl) + " (" + arr(mlVG / mlgoccia, nDecGoc) + ")");//$NON-NLS-2

			}
		});

	}// -------------END METHOD ON CREATE----------------------------//

	// --------DICHIARAZIONI METODI------------//

	// -----------METODO PRINCIPALE DI CALCOLO--------------------------------
	protected void calcola() {

		// Single entry point for every recalculation. importaDati must run first, because the
		// checks and computations read the fields it parses; a parse failure stops here with a
		// toast and no dialogs.
		importaDati();

		// datiok is tested again after each check method, because those methods can clear it.
		if (datiok) {
			if (advMode.isChecked()) {
				verificaDati();
				if (datiok) {
					calcAdvance();
				}
			} else {
				verificaDatiSimple();
				if (datiok) {
					calcSimple();
				}
			}
		}
	}
    /**
     * Works out the cost of each component from the millilitres used and a price per unit of
     * package quantity. The caller supplies the seven volumes in the order base, PG, VG, diluent
     * and three flavours.
     */
    private void calcEco(double mlI,double mlPG,double mlVG,double mlDil,double mlA1,double mlA2,double mlA3) {

        // Empty quantities default to 1 and empty prices to 0, so an untouched component costs
        // nothing and does not fail to parse. The defaults are written back into the fields.
        if (quant_iniz.length()==0){quant_iniz.setText("1");}
        if (quant_pg.length()==0){quant_pg.setText("1");}
        if (quant_vg.length()==0){quant_vg.setText("1");}
        if (quant_dil.length()==0){quant_dil.setText("1");}
        if (quant_a1.length()==0){quant_a1.setText("1");}
        if (quant_a2.length()==0){quant_a2.setText("1");}
        if (quant_a3.length()==0){quant_a3.setText("1");}
        if (prezzo_iniz.length()==0){prezzo_iniz.setText("0");}
        if (prezzo_pg.length()==0){prezzo_pg.setText("0");}
        if (prezzo_vg.length()==0){prezzo_vg.setText("0");}
        if (prezzo_dil.length()==0){prezzo_dil.setText("0");}
        if (prezzo_a1.length()==0){prezzo_a1.setText("0");}
        if (prezzo_a2.length()==0){prezzo_a2.setText("0");}
        if (prezzo_a3.length()==0){prezzo_a3.setText("0");}

        double cTot,qI,qPG,qVG,qDil,qA1,qA2,qA3,pI,pPG,pVG,pDil,pA1,pA2,pA3,cI,cPG,cVG,cDil,cA1,cA2,cA3,prI,prPG,prVG,prDil,prA1,prA2,prA3,cTml;

        // A price or quantity that is not a number shows the same toast as the other inputs and
        // leaves the costs and their saved values as they were.
        try {
            qI = Double.parseDouble(quant_iniz.getText().toString());
            qPG = Double.parseDouble(quant_pg.getText().toString());
            qVG = Double.parseDouble(quant_vg.getText().toString());
            qDil = Double.parseDouble(quant_dil.getText().toString());
            qA1 = Double.parseDouble(quant_a1.getText().toString());
            qA2 = Double.parseDouble(quant_a2.getText().toString());
            qA3 = Double.parseDouble(quant_a3.getText().toString());
            pI = Double.parseDouble(prezzo_iniz.getText().toString());
            pPG = Double.parseDouble(prezzo_pg.getText().toString());
            pVG = Double.parseDouble(prezzo_vg.getText().toString());
            pDil = Double.parseDouble(prezzo_dil.getText().toString());
            pA1 = Double.parseDouble(prezzo_a1.getText().toString());
            pA2 = Double.parseDouble(prezzo_a2.getText().toString());
            pA3 = Double.parseDouble(prezzo_a3.getText().toString());
        } catch (NumberFormatException ex) {
            Toast.makeText(getApplicationContext(), Messages.getString("Calcolatore.226"), Toast.LENGTH_LONG).show(); //$NON-NLS-1$
            return;
        }

        // The values are saved only after all fourteen have parsed. caricaLast reads them back at
        // the next start, using the existence of quant_iniz as its test.
        writeFile("quant_iniz",quant_iniz.getText().toString());
        writeFile("quant_pg",quant_pg.getText().toString());
        writeFile("quant_vg",quant_vg.getText().toString());
        writeFile("quant_dil",quant_dil.getText().toString());
        writeFile("quant_a1",quant_a1.getText().toString());
        writeFile("quant_a2",quant_a2.getText().toString());
        writeFile("quant_a3",quant_a3.getText().toString());
        writeFile("prezzo_iniz",prezzo_iniz.getText().toString());
        writeFile("prezzo_pg",prezzo_pg.getText().toString());
        writeFile("prezzo_vg",prezzo_vg.getText().toString());
        writeFile("prezzo_dil",prezzo_dil.getText().toString());
        writeFile("prezzo_a1",prezzo_a1.getText().toString());
        writeFile("prezzo_a2",prezzo_a2.getText().toString());
        writeFile("prezzo_a3",prezzo_a3.getText().toString());

        // Price per unit of quantity: a price of 5 for a 10 ml bottle gives 0.5 per ml.
        prI = pI/qI;
        prPG = pPG/qPG;
        prVG = pVG/qVG;
        prDil = pDil/qDil;
        prA1 = pA1/qA1;
        prA2 = pA2/qA2;
        prA3 = pA3/qA3;

        // Cost of the amount actually used: at 0.5 per ml, 3 ml of base costs 1.5.
        cI = prI * mlI;
        cPG = prPG * mlPG;
        cVG = prVG * mlVG;
        cDil = prDil * mlDil;
        cA1 = prA1 * mlA1;
        cA2 = prA2 * mlA2;
        cA3 = prA3 * mlA3;
        // Advanced mode sums all seven costs. Simple mode discards the PG and VG volumes it was
        // given and prices them from the PG/VG bar split, using the same formula the bar shows. It
        // then adds only the first flavour cost, which carries the whole flavour volume.
        if (advMode.isChecked()) {
            cTot = cI + cPG + cVG + cDil + cA1 + cA2 + cA3;
        } else {
            // Repeats calcSimple's bar range, so the split is read against 100 minus the diluent
            // percentage.
            bar_pgvg.setMax((int)(100-H2Odesi));
            double percPG = bar_pgvg.getProgress();
            double percVG = bar_pgvg.getMax()-percPG;
            double mlPGbar = ((mlPGVG + mlH2O) * percPG) / 100;
            double mlVGbar = ((mlPGVG + mlH2O) * percVG) / 100;
            cPG = prPG * mlPGbar;
            cVG = prVG * mlVGbar;
            cTot = cI + cPG + cVG + cDil + cA1;
        }
        // Cost per millilitre of the finished mix: a total of 3 for 10 ml gives 0.3/ml.
        cTml = cTot/ml;

        costo_iniz.setText(arr(cI) + Messages.getString("Calcolatore.36") );//$NON-NLS-1$
        costo_pg.setText(arr(cPG) + Messages.getString("Calcolatore.37") );//$NON-NLS-1$
        costo_vg.setText(arr(cVG) + Messages.getString("Calcolatore.38") );//$NON-NLS-1$
        costo_dil.setText(arr(cDil) + Messages.getString("Calcolatore.39") );//$NON-NLS-1$
        costo_a1.setText(arr(cA1) + Messages.getString("Calcolatore.40") );//$NON-NLS-1$
        costo_a2.setText(arr(cA2) + Messages.getString("Calcolatore.41") );//$NON-NLS-1$
        costo_a3.setText(arr(cA3) + Messages.getString("Calcolatore.42") );//$NON-NLS-1$
        costo_tot.setText(arr(cTot) + Messages.getString("Calcolatore.43") + arr(cTml) + "/ml)");//$NON-NLS-1$//$NON-NLS-2$
// The cost panel is shown only after a full pass; the early return on a bad number leaves it as it
// was.
costi.setVisibility(View.VISIBLE);
    }


    // ---------------METODO CALCOLA CON MODO SEMPLIFICATO----------------------
	protected void calcSimple() {

		// Simple mode splits the target volume into base, diluent and one flavour total, leaves
		// the rest for PG and VG, and shows the drop count of each part. It reads the fields set
		// by importaDati and writes mlH2O and mlPGVG, which the bar listener and calcEco use.
		double percBase, percNOG, mlBase, mlAromi, Nott;
		// With both nicotine values at zero the division would be 0/0, so the base share is fixed
		// at 50% in that case.
		if (Nbase == 0 && Ndesi == 0) {
			percBase = 50;
		} else {
			// Share of the final volume that must be base to dilute it to the target: 9 wanted
			// from an 18 base gives 50%.
			percBase = (Ndesi / Nbase) * 100;
		}
		// With 10 ml, a 50% base, 10% diluent and 5% flavour, this gives 5, 1 and 0.5 ml, leaving
		// 3.5 ml for PG and VG.
		mlBase = (ml * percBase) / 100;
		mlH2O = (ml * H2Odesi) / 100;
		mlAromi = (ml * aromiTOT) / 100;
		// percNOG is the total share claimed by base, diluent and flavour; above 100 the three
		// parts would not fit in the volume.
		percNOG = H2Odesi + percBase + aromiTOT;
        Nott = Ndesi;
		// All three parts are scaled by 100 / percNOG, so together they fill exactly ml and
		// nothing is left for PG/VG. For example, an 80% base with 10% diluent and 20% flavour
		// claims 110%; in 10 ml the parts become 7.27, 0.91 and 1.82 ml.
		if (percNOG > 100) {
			mlBase = (mlBase * 100) / percNOG;
			mlH2O = (mlH2O * 100) / percNOG;
			mlAromi = (mlAromi * 100) / percNOG;
            mlPGVG = 0;
            // The nicotine actually reached is recomputed from the scaled base: 18 * 7.27 / 10 is
            // about 13.1, not the 14.4 asked for.
            Nott = (Nbase*mlBase)/ml;
			messageInfoOf(7);
		} else {
			mlPGVG = ml - (mlH2O + mlBase + mlAromi);
		}

		fin_base.setText(arr(mlBase, nDecMl) + "ml"); //$NON-NLS-1$
		fin_h2o.setText(arr(mlH2O, nDecMl) + "ml"); //$NON-NLS-1$
		fin_arom.setText(arr(mlAromi, nDecMl) + "ml"); //$NON-NLS-1$
		nott.setText(arr(Nott, nDecMl));
		// Each drop count divides its volume by mlgoccia: 5 ml at 0.05 ml per drop shows 100.
		fin_g_base.setText("   (" + arr(mlBase / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2
		fin_g_h2o.setText("   (" + arr(mlH2O / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2
		fin_g_arom.setText("   (" + arr(mlAromi / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2

		// CHIUSURA E APERTURA LINEARLAYOUTS
		advRes.setVisibility(View.GONE);
		smpRes.setVisibility(View.VISIBLE);
		stats.setVisibility(View.GONE);

		// SEEKBAR PG/VG
		bar_pgvg.setMax((int)(100-H2Odesi));
		double percPG = bar_pgvg.getProgress();
		double percVG = bar_pgvg.getMax()-percPG;
		double mlPG = ((mlPGVG + mlH2O) * percPG) / 100;
		double mlVG = ((mlPGVG + mlH2O) * percVG) / 100;
		perc_pgvg.setText(arr(percPG, nDecMl) + " % " + arr(percVG, nDecMl));//$NON-NLS-2
		data_pgvg.setText("(" + arr(mlPG / mlgoccia, nDecGoc) + ") " + arr(mlPG, nDecMl)//$NON-NLS-2
				+ " ml " + arr(mlVG, nDecMl) + " (" + arr(mlVG / mlgoccia, nDecGoc) + ")");//$NON-NLS-2
        // The simple split has one flavour total and one PG/VG volume. It passes mlPGVG for both
        // PG and VG, which calcEco replaces from the bar, and zero for the second and third
        // flavours.
        if (ecomode){
            calcEco(mlBase,mlPGVG,mlPGVG,mlH2O,mlAromi,0,0);
        }
	}

	// -----------METODO CALCOLA CON MODO ADVANCE------------------------------
	protected void calcAdvance() {

		// ----VARIABILI METODO DI CALCOLO ADVANCE--------------------------------
		double percBase, xPGbase, xVGbase, xH2Obase, mlPGbase, mlVGbase, mlH2Obase, mlBase, mlPGdesi, mlVGdesi, mlH2Odesi, mlPG, mlVG,
				mlH2O, statML, statN, statPG, statVG, statH, statA;

		// CALCOLO PARTE CON NIC
		if (Ndesi == 0 && Nbase == 0) {
			// Advanced mode works out how much base to use and how much PG, VG and diluent to add
			// on top. It accounts for the base's own PG/VG/diluent mix and for each flavour's PG
			// or VG carrier. With both nicotine values at zero the division would be 0/0, so the
			// base share falls back to 50%.
			percBase = 50;
		} else {
			percBase = (Ndesi / Nbase) * 100;
		}
		// The PG and VG targets are reduced by what the flavours already bring. A 70% PG target in
		// 10 ml with 1 ml of PG-carried flavour leaves 6 ml of PG; a 30% VG target with no VG
		// flavour leaves 3 ml.
		mlPG = (ml * PGdesi) / 100 - aromiPG;
		mlVG = (ml * VGdesi) / 100 - aromiVG;
		mlH2O = (ml * H2Odesi) / 100;
		// The x values are the percentages of the final volume that each base component fills: a
		// 50/50/0 base used at a 50% share gives 25% PG and 25% VG.
		xPGbase = (PGbase * percBase) / 100;
		xVGbase = (VGbase * percBase) / 100;
		xH2Obase = (H2Obase * percBase) / 100;
		// These percentages are turned into millilitres of the final volume: 25% of 10 ml is 2.5
		// ml of PG already inside the base.
		mlPGbase = (ml * xPGbase) / 100;
		mlVGbase = (ml * xVGbase) / 100;
		mlH2Obase = (ml * xH2Obase) / 100;
		// This is what must be added on top of the base: 6 - 2.5 = 3.5 ml of PG and 3 - 2.5 = 0.5
		// ml of VG. The base totals 5 ml, so the mix is 5 + 3.5 + 0.5 + 1 = 10 ml.
		mlPGdesi = mlPG - mlPGbase;
		mlVGdesi = mlVG - mlVGbase;
		mlH2Odesi = mlH2O - mlH2Obase;

		// ANALISI DATI
		double tmp;
		// A negative addition means the base alone brings more of this component than the target
		// allows. The base is shrunk until this component matches the target exactly. Its other
		// two components are scaled by the same new/old factor, the other additions are
		// recomputed, and the nicotine falls below the target. Example: an 80/20 base at a 50%
		// share in 10 ml with 30% PG wanted gives 4 ml of base PG against 3. The base shrinks by
		// 3/4, so its VG becomes 0.75 ml.
		if (mlPGdesi < 0) {
			tmp = mlPGbase;
			mlPGbase = mlPGbase + mlPGdesi;
			mlVGbase = (mlPGbase * mlVGbase) / tmp;
			mlH2Obase = (mlPGbase * mlH2Obase) / tmp;
			mlPGdesi = 0;
			mlVGdesi = mlVG - mlVGbase;
			mlH2Odesi = mlH2O - mlH2Obase;
		}
		// The three checks run in the order PG, VG, diluent. Each shrink factor is below 1, so it
		// only lowers the base's other parts and raises the other additions; an addition that an
		// earlier step left non-negative stays non-negative.
		if (mlVGdesi < 0) {
			tmp = mlVGbase;
			mlVGbase = mlVGbase + mlVGdesi;
			mlPGbase = (mlVGbase * mlPGbase) / tmp;
			mlH2Obase = (mlVGbase * mlH2Obase) / tmp;
			mlVGdesi = 0;
			mlPGdesi = mlPG - mlPGbase;
			mlH2Odesi = mlH2O - mlH2Obase;
		}
		if (mlH2Odesi < 0) {
			tmp = mlH2Obase;
			mlH2Obase = mlH2Obase + mlH2Odesi;
			mlPGbase = (mlH2Obase * mlPGbase) / tmp;
			mlVGbase = (mlH2Obase * mlVGbase) / tmp;
			mlH2Odesi = 0;
			mlPGdesi = mlPG - mlPGbase;
			mlVGdesi = mlVG - mlVGbase;
		}

		// The base volume is the sum of its parts after any shrinking: 5 ml in the example above.
		mlBase = mlPGbase + mlVGbase + mlH2Obase;

		// MESSAGGI INFORMATIVI DI ERRORE
		if (PGbase / PGdesi > Nbase / Ndesi) {
			// Each ratio compares how much richer the base is in a component than the target with
			// how far the base must be diluted for nicotine. In the example, 80/30 = 2.67 against
			// 18/9 = 2 means the base brings too much PG, the case that made the shrink above run.
			// These dialogs only inform and do not stop the results. With Ndesi at 0 and a
			// non-zero base, the nicotine ratio is infinite, so none of the dialogs appears.
			messageInfoOf(2);
		} else if (PGbase / (PGdesi - aromiPG) > Nbase / Ndesi) {
			messageInfoOf(5);
		}
		// The same test runs for VG (dialogs 3 and 6) and below for diluent (dialog 4, which has
		// no flavour variant).
		if (VGbase / VGdesi > Nbase / Ndesi) {
			messageInfoOf(3);
		} else if (VGbase / (VGdesi - aromiVG) > Nbase / Ndesi) {
			messageInfoOf(6);
		}
		if (H2Obase / H2Odesi > Nbase / Ndesi) {
			messageInfoOf(4);
		}

		// ASSEGNAZIONE RISULTATI
		fin_ml_base.setText(arr(mlBase, nDecMl) + "ml"); //$NON-NLS-1$
		fin_ml_pg.setText(arr(mlPGdesi, nDecMl) + "ml"); //$NON-NLS-1$
		fin_ml_vg.setText(arr(mlVGdesi, nDecMl) + "ml"); //$NON-NLS-1$
		fin_ml_h2o.setText(arr(mlH2Odesi, nDecMl) + "ml"); //$NON-NLS-1$
		fin_ml_a1.setText(arr(mlA1, nDecMl) + "ml"); //$NON-NLS-1$
		fin_ml_a2.setText(arr(mlA2, nDecMl) + "ml"); //$NON-NLS-1$
		fin_ml_a3.setText(arr(mlA3, nDecMl) + "ml"); //$NON-NLS-1$
		fin_go_base.setText("   (" + arr(mlBase / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2
		fin_go_pg.setText("   (" + arr(mlPGdesi / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2
		fin_go_vg.setText("   (" + arr(mlVGdesi / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2
		fin_go_h2o.setText("   (" + arr(mlH2Odesi / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2
		fin_go_a1.setText("   (" + arr(mlA1 / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2
		fin_go_a2.setText("   (" + arr(mlA2 / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2
		fin_go_a3.setText("   (" + arr(mlA3 / mlgoccia, nDecGoc) + ")"); //$NON-NLS-1$//$NON-NLS-2

		// DICHIARAZIONI VARIABILI STATISTICHE
		nome_aroma1.setText(nomearoma1.getText().toString());
		nome_aroma2.setText(nomearoma2.getText().toString());
		nome_aroma3.setText(nomearoma3.getText().toString());
		// Totals are taken over what is actually mixed: statML sums every volume, and statN is the
		// nicotine this gives, so 5 ml of an 18 base in 10 ml gives 9.
		statML = mlBase + mlPGdesi + mlVGdesi + mlH2Odesi + mlA1 + mlA2 + mlA3;
		statN = (mlBase / statML) * Nbase;
		// Each component percentage counts base, addition and flavour carrier over the requested
		// volume ml: (2.5 + 3.5 + 1) * 100 / 10 = 70% PG. These figures show the effect of any
		// base shrinking.
		statPG = ((mlPGbase + mlPGdesi + aromiPG) * 100) / ml;
		statVG = ((mlVGbase + mlVGdesi + aromiVG) * 100) / ml;
		statH = ((mlH2Obase + mlH2Odesi) * 100) / ml;
		statA = ((mlA1 + mlA2 + mlA3) * 100) / ml;

		// ASSEGNAZIONE RISULTATI STATISTICI
		stat_N.setText(arr(statN));
		stat_PG.setText(arr(statPG));
		stat_VG.setText(arr(statVG));
		stat_H2O.setText(arr(statH));
		stat_A.setText(arr(statA));
		stat_ML.setText(arr(statML));

        // Costs use the adjusted base and additions and the three separate flavour volumes, so
        // calcEco sums all seven.
        if (ecomode){
            calcEco(mlBase,mlPGdesi,mlVGdesi,mlH2Odesi,mlA1,mlA2,mlA3);
        }

		// CHIUSURA E APERTURA LINEARLAYOUTS
		smpRes.setVisibility(View.GONE);
		advRes.setVisibility(View.VISIBLE);
		stats.setVisibility(View.VISIBLE);

	}

	// -------METODO DI VERIFICA DATI------------------
	protected void verificaDatiSimple() {

		// Runs the checks for simple mode. Each failed check shows its own dialog, so several can
		// appear together. The method only ever clears datiok, and its last check, on flavour,
		// warns without blocking.
		double percNico, perc;

		// -------DIALOGBOX ERRORE NICOTINA DESI > NICOTINA BASE----------------------
		if (Ndesi > Nbase) {
			// A target above the base's nicotine cannot be reached by dilution; the positive
			// button only calls passaMixer.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.81")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.82") + Messages.getString("Calcolatore.83")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("NO", null) //$NON-NLS-1$
					.setPositiveButton(Messages.getString("Calcolatore.85"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
						@Override
						public void onClick(DialogInterface dialog, int which) {
							passaMixer();
						}
					}).setCancelable(false).show();
			datiok = false;
		}
		// ------DIALOGBOX ERRORE NICOTINA TOTALE-----------------------------
		if (Nbase == 0 && Ndesi == 0) {
			percNico = 50; // CALCOLO DEL PERC NIC
		} else {
			percNico = (Ndesi / Nbase) * 100;
		}

		// Diluent plus flavour is compared with the base share: 10% + 5% against a 50% base
		// passes, while 40% + 20% against 50% blocks the calculation.
		perc = H2Odesi + aromiTOT; // PERCENTUALE OTTENUTA CON ACQUA E AROMI
		if (perc > percNico) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.86")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.87")).setIcon(android.R.drawable.ic_dialog_alert) //$NON-NLS-1$
					.setNegativeButton("OK", null).setCancelable(false).show(); //$NON-NLS-1$
			datiok = false;
		}
		// -------DIALOGBOX ERRORE QUANTITA' AROMI-------------------------
		if (aromiTOT > 10) {
			// More than 10% flavour only warns; the positive button opens the help screen with the
			// mode garom.
			new AlertDialog.Builder(this)
					.setTitle("INFO") //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.90") + Messages.getString("Calcolatore.91") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.92") + Messages.getString("Calcolatore.93")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("NO", null) //$NON-NLS-1$
					.setPositiveButton(Messages.getString("Calcolatore.95"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
						@Override
						public void onClick(DialogInterface dialog, int which) {
							apriInfo("garom"); //$NON-NLS-1$
						}
					}).show();
		}
	}

	// ---------LAYOUT MODE AVANZATO -----------------------------------
	private void advanceModeLayout() {
		// Shows the advanced inputs and disables the flavour total field, because in advanced mode
		// importaDati computes that total from the three flavour percentages and writes it back.
		if (advMode.isChecked()) {
			advBase.setVisibility(View.VISIBLE);
			advDesi.setVisibility(View.VISIBLE);
			advArom.setVisibility(View.VISIBLE);
			aromiTot.setEnabled(false);
		} else {
			advBase.setVisibility(View.GONE);
			advDesi.setVisibility(View.GONE);
			advArom.setVisibility(View.GONE);
			aromiTot.setEnabled(true);
		}
	}

	@Override
	protected void onRestart() {
		// Reapplies the panel visibility from the toggle state when the activity comes back to the
		// foreground.
		super.onRestart();
		advanceModeLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. It resets the cost toggle to unchecked, so the screen comes back
		// without costs; setChecked also fires its listener, which hides the price panels. The
		// mode toggle keeps its state (setChecked only shows its new text), so a recipe loaded in
		// onCreate stays in advanced mode.
		layoutText();
		advanceModeLayout();
	}

	/**
	 * Sets every visible label, hint and toggle caption from Messages. The toggle captions are set
	 * before setChecked so that the refreshed toggle text uses them.
	 */
	private void layoutText() {
        advMode.setTextOff(Messages.getString("Calcolatore.99")); //$NON-NLS-1$
        advMode.setTextOn(Messages.getString("Calcolatore.100")); //$NON-NLS-1$
        ecoMode.setTextOff(Messages.getString("Calcolatore.101")); //$NON-NLS-1$
        ecoMode.setTextOn(Messages.getString("Calcolatore.102")); //$NON-NLS-1$
        advMode.setChecked(advMode.isChecked());
        ecoMode.setChecked(false);
		((TextView) findViewById(R.id.title_2)).setText(Messages.getString("Calcolatore.103")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title_timy)).setText(Messages.getString("Calcolatore.104")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView04)).setText(Messages.getString("Calcolatore.105")); //$NON-NLS-1$
		((TextView) findViewById(R.id.bp)).setText(Messages.getString("Calcolatore.106")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title_5)).setText(Messages.getString("Calcolatore.107")); //$NON-NLS-1$
		((TextView) findViewById(R.id.nbuy)).setText(Messages.getString("Calcolatore.108")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView23)).setText(Messages.getString("Calcolatore.109")); //$NON-NLS-1$
		((TextView) findViewById(R.id.nomearom3)).setText(Messages.getString("Calcolatore.110")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView06)).setText(Messages.getString("Calcolatore.111")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView08)).setText(Messages.getString("Calcolatore.112")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView10)).setText(Messages.getString("Calcolatore.113")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView09)).setText(Messages.getString("Calcolatore.114")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView17)).setText(Messages.getString("Calcolatore.115")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView14)).setText(Messages.getString("Calcolatore.116")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView07)).setText(Messages.getString("Calcolatore.117")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView12)).setText(Messages.getString("Calcolatore.118")); //$NON-NLS-1$
		((TextView) findViewById(R.id.text1)).setText(Messages.getString("Calcolatore.119")); //$NON-NLS-1$
		((TextView) findViewById(R.id.ris_q)).setText(Messages.getString("Calcolatore.120")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView25)).setText(Messages.getString("Calcolatore.121")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title9)).setText(Messages.getString("Calcolatore.122")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView42)).setText(Messages.getString("Calcolatore.123")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView39)).setText(Messages.getString("Calcolatore.124")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView30)).setText(Messages.getString("Calcolatore.125")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView41)).setText(Messages.getString("Calcolatore.126")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView38)).setText(Messages.getString("Calcolatore.127")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView26)).setText(Messages.getString("Calcolatore.128")); //$NON-NLS-1$
		((EditText) findViewById(R.id.nomearoma1)).setHint(Messages.getString("Calcolatore.129")); //$NON-NLS-1$
		((EditText) findViewById(R.id.nomearoma2)).setHint(Messages.getString("Calcolatore.130")); //$NON-NLS-1$
		((EditText) findViewById(R.id.nomearoma3)).setHint(Messages.getString("Calcolatore.131")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView20)).setText(Messages.getString("Calcolatore.132")); //$NON-NLS-1$
		((TextView) findViewById(R.id.fin_g_arom3)).setText(Messages.getString("Calcolatore.133")); //$NON-NLS-1$
		((TextView) findViewById(R.id.gocceml)).setText(Messages.getString("Calcolatore.134")); //$NON-NLS-1$
		((TextView) findViewById(R.id.dx)).setText(Messages.getString("Calcolatore.135")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView03)).setText(Messages.getString("Calcolatore.136")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView19)).setText(Messages.getString("Calcolatore.137")); //$NON-NLS-1$
		((TextView) findViewById(R.id.label_simple_base)).setText(Messages.getString("Calcolatore.138")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView29)).setText(Messages.getString("Calcolatore.139")); //$NON-NLS-1$
		((TextView) findViewById(R.id.nomearom1)).setText(Messages.getString("Calcolatore.140")); //$NON-NLS-1$
		((TextView) findViewById(R.id.cmBase)).setText(Messages.getString("Calcolatore.141")); //$NON-NLS-1$
		((TextView) findViewById(R.id.label_adv_base)).setText(Messages.getString("Calcolatore.142")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView28)).setText(Messages.getString("Calcolatore.143")); //$NON-NLS-1$
		((TextView) findViewById(R.id.nome_aroma1)).setText(Messages.getString("Calcolatore.144")); //$NON-NLS-1$
		((TextView) findViewById(R.id.nome_aroma2)).setText(Messages.getString("Calcolatore.145")); //$NON-NLS-1$
		((TextView) findViewById(R.id.nome_aroma3)).setText(Messages.getString("Calcolatore.146")); //$NON-NLS-1$
		((TextView) findViewById(R.id.fin_arom3)).setText(Messages.getString("Calcolatore.147")); //$NON-NLS-1$
		((Button) findViewById(R.id.calc)).setText(Messages.getString("Calcolatore.148")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView58)).setText(Messages.getString("Calcolatore.149")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView63)).setText(Messages.getString("Calcolatore.150")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView53)).setText(Messages.getString("Calcolatore.151")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView49)).setText(Messages.getString("Calcolatore.152")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView61)).setText(Messages.getString("Calcolatore.153")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView60)).setText(Messages.getString("Calcolatore.154")); //$NON-NLS-1$
		((TextView) findViewById(R.id.TextView64)).setText(Messages.getString("Calcolatore.155")); //$NON-NLS-1$

	}

	// ------METODO CARICA DATI RICETTA DA PROF-------------------------------
	protected void caricaDatiRicetta() {

		// Preloads a stored recipe when ric_id holds an id. The base values come from files whose
		// names end in that id, and the target copies the base's PG, VG and diluent.
		String nomea1, nomea2, nomea3;
		int id;
		double pArom1, pArom2, pArom3;

		if (!readFile("ric_id").equals("")) { //$NON-NLS-1$ //$NON-NLS-2
			id = intParseFile("ric_id"); //$NON-NLS-1$
			// ric_id is emptied before the fields are filled, so the recipe is applied only once
			// and not again at the next start.
			writeFile("ric_id", ""); //$NON-NLS-1$ //$NON-NLS-2
			nico_base.setText(arr(doubleParseFile("ric_base_nico" + id))); //$NON-NLS-1$
			pg_base.setText(arr(doubleParseFile("ric_base_pg" + id))); //$NON-NLS-1$
			vg_base.setText(arr(doubleParseFile("ric_base_vg" + id))); //$NON-NLS-1$
			h2o_base.setText(arr(doubleParseFile("ric_base_dil" + id))); //$NON-NLS-1$
			pArom1 = doubleParseFile("ric_arom1_perc" + id); //$NON-NLS-1$
			pArom2 = doubleParseFile("ric_arom2_perc" + id); //$NON-NLS-1$
			pArom3 = doubleParseFile("ric_arom3_perc" + id); //$NON-NLS-1$
			Nbase = doubleParseFile("ric_base_nico" + id); //$NON-NLS-1$
			// The volume is fixed at 10 ml. Nbase, ml and the flavour volumes set here are
			// replaced by importaDati at the next calcola.
			ml = 10;
			mlA1 = (ml * pArom1) / 100;
			mlA2 = (ml * pArom2) / 100;
			mlA3 = (ml * pArom3) / 100;
			// The target nicotine is the base strength diluted only by the flavours: 18 with 5% +
			// 3% + 2% flavour gives 18 * (10 - 1) / 10 = 16.2.
			Ndesi = (Nbase * (ml - (mlA1 + mlA2 + mlA3))) / ml;
			nico_desi.setText(arr(Ndesi));
			pg_desi.setText(arr(doubleParseFile("ric_base_pg" + id))); //$NON-NLS-1$
			vg_desi.setText(arr(doubleParseFile("ric_base_vg" + id))); //$NON-NLS-1$
			h2o_desi.setText(arr(doubleParseFile("ric_base_dil" + id))); //$NON-NLS-1$
			ml_desi.setText(arr(ml));
			nomea1 = readFile("ric_arom1_nome" + id); //$NON-NLS-1$
			nomea2 = readFile("ric_arom2_nome" + id); //$NON-NLS-1$
			nomea3 = readFile("ric_arom3_nome" + id); //$NON-NLS-1$

			RelativeLayout layout_a1 = (RelativeLayout) this.findViewById(R.id.layout_a1);
			RelativeLayout layout_a2 = (RelativeLayout) this.findViewById(R.id.layout_a2);
			RelativeLayout layout_a3 = (RelativeLayout) this.findViewById(R.id.layout_a3);
			// All three flavour rows are hidden, then shown again only for non-empty names, so a
			// recipe with one flavour shows one row.
			layout_a1.setVisibility(View.GONE);
			layout_a2.setVisibility(View.GONE);
			layout_a3.setVisibility(View.GONE);
			if (!nomea1.equals("")) { //$NON-NLS-1$
				nomearoma1.setText(nomea1);
				layout_a1.setVisibility(View.VISIBLE);
			}
			if (!nomea2.equals("")) { //$NON-NLS-1$
				nomearoma2.setText(nomea2);
				layout_a2.setVisibility(View.VISIBLE);
			}
			if (!nomea3.equals("")) { //$NON-NLS-1$
				nomearoma3.setText(nomea3);
				layout_a3.setVisibility(View.VISIBLE);
			}
			arom1.setText(arr(pArom1));
			arom2.setText(arr(pArom2));
			arom3.setText(arr(pArom3));
			aromiTot.setText(arr(pArom1 + pArom2 + pArom3));
			// The recipe needs advanced mode for its three flavours. setChecked does not fire the
			// click listener, so the layout is applied directly.
			advMode.setChecked(true);
			advanceModeLayout();
		}

	}

	// ------METODO IMPORTA DATI E VERIFICA CORRETTEZZA------------------------
	protected void importaDati() {

		// -----RIMPIAZZO STRINGHE VUOTE CON ZERI-----------------------------------------------------------------------------
		if (nico_base.getText().toString().equals("")) { //$NON-NLS-1$
			// Parses every input into the shared fields and saves the inputs. Empty numeric fields
			// first become 0 and empty flavour names get default names, so an empty field never
			// fails parsing and the saved text matches what is shown.
			nico_base.setText("0"); //$NON-NLS-1$
		}
		if (pg_base.getText().toString().equals("")) { //$NON-NLS-1$
			pg_base.setText("0"); //$NON-NLS-1$
		}
		if (vg_base.getText().toString().equals("")) { //$NON-NLS-1$
			vg_base.setText("0"); //$NON-NLS-1$
		}
		if (h2o_base.getText().toString().equals("")) { //$NON-NLS-1$
			h2o_base.setText("0"); //$NON-NLS-1$
		}
		if (nico_desi.getText().toString().equals("")) { //$NON-NLS-1$
			nico_desi.setText("0"); //$NON-NLS-1$
		}
		if (pg_desi.getText().toString().equals("")) { //$NON-NLS-1$
			pg_desi.setText("0"); //$NON-NLS-1$
		}
		if (vg_desi.getText().toString().equals("")) { //$NON-NLS-1$
			vg_desi.setText("0"); //$NON-NLS-1$
		}
		if (h2o_desi.getText().toString().equals("")) { //$NON-NLS-1$
			h2o_desi.setText("0"); //$NON-NLS-1$
		}
		if (ml_desi.getText().toString().equals("")) { //$NON-NLS-1$
			ml_desi.setText("0"); //$NON-NLS-1$
		}
		if (nomearoma1.getText().toString().equals("")) { //$NON-NLS-1$
			nomearoma1.setText(Messages.getString("Calcolatore.1")); //$NON-NLS-1$
		}
		if (nomearoma2.getText().toString().equals("")) { //$NON-NLS-1$
			nomearoma2.setText(Messages.getString("Calcolatore.199")); //$NON-NLS-1$
		}
		if (nomearoma3.getText().toString().equals("")) { //$NON-NLS-1$
			nomearoma3.setText(Messages.getString("Calcolatore.201")); //$NON-NLS-1$
		}
		if (arom1.getText().toString().equals("")) { //$NON-NLS-1$
			arom1.setText("0"); //$NON-NLS-1$
		}
		if (arom2.getText().toString().equals("")) { //$NON-NLS-1$
			arom2.setText("0"); //$NON-NLS-1$
		}
		if (arom3.getText().toString().equals("")) { //$NON-NLS-1$
			arom3.setText("0"); //$NON-NLS-1$
		}
		if (aromiTot.getText().toString().equals("")) { //$NON-NLS-1$
			aromiTot.setText("0"); //$NON-NLS-1$
		}

		// Any parse error, such as text like 1,5, ends in the catch: datiok turns false, a toast
		// is shown and nothing is saved.
		try {
			// ------STRINGHE IN DOUBLE-------------
			Nbase = Double.parseDouble(nico_base.getText().toString());
			PGbase = Double.parseDouble(pg_base.getText().toString());
			VGbase = Double.parseDouble(vg_base.getText().toString());
			H2Obase = Double.parseDouble(h2o_base.getText().toString());
			Ndesi = Double.parseDouble(nico_desi.getText().toString());
			PGdesi = Double.parseDouble(pg_desi.getText().toString());
			VGdesi = Double.parseDouble(vg_desi.getText().toString());
			H2Odesi = Double.parseDouble(h2o_desi.getText().toString());
			ml = Double.parseDouble(ml_desi.getText().toString());

			nomearoma1.setText(nomearoma1.getText().toString());
			nomearoma2.setText(nomearoma2.getText().toString());
			nomearoma3.setText(nomearoma3.getText().toString());
			// Advanced mode derives the flavour total from the three fields and shows it; simple
			// mode reads the total field as typed.
			if (advMode.isChecked()) {
				aromiTOT = Double.parseDouble(arom1.getText().toString()) + Double.parseDouble(arom2.getText().toString())
						+ Double.parseDouble(arom3.getText().toString());
				aromiTot.setText(arr(aromiTOT));
				// Flavour percentages become millilitres of the target volume: 5% of 10 ml is 0.5
				// ml.
				mlA1 = (Double.parseDouble(arom1.getText().toString()) * ml) / 100;
				mlA2 = (Double.parseDouble(arom2.getText().toString()) * ml) / 100;
				mlA3 = (Double.parseDouble(arom3.getText().toString()) * ml) / 100;
				// ripartenza da zero a ogni calcolo
				aromiPG = 0;
				aromiVG = 0;
				// A checked radio button puts that flavour's volume on the PG side; otherwise it
				// goes on the VG side. In 10 ml, flavour 1 at 5% checked and flavour 2 at 3%
				// unchecked give aromiPG 0.5 and aromiVG 0.3, which calcAdvance subtracts from the
				// PG and VG targets.
				if (basepg1.isChecked()) {
					aromiPG = mlA1;
				} else {
					aromiVG = mlA1;
				}
				if (basepg2.isChecked()) {
					aromiPG = aromiPG + mlA2;
				} else {
					aromiVG = aromiVG + mlA2;
				}
				if (basepg3.isChecked()) {
					aromiPG = aromiPG + mlA3;
				} else {
					aromiVG = aromiVG + mlA3;
				}
			} else {
				aromiTOT = Double.parseDouble(aromiTot.getText().toString());
			}

			// datiok becomes true only after every parse has succeeded; a later check method can
			// still clear it.
			datiok = true;
			
			// SCRITTURA VALORI TEMPORANEA IN FILE DI TESTO PER RILETTURA AL
			// RIAVVIO APP
			writeFile("nico_base", nico_base.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("pg_base", pg_base.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("vg_base", vg_base.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("h2o_base", h2o_base.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("nico_desi", nico_desi.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("pg_desi", pg_desi.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("vg_desi", vg_desi.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("h2o_desi", h2o_desi.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("ml_desi", ml_desi.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("nomearoma1", nomearoma1.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("nomearoma2", nomearoma2.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("nomearoma3", nomearoma3.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("arom1", arom1.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("arom2", arom2.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("arom3", arom3.getText().toString(), MODE_PRIVATE);//$NON-NLS-3
			writeFile("aromiTot", aromiTot.getText().toString(), MODE_PRIVATE);//$NON-NLS-3

		} catch (Exception ex) {
			datiok = false;
			Toast.makeText(getApplicationContext(), Messages.getString("Calcolatore.226"), Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}

	// ------METODO CARICA ULTIMI IMPUT---------------
	protected void caricaLast() {

		// Restores each field whose file exists; a field without a file is left untouched.
		if (fileExists("nico_base")) {//$NON-NLS-1$
			nico_base.setText(readFile("nico_base"));//$NON-NLS-1$
		}
		if (fileExists("pg_base")) {//$NON-NLS-1$
			pg_base.setText(readFile("pg_base"));//$NON-NLS-1$
		}
		if (fileExists("vg_base")) {//$NON-NLS-1$
			vg_base.setText(readFile("vg_base"));//$NON-NLS-1$
		}
		if (fileExists("h2o_base")) {//$NON-NLS-1$
			h2o_base.setText(readFile("h2o_base"));//$NON-NLS-1$
		}
		if (fileExists("nico_desi")) {//$NON-NLS-1$
			nico_desi.setText(readFile("nico_desi"));//$NON-NLS-1$
		}
		if (fileExists("pg_desi")) {//$NON-NLS-1$
			pg_desi.setText(readFile("pg_desi"));//$NON-NLS-1$
		}
		if (fileExists("vg_desi")) {//$NON-NLS-1$
			vg_desi.setText(readFile("vg_desi"));//$NON-NLS-1$
		}
		if (fileExists("h2o_desi")) {//$NON-NLS-1$
			h2o_desi.setText(readFile("h2o_desi"));//$NON-NLS-1$
		}
		if (fileExists("ml_desi")) {//$NON-NLS-1$
			ml_desi.setText(readFile("ml_desi"));//$NON-NLS-1$
		}
		if (fileExists("nomearoma1")) {//$NON-NLS-1$
			nomearoma1.setText(readFile("nomearoma1"));//$NON-NLS-1$
		}
		if (fileExists("nomearoma2")) {//$NON-NLS-1$
			nomearoma2.setText(readFile("nomearoma2"));//$NON-NLS-1$
		}
		if (fileExists("nomearoma3")) {//$NON-NLS-1$
			nomearoma3.setText(readFile("nomearoma3"));//$NON-NLS-1$
		}
		if (fileExists("arom1")) {//$NON-NLS-1$
			arom1.setText(readFile("arom1"));//$NON-NLS-1$
		}
		if (fileExists("arom2")) {//$NON-NLS-1$
			arom2.setText(readFile("arom2"));//$NON-NLS-1$
		}
		if (fileExists("arom3")) {//$NON-NLS-1$
			arom3.setText(readFile("arom3"));//$NON-NLS-1$
		}
		if (fileExists("aromiTot")) {//$NON-NLS-1$
			aromiTot.setText(readFile("aromiTot"));//$NON-NLS-1$
		}
        // calcEco writes the price and quantity files together, so only quant_iniz is tested;
        // readFile returns an empty string for any file that is missing.
        if (fileExists("quant_iniz")) {//$NON-NLS-1$
            quant_iniz.setText(readFile("quant_iniz"));//$NON-NLS-1$
            quant_pg.setText(readFile("quant_pg"));//$NON-NLS-1$
            quant_vg.setText(readFile("quant_vg"));//$NON-NLS-1$
            quant_dil.setText(readFile("quant_dil"));//$NON-NLS-1$
            quant_a1.setText(readFile("quant_a1"));//$NON-NLS-1$
            quant_a2.setText(readFile("quant_a2"));//$NON-NLS-1$
            quant_a3.setText(readFile("quant_a3"));//$NON-NLS-1$
            prezzo_iniz.setText(readFile("prezzo_iniz"));//$NON-NLS-1$
            prezzo_pg.setText(readFile("prezzo_pg"));//$NON-NLS-1$
            prezzo_vg.setText(readFile("prezzo_vg"));//$NON-NLS-1$
            prezzo_dil.setText(readFile("prezzo_dil"));//$NON-NLS-1$
            prezzo_a1.setText(readFile("prezzo_a1"));//$NON-NLS-1$
            prezzo_a2.setText(readFile("prezzo_a2"));//$NON-NLS-1$
            prezzo_a3.setText(readFile("prezzo_a3"));//$NON-NLS-1$
        }

	}

	// -------METODO DI VERIFICA DATI------------------
	protected void verificaDati() {

		double percAromiPG;
		double percAromiVG;

		// Runs the checks for advanced mode. datiok is reset here, and each failed check shows its
		// own dialog and clears it, so several dialogs can stack. The flavour warning at the end
		// does not block.
		datiok = true;

		// -------DIALOGBOX ERRORE BASE NICOTINA TOTALE-------------------------
		if (PGbase + VGbase + H2Obase != 100) {
			// Base PG + VG + diluent must total exactly 100, compared as doubles with no
			// tolerance.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.274")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.275") + Messages.getString("Calcolatore.276")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false).show();
			datiok = false;
		}

		// ------DIALOGBOX ERRORE DESI NICOTINA TOTALE-----------------------------
		if (PGdesi + VGdesi + H2Odesi != 100) {
			// The same rule applies to the target mix.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.278")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.279") + Messages.getString("Calcolatore.280")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false).show();
			datiok = false;
		}
		// -------DIALOGBOX ERRORE NICOTINA DESI > NICOTINA BASE----------------------
		if (Ndesi > Nbase) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.282")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.283") + Messages.getString("Calcolatore.284")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("NO", null) //$NON-NLS-1$
					.setPositiveButton(Messages.getString("Calcolatore.286"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
						@Override
						public void onClick(DialogInterface dialog, int which) {
							passaMixer();
						}
					}).setCancelable(false).show();
			datiok = false;
		}
		// ------DIALOGBOX MANCANZA DI INFORAZIONE-----------------------------
		if ((PGbase > 0 && PGdesi == 0) || (VGbase > 0 && VGdesi == 0) || (H2Obase > 0 && H2Odesi == 0)) {
			// A component that is present in the base but set to 0 in the target blocks the
			// calculation.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.287")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.288") + Messages.getString("Calcolatore.289") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.290")) //$NON-NLS-1$
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null).setCancelable(false).show(); //$NON-NLS-1$
			datiok = false;
		}
		// -------DIALOGBOX ERRORE AROMI VS BASE---------------------------
		percAromiPG = (aromiPG * 100) / ml;
		// Flavour carrier volumes are expressed as percentages of the target, so 0.5 ml in 10 ml
		// is 5%. They must fit inside the target PG and VG percentages; otherwise the PG or VG
		// target left after the flavours in calcAdvance would be negative.
		percAromiVG = (aromiVG * 100) / ml;
		if (percAromiPG > PGdesi || percAromiVG > VGdesi) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.292")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.293") + Messages.getString("Calcolatore.294") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.295") + Messages.getString("Calcolatore.296")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null).setCancelable(false).show(); //$NON-NLS-1$
			datiok = false;
		}

		// -------DIALOGBOX ERRORE QUANTITA' AROMI-------------------------
		if (aromiTOT > 10) {
			// Warning only, with the same 10% limit and help link as in simple mode.
			new AlertDialog.Builder(this)
					.setTitle("INFO") //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.299") + Messages.getString("Calcolatore.300") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.301") + Messages.getString("Calcolatore.302")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("NO", null) //$NON-NLS-1$
					.setPositiveButton(Messages.getString("Calcolatore.304"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
						@Override
						public void onClick(DialogInterface dialog, int which) {
							apriInfo("garom"); //$NON-NLS-1$
						}
					}).show();
		}
	}

	// ------GUIDA------------------
	protected void apriInfo(String modeInfo) {
		// The help mode is handed over through the private file modeinfo, written before the Info
		// activity starts.
		writeFile("modeinfo", modeInfo, MODE_PRIVATE);//$NON-NLS-3
		startActivity(new Intent(Calcolatore.this, Info.class));
	}

	// -----PASSA A MIXER-----------------
	protected void passaMixer() {
		// Shows a toast only; no other screen is opened.
		Toast.makeText(getApplicationContext(), Messages.getString("Calcolatore.307"), Toast.LENGTH_LONG).show(); //$NON-NLS-1$
	}

	// ------METODO MESSAGGI INFORMATIVI INFO-------------------
	protected void messageInfoOf(int i) {

		// Shows one dialog per code from 1 to 7; any other code shows nothing. Code 1 uses the
		// info icon and can be dismissed with back, while the others are alerts that must be
		// closed with OK. calcAdvance uses codes 2 to 6 and calcSimple uses code 7.
		if (i == 1) {
			new AlertDialog.Builder(this).setTitle("INFO").setMessage(Messages.getString("Calcolatore.309") //$NON-NLS-1$
					+ Messages.getString("Calcolatore.310") + Messages.getString("Calcolatore.311") //$NON-NLS-1$ //$NON-NLS-2
					+ Messages.getString("Calcolatore.312")).setIcon(android.R.drawable.ic_dialog_info) //$NON-NLS-1$
					.setNeutralButton("OK", null).show(); //$NON-NLS-1$
		}
		if (i == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.314")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.315") + Messages.getString("Calcolatore.316") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.317")) //$NON-NLS-1$
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false).show();
		}
		if (i == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.319")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.320") + Messages.getString("Calcolatore.321") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.322")) //$NON-NLS-1$
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false).show();
		}
		if (i == 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.324")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.325") + Messages.getString("Calcolatore.326") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.327")) //$NON-NLS-1$
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false).show();
		}
		if (i == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.329")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.330") + Messages.getString("Calcolatore.331") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.332") + Messages.getString("Calcolatore.333")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false).show();
		}
		if (i == 6) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.335")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.336") + Messages.getString("Calcolatore.337") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.338") + Messages.getString("Calcolatore.339")) //$NON-NLS-1$//$NON-NLS-2
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false).show();
		}
		if (i == 7) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Calcolatore.341")) //$NON-NLS-1$
					.setMessage(Messages.getString("Calcolatore.342") + Messages.getString("Calcolatore.343") //$NON-NLS-1$//$NON-NLS-2
							+ Messages.getString("Calcolatore.344")) //$NON-NLS-1$
					.setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null) //$NON-NLS-1$
					.setCancelable(false).show();
		}
	}

	// ------METODI CONTROLLO FILE-------------------------

	public boolean fileExists(String NomeFile) {
		// Resolves the name in the app's private files directory, the same place openFileOutput
		// writes to.
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}

	/**
	 * Writes testo as the whole content of the file, using the given mode; with MODE_PRIVATE any
	 * earlier content is replaced. A failure only shows a toast, so callers carry on.
	 */
	public void writeFile(String NomeFile, String testo, int contesto) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, contesto);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}

	/**
	 * Same as above with MODE_PRIVATE fixed; every saved input in this screen goes through one of
	 * the two variants.
	 */
	public void writeFile(String NomeFile, String testo) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the file's lines joined with no separator, or an empty string when the file is
	 * missing or unreadable; catchInfo chooses whether that failure shows a toast. If reading
	 * fails after some lines, the lines read so far are returned.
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
		} catch (IOException ex) {
			if (catchInfo) {
				Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
			}
		}
		return testo;
	}

	/**
	 * Silent variant: a missing file gives an empty string, which caricaDatiRicetta takes to mean
	 * no pending recipe or no flavour name.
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
		} catch (IOException ex) {
		}
		return testo;
	}

	/**
	 * Returns 0 for a missing, empty or non-numeric file, since every exception is swallowed.
	 */
	public int intParseFile(String NomeFile) {
		int parsed = 0;
		try {
			String testo = readFile(NomeFile);
			parsed = Integer.parseInt(testo);
		} catch (Exception ex) {
		}
		return parsed;
	}

	/**
	 * Same fallback to 0, so recipe values that fail to parse load as 0.
	 */
	public double doubleParseFile(String NomeFile) {
		double parsed = 0;
		try {
			String testo = readFile(NomeFile);
			parsed = Double.parseDouble(testo);
		} catch (Exception ex) {
		}
		return parsed;
	}

	/**
	 * Float version with the same fallback to 0.
	 */
	public float floatParseFile(String NomeFile) {
		float parsed = 0;
		try {
			String testo = readFile(NomeFile);
			parsed = Float.parseFloat(testo);
		} catch (Exception ex) {
		}
		return parsed;
	}

	/**
	 * Formats with at most nCifreDecimali decimals and drops trailing zeros; counts outside 0 to 6
	 * keep the two-digit pattern. DecimalFormat rounds half-even, so arr(3.14159, 3) is 3.142 and
	 * arr(2.5, 0) is 2.
	 */
	public String arr(double numero,int nCifreDecimali) {
		DecimalFormat form = new DecimalFormat("#.##"); //$NON-NLS-1$
		if (nCifreDecimali == 0) {
			form = new DecimalFormat("#"); //$NON-NLS-1$
		}
		if (nCifreDecimali == 1) {
			form = new DecimalFormat("#.#"); //$NON-NLS-1$
		}
		if (nCifreDecimali == 2) {
			form = new DecimalFormat("#.##"); //$NON-NLS-1$
		}
		if (nCifreDecimali == 3) {
			form = new DecimalFormat("#.###"); //$NON-NLS-1$
		}
		if (nCifreDecimali == 4) {
			form = new DecimalFormat("#.####"); //$NON-NLS-1$
		}
		if (nCifreDecimali == 5) {
			form = new DecimalFormat("#.#####"); //$NON-NLS-1$
		}
		if (nCifreDecimali == 6) {
			form = new DecimalFormat("#.######"); //$NON-NLS-1$
		}
		// The default locale may use a comma as the decimal separator, so it is turned into a dot.
		// Text that arr writes into fields, as caricaDatiRicetta and importaDati do, can then be
		// read again by Double.parseDouble.
		return form.format(numero).replace(',', '.');
	}
	/**
	 * Two-decimal shorthand, used for statistics, costs and the digit-count labels.
	 */
	public String arr(double numero){
		DecimalFormat form = new DecimalFormat("#.##"); //$NON-NLS-1$
		return form.format(numero).replace(',', '.');
	}

}
