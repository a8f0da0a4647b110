/*
 * Mixes two liquids: four seek bars set a strength and a quantity for each, and every move
 * recomputes the total quantity and the quantity-weighted strength, showing the strength in a
 * colour that shifts from green to red as it rises. Tapping the strength opens a dialog whose
 * wording is chosen by the band the result falls in, with a button that opens Info after leaving a
 * mode in the private file modeinfo.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

public class Fast extends Activity {

	SeekBar bar_n1,bar_n2,bar_q1,bar_q2;
	TextView tv_n1,tv_n2,tv_q1,tv_q2,ris_n,ris_q;
	
	/**
	 * Start values used until a bar moves; risN 13.5 and risQ 20 are what calcNico gives for them:
	 * (18*10+9*10)/20.
	 */
	double N1=18, N2=9,risN=13.5, Q1=10, Q2=10, risQ=20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast);
        
        tv_n1=(TextView)findViewById(R.id.tv_n1);
        tv_n2=(TextView)findViewById(R.id.tv_n2);
        tv_q1=(TextView)findViewById(R.id.tv_q1);
        tv_q2=(TextView)findViewById(R.id.tv_q2);
        
        ris_q=(TextView)findViewById(R.id.ris_q);
        ris_n=(TextView)findViewById(R.id.ris_nico);
        
        bar_n1=(SeekBar)findViewById(R.id.bar_n1);
        bar_n2=(SeekBar)findViewById(R.id.bar_n2);
        bar_q1=(SeekBar)findViewById(R.id.bar_q1);
        bar_q2=(SeekBar)findViewById(R.id.bar_q2);
        
        bar_n1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			// Each listener stores its bar's value, echoes it and recomputes; onProgressChanged
			// fires for user drags and for setProgress calls alike.
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				 N1=progress;
				 tv_n1.setText(""+progress); //$NON-NLS-1$
				 calcNico();
			}
		});
        
bar_n2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				 N2=progress;
				 tv_n2.setText(""+progress); //$NON-NLS-1$
				 calcNico();
			}
		});

bar_q1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
	public void onStopTrackingTouch(SeekBar seekBar) {}
	public void onStartTrackingTouch(SeekBar seekBar) {}
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		 Q1=progress;
		 tv_q1.setText(""+progress);		 //$NON-NLS-1$
		 calcNico();
	}
});

bar_q2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
	public void onStopTrackingTouch(SeekBar seekBar) {}
	public void onStartTrackingTouch(SeekBar seekBar) {}
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		 Q2=progress;
		 tv_q2.setText(""+progress);		 //$NON-NLS-1$
		 calcNico();
	}
});
        
