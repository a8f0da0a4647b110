/*
 * Hosts two tabs, tagged "base" and "arom", which embed the AggiungiBase and AggiungiAroma
 * activities, then opens the tab whose tag equals the content of the private file "addmode". Each
 * time the screen resumes it writes "true" to the private file "modeingr". readFile drops line
 * breaks and both file helpers show a toast instead of throwing on failure.
 */
package it.melbeLor.esigdiary;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Ingredienti extends TabActivity {

	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ingredienti);
		
		setTitle(Messages.getString("Ingredienti.0")); //$NON-NLS-1$
		
		// A TabActivity finds its TabHost in the content view, so setContentView must run before
		// this call.
		tabHost = getTabHost();

		// Aggiungiamo le TAB

		
		TabHost.TabSpec spec1 = tabHost.newTabSpec(
				"base"); //$NON-NLS-1$
		spec1.setIndicator(Messages.getString("Ingredienti.3")); //$NON-NLS-1$
		Intent addBase = new Intent(this, AggiungiBase.class);
		// Using an Intent as content starts that activity inside the tab.
		spec1.setContent(addBase);
		tabHost.addTab(spec1);

		TabHost.TabSpec spec2 = tabHost.newTabSpec(
				"arom"); //$NON-NLS-1$
		spec2.setIndicator(Messages.getString("Ingredienti.5")); //$NON-NLS-1$
		Intent addAroma = new Intent(this, AggiungiAroma.class);
		spec2.setContent(addAroma);
		tabHost.addTab(spec2);

		// selezioniamo la TAB indicata nel file 'addmode'
		
		tabHost.setCurrentTabByTag(readFile("addmode"));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rewritten in private mode each time this screen comes to the front, replacing the
		// "false" that a recipe's pickers write.
		writeFile("modeingr", "true", MODE_PRIVATE); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Tests existence through the resolved path only, so unlike readFile it shows no toast for a
	 * missing file.
	 */
	public boolean fileExists(String NomeFile) {
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}
	
	public void writeFile(String NomeFile, String testo, int contesto) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, contesto);

			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			osw.write(testo);

			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG)
					.show();
		}
	}

	public String readFile(String NomeFile) {
		String testo = ""; //$NON-NLS-1$
		try {
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);

			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();

			while (readString != null) {
				testo += readString;
				readString = buffreader.readLine();
			}
			isr.close();
			return testo;
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG)
					.show();
		}
		return testo;
	}

}
