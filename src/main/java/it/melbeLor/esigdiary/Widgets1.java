/*
 * Builds a home-screen widget that shows one number or amount per widget instance, taken from
 * settings that the app stores as small private files. For each widget id, onUpdate stores the
 * context, a fresh RemoteViews and the id in shared fields. It then calls settaWidget for the
 * title, text styles and tap action, and aggiornaWidget for the value text, before pushing the
 * views to the manager. The file helpers depend on myContext being set first, and they turn a
 * missing or unparsable file into an empty string or 0.
 */
package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class Widgets1 extends AppWidgetProvider {
	Context myContext;
	RemoteViews rv;
	int awID;
	/**
	 * Captured once when the provider object is created, and used only for the current hour and
	 * minute in aggiornaWidget.
	 */
	Calendar adesso = Calendar.getInstance(); 

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		for (int i = 0; i < appWidgetIds.length; i++) {
			// These fields are overwritten for every id, so settaWidget and aggiornaWidget must
			// run only after all three are set for the current widget.
			awID = appWidgetIds[i];
			myContext = context;
			rv = new RemoteViews(context.getPackageName(), R.layout.widget);

			settaWidget();
			aggiornaWidget();

			appWidgetManager.updateAppWidget(awID, rv);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Toast.makeText(context, Messages.getString("Widgets1.0"), Toast.LENGTH_SHORT).show(); //$NON-NLS-1$
		
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Toast.makeText(context, Messages.getString("Widgets1.1"), Toast.LENGTH_SHORT).show(); //$NON-NLS-1$
	}

	private void aggiornaWidget()
	{
		// Stays the shown text when the mode file is missing or holds anything other than "0" to
		// "15".
		String valore = Messages.getString("Widgets1.2"); //$NON-NLS-1$
		String mode = readFile("mode" + awID); //$NON-NLS-1$

		Calendar endsmoke = Calendar.getInstance(); 

		// The stored month is 1-based while Calendar months are 0-based; the hour and minute stay
		// those of now, because set only changes the date fields.
		endsmoke.set(intParseFile("dataaaaa"), intParseFile("datamm") - 1, intParseFile("datagg")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		long days = diffDate(endsmoke, "GG"); //$NON-NLS-1$
		// Subtracts the minutes left until midnight: at 18:30 that is 1440 - 1080 - 30 = 330.
		double mmFromEndToNow = diffDate(endsmoke, "MM") - (1440 - adesso.get(Calendar.HOUR_OF_DAY) * 60 - adesso.get(Calendar.MINUTE)); //$NON-NLS-1$

		// Adds the daily count scaled per minute: with numsig 20 and 1110 minutes, 20 +
		// 20/1440*1110 gives 35.4, truncated to 35.
		int nsig = (int) (intParseFile("numsig") + (intParseFile("numsig") / 1440.0) * mmFromEndToNow); //$NON-NLS-1$ //$NON-NLS-2$

		int capricci = intParseFile("capricci"); //$NON-NLS-1$
		
		// The value from the capricci file is subtracted, and the result is clamped at zero.
		nsig = nsig - capricci;
		if (nsig < 0)
		{
			nsig = 0;
		}	
		
		// Counts 15 minutes per unit and converts to whole days: 96 units give 96*15/60/24 = 1.
		int ngg = (int) (nsig * 15 / 60.0 / 24.0);
		int nrad = (int) (nsig * 1.25);

		// Unit cost is costosig divided by numsig, multiplied by the count, minus the speseecig
		// amount.
		double risparmio = (doubleParseFile("costosig") / intParseFile("numsig")) * nsig - doubleParseFile("speseecig"); //$NON-NLS-1$ //$NON-NLS-2$

		double rispGG = doubleParseFile("costosig"); //$NON-NLS-1$
		double rispSett = rispGG * 7;
		double rispMese = rispGG * 30;
		double rispAnno = rispGG * 365;

		double nicsig = doubleParseFile("nic"); //$NON-NLS-1$
		double catsig = doubleParseFile("cat"); //$NON-NLS-1$
		double cosig = doubleParseFile("co");  //$NON-NLS-1$

		// The percass file holds a percentage, so 40 becomes 0.40; without the file, 25% is used.
		double percass = 0.25;
		if (fileExists("percass")) //$NON-NLS-1$
			percass = doubleParseFile("percass") / 100.0; //$NON-NLS-1$
		double nicesig = doubleParseFile("nic_e") * percass; //$NON-NLS-1$
		double mleliquid = doubleParseFile("mleliquid"); //$NON-NLS-1$
		
		double nicggsig = nicsig * intParseFile("numsig"); //$NON-NLS-1$
		double nicggesig = nicesig * mleliquid;
		
		double diffnic = nicggesig - nicggsig;

		// Dividing by 1000 turns milligrams into the grams shown in mode 10.
		double nicDiff = ((nicesig * mleliquid * days) - (nsig * nicsig)) / 1000.0;
		double catDiff = -1 * catsig * nsig / 1000.0;
		double coDiff = -1 * cosig * nsig / 1000.0;
		
		
		double gasf = (-1 * catDiff) / 0.15;
		double cmasf = gasf / 1.1;
		
		double kmlamb = (-coDiff*1000) / 400.0;
		
		// Uses a per-hour rate, replaced by 9 per hour when the language is "it"; a non-empty
		// myleng file overrides the device locale.
		int nmort = (int) (684.9315068 * diffDate(endsmoke, "HH")); //$NON-NLS-1$
		String leng = Locale.getDefault().getLanguage();
		if (readFile("myleng").length() != 0) //$NON-NLS-1$
			leng = readFile("myleng"); //$NON-NLS-1$
		if (leng.equals("it")) //$NON-NLS-1$
			nmort = (int) (9L * diffDate(endsmoke, "HH")); //$NON-NLS-1$
		
		
		if (mode.equals("0")) {valore = String.valueOf(days);} //$NON-NLS-1$
		if (mode.equals("1")) {valore = String.valueOf(nsig);} //$NON-NLS-1$
		if (mode.equals("2")) {valore = arr(risparmio,2) + Messages.getString("Widgets1.3");} //$NON-NLS-1$
		if (mode.equals("3")) {valore = arr(rispGG,2) + Messages.getString("Widgets1.32");} //$NON-NLS-1$
		if (mode.equals("4")) {valore = arr(rispSett,2) + Messages.getString("Widgets1.34");} //$NON-NLS-1$
		if (mode.equals("5")) {valore = arr(rispMese,2) + Messages.getString("Widgets1.36");} //$NON-NLS-1$
		if (mode.equals("6")) {valore = arr(rispAnno,2) + Messages.getString("Widgets1.38");} //$NON-NLS-1$
		if (mode.equals("7")) {valore = String.valueOf(ngg);} //$NON-NLS-1$
		if (mode.equals("8")) {valore = String.valueOf(nrad);} //$NON-NLS-1$
		if (mode.equals("9")) {valore = arr(diffnic,2) + "mg";} //$NON-NLS-1$
		if (mode.equals("10")) {valore = arr(nicDiff,2) + "g";} //$NON-NLS-1$
		if (mode.equals("11")) {valore = arr(catDiff,2) + "g";} //$NON-NLS-1$
		if (mode.equals("12")) {valore = arr(coDiff,2) + "g";} //$NON-NLS-1$
		if (mode.equals("13")) {valore = arr(gasf,2) + "g (" + arr(cmasf, 2) + "cm\u00B3)";} //$NON-NLS-1$
		if (mode.equals("14")) {valore = arr(kmlamb,2) + "km";} //$NON-NLS-1$
		if (mode.equals("15")) {valore = String.valueOf(nmort);} //$NON-NLS-1$

		rv.setTextViewText(R.id.num, valore); 
	}

	public String arr(double numero, int nCifreDecimali)
	{		
		// Any decimal count outside 0 to 6 keeps this two-place pattern. The '#' digits drop
		// trailing zeros, so 3.10 prints as "3.1".
		DecimalFormat form = new DecimalFormat("#.##"); //$NON-NLS-1$

		if (nCifreDecimali == 0)
			form = new DecimalFormat("#"); //$NON-NLS-1$
		if (nCifreDecimali == 1)
			form = new DecimalFormat("#.#"); //$NON-NLS-1$
		if (nCifreDecimali == 2)
			form = new DecimalFormat("#.##"); //$NON-NLS-1$
		if (nCifreDecimali == 3)
			form = new DecimalFormat("#.###"); //$NON-NLS-1$
		if (nCifreDecimali == 4)
			form = new DecimalFormat("#.####"); //$NON-NLS-1$
		if (nCifreDecimali == 5)
			form = new DecimalFormat("#.#####"); //$NON-NLS-1$
		if (nCifreDecimali == 6)
			form = new DecimalFormat("#.######"); //$NON-NLS-1$

		String temp = form.format(numero);
		
		// if the format did not work because of the region
		// I force it to switch with '.'
		temp = temp.replace(',', '.');
		
		return temp;
	}
	
	/**
	 * Every style file name ends with the widget id. A missing file gives 0, so the alpha is 0
	 * (fully transparent) and the size is 0 sp.
	 */
	@SuppressLint("NewApi")
	protected void settaWidget()
	{
		String title_text = readFile("title_text" + awID); //$NON-NLS-1$
		
		int t_s = intParseFile("t_s" + awID); //$NON-NLS-1$
		int t_a = intParseFile("t_a" + awID); //$NON-NLS-1$
		int t_r = intParseFile("t_r" + awID); //$NON-NLS-1$
		int t_g = intParseFile("t_g" + awID); //$NON-NLS-1$
		int t_b = intParseFile("t_b" + awID); //$NON-NLS-1$

		int n_s = intParseFile("n_s" + awID); //$NON-NLS-1$
		int n_a = intParseFile("n_a" + awID); //$NON-NLS-1$
		int n_r = intParseFile("n_r" + awID); //$NON-NLS-1$
		int n_g = intParseFile("n_g" + awID); //$NON-NLS-1$
		int n_b = intParseFile("n_b" + awID); //$NON-NLS-1$

		rv.setTextViewText(R.id.title, title_text); 
		// Text size needs API 16, and older devices keep the layout size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			rv.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_SP, t_s);
		rv.setTextColor(R.id.title, Color.argb(t_a, t_r, t_g, t_b));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			rv.setTextViewTextSize(R.id.num, TypedValue.COMPLEX_UNIT_SP, n_s);
		rv.setTextColor(R.id.num, Color.argb(n_a, n_r, n_g, n_b));

		Intent in1 = new Intent(myContext, HomeActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every widget instance share one
		// PendingIntent that opens HomeActivity.
		PendingIntent pi1 = PendingIntent.getActivity(myContext, 0, in1, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.num, pi1);
	}

	/**
	 * Returns now minus data2 in the chosen unit, truncated toward zero by long division; a date
	 * in the future gives a negative value.
	 */
	public long diffDate(Calendar data2, String GG_HH_MM_SS_MS)
	{
		Calendar oggi = Calendar.getInstance();

		long diff = oggi.getTimeInMillis() - data2.getTimeInMillis() ;
		long divisore = 1;

		// The unit strings are compared by reference, so only identical string constants select a
		// unit; any other string leaves the divisor at 1, which means milliseconds.
		if (GG_HH_MM_SS_MS == "GG") //$NON-NLS-1$
			divisore = 86400000;
		if (GG_HH_MM_SS_MS == "HH") //$NON-NLS-1$
			divisore = 3600000;
		if (GG_HH_MM_SS_MS == "MM") //$NON-NLS-1$
			divisore = 60000;
		if (GG_HH_MM_SS_MS == "SS") //$NON-NLS-1$
			divisore = 1000;

		return (diff/divisore);
	}

	public boolean fileExists(String NomeFile)
	{	
		File file = myContext.getFileStreamPath(NomeFile);
		return file.exists();
	}

	/**
	 * Joins all lines with no separators. A missing or unreadable file yields the empty string, or
	 * the text read so far if the failure happens partway.
	 */
	public String readFile(String NomeFile)
	{
		String testo = ""; //$NON-NLS-1$

		try {
			FileInputStream fIn = myContext.openFileInput(NomeFile) ;
			InputStreamReader isr = new InputStreamReader(fIn) ;
			BufferedReader buffreader = new BufferedReader(isr) ;

			String readString = buffreader.readLine() ;

			while (readString != null) {
				testo += readString;
				readString = buffreader.readLine() ;
			}

			isr.close() ;
		} catch (IOException ioe) {} 

		return testo;
	}

	/**
	 * A missing, empty or non-integer file yields 0; doubleParseFile below does the same with
	 * decimals.
	 */
	public int intParseFile(String NomeFile)
	{
		int parsed = 0;
		try {
			String testo = readFile(NomeFile);
			parsed = Integer.parseInt(testo);
		} catch(Exception e) {}
		return parsed;
	}

	public double doubleParseFile(String NomeFile)
	{
		double parsed = 0;
		try {
			String testo = readFile(NomeFile);
			parsed = Double.parseDouble(testo);
		} catch(Exception e) {}
		return parsed;
	}
}
