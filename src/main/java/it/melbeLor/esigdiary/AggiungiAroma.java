/*
 * Builds a tappable list of entries whose fields live in small app-private files named by a key
 * plus a 1-based index (nome_arom1, base_arom1, and so on), with the count kept in narom and a
 * blank name marking a removed slot. caricaAromi rebuilds the rows, and tapping a row sets
 * selected and calls selectArom, whose dialogs depend on whether the modeingr file holds "true".
 * In that mode the user can remove an entry (blocked while isUsedInRic finds it in a recipe), edit
 * it, or use it; edit and use write an id to a file before starting another activity. Otherwise,
 * confirming stores the index in one of three aromadded slots through addAroma and closes the
 * screen. All reads and writes go through the file helpers at the bottom, which turn missing or
 * bad files into empty strings or zero.
 */
package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

@SuppressLint("InlinedApi")
public class AggiungiAroma extends Activity 
{
	
	ImageView add;
	TextView infotitle;
	LinearLayout lista;
	/**
	 * One row per index; slots whose name is blank get no row and stay null, and the row click
	 * handler matches the tapped view against these entries.
	 */
	LinearLayout[] riga;
	/**
	 * Count read from the narom file; a missing or unreadable file gives 0.
	 */
	int nArom=0;
	/**
	 * 0-based index of the tapped entry, so file keys built from it use selected+1.
	 */
	int selected;
	/**
	 * 0-based index of the recipe found by isUsedInRic, read later by the remove dialog's buttons.
	 */
	int ricetta;
	
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aggiungi_aroma);
		setTitle(Messages.getString("AggiungiAroma.0")); //$NON-NLS-1$
		
		infotitle=(TextView)findViewById(R.id.infotitle);
		add=(ImageView)findViewById(R.id.add);
        lista=(LinearLayout)findViewById(R.id.listabasi);
        
        // onResume runs right after onCreate and rebuilds again; when there are entries the
        // rebuild clears the list first, so rows are not doubled.
        caricaAromi();
        
        add.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				creaArom();
			}			
		});				
	}
	
	@Override
	protected void onRestart() 
	{	
		super.onRestart();
		caricaAromi();
	}
	
	@Override
	protected void onResume() 
	{	
		super.onResume();
		// Refreshes rows after returning from CreaAroma or NuovaRicetta, where the files may have
		// changed.
		caricaAromi();
	}
	
	private void caricaAromi()
	{
		// A missing or non-numeric narom yields 0, which takes the else branch and shows the
		// empty-list title.
		nArom=intParseFile("narom"); //$NON-NLS-1$
		if(nArom!=0)
		{
			infotitle.setText(Messages.getString("AggiungiAroma.1")); //$NON-NLS-1$
			lista.removeAllViews();
			// Arrays are sized by the stored count rather than by live entries, so array indexes
			// line up with the 1-based file suffixes.
			TextView[] title=new TextView[nArom];
	        riga=new LinearLayout[nArom];
	        RelativeLayout[] rl=new RelativeLayout[nArom];
			TextView[] base=new TextView[nArom];        
			TextView[] rate=new TextView[nArom];
				
			for(int i=0;i<nArom;i++)
			{
				// A blank name marks a removed slot; it gets no row.
				if(!readFile("nome_arom"+(i+1)).equals("")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					String Nome=readFile("nome_arom"+(i+1)); //$NON-NLS-1$
					String Base=readFile("base_arom"+(i+1)); //$NON-NLS-1$
					int nsap=intParseFile("nsap_arom"+(i+1)); //$NON-NLS-1$
					int inte=intParseFile("int_arom"+(i+1)); //$NON-NLS-1$
					// A missing vote parses to 0 and falls through to the last rating text.
					float voto=floatParseFile("voto_arom"+(i+1)); //$NON-NLS-1$
					Messages.getString("AggiungiAroma.9"); //$NON-NLS-1$
					String giudizio;
					// Thresholds are strict: a vote of 4.5 gets the first text, exactly 4 the
					// second, exactly 1 the last.
					if(voto>4)
					{
						giudizio=Messages.getString("AggiungiAroma.10"); //$NON-NLS-1$
					}
					else if(voto>3)
					{
						giudizio=Messages.getString("AggiungiAroma.11"); //$NON-NLS-1$
					}
					else if(voto>2)
					{
						giudizio=Messages.getString("AggiungiAroma.12"); //$NON-NLS-1$
					}
					else if(voto>1)
					{
						giudizio=Messages.getString("AggiungiAroma.13"); //$NON-NLS-1$
					}
					else
					{
						giudizio=Messages.getString("AggiungiAroma.14"); //$NON-NLS-1$
					}
					
					
					title[i]= new TextView(AggiungiAroma.this);
		            title[i].setText(Nome);
		            title[i].setGravity(Gravity.CENTER);
		            title[i].setTextSize(25f);
		            
		            
		            
		            // Maps intensity 0..100 to opacity 20..275, then caps it: 50 gives 147
		            // (127.5+20, truncated), 100 gives 275, clamped to 255.
		            int alpha=(int)((inte*255f)/(100f)+20);
		            if(alpha>255)alpha=255;
		            // Only nsap values 1 to 4 set a colour; any other value leaves the title
		            // without a background, so the white layout behind it shows.
		            if(nsap==1)
		            {		            
		            	title[i].setBackgroundColor(Color.argb(alpha, 128, 64, 0));
		            }
		            if(nsap==2)
		            {		            
		            	title[i].setBackgroundColor(Color.argb(alpha, 255, 128, 255));
		            }
		            if(nsap==3)
		            {		            
		            	title[i].setBackgroundColor(Color.argb(alpha, 255, 128, 0));
		            }
		            if(nsap==4)
		            {		            
		            	title[i].setBackgroundColor(Color.argb(alpha, 255, 255, 0));
		            }
		            title[i].setTextColor(Color.BLACK);
		            RelativeLayout.LayoutParams  rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
		            rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		            title[i].setLayoutParams(rp);
		            
		            base[i]= new TextView(AggiungiAroma.this);
		            base[i].setText(Base);
		            base[i].setGravity(Gravity.CENTER);
		            base[i].setTextSize(30f);
		            // Base "PG" gets magenta; any other text gets green.
		            if(Base.equals("PG"))base[i].setBackgroundColor(Color.rgb(255, 0, 255)); //$NON-NLS-1$
		            else base[i].setBackgroundColor(Color.rgb(0, 255, 0));
		            base[i].setTextColor(Color.BLACK);
		            RelativeLayout.LayoutParams  rp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		            base[i].setLayoutParams(rp1);
		            
		            rl[i]=new RelativeLayout(AggiungiAroma.this);
		            RelativeLayout.LayoutParams  rp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		            rl[i].setLayoutParams(rp2);
		            rl[i].setBackgroundColor(Color.WHITE);
		            rl[i].addView(title[i]);
		            rl[i].addView(base[i]);
		            
		            rate[i]=new TextView(AggiungiAroma.this);
		            rate[i].setGravity(Gravity.RIGHT);
		            rate[i].setText(giudizio);
		            rate[i].setTextColor(Color.WHITE);
		            rate[i].setTextSize(15);
		            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		            rate[i].setLayoutParams(lp);
		            
		            riga[i]=new LinearLayout(AggiungiAroma.this);
		            riga[i].setOrientation(LinearLayout.VERTICAL);
		            riga[i].setGravity(Gravity.RIGHT);
		            LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		            // The top margin separates rows, and the black row background shows behind the
		            // white rating text.
		            lp1.setMargins(0, 20, 0, 0);
		            riga[i].setLayoutParams(lp1);
		            riga[i].setBackgroundColor(Color.BLACK);
		            riga[i].addView(rl[i]);
		            riga[i].addView(rate[i]);
		            
		            lista.addView(riga[i]);
		                        
		            riga[i].setOnClickListener(new View.OnClickListener()
		            {
		            	
						@Override
						public void onClick(View v) 
						{
							// Scans from index 0 for the row whose view is the tapped one,
							// skipping indexes whose stored name equals that message text;
							// selected ends as that row's 0-based index.
							selected=0;
							while(selected<nArom && (readFile("nome_arom"+(selected+1)).equals(Messages.getString("AggiungiAroma.17")) || !riga[selected].equals(v))) //$NON-NLS-1$ //$NON-NLS-2$
							{
								selected++;
							}
							selectArom();
						}
		            	
		            });
				}
			}
		}
		else
		{
			infotitle.setText(Messages.getString("AggiungiAroma.18")); //$NON-NLS-1$
		}
	}	
	
	/**
	 * Uses selected as the 0-based index; which dialog appears depends on whether modeingr holds
	 * exactly "true".
	 */
	protected void selectArom()
	{	
		int i=selected;
		if(readFile("modeingr").equals("true")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			String nom=readFile("nome_arom"+(i+1)); //$NON-NLS-1$
			String det=readFile("dett_arom"+(i+1)); //$NON-NLS-1$
			String base=readFile("base_arom"+(i+1)); //$NON-NLS-1$
			String sap=readFile("sap_arom"+(i+1)); //$NON-NLS-1$
			String inte=readFile("int_arom"+(i+1)); //$NON-NLS-1$
			String voto=readFile("voto_arom"+(i+1)); //$NON-NLS-1$
			
			// Raw file text is shown as stored, with /100 and /5 appended after intensity and
			// vote.
			String info=Messages.getString("AggiungiAroma.27")+nom+"\":\n"+"< "+det+(" >\n")+Messages.getString("AggiungiAroma.30")+ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
					base+"\n"+Messages.getString("AggiungiAroma.32")+sap+"\n"+Messages.getString("AggiungiAroma.34")+inte+"/100"+"\n"+ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					Messages.getString("AggiungiAroma.36")+voto+"/5"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			
			DialogInterface.OnClickListener ocl_rim=new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// isUsedInRic also sets ricetta, which the nested dialog below reads.
					if(!isUsedInRic())
					{
						// Removal only blanks the name: the other fields stay on disk and narom
						// keeps its count, so the slot is just skipped on the next rebuild.
						writeFile("nome_arom"+(selected+1),""); //$NON-NLS-1$ //$NON-NLS-2$
						// Looks up the row's current position, since earlier rows may already have
						// been removed from the list.
						lista.removeViewAt(lista.indexOfChild(riga[selected]));
					}
					else
					{					
						String nomeRic=readFile("ric_nome"+(ricetta+1)); //$NON-NLS-1$
						
						DialogInterface.OnClickListener canc=new DialogInterface.OnClickListener() 
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// Blanks the recipe name, which isUsedInRic treats as a deleted
								// recipe; the entry itself is not removed in this step.
								writeFile("ric_nome"+(ricetta+1),""); //$NON-NLS-1$ //$NON-NLS-2$
							}
						};
						
						DialogInterface.OnClickListener mod=new DialogInterface.OnClickListener() 
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// Passes the 1-based recipe index to NuovaRicetta through the
								// ric_id file.
								writeFile("ric_id",""+(ricetta+1)); //$NON-NLS-1$ //$NON-NLS-2$
								newRicetta();
							}
						};
						
						// Negative deletes the recipe, neutral has no listener and only closes,
						// positive opens the recipe for editing.
						mex(Messages.getString("AggiungiAroma.45"),Messages.getString("AggiungiAroma.46")+nomeRic+Messages.getString("AggiungiAroma.47")+Messages.getString("AggiungiAroma.48"),Messages.getString("AggiungiAroma.49"),canc,Messages.getString("AggiungiAroma.50"),null,Messages.getString("AggiungiAroma.51"),mod); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
						
					}
				}
			};
			
			DialogInterface.OnClickListener ocl_mod=new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// arom_id carries the 1-based index here.
					writeFile("arom_id",""+(selected+1)); //$NON-NLS-1$ //$NON-NLS-2$
					newArom();
				}
			};
			
			DialogInterface.OnClickListener ocl_usa=new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// arom_id carries selected without +1 here, so the receiver gets the 0-based
					// index.
					writeFile("arom_id",""+(selected)); //$NON-NLS-1$ //$NON-NLS-2$
					usaAroma();
				}
			};
			
			
			// Negative removes, neutral edits, positive uses the entry.
			mex(Messages.getString("AggiungiAroma.56"),info,Messages.getString("AggiungiAroma.57"),ocl_rim,Messages.getString("AggiungiAroma.58"),ocl_mod,Messages.getString("AggiungiAroma.59"),ocl_usa); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			
		}
		else
		{	
			String Dett=readFile("dett_arom"+(i+1)); //$NON-NLS-1$
		    AlertDialog.Builder builder = new AlertDialog.Builder(AggiungiAroma.this);
		    builder.setTitle(Messages.getString("AggiungiAroma.61")) //$NON-NLS-1$
		    		.setMessage(Dett+Messages.getString("AggiungiAroma.62")) //$NON-NLS-1$
		           .setIcon(android.R.drawable.ic_dialog_info)
		           .setNegativeButton(Messages.getString("AggiungiAroma.63"), null) //$NON-NLS-1$
		           .setPositiveButton(Messages.getString("AggiungiAroma.64"), new DialogInterface.OnClickListener() //$NON-NLS-1$
		           		{
		        	    	
		               		public void onClick(DialogInterface dialog, int id) 
		               		{
		               			addAroma();
		               			// modeingr is read again after addAroma; in this branch it was not
		               			// "true" when the dialog opened, so the screen closes unless the
		               			// file changed meanwhile.
		               			if(!readFile("modeingr").equals("true"))finish();		         		      					               		
		           			}		           			
		       			})
		       	.show();
		}
	}
	
	/**
	 * Returns true for the first non-blank recipe that lists the selected entry's name in any of
	 * its three name slots and leaves its 0-based index in ricetta; when false, ricetta is left
	 * unchanged.
	 */
	protected boolean isUsedInRic()
	{
		int nRic=intParseFile("nricette"); //$NON-NLS-1$
		
		for(int i=0;i<nRic;i++)
		{
			if(!readFile("ric_nome"+(i+1)).equals("")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				String NomeArom1=readFile("ric_arom1_nome"+(i+1)); //$NON-NLS-1$
				String NomeArom2=readFile("ric_arom2_nome"+(i+1)); //$NON-NLS-1$
				String NomeArom3=readFile("ric_arom3_nome"+(i+1)); //$NON-NLS-1$
				
				
				
				
				// Compares names, not indexes, so two entries sharing a name both count as used by
				// the same recipe.
				if(NomeArom1.equals(readFile("nome_arom"+(selected+1)))) //$NON-NLS-1$
				{
					ricetta=i;
					return true;
				}
				else if(NomeArom2.equals(readFile("nome_arom"+(selected+1)))) //$NON-NLS-1$
				{
					ricetta=i;
					return true;
				}
				else if(NomeArom3.equals(readFile("nome_arom"+(selected+1)))) //$NON-NLS-1$
				{
					ricetta=i;
					return true;
				}
			}
		}
		return false;
		
	}
	
	protected void newRicetta()
	{
		Intent nuovaRicetta=new Intent(this,NuovaRicetta.class);
		startActivity(nuovaRicetta);
	}
	
	protected void newArom()
	{
		Intent creaArom=new Intent(this,CreaAroma.class);
		startActivity(creaArom);
	}
	
	/**
	 * Opens the same activity as newRicetta; the chosen entry reaches it only through the arom_id
	 * written just before.
	 */
	protected void usaAroma()
	{
		Intent nuovaRicetta=new Intent(this,NuovaRicetta.class);
		startActivity(nuovaRicetta);
	}
	
	
	/**
	 * Puts selected, 0-based, into the first of three slots that is missing or blank. When all
	 * three are filled, nothing is written. MODE_PRIVATE overwrites the file.
	 */
	protected void addAroma()
	{
		
		if(!fileExists("aromadded1") || (fileExists("aromadded1") && readFile("aromadded1").equals(""))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{
			// Stored 0-based, unlike the 1-based suffixes of the nome_arom keys.
			writeFile("aromadded1",""+selected,MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(!fileExists("aromadded2") || (fileExists("aromadded2") && readFile("aromadded2").equals(""))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{
			writeFile("aromadded2",""+selected,MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if(!fileExists("aromadded3") || (fileExists("aromadded3") && readFile("aromadded3").equals(""))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{
			writeFile("aromadded3",""+selected,MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	protected void creaArom()
	{
		// finish only marks this activity to close, so the Intent below still starts from it, and
		// going back from CreaAroma will not return here.
		this.finish();
		Intent creaArom=new Intent(this,CreaAroma.class);
		startActivity(creaArom);
	}
	

	/**
	 * Rounds to at most nCifreDecimali optional decimals using DecimalFormat's default half-even
	 * mode and drops trailing zeros: arr(2.5,0) gives "2", arr(1.50,2) gives "1.5"; counts outside
	 * 0..6 keep the two-decimal default.
	 */
	public String arr(double numero,int nCifreDecimali)
	{
		DecimalFormat form=new DecimalFormat("#.##"); //$NON-NLS-1$
				if(nCifreDecimali==0)
				{
					form=new DecimalFormat("#"); //$NON-NLS-1$
				}
				if(nCifreDecimali==1)
				{
					form=new DecimalFormat("#.#"); //$NON-NLS-1$
				}
				if(nCifreDecimali==2)
				{
					form=new DecimalFormat("#.##"); //$NON-NLS-1$
				}
				if(nCifreDecimali==3)
				{
					form=new DecimalFormat("#.###"); //$NON-NLS-1$
				}
				if(nCifreDecimali==4)
				{
					form=new DecimalFormat("#.####"); //$NON-NLS-1$
				}
				if(nCifreDecimali==5)
				{
					form=new DecimalFormat("#.#####"); //$NON-NLS-1$
				}
				if(nCifreDecimali==6)
				{
					form=new DecimalFormat("#.######"); //$NON-NLS-1$
				}
				// Locales with a decimal comma would print 3,14; the replace forces a dot.
				return form.format(numero).replace(',','.');
	}
	
	/**
	 * A null listener still shows its button, which then only dismisses the dialog.
	 */
	private void mex(String title,String mex,String neg_txt,DialogInterface.OnClickListener neg_dialog,String neutro_txt,DialogInterface.OnClickListener neutro_dialog,String pos_txt,DialogInterface.OnClickListener pos_dialog)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(AggiungiAroma.this);
		builder.setTitle(title)
		       .setMessage(mex)
		       .setNegativeButton(neg_txt, neg_dialog)
		       .setNeutralButton(neutro_txt, neutro_dialog)
		       .setPositiveButton(pos_txt, pos_dialog)
		       .show();
	}
	
	public boolean fileExists(String NomeFile) 
	{
		// Resolves the name inside the app's private files directory, the same place openFileInput
		// and openFileOutput use.
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
		}
	
	public void writeFile(String NomeFile,String testo,int contesto)
	{
		try
		{
			// The caller picks the mode; MODE_PRIVATE replaces the content.
			FileOutputStream fOut = openFileOutput(NomeFile,contesto);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 

			// Write the string to the file
			osw.write(testo);
			osw.flush();
			osw.close();
		}
		catch(Exception e)
		{
			// Errors only show a toast, so callers cannot tell that the write failed.
			Toast.makeText(getApplicationContext(),"error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$	
		}
	}
	
	public void writeFile(String NomeFile,String testo)
	{
		try
		{
			// MODE_PRIVATE truncates, so every call replaces the whole content.
			FileOutputStream fOut = openFileOutput(NomeFile,MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 

			// Write the string to the file
			osw.write(testo);
			osw.flush();
			osw.close();
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(),"error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$	
		}
	}
	
	public String readFile(String NomeFile,boolean catchInfo)
	{
		String testo="";
		try
		{
			FileInputStream fIN = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIN);
			
			BufferedReader buffreader = new BufferedReader(isr);
	        
	        // Lines are joined without separators, so a file holding "a" and "b" on two lines
	        // reads as "ab".
	        String readString = buffreader.readLine();

	        while (readString != null) 
	        {
	        	testo+=readString;
	        	readString = buffreader.readLine();
	        }

	        isr.close();
		}		
		catch (IOException e)
        {
			// A missing file lands here as FileNotFoundException; the caller still gets an empty
			// string, with a toast only when catchInfo is true.
			if(catchInfo)Toast.makeText(getApplicationContext(),"error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
        }
		return testo;
	}
	
	/**
	 * Same as the two-argument form but silent: a missing file returns an empty string, which the
	 * rest of the class treats as the blank or removed marker.
	 */
	public String readFile(String NomeFile)
	{
		String testo="";
		try
		{
			FileInputStream fIN = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIN);
			
			BufferedReader buffreader = new BufferedReader(isr);
	        
	        String readString = buffreader.readLine();

	        while (readString != null) 
	        {
	        	testo+=readString;
	        	readString = buffreader.readLine();
	        }

	        isr.close();
		}		
		catch (IOException e)
        {
			
        }
		return testo;
	}
	
	public int intParseFile(String NomeFile)
	{
		int parsed=0;
		try
		{
			String testo =readFile(NomeFile);
			// Empty text from a missing file fails to parse, so absent keys read as 0, and so does
			// non-integer text such as "3.5".
			parsed=Integer.parseInt(testo);
		}
		catch(Exception e)
		{
						
		}
		return parsed;
	}
	
	public double doubleParseFile(String NomeFile)
	{
		double parsed=0;
		try
		{
			String testo =readFile(NomeFile);
			// Any parse failure, including a missing file, gives 0.
			parsed=Double.parseDouble(testo);
		}
		catch(Exception e)
		{
						
		}
		return parsed;
	}
	
	public float floatParseFile(String NomeFile)
	{
		float parsed=0;
		try
		{
			String testo =readFile(NomeFile);
			// Same fallback to 0; text with a decimal comma such as "4,5" also becomes 0.
			parsed=Float.parseFloat(testo);
		}
		catch(Exception e)
		{
						
		}
		return parsed;
	}
	

}
