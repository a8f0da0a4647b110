/*
 * Lists the saved e-liquid recipes, shows the details of one, and lets the user delete, edit, use
 * or share recipes as text. Each recipe lives in its own set of small private files whose names
 * end in a 1-based slot number, such as "ric_nome3", and "nricette" holds the slot count. A
 * deleted recipe keeps its slot, and only its name file is emptied, so every loop here walks all
 * slots and skips those with an empty name. caricaRicette builds one row view per live slot, a row
 * click resolves the slot into the selected field, and actionRic acts on that slot or hands it to
 * another screen through the "ric_id" file.
 */
package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Ricette extends Activity {
	/**
	 * Share text built by generaTesto and shown for editing by anteprimaTesto; it holds the text
	 * of the most recent share only.
	 */
	private String generated;
	/**
	 * Zero-based slot of the last clicked row, set by the row click handler and read later by
	 * actionRic and its dialog buttons when they are pressed.
	 */
	int selected;
	/**
	 * Slot count read from "nricette", deleted slots included; it is 0 when the file is missing or
	 * does not parse.
	 */
	int nRic=0;
	/**
	 * Display width in pixels, used as a fixed row width only on platform versions older than
	 * FROYO.
	 */
	int width;
	LinearLayout lista;
	/**
	 * Row views indexed by slot; entries for deleted slots stay null, so code reaches them only
	 * after checking the slot's name.
	 */
	LinearLayout[] riga;
	

	
	@Override
	  protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_ricette); 
	    setTitle(Messages.getString("Ricette.0"));
	    Display display = getWindowManager().getDefaultDisplay();
	    width = display.getWidth();
	    ImageView share = (ImageView) findViewById(R.id.share);
	    ImageView add = (ImageView) findViewById(R.id.add);
	    lista=(LinearLayout) findViewById(R.id.listabasi);
	    // caricaRicette clears the list before it builds, so the reloads here and in onResume and
	    // onRestart rebuild the rows rather than add duplicate rows.
	    caricaRicette();
	    
	    share.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
    			whatToShare();
    		}
    	});
	    
	    add.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
    			newRicetta();
    		}
    	});
	  }

	@Override
	protected void onResume() {
		super.onResume();
		layoutText();
		// Reloading on resume picks up recipes added or edited in NuovaRicetta after returning
		// from it.
		caricaRicette();
	}
	
	private void layoutText() {
		TextView infotitle = (TextView) findViewById(R.id.infotitle);
		infotitle.setText(Messages.getString("Ricette.1")); //$NON-NLS-1$
		}
	
	@Override
	protected void onRestart(){
        super.onRestart();
        caricaRicette();
    }

	/**
	 * Collects the live recipe names in slot order for a multi-choice dialog; the position of an
	 * option is the count of live slots before it, and generaTesto relies on that same order to
	 * map choices back to slots.
	 */
	protected void whatToShare() {
		String opts="";
		final boolean[] selected;
		boolean[] selections;
		for (int i=0; i<nRic; i++){
			String Title = readFile("ric_nome"+(i+1)); //$NON-NLS-1$
			if (!Title.equals("")){ //$NON-NLS-1$
				// Names are joined with ",.-" and split back below with the same marker escaped as
				// a regex, giving one option per live name.
				opts+= Title+",.-"; //$NON-NLS-1$
			}
		}
		String[] options= opts.split(",\\.-"); //$NON-NLS-1$
		selections=new boolean[options.length];
		// Final array that records each check and uncheck, since the listener below cannot assign
		// to a local; it shadows the selected field only inside this method.
		selected=new boolean[options.length];
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(Messages.getString("Ricette.2"))
			.setMultiChoiceItems(options, selections, new DialogInterface.OnMultiChoiceClickListener() {
				
	            @Override
	            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	                selected[which]=isChecked;
	            }
			})
			.setPositiveButton(Messages.getString("Ricette.3"), new DialogInterface.OnClickListener() { //$NON-NLS-1$
				
				public void onClick(DialogInterface dialog, int which) {
					// Builds the text first, because anteprimaTesto reads it from the generated
					// field.
					generaTesto(selected);
					anteprimaTesto();
				}
			}).show();
	}
	
	/**
	 * Turns the checked options into share text by walking the slots in the order whatToShare
	 * used; sel counts live slots, so it equals the option index. Example: names "A", "", "B", "C"
	 * give options A, B, C; checking only B makes sel 1 at slot 3, so corpo[1] is filled and nSel
	 * is 1.
	 */
	protected void generaTesto(boolean[] selected){
		int sel=-1, nSel=0;
		String testa;
		String corpoTot="";
		String[] corpo=new String[selected.length];
		
		for(int i=0;i<nRic;i++){
			if(!readFile("ric_nome"+(i+1)).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
				// The break stops the walk once sel passes the last option, so it never indexes
				// past selected; unchecked options are skipped but still advance sel.
				sel++;
				if(sel==selected.length) break;
				if(!selected[sel]) continue;
				nSel++;
				String arom1, arom2="", arom3="";
				arom1="-"+readFile("ric_arom1_perc"+(i+1))+Messages.getString("Ricette.54")+readFile("ric_arom1_nome"+(i+1))+" (base "+readFile("ric_arom1_base"+(i+1))+")\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				if (!readFile("ric_arom2_nome"+(i+1)).equals("")) //$NON-NLS-1$ //$NON-NLS-2$
					arom2="-"+readFile("ric_arom2_perc"+(i+1))+Messages.getString("Ricette.55")+readFile("ric_arom2_nome"+(i+1))+" (base "+readFile("ric_arom2_base"+(i+1))+")\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				if (!readFile("ric_arom3_nome"+(i+1)).equals("")) //$NON-NLS-1$ //$NON-NLS-2$
					arom3="-"+readFile("ric_arom3_perc"+(i+1))+Messages.getString("Ricette.56")+readFile("ric_arom3_nome"+(i+1))+" (base "+readFile("ric_arom3_base"+(i+1))+")\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				
				// Each block has the name and notes, the base with its PG, VG and diluent
				// percentages, then one line per flavour; the second and third flavour lines are
				// present only when their names are not empty.
				corpo[sel]=readFile("ric_nome"+(i+1))+": "+readFile("ric_dett"+(i+1))+"\n\n"+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						Messages.getString("Ricette.4")+readFile("ric_base_nome"+(i+1))+" ("+ //$NON-NLS-1$ //$NON-NLS-2$
						readFile("ric_base_pg"+(i+1))+"% PG, "+readFile("ric_base_vg"+(i+1))+"% VG, "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						readFile("ric_base_dil"+(i+1))+"% "+readFile("ric_base_diltype"+(i+1))+")\n\n"+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						Messages.getString("Ricette.5")+arom1+arom2+arom3+"\n\n"; //$NON-NLS-1$
			}
		}
		// The header depends on how many recipes were picked: one string for more than one,
		// another for exactly one or none.
		if(nSel>1) testa=Messages.getString("Ricette.6"); //$NON-NLS-1$
		else testa=Messages.getString("Ricette.7");		 //$NON-NLS-1$
		
		// Slots of unchecked options stay null in corpo and are dropped, so the blocks join in
		// option order.
		for(int i=0;i<selected.length;i++){
			if(corpo[i]!=null) corpoTot+=corpo[i];
		}
		// With nothing checked corpoTot is empty and a fixed message replaces the text, so the
		// preview is never blank.
		if(corpoTot.length()==0) generated=Messages.getString("Ricette.8")+Messages.getString("Ricette.9"); //$NON-NLS-1$ //$NON-NLS-2$
		else generated=testa+corpoTot;
	}
	
	/**
	 * Shows the generated text in an editable, multi-line field so the user can change it before
	 * copying or sharing; a second note dialog opens over it at once.
	 */
	@SuppressLint("NewApi")
	protected void anteprimaTesto() {
		AlertDialog anteprima;
		final EditText input= new EditText(this);
		input.setSingleLine(false);
		input.setText(generated);
		// The whole text starts selected, so typing replaces it.
		input.selectAll();
		
		input.setVerticalScrollBarEnabled(true);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The negative button is used for copy and the positive one for share; the real click
		// handling is set in onShow below.
		anteprima=builder.setTitle(Messages.getString("Ricette.10")).setView(input).setNegativeButton(Messages.getString("Ricette.11"),  //$NON-NLS-1$
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        }
			    })
			.setPositiveButton(Messages.getString("Ricette.12"), //$NON-NLS-1$
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        }
			    }).create();
		
		
		
		// The buttons exist only once the dialog is shown, so their listeners are replaced here; a
		// View listener set this way does not dismiss the dialog by itself, so copy leaves the
		// preview open and share closes it with dismiss.
		anteprima.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

			    Button b_copia = anteprima.getButton(AlertDialog.BUTTON_NEGATIVE);
			    b_copia.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						String comment = input.getText().toString();
			    		// A fixed trailer from the message strings is appended to whatever the
			    		// user left in the field, both for the clipboard and for sharing.
			    		String mytext=Messages.getString("Ricette.13")+Messages.getString("Ricette.14")+Messages.getString("Ricette.15"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			    		String mex=comment+mytext;
			    		
			    		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			    		ClipData clip = ClipData.newPlainText(Messages.getString("Ricette.16"), mex); //$NON-NLS-1$
			    		clipboard.setPrimaryClip(clip);
			    		toast(Messages.getString("Ricette.17")); //$NON-NLS-1$
					}
				});
			    
			    Button b_condividi = anteprima.getButton(AlertDialog.BUTTON_POSITIVE);
			    b_condividi.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View view) {
			            //metodo da chiamare al click del pulsante OK a anteprima aperta
			            toast(Messages.getString("Ricette.18")); //$NON-NLS-1$
			    		String comment = input.getText().toString();
			    		String mytext=Messages.getString("Ricette.19")+Messages.getString("Ricette.20")+Messages.getString("Ricette.21"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			    		String mex=comment+mytext;
			    		Intent sendIntent = new Intent(Intent.ACTION_SEND);
			    		sendIntent.setType("text/plain"); //$NON-NLS-1$
			    		sendIntent.putExtra(Intent.EXTRA_TEXT, mex);
			    		startActivity(Intent.createChooser(sendIntent,Messages.getString("Ricette.22"))); //$NON-NLS-1$
			    		// Dismissed after the chooser is started, so the preview closes when the
			    		// share begins.
			    		anteprima.dismiss();
			        }
			    
			    });
			}
		});

		anteprima.show();
		mex("NB", Messages.getString("Ricette.23")+Messages.getString("Ricette.24")+Messages.getString("Ricette.25")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
	}

	/**
	 * Rebuilds the list from the files: for each live slot it makes a vertical row with a coloured
	 * title, the base, the first flavour, and the second and third flavours only when their names
	 * are not empty.
	 */
	@SuppressLint("InlinedApi")
	private void caricaRicette() {
		// Arrays are sized by the slot count, deleted slots included, so indexes match slot
		// numbers minus one.
		nRic=intParseFile("nricette"); //$NON-NLS-1$
		riga=new LinearLayout[nRic];
		TextView[] title= new TextView[nRic];
		TextView[] base= new TextView[nRic];
		TextView[] arom1= new TextView[nRic];
		TextView[] arom2= new TextView[nRic];
		TextView[] arom3= new TextView[nRic];
		lista.removeAllViews(); //pulisco eventuali righe già esistenti
		for(int i=0;i<nRic;i++){
			String Title = readFile("ric_nome"+(i+1)); //$NON-NLS-1$
			// An empty name marks a deleted slot; no row is made, and riga keeps null at that
			// index.
			if(!Title.equals("")){ //se il nome è vuoto sicuramente è stata cancellata //$NON-NLS-1$
				
				String NomeBase=readFile("ric_base_nome"+(i+1)); //$NON-NLS-1$
				String NomeArom1=readFile("ric_arom1_nome"+(i+1)); //$NON-NLS-1$
				String NomeArom2=readFile("ric_arom2_nome"+(i+1)); //$NON-NLS-1$
				String NomeArom3=readFile("ric_arom3_nome"+(i+1)); //$NON-NLS-1$
				// A missing or unreadable colour file reads as 0, so a recipe with no colours gets
				// a black title.
				int RED = intParseFile("ric_red"+(i+1)); //prendo colori salvati //$NON-NLS-1$
				int GREEN = intParseFile("ric_green"+(i+1)); //$NON-NLS-1$
				int BLUE = intParseFile("ric_blue"+(i+1)); //$NON-NLS-1$
			
			
				title[i] = new TextView(this);
				title[i].setGravity(Gravity.CENTER);
				title[i].setTextSize(28);
				title[i].setText( Title );
				title[i].setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
				// The text colour is the RGB complement of the background, so it always differs
				// from it; for example a background of (200, 30, 100) gives text of (55, 225,
				// 155).
				title[i].setTextColor(Color.rgb(255-RED, 255-GREEN, 255-BLUE));
				// From FROYO on the views fill the parent's width; on older versions the display
				// width is used instead, and title rows are fixed at 50 pixels high.
				LinearLayout.LayoutParams lp;
				//rendo compatibile con API<8
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50);
				} else {
					lp = new LinearLayout.LayoutParams(width, 50);
				}
				title[i].setLayoutParams(lp);
		
			
				base[i] = new TextView(this);
				base[i].setGravity(Gravity.LEFT);
				base[i].setTextSize(20);
			
				base[i].setText("BASE:\t\t\t\t\t"+NomeBase); //$NON-NLS-1$
				base[i].setBackgroundColor(Color.rgb(0, 0, 0));
				base[i].setTextColor(Color.rgb(255, 255, 255));
				//rendo compatibile con API<8
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				} else {
					lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				}
				base[i].setLayoutParams(lp);
				
				arom1[i] = new TextView(this);
				arom1[i].setGravity(Gravity.LEFT);
				arom1[i].setTextSize(20);
			
				arom1[i].setText(Messages.getString("Ricette.26")+NomeArom1); //$NON-NLS-1$
				arom1[i].setBackgroundColor(Color.rgb(255, 255, 000));
				arom1[i].setTextColor(Color.rgb(0, 0, 0));
				//rendo compatibile con API<8
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				} else {
					lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				}
				arom1[i].setLayoutParams(lp);
				
				riga[i] = new LinearLayout(this);
				riga[i].setOrientation(LinearLayout.VERTICAL);
				//rendo compatibile con API<8
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				} else {
					lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				}
				// A 40-pixel top margin separates each recipe's row from the one above.
				lp.setMargins(0,40,0,0);
				riga[i].setLayoutParams(lp);
				
				riga[i].addView(title[i]);
				riga[i].addView(base[i]);
				riga[i].addView(arom1[i]);
				
				// Flavour rows two and three are added only when named, so a row holds three to
				// five text views.
				if(!NomeArom2.equals("")){ //$NON-NLS-1$
				arom2[i] = new TextView(this);
				arom2[i].setGravity(Gravity.LEFT);
				arom2[i].setTextSize(20);
			
				arom2[i].setText(Messages.getString("Ricette.27")+NomeArom2); //$NON-NLS-1$
				arom2[i].setBackgroundColor(Color.rgb(127, 255, 000));
				arom2[i].setTextColor(Color.rgb(0, 0, 0));
				//rendo compatibile con API<8
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				} else {
					lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				}
				arom2[i].setLayoutParams(lp);
				
				riga[i].addView(arom2[i]);
				}
				if(!NomeArom3.equals("")){ //$NON-NLS-1$
				arom3[i] = new TextView(this);
				arom3[i].setGravity(Gravity.LEFT);
				arom3[i].setTextSize(20);
			
				arom3[i].setText(Messages.getString("Ricette.28")+NomeArom3); //$NON-NLS-1$
				arom3[i].setBackgroundColor(Color.rgb(000, 225, 000));
				arom3[i].setTextColor(Color.rgb(0, 0, 0));
				//rendo compatibile con API<8
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				} else {
					lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				}
				arom3[i].setLayoutParams(lp);
				
				riga[i].addView(arom3[i]);
				}
				lista.addView(riga[i]);
				
				riga[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Finds the slot of the clicked row by scanning from 0; the name check
						// comes first and short-circuits, so null rows of deleted slots are never
						// compared. If no slot matches, selected ends at nRic.
						selected=0;
						while(selected<nRic &&( readFile("ric_nome"+(selected+1)).equals("") || !riga[selected].equals(v))) selected++; //$NON-NLS-1$ //$NON-NLS-2$
						actionRic();
					}
				});
			}
		}
	}

	/**
	 * Builds a full description of the selected slot, with its base, nicotine, PG, VG, diluent
	 * and, for each flavour, its percent, base, intensity out of 100 and rating out of 5, then
	 * offers remove, edit and use buttons.
	 */
	protected void actionRic() {
		int i=selected;
		//costruisco la stringa con le informazioni su questa ricetta
		String dettRic=Messages.getString("Ricette.29")+readFile("ric_nome"+(i+1))+"\":\n"+readFile("ric_dett"+(i+1))+"\n\n" ; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		String dettBase="Base \""+readFile("ric_base_nome"+(i+1))+"\":\n\t"+Messages.getString("Ricette.30")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				readFile("ric_base_dett"+(i+1))+"\n\t"+Messages.getString("Ricette.31")+ //$NON-NLS-1$ //$NON-NLS-2$
				readFile("ric_base_nico"+(i+1))+" mg/ml\n\t-PG:\t\t\t\t"+readFile("ric_base_pg"+(i+1))+" %\n\t-VG:\t\t\t\t"+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				readFile("ric_base_vg"+(i+1))+" %\n\t-"+readFile("ric_base_diltype"+(i+1))+":\t"+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				readFile("ric_base_dil"+(i+1))+" %\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
		String dettArom1=Messages.getString("Ricette.32")+readFile("ric_arom1_nome"+(i+1))+"\":\n\t"+Messages.getString("Ricette.33")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				readFile("ric_arom1_dett"+(i+1))+"\n\t"+Messages.getString("Ricette.34")+readFile("ric_arom1_perc"+(i+1))+" %\n\t"+Messages.getString("Ricette.35")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				readFile("ric_arom1_base"+(i+1))+"\n\t"+Messages.getString("Ricette.36")+readFile("ric_arom1_inte"+(i+1))+"/100\n\t"+Messages.getString("Ricette.37")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				readFile("ric_arom1_voto"+(i+1))+"/5\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
		// The second and third flavour sections stay empty unless that flavour has a name, as in
		// the list rows.
		String dettArom2="";
		String dettArom3="";

		if(!readFile("ric_arom2_nome"+(i+1)).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
			dettArom2=Messages.getString("Ricette.38")+readFile("ric_arom2_nome"+(i+1))+"\":\n\t"+Messages.getString("Ricette.39")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					readFile("ric_arom2_dett"+(i+1))+"\n\t"+Messages.getString("Ricette.40")+readFile("ric_arom2_perc"+(i+1))+" %\n\t"+Messages.getString("Ricette.41")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					readFile("ric_arom2_base"+(i+1))+"\n\t"+Messages.getString("Ricette.42")+readFile("ric_arom2_inte"+(i+1))+"/100\n\t"+Messages.getString("Ricette.43")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					readFile("ric_arom2_voto"+(i+1))+"/5\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if(!readFile("ric_arom3_nome"+(i+1)).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
			dettArom3=Messages.getString("Ricette.44")+readFile("ric_arom3_nome"+(i+1))+"\":\n\t"+Messages.getString("Ricette.45")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					readFile("ric_arom3_dett"+(i+1))+"\n\t"+Messages.getString("Ricette.46")+readFile("ric_arom3_perc"+(i+1))+" %\n\t"+Messages.getString("Ricette.47")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					readFile("ric_arom3_base"+(i+1))+"\n\t"+Messages.getString("Ricette.48")+readFile("ric_arom3_inte"+(i+1))+"/100\n\t"+Messages.getString("Ricette.49")+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					readFile("ric_arom3_voto"+(i+1))+"/5\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		String info = dettRic+dettBase+dettArom1+dettArom2+dettArom3;
		// Deleting only empties the name file and removes the row view: the other files of the
		// slot and the "nricette" count are left as they are, and later loads skip the slot.
		DialogInterface.OnClickListener ocl_rim = new DialogInterface.OnClickListener() { 
   		 public void onClick(DialogInterface dialog, int which) {
   			writeFile("ric_nome"+(selected+1), ""); //svuoto nome in memoria //$NON-NLS-1$ //$NON-NLS-2$
   			lista.removeViewAt(lista.indexOfChild(riga[selected]));
         } 
};
		
		// The 1-based slot is written to "ric_id" before NuovaRicetta starts, so that screen edits
		// this recipe and does not create a new one.
		DialogInterface.OnClickListener ocl_mod = new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				writeFile("ric_id",""+(selected+1)); //$NON-NLS-1$ //$NON-NLS-2$
				newRicetta();
     } 
		};
		
		// Same hand-off through "ric_id" as for editing, but to UsaRicetta.
		DialogInterface.OnClickListener ocl_usa = new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				writeFile("ric_id",""+(selected+1)); //$NON-NLS-1$ //$NON-NLS-2$
				usaRicetta();
   } 
		};
		// Negative, neutral and positive map to remove, edit and use.
		mex(Messages.getString("Ricette.50"),info,Messages.getString("Ricette.51"),ocl_rim,Messages.getString("Ricette.52"),ocl_mod,Messages.getString("Ricette.53"),ocl_usa); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
	}

	protected void usaRicetta() {
		Intent intent= new Intent(this,UsaRicetta.class);
	    startActivity(intent);
	}

	protected void newRicetta() {
		Intent intent= new Intent(this,NuovaRicetta.class);
	    startActivity(intent);
	}

		
