/*
 * Creates or edits one aroma entry and stores each of its fields as a separate internal file named
 * by field prefix plus slot id, such as "nome_arom3". On start the widgets are bound, and
 * caricaArom loads the entry whose id sits in the "arom_id" file. It then clears that file, so the
 * load happens once. The save button runs salvaArom, which copies the widget values into the
 * fields and shows a summary dialog. Confirming runs salvaFile, which picks a slot and writes the
 * files from those fields, so salvaFile relies on salvaArom having run first.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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

/**
 * Tutte le informazioni relative alla creazione di un aroma sono raccolte nei rispettivi widget
 */
public class CreaAroma extends Activity {
    Button annul, salv;
    EditText nome, dettagli, alt_spec;
    RadioButton base_pg, base_vg;
    /**
     * The four toggles act as mutually exclusive flavour categories (codes 1 to 4 in nsap), and
     * only alt enables the free-text alt_spec field.
     */
    ToggleButton tab, dol, fru, alt;
    TextView int_sx, int_dx;
    SeekBar intens;
    RatingBar rate;

    /**
     * Number of slots, read from the "narom" file; a newly appended aroma gets id nArom + 1.
     */
    int nArom = 0;
    float voto;
    /**
     * Intensity taken from the SeekBar; the label-fading formula and the dialog's "/100" treat it
     * as a value from 0 to 100.
     */
    int inte;
    /**
     * Category code: 1 for tab, 2 for dol, 3 for fru and 4 for alt, the last with text taken from
     * alt_spec.
     */
    int nsap;
    /**
     * Filled by salvaArom and written to disk by salvaFile once the dialog is confirmed.
     */
    String nom, det, base, sap;
    /**
     * -1 means a new aroma; any other value is the slot id being edited, which salvaFile
     * overwrites instead of choosing a slot.
     */
    private int selIngr = -1;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crea_aroma);
        setTitle(Messages.getString("CreaAroma.0")); //$NON-NLS-1$

        //assegna gli elementi dell'interfaccia
        nome = (EditText) findViewById(R.id.nome);
        dettagli = (EditText) findViewById(R.id.dettagli);
        alt_spec = (EditText) findViewById(R.id.alt_spec);
        annul = (Button) findViewById(R.id.annul);
        salv = (Button) findViewById(R.id.salv);
        base_pg = (RadioButton) findViewById(R.id.base_pg);
        base_vg = (RadioButton) findViewById(R.id.base_vg);
        tab = (ToggleButton) findViewById(R.id.tab);
        dol = (ToggleButton) findViewById(R.id.dol);
        fru = (ToggleButton) findViewById(R.id.fru);
        alt = (ToggleButton) findViewById(R.id.alt);
        intens = (SeekBar) findViewById(R.id.intens);
        int_sx = (TextView) findViewById(R.id.int_sx);
        int_dx = (TextView) findViewById(R.id.int_dx);
        rate = (RatingBar) findViewById(R.id.rate);

        // After a rotation arom_id is already cleared, so the aroma being edited comes from the
        // saved state; the widgets restore their own values.
        if (savedInstanceState != null)
            selIngr = savedInstanceState.getInt("selIngr", -1); //$NON-NLS-1$
        // The "arom_id" file is cleared by this call, so a later caricaArom in onResume finds it
        // empty and does not overwrite the restored widgets.
        caricaArom();
        // A missing or non-numeric "narom" file yields 0, meaning no slots yet.
        nArom = intParseFile("narom"); //$NON-NLS-1$

        //listener bottone "annulla"
        annul.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //listener bottone "salva"
        salv.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                salvaArom();
            }
        });

        intens.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                inte = progress;
                // Cross-fades the two end labels. For progress 30: sx = (int)(255 * 70 / 100f) =
                // 178 and dx = 77, so the left label grows fainter as intensity rises.
                int sx = (int) (255 * (100 - inte) / 100f);
                int dx = 255 - sx;
                int_sx.setTextColor(android.graphics.Color
                        .argb(sx, 0, 0, 0));
                int_dx.setTextColor(android.graphics.Color
                        .argb(dx, 0, 0, 0));

            }
        });

        /**
         * imposta i vari comportamenti dei ToggleButton
         */
        tab.setOnClickListener(new OnClickListener() {

            // Checking one category unchecks the other three. Unchecking leaves none checked, and
            // salvaArom handles that case.
            public void onClick(View v) {
                if (tab.isChecked()) {
                    dol.setChecked(false);
                    fru.setChecked(false);
                    alt.setChecked(false);
                    alt_spec.setEnabled(false);
                }
            }
        });

        dol.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (dol.isChecked()) {
                    tab.setChecked(false);
                    fru.setChecked(false);
                    alt.setChecked(false);
                    alt_spec.setEnabled(false);
                }
            }
        });

        fru.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (fru.isChecked()) {
                    tab.setChecked(false);
                    dol.setChecked(false);
                    alt.setChecked(false);
                    alt_spec.setEnabled(false);
                }
            }
        });

        alt.setOnClickListener(new OnClickListener() {

            // Only this toggle disables alt_spec when unchecked; the other three disable it when
            // they are checked.
            public void onClick(View v) {
                if (alt.isChecked()) {
                    alt_spec.setEnabled(true);
                    tab.setChecked(false);
                    dol.setChecked(false);
                    fru.setChecked(false);
                } else
                    alt_spec.setEnabled(false);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the edited slot id across recreation, so a rotated edit still saves into the same
        // slot instead of a new one.
        outState.putInt("selIngr", selIngr); //$NON-NLS-1$
    }

    protected void onRestart() {
        super.onRestart();
        // After a restart, onResume also calls caricaArom; that second call finds "arom_id"
        // already cleared and does nothing.
        caricaArom();
    }

    protected void onResume() {
        super.onResume();
        layoutText();
        caricaArom();
    }

    /**
     * Fills the labels, hints and toggle texts with localized strings on every resume.
     */
    private void layoutText() {
        ((TextView) findViewById(R.id.cmAlt)).setText(Messages.getString("CreaAroma.1")); //$NON-NLS-1$

        ((EditText) findViewById(R.id.nome)).setHint(Messages.getString("CreaAroma.2")); //$NON-NLS-1$

        ((TextView) findViewById(R.id.infotitle))
                .setText(Messages.getString("CreaAroma.3")); //$NON-NLS-1$
        ((EditText) findViewById(R.id.dettagli)).setHint(Messages.getString("CreaAroma.4")); //$NON-NLS-1$
        ((TextView) findViewById(R.id.title_2)).setText(Messages.getString("CreaAroma.5")); //$NON-NLS-1$
        ((TextView) findViewById(R.id.col)).setText(Messages.getString("CreaAroma.6")); //$NON-NLS-1$

        tab.setTextOn(Messages.getString("CreaAroma.7")); //$NON-NLS-1$
        tab.setTextOff(Messages.getString("CreaAroma.8")); //$NON-NLS-1$
        dol.setTextOn(Messages.getString("CreaAroma.9")); //$NON-NLS-1$
        dol.setTextOff(Messages.getString("CreaAroma.10")); //$NON-NLS-1$
        fru.setTextOn(Messages.getString("CreaAroma.11")); //$NON-NLS-1$
        fru.setTextOff(Messages.getString("CreaAroma.12")); //$NON-NLS-1$
        alt.setTextOn(Messages.getString("CreaAroma.13")); //$NON-NLS-1$
        alt.setTextOff(Messages.getString("CreaAroma.14")); //$NON-NLS-1$
        // ToggleButton.setChecked refreshes the shown label, so re-applying the current state
        // makes the new on/off texts visible at once.
        tab.setChecked(tab.isChecked());
        dol.setChecked(dol.isChecked());
        fru.setChecked(fru.isChecked());
        alt.setChecked(alt.isChecked());
        
        ((EditText) findViewById(R.id.alt_spec)).setHint(Messages.getString("CreaAroma.15")); //$NON-NLS-1$

        ((TextView) findViewById(R.id.fin_arom2))
                .setText(Messages.getString("CreaAroma.16")); //$NON-NLS-1$
        ((TextView) findViewById(R.id.int_sx)).setText(Messages.getString("CreaAroma.17")); //$NON-NLS-1$
        ((TextView) findViewById(R.id.int_dx)).setText(Messages.getString("CreaAroma.18")); //$NON-NLS-1$

        ((TextView) findViewById(R.id.fin_g_arom3))
                .setText(Messages.getString("CreaAroma.19")); //$NON-NLS-1$

        ((TextView) findViewById(R.id.annul)).setText(Messages.getString("CreaAroma.20")); //$NON-NLS-1$

        ((TextView) findViewById(R.id.salv)).setText(Messages.getString("CreaAroma.21")); //$NON-NLS-1$
    }

    /**
     * Carica un aroma da modificare (se selezionato)
     */
    private void caricaArom() {
        //se selezionato, carica il file dell'aroma da modificare
        if (!(readFile("arom_id").equals(""))) { //$NON-NLS-1$ //$NON-NLS-2$
            // The id is read before "arom_id" is emptied; reversing the order would read back the
            // empty string and parse it to 0.
            selIngr = intParseFile("arom_id"); //$NON-NLS-1$
            writeFile("arom_id", ""); //$NON-NLS-1$ //$NON-NLS-2$
            nome.setText(readFile("nome_arom" + (selIngr))); //$NON-NLS-1$
            dettagli.setText(readFile("dett_arom" + (selIngr))); //$NON-NLS-1$
            // Any stored base other than "PG", including a missing file, selects VG.
            if (readFile("base_arom" + (selIngr)).equals("PG")) //$NON-NLS-1$ //$NON-NLS-2$
            base_pg.setChecked(true);
            else
            base_vg.setChecked(true);
            // A local that hides the field; a code outside 1 to 4 (0 when the file is missing)
            // leaves the toggles as they are.
            int nsap = intParseFile("nsap_arom" + (selIngr)); //$NON-NLS-1$
            if (nsap == 1) {
                tab.setChecked(true);
                dol.setChecked(false);
                fru.setChecked(false);
                alt.setChecked(false);
            }
            if (nsap == 2) {
                tab.setChecked(false);
                dol.setChecked(true);
                fru.setChecked(false);
                alt.setChecked(false);
            }
            if (nsap == 3) {
                tab.setChecked(false);
                dol.setChecked(false);
                fru.setChecked(true);
                alt.setChecked(false);
            }
            if (nsap == 4) {
                tab.setChecked(false);
                dol.setChecked(false);
                fru.setChecked(false);
                alt.setChecked(true);
                alt_spec.setEnabled(true);
                alt_spec.setText(readFile("sap_arom" + (selIngr))); //$NON-NLS-1$
            }
            // A missing intensity file gives 0. The labels are then recoloured with the same
            // formula as the SeekBar listener, whose result this repeats.
            intens.setProgress(intParseFile("int_arom" + (selIngr))); //$NON-NLS-1$
            inte = intens.getProgress();
            int sx = (int) (255 * (100 - inte) / 100f);
            int dx = 255 - sx;
            int_sx.setTextColor(android.graphics.Color.argb(sx, 0, 0, 0));
            int_dx.setTextColor(android.graphics.Color.argb(dx, 0, 0, 0));

            // A missing or unparsable rating file yields 0 stars.
            rate.setRating(floatParseFile("voto_arom" + (selIngr))); //$NON-NLS-1$
        }
    }

    /**
     * Mostra un popup di resoconto dei dati inseriti;
     * alla conferma l'aroma viene salvato su file
     */
    protected void salvaArom() {
        //alcuni default se non si è inserito il testo
        if (nome.getText().toString().equals("")) //$NON-NLS-1$
            nome.setText(Messages.getString("CreaAroma.36") + (nArom + 1)); //$NON-NLS-1$
        // The default name numbers from nArom + 1. For example, nArom 5 gives suffix "6", even
        // when salvaFile later reuses a lower empty slot.
        if (dettagli.getText().toString().equals("")) //$NON-NLS-1$
            dettagli.setText(Messages.getString("CreaAroma.38")); //$NON-NLS-1$

        //legge i dati inseriti
        nom = nome.getText().toString();
        det = dettagli.getText().toString();
        if (base_pg.isChecked())
        base = "PG"; //$NON-NLS-1$
        else
        base = "VG"; //$NON-NLS-1$
        // The checks run in order, so if several toggles were checked the last one would decide
        // sap and nsap; null marks that none was checked.
        sap = null;
        if (tab.isChecked()) {
            sap = Messages.getString("CreaAroma.41"); //$NON-NLS-1$
            nsap = 1;
        }
        if (dol.isChecked()) {
            sap = Messages.getString("CreaAroma.42"); //$NON-NLS-1$
            nsap = 2;
        }
        if (fru.isChecked()) {
            sap = Messages.getString("CreaAroma.43"); //$NON-NLS-1$
            nsap = 3;
        }
        if (alt.isChecked()) {
            sap = alt_spec.getText().toString();
            nsap = 4;
        }
        // With no toggle checked, the alt category is forced with a default text.
        if (sap == null) {
            // Checks alt so the screen matches the stored category 4 and its default text.
            alt.setChecked(true);
            sap = Messages.getString("CreaAroma.44"); //$NON-NLS-1$
            alt_spec.setText(sap);
            nsap = 4;
        }
        inte = intens.getProgress();
        voto = rate.getRating();
        String giudizio;
        // The verdict is picked by strict thresholds on the star rating. For example, 3.5 is above
        // 3 and gets CreaAroma.47, while exactly 1.0 falls through to CreaAroma.50.
        if (voto > 4)
        giudizio = Messages.getString("CreaAroma.46"); //$NON-NLS-1$
        else if (voto > 3)
        giudizio = Messages.getString("CreaAroma.47"); //$NON-NLS-1$
        else if (voto > 2)
        giudizio = Messages.getString("CreaAroma.48"); //$NON-NLS-1$
        else if (voto > 1)
        giudizio = Messages.getString("CreaAroma.49"); //$NON-NLS-1$
        else
        giudizio = Messages.getString("CreaAroma.50"); //$NON-NLS-1$

        //mostra i dati nell'alert
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The summary shows the values just captured. The negative button has no listener, so it
        // only closes the dialog and nothing is written.
        builder.setTitle(Messages.getString("CreaAroma.51")) //$NON-NLS-1$
                .setMessage(
                        Messages.getString("CreaAroma.52") + nom + "\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                + Messages.getString("CreaAroma.54") + det + "\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                + Messages.getString("CreaAroma.56") + base + "\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                + Messages.getString("CreaAroma.58") + sap + "\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                + Messages.getString("CreaAroma.60") + inte + "/100\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                + Messages.getString("CreaAroma.62") + giudizio + " \n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton(Messages.getString("CreaAroma.64"), null) //$NON-NLS-1$
                .setPositiveButton(Messages.getString("CreaAroma.65"), //$NON-NLS-1$
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Writing happens only here, on confirmation, using the fields
                                // salvaArom set.
                                salvaFile();
                            }
                        }).show();
        return;
    }

    /**
     * Salva l'aroma nel file effettivo
     */
    protected void salvaFile() {
        boolean findRemoved = false;
        int id = nArom + 1;
        // For a new aroma, the code scans slots 1..nArom for the first whose name file is empty.
        // For example, with nArom 4 and slot 2 empty, id is 2 and "narom" stays 4; with no gap, id
        // is 5 and "narom" becomes 5.
        if (selIngr == -1) {
            for (int i = 0; i < nArom; i++)
                if (readFile("nome_arom" + (i + 1)).equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
                    findRemoved = true;
                    id = i + 1; //id da usare = primo vuoto
                    break;
                }
            if (!findRemoved) {
                nArom++;
                // "narom" is rewritten only when a new slot is appended.
                writeFile("narom", nArom + "", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
                
            }
        } else
            id = selIngr;

        // Each field goes to its own file under the chosen id, in the same prefixes caricaArom
        // reads back.
        writeFile("nome_arom" + (id), nom, MODE_PRIVATE); //$NON-NLS-1$
        writeFile("dett_arom" + (id), det, MODE_PRIVATE); //$NON-NLS-1$
        writeFile("base_arom" + (id), base, MODE_PRIVATE); //$NON-NLS-1$
        writeFile("sap_arom" + (id), sap, MODE_PRIVATE); //$NON-NLS-1$
        writeFile("nsap_arom" + (id), nsap + "", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
        writeFile("int_arom" + (id), inte + "", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
        writeFile("voto_arom" + (id), voto + "", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
        // Stores "arom" in the "addmode" file before the activity closes.
        writeFile("addmode","arom",MODE_PRIVATE);
        // finish only schedules the close, so the code below still runs. AggiungiAroma is started
        // unless the "modeingr" file holds "true".
        finish();
        if(!readFile("modeingr").equals("true")){
            Intent intent = new Intent(this, AggiungiAroma.class);
            startActivity(intent);
        }
        return;
    }

    /**
     * Controlla l'esistenza di un file interno
     * 
     * @param NomeFile
     */
    public boolean fileExists(String NomeFile) {
        File file = getBaseContext().getFileStreamPath(NomeFile);
        return file.exists();
    }

    /**
     * Scrive su file interno (con permessi di scrittura modificabili)
     * 
     * @param NomeFile
     * @param testo
     * @param contesto
     */
    public void writeFile(String NomeFile, String testo, int contesto) {
        // Any exception shows a toast and is otherwise swallowed, so the caller cannot tell that a
        // write failed.
        FileOutputStream fOut;
        try {
            fOut = openFileOutput(NomeFile, contesto);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(testo);
            osw.flush();
            osw.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "error writing file", //$NON-NLS-1$
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scrive su file interno con permessi di scrittura privati
     * 
     * @param NomeFile
     * @param testo
     */
    public void writeFile(String NomeFile, String testo) {
        // The same as the three-argument version with MODE_PRIVATE fixed; the call replaces any
        // previous content of the file.
        FileOutputStream fOut;
        try {
            fOut = openFileOutput(NomeFile, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(testo);
            osw.flush();
            osw.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "error writing file", //$NON-NLS-1$
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Legge il contenuto da un file interno
     * 
     * @param NomeFile
     * @param catchInfo
     */
    public String readFile(String NomeFile, boolean catchInfo) {
        // Lines are joined with no separator, so "a\nb" comes back as "ab". A missing file raises
        // FileNotFoundException, an IOException, and leaves the result as "".
        String testo = ""; //$NON-NLS-1$
        FileInputStream fIn = null;
        InputStreamReader isr = null;

        try {
            fIn = openFileInput(NomeFile);
            isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);
            String readString = buffreader.readLine();
            while (readString != null) {
                testo += readString;
                readString = buffreader.readLine();
            }
            isr.close();
        } catch (IOException e) {
            // The toast appears only when the caller asks for it; the text is returned either way.
            if (catchInfo) {
                Toast.makeText(getApplicationContext(), "error reading file", //$NON-NLS-1$
                        Toast.LENGTH_LONG).show();
            }
        }
        return testo;
    }

    /**
     * Legge il contenuto da un file interno
     * 
     * @param NomeFile
     */
    public String readFile(String NomeFile) {
        // The silent variant: any IOException, including a missing file, just returns "", which
        // caricaArom and salvaFile treat as "no value".
        String testo = ""; //$NON-NLS-1$
        FileInputStream fIn = null;
        InputStreamReader isr = null;

        try {
            fIn = openFileInput(NomeFile);
            isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);
            String readString = buffreader.readLine();
            while (readString != null) {
                testo += readString;
                readString = buffreader.readLine();
            }
            isr.close();
        } catch (IOException e) {

        }
        return testo;
    }

    /**
     * Legge come numero intero
     * 
     * @param NomeFile
     */
    public int intParseFile(String NomeFile) {
        // Empty or non-numeric content makes Integer.parseInt throw, and 0 is returned; for
        // example, an absent "arom_id" file gives 0.
        int parsed = 0;
        try {
            String testo = readFile(NomeFile);
            parsed = Integer.parseInt(testo);
        } catch (Exception e) {

        }
        return parsed;
    }

    /**
     * Legge come numero double
     * 
     * @param NomeFile
     */
    public double doubleParseFile(String NomeFile) {
        // As intParseFile, but for doubles; a failed parse returns 0.
        double parsed = 0;
        try {
            String testo = readFile(NomeFile);
            parsed = Double.parseDouble(testo);
        } catch (Exception e) {

        }
        return parsed;
    }

    /**
     * Legge come numero float
     * 
     * @param NomeFile
     */
    public float floatParseFile(String NomeFile) {
        // Used for the stored rating, which salvaFile writes as a float such as "3.5"; a failed
        // parse returns 0.
        float parsed = 0;
        try {
            String testo = readFile(NomeFile);
            parsed = Float.parseFloat(testo);
        } catch (Exception e) {

        }
        return parsed;
    }
}
