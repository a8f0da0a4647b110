package it.melbeLor.esigdiary;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * The start: three tabs, "diary", "tools" and "fast", the first one shown being the one saved
 * by Preferenze in "tabpred". The options menu opens Preferenze and Link.
 */
public class HomeActivity extends TabActivity {

	String myroot = ".MelbeLor/E-Cig Diary/";

	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// apertura contata per la richiesta di voto (Diary, Tools)
		int nopen = 0;
		try {
			nopen = Integer.parseInt(Messages.readFile("nopen"));
		} catch (NumberFormatException e) {
		}
		writeFile("nopen", (nopen + 1) + "");

		// contatori cifrati che Diary e Tools leggono: creati solo se mancano
		creaContatore("nbc");
		creaContatore("nty");

		tabHost = getTabHost();
		aggiungiTab(0, "diary", Diary.class);
		aggiungiTab(1, "tools", Tools.class);
		aggiungiTab(2, "fast", Fast.class);

		String tab = Messages.readFile("tabpred");
		if (tab.length() == 0)
			tab = "diary";
		tabHost.setCurrentTabByTag(tab);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// la lingua puo' essere cambiata in Preferenze
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
			TextView title = (TextView) tabHost.getTabWidget().getChildTabViewAt(i)
					.findViewById(android.R.id.title);
			title.setText(Messages.getString("HomeActivity." + i));
		}
	}

	private void aggiungiTab(int n, String tag, Class<?> activity) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(Messages.getString("HomeActivity." + n));
		spec.setContent(new Intent(this, activity));
		tabHost.addTab(spec);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		aggiungiVoce(menu, Messages.getString("HomeActivity.3"), Preferenze.class);
		aggiungiVoce(menu, Messages.getString("HomeActivity.4"), Link.class);
		return super.onPrepareOptionsMenu(menu);
	}

	private void aggiungiVoce(Menu menu, String titolo, final Class<?> activity) {
		menu.add(titolo).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				startActivity(new Intent(HomeActivity.this, activity));
				return true;
			}
		});
	}

	/**
	 * Writes the counter as the encoded 0, (0+1)*nIMEI+98765, as Diary and Tools encrypt it,
	 * only where the file is missing.
	 */
	private void creaContatore(String nome) {
		File dir = new File(Environment.getExternalStorageDirectory(), myroot);
		File file = new File(dir, nome);
		if (file.exists())
			return;
		int nIMEI = 9111992;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			nIMEI = Integer.parseInt(tm.getDeviceId().substring(9));
		} catch (Exception e) {
		}
		dir.mkdirs();
		try {
			FileWriter fw = new FileWriter(file, false);
			fw.write("" + ((0 + 1) * nIMEI + 98765));
			fw.close();
		} catch (IOException e) {
		}
	}

	public void writeFile(String NomeFile, String testo) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();
		} catch (IOException e) {
		}
	}
}
