/*
 * Shows and edits the diary's base settings: a start date and seven numeric fields, each stored in
 * internal app storage as a one-line text file whose name is the setting key. onCreate loads the
 * saved values into the views only if the "datagg" file exists, salva() writes every field back
 * and closes the screen, and restore() copies a whole backup set from a folder on external storage
 * into internal storage. In restore(), each count file (nSpese, narom, nbase, nricette) is copied
 * and parsed first, and that count sets how many indexed files are copied next. The
 * readFile/writeFile helpers cover internal storage, and the Sd helpers cover external storage.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Impostazioni extends Activity
{
	/**
	 * myroot is not used in this class. restore() builds its path from
	 * myrootShow.
	 */
	String myroot = ".MelbeLor/E-Cig Diary/";
	/**
	 * Folder relative to the external storage root, ending in a slash; restore() appends
	 * "/Backup/" to it.
	 */
	String myrootShow = "MelbeLor/E-Cig Diary/";
	
	/**
	 * Shared by readSdFile and readSdFileLong; each call assigns a new reader and closes it before
	 * returning normally.
	 */
	private BufferedReader br;

	/**
	 * Each EditText is saved to and loaded from the internal file with the same name (numsig,
	 * costosig, nic, cat, co, nic_e, mleliquid).
	 */
	EditText nic,cat, co, nic_e, mleliquid, costosig, numsig;
	DatePicker datePicker;
	Button salva, annulla, rest;

	/**
	 * These fields change only through the date picker listener. salva() writes the date the
	 * picker shows, read from the picker itself.
	 */
	protected int giorno = 1;
	protected int mese = 1;
	protected int anno = 2013;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_impostazioni);
		setTitle(Messages.getString("Impostazioni.0")); //$NON-NLS-1$

		datePicker = (DatePicker) findViewById(R.id.datePicker);
		numsig=(EditText)findViewById(R.id.numsig);
		costosig=(EditText)findViewById(R.id.costosig);
		nic=(EditText)findViewById(R.id.nic);
		cat=(EditText)findViewById(R.id.cat);
		co=(EditText)findViewById(R.id.co);
		nic_e=(EditText)findViewById(R.id.nic_e);
		mleliquid=(EditText)findViewById(R.id.mleliquid); 
		salva=(Button)findViewById(R.id.salva);
		annulla=(Button)findViewById(R.id.annulla);
		rest=(Button)findViewById(R.id.rest);
		rest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				restore();
			}
		});

		// Re-initialises the picker with its own current date, so the date shown stays the same
		// and only the listener is attached. The listener gets a zero-based month, hence the +1
		// before it is stored in mese.
		datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				giorno = dayOfMonth;
				mese = monthOfYear+1;
				anno =year;
			}
		});

		salva.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				salva();
			}
		});

		annulla.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The "datagg" file marks settings saved earlier; on a first run settaDati is skipped and
		// the views keep their layout defaults.
		File dataSetted = this.getBaseContext().getFileStreamPath("datagg"); //$NON-NLS-1$
		if(dataSetted.exists())
			settaDati();

	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Labels are set on every resume, not once in onCreate.
		layoutText();

	}
	/**
	 * Sets each label and button caption; "CO" is the only fixed text, and the rest come from
	 * Messages keys.
	 */
	private void layoutText()
	{
		((TextView)findViewById(R.id.bp)).setText(Messages.getString("Impostazioni.3")); //$NON-NLS-1$
		((TextView)findViewById(R.id.gocceml)).setText(Messages.getString("Impostazioni.4")); //$NON-NLS-1$
		((TextView)findViewById(R.id.nbuy)).setText(Messages.getString("Impostazioni.5")); //$NON-NLS-1$

		((TextView)findViewById(R.id.tv_2)).setText(Messages.getString("Impostazioni.6")); //$NON-NLS-1$
		((TextView)findViewById(R.id.title_3)).setText(Messages.getString("Impostazioni.7")); //$NON-NLS-1$
		((TextView)findViewById(R.id.nott)).setText(Messages.getString("Impostazioni.8")); //$NON-NLS-1$

		((TextView)findViewById(R.id.title_5)).setText(Messages.getString("Impostazioni.9")); //$NON-NLS-1$
		((TextView)findViewById(R.id.nban)).setText("CO"); //$NON-NLS-1$
		((TextView)findViewById(R.id.title_4)).setText(Messages.getString("Impostazioni.11")); //$NON-NLS-1$

		((TextView)findViewById(R.id.nomearom3)).setText(Messages.getString("Impostazioni.12")); //$NON-NLS-1$
		((Button)findViewById(R.id.annulla)).setText(Messages.getString("Impostazioni.13")); //$NON-NLS-1$
		((Button)findViewById(R.id.salva)).setText(Messages.getString("Impostazioni.14")); //$NON-NLS-1$
	}
	
	/**
	 * Runs only when the backup holds "dataaaaa"; otherwise only the failure toast is shown. Every
	 * other key is copied without a per-file check: readSdFile returns "" for a missing backup
	 * file, so that key becomes an empty internal file.
	 */
	protected void restore() {
		String path = myrootShow+"/Backup/"; //$NON-NLS-1$ //$NON-NLS-2$
		
		if (fileSdExists(path, "dataaaaa" )) //$NON-NLS-1$
		{
			int i;
			int nRic;
			writeFile("dataaaaa", readSdFile(path, "dataaaaa")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("datamm", readSdFile(path, "datamm")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("datagg", readSdFile(path, "datagg")); //$NON-NLS-1$ //$NON-NLS-2$
			
			writeFile("numsig", readSdFile(path, "numsig")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("costosig", readSdFile(path, "costosig")); //$NON-NLS-1$ //$NON-NLS-2$
	
			writeFile("nic", readSdFile(path, "nic")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("cat", readSdFile(path, "cat")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("co", readSdFile(path, "co")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("nic_e", readSdFile(path, "nic_e")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("mleliquid", readSdFile(path, "mleliquid")); //$NON-NLS-1$ //$NON-NLS-2$
	
			writeFile("speseecig", readSdFile(path, "speseecig")); //$NON-NLS-1$ //$NON-NLS-2$
			writeFile("nSpese", readSdFile(path, "nSpese")); //$NON-NLS-1$ //$NON-NLS-2$
			// intParseFile gives 0 for empty or non-numeric text, so a missing count means no
			// indexed expense files are copied.
			int nSpese=intParseFile("nSpese"); //$NON-NLS-1$
	
			// Expense files are indexed from 0 (data0, prezzo0, ...), while flavour, base and
			// recipe files below are indexed from 1.
			for(i=0; i<nSpese; i++)
			{
				writeFile("data"+i, readSdFile(path, "data"+i)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				writeFile("prezzo"+i, readSdFile(path, "prezzo"+i)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				writeFile("dettagli"+i, readSdFile(path, "dettagli"+i)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
	
			writeFile("narom", readSdFile(path, "narom")); //$NON-NLS-1$ //$NON-NLS-2$
			int n=0;
			// The file normally exists right after writeFile; the check only matters if that write
			// failed, and intParseFile would yield 0 then anyway.
			if(fileExists("narom")) //$NON-NLS-1$
				n=(intParseFile("narom")); //$NON-NLS-1$
	
			for(i=0; i<n; i++)
			{
				writeFile("nome_arom"+(i+1), readSdFile(path, "nome_arom"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("base_arom"+(i+1), readSdFile(path, "base_arom"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("nsap_arom"+(i+1), readSdFile(path, "nsap_arom"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("int_arom"+(i+1), readSdFile(path, "int_arom"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("voto_arom"+(i+1), readSdFile(path, "voto_arom"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("dett_arom"+(i+1), readSdFile(path, "dett_arom"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				writeFile("sap_arom"+(i+1), readSdFile(path, "sap_arom"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
	
			}
	
			writeFile("nbase", readSdFile(path, "nbase")); //$NON-NLS-1$ //$NON-NLS-2$
			n=0;
			if(fileExists("nbase")) //$NON-NLS-1$
				n=(intParseFile("nbase")); //$NON-NLS-1$
	
			for(i=0; i<n; i++)
			{
				writeFile("nome_base"+(i+1), readSdFile(path, "nome_base"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				
				// A base whose restored name is empty keeps only its name file; its six detail
				// files are not copied.
				if(!readFile("nome_base"+(i+1)).equals("")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					writeFile("dett_base"+(i+1), readSdFile(path, "dett_base"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("nico_base"+(i+1), readSdFile(path, "nico_base"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("pg_base"+(i+1), readSdFile(path, "pg_base"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("vg_base"+(i+1), readSdFile(path, "vg_base"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("dil_base"+(i+1), readSdFile(path, "dil_base"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("diltype_base"+(i+1), readSdFile(path, "diltype_base"+(i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
	
			writeFile("nricette", readSdFile(path, "nricette")); //$NON-NLS-1$ //$NON-NLS-2$
			// Read back from the internal copy just written; empty or non-numeric text gives 0 and
			// the recipe loop is skipped.
			nRic=(intParseFile("nricette")); //$NON-NLS-1$
	
			for(i=0; i<nRic; i++)
			{
				////RICETTE
				writeFile("ric_nome" + (i+1), readSdFile(path, "ric_nome" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				// As with bases, an empty recipe name skips all of that recipe's other fields.
				if(!readFile("ric_nome" + (i+1)).equals("")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					writeFile("ric_base_nome" + (i+1) , readSdFile(path, "ric_base_nome" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom1_nome" + (i+1), readSdFile(path, "ric_arom1_nome" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom2_nome" + (i+1), readSdFile(path, "ric_arom2_nome" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom3_nome" + (i+1), readSdFile(path, "ric_arom3_nome" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_red" + (i+1), readSdFile(path, "ric_red" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_green" + (i+1), readSdFile(path, "ric_green" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_blue" + (i+1), readSdFile(path, "ric_blue" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_dett" + (i+1), readSdFile(path, "ric_dett" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_base_id" + (i+1), readSdFile(path, "ric_base_id" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_base_dett" + (i+1), readSdFile(path, "ric_base_dett" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_base_nico" + (i+1), readSdFile(path, "ric_base_nico" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_base_pg" + (i+1), readSdFile(path, "ric_base_pg" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_base_vg" + (i+1), readSdFile(path, "ric_base_vg" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_base_dil" + (i+1), readSdFile(path, "ric_base_dil" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_base_diltype" + (i+1), readSdFile(path, "ric_base_diltype" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom1_id" + (i+1), readSdFile(path, "ric_arom1_id" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom1_perc" + (i+1), readSdFile(path, "ric_arom1_perc" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom1_base" + (i+1), readSdFile(path, "ric_arom1_base" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom1_dett" + (i+1), readSdFile(path, "ric_arom1_dett" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom1_inte" + (i+1), readSdFile(path, "ric_arom1_inte" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom1_voto" + (i+1), readSdFile(path, "ric_arom1_voto" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom2_id" + (i+1), readSdFile(path, "ric_arom2_id" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom2_perc" + (i+1), readSdFile(path, "ric_arom2_perc" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom2_base" + (i+1), readSdFile(path, "ric_arom2_base" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom2_dett" + (i+1), readSdFile(path, "ric_arom2_dett" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom2_inte" + (i+1), readSdFile(path, "ric_arom2_inte" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom2_voto" + (i+1), readSdFile(path, "ric_arom2_voto" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom3_id" + (i+1), readSdFile(path, "ric_arom3_id" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom3_perc" + (i+1), readSdFile(path, "ric_arom3_perc" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom3_base" + (i+1), readSdFile(path, "ric_arom3_base" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom3_dett" + (i+1), readSdFile(path, "ric_arom3_dett" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom3_inte" + (i+1), readSdFile(path, "ric_arom3_inte" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
					writeFile("ric_arom3_voto" + (i+1), readSdFile(path, "ric_arom3_voto" + (i+1))); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			
			// decode the backed-up counter: kept only if (value + 654) is a multiple of 789
			int nr=Integer.parseInt(readSdFile(path, "nrnr"))+654; //$NON-NLS-1$
			// Example: a backup value of 135 gives 135+654 = 789, and 789 % 789 == 0, so nr = 1; a
			// value of 1000 gives 1654, and 1654 % 789 = 76, so nr = 0. Integer.parseInt is
			// outside any try here, so non-numeric or empty text throws.
			if(nr%789==0)
				nr/=789;
			else nr=0;
			writeFile("nrnr", ""+nr); //$NON-NLS-1$ //$NON-NLS-2$

			toast(Messages.getString("Impostazioni.162"));
			// Closing the screen means the restored values are loaded by settaDati the next time
			// the activity is created.
			finish();
		}
		else
		{
			toast(Messages.getString("Impostazioni.163")); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * The month is stored 1-based, so "3" in datamm becomes picker month 2, which is March. An
	 * empty or non-numeric date file makes parseInt throw. The catch then writes the date files
	 * 2013, 1 and 1 and calls this method again, so the second pass parses those values. If those
	 * writes fail, the retry can throw again.
	 */
	private void settaDati() 
	{
		try
		{
			datePicker.updateDate(Integer.parseInt(readFile("dataaaaa")),
					Integer.parseInt(readFile("datamm"))-1,
					Integer.parseInt(readFile("datagg")));
			numsig.setText(readFile("numsig"));
			costosig.setText(readFile("costosig"));
			nic.setText(readFile("nic"));
			cat.setText(readFile("cat"));
			co.setText(readFile("co"));
			nic_e.setText(readFile("nic_e"));
			mleliquid.setText(readFile("mleliquid"));
		}
		catch(Exception e)
		{
			writeFile("dataaaaa", "2013");
			writeFile("datamm", "1");
			writeFile("datagg", "1");

			settaDati();
		}
	}
	/**
	 * The "0" defaults remain only if getText() throws; an empty field is saved as an empty
	 * string.
	 */
	protected void salva()
	{
		String Numsig = "0";
		String Costosig = "0";
		String Nic = "0";
		String Cat = "0";
		String Co = "0";
		String Nic_e = "0";
		String Mleliquid = "0";

		try
		{
			Numsig = numsig.getText().toString();
		}
		catch(Exception e)
		{

		}
		try
		{
			Costosig = costosig.getText().toString();
		}
		catch(Exception e)
		{

		}
		try
		{
			Nic = nic.getText().toString();
		}
		catch(Exception e)
		{

		}
		try
		{
			Cat = cat.getText().toString();
		}
		catch(Exception e)
		{

		}
		try
		{
			Co = co.getText().toString();
		}
		catch(Exception e)
		{

		}
		
		try
		{
			Nic_e = nic_e.getText().toString();
		}
		catch(Exception e)
		{

		}
		
		try
		{
			Mleliquid = mleliquid.getText().toString();
		}
		catch(Exception e)
		{

		}

		// With Context.MODE_PRIVATE each file is replaced, not appended to.
		writeFile("datagg", datePicker.getDayOfMonth()+"", Context.MODE_PRIVATE); //$NON-NLS-1$
		// Stores the month 1-based, the reverse of the -1 applied in settaDati, so a picker month
		// of 0 is saved as "1".
		writeFile("datamm", (datePicker.getMonth()+1)+"", Context.MODE_PRIVATE); //$NON-NLS-1$
		writeFile("dataaaaa", datePicker.getYear()+"", Context.MODE_PRIVATE); //$NON-NLS-1$

		writeFile("numsig", Numsig, Context.MODE_PRIVATE); //$NON-NLS-1$
		writeFile("costosig", Costosig, Context.MODE_PRIVATE); //$NON-NLS-1$

		writeFile("nic", Nic, Context.MODE_PRIVATE); //$NON-NLS-1$
		writeFile("cat", Cat, Context.MODE_PRIVATE); //$NON-NLS-1$
		writeFile("co", Co, Context.MODE_PRIVATE); //$NON-NLS-1$
		writeFile("nic_e", Nic_e, Context.MODE_PRIVATE); //$NON-NLS-1$
		writeFile("mleliquid", Mleliquid, Context.MODE_PRIVATE); //$NON-NLS-1$

		
		// Unlike toast(), this text is fixed and not taken from Messages. finish() runs after all
		// writes have been attempted.
		Toast.makeText(getApplicationContext(), "IMPOSTAZIONI SALVATE", Toast.LENGTH_SHORT).show(); //$NON-NLS-1$
		finish();
	}
	
	/*
	 * WRITE FILE TO STORAGE
	 * @param NomeFile
	 * @param testo
	 */
	public  void writeFile(String NomeFile, String testo, int contesto)
	{
		try 
		{
			// contesto is passed straight through as the openFileOutput mode, so
			// Context.MODE_APPEND would add to the file instead of replacing it. Errors are only
			// printed; nothing is shown to the user, unlike the two-argument overload.
			FileOutputStream fOut = openFileOutput(NomeFile, contesto);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(testo);
			osw.flush();
			osw.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * READ FILE FROM STORAGE
	 * @param NomeFile
	 * @return
	 */
	public String readFile(String NomeFile)
	{
		// Stays "" when the file is missing, because FileNotFoundException is an IOException and
		// is caught below.
		String testo="";
		try
		{
			FileInputStream fIn = openFileInput(NomeFile) ;
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader = new BufferedReader(isr);
			// Lines are joined with no separator, so a file holding "12" and "34" on two lines
			// reads as "1234".
			String readString = buffreader.readLine() ;

			while (readString != null) 
			{
				testo+= readString;
				readString=buffreader.readLine();
			}
			// Closing the InputStreamReader also closes the buffered reader's source stream.
			isr.close();
			return testo;
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		return testo;
	}
	
	/**
	 * Display Toast.
	 * @param txt text to show
	 */
	private void toast(String txt)
	{
		Toast.makeText(this.getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
	}

	public boolean fileSdExists(String path, String nome)
	{
		// The path is relative to the external storage root; for example "MelbeLor/E-Cig
		// Diary//Backup/" with "nic" checks <root>/MelbeLor/E-Cig Diary//Backup/nic.
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard + "/" +path, nome);
		return file.exists();
	}
	
	/**
	 * Unlike readSdFile, keeps a newline after every line, including the last, so lines "a" and
	 * "b" give "a\nb\n". A read error returns whatever was read so far.
	 */
	public String readSdFileLong(String path, String nome)
	{
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard + "/" +path, nome);
		//Read text from file
		String text = "";
		try 
		{
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) 
			{
				text += line;
				text +="\n";
			}
			br.close();
		}
		catch (IOException e)
		{
		}
		return text;
	}
	/**
	 * A missing file throws FileNotFoundException inside the second try, which is caught, so the
	 * result is "". restore() relies on this to copy absent backup keys as empty files. Lines are
	 * joined without separators, as in readFile.
	 */
	public String readSdFile(String path, String nome)
	{
		File sdcard = Environment.getExternalStorageDirectory();
		File file = null;
		try
		{
			file = new File(sdcard + "/" +path, nome);
		}
		catch(Exception e)
		{
			
		}
		//Read text from file
		String text = "";
		try 
		{
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text += line;
			}
			br.close();
		}
		catch (IOException e)
		{
		}
		return text;
	}

	public void writeSdFile(String path, String nome, String testo)
	{
		File sd = Environment.getExternalStorageDirectory();
		// The file path is PATH+nome with no separator added, so path must end with "/" for the
		// file to land inside the folder.
		String PATH = sd.getAbsolutePath()+"/"+path;
		File f = new File(PATH); 
		// mkdirs creates every missing parent folder of the target directory.
		if(!f.exists())
		{
			f.mkdirs();
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
		}
		try {
			// The false argument opens the file to overwrite, not append.
			FileWriter fw = new FileWriter(PATH+nome, false);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(testo);
			bw.close();
			fw.close();
		}
		catch (IOException e) {

		}
	}
	
	/**
	 * Check File existance
	 * @param NomeFile name of the file to read
	 * @return true/false
	 */
	public boolean fileExists(String NomeFile)
	{
		// Looks only in the app's internal files directory, the same place readFile and writeFile
		// use.
		File file = this.getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}
	/**
	 * Write String to File
	 * @param NomeFile name of the file
	 * @param testo write to file content
	 */
	public  void writeFile(String NomeFile, String testo)
	{
		try
		{
			// Always uses MODE_PRIVATE, so the file is replaced each time. A failure shows a long
			// toast instead of throwing, so callers go on as if the write succeeded.
			FileOutputStream fOut = openFileOutput(NomeFile, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(testo);
			osw.flush();
			osw.close();
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Parse file as integer inside try/catch block, return 0 in case of error
	 * @param NomeFile
	 * @return Int from File
	 */
	public int intParseFile(String NomeFile)
	{
		// Any failure gives 0: a missing file (readFile returns ""), an empty file, text with
		// spaces such as " 5", or a value outside int range.
		int parsed=0;
		try
		{
			String testo = readFile(NomeFile);
			parsed = Integer.parseInt(testo);
		}
		catch(Exception e){}

		return parsed;
	}
}
