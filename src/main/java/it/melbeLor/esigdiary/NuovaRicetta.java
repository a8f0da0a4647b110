/*
 * A screen for creating or editing a recipe made of one base, up to three aromas with percentages,
 * a name, details and an RGB colour. It shares state with the ingredient screens through small
 * files in the app's private storage. ric_id, base_id and arom_id are one-shot requests read when
 * the screen is created. baseadded and aromadded1..3 hold the pending base and the aroma slots,
 * which caricaBase and caricaAromi turn into views on create, restart and resume. salvaRic copies
 * the base and aroma data into per-recipe ric_* files under one recipe id and closes the screen.
 */
package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class NuovaRicetta extends Activity {
	EditText nome, dettagli;
	Button creaBase,aggBase,creaArom,aggArom,annul,salv;
	LinearLayout layout_base, layout_arom;
	TextView col;
	/**
	 * One input per shown aroma row, in slot order. It is null until caricaAromi first runs, which
	 * is why caricaAromi checks it before copying percentages out.
	 */
	EditText[] perc;
	/** Percentage text of each aroma slot, kept while caricaAromi rebuilds the rows. */
	String[] percArom = {"", "", ""}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	TextView[] titleArom;
	LinearLayout[] riga;
	/**
	 * selBase is the 0-based index of the chosen base, whose files use selBase+1, or -1 when none
	 * is chosen. selRic is the id of the recipe being edited, used as is in ric_* keys, or -1 for
	 * a new recipe. nSelArom counts the filled aroma slots, and selHereArom is the row last tapped
	 * for removal.
	 */
	int width, selBase, selRic, nSelArom, selHereArom;
	/**
	 * In caricaAromi these are 0-based aroma ids read from the slot files; salvaRic reuses the
	 * array for 1-based file indices, with -1 for an empty slot.
	 */
	int[] selArom;
	/**
	 * -1 means no colour has been chosen yet, and onCreate then picks a random one. caricaRic
	 * overwrites these when editing, and intParseFile gives 0 rather than -1 for a missing value,
	 * so a loaded recipe keeps its stored colour.
	 */
	int RED=-1,GREEN=-1,BLUE=-1;
	
	@SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuova_ricetta);
        setTitle(Messages.getString("NuovaRicetta.0")); //$NON-NLS-1$
        selBase = -1;
        selRic = -1;
        selArom= new int[3];
        // After a rotation ric_id and baseadded are already used up, so the recipe being edited,
        // its base (unless a picker has just left a new one) and the typed percentages come from
        // the saved state; the aroma slots stay on file, because onDestroy keeps them for a
        // rotation.
        if(savedInstanceState != null){
        	selRic = savedInstanceState.getInt("selRic", -1); //$NON-NLS-1$
        	// caricaBase sets selBase and draws the base card only from baseadded, so writing the
        	// saved index back there restores both after a rotation. This is done only when no
        	// newer choice is already waiting in the file.
        	if(savedInstanceState.getInt("selBase", -1) != -1 && readFile("baseadded").equals("")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        		writeFile("baseadded", ""+savedInstanceState.getInt("selBase", -1)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	percArom = savedInstanceState.getStringArray("percArom"); //$NON-NLS-1$
        }
        
		@SuppressWarnings("deprecation")
        Display display = getWindowManager().getDefaultDisplay();
		// Screen width in pixels, used for the fixed-width layout params on pre-Froyo devices and
		// for the four quarter-width base tiles.
		width = display.getWidth();
        nome = (EditText)findViewById(R.id.nome);
        dettagli = (EditText)findViewById(R.id.dettagli);
        creaBase = (Button)findViewById(R.id.creaBase);
        aggBase = (Button)findViewById(R.id.aggBase);
        creaArom = (Button)findViewById(R.id.creaArom);
        aggArom = (Button)findViewById(R.id.aggArom);
        annul = (Button)findViewById(R.id.annul);
        salv = (Button)findViewById(R.id.salv);
        layout_base = (LinearLayout)findViewById(R.id.layout_base);
        layout_arom = (LinearLayout)findViewById(R.id.layout_arom);
        col = (TextView)findViewById(R.id.col);
        SeekBar barR = (SeekBar)findViewById(R.id.barR);
        SeekBar barG = (SeekBar)findViewById(R.id.barG);
        SeekBar barB = (SeekBar)findViewById(R.id.barB);
        // Order matters here. caricaRic writes the edited recipe's base and aroma ids into
        // baseadded and aromadded1..3. caricaIngrediente then lets a pending base_id or arom_id
        // replace them, and only after that does caricaBase consume baseadded and draw the base.
        caricaRic();
        caricaIngrediente();
        caricaBase();
        
        creaBase.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				creaBase();
			}        	
        });
        
        aggBase.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				aggBase();
			}        	
        });
        
        // perc is still null at this point, so caricaAromi keeps the percentages that were
        // restored or loaded into percArom above and puts them into the new rows.
        caricaAromi();
        
        creaArom.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				creaArom();
			}        	
        });
        
        aggArom.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				aggArom();
			}        	
        });
        
        annul.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}        	
        });
        
        salv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				salvaRic();
			}        	
        });
        
		if(RED == -1) { //impostare colore random solo se il colore non è stato impostato mentre l'activity era in memoria
			Random rnd = new Random();
			RED = rnd.nextInt(256);
			GREEN = rnd.nextInt(256);
			BLUE = rnd.nextInt(256);
		}
		barR.setProgress(RED);
		barG.setProgress(GREEN);
		barB.setProgress(BLUE);
		col.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
		// The text uses the inverted colour so the label stays readable; a background of (200, 30,
		// 90) gives text of (55, 225, 165).
		col.setTextColor(Color.rgb(255-RED, 255-GREEN, 255-BLUE));
		// Each listener changes only its own channel field and repaints the preview, so salvaRic
		// saves whatever the three bars last showed.
		barR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				RED = progress;
				col.setBackgroundColor(Color.rgb(RED,GREEN,BLUE));
				col.setTextColor(Color.rgb(255-RED,255-GREEN,255-BLUE));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		barG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				GREEN = progress;
				col.setBackgroundColor(Color.rgb(RED,GREEN,BLUE));
				col.setTextColor(Color.rgb(255-RED,255-GREEN,255-BLUE));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}});
		barB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				BLUE = progress;
				col.setBackgroundColor(Color.rgb(RED,GREEN,BLUE));
				col.setTextColor(Color.rgb(255-RED,255-GREEN,255-BLUE));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}});
    }
    
    @Override
    protected void onRestart(){
    	super.onRestart();
    	// onResume runs right after this and calls the same loaders again. The second pass finds
    	// baseadded already emptied and only rebuilds the aroma rows, which keep their typed
    	// percentages because perc is set by then.
    	caricaRic();
        caricaBase();
        caricaAromi();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	outState.putInt("selRic", selRic); //$NON-NLS-1$
    	outState.putInt("selBase", selBase); //$NON-NLS-1$
    	// Slots with no row (k >= perc.length) are saved as empty strings, so a percentage from a
    	// removed aroma is not brought back.
    	for(int k=0; k<3; k++) percArom[k] = k < perc.length ? perc[k].getText().toString() : ""; //$NON-NLS-1$
    	outState.putStringArray("percArom", percArom); //$NON-NLS-1$
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Clears the aroma selection so the next recipe starts with none, unless a rotation's new
    	// screen is to read it again; baseadded needs no clearing because caricaBase empties it as
    	// soon as it reads it.
    	if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && isChangingConfigurations()) return;
    	writeFile("aromadded1","",MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
        writeFile("aromadded2","",MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
        writeFile("aromadded3","",MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// Labels and hints come from Messages and are set on every resume, before the loaders run.
    	layoutText();
    	caricaRic();
        caricaBase();
        caricaAromi();
    }
    
    private void layoutText(){
    	((TextView)findViewById(R.id.cmAlt)).setText(Messages.getString("NuovaRicetta.7")); //$NON-NLS-1$
    	((EditText)findViewById(R.id.nome)).setHint(Messages.getString("NuovaRicetta.8")); //$NON-NLS-1$
    	((TextView)findViewById(R.id.infotitle)).setText(Messages.getString("NuovaRicetta.9")); //$NON-NLS-1$
    	((EditText)findViewById(R.id.dettagli)).setHint(Messages.getString("NuovaRicetta.10")); //$NON-NLS-1$
    	((TextView)findViewById(R.id.title_2)).setText(Messages.getString("NuovaRicetta.11")); //$NON-NLS-1$
    	((Button)findViewById(R.id.creaBase)).setText(Messages.getString("NuovaRicetta.12")); //$NON-NLS-1$
    	((Button)findViewById(R.id.aggBase)).setText(Messages.getString("NuovaRicetta.13")); //$NON-NLS-1$
    	((TextView)findViewById(R.id.title_3)).setText(Messages.getString("NuovaRicetta.14")); //$NON-NLS-1$
    	((Button)findViewById(R.id.creaArom)).setText(Messages.getString("NuovaRicetta.15")); //$NON-NLS-1$
    	((Button)findViewById(R.id.aggArom)).setText(Messages.getString("NuovaRicetta.16")); //$NON-NLS-1$
    	((TextView)findViewById(R.id.col)).setText(Messages.getString("NuovaRicetta.17")); //$NON-NLS-1$
    	((TextView)findViewById(R.id.annul)).setText(Messages.getString("NuovaRicetta.18")); //$NON-NLS-1$
    	((TextView)findViewById(R.id.salv)).setText(Messages.getString("NuovaRicetta.19")); //$NON-NLS-1$
    }
    
    /**
     * Turns one-shot requests from other screens into working state. An arom_id becomes the first
     * aroma slot, replacing whatever was there, and a base_id becomes the pending base. Each
     * request file is emptied so it is used only once. This runs only from onCreate, after
     * caricaRic, so these requests take precedence over a recipe loaded in the same pass.
     */
    private void caricaIngrediente(){
    	if(!readFile("arom_id").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
    		writeFile("aromadded1", readFile("arom_id")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		writeFile("arom_id",""); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	if(!readFile("base_id").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
    		writeFile("baseadded", readFile("base_id")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		writeFile("base_id",""); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    }
    
    /**
     * Loads a recipe into the form when ric_id holds an id, then empties ric_id so the later calls
     * from onRestart and onResume do nothing. The stored base index goes into baseadded for
     * caricaBase, the stored aroma ids go into the slot files for caricaAromi, and the percentages
     * go into percArom.
     */
    protected void caricaRic() {
        if(!readFile("ric_id").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
        	selRic = intParseFile("ric_id"); //$NON-NLS-1$
        	writeFile("ric_id", ""); //$NON-NLS-1$ //$NON-NLS-2$
        	writeFile("baseadded", readFile("ric_base_id"+selRic)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	// Slot 1 is copied only when the recipe stored an id for it, so an empty saved slot
        	// leaves the slot file as it was.
        	if(!readFile("ric_arom1_id"+selRic).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
        		writeFile("aromadded1", readFile("ric_arom1_id"+selRic)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	}
        	if(!readFile(Messages.getString("NuovaRicetta.43")+selRic).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
        		writeFile("aromadded2", readFile("ric_arom2_id"+selRic)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	}
        	if(!readFile(Messages.getString("NuovaRicetta.47")+selRic).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
        		writeFile("aromadded3", readFile("ric_arom3_id"+selRic)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	}
        	// For example, selRic 4 reads ric_arom1_perc4, ric_arom2_perc4 and ric_arom3_perc4.
        	// caricaAromi puts these values into the rows only while perc is still null; once perc
        	// exists, it first refills percArom from the current fields.
        	for(int k=0; k<3; k++) percArom[k] = readFile("ric_arom"+(k+1)+"_perc"+selRic); //$NON-NLS-1$ //$NON-NLS-2$
        	nome.setText(readFile("ric_nome"+selRic)); //$NON-NLS-1$
        	dettagli.setText(readFile("ric_dett"+selRic)); //$NON-NLS-1$
            // intParseFile yields 0 for a missing or non-numeric file. The channel then becomes 0
            // rather than -1, and onCreate keeps it instead of choosing a random colour.
            RED = intParseFile("ric_red"+selRic); //$NON-NLS-1$
            GREEN = intParseFile("ric_green"+selRic); //$NON-NLS-1$
            BLUE = intParseFile("ric_blue"+selRic); //$NON-NLS-1$
        }
    }
    
    /**
     * Saves only when a base and at least one aroma are chosen; otherwise it shows a dialog. It
     * copies the base's fields and each filled aroma slot's fields into per-recipe files under one
     * id, so the recipe holds its own copy of them, and then closes the screen.
     */
    protected void salvaRic() {
    	if(selBase != -1 && nSelArom > 0){
	    	String Nome, Dett, Nico, PG, VG, DIL, dilType, id_base;
	    	String Perc1,id_arom1,Nome1,Base1,Dett1,inte1,voto1,Perc2,id_arom2,Nome2,Base2,Dett2,inte2,voto2,Perc3,id_arom3,Nome3,Base3,Dett3,inte3,voto3;
            Perc1 = ""; //$NON-NLS-1$
            Perc2 = ""; //$NON-NLS-1$
            Perc3 = ""; //$NON-NLS-1$
            id_arom1 = ""; //$NON-NLS-1$
            id_arom2 = ""; //$NON-NLS-1$
            id_arom3 = ""; //$NON-NLS-1$
	    	// Base files are numbered from 1, so selBase 0 reads nome_base1. id_base keeps the
	    	// 0-based index, which caricaRic later feeds back through baseadded.
	    	Nome = readFile("nome_base"+(selBase+1)); //$NON-NLS-1$
	    	Dett = readFile("dett_base"+(selBase+1)); //$NON-NLS-1$
	    	Nico = readFile("nico_base"+(selBase+1)); //$NON-NLS-1$
	    	PG = readFile("pg_base"+(selBase+1)); //$NON-NLS-1$
	    	VG = readFile("vg_base"+(selBase+1)); //$NON-NLS-1$
	    	DIL = readFile("dil_base"+(selBase+1)); //$NON-NLS-1$
	    	dilType = readFile("diltype_base"+(selBase+1)); //$NON-NLS-1$
	    	id_base = ""+selBase; //$NON-NLS-1$
	    	// From here on selArom holds 1-based aroma file indices, with -1 marking an empty
	    	// slot.
	    	selArom[0]=-1;
	    	selArom[1]=-1;
	    	selArom[2]=-1;
	    	// This relies on slot k having a row perc[k]. That holds while the slots are gapless
	    	// and caricaAromi has run since they last changed.
	    	if(fileExists("aromadded1"))
	    		if(!readFile("aromadded1").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
		    		selArom[0] = intParseFile("aromadded1")+1; //$NON-NLS-1$
		            Perc1 = perc[0].getText().toString();
		            // An empty field is saved as "2", the same value the field shows as its hint.
		            if(Perc1.equals(""))Perc1="2"; //$NON-NLS-1$ //$NON-NLS-2$
		            id_arom1 = ""+(selArom[0]-1); //$NON-NLS-1$
	    		}
	    	if(fileExists("aromadded2"))
	    		if(!readFile("aromadded2").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
		    		selArom[1] = intParseFile("aromadded2")+1; //$NON-NLS-1$
		            Perc2 = perc[1].getText().toString();
		            if(Perc2.equals(""))Perc2="2"; //$NON-NLS-1$ //$NON-NLS-2$
		            id_arom2 = ""+(selArom[1]-1); //$NON-NLS-1$
	    		}
	    	if(fileExists("aromadded3"))
	    		if(!readFile("aromadded3").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
		    		selArom[2] = intParseFile("aromadded3")+1; //$NON-NLS-1$
		            Perc3 = perc[2].getText().toString();
		            if(Perc3.equals(""))Perc3="2"; //$NON-NLS-1$ //$NON-NLS-2$
		            id_arom3 = ""+(selArom[2]-1); //$NON-NLS-1$
	    		}
	    	// For an empty slot the index is -1, so these read names such as nome_arom-1. When no
	    	// such file exists, readFile gives "" and the slot is saved blank.
	    	Nome1 = readFile("nome_arom"+selArom[0]); //$NON-NLS-1$
	    	Base1 = readFile("base_arom"+selArom[0]); //$NON-NLS-1$
	    	Dett1 = readFile("dett_arom"+selArom[0]); //$NON-NLS-1$
	    	inte1 = readFile("int_arom"+selArom[0]); //$NON-NLS-1$
	    	voto1 = readFile("voto_arom"+selArom[0]); //$NON-NLS-1$
	    	Nome2 = readFile("nome_arom"+selArom[1]); //$NON-NLS-1$
	    	Base2 = readFile("base_arom"+selArom[1]); //$NON-NLS-1$
	    	Dett2 = readFile("dett_arom"+selArom[1]); //$NON-NLS-1$
	    	inte2 = readFile("int_arom"+selArom[1]); //$NON-NLS-1$
	    	voto2 = readFile("voto_arom"+selArom[1]); //$NON-NLS-1$
	    	Nome3 = readFile("nome_arom"+selArom[2]); //$NON-NLS-1$
	    	Base3 = readFile("base_arom"+selArom[2]); //$NON-NLS-1$
	    	Dett3 = readFile("dett_arom"+selArom[2]); //$NON-NLS-1$
	    	inte3 = readFile("int_arom"+selArom[2]); //$NON-NLS-1$
	    	voto3 = readFile("voto_arom"+selArom[2]); //$NON-NLS-1$
	    	
	        // A new recipe reuses the first id whose ric_nome file is empty, or else is appended.
	        // With nricette 3 and ric_nome2 empty, the id is 2 and nricette stays 3; with none
	        // empty, the id is 4 and nricette becomes 4. A missing nricette parses as 0, so the
	        // first recipe gets id 1.
	        int nRic = intParseFile("nricette"); //$NON-NLS-1$
	        boolean findRemoved = false;
	        int id = nRic+1;
	        if(selRic == -1){
		        for(int i = 0; i < nRic; i++)
		            if(readFile("ric_nome"+(i+1)).equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
		                findRemoved = true;
		                id = i+1;
		                break;
		            }
		        if(!findRemoved)
		            writeFile("nricette", ""+ ++nRic); //$NON-NLS-1$ //$NON-NLS-2$
	        }
	        else id = selRic;
	        String nomeric = nome.getText().toString();
	        // A blank name is replaced by a default text plus the id. A saved recipe therefore
	        // never has an empty ric_nome, which the free-id search above would treat as a removed
	        // recipe.
	        if(nomeric.equals("")) nomeric = Messages.getString("NuovaRicetta.1")+id; //$NON-NLS-1$ //$NON-NLS-2$
	        String dettric = dettagli.getText().toString();
	        if(dettric.equals("")) dettric = Messages.getString("NuovaRicetta.2"); //$NON-NLS-1$ //$NON-NLS-2$
	        writeFile("ric_nome"+id,nomeric); //$NON-NLS-1$
	    	writeFile("ric_dett"+id,dettric); //$NON-NLS-1$
            writeFile("ric_red"+id,""+RED); //$NON-NLS-1$ //$NON-NLS-2$
            writeFile("ric_green"+id,""+GREEN); //$NON-NLS-1$ //$NON-NLS-2$
            writeFile("ric_blue"+id,""+BLUE); //$NON-NLS-1$ //$NON-NLS-2$
	    	// Each file is written separately with no rollback. writeFile only shows a toast on
	    	// failure, so a failed write leaves that file's old content among the new ones.
	    	writeFile("ric_base_id"+id,id_base); //$NON-NLS-1$
	    	writeFile("ric_base_nome"+id,Nome); //$NON-NLS-1$
	    	writeFile("ric_base_dett"+id,Dett); //$NON-NLS-1$
	    	writeFile("ric_base_nico"+id,Nico); //$NON-NLS-1$
	    	writeFile("ric_base_pg"+id,PG); //$NON-NLS-1$
	    	writeFile("ric_base_vg"+id,VG); //$NON-NLS-1$
	    	writeFile("ric_base_dil"+id,DIL); //$NON-NLS-1$
	    	writeFile("ric_base_diltype"+id,dilType); //$NON-NLS-1$
	    	writeFile("ric_arom1_id"+id,id_arom1); //$NON-NLS-1$
	    	writeFile("ric_arom1_nome"+id,Nome1); //$NON-NLS-1$
	    	writeFile("ric_arom1_perc"+id,Perc1); //$NON-NLS-1$
	    	writeFile("ric_arom1_base"+id,Base1); //$NON-NLS-1$
	    	writeFile("ric_arom1_dett"+id,Dett1); //$NON-NLS-1$
	    	writeFile("ric_arom1_inte"+id,inte1); //$NON-NLS-1$
	    	writeFile("ric_arom1_voto"+id,voto1); //$NON-NLS-1$
	    	writeFile("ric_arom2_id"+id,id_arom2); //$NON-NLS-1$
	    	writeFile("ric_arom2_nome"+id,Nome2); //$NON-NLS-1$
	    	writeFile("ric_arom2_perc"+id,Perc2); //$NON-NLS-1$
	    	writeFile("ric_arom2_base"+id,Base2); //$NON-NLS-1$
	    	writeFile("ric_arom2_dett"+id,Dett2); //$NON-NLS-1$
	    	writeFile("ric_arom2_inte"+id,inte2); //$NON-NLS-1$
	    	writeFile("ric_arom2_voto"+id,voto2); //$NON-NLS-1$
	    	writeFile("ric_arom3_id"+id,id_arom3); //$NON-NLS-1$
	    	writeFile("ric_arom3_nome"+id,Nome3); //$NON-NLS-1$
	    	writeFile("ric_arom3_perc"+id,Perc3); //$NON-NLS-1$
	    	writeFile("ric_arom3_base"+id,Base3); //$NON-NLS-1$
	    	writeFile("ric_arom3_dett"+id,Dett3); //$NON-NLS-1$
	    	writeFile("ric_arom3_inte"+id,inte3); //$NON-NLS-1$
	    	writeFile("ric_arom3_voto"+id,voto3); //$NON-NLS-1$
	    	finish();
    	}
    	else mex(Messages.getString("NuovaRicetta.152"),Messages.getString("NuovaRicetta.153"),"OK",null);
    }
	
	/**
	 * At three aromas this shows a toast instead of opening the picker. Every ingredient screen
	 * opened from here first writes "false" to modeingr.
	 */
	protected void aggArom() {
		if(nSelArom < 3){
	    	writeFile("modeingr", "false", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
	    	startActivity(new Intent(this, AggiungiAroma.class));
		}
    	else toast(Messages.getString("NuovaRicetta.157"),Toast.LENGTH_LONG);
	}

	/**
	 * Unlike aggArom, this does not check nSelArom before opening the screen.
	 */
	protected void creaArom() {
    	writeFile("modeingr", "false", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
    	startActivity(new Intent(this, CreaAroma.class));
	}
	
	@SuppressLint("InlinedApi")
	private void caricaAromi(){
		// The slots are kept without gaps (actionArom moves later aromas up), so row i shows slot
		// i+1. The views are rebuilt from scratch, keeping the typed percentages.
		if(perc != null) for(int k=0; k<3; k++) percArom[k] = k < perc.length ? perc[k].getText().toString() : ""; //$NON-NLS-1$
		// Slots are read in order, and a non-empty slot file sets selArom at the same index, so
		// with gapless slots entries 0..nSelArom-1 are the shown aromas. With no aromas every
		// array below has length 0 and the section is left empty.
		nSelArom = 0;
		if(!readFile("aromadded1").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
			selArom[0]=intParseFile("aromadded1"); //$NON-NLS-1$
			nSelArom++;
		}
		if(!readFile("aromadded2").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
			selArom[1]=intParseFile("aromadded2"); //$NON-NLS-1$
			nSelArom++;
		}
		if(!readFile("aromadded3").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
			selArom[2]=intParseFile("aromadded3"); //$NON-NLS-1$
			nSelArom++;
		}
		layout_arom.removeAllViews();
		titleArom = new TextView[nSelArom];
		riga = new LinearLayout[nSelArom];
		LinearLayout ll[] = new LinearLayout[nSelArom], ll2[] = new LinearLayout[nSelArom];
		RelativeLayout rl[] = new RelativeLayout[nSelArom], rl2[] = new RelativeLayout[nSelArom];
		TextView base[] = new TextView[nSelArom], rate[] = new TextView[nSelArom], dett[] = new TextView[nSelArom], percent;
		perc = new EditText[nSelArom];
		
		for(int i=0; i<nSelArom; i++){
            // Aroma files are numbered from 1, so the stored id 0 reads nome_arom1.
            String Nome = readFile("nome_arom"+(selArom[i]+1)); //$NON-NLS-1$
            String Base = readFile("base_arom"+(selArom[i]+1)); //$NON-NLS-1$
            String Dett = readFile("dett_arom"+(selArom[i]+1)); //$NON-NLS-1$
            int nsap = intParseFile("nsap_arom"+(selArom[i]+1)); //$NON-NLS-1$
            int inte = intParseFile("int_arom"+(selArom[i]+1)); //$NON-NLS-1$
            float voto = floatParseFile("voto_arom"+(selArom[i]+1)); //$NON-NLS-1$
            String giudizio;
            // Rating bands are above 4, above 3, above 2, above 1, and anything else. A voto of
            // 3.5 takes the second label, and a missing voto file (read as 0) takes the last.
            if(voto > 4) giudizio = Messages.getString("NuovaRicetta.3"); //$NON-NLS-1$
            else if(voto > 3) giudizio = Messages.getString("NuovaRicetta.175"); //$NON-NLS-1$
            else if(voto > 2) giudizio = Messages.getString("NuovaRicetta.176"); //$NON-NLS-1$
            else if(voto > 1) giudizio = Messages.getString("NuovaRicetta.177"); //$NON-NLS-1$
            else giudizio = Messages.getString("NuovaRicetta.178"); //$NON-NLS-1$
            
            titleArom[i] = new TextView(this);
            titleArom[i].setText(Nome);
            titleArom[i].setGravity(Gravity.CENTER);
            titleArom[i].setTextSize(25);
            // The name's background alpha grows with inte: inte 50 gives 127.5+20, truncated to
            // 147, and inte 100 would give 275, so it is capped at 255. nsap values 1 to 4 pick
            // the hue; any other value leaves the default background.
            int a = (int)(inte*255f/100+20);
            if(a>255) a=255;
            if(nsap == 1) titleArom[i].setBackgroundColor(Color.argb(a, 128, 64, 0));
            if(nsap == 2) titleArom[i].setBackgroundColor(Color.argb(a, 255, 128, 255));
            if(nsap == 3) titleArom[i].setBackgroundColor(Color.argb(a, 255, 128, 0));
            if(nsap == 4) titleArom[i].setBackgroundColor(Color.argb(a, 255, 255, 0));
            titleArom[i].setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams rp;
            // MATCH_PARENT was added in API 8 (Froyo), so older devices get the measured screen
            // width instead. The same choice is repeated for each full-width view below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            else rp = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            titleArom[i].setLayoutParams(rp);
            
            base[i] = new TextView(this);
            base[i].setText(Base);
            base[i].setGravity(Gravity.CENTER);
            base[i].setTextSize(30);
            // A carrier shown as PG gets magenta; any other text gets green.
            if(Base.equals("PG")) base[i].setBackgroundColor(Color.rgb(255, 0, 255)); //$NON-NLS-1$
            else base[i].setBackgroundColor(Color.rgb(0, 255, 0));
            base[i].setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            base[i].setLayoutParams(rp1);
            
            rl[i] = new RelativeLayout(this);
            RelativeLayout.LayoutParams rp2;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                rp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            else rp2 = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            rl[i].setLayoutParams(rp2);
            rl[i].setBackgroundColor(Color.WHITE);
            rl[i].addView(titleArom[i]);
            rl[i].addView(base[i]);
            
            dett[i] = new TextView(this);
            dett[i].setText(Dett);
            dett[i].setGravity(Gravity.CENTER);
            dett[i].setTextSize(10);
            dett[i].setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            rp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dett[i].setLayoutParams(rp3);
            
            rate[i] = new TextView(this);
            rate[i].setGravity(Gravity.RIGHT);
            rate[i].setText(giudizio);
            rate[i].setTextColor(Color.WHITE);
            rate[i].setTextSize(15);
            RelativeLayout.LayoutParams rp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            rp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rate[i].setLayoutParams(rp4);
            
            rl2[i] = new RelativeLayout(this);
            RelativeLayout.LayoutParams rp5;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                rp5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            else rp5 = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            rl2[i].setLayoutParams(rp5);
            rl2[i].setBackgroundColor(Color.BLACK);
            rl2[i].addView(dett[i]);
            rl2[i].addView(rate[i]);

            ll[i] = new LinearLayout(this);
            ll[i].setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            ll[i].setLayoutParams(lp);
            ll[i].setBackgroundColor(Color.BLACK);
            ll[i].addView(rl[i]);
            ll[i].addView(rl2[i]);
            
            percent = new TextView(this);
            percent.setGravity(Gravity.CENTER);
            percent.setText("%"); //$NON-NLS-1$
            percent.setTextColor(Color.BLACK);
            percent.setTextSize(20);
            LinearLayout.LayoutParams lp1;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            else lp1 = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            percent.setLayoutParams(lp1);
            
            perc[i] = new EditText(this);
            perc[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            perc[i].setGravity(Gravity.CENTER);
            perc[i].setHint("2"); //$NON-NLS-1$
            perc[i].setTextColor(Color.BLACK);
            perc[i].setTextSize(20);
            perc[i].setSingleLine(true);
            // Puts back the percentage kept in percArom for this slot, so a rebuild does not lose
            // typed values.
            perc[i].setText(percArom[i]);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(80,LayoutParams.WRAP_CONTENT);
            perc[i].setLayoutParams(lp2);
            
            ll2[i] = new LinearLayout(this);
            ll2[i].setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            ll2[i].setLayoutParams(lp3);
            ll2[i].setBackgroundColor(Color.rgb(200, 200, 200));
            ll2[i].addView(percent);
            ll2[i].addView(perc[i]);
            
            riga[i] = new LinearLayout(this);
            riga[i].setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp4;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                lp4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            else lp4 = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            lp4.setMargins(0, 20, 0, 0);
            riga[i].setLayoutParams(lp4);
            riga[i].setBackgroundColor(Color.BLACK);
            // Each row puts the percentage column first, then the name, base, details and rating
            // block.
            riga[i].addView(ll2[i]);
            riga[i].addView(ll[i]);
            
            layout_arom.addView(riga[i]);
            
            // The listener finds its row by comparing against titleArom at click time, because i
            // is not final and titleArom is replaced on every rebuild. If nothing matches, i ends
            // up equal to nSelArom.
            titleArom[i].setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					int i;
					for(i=0; i<nSelArom; i++){
						if(titleArom[i].equals(v)) break;
					}
					actionArom(i);
				}
            });
        }
	}
	
	/**
	 * Asks for confirmation before removing the aroma in row i. The index is kept in selHereArom
	 * for the dialog callback.
	 */
	protected void actionArom(final int i){
		selHereArom = i;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Messages.getString("NuovaRicetta.182"))
		       .setMessage(Messages.getString("NuovaRicetta.183"))
		       .setIcon(android.R.drawable.ic_dialog_info)
		       .setNegativeButton("NO", null) //$NON-NLS-1$
		       .setPositiveButton(Messages.getString("NuovaRicetta.185"), //$NON-NLS-1$
		    	 new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int which) {
			    	   // With a single aroma, all slots are emptied and the rows are removed
			    	   // directly, without calling caricaAromi. The old perc array stays, so
			    	   // perc[0] is blanked to stop onSaveInstanceState or a later rebuild from
			    	   // bringing the value back.
			    	   if(nSelArom == 1){
			    		   layout_arom.removeAllViews();
			    		   writeFile("aromadded1","",MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
			    		   writeFile("aromadded2","",MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
			    		   writeFile("aromadded3","",MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
			    		   perc[0].setText(""); //$NON-NLS-1$
			    		   nSelArom = 0;
			    	   }
			    	   else{
			    		   // The later aromas and their percentages move up one slot, so no gap is left.
			    		   for(int k=selHereArom; k<nSelArom-1; k++){
			    		   	writeFile("aromadded"+(k+1), readFile("aromadded"+(k+2)), MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
			    		   	perc[k].setText(perc[k+1].getText());
			    		   }
			    		   writeFile("aromadded"+nSelArom,"",MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
			    		   perc[nSelArom-1].setText(""); //$NON-NLS-1$
			    		   caricaAromi();
			    	   }
			    	   
		    	   }
		    	})
		    	.show();

	}

    @SuppressLint("InlinedApi")
	private void caricaBase(){
    	if(fileExists("baseadded") && !readFile("baseadded").equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
    		selBase = intParseFile("baseadded"); //$NON-NLS-1$
            writeFile("baseadded","",MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
            // Clears any previous card so only the newly chosen base is shown.
            layout_base.removeAllViews();
            String Nome = readFile("nome_base"+(selBase+1)); //$NON-NLS-1$
            String Nico = readFile("nico_base"+(selBase+1)); //$NON-NLS-1$
            String PG = readFile("pg_base"+(selBase+1)); //$NON-NLS-1$
            String VG = readFile("vg_base"+(selBase+1)); //$NON-NLS-1$
            String DIL = readFile("dil_base"+(selBase+1)); //$NON-NLS-1$
            String dilType = readFile("diltype_base"+(selBase+1)); //$NON-NLS-1$
            
            TextView base = new TextView(this);
            base.setText(Nome);
            base.setGravity(Gravity.CENTER);
            base.setTextSize(25);
            // These four files must hold numbers. Double.parseDouble throws on empty or
            // non-numeric text, and nothing here catches it.
            double dN = Double.parseDouble(Nico);
            double dPG = Double.parseDouble(PG);
            double dVG = Double.parseDouble(VG);
            double dDIL = Double.parseDouble(DIL);
            base.setBackgroundColor(Color.BLACK);
            base.setTextColor(Color.rgb(200, 200, 200));
            LinearLayout.LayoutParams lp;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            else lp = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            base.setLayoutParams(lp);

            TextView nico1 = new TextView(this);
            nico1.setText("Nico"); //$NON-NLS-1$
            nico1.setGravity(Gravity.CENTER);
            nico1.setTextSize(20);
            TextView nico2 = new TextView(this);
            nico2.setText(Nico+""); //$NON-NLS-1$
            nico2.setGravity(Gravity.CENTER);
            nico2.setTextSize(23);
            LinearLayout ll1 = new LinearLayout(this);
            ll1.setOrientation(LinearLayout.VERTICAL);
            ll1.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width/4,LayoutParams.WRAP_CONTENT);
            ll1.setLayoutParams(lp1);
            // Each tile's opacity follows its value on its own scale, with nicotine out of 20. A
            // value of 6 gives 76.5+10, truncated to 86; a value of 20 gives 265 and is capped at
            // 255.
            int a = (int)(255*dN/20+10);
            if(a>255) a=255;
            ll1.setBackgroundColor(Color.argb(a, 255, 0, 0));
            ll1.addView(nico1);
            ll1.addView(nico2);

            TextView pg1 = new TextView(this);
            pg1.setText("% PG"); //$NON-NLS-1$
            pg1.setGravity(Gravity.CENTER);
            pg1.setTextSize(20);
            TextView pg2 = new TextView(this);
            pg2.setText(PG+""); //$NON-NLS-1$
            pg2.setGravity(Gravity.CENTER);
            pg2.setTextSize(23);
            LinearLayout ll2 = new LinearLayout(this);
            ll2.setOrientation(LinearLayout.VERTICAL);
            ll2.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width/4,LayoutParams.WRAP_CONTENT);
            ll2.setLayoutParams(lp2);
            // PG and VG use a scale of 100, so 70 gives 178.5+10, truncated to 188.
            a = (int)(255*dPG/100+10);
            if(a>255) a=255;
            ll2.setBackgroundColor(Color.argb(a, 255, 0, 255));
            ll2.addView(pg1);
            ll2.addView(pg2);

            TextView vg1 = new TextView(this);
            vg1.setText("% VG"); //$NON-NLS-1$
            vg1.setGravity(Gravity.CENTER);
            vg1.setTextSize(20);
            TextView vg2 = new TextView(this);
            vg2.setText(VG+""); //$NON-NLS-1$
            vg2.setGravity(Gravity.CENTER);
            vg2.setTextSize(23);
            LinearLayout ll3 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.VERTICAL);
            ll3.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width/4,LayoutParams.WRAP_CONTENT);
            ll3.setLayoutParams(lp3);
            a = (int)(255*dVG/100+10);
            if(a>255) a=255;
            ll3.setBackgroundColor(Color.argb(a, 0, 255, 0));
            ll3.addView(vg1);
            ll3.addView(vg2);

            TextView dil1 = new TextView(this);
            // dilType must have at least three characters, or substring throws.
            dil1.setText("% "+dilType.substring(0, 3)); //$NON-NLS-1$
            dil1.setGravity(Gravity.CENTER);
            dil1.setTextSize(20);
            TextView dil2 = new TextView(this);
            dil2.setText(DIL+""); //$NON-NLS-1$
            dil2.setGravity(Gravity.CENTER);
            dil2.setTextSize(23);
            LinearLayout ll4 = new LinearLayout(this);
            ll4.setOrientation(LinearLayout.VERTICAL);
            ll4.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(width/4,LayoutParams.WRAP_CONTENT);
            ll4.setLayoutParams(lp4);
            // Dilution uses the same out-of-20 scale as nicotine.
            a = (int)(255*dDIL/20+10);
            if(a>255) a=255;
            ll4.setBackgroundColor(Color.argb(a, 0, 0, 255));
            ll4.addView(dil1);
            ll4.addView(dil2);

            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp5;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                lp5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            else lp5 = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lp5);
            ll.setBackgroundColor(Color.rgb(255, 255, 150));
            ll.addView(ll1);
            ll.addView(ll2);
            ll.addView(ll3);
            ll.addView(ll4);
            
            // Tapping the base name shows the base details through actionBase.
            base.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				actionBase();
    			}});
            
            layout_base.addView(base);
            layout_base.addView(ll);
            // The add-base button switches to a different label once a base is shown.
            aggBase.setText(Messages.getString("NuovaRicetta.214")); //$NON-NLS-1$
        }
    }
    
    /**
     * Reads the details of the current selBase when tapped. It can only be reached from the card
     * caricaBase draws, and that card exists only after selBase is set.
     */
    protected void actionBase(){
    	String Dett = readFile("dett_base"+(selBase+1)); //$NON-NLS-1$
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Messages.getString("NuovaRicetta.216")) //$NON-NLS-1$
		       .setMessage(Dett)
		       .setIcon(android.R.drawable.ic_dialog_info)
		       .setNeutralButton("OK",null) //$NON-NLS-1$
		       .show();
	}

	/**
	 * Both base screens are opened the same way as the aroma ones, after writing "false" to
	 * modeingr.
	 */
	protected void aggBase() {
    	writeFile("modeingr", "false", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
    	startActivity(new Intent(this, AggiungiBase.class));
	}

    protected void creaBase() {
    	writeFile("modeingr", "false", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
    	startActivity(new Intent(this, CreaBase.class));
    }
    
    /**
     * Dialog with one neutral button. A null listener lets the button simply dismiss it, which is
     * how salvaRic uses it.
     */
    private void mex (String title, String mex, String neutro_txt, DialogInterface.OnClickListener neutro_dialog){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
		       .setMessage(mex)
		       .setNeutralButton(neutro_txt, neutro_dialog)
		       .show();
    }
    
    /**
     * Toast.LENGTH_SHORT gives a short toast; any other value gives a long one.
     */
    private void toast(String txt, int lenght01){
    	if(lenght01 == Toast.LENGTH_SHORT)
    		Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
    	else Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks the file in the app's private files directory, the same place openFileInput and
     * openFileOutput use.
     */
    public boolean fileExists(String NomeFile){
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}
	
	/**
	 * MODE_PRIVATE replaces the whole file. A failure only shows a toast
	 * and is not thrown, so the old content stays.
	 */
	public void writeFile(String NomeFile, String testo, int contesto) {
        try {
 
            FileOutputStream fOut = openFileOutput(NomeFile, contesto);
            OutputStreamWriter osw = new OutputStreamWriter(fOut); 
             
            osw.write(testo);
            osw.flush();
            osw.close(); 
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
        }
    }

    /**
     * Same as the three-argument overload with MODE_PRIVATE.
     */
    public void writeFile(String NomeFile, String testo) {
        try {
            FileOutputStream fOut = openFileOutput(NomeFile, MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut); 
            
            osw.write(testo);
            osw.flush();
            osw.close(); 
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
        }
    }
    
    /**
     * Returns the whole file with line breaks dropped, so "12\n5" reads as "125". A missing file
     * is an IOException, so the result is "", and a toast appears only when catchInfo is true.
     */
    public String readFile(String NomeFile, boolean catchInfo) {
        String Readed = ""; //$NON-NLS-1$
        try {
            FileInputStream fIn = openFileInput(NomeFile);
            InputStreamReader isr = new InputStreamReader(fIn) ; 
            BufferedReader buffreader = new BufferedReader(isr) ;
            String readString = buffreader.readLine () ;
             while (readString != null) {
                Readed += readString;
                readString = buffreader.readLine () ;
             }
            isr.close () ;
     } catch ( IOException ioe ) {
     if(catchInfo) Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
    }
     return Readed;
    }
    
    /**
     * Silent version of the two-argument read: any read error, including a missing file, returns
     * "" with no toast. Most callers treat "" as an unset slot or request.
     */
    public String readFile(String NomeFile) {
        String Readed = ""; //$NON-NLS-1$
        try {
            FileInputStream fIn = openFileInput(NomeFile);
            InputStreamReader isr = new InputStreamReader(fIn) ; 
            BufferedReader buffreader = new BufferedReader(isr) ;
            String readString = buffreader.readLine () ;
             while (readString != null) {
                Readed += readString;
                readString = buffreader.readLine () ;
             }
            isr.close () ;
     } catch ( IOException ioe ) {
    }
     return Readed;
    }
    
    /**
     * Any failure, whether a missing file, empty text or non-numeric text, gives 0, so 0 cannot be
     * told apart from an unset value. A missing nricette, for example, counts as zero recipes.
     */
    public int intParseFile(String NomeFile) {
        int parsed=0;
        try{
    		String testo = readFile(NomeFile);
    		parsed = Integer.parseInt(testo);
        }catch(Exception e){
        }
    	return parsed;
    }
    
    /**
     * Same rules as intParseFile, giving 0.0 on any failure.
     */
    public double doubleParseFile(String NomeFile) {
        double parsed=0;
        try{
    		String testo = readFile(NomeFile);
    		parsed = Double.parseDouble(testo);
        }catch(Exception e){
        }
    	return parsed;
    }
    /**
     * Same rules again. caricaAromi uses it for voto, where a missing file falls into the lowest
     * rating band.
     */
    public float floatParseFile(String NomeFile) {
        float parsed=0;
        try{
    		String testo = readFile(NomeFile);
    		parsed = Float.parseFloat(testo);
        }catch(Exception e){
        }
    	return parsed;
    }
}
