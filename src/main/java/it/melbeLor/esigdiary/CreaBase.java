/*
 * Creates or edits one record (name, details, a mg/ml value, PG/VG/diluent percentages and a
 * diluent type), stored as seven small private files whose names end in the record's index, plus a
 * counter file nbase. On start the form is filled from the files of the index left in base_id, and
 * that file is emptied right after reading. Saving runs in two steps: salvaBase checks and parses
 * the form into fields, then a confirm dialog calls salvaFile, which picks the index, writes the
 * files and closes the screen.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CreaBase extends Activity {
	
	/**
	 * Count of record indices in use, read from the file nbase; a new record takes nBase+1 unless
	 * a lower index has an empty name file.
	 */
	int nBase=0;
	EditText nome,dettagli,nico,pg,vg,dil;
	RadioButton dil_h2o,dil_alc;
	
	/**
	 * Working values parsed by salvaBase and read back by salvaFile; the initial numbers are
	 * overwritten before any save.
	 */
	double N=0.0,PG=50.0,VG=40.0,DIL=10.0;
	
	Button annul,salv;
	
	/**
	 * -1 means a new record; any other value is the index whose files are overwritten on save.
	 */
	private int selIngr=-1; // identificatore ingredient
	/**
	 * Written to diltype_base on save; salvaBase sets it from the alcohol radio button.
	 */
	private String dilType="H2O"; //$NON-NLS-1$
	 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crea_base);
        
        this.setTitle(Messages.getString("CreaBase.1")); //$NON-NLS-1$
         
        nome=(EditText)findViewById(R.id.nome);
        dettagli=(EditText)findViewById(R.id.dettagli);
        nico=(EditText)findViewById(R.id.nico);
        pg=(EditText)findViewById(R.id.pg);
        vg=(EditText)findViewById(R.id.vg);
        dil=(EditText)findViewById(R.id.dil);
        annul=(Button)findViewById(R.id.annu);
        salv=(Button)findViewById(R.id.salvaa);
        
        dil_h2o=(RadioButton)findViewById(R.id.dil_h2o);
        dil_alc=(RadioButton)findViewById(R.id.dil_alc);
        
        
        // A missing or non-numeric nbase file yields 0 through intParseFile.
        nBase=intParseFile("nbase"); //$NON-NLS-1$
       
        	
        // After a rotation base_id is already cleared, so the base being edited comes from the
        // saved state; the fields restore their own text.
        if(savedInstanceState!=null) selIngr=savedInstanceState.getInt("selIngr", -1); //$NON-NLS-1$
		// Runs before onResume calls it again; only the first call finds base_id non-empty, so the
		// fields are filled once.
		caricaBase();
		         
        
        
        annul.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){        		
        		finish();        		
        	}
        });
        
        salv.setOnClickListener(new View.OnClickListener(){
     	public void onClick(View v){        			
     		salvaBase();  		
     	}
     });
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selIngr", selIngr); //$NON-NLS-1$
	}

	protected void onRestart() {
		super.onRestart();
		caricaBase();
	}
	  
	protected void onResume() {
		super.onResume();
		// Labels come from Messages on every resume rather than from the layout.
		layoutText();
		caricaBase();
	}
	
	private void layoutText(){
		((TextView)this.findViewById(R.id.cmAlt)).setText(Messages.getString("CreaBase.2")); //$NON-NLS-1$
		((EditText)this.findViewById(R.id.nome)).setHint(Messages.getString("CreaBase.3")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.infotitle)).setText(Messages.getString("CreaBase.4")); //$NON-NLS-1$
		((EditText)this.findViewById(R.id.dettagli)).setHint(Messages.getString("CreaBase.5")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.title_2)).setText(Messages.getString("CreaBase.6")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.col)).setText(Messages.getString("CreaBase.7")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.fin_arom3)).setText(Messages.getString("CreaBase.8")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.nbuy)).setText(Messages.getString("CreaBase.9")); //$NON-NLS-1$
		((TextView)this.findViewById(R.id.TextView07)).setText(Messages.getString("CreaBase.10")); //$NON-NLS-1$
		((RadioButton)this.findViewById(R.id.dil_h2o)).setText(Messages.getString("CreaBase.11")); //$NON-NLS-1$
		((RadioButton)this.findViewById(R.id.dil_alc)).setText(Messages.getString("CreaBase.12")); //$NON-NLS-1$
		((Button)this.findViewById(R.id.annu)).setText(Messages.getString("CreaBase.13")); //$NON-NLS-1$
		((Button)this.findViewById(R.id.salvaa)).setText(Messages.getString("CreaBase.14")); //$NON-NLS-1$
	}
	
	private void caricaBase(){		
		
		// carico base se viene modificata base esistente
		if(!readFile("base_id").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
			
			// The index file is emptied straight after reading so that the later onResume and
			// onRestart calls do not reload the stored values over what the user has typed.
			selIngr=intParseFile("base_id"); //$NON-NLS-1$
			writeFile("base_id",""); //$NON-NLS-1$ //$NON-NLS-2$
			
			nome.setText(readFile("nome_base"+selIngr)); //$NON-NLS-1$
			dettagli.setText(readFile("dett_base"+selIngr)); //$NON-NLS-1$
			nico.setText(readFile("nico_base"+selIngr)); //$NON-NLS-1$
			
			
			pg.setText(readFile("pg_base"+selIngr)); //$NON-NLS-1$
			vg.setText(readFile("vg_base"+selIngr)); //$NON-NLS-1$
			dil.setText(readFile("dil_base"+selIngr)); //$NON-NLS-1$
			dilType=readFile("diltype_base"+selIngr); //$NON-NLS-1$
			
			// seleziona il diluente salvato
			if(dilType.equals(Messages.getString("CreaBase.0"))) //$NON-NLS-1$
				dil_alc.setChecked(true);
		
		}
	}
	
	protected void salvaBase(){
 	
		
    	// Empty numeric fields become 0 before parsing, so a blank field counts as zero; for
    	// example PG 50, VG 40 and a blank diluent sum to 90 and are rejected.
    	if(nico.getText().toString().equals("")) nico.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
    	
    	if(pg.getText().toString().equals("")) pg.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
    	if(vg.getText().toString().equals("")) vg.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
    	if(dil.getText().toString().equals("")) dil.setText("0"); //$NON-NLS-1$ //$NON-NLS-2$
    	
    	
    	boolean impOK=true;
    	try {
    		N=Double.parseDouble(nico.getText().toString());
    		
    		
        	PG=Double.parseDouble(pg.getText().toString());
        	VG=Double.parseDouble(vg.getText().toString());
        	DIL=Double.parseDouble(dil.getText().toString());
        	
        	// se i valori non sono corretti avverte utente
        	// Compared with a small margin, since decimal parts such as 0.1 + 64.1 + 35.8 add up to
        	// 99.99999999999999 in floating point.
        	if(Math.abs(PG+VG+DIL-100)>1e-9){
        		Toast.makeText(getApplicationContext(), Messages.getString("CreaBase.36"), Toast.LENGTH_LONG).show(); //$NON-NLS-1$
        		impOK=false;
        	}
    		
    	}
    	
    	catch (Exception e) {
    		// Any parse failure, such as text that Double.parseDouble rejects, shows CreaBase.37
    		// and stops the save.
    		Toast.makeText(getApplicationContext(), Messages.getString("CreaBase.37"), Toast.LENGTH_LONG).show(); //$NON-NLS-1$
    		impOK=false;
    	}
    	
    	if(impOK==true){
    		
			// se non  viene inserito un nome vien dato automaticamente
			if(nome.getText().toString().equals("")) nome.setText(Messages.getString("CreaBase.39")+(nBase+1)); //$NON-NLS-1$ //$NON-NLS-2$
			if(dettagli.getText().toString().equals("")) dettagli.setText(Messages.getString("CreaBase.41")); //$NON-NLS-1$
			 
			// nom and det are kept in fields so the dialog listener can hand them to salvaFile
			// after this method has returned.
			nom=nome.getText().toString();
			det=dettagli.getText().toString();
			
			 
			// Alcohol when its button is checked, otherwise water, so an edit can switch back.
			dilType = dil_alc.isChecked() ? Messages.getString("CreaBase.42") : "H2O"; //$NON-NLS-1$ //$NON-NLS-2$
			 
			// Finestra di info per il salvataggio: mostra i dati
			// e permette di salvare o annullare l'operazione
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 
			builder.setTitle(Messages.getString("CreaBase.43")) //$NON-NLS-1$
				.setMessage(Messages.getString("CreaBase.44")+nom+"\n"+ //$NON-NLS-1$ //$NON-NLS-2$
				Messages.getString("CreaBase.46")+det+"\n"+ //$NON-NLS-1$ //$NON-NLS-2$
				Messages.getString("CreaBase.48")+N+" mg/ml\n"+ //$NON-NLS-1$ //$NON-NLS-2$
				Messages.getString("CreaBase.50")+PG+" %\n"+ //$NON-NLS-1$ //$NON-NLS-2$
				Messages.getString("CreaBase.52")+VG+" %\n"+ //$NON-NLS-1$ //$NON-NLS-2$
				dilType+": "+DIL+" %") //$NON-NLS-1$ //$NON-NLS-2$
				.setIcon(android.R.drawable.ic_dialog_info) 
				.setNegativeButton(Messages.getString("CreaBase.56"), null) //$NON-NLS-1$
				.setPositiveButton(Messages.getString("CreaBase.57"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
					public void onClick(DialogInterface dialog, int which) {
						// Nothing is written until the user confirms; the negative button only
						// closes the dialog.
						salvaFile();
					} 
				}) 
					.show();	
    	}		
	}
	
	String nom,det;
	
	protected void salvaFile(){
		
		boolean findRemoved=false;
		// Index used for a new record when no free slot is found.
		int id=nBase+1;
		if(selIngr==-1){ // se e' stata creata una nuova base
			
			// cerca un indice libero fra i precedenti 
			for(int i=0;i<nBase;i++){
				 
				// A slot counts as free when its name file reads empty, which readFile also
				// returns for a missing file; with nBase 3 and nome_base2 empty, id becomes 2 and
				// nBase stays 3.
				if(readFile("nome_base"+(i+1)).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
					findRemoved=true;
					id=i+1;
					break;
				}
			}
			
			// crea un nuovo file
			if(findRemoved==false){
				 
				// Slots 1..nBase are all taken, so the counter grows and is stored before the
				// record's files are written; with nBase 3, id is 4 and nbase becomes 4.
				nBase++;
				writeFile("nbase", ""+nBase, MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		else{// se e' stata modificata una base, va sovrascritta
			id=selIngr;			
		}
 
			
		writeFile("nome_base"+id, nom, MODE_PRIVATE); //$NON-NLS-1$
		writeFile("dett_base"+id, det, MODE_PRIVATE); //$NON-NLS-1$
		writeFile("nico_base"+id, N+"", MODE_PRIVATE); //$NON-NLS-1$
		writeFile("pg_base"+id, PG+"", MODE_PRIVATE); //$NON-NLS-1$
		writeFile("vg_base"+id, VG+"", MODE_PRIVATE); //$NON-NLS-1$
		writeFile("dil_base"+id, DIL+"", MODE_PRIVATE); //$NON-NLS-1$
		writeFile("diltype_base"+id, dilType, MODE_PRIVATE); //$NON-NLS-1$
		
		
		writeFile("addmode", "base", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$ // dice di aggiungere base e non aroma 
	
		// finish() does not stop this method; the check below still runs and starts AggiungiBase
		// unless the file modeingr holds exactly true.
		finish();	
		
		if(!readFile("modeingr").equals("true"))
			startActivity(new Intent(this,AggiungiBase.class));		
	}
	
	
	
	

	public boolean fileExists(String NomeFile){
		// Looks in the app's private files directory, the same place openFileOutput writes.
		File file = getBaseContext().getFileStreamPath(NomeFile);		
		return file.exists();
	}
	
	/**
	 * Replaces the file's whole content with testo in the given mode; a failure shows a toast and
	 * is otherwise ignored.
	 */
	public void writeFile(String NomeFile,String testo,int contesto){
	      
		try{
			FileOutputStream fOut=openFileOutput(NomeFile,contesto);
			OutputStreamWriter osw=new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();			
         }
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
	 }
	
	/**
	 * Same as the three-argument version with MODE_PRIVATE.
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
	
	/**
	 * Joins all lines with no separator, so a multi-line file comes back as one line; a missing
	 * file gives an empty string, with a toast only when catchInfo is true.
	 */
	public String readFile(String NomeFile,boolean catchInfo){
		String testo="";		 
		
		try{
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
		catch(IOException ioe){
			if(catchInfo) Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
		}
			
		return testo;
	}
	
	/**
	 * Silent version: any IOException, a missing file included, returns whatever was read so far,
	 * often the empty string.
	 */
	public String readFile(String NomeFile){
		String testo="";			
		try{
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
		catch(IOException ioe){
		}
			
		return testo;
	}
	
		
	/**
	 * 0 also stands for a missing, empty or non-integer file.
	 */
	public int intParseFile(String NomeFile){
		int parsed=0;
		try{
			String testo=readFile(NomeFile);
			parsed=Integer.parseInt(testo);
		}
		catch(Exception e){
		}
		
		return parsed;
	}
	
	/**
	 * Same fallback of 0 for missing or unparseable content.
	 */
	public double doubleParseFile(String NomeFile){
		double parsed=0;
		try{
			String testo=readFile(NomeFile);
			parsed=Double.parseDouble(testo);
		}
		catch(Exception e){
		}
		return parsed;
	}
	
	/**
	 * Same fallback of 0 for missing or unparseable content.
	 */
	public float floatParseFile(String NomeFile){
		float parsed=0;
		try{
			String testo=readFile(NomeFile);
			
			parsed=Float.parseFloat(testo);
		}
		catch(Exception e){
			
		}
		return parsed;
	}
}