/**
 * Shows a message dialog with three labelled buttons; each listener runs before the dialog closes
 * itself.
 */
private void mex(String title, String mex, String neg_txt, DialogInterface.OnClickListener neg_dialog, String neutro_txt, DialogInterface.OnClickListener neutro_dialog, String pos_txt, DialogInterface.OnClickListener pos_dialog){
	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 builder.setTitle(title)
	  .setMessage(mex)
      .setNegativeButton(neg_txt,  neg_dialog) //with listener
      .setNeutralButton(neutro_txt, neutro_dialog) //with listener
      .setPositiveButton(pos_txt, pos_dialog) //with listener
      .show();
      
	}
	
/**
 * One-button notice; the null listener means the OK button only closes the dialog.
 */
private void mex(String title, String mex){
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 builder.setTitle(title)
	  .setMessage(mex)
      .setNeutralButton("OK", null) //$NON-NLS-1$
      .show();
	}

private void toast(String txt){
	Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();	
	
}


/**************funzioni per scrivere, leggere file***************************/

public boolean fileExists(String NomeFile){
// Checks the app's private files folder, the same place that openFileInput and openFileOutput use.
File file = getBaseContext().getFileStreamPath(NomeFile);
return file.exists();
}

/**
 * Replaces the file's contents with testo, opened with the given mode; any failure shows a long
 * toast and nothing is returned to the caller.
 */
