package it.melbeLor.esigdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class Multimetro extends Activity {
	EditText vol;
	EditText ohm;
	EditText amp;
	EditText wat;
	EditText amp_max;
	/**
	 * A checked toggle means calcola computes that quantity instead of reading it, and its field
	 * and slider are disabled while it stays checked.
	 */
	ToggleButton fix_vol;
	ToggleButton fix_ohm;
	ToggleButton fix_amp;
	ToggleButton fix_wat;
	/**
	 * When checked, amp_max holds a current limit; a current above it turns amp red and makes R, V
	 * and P be derived from the limit.
	 */
	ToggleButton enable_imax;
	SeekBar bar_vol;
	SeekBar bar_ohm;
	SeekBar bar_amp;
	SeekBar bar_wat;
	Button calc;
	/**
	 * Shows the formulas chosen by the last calculation, each wrapped as " | ... | ".
	 */
	TextView formulario;
	TextView text1;
	TextView text2;
	
	/**
	 * Letter edited before lastChange; it becomes lastChange again when the last edited quantity
	 * gets locked.
	 */
	String oldChange="";
	/**
	 * Letter of the quantity the user edited most recently, written by slider touches and the text
	 * watcher only while onCalc is false; empty before any edit.
	 */
	String lastChange="";
	/**
	 * Holds a letter taken out of lastChange while its lock toggle is on, so unlocking can put it
	 * back; emptied once restored.
	 */
	String tempChange="";
	//flag booleano che permette di sapere se aggiornare la lastchange
	// gli aggiornamenti provocati dal programma non dovrebbero editare tale var
	boolean onCalc=false;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimetro);
        
        setTitle(Messages.getString("Multimetro.3")); //$NON-NLS-1$
        
        vol=(EditText) findViewById(R.id.vol);
		ohm=(EditText) findViewById(R.id.ohm);
		amp=(EditText) findViewById(R.id.amp);
		wat=(EditText) findViewById(R.id.wat);
		
        
		bar_vol=(SeekBar) findViewById(R.id.bar_volt);
		bar_ohm=(SeekBar) findViewById(R.id.bar_ohm);
		bar_amp=(SeekBar) findViewById(R.id.bar_amp);
		bar_wat=(SeekBar) findViewById(R.id.bar_watt);
		
        fix_vol=(ToggleButton) findViewById(R.id.fix_ten);
		fix_ohm=(ToggleButton) findViewById(R.id.fix_ohm);
		fix_amp=(ToggleButton) findViewById(R.id.fix_amp);
		fix_wat=(ToggleButton) findViewById(R.id.fix_wat);

		enable_imax=(ToggleButton) findViewById(R.id.enable_imax);
        
        amp_max=(EditText) findViewById(R.id.amp_max);
        
        text1=(TextView) findViewById(R.id.text1);
        text2=(TextView) findViewById(R.id.text2);
        formulario=(TextView) findViewById(R.id.formulario);

        calc=(Button) findViewById(R.id.cal);
        
        
        
        // Enabling the limit recomputes only if amp_max already has text, because calcola would
        // write "0" into an empty amp_max, and a limit of 0 would mark any positive current as
        // over it. Disabling greys the labels, resets the current's warning colour and recomputes
        // without the limit.
        enable_imax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					amp_max.setEnabled(true);
					text1.setTextColor(Color.BLACK);
					text2.setTextColor(Color.BLACK);
					
					if(!amp_max.getText().toString().equals("")){ //$NON-NLS-1$
						calcola();
					}
				}else{
					amp_max.setEnabled(false);
					amp.setTextColor(Color.BLACK);
					text1.setTextColor(Color.rgb(153, 153, 153));
					text2.setTextColor(Color.rgb(153, 153, 153));
					calcola();
				}
			}
		});
        
        calc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calcola();
			}
		});

        // Touching a slider records its letter as lastChange, and moving it writes a value into
        // the field and recomputes.
        bar_vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
                if(!lastChange.equals("V")&&!onCalc){ //$NON-NLS-1$
					oldChange=lastChange;
					lastChange="V"; //$NON-NLS-1$
				}
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// While calcola moves the slider itself through setProgress, this callback still
				// fires; without the onCalc check it would write the field and call calcola again
				// from inside calcola.
				if(!onCalc){
					// Progress maps to tenths offset by one, so the lowest position gives 0.1
					// rather than 0: progress 0 gives 0.1 and 49 gives 5.0.
					double V= (double) (progress+1)/10;
					vol.setText(""+V); //$NON-NLS-1$
					calcola();
				}
			}
		});
        // Same slider handling as for voltage, with the letter R and the ohm field.
        bar_ohm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
                if(!lastChange.equals("R")&&!onCalc){ //$NON-NLS-1$
					oldChange=lastChange;
					lastChange="R"; //$NON-NLS-1$
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(!onCalc){
					double R= (double) (progress+1)/10;
					ohm.setText(""+R); //$NON-NLS-1$
					calcola();
				}
			}
		});
        bar_amp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if(!lastChange.equals("I")&&!onCalc){ //$NON-NLS-1$
					oldChange=lastChange;
					lastChange="I"; //$NON-NLS-1$
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(!onCalc){
					double I= (double) (progress+1)/10;
					amp.setText(""+I); //$NON-NLS-1$
					calcola();
				}
			}
		});
        // Same slider handling as for voltage, with the letter P and the wat field.
        bar_wat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if(!lastChange.equals("P")&&!onCalc){ //$NON-NLS-1$
					oldChange=lastChange;
					lastChange="P"; //$NON-NLS-1$
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(!onCalc){
					double P= (double) (progress+1)/10;
					wat.setText(""+P); //$NON-NLS-1$
					calcola();
				}
			}
		});
		
        // One watcher serves all four fields. beforeTextChanged finds whose buffer is changing and
        // keeps its letter in who, then onTextChanged records that letter, moving the previous one
        // to oldChange. Text set by a slider or by calcola's empty-field fill is recorded too,
        // since onCalc is still false then.
        TextWatcher onEditText=new TextWatcher() {
        	String who="";
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!lastChange.equals(who) &&!onCalc){
					oldChange=lastChange;
					lastChange=who;
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				// s is the buffer of the field being edited, so comparing it with each field's
				// text picks that field; if several tests match, the last one decides.
				if(vol.getText().equals(s)){
					who="V"; //$NON-NLS-1$
				}
				
				if(ohm.getText().equals(s)){
					who="R"; //$NON-NLS-1$
				}
				
				if(amp.getText().equals(s)){
					who="I"; //$NON-NLS-1$
				}
				
				if(wat.getText().equals(s)){
					who="P"; //$NON-NLS-1$
				}
				
			}
			public void afterTextChanged(Editable s) {}
        };
        
			vol.addTextChangedListener(onEditText);
			ohm.addTextChangedListener(onEditText);
			amp.addTextChangedListener(onEditText);
			wat.addTextChangedListener(onEditText);
			
			
			// Locking disables the field and slider. If voltage was the last edit, its letter is
			// parked in tempChange and the previous edit becomes lastChange again; unlocking
			// restores it only if tempChange still holds V.
			fix_vol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						vol.setEnabled(false);
						bar_vol.setEnabled(false);
						
						if(lastChange.equals("V")){ //$NON-NLS-1$
							tempChange=lastChange;
							lastChange=oldChange;
						}
					}else{
						vol.setEnabled(true);
						bar_vol.setEnabled(true);
						if(tempChange.equals("V")){ //$NON-NLS-1$
							lastChange=tempChange;
							tempChange="";	 //$NON-NLS-1$
						}
					}
				}
			});
			
			// Same lock handling as voltage, for R.
			fix_ohm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						ohm.setEnabled(false);
						bar_ohm.setEnabled(false);
						
						if(lastChange.equals("R")){ //$NON-NLS-1$
							tempChange=lastChange;
							lastChange=oldChange;
						}
					}else{
						ohm.setEnabled(true);
						bar_ohm.setEnabled(true);
						if(tempChange.equals("R")){ //$NON-NLS-1$
							lastChange=tempChange;
							tempChange="";	  //$NON-NLS-1$
						}
					}
				}
			});
			
			// Same lock handling as voltage, for I.
			fix_amp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						amp.setEnabled(false);
						bar_amp.setEnabled(false);
						
						if(lastChange.equals("I")){ //$NON-NLS-1$
							tempChange=lastChange;
							lastChange=oldChange;
						}
						
						
					}else{
						amp.setEnabled(true);
						bar_amp.setEnabled(true);
						if(tempChange.equals("I")){ //$NON-NLS-1$
							lastChange=tempChange;
							tempChange="";  //$NON-NLS-1$
						}
					}
				}
			});
			
			// Same lock handling as voltage, for P.
			fix_wat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						wat.setEnabled(false);
						bar_wat.setEnabled(false);
						
						if(lastChange.equals("P")){ //$NON-NLS-1$
							tempChange=lastChange;
							lastChange=oldChange;
						}
					}else{
						wat.setEnabled(true);
						bar_wat.setEnabled(true);
						if(tempChange.equals("P")){ //$NON-NLS-1$
							lastChange=tempChange;
							tempChange=""; //$NON-NLS-1$
						}
					}
				}
				
			});	
			
	
			    
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Label texts are filled from Messages on every resume, after onCreate has bound the
    	// views.
    	layoutText();
    }
    private void layoutText() {
    	((TextView) findViewById(R.id.tv_q2)).setText(Messages.getString("Multimetro.33"));
    	((TextView) findViewById(R.id.tv_2)).setText(Messages.getString("Multimetro.34"));
    	((TextView) findViewById(R.id.txt_cifreml)).setText(Messages.getString("Multimetro.35"));
    	((TextView) findViewById(R.id.ris_dc)).setText(Messages.getString("Multimetro.36"));
    	((TextView) findViewById(R.id.text1)).setText(Messages.getString("Multimetro.37"));
    	((TextView) findViewById(R.id.tv_q1)).setText(Messages.getString("Multimetro.38"));
    	((TextView) findViewById(R.id.TextView07)).setText(Messages.getString("Multimetro.39"));
    	((TextView) findViewById(R.id.title_timy)).setText(Messages.getString("Multimetro.40"));
    	((TextView) findViewById(R.id.tv_n2)).setText(Messages.getString("Multimetro.41"));
    	((TextView) findViewById(R.id.cal)).setText(Messages.getString("Multimetro.42"));
	}
	/**
	 * Reads the four quantities and, when at least two are unchecked, computes each checked one in
	 * the order I, R, V, P. Each checked quantity takes the smallest result among the formulas
	 * whose operands are all unchecked, with Double.MAX_VALUE left in the slots whose formula does
	 * not apply. Every formula that matches the minimum is appended to formulario.
	 */
	protected void calcola() {
		// Empty fields become "0" so the parse below does not fail on an empty string; a text that
		// is still no number, such as a lone "." or "-", is read as 0 too. This runs before onCalc
		// is set, so these writes pass through the text watcher like user edits.
		if(vol.getText().toString().equals(""))vol.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(ohm.getText().toString().equals(""))ohm.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(amp.getText().toString().equals(""))amp.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(wat.getText().toString().equals(""))wat.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		if(amp_max.getText().toString().equals(""))amp_max.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
		
		double I=0;	
		double P=0;	
		double R=0;
		double V=0;
		double Imax=0;

		try{I=Double.parseDouble(amp.getText().toString());}catch(NumberFormatException e){}
		try{P=Double.parseDouble(wat.getText().toString());}catch(NumberFormatException e){}
		try{R=Double.parseDouble(ohm.getText().toString());}catch(NumberFormatException e){}
		try{V=Double.parseDouble(vol.getText().toString());}catch(NumberFormatException e){}

		
		
		int inputCount=0;
		if(!fix_vol.isChecked()){inputCount++;}
		if(!fix_ohm.isChecked()){inputCount++;}
		if(!fix_amp.isChecked()){inputCount++;}
		if(!fix_wat.isChecked()){inputCount++;}
		
		
		
		String formule="" ; //$NON-NLS-1$
		// A checked toggle marks a quantity as computed and disables its field; inputCount counts the
		// unchecked inputs. At least two inputs are needed to derive the rest, otherwise only a
		// message is shown and no field changes.
		if(inputCount>=2){
			// Set before any field or slider is written, so the text watcher does not record these
			// writes and setProgress does not call back into calcola; cleared at the end of this
			// branch.
			onCalc=true;
			
			
			if(fix_amp.isChecked()){
				double I1=Double.MAX_VALUE;
				double I2=Double.MAX_VALUE;
				double I3=Double.MAX_VALUE;
				
				if(!fix_vol.isChecked()&& !fix_ohm.isChecked()){
					I1=V/R;
				}
				if(!fix_vol.isChecked()&& !fix_wat.isChecked()){
					I2=(P/V);
				}
				if(!fix_ohm.isChecked()&& !fix_wat.isChecked()){
					I3=Math.sqrt(P/R);
				}
				
				// Equal candidates add several formulas: with V=12, R=4 and P=36 all unchecked,
				// I1, I2 and I3 are all 3 and all three formulas are listed.
				I=min(I1,I2,I3);
				
				if(I==I1){
					formule+=" | I = V/R | "; //$NON-NLS-1$
				}
				if(I==I2){
					formule+=" | I = P/V | "; //$NON-NLS-1$
				}
				if(I==I3){
					formule+=" | I = √(P/R) | "; //$NON-NLS-1$
				}
			}
			
			
			
			
			boolean imaxFunz=false;
			
			if(enable_imax.isChecked()){
				// amp_max cannot be empty here because it was filled with 0 above; text that does
				// not parse leaves Imax at 0.
				try{Imax=Double.parseDouble(amp_max.getText().toString());}catch(NumberFormatException e){}
				
				if(I>Imax){
					imaxFunz=true;
					amp.setTextColor(Color.RED);
				}else{
					imaxFunz=false;
					amp.setTextColor(Color.BLUE);
				}
			}else{
				amp.setTextColor(Color.BLACK);
			}

			
			if(fix_ohm.isChecked()){
				double R1=Double.MAX_VALUE;
				double R2=Double.MAX_VALUE;
				double R3=Double.MAX_VALUE;
				
				if(!imaxFunz){
					if(!fix_vol.isChecked()&& !fix_amp.isChecked()){
						R1=V/I;
					}
					
					if(!fix_vol.isChecked()&& !fix_wat.isChecked()){
						R2=V*V/P;
					}
					
					if(!fix_wat.isChecked() && !fix_amp.isChecked()){
						R3=P/(I*I);
					}
					
					R=min(R1,R2,R3);
					
					if(R==R1){
						formule+=" | R = V/I | "; //$NON-NLS-1$
					}
					if(R==R2){
						formule+=" | R = V²/P | "; //$NON-NLS-1$
					}
					if(R==R3){
						formule+=" | R = P/I² | "; //$NON-NLS-1$
					}
				}else{
					// Over the limit only V/Imax and P/Imax² are tried, and R3 stays at MAX_VALUE
					// so min chooses between the first two.
					if(!fix_vol.isChecked()){
						R1=V/Imax;
					}
					if(!fix_wat.isChecked()){
						R2=P/(Imax*Imax);
					}
					
					
					R=min(R1,R2,R3);
					
					if(R==R1){
						formule+=" | R = V/Imax | "; //$NON-NLS-1$
					}
					if(R==R2){
						formule+=" | R = P/Imax² | "; //$NON-NLS-1$
					}
				}
			}
			

			
			
			if(fix_vol.isChecked()){
				double V1=Double.MAX_VALUE;
				double V2=Double.MAX_VALUE;
				double V3=Double.MAX_VALUE;
				
				if(!imaxFunz){
					// Without the limit, I=2 and R=5 unchecked give V1=2*5=10.
					if(!fix_amp.isChecked()&& !fix_ohm.isChecked()){
						V1=I*R;
					}
					if(!fix_wat.isChecked()&& !fix_ohm.isChecked()){
						V2=Math.sqrt(P*R);
					}
					if(!fix_wat.isChecked()&& !fix_amp.isChecked()){
						V3=P/I;
					}
					V=min(V1,V2,V3);
					
					if(V==V1){
						formule+=" | V = I*R | "; //$NON-NLS-1$
					}
					if(V==V2){
						formule+=" | V = √(P*R) | "; //$NON-NLS-1$
					}
					if(V==V3){
						formule+=" | V = P/I | "; //$NON-NLS-1$
					}
				}else{
					if(!fix_ohm.isChecked()){
						V1=Imax*R;
					}
					if(!fix_wat.isChecked()){
						V2=P/Imax;
					}
					V=min(V1, V2, V3);
					
					if(V==V1){
						formule+=" | V = Imax*R | "; //$NON-NLS-1$
					}
					if(V==V2){
						formule+=" | V = P/Imax | "; //$NON-NLS-1$
					}
				}
						

			}
			
			
			
			
			
			
			
			// Continuing the example (V=12, R=4, Imax=2, I=3 over the limit): P1=12*2=24 and
			// P2=2*2*4=16, so P=16 with " | P = Imax²*R | ", while amp still shows 3 in red.
			// Without the limit, P1=144/4=36 would be used.
			if(fix_wat.isChecked()){
				double P1=Double.MAX_VALUE;
				double P2=Double.MAX_VALUE;
				double P3=Double.MAX_VALUE;
				
				if(!imaxFunz){
					if(!fix_vol.isChecked()&& !fix_ohm.isChecked()){
						P1=V*V/R;
					}
					if(!fix_vol.isChecked()&& !fix_amp.isChecked()){
						P2=V*I;
					}
					if(!fix_amp.isChecked()&& !fix_ohm.isChecked()){
						P3=I*I*R;
					}
					P=min(P1,P2,P3);
					
					if(P==P1){
						formule+=" | P = V²/R | "; //$NON-NLS-1$
					}
					if(P==P2){
						formule+=" | P = V*I | "; //$NON-NLS-1$
					}
					if(P==P3){
						formule+=" | P = I²*R | "; //$NON-NLS-1$
					}
				}else{
					if(!fix_vol.isChecked()){
						P1=V*Imax;
					}
					if(!fix_ohm.isChecked()){
						P2=Imax*Imax*R;
					}
					P=min(P1, P2, P3);
					
					if(P==P1){
						formule+=" | P = V*Imax | "; //$NON-NLS-1$
					}
					if(P==P2){
						formule+=" | P = Imax²*R | "; //$NON-NLS-1$
					}
				}
			
			}
			

			// Every field, computed or not, is rewritten rounded to two decimals, e.g. 3.14159
			// becomes "3.14".
			vol.setText(""+arr(V,2)); //$NON-NLS-1$
			ohm.setText(""+arr(R,2)); //$NON-NLS-1$
			amp.setText(""+arr(I,2)); //$NON-NLS-1$
			wat.setText(""+arr(P,2)); //$NON-NLS-1$
			formulario.setText(formule);
			
			// Inverse of the slider mapping: 3.14 gives (int)(31.4-1)=30, which maps back to 3.1;
			// a value of 0 gives -1.
			bar_vol.setProgress((int)(Double.parseDouble(vol.getText().toString())*10-1));
			bar_ohm.setProgress((int)(Double.parseDouble(ohm.getText().toString())*10-1));
			bar_amp.setProgress((int)(Double.parseDouble(amp.getText().toString())*10-1));
			bar_wat.setProgress((int)(Double.parseDouble(wat.getText().toString())*10-1));

			onCalc=false;
		}else{
            // With fewer than two unchecked quantities nothing is computed or rewritten, and
            // onCalc is not set on this path.
            mex(Messages.getString("Multimetro.76"), Messages.getString("Multimetro.77")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * Returns the smallest of three by strict comparison; on equal values a later argument is
	 * returned, which has the same value. A result below Double.MAX_VALUE beats the unused slots.
	 */
	private double min(double N1,double N2,double N3){
		double ris;
		if(N1<N2){
			if(N1<N3){
				ris=N1;
			}else{
				ris=N3;
			}
		}else{
			if(N2<N3){
				ris=N2;
			}else{
				ris=N3;
			}
		}

		
		return ris;
	}
	
	/**
	 * Keeps at most nCifreDecimali decimals for counts 0 to 6, otherwise two, and drops trailing
	 * zeros: arr(2.50,2) gives "2.5". The replace turns a locale's decimal comma, as in "3,14",
	 * into "3.14" so Double.parseDouble can read the text back.
	 */
	public String arr(double numero,int nCifreDecimali){
		DecimalFormat form= new DecimalFormat("#.##"); //$NON-NLS-1$
		if(nCifreDecimali==0){
			 form= new DecimalFormat("#"); //$NON-NLS-1$
		}if(nCifreDecimali==1){
			form= new DecimalFormat("#.#"); //$NON-NLS-1$
		}if(nCifreDecimali==2){
			form= new DecimalFormat("#.##"); //$NON-NLS-1$
		}if(nCifreDecimali==3){
			form= new DecimalFormat("#.###"); //$NON-NLS-1$
		}if(nCifreDecimali==4){
			form= new DecimalFormat("#.####"); //$NON-NLS-1$
		}if(nCifreDecimali==5){
			form= new DecimalFormat("#.#####"); //$NON-NLS-1$
		}if(nCifreDecimali==6){
			form= new DecimalFormat("#.######"); //$NON-NLS-1$
		}
		return (form.format(numero)).replace(',','.');
	}
    
    /**
     * The OK button has no listener, so it only closes the dialog.
     */
    private void mex(String title, String mex){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(title)
    		.setMessage(mex)
    		.setNeutralButton("OK",null).show(); //$NON-NLS-1$
    	
    }
    
    /**
     * Looks up the name in the app's internal files directory, the one openFileOutput and
     * openFileInput use.
     */
    public boolean fileExists(String NomeFile){
    	File file = getBaseContext().getFileStreamPath(NomeFile);
    	return file.exists();
    }
    
    /**
     * contesto is passed as the openFileOutput mode, e.g. MODE_PRIVATE to replace the file or
     * MODE_APPEND to add to its end. Any exception shows a toast and is not rethrown.
     */
    public void writeFile(String NomeFile, String testo,int contesto){
    	try{
    		FileOutputStream fOut=openFileOutput(NomeFile, contesto);
    		OutputStreamWriter osw = new OutputStreamWriter(fOut);
    		osw.write(testo);
    		osw.flush();
    		osw.close();
    	} catch (Exception e){
    		Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
    	}
    }
    
    /**
     * Same as the three-argument form with the mode fixed; failures show the same toast.
     */
    public void writeFile(String NomeFile, String testo){
    	try{
    		// MODE_PRIVATE: an existing file is replaced and is readable only by this
    		// app.
    		FileOutputStream fOut=openFileOutput(NomeFile, MODE_PRIVATE);
    		OutputStreamWriter osw = new OutputStreamWriter(fOut);
    		osw.write(testo);
    		osw.flush();
    		osw.close();
    	} catch (Exception e){
    		Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
    	}
    }
    
    /**
     * Joins all lines without separators, so a file holding "12" and "34" on two lines yields
     * "1234". A file that cannot be opened gives an empty string, and a failure while reading
     * returns the lines joined so far; catchInfo decides whether a toast is shown.
     */
    public String readFile(String NomeFile, boolean catchInfo){
		String testo=""; //$NON-NLS-1$
		try{
			FileInputStream fIn=openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader= new BufferedReader(isr);
			String readString = buffreader.readLine();
			while(readString!=null){
				testo+=readString;
				
				readString=buffreader.readLine();
			}
			isr.close();
			return testo;
		}catch(IOException ie){
			if(catchInfo)
				Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}

		return testo;
	}
    
    /**
     * Same as the two-argument form with catchInfo false: errors give no toast.
     */
    public String readFile(String NomeFile){
		String testo=""; //$NON-NLS-1$
		try{
			FileInputStream fIn=openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader= new BufferedReader(isr);
			String readString = buffreader.readLine();
			while(readString!=null){
				testo+=readString;
				
				readString=buffreader.readLine();
			}
			isr.close();
			return testo;
		}catch(IOException ie){
		}

		return testo;
	}
    
    
    /**
     * Returns 0 when the file is missing, empty or not an integer, since readFile then yields text
     * that parseInt rejects and the exception is swallowed; lines "1" and "2" parse as 12.
     */
    public int intParseFile(String NomeFile){
    	int parsed=0;
    	try{
    		String testo=readFile(NomeFile);
    		parsed=Integer.parseInt(testo);
    	}catch(Exception e){}
    	
    	return parsed;
    }
    
    /**
     * Same fallback to 0 as intParseFile; parseDouble also accepts surrounding spaces and forms
     * such as "1e3".
     */
    public double doubleParseFile(String NomeFile){
    	double parsed=0;
    	try{
    		String testo=readFile(NomeFile);
    		parsed=Double.parseDouble(testo);
    	}catch(Exception e){}
    	
    	return parsed;
    }
    
    /**
     * Same fallback to 0 as intParseFile, parsed as a float.
     */
    public float floatParseFile(String NomeFile){
    	float parsed=0;
    	try{
    		String testo=readFile(NomeFile);
    		parsed=Float.parseFloat(testo);
    	}catch(Exception e){}
    	
    	return parsed;
    }

}