ris_n.setOnClickListener(new View.OnClickListener() {
	
	public void onClick(View v) {
		String title,max;
		 
		// Bands are tested from the bottom up, so each test needs only an upper bound: 13.5 falls
		// in the fourth band (13.5 to below 18), and 24 or more in the last.
		if(risN<4.5){title=Messages.getString("Fast.6");max=Messages.getString("Fast.0");} //$NON-NLS-1$ //$NON-NLS-2$
		else if(risN<9){title=Messages.getString("Fast.8");max=Messages.getString("Fast.9");} //$NON-NLS-1$ //$NON-NLS-2$
		else if(risN<13.5){title=Messages.getString("Fast.10");max=Messages.getString("Fast.11");} //$NON-NLS-1$ //$NON-NLS-2$
		else if(risN<18){title=Messages.getString("Fast.12");max=Messages.getString("Fast.13");} //$NON-NLS-1$ //$NON-NLS-2$
		else if(risN<24){title=Messages.getString("Fast.14");max=Messages.getString("Fast.15");} //$NON-NLS-1$ //$NON-NLS-2$
		else {title=Messages.getString("Fast.16");max=Messages.getString("Fast.17");} //$NON-NLS-1$ //$NON-NLS-2$
				
		// Bound to the negative button of mex, so that button opens the info page; the positive
		// button has no listener and only closes.
		DialogInterface.OnClickListener ocl=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				apriInfo("gnico"); //$NON-NLS-1$				
			}
			
		};
		
		mex(Messages.getString("Fast.19")+title,Messages.getString("Fast.20")+Messages.getString("Fast.21")+max+" ml.\n"+Messages.getString("Fast.23")+Messages.getString("Fast.24"),Messages.getString("Fast.25"),ocl,Messages.getString("Fast.26"),null); //$NON-NLS-1$ //$NON-NLS-2$
	}
});
        
	}
	
	protected void onResume() {
		super.onResume();
		
		layoutText();
		
	}
	
	
	
	private void layoutText(){
		
		((TextView)this.findViewById(R.id.infotitle)).setText(Messages.getString("Fast.27")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.title_1)).setText(Messages.getString("Fast.28")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.TextView06)).setText(Messages.getString("Fast.29")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.TextView11)).setText(Messages.getString("Fast.30")); //$NON-NLS-1$
	}
	
	protected void apriInfo(String modeInfo){
		writeFile("modeinfo", modeInfo); //$NON-NLS-1$
		// modeinfo is written before startActivity, so the file already holds the new mode when
		// Info starts.
		startActivity(new Intent(this,Info.class));
	}
	
	protected void calcNico(){
		risQ=Q1+Q2;
		// Weighted mean by quantity: N1 18, Q1 10, N2 9, Q2 30 gives (180+270)/40 = 11.25. With
		// both quantities 0 this is 0.0/0.0, which is NaN, and NaN fails the test below, so the
		// text stays red.
		risN=(N1*Q1+N2*Q2)/(risQ);
		
		int R,G,B; R=255; G=0; B=0;
		
		
		
		// Below 24 the red part is ten times the strength and green the rest of 255: 13.5 gives R
		// 135, G 120; from 24 up the colour stays pure red.
		if(risN<24){
			R=(int)(10*risN);
			G=255-R;
			B=0;
		}
		
		// coloro il testo
		ris_n.setTextColor(Color.rgb(R, G, B));
		
		// scrivo sulle textview
		ris_q.setText(""+(int)risQ); //$NON-NLS-1$
		ris_n.setText(""+arr(risN,2)); //$NON-NLS-1$
	}
	
	/**
	 * Rounds to 0–6 decimals with a pattern that drops trailing zeros (13.50 shows as 13.5); any
	 * other digit count falls back to two. The comma is swapped for a dot because DecimalFormat
	 * uses the default locale's decimal separator.
	 */
	public String arr(double numero,int nCifreDecimali){
		 
		DecimalFormat form=new DecimalFormat("#.##"); //$NON-NLS-1$
		if(nCifreDecimali==0)form=new DecimalFormat("#"); //$NON-NLS-1$
		if(nCifreDecimali==1)form=new DecimalFormat("#.#"); //$NON-NLS-1$
		if(nCifreDecimali==2)form=new DecimalFormat("#.##"); //$NON-NLS-1$
		if(nCifreDecimali==3)form=new DecimalFormat("#.###"); //$NON-NLS-1$
		if(nCifreDecimali==4)form=new DecimalFormat("#.####"); //$NON-NLS-1$
		if(nCifreDecimali==5)form=new DecimalFormat("#.#####"); //$NON-NLS-1$
		if(nCifreDecimali==6)form=new DecimalFormat("#.######"); //$NON-NLS-1$
		
		String output=form.format(numero);
		
		return output.replace(',', '.');
	}
	
	/**
	 * Builds and shows a two-button dialog; a null listener leaves that button just closing the
	 * dialog.
	 */
	private void mex(String title,String mex,String neg_txt,DialogInterface.OnClickListener neg_dialog,String pos_txt,DialogInterface.OnClickListener pos_dialog){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
		// Set the dialog title
		builder.setTitle(title)		
		// Set the dialog message
		.setMessage(mex)
		// Set the Negative button 
		.setNegativeButton(neg_txt, neg_dialog) 
		 // Set the Positive button with listener
		.setPositiveButton(pos_txt, pos_dialog) 
		// Show the dialog
		.show();		
	}
	
	/**
	 * Overwrites the private file with testo; an error only shows a toast.
	 */
	public void writeFile(String NomeFile,String testo){		
		try{
			FileOutputStream fOut=openFileOutput(NomeFile,MODE_PRIVATE);
			OutputStreamWriter osw=new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();			
         }
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	}

}
