/*
 * Runs a settings screen that keeps its choices as small text files in the app's internal storage.
 * The language choice is shown by padding on two flag images, saved to "myleng" and applied by
 * restarting the activity. Three checkboxes act like a radio group and save the default tab in
 * "tabpred". Ten sections each have a visibility checkbox and a position field; salva checks that
 * the positions are exactly 1 to 10 and writes one possezN file per position plus an empty
 * "modpossez" marker, and caricaSez rebuilds the form from those files on the next start.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

public class Preferenze extends Activity {	
    /**
     * Zero padding marks the selected language and padding 10 marks the other; the click listeners
     * read getPaddingTop to tell which one is active.
     */
    ImageView leng_it,leng_en;
     
 	/**
 	 * The three tab_ boxes pick one default tab; each cb_ box shows or hides the section whose et_
 	 * field shares its suffix.
 	 */
 	CheckBox tab_diary,tab_tools,tab_fast,
 	         cb_help,cb_gsf,cb_se,cb_bs,cb_gvg,cb_re,cb_ng,cb_va,cb_cur,cb_noc;
 	/**
 	 * Each field holds its section's position, 1 to 10, as text; salva requires the ten values to
 	 * be exactly those numbers.
 	 */
 	EditText et_help,et_gsf,et_se,et_bs,et_gvg,et_re,et_ng,et_va,et_cur,et_noc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferenze);
        setTitle(Messages.getString("Preferenze.0")); //$NON-NLS-1$

		//accesso oggetti form
        tab_diary=(CheckBox)findViewById(R.id.tab_diary);
		tab_tools=(CheckBox)findViewById(R.id.tab_tools);
		tab_fast=(CheckBox)findViewById(R.id.tab_fast);
		cb_help=(CheckBox)findViewById(R.id.cb_help);
		cb_gsf=(CheckBox)findViewById(R.id.cb_gsf);
		cb_se=(CheckBox)findViewById(R.id.cb_se);
		cb_bs=(CheckBox)findViewById(R.id.cb_bs);
		cb_gvg=(CheckBox)findViewById(R.id.cb_gvg);
		cb_re=(CheckBox)findViewById(R.id.cb_re);
		cb_ng=(CheckBox)findViewById(R.id.cb_ng);
		cb_va=(CheckBox)findViewById(R.id.cb_va);
		cb_cur=(CheckBox)findViewById(R.id.cb_cur);
		cb_noc=(CheckBox)findViewById(R.id.cb_noc);
		et_help=(EditText)findViewById(R.id.et_help);
		et_gsf=(EditText)findViewById(R.id.et_gsf);
		et_se=(EditText)findViewById(R.id.et_se);
		et_bs=(EditText)findViewById(R.id.et_bs);
		et_gvg=(EditText)findViewById(R.id.et_gvg);
		et_re=(EditText)findViewById(R.id.et_re);
		et_ng=(EditText)findViewById(R.id.et_ng);
		et_va=(EditText)findViewById(R.id.et_va);
		et_cur=(EditText)findViewById(R.id.et_cur);
		et_noc=(EditText)findViewById(R.id.et_noc);
		leng_it=(ImageView)findViewById(R.id.leng_it);
		leng_en=(ImageView)findViewById(R.id.leng_en);
	    Button salva=(Button)findViewById(R.id.sal);
		Button reset=(Button)findViewById(R.id.res);

		String locale = Locale.getDefault().getLanguage();
		String myleng = readFile("myleng");
		// A saved choice wins over the device language; with no saved choice and a device language
		// other than it or en, neither branch runs and both images keep the padding from the
		// layout.
		if (myleng.equals("it")||(myleng.length()==0 && locale.equals("it"))){leng_it.setPadding(0, 0, 0, 0); leng_en.setPadding(10, 10, 10, 10);};
		if (myleng.equals("en")||(myleng.length()==0 && locale.equals("en"))){leng_it.setPadding(10, 10, 10, 10); leng_en.setPadding(0, 0, 0, 0);};
		
		// The marker exists only after a successful salva, so before the first save the section
		// form keeps its layout defaults.
		if(fileExists("modpossez")){caricaSez();}
        
        // These run before the listeners below are attached, so restoring the saved tab writes
        // nothing back; a missing tabpred file reads as empty and matches no branch.
        if(readFile("tabpred").equals("diary")){tab_diary.setChecked(true);tab_tools.setChecked(false);tab_fast.setChecked(false);}
        if(readFile("tabpred").equals("tools")){tab_diary.setChecked(false);tab_tools.setChecked(true);tab_fast.setChecked(false);}
        if(readFile("tabpred").equals("fast")){tab_diary.setChecked(false);tab_tools.setChecked(false);tab_fast.setChecked(true);}
        
		//CONTROLLA RADIO BUTTON LINGUE
		leng_it.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clicking the already selected language does nothing, which avoids a needless
				// write and restart.
				if(leng_it.getPaddingTop()==0){}
				else
				{
					writeFile("myleng","it");
					leng_it.setPadding(0, 0, 0, 0);
					leng_en.setPadding(10, 10, 10, 10);
                    // The choice is stored before the restart, so the new instance builds the
                    // screen from scratch after it.
                    reload();
				}
			}});
		leng_en.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(leng_en.getPaddingTop()==0){}
				else
				{
					writeFile("myleng","en");
					leng_it.setPadding(10, 10, 10, 10);
					leng_en.setPadding(0, 0, 0, 0);					
                    reload();
				}
			}});
		
        //CONTROLLA CB TABPRED
        tab_diary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
                      // Only checking a box acts: the setChecked(false) calls below fire the other
                      // listeners with false, which return at once, so there is no loop.
                      // Unchecking the current box by hand leaves none checked while tabpred keeps
                      // its old value.
                      if(isChecked)  
                      {  
                    	  writeFile("tabpred","diary");
                    	  tab_tools.setChecked(false);tab_fast.setChecked(false);                     	  
                      }  
                  }  
              });  
        tab_tools.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
                    if(isChecked)  
                    {  
                  	  writeFile("tabpred","tools");
                  	  tab_diary.setChecked(false);tab_fast.setChecked(false);                     	  
                    }  
                }  
            });
        tab_fast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
                    if(isChecked)  
                    {  
                  	  writeFile("tabpred","fast");
                      tab_diary.setChecked(false);tab_tools.setChecked(false);                    	  
                    }  
                }  
            });
        
		//PULSANTI VARI
		salva.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			salva();
			}});
		reset.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			reset();
			}});
	}
	
	//RICARICA LA PAGINA LINGUE
    public void reload() {
     // The same intent is reused, so the new instance starts with the same extras; the zero
     // transitions around finish and startActivity plus the no-animation flag keep the swap from
     // being animated.
     Intent intent = getIntent();
     overridePendingTransition(0, 0);
     intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
     finish();
     overridePendingTransition(0, 0);
     startActivity(intent);
    } 	
 	////////////////////////////////////////////// ON RESUME (lingue)
 	@Override
 	protected void onResume() {
 		super.onResume();
 		// Labels are set on every resume, not only in onCreate, so they are refreshed each time
 		// the screen comes back.
 		layoutText();
 	}
	private void layoutText() {
 		((TextView) findViewById(R.id.volt)).setText(Messages.getString("Preferenze.1")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.txt_cifregocce)).setText(Messages.getString("Preferenze.15")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.ris_dc)).setText(Messages.getString("Preferenze.16")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.watt)).setText(Messages.getString("Preferenze.17")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.TextView06)).setText(Messages.getString("Preferenze.18")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.ris_r)).setText(Messages.getString("Preferenze.19")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.TextView24)).setText(Messages.getString("Preferenze.20")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.ris_nt)).setText(Messages.getString("Preferenze.21")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.TextView20)).setText(Messages.getString("Preferenze.22")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.TextView18)).setText(Messages.getString("Preferenze.23")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.TextView16)).setText(Messages.getString("Preferenze.24")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.ris_q)).setText(Messages.getString("Preferenze.25")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.TextView12)).setText(Messages.getString("Preferenze.26")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.text2)).setText(Messages.getString("Preferenze.27")); //$NON-NLS-1$
 		((TextView) findViewById(R.id.TextView05)).setText(Messages.getString("Preferenze.28")); //$NON-NLS-1$
 		((Button) findViewById(R.id.sal)).setText(Messages.getString("Preferenze.29")); //$NON-NLS-1$
	}
	/**
	 * Asks for confirmation first; only the positive button runs ocl, while the NO button has no
	 * listener and just closes the dialog.
	 */
	protected void reset() {
		DialogInterface.OnClickListener ocl=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Defaults are every section visible, in field order 1 to 10; these always pass
				// salva's check, so salva then writes all ten files and shows its confirmation.
				cb_help.setChecked(true);cb_gsf.setChecked(true);cb_se.setChecked(true);cb_bs.setChecked(true);cb_gvg.setChecked(true);
				cb_re.setChecked(true);cb_ng.setChecked(true);cb_va.setChecked(true);cb_cur.setChecked(true);cb_noc.setChecked(true);
				et_help.setText("1");et_gsf.setText("2");et_se.setText("3");et_bs.setText("4");et_gvg.setText("5");
				et_re.setText("6");et_ng.setText("7");et_va.setText("8");et_cur.setText("9");et_noc.setText("10");
				salva();
			}};
		mex("RESET",Messages.getString("Preferenze.41"),"NO",null,Messages.getString("Preferenze.43"),ocl);
			
	}
	
	//CARICA LE POSIZIONI SEZIONI
	private void caricaSez() {
		// Everything is cleared first. A section whose name is in no possezN file stays unchecked
		// and gets the position of an empty possezN file, which is where salva stores a hidden one.
		cb_help.setChecked(false);cb_gsf.setChecked(false);cb_se.setChecked(false);cb_bs.setChecked(false);cb_gvg.setChecked(false);
		cb_re.setChecked(false);cb_ng.setChecked(false);cb_va.setChecked(false);cb_cur.setChecked(false);cb_noc.setChecked(false);
		et_help.setText("");et_gsf.setText("");et_se.setText("");et_bs.setText("");et_gvg.setText("");
		et_re.setText("");et_ng.setText("");et_va.setText("");et_cur.setText("");et_noc.setText("");
        // Ten sections map to files possez1 to possez10; the n<11 loops in salva rely on the same
        // count.
        int nSez=10;
        for(int i=0;i<nSez;i++)
        {
        	if(readFile("possez"+(i+1)).equals("help")){cb_help.setChecked(true);et_help.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("gsf")){cb_gsf.setChecked(true);et_gsf.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("se")){cb_se.setChecked(true);et_se.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("bs")){cb_bs.setChecked(true);et_bs.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("gvg")){cb_gvg.setChecked(true);et_gvg.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("re")){cb_re.setChecked(true);et_re.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("ng")){cb_ng.setChecked(true);et_ng.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("va")){cb_va.setChecked(true);et_va.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("cur")){cb_cur.setChecked(true);et_cur.setText(""+(i+1));}
            if(readFile("possez"+(i+1)).equals("noc")){cb_noc.setChecked(true);et_noc.setText(""+(i+1));}
        }           	
        // Hidden sections are refilled in field order: each empty possezN position goes to the
        // first still-empty field. For example, with gsf saved hidden at 7 and se hidden at 4,
        // possez4 is met first and goes to et_gsf, then possez7 goes to et_se, so the two hidden
        // positions can trade places while the ten values still form 1 to 10.
        EditText[] et={et_help,et_gsf,et_se,et_bs,et_gvg,et_re,et_ng,et_va,et_cur,et_noc};
        for(int i=0;i<nSez;i++)
        {
        	if(readFile("possez"+(i+1)).equals("")){for(EditText e:et){if(e.length()==0){e.setText(""+(i+1));break;}}}
        }
	} 
	
	//SALVA LE POSIZIONI SEZIONI
	protected void salva() {
	    // Zero is a placeholder that matches no position in the 1 to 10 check.
	    int poshelp=0,posgsf=0,posse=0,posbs=0,posgvg=0,posre=0,posng=0,posva=0,poscur=0,posnoc=0;
	    boolean datiok=true;
	    try{
	    	 // Any empty or non-numeric field throws NumberFormatException, caught below, which
	    	 // shows the generic error and blocks the save.
	    	 poshelp=Integer.parseInt(et_help.getText().toString());
	    	 posgsf=Integer.parseInt(et_gsf.getText().toString());
	    	 posse=Integer.parseInt(et_se.getText().toString());
	    	 posbs=Integer.parseInt(et_bs.getText().toString());
	    	 posgvg=Integer.parseInt(et_gvg.getText().toString());
	    	 posre=Integer.parseInt(et_re.getText().toString());
	    	 posng=Integer.parseInt(et_ng.getText().toString());
	    	 posva=Integer.parseInt(et_va.getText().toString());
	    	 poscur=Integer.parseInt(et_cur.getText().toString());
	    	 posnoc=Integer.parseInt(et_noc.getText().toString());
	    	 // Each number 1 to 10 must appear among the ten values; with ten values and ten
	    	 // required numbers this means each appears exactly once. Example:
	    	 // 1,2,3,3,5,6,7,8,9,10 fails at n=4, so the toast names 4 and the loop stops at the
	    	 // first gap. An out-of-range value such as 11 also leaves some n unmatched.
	    	 for(int n=1;n<11;n++)
	    	 {
	    		 boolean find=false;
	    		 if(poshelp==n){find=true;}
	    		 if(posgsf==n){find=true;}
	    		 if(posse==n){find=true;}
	    		 if(posbs==n){find=true;}
	    		 if(posgvg==n){find=true;}
	    		 if(posre==n){find=true;}
	    		 if(posng==n){find=true;}
	    		 if(posva==n){find=true;}
	    		 if(poscur==n){find=true;}
	    		 if(posnoc==n){find=true;}
	    		 if(find==false){toast(Messages.getString("Preferenze.84")+n);datiok=false;break;} //$NON-NLS-1$
	    	 }
	     }catch(Exception e){toast(Messages.getString("Preferenze.85"));datiok=false;} //$NON-NLS-1$
	     if(datiok==true)
	     {
	        // Written empty because only its existence matters: onCreate checks it with fileExists
	        // before calling caricaSez.
	        writeFile("modpossez","");
	        // The positions were checked to be 1 to 10 once each, so every possezN file is
	        // overwritten exactly once; an unchecked section leaves its position's file empty,
	        // which caricaSez reads as hidden.
	        for(int n=1;n<11;n++)
	    	 {
	    		 if(poshelp==n){if(cb_help.isChecked()){writeFile("possez"+n,"help");}else{writeFile("possez"+n,"");}}
	    		 if(posgsf==n){if(cb_gsf.isChecked()){writeFile("possez"+n,"gsf");}else{writeFile("possez"+n,"");}}
	    		 if(posse==n){if(cb_se.isChecked()){writeFile("possez"+n,"se");}else{writeFile("possez"+n,"");}}
	    		 if(posbs==n){if(cb_bs.isChecked()){writeFile("possez"+n,"bs");}else{writeFile("possez"+n,"");}}
	    		 if(posgvg==n){if(cb_gvg.isChecked()){writeFile("possez"+n,"gvg");}else{writeFile("possez"+n,"");}}
	    		 if(posre==n){if(cb_re.isChecked()){writeFile("possez"+n,"re");}else{writeFile("possez"+n,"");}}
	    		 if(posng==n){if(cb_ng.isChecked()){writeFile("possez"+n,"ng");}else{writeFile("possez"+n,"");}}
	    		 if(posva==n){if(cb_va.isChecked()){writeFile("possez"+n,"va");}else{writeFile("possez"+n,"");}}
	    		 if(poscur==n){if(cb_cur.isChecked()){writeFile("possez"+n,"cur");}else{writeFile("possez"+n,"");}}
	    		 if(posnoc==n){if(cb_noc.isChecked()){writeFile("possez"+n,"noc");}else{writeFile("possez"+n,"");}}
	    	 }
	        
	    	 mex(Messages.getString("Preferenze.128"),Messages.getString("Preferenze.129")); //$NON-NLS-1$ //$NON-NLS-2$
	     }
	}
	
	/**
	 * Single-button information dialog; OK has no listener and only dismisses.
	 */
	private void mex(String title,String mex)
	{
	  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  	builder.setTitle(title)
	    .setMessage(mex)
	    .setNeutralButton("OK",null).show();
	}
	/**
	 * Two-button confirmation; a null listener makes that button just close the dialog.
	 */
	private void mex(String title,String mex,String neg_txt,DialogInterface.OnClickListener neg_dialog,String pos_txt,DialogInterface.OnClickListener pos_dialog)
	{
	  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  	builder.setTitle(title)
	    .setMessage(mex)
	    .setNegativeButton(neg_txt,neg_dialog)
	    .setPositiveButton(pos_txt,pos_dialog).show();
	}
	private void toast(String txt)
	{
		Toast.makeText(getApplicationContext(),txt,Toast.LENGTH_SHORT).show();
	}
    
    //ESISTENZA FILE
	public boolean fileExists(String NomeFile){
	    // Looks in the app's private files directory, the same place openFileOutput writes, so a
	    // file written with empty text still counts as existing.
	    File file = getBaseContext().getFileStreamPath(NomeFile);
	    return file.exists();
	}	
	
    //SCRITTURA FILE SU MEMORIA INTERNA CON TIPO DI CONTESTO
    public void writeFile(String NomeFile,String testo,int contesto)
    {
    	//contesto: modo di apertura del file (es. MODE_PRIVATE o MODE_APPEND)
    	try{
    		// contesto goes straight to openFileOutput: MODE_PRIVATE replaces the contents and
    		// MODE_APPEND adds to them. Failures are reported with a toast and not rethrown.
    		FileOutputStream fOut=openFileOutput(NomeFile,contesto);
    		OutputStreamWriter osw=new OutputStreamWriter(fOut);
    		osw.write(testo);
    		osw.flush();
    		osw.close(); 			
    		}
    		catch(Exception e){Toast.makeText(getApplicationContext(),"error writing file",Toast.LENGTH_LONG).show();} //$NON-NLS-1$
    }
    
    //SCRITTURA FILE SU MEMORIA INTERNA CON TIPO DI CONTESTO PRIVATE
    public void writeFile(String NomeFile,String testo)
    {
    	try{
    		// Always replaces the whole file; an empty testo leaves an empty file that still
    		// exists.
    		FileOutputStream fOut=openFileOutput(NomeFile,MODE_PRIVATE);
    		OutputStreamWriter osw=new OutputStreamWriter(fOut);
    		osw.write(testo);
    		osw.flush();
    		osw.close();
    	}
    	catch(Exception e){Toast.makeText(getApplicationContext(),"error writing file",Toast.LENGTH_LONG).show();} //$NON-NLS-1$
    }
  
    //LETTURA FILE DA MEMORIA INTERNA, CON AVVISO DI ERRORE SE catchInfo E' true
    public String readFile(String NomeFile,boolean catchInfo)
    {
        String testo="";
    	try
        { 	
    		FileInputStream fIn=openFileInput(NomeFile);
    		InputStreamReader isr=new InputStreamReader(fIn);
    		BufferedReader buffreader=new BufferedReader(isr);
    		// Lines are joined with no separator, so a file holding a, newline, b reads back as
    		// ab.
    		String readString=buffreader.readLine();
    		while(readString!=null)
    		{
    			testo+=readString;
    			readString=buffreader.readLine();
    		}
    		isr.close();
        }
    	catch (IOException ioe){if(catchInfo){Toast.makeText(getApplicationContext(),"error reading file",Toast.LENGTH_LONG).show();}}//$NON-NLS-1$
        return testo;
    }
    
    //LETTURA FILE DA MEMORIA INTERNA SENZA AVVISI 
    public String readFile(String NomeFile)
    {
        // Works like the two-argument form but never shows a toast; the tabpred and possezN checks
        // rely on a missing file reading as empty.
        String testo="";
    	try
        { 	
    		FileInputStream fIn=openFileInput(NomeFile);
    		InputStreamReader isr=new InputStreamReader(fIn);
    		BufferedReader buffreader=new BufferedReader(isr);
    		String readString=buffreader.readLine();
    		while(readString!=null)
    		{
    			testo+=readString;
    			readString=buffreader.readLine();
    		}
    		isr.close();
        }
    	catch (IOException ioe){}
        return testo;
    }
	
    //PARSE VALORE INTERO DA FILE
    public int intParseFile(String NomeFile)
    {
    	// Stays 0 when the file is missing, empty or not an integer, so a stored 0 and a failure
    	// look the same.
    	int parsed=0;
    	try
    	{
    		String testo=readFile(NomeFile);
    		parsed=Integer.parseInt(testo);
    	}
    	catch(Exception e){}
    	return parsed;
    }
	
    //PARSE VALORE DOUBLE DA FILE
    public double doubleParseFile(String NomeFile)
    {
    	double parsed=0;
    	try
    	{
    		String testo=readFile(NomeFile);
    		// Double.parseDouble ignores leading and trailing whitespace, unlike Integer.parseInt;
    		// a missing file gives an empty string and so 0.
    		parsed=Double.parseDouble(testo);
    	}
    	catch(Exception e){}
    	return parsed;
    }

    //PARSE VALORE FLOAT DA FILE
    public float floatParseFile(String NomeFile)
    {
    	float parsed=0;
    	try
    	{
    		String testo=readFile(NomeFile);
    		// Falls back to 0 on any read or parse failure, the same way doubleParseFile does.
    		parsed=Float.parseFloat(testo);
    	}
    	catch(Exception e){}
    	return parsed;
    }
}
