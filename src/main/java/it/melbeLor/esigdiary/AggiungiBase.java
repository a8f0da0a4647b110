package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

/**
 * Lists stored bases as coloured rows and lets the user remove, edit, use or add one. Each base is
 * kept in separate files, one per field, with 1-based suffixes.
 */
@SuppressLint("InlinedApi")
public class AggiungiBase extends Activity{
	
	TextView infotitle; ImageView add; LinearLayout lista; 
	/**
	 * riga is a field so the click listeners can match the clicked view back to its index.
	 */
	int nBase=0; LinearLayout riga[]; int selected;
	private int ricetta;	

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_aggiungi_base);
			setTitle(Messages.getString("AggiungiBase.2")); //$NON-NLS-1$
			
			infotitle =(TextView) findViewById(R.id.infotitle);		
			add =(ImageView) findViewById(R.id.add);		
			lista =(LinearLayout) findViewById(R.id.listabasi);
		
			caricaBasi();
			
			//set the action for creating a new base
			add.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { creaBase(); }});
	}
	
	
	//restart activity in case an element is destroyd
	@Override protected void onRestart () { super.onRestart(); caricaBasi(); }
	@Override protected void onResume() { super.onResume(); caricaBasi(); }
	
	
	//load bases from memory
	private void caricaBasi() { nBase=intParseFile("nbase"); //$NON-NLS-1$
		// When the count file is missing or unreadable, nBase is 0 and the list and title are left
		// as they were.
		if(nBase!=0){
			infotitle.setText(Messages.getString("AggiungiBase.1")); //$NON-NLS-1$
			// This runs from onCreate, onRestart and onResume, so old rows must be cleared first
			// or each pass would add the list again.
			lista.removeAllViews();
			
			//set the field for the informations
			
			final TextView[] title= new TextView[nBase];
			riga= new LinearLayout[nBase];
			final LinearLayout[][] ll = new LinearLayout[nBase][5];
			final TextView[][] nico = new TextView[nBase][2];
			final TextView[][] pg = new TextView[nBase][2];
			final TextView[][] vg = new TextView[nBase][2];
			final TextView[][] dil = new TextView[nBase][2];
			
			 // getting device width
		    Display display = getWindowManager().getDefaultDisplay(); int width = display.getWidth() /4;
		    
			//inflate the values in those fields
			for(int i=0;i<nBase;i++){
				// Deleted bases keep their slot and only have their name blanked, so files stay
				// 1-based and indices stay stable. Empty slots leave null entries in the arrays
				// and add no row.
				String Nome=readFile("nome_base" + (i+1)); if(!Nome.equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
					String Nico=readFile("nico_base" + (i+1)); //$NON-NLS-1$
					String PG=readFile("pg_base" + (i+1)); //$NON-NLS-1$
					String VG=readFile("vg_base" + (i+1)); //$NON-NLS-1$
					String DIL=readFile("dil_base" + (i+1)); //$NON-NLS-1$
					String dilType=readFile("diltype_base" + (i+1));
					
					//TITLE
					title[i]= new TextView(this);
					title[i].setText(Nome); title[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); title[i].setTextSize(25);
					//set the intensity of the color background for the five important ingredients
					double dN=Double.parseDouble(Nico); double dPG=Double.parseDouble(PG); double dVG=Double.parseDouble(VG); double dDIL=Double.parseDouble(DIL);
					title[i].setBackgroundColor(Color.BLACK);
					title[i].setTextColor(Color.rgb(200,200,200));
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT );
					lp.setMargins(0, 20, 0, 0); title[i].setLayoutParams(lp);
					
				//NICOTINA
					nico[i][0]= new TextView(this);
					nico[i][0].setText(Messages.getString("AggiungiBase.0")); nico[i][0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); nico[i][0].setTextSize(20);
					nico[i][1]= new TextView(this);
					nico[i][1].setText(Nico+""); nico[i][1].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); nico[i][1].setTextSize(23);
					ll[i][1] = new LinearLayout(this);	ll[i][1].setOrientation(LinearLayout.VERTICAL);
					ll[i][1].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					LayoutParams lp1 = new LayoutParams(width , LayoutParams.WRAP_CONTENT ); ll[i][1].setLayoutParams(lp1);
					// Nicotine is scaled so 20 mg/ml is full opacity, plus a floor of 10 so zero
					// still tints faintly. For example, 6 mg/ml gives 255*6/20+10 = 86.5, which
					// becomes 86. Values over 20 are clipped to 255.
					int alpha= (int) ( 255.0 * dN/20.0 + 10 );
					if(alpha>255) alpha=255;
						ll[i][1].setBackgroundColor( Color.argb( alpha, 255, 0, 0));
					ll[i][1].addView(nico[i][0]); ll[i][1].addView(nico[i][1]);
					
				//PG 
					pg[i][0]= new TextView(this);
					pg[i][0].setText("% PG"); pg[i][0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); pg[i][0].setTextSize(20);
					pg[i][1]= new TextView(this);
					pg[i][1].setText(PG+""); pg[i][1].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); pg[i][1].setTextSize(23);
					ll[i][2] = new LinearLayout(this);	ll[i][2].setOrientation(LinearLayout.VERTICAL);
					ll[i][2].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					LayoutParams lp2 = new LayoutParams(width , LayoutParams.WRAP_CONTENT ); ll[i][2].setLayoutParams(lp2);
					// PG is a percentage, so 100 is full scale. For example, 50% gives 127.5+10 =
					// 137.
					alpha= (int) ( 255.0 * dPG/100.0 + 10 );
					if(alpha>255) alpha=255;
						ll[i][2].setBackgroundColor( Color.argb( alpha, 255, 0, 255));
					ll[i][2].addView(pg[i][0]); ll[i][2].addView(pg[i][1]);
				
				//VG
					vg[i][0]= new TextView(this);
					vg[i][0].setText("% VG"); vg[i][0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); vg[i][0].setTextSize(20);
					vg[i][1]= new TextView(this);
					vg[i][1].setText(VG+""); vg[i][1].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); vg[i][1].setTextSize(23);
					ll[i][3] = new LinearLayout(this);	ll[i][3].setOrientation(LinearLayout.VERTICAL);
					ll[i][3].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					LayoutParams lp3 = new LayoutParams(width , LayoutParams.WRAP_CONTENT ); ll[i][3].setLayoutParams(lp3);
					alpha= (int) ( 255.0 * dVG/100.0 + 10 );
					if(alpha>255) alpha=255;
					ll[i][3].setBackgroundColor( Color.argb( alpha, 0, 255, 0));
					ll[i][3].addView(vg[i][0]); ll[i][3].addView(vg[i][1]);
					
				//ALCOOL
					dil[i][0]= new TextView(this);
					// substring(0, 3) needs the stored diluent type to have at least three
					// characters, or it throws.
					dil[i][0].setText("% "+ dilType.substring(0, 3)); dil[i][0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); dil[i][0].setTextSize(20);
					dil[i][1]= new TextView(this);
					dil[i][1].setText(DIL+""); dil[i][1].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); dil[i][1].setTextSize(23);
					ll[i][4] = new LinearLayout(this);	ll[i][4].setOrientation(LinearLayout.VERTICAL);
					ll[i][4].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					LayoutParams lp4 = new LayoutParams(width , LayoutParams.WRAP_CONTENT ); ll[i][4].setLayoutParams(lp4);
					// The diluent uses the same 20-point scale as nicotine, so 10% already gives
					// 137.
					alpha= (int) ( 255.0 * dDIL/20.0 + 10 );
					if(alpha>255) alpha=255;
					ll[i][4].setBackgroundColor( Color.argb( alpha, 0, 0, 255));
					ll[i][4].addView(dil[i][0]); ll[i][4].addView(dil[i][1]);
					
				//FATHER
					ll[i][0] = new LinearLayout(this);	ll[i][0].setOrientation(LinearLayout.HORIZONTAL);
					ll[i][0].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					LayoutParams lp5 = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT ); ll[i][0].setLayoutParams(lp5);
					ll[i][0].setBackgroundColor( Color.rgb(255, 255, 150));
					ll[i][0].addView(ll[i][1]); ll[i][0].addView(ll[i][2]); ll[i][0].addView(ll[i][3]); ll[i][0].addView(ll[i][4]);
				
					//set title and layout on the father
					riga[i] = new LinearLayout(this);	riga[i].setOrientation(LinearLayout.VERTICAL);
					riga[i].setGravity(Gravity.RIGHT); LayoutParams lp6 = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT ); lp6.setMargins(0, 20, 0, 0); riga[i].setLayoutParams(lp6);
					riga[i].setBackgroundColor(Color.BLACK);
					riga[i].addView(title[i]); riga[i].addView(ll[i][0]);
					
					//add the created item to the list layout
					lista.addView(riga[i]);
					
					//set the on click event
					riga[i].setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
						
						//find the base we selected (because you don't know if the view is already being used :/)
						selected=0;
						// Finds the clicked row by comparing views and skips deleted slots, whose
						// name file is empty. If nothing matches, selected ends up equal to nBase.
						while(selected < nBase && ( readFile("nome_base" + (selected+1) ).equals("")  ||  (!riga[selected].equals(v)) ) )
							selected++;//while we have not found it
						
						//we have found the base we selected
						selectBase(); //show options for a base
						
					}});
					//end on click
				}//which base
			}//for every base
		}//if there are bases
	}//fine load bases
	
	
	//when selecting a base to add it's ingredients to the recipe
	protected void selectBase(){ 
		int i=selected;
		
		// Only the exact text "true" turns on the manage dialog. Otherwise only details and an add
		// choice are shown.
		if(readFile("modeingr").equals("true")){
			
			
			String nom=readFile("nome_base" + (i+1) ); //$NON-NLS-1$
			String det=readFile("dett_base" + (i+1) ); //$NON-NLS-1$
			String nico=readFile("nico_base" + (i+1) );  //$NON-NLS-1$
			String pg=readFile("pg_base" + (i+1) ); //$NON-NLS-1$
			String vg=readFile("vg_base" + (i+1) ); //$NON-NLS-1$
			String dil=readFile("dil_base" + (i+1) ); //$NON-NLS-1$
			String dilType=readFile("diltype_base" + (i+1) ); //$NON-NLS-1$
			
			
			String info= Messages.getString("AggiungiBase.28")+nom+"\":\n< "+det+" >\n" +Messages.getString("AggiungiBase.31")+nico+" mg/ml\n"+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"\t-PG:\t\t\t\t\t"+pg+" %\n"+ //$NON-NLS-1$ //$NON-NLS-2$
					"\t-VG:\t\t\t\t\t"+vg+" %\n"+ //$NON-NLS-1$ //$NON-NLS-2$
					"\t-"+dilType+":\t\t"+dil+" %"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			OnClickListener ocl_rim= new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { 
					// Removal only blanks the name file. The other files and the nbase count stay,
					// so the slot is skipped from then on.
					if(!isUsedInRic()){
						//set the name to nothing
						writeFile("nome_base" + (selected+1) , ""); //$NON-NLS-1$ //$NON-NLS-2$
						//remove its layout
						lista.removeViewAt(lista.indexOfChild(riga[selected]) );
					}
					else{ //show a second dialog
						// ricetta was set by isUsedInRic to the first recipe found using this
						// base.
						String nomeRic=readFile("ric_nome" + (ricetta+1) );  //$NON-NLS-1$
						// Blanking the recipe name makes isUsedInRic skip that recipe, so a later
						// removal of the base can go through.
						final OnClickListener canc = new OnClickListener() { public void onClick(DialogInterface dialog, int which) {  writeFile("ric_nome" + (ricetta+1) , ""); }};//$NON-NLS-1$ //$NON-NLS-2$
						final OnClickListener mod = new OnClickListener() {  public void onClick(DialogInterface dialog, int which) {
							// ric_id is 1-based, matching the ric_nome suffixes.
							writeFile("ric_id" , ""+(ricetta+1)); //set the done ricetta to be opened //$NON-NLS-1$ //$NON-NLS-2$
							newRicetta();
							}};
						mex(Messages.getString("AggiungiBase.47"), Messages.getString("AggiungiBase.48")+nomeRic+Messages.getString("AggiungiBase.49") + Messages.getString("AggiungiBase.50"), Messages.getString("AggiungiBase.51"), canc , Messages.getString("AggiungiBase.52"), null, Messages.getString("AggiungiBase.53"), mod); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						}
				}};
				
				OnClickListener ocl_mod= new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// base_id is 1-based here, matching the file suffixes.
						writeFile("base_id" , "" + (selected+1)); //$NON-NLS-1$ //$NON-NLS-2$
						newBase();
					}};
				
				OnClickListener ocl_usa= new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						writeFile("base_id" , "" + (selected)); //here the id is written without the +1 used when modifying
						usaBase();
					}};
					
			mex(Messages.getString("AggiungiBase.58"), info, Messages.getString("AggiungiBase.59"), ocl_rim, Messages.getString("AggiungiBase.60"), ocl_mod, Messages.getString("AggiungiBase.61"), ocl_usa); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		else{
		
			String Dett= readFile("dett_base"+(i+1)); //$NON-NLS-1$
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("AggiungiBase.63")).setMessage(Dett+Messages.getString("AggiungiBase.64"))  //$NON-NLS-1$ //$NON-NLS-2$
				.setIcon(android.R.drawable.ic_dialog_info) 
				.setNegativeButton(Messages.getString("AggiungiBase.65"), null) //$NON-NLS-1$
				
				.setPositiveButton(Messages.getString("AggiungiBase.66"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
					public void onClick(DialogInterface dialog, int which) {
						addBase(); //which is the selected for writingFile()
					}}).show(); 
		}
	}//fine selected base
	
	
	
	
	
	//return true is the selected base is used inside the recipes
	protected boolean isUsedInRic() { int nRic= intParseFile("nricette"); //check if there are recipes at all //$NON-NLS-1$
		for(int i=0;i<nRic; i++)//check for every recipe
			if( !readFile("ric_nome" +(i+1)).equals("")){ //check if this recipe has a name, thus it's stored (saved = open) //$NON-NLS-1$ //$NON-NLS-2$
				String NomeBase= readFile("ric_base_nome" + (i+1) ); //$NON-NLS-1$
				// Matching is by name, so any base sharing the same name counts as used.
				if(NomeBase.equals(readFile("nome_base" + (selected+1) ) ) ){ //stored ids are 1-based
					ricetta=i; return true; }//found a recipe using the base we want!
			}//end of if there's a recipe
		return false;
	}//fine is used in ric
	
	//create a ne wrecipe
	protected void newRicetta() { startActivity( new Intent(this, NuovaRicetta.class));}
	
	//modifyng the base
	protected void newBase() { startActivity( new Intent(this, CreaBase.class));
	}
	
	//when using a base for a recipe
	protected void usaBase() { startActivity( new Intent(this, NuovaRicetta.class)); } //$NON-NLS-1$
	
	protected void addBase(){
		// baseadded holds the 0-based index.
		writeFile("baseadded" ,""+selected, MODE_PRIVATE); //store which base is added right now
		//close if not in ingredient mode
		if(!readFile("modeingr").equals("true")) finish();
	}
	
	//open the screen for creating a new base
	protected void creaBase(){ 	finish();
		Intent creaB= new Intent(this, CreaBase.class);
		startActivity(creaB);
	}//fine create base
	
	//************ LIBRARIES
	public String arr(double numero, int nCifreDecimali){ DecimalFormat form = new DecimalFormat("#.##");  //$NON-NLS-1$
		if(nCifreDecimali==0) form = new DecimalFormat("#");  //$NON-NLS-1$
		if(nCifreDecimali==1) form = new DecimalFormat("#.#");  //$NON-NLS-1$
		if(nCifreDecimali==2) form = new DecimalFormat("#.##");  //$NON-NLS-1$
		if(nCifreDecimali==3) form = new DecimalFormat("#.###");  //$NON-NLS-1$
		if(nCifreDecimali==4) form = new DecimalFormat("#.####");  //$NON-NLS-1$
		if(nCifreDecimali==5) form = new DecimalFormat("#.#####");  //$NON-NLS-1$
		if(nCifreDecimali==6) form = new DecimalFormat("#.######");  //$NON-NLS-1$
		// The comma is swapped for a dot so locales with a comma decimal separator still give
		// dot-separated text. For example, arr(3.14159, 2) gives "3.14". Counts outside 0 to 6
		// fall back to two decimals.
		return form.format(numero).replace(',', '.');
	} //fine arrotonda	
	

	/**
	 * A button given a null listener only dismisses the dialog.
	 */
	private void mex(String title, String mex, String neg_txt, OnClickListener neg_dialog, String neutro_txt, OnClickListener neutro_dialog, String pos_txt, OnClickListener pos_dialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
        .setTitle(title).setMessage(mex)
        .setNegativeButton(neg_txt, neg_dialog)
        .setNeutralButton(neutro_txt, neutro_dialog)
        .setPositiveButton(pos_txt, pos_dialog)
        .show();
	}//end mex 

	
	//##############################################
	//  FORMAT FILE
	//##############################################
	
	public boolean fileExists(String NomeFile){ File file = getBaseContext().getFileStreamPath( NomeFile); return file.exists();}
	
	/**
	 * contesto is passed as the openFileOutput mode. On any error only a toast is shown and
	 * nothing is written.
	 */
	public void writeFile(String NomeFile, String testo, int contesto) {	try { FileOutputStream fOut = openFileOutput( NomeFile, contesto);
	OutputStreamWriter osw = new OutputStreamWriter(fOut); osw.write(testo); osw.flush(); osw.close();}
	catch (Exception e) { Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show();} //$NON-NLS-1$
	}//end write
	
	/**
	 * MODE_PRIVATE replaces the whole previous content of the file.
	 */
	public void writeFile(String NomeFile, String testo) {	try { FileOutputStream fOut = openFileOutput( NomeFile, MODE_PRIVATE);
	OutputStreamWriter osw = new OutputStreamWriter(fOut); osw.write(testo); osw.flush(); osw.close();}
	catch (Exception e) { Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show();} //$NON-NLS-1$
	}//end write
		
	public String readFile(String NomeFile, boolean catchInfo){ String testo="";	//read file
	try { FileInputStream fIn = openFileInput(NomeFile); InputStreamReader isr = new InputStreamReader(fIn);
	BufferedReader buffreader = new BufferedReader(isr);
	// Lines are joined without separators, so multi-line text comes back on one line.
	String readString = buffreader.readLine(); while (readString != null) {testo+=readString; readString = buffreader.readLine();} isr.close();
	return testo;}
	catch (IOException e) {if(catchInfo==true) Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show();} //$NON-NLS-1$
	return testo;
	}//end readFile
	
	/**
	 * A missing file raises FileNotFoundException, which is an IOException, so this silently
	 * returns "".
	 */
	public String readFile(String NomeFile){ String testo="";	//read file
	try { FileInputStream fIn = openFileInput(NomeFile); InputStreamReader isr = new InputStreamReader(fIn);
	BufferedReader buffreader = new BufferedReader(isr);
	String readString = buffreader.readLine(); while (readString != null) {testo+=readString; readString = buffreader.readLine();} isr.close();
	return testo;}
	catch (IOException e) {}
	return testo;
	}//end readFile
	
	
	/**
	 * A missing, empty or non-numeric file gives 0, which callers treat as "none stored".
	 */
	public int intParseFile(String NomeFile){ int parsed =0; try{ String testo=readFile(NomeFile);parsed=Integer.parseInt(testo); } catch(Exception e){} return parsed;}
	public double doubleParseFile(String NomeFile){ double parsed =0; try{ String testo=readFile(NomeFile);parsed=Double.parseDouble(testo); } catch(Exception e){} return parsed;}
	public float floatParseFile(String NomeFile){ float parsed =0; try{ String testo=readFile(NomeFile);parsed=Float.parseFloat(testo); } catch(Exception e){} return parsed;}
	
}
