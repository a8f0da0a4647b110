/*
 * Hosts a calculator screen made of eight independent formulas. Each has its own numeric input
 * fields, its own button and its own result view. Every calc method parses its inputs, treating
 * empty or unparsable text as 0, computes one double and shows it through arr with two decimals
 * and a unit. When the auto checkbox is ticked, it also copies the unrounded value into the
 * matching inputs of the other calculators, so results can chain from one formula into the next.
 * Label texts are applied in onResume rather than onCreate, so they are set again each time the
 * screen comes back to the foreground.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Batteria extends Activity {

	/**
	 * Inputs for the calculators. The prefix names the calculator that reads the field, and the
	 * suffix names the calculator whose result is copied into it in auto mode; for example, tt_de
	 * is read by calcTt and filled by calcDe.
	 */
	EditText dc_c, dc_v, dc_r, dc_tt, dc_nt, r_c, r_dc, r_v, v_c, v_dc, v_r, c_dc, c_v,
			 c_r, de_tt, de_tr, de_nt, tt_dc, tt_nt, tt_de, tt_nt2,
			 tt_tr, tr_de, tr_nt, tr_tt, nt_dc, nt_tt;
	
	Button calc_dc, calc_r, calc_v, calc_c, calc_de, calc_tt, calc_tr, calc_nt;
			
	/**
	 * One result view per calculator, holding the rounded text with its unit. Only these views
	 * show two decimals, while the auto-copied inputs get full precision.
	 */
	TextView ris_dc, ris_r, ris_v, ris_c, ris_de, ris_tt, ris_tr, ris_nt;
	
	/**
	 * Read at the moment of each click, so toggling it affects only later calculations, never
	 * values already copied.
	 */
	CheckBox auto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batteria);
        setTitle(Messages.getString("Batteria.56"));
        
        auto = (CheckBox) findViewById(R.id.auto);
        
        dc_c = (EditText) findViewById(R.id.dc_c);
        dc_v = (EditText) findViewById(R.id.dc_v);
        dc_r = (EditText) findViewById(R.id.dc_r);
        dc_tt = (EditText) findViewById(R.id.dc_tt);
        dc_nt = (EditText) findViewById(R.id.dc_nt);
        
        r_c = (EditText) findViewById(R.id.r_c);
        r_dc = (EditText) findViewById(R.id.r_dc);
        r_v = (EditText) findViewById(R.id.r_v);
        
        v_c = (EditText) findViewById(R.id.v_c);
        v_dc = (EditText) findViewById(R.id.v_dc);
        v_r = (EditText) findViewById(R.id.v_r);
        
        c_dc = (EditText) findViewById(R.id.c_dc);
        c_v = (EditText) findViewById(R.id.c_v);
        c_r = (EditText) findViewById(R.id.c_r);
        
        de_tt = (EditText) findViewById(R.id.de_tt);
        de_tr = (EditText) findViewById(R.id.de_tr);
        de_nt = (EditText) findViewById(R.id.de_nt);
        
        tt_dc = (EditText) findViewById(R.id.tt_dc);
        tt_nt = (EditText) findViewById(R.id.tt_nt);
        tt_de = (EditText) findViewById(R.id.tt_de);
        tt_nt2 = (EditText) findViewById(R.id.tt_nt2);
        tt_tr = (EditText) findViewById(R.id.tt_tr);
        
        tr_de = (EditText) findViewById(R.id.tr_de);
        tr_nt = (EditText) findViewById(R.id.tr_nt);
        tr_tt = (EditText) findViewById(R.id.tr_tt);
        
        nt_dc = (EditText) findViewById(R.id.nt_dc);
        nt_tt = (EditText) findViewById(R.id.nt_tt);
        
        calc_dc = (Button) findViewById(R.id.calc_dc);
        calc_r = (Button) findViewById(R.id.calc_r);
        calc_v = (Button) findViewById(R.id.calc_v);
        calc_c = (Button) findViewById(R.id.calc_c);
        calc_de = (Button) findViewById(R.id.calc_de);
        calc_tt = (Button) findViewById(R.id.calc_tt);
        calc_tr = (Button) findViewById(R.id.calc_tr);
        calc_nt = (Button) findViewById(R.id.calc_nt);
        
        ris_dc = (TextView) findViewById(R.id.ris_dc);
        ris_r = (TextView) findViewById(R.id.ris_r);
        ris_v = (TextView) findViewById(R.id.ris_v);
        ris_c = (TextView) findViewById(R.id.ris_c);
        ris_de = (TextView) findViewById(R.id.ris_de);
        ris_tt = (TextView) findViewById(R.id.ris_tt);
        ris_tr = (TextView) findViewById(R.id.ris_tr);
        ris_nt = (TextView) findViewById(R.id.ris_nt);
        
        // Shows an explanatory dialog only when the box becomes checked; unchecking just stops the
        // copying without any message.
        auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					mex(Messages.getString("Batteria.0"), Messages.getString("Batteria.1") + Messages.getString("Batteria.2"));
			}
        });
        
        // LISTENERS
        
        calc_dc.setOnClickListener(new View.OnClickListener() {
			// Each button is wired to exactly one calc method, and the methods reread their fields
			// on every click, so nothing is cached between clicks.
			public void onClick(View v) {
				calcDc();
			}
		});
	
        calc_r.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calcR();
			}
		});
        
        calc_v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calcV();
			}
		});
        
        calc_c.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calcC();
			}
		});
        
        calc_de.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calcDe();
			}
		});
        
        calc_tt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calcTt();
			}
		});
        
        calc_tr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calcTr();
			}
		});
        
        calc_nt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calcNt();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the labels on every return to the screen, picking up whatever Messages returns
		// at that time.
		layoutText();
	}
	
	/**
	 * Looks up each view again by id and sets its text from a numbered Messages key; button
	 * captions are set here too, replacing any text from the layout.
	 */
	private void layoutText() {
		
		((CheckBox)findViewById(R.id.auto)).setText(Messages.getString("Batteria.3"));
		
		((TextView)findViewById(R.id.title_2)).setText(Messages.getString("Batteria.4"));
		((TextView)findViewById(R.id.bp)).setText(Messages.getString("Batteria.5"));
		((TextView)findViewById(R.id.title_timy)).setText(Messages.getString("Batteria.6"));
		((TextView)findViewById(R.id.TextView03)).setText(Messages.getString("Batteria.7"));
		((TextView)findViewById(R.id.tv_2)).setText(Messages.getString("Batteria.8"));
		((TextView)findViewById(R.id.TextView05)).setText(Messages.getString("Batteria.9"));
		((TextView)findViewById(R.id.tv_n2)).setText(Messages.getString("Batteria.10"));
		((TextView)findViewById(R.id.txt_cifreml)).setText(Messages.getString("Batteria.11"));
		((Button)findViewById(R.id.calc_dc)).setText(Messages.getString("Batteria.12"));
		((TextView)findViewById(R.id.tv_q2)).setText(Messages.getString("Batteria.13"));
		((TextView)findViewById(R.id.TextView07)).setText(Messages.getString("Batteria.14"));
		((TextView)findViewById(R.id.TextView13)).setText(Messages.getString("Batteria.15"));
		((TextView)findViewById(R.id.TextView15)).setText(Messages.getString("Batteria.16"));
		((Button)findViewById(R.id.calc_r)).setText(Messages.getString("Batteria.17"));
		((TextView)findViewById(R.id.TextView52)).setText(Messages.getString("Batteria.18"));
		((TextView)findViewById(R.id.desi_ml_pgvg)).setText(Messages.getString("Batteria.19"));
		((TextView)findViewById(R.id.TextView51)).setText(Messages.getString("Batteria.20"));
		((TextView)findViewById(R.id.TextView49)).setText(Messages.getString("Batteria.21"));
		((Button)findViewById(R.id.calc_v)).setText(Messages.getString("Batteria.22"));
		((TextView)findViewById(R.id.TextView44)).setText(Messages.getString("Batteria.23"));
		((TextView)findViewById(R.id.TextView47)).setText(Messages.getString("Batteria.24"));
		((TextView)findViewById(R.id.TextView43)).setText(Messages.getString("Batteria.25"));
		((TextView)findViewById(R.id.TextView41)).setText(Messages.getString("Batteria.26"));
		((Button)findViewById(R.id.calc_c)).setText(Messages.getString("Batteria.27"));
		((TextView)findViewById(R.id.TextView36)).setText(Messages.getString("Batteria.28"));
		((TextView)findViewById(R.id.TextView39)).setText(Messages.getString("Batteria.29"));
		((TextView)findViewById(R.id.label_adv_base)).setText(Messages.getString("Batteria.30"));
		((TextView)findViewById(R.id.ris_nico)).setText(Messages.getString("Batteria.31"));
		((TextView)findViewById(R.id.TextView33)).setText(Messages.getString("Batteria.32"));
		((TextView)findViewById(R.id.textView4)).setText(Messages.getString("Batteria.33"));
		((Button)findViewById(R.id.calc_de)).setText(Messages.getString("Batteria.34"));
		((TextView)findViewById(R.id.TextView28)).setText(Messages.getString("Batteria.35"));
		((TextView)findViewById(R.id.TextView31)).setText(Messages.getString("Batteria.36"));
		((TextView)findViewById(R.id.TextView24)).setText(Messages.getString("Batteria.37"));
		((TextView)findViewById(R.id.TextView25)).setText(Messages.getString("Batteria.38"));
		((TextView)findViewById(R.id.TextView27)).setText(Messages.getString("Batteria.39"));
		((TextView)findViewById(R.id.TextView59)).setText(Messages.getString("Batteria.40"));
		((TextView)findViewById(R.id.TextView29)).setText(Messages.getString("Batteria.41"));
		((TextView)findViewById(R.id.TextView58)).setText(Messages.getString("Batteria.42"));
		((TextView)findViewById(R.id.TextView57)).setText(Messages.getString("Batteria.43"));
		((TextView)findViewById(R.id.TextView60)).setText(Messages.getString("Batteria.44"));
		((Button)findViewById(R.id.calc_tt)).setText(Messages.getString("Batteria.45"));
		((TextView)findViewById(R.id.Nicotina)).setText(Messages.getString("Batteria.46"));
		((TextView)findViewById(R.id.TextView68)).setText(Messages.getString("Batteria.47"));
		((TextView)findViewById(R.id.TextView66)).setText(Messages.getString("Batteria.48"));
		((TextView)findViewById(R.id.TextView69)).setText(Messages.getString("Batteria.49"));
		((TextView)findViewById(R.id.TextView63)).setText(Messages.getString("Batteria.50"));
		((Button)findViewById(R.id.calc_tr)).setText(Messages.getString("Batteria.51"));
		((TextView)findViewById(R.id.TextView20)).setText(Messages.getString("Batteria.52"));
		((TextView)findViewById(R.id.TextView17)).setText(Messages.getString("Batteria.53"));
		((TextView)findViewById(R.id.TextView19)).setText(Messages.getString("Batteria.54"));
		((Button)findViewById(R.id.calc_nt)).setText(Messages.getString("Batteria.55"));
		
	}

	/**
	 * Computes Dc*60/Tt; for example, 10 and 5 give 120. An empty Tt field leaves Tt at 0, so the
	 * division yields infinity or NaN rather than throwing, and that value is shown and, in auto
	 * mode, copied on.
	 */
	protected void calcNt() {
		
		double Dc = 0;
		// Double.parseDouble throws on empty text or on a comma decimal such as 1,5; the exception
		// is swallowed, so the value stays 0. Every input below follows the same pattern.
		try {Dc = Double.parseDouble(nt_dc.getText().toString());} catch (Exception e) {}
		double Tt = 0;
		try {Tt = Double.parseDouble(nt_tt.getText().toString());} catch (Exception e) {}
		
		// calc
		
		double ris = Dc*60 / Tt;
		
		// set
		
		ris_nt.setText(arr(ris, 2) + "");
		
		// auto
		
		if (auto.isChecked())
		{
			// Copies the Double.toString form, not the rounded text, so follow-up calculations
			// keep full precision; every field ending in nt receives it.
			tr_nt.setText(ris + "");
			tt_nt.setText(ris + "");
			tt_nt2.setText(ris + "");
			de_nt.setText(ris + "");
			dc_nt.setText(ris + "");
		}
	}

	/**
	 * Computes (De/nt)*60 - Tt/60, the inverse of the seconds branch of calcTt. For example, De=2,
	 * nt=120, Tt=30 gives 1 - 0.5 = 0.5, shown as 0.5 min. The result goes negative when Tt/60
	 * exceeds the first term.
	 */
	protected void calcTr() {

		double Tt = 0;
		try {Tt = Double.parseDouble(tr_tt.getText().toString());} catch (Exception e) {}
		double De = 0;
		try {De = Double.parseDouble(tr_de.getText().toString());} catch (Exception e) {}
		double nt = 0;
		try {nt = Double.parseDouble(tr_nt.getText().toString());} catch (Exception e) {}
		
		// calc
		
		double ris = (De/nt)*60 - Tt/60;
		
		// set
		
		ris_tr.setText(arr(ris, 2) + " min");
		
		// auto
		
		if (auto.isChecked())
		{
			de_tr.setText(ris + "");
			tt_tr.setText(ris + "");
		}
		
	}

	/**
	 * Holds two formulas, and the second takes priority: when De, nt2 and Tr are all non-zero it
	 * overwrites the Dc/nt result. If neither set is complete, the result stays 0 and 0 sec is
	 * shown. For example, Dc=10, nt=120 gives 5 sec, and De=2, nt2=120, Tr=0.5 gives ((2/120)*60 -
	 * 0.5)*60 = 30 sec.
	 */
	protected void calcTt() {
		double Dc = 0;
		try {Dc = Double.parseDouble(tt_dc.getText().toString());} catch (Exception e) {}
		double nt = 0;
		try {nt = Double.parseDouble(tt_nt.getText().toString());} catch (Exception e) {}
		double De = 0;
		try {De = Double.parseDouble(tt_de.getText().toString());} catch (Exception e) {}
		double nt2 = 0;
		try {nt2 = Double.parseDouble(tt_nt2.getText().toString());} catch (Exception e) {}
		double Tr = 0;
		try {Tr = Double.parseDouble(tt_tr.getText().toString());} catch (Exception e) {}

		// calc
		
		double ris = 0;
		
		// PUFF
		if (Dc != 0 && nt != 0)
			ris = Dc*60 / nt;
		
		// SEC
		if (De != 0 && nt2 != 0 && Tr != 0)
			ris = ((De/nt2)*60 - Tr)*60;
		
		// set
		
		ris_tt.setText(arr(ris, 2) + " sec");
		
		// auto
		
		if (auto.isChecked())
		{
			// Because of the zero guards, an incomplete input set yields 0 here, and auto mode
			// then copies that 0 into the four fields ending in tt.
			dc_tt.setText(ris + "");
			de_tt.setText(ris + "");
			tr_tt.setText(ris + "");
			nt_tt.setText(ris + "");
		}
	}

	/**
	 * Computes (Tt/60 + Tr)*nt/60, which undoes calcTr. For example, Tt=30, Tr=0.5, nt=120 gives
	 * (0.5+0.5)*120/60 = 2. There is no divisor taken from input, so empty fields simply give 0.
	 */
	protected void calcDe() {
		
		double Tt = 0;
		try {Tt = Double.parseDouble(de_tt.getText().toString());} catch (Exception e) {}
		double Tr = 0;
		try {Tr = Double.parseDouble(de_tr.getText().toString());} catch (Exception e) {}
		double nt = 0;
		try {nt = Double.parseDouble(de_nt.getText().toString());} catch (Exception e) {}
		
		// calc
		
		double ris = (Tt/60 + Tr)*nt / 60;
		
		// set
		
		ris_de.setText(arr(ris, 2) + Messages.getString("Batteria.71"));
		
		// auto
		
		if (auto.isChecked())
		{
			tt_de.setText(ris + "");
			tr_de.setText(ris + "");
		}
	}

	/**
	 * Computes Dc/60*(V/R)*1000 and shows it in mAh. For example, Dc=60, V=4, R=2 gives 1*2*1000 =
	 * 2000. An empty R makes V/R infinite, or NaN when V is also 0.
	 */
	protected void calcC() {
		
		double Dc = 0;
		try {Dc = Double.parseDouble(c_dc.getText().toString());} catch (Exception e) {}
		double V = 0;
		try {V = Double.parseDouble(c_v.getText().toString());} catch (Exception e) {}
		double R = 0;
		try {R = Double.parseDouble(c_r.getText().toString());} catch (Exception e) {}
		// calc
		
		double ris = Dc/60*(V/R) * 1000;
		
		// set
		
		ris_c.setText(arr(ris, 2) + " mAh");
		
		// auto
		
		if (auto.isChecked())
		{
			dc_c.setText(ris + "");
			r_c.setText(ris + "");
			v_c.setText(ris + "");
		}
	}

	/**
	 * Solves the calcC relation for V as R*C/(Dc/60*1000). For example, R=2, C=2000, Dc=60 gives
	 * 2*2000/1000 = 4 V. An empty Dc gives a zero divisor and a non-finite result.
	 */
	protected void calcV() {
		
		double C = 0;
		try {C = Double.parseDouble(v_c.getText().toString());} catch (Exception e) {}
		double R = 0;
		try {R = Double.parseDouble(v_r.getText().toString());} catch (Exception e) {}
		double Dc = 0;
		try {Dc = Double.parseDouble(v_dc.getText().toString());} catch (Exception e) {}
		
		// calc
		
		double ris = R * ( C / (Dc/60 * 1000));
		
		// set
		
		ris_v.setText(arr(ris, 2) + " V");
		
		// auto
		
		if (auto.isChecked())
		{
			dc_v.setText(ris + "");
			r_v.setText(ris + "");
			c_v.setText(ris + "");
		}
	}

	/**
	 * Solves the same relation for R as V/(C/(Dc/60*1000)). For example, V=4, C=2000, Dc=60 gives
	 * 4/2 = 2 Ω. An empty C gives a zero divisor and an infinite or NaN result.
	 */
	protected void calcR() {
		
		double C = 0;
		try {C = Double.parseDouble(r_c.getText().toString());} catch (Exception e) {}
		double V = 0;
		try {V = Double.parseDouble(r_v.getText().toString());} catch (Exception e) {}
		double Dc = 0;
		try {Dc = Double.parseDouble(r_dc.getText().toString());} catch (Exception e) {}
		
		// calc
		
		double ris = V / ( C / (Dc/60 * 1000) ) ;
		
		// set
		
		ris_r.setText(arr(ris, 2) + " \u03A9");
		
		// auto
		
		if (auto.isChecked())
		{
			dc_r.setText(ris + "");
			v_r.setText(ris + "");
			c_r.setText(ris + "");
		}
		
	}
	
	
	/**
	 * Offers two routes to the same minutes value, and the nt/Tt route overrides the C/V/R route
	 * when both are complete. C/(V/R*1000)*60 with C=2000, V=4, R=2 gives 60, and nt*(Tt/60) with
	 * nt=120, Tt=30 also gives 60. The zero guards keep either route from dividing by zero, so
	 * missing input yields 0 min.
	 */
	protected void calcDc() {

		double C = 0;
		try {C = Double.parseDouble(dc_c.getText().toString());} catch (Exception e) {}
		double V = 0;
		try {V = Double.parseDouble(dc_v.getText().toString());} catch (Exception e) {}
		double R = 0;
		try {R = Double.parseDouble(dc_r.getText().toString());} catch (Exception e) {}
		double Tt = 0;
		try {Tt = Double.parseDouble(dc_tt.getText().toString());} catch (Exception e) {}
		double nt = 0;
		try {nt = Double.parseDouble(dc_nt.getText().toString());} catch (Exception e) {}
		
		// calc
		
		double ris = 0;
		
		// MIN
		if (C != 0 && V != 0 && R != 0)
			ris = C / (V/R * 1000) * 60;
		
		// MIN
		if (Tt != 0 && nt != 0)
			ris = nt * (Tt/60);
		
		
		// set
		
		ris_dc.setText(arr(ris, 2) + " min");
		
		// auto
		
		if (auto.isChecked())
		{
			// The result goes to every field ending in dc, feeding calcR, calcV, calcC, calcTt and
			// calcNt.
			r_dc.setText(ris + "");
			v_dc.setText(ris + "");
			c_dc.setText(ris + "");
			tt_dc.setText(ris + "");
			nt_dc.setText(ris + "");
		}
			
	}
	
	
	
	/**
	 * Chooses a DecimalFormat pattern of optional fraction digits; counts outside 0 to 6 keep the
	 * two-digit pattern. Trailing zeros are dropped, so 2.50 prints as 2.5. No grouping separator
	 * is used, and DecimalFormat rounds half-even, so 12.5 with 0 digits gives 12.
	 */
	public String arr(double numero, int nCifreDecimali)	{
		// formatto il numero con nCifreDecimali cifre dopo la virgola (default 2)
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
		
		// ritorno
		// sostituisco la virgola col punto decimale
		return form.format(numero).replace(',', '.');
	}
	
	/**
	 * Shows a modal dialog whose single neutral button has no listener, so pressing it only
	 * dismisses the dialog.
	 */
	private void mex (String title, String mex)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(mex).setNeutralButton(Messages.getString("Batteria.100"), null).show();
	}
	
}
