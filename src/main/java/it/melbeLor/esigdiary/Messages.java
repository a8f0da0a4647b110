/*
 * Looks up localized strings in one resource bundle whose keys carry a language prefix, and reads
 * the private file that may override the device language.
 */
package it.melbeLor.esigdiary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.ResourceBundle;

public class Messages {

	private Messages() {
	}

	// lingua scelta nel file "myleng", altrimenti quella di sistema;
	// tutto cio' che non e' "it" diventa "en"
	public static String getString(String key) {

		ResourceBundle bundle = ResourceBundle
				.getBundle("it.melbeLor.esigdiary.messages");

		String leng = Locale.getDefault().getLanguage();

		if (readFile("myleng").length() != 0)
			leng = readFile("myleng");

		if (leng.length() == 0)
			leng = "en";
		if (!leng.equals("it"))
			leng = "en";

		// For example, key "Info.7" becomes "it.Info.7" or "en.Info.7", so both variants must
		// exist in the same bundle.
		return bundle.getString(leng + "." + key);

	}

	/**
	 * Works like the activities' readFile, but goes through the application context and stays
	 * silent on failure, returning an empty string.
	 */
	public static String readFile(String NomeFile) {
		String testo = "";
		try {
			FileInputStream fIn = MyApp.getAppContext().openFileInput(NomeFile);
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

		}
		return testo;
	}

}
