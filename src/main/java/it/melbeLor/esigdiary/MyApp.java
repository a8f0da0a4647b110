package it.melbeLor.esigdiary;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context, so that classes without one of their own (Messages, the
 * widget receiver, field initialisers) can reach the private files.
 */
public class MyApp extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