public void writeFile(String NomeFile,String testo,int contesto){
try {
   FileOutputStream fOut = openFileOutput(NomeFile,contesto); 
   OutputStreamWriter osw = new OutputStreamWriter(fOut); 

// è possibile scrivere solo caratteri
   osw.write(testo);
   osw.flush();
   osw.close();
} catch (Exception e) {
	Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show();            
}
}

/**
 * Same as the three-argument form but always in private mode, which truncates the file, so each
 * call replaces the whole value.
 */
public void writeFile(String NomeFile,String testo){
	
	//di default va in MODE_PRIVATE
	
	try {
	   FileOutputStream fOut = openFileOutput(NomeFile,MODE_PRIVATE); 
	   OutputStreamWriter osw = new OutputStreamWriter(fOut); 

	// è possibile scrivere solo caratteri
	   osw.write(testo);
	   osw.flush();
	   osw.close();
	} catch (Exception e) {
		Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show();            
	}
	}

/**
 * Reads a private file as one string: lines are joined with no separators, so "12\n34" reads as
 * "1234". A missing file throws FileNotFoundException, an IOException, so the method returns ""
 * and shows a toast only when catchInfo is true.
 */
public String readFile(String NomeFile,boolean catchInfo) {
String testo = "";

try {
   FileInputStream fIn = openFileInput(NomeFile) ;
   InputStreamReader isr = new InputStreamReader(fIn) ;
   BufferedReader buffreader = new BufferedReader(isr) ;

   String readString = buffreader.readLine() ;

   while (readString != null) {
     // Line breaks are lost here, which is why stored recipe notes come back as a single line.
     testo=testo+readString;
     readString = buffreader.readLine();
   }
   
   isr.close();
 
} catch (IOException ioe) {
	if (catchInfo)Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show();   
            
}
return testo;
}


/**
 * Same as the form above but silent: any IO failure, a missing file included, gives "" with no
 * toast, which is how deleted or absent fields read as empty.
 */
public String readFile(String NomeFile) {
	String testo = "";

	try {
	   FileInputStream fIn = openFileInput(NomeFile) ;
	   InputStreamReader isr = new InputStreamReader(fIn) ;
	   BufferedReader buffreader = new BufferedReader(isr) ;

	   String readString = buffreader.readLine() ;

	   while (readString != null) {
	     testo=testo+readString;
	     readString = buffreader.readLine();
	   }
	   
	   isr.close();
	 
	} catch (IOException ioe) {
		            
	}
	return testo;
}

/**
 * Returns the file's integer value, or 0 when the file is missing, empty or not an integer;
 * Integer.parseInt does not trim, so " 5" also gives 0.
 */
public int intParseFile(String NomeFile){
	int parsed=0;
	try {
		String testo = readFile(NomeFile);
		parsed = Integer.parseInt(testo);
	} catch (Exception e){
		
	}
	return parsed;
	}

/**
 * Like intParseFile but for doubles; Double.parseDouble trims surrounding whitespace, so " 2.5"
 * parses, while a missing file or bad text gives 0.
 */
public double doubleParseFile(String NomeFile){
	double parsed=0;
	try {
		String testo = readFile(NomeFile);
		parsed = Double.parseDouble(testo);
	} catch (Exception e){
		
	}
	return parsed;
	}

/**
 * Float version of the same rule, with 0 for a missing or unparseable file.
 */
public float floatParseFile(String NomeFile){
	float parsed=0;
	try {
		String testo = readFile(NomeFile);
		parsed = Float.parseFloat(testo);
	} catch (Exception e){
		
	}
	return parsed;
}


/**************fine di funzioni per scrivere, leggere file***************************/
}
