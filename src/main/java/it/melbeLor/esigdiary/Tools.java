/*
 * Screen that offers e-liquid tools and unlocks each one either through a marker file on external
 * storage or while a paid-for five-minute countdown runs. Countdown credits are kept on external
 * storage as numbers produced by encrypt, which uses digits of the device ID, and carica reads
 * them back through decrypt. A mismatch, or more marker files than nBan allows, sends control to
 * resetApp, which empties the storage folder and closes the screen. usaTimy schedules MyTask on a
 * java.util.Timer; MyTask posts each tick to MyHandler, whose countdown updates sec, the label and
 * the notification on the main thread. Credits grow only through the ad callbacks, which reach
 * incrementaTimy after addTimy requests an ad.
 */
package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own AdListener, so every ad event from mManager is handled by the methods at the end
 * of this class.
 */
public class Tools extends Activity implements AdListener {
	BufferedReader br;
	Button shop, usa;
	TextView title_timy, ntimy;
	/**
	 * Path relative to the external storage root. It must end with "/" because writeSdFile joins
	 * it to the file name with no separator.
	 */
	String myroot = ".MelbeLor/E-Cig Diary/";

	/**
	 * nBan is decoded from the "nbc" file in carica. controlloInfinity allows at most nBan / 100
	 * marker files; for example, 250 allows 2.
	 */
	int nBan, nBanBonus = 0, nTimy, sezOpen = -1, sezScelta = -1,
			nUsiMult = 10, nUsiMisu = 10, nUsiCalc = 100, nUsiMixe = 50,
			nUsiBatt = 10;

	/**
	 * Each flag unlocks one tool. caricaInfinity only ever sets these flags to true, so once set
	 * they stay set for the life of this activity.
	 */
	boolean infCalc = false, infMixe = false, infCook = false,
			infMult = false, infBatt = false, infMisu = false;

	AdManager mManager;

	TextView time;
	LinearLayout lay_time;
	Timer timer;
	/**
	 * True while the countdown runs. Every gated tool opens while it is true, whatever the inf
	 * flags say.
	 */
	boolean timying;
	/**
	 * One id for notify and cancel, so each tick replaces the same notification instead of
	 * stacking new ones.
	 */
	static final int TIMY_ID = 1;

	NotificationManager nm;
	/**
	 * Rebuilt by usaTimy on every use and posted by notifBar on each tick.
	 */
	Notification notif;

	boolean blocked = false;
	/**
	 * Remaining countdown seconds. Each extra use while the countdown runs adds another 300.
	 */
	int sec = 5 * 60; // 5 minuti = 300 secondi

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY:
				countdown();
				break;
			default:
				super.dispatchMessage(msg);
			}
		}

		/**
		 * Called once per Timer tick. It does nothing unless timying is set.
		 */
		private void countdown() {
			if (timying) {
				// The decrement comes first, so the value written to "timying" and shown is the
				// new remaining time.
				sec--;

				writeFile("timying", encrypt(sec));

				lay_time.setVisibility(View.VISIBLE);
				// Splits seconds into minutes and seconds. For example, sec = 125 gives mm = 2 and
				// ss = 5, which is shown as "2:05".
				int mm = sec / 60;
				int ss = (sec) - (mm * 60);
				if (ss > 9)
					time.setText("" + mm + ":" + ss);
				else
					time.setText("" + mm + ":0" + ss);

				// A failure while posting the notification is swallowed, so it cannot stop the
				// countdown below from reaching its end check.
				try {
					notifBar(mm, ss);
				} catch (Exception e) {
				}

				// At zero the countdown stops, sec goes back to 300 and the time row is hidden,
				// ready for the next use.
				if (sec == 0) {
					sec = 5 * 60;
					timying = false;
					timer.cancel(); // the next Timy schedules its task on a new timer
					// A cancelled java.util.Timer throws IllegalStateException on schedule, so a
					// fresh one is needed before usaTimy can schedule again.
					timer = new Timer();
					lay_time.setVisibility(View.GONE);
					time.setText("5:00");
				}
			}
		}
	}

	public static final int MSG_PLAY = 1;
	/**
	 * Runs on the Timer's own thread, so it only posts MSG_PLAY and leaves all view work to the
	 * handler.
	 */
	private class MyTask extends TimerTask {
		private Handler handler = new MyHandler();

		public void run() {
			Message msg = handler.obtainMessage(MSG_PLAY);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools);

		title_timy = (TextView) findViewById(R.id.title_timy);
		ntimy = (TextView) findViewById(R.id.ntimy);

		time = (TextView) findViewById(R.id.time);
		shop = (Button) findViewById(R.id.shop);
		usa = (Button) findViewById(R.id.usa);

		lay_time = (LinearLayout) findViewById(R.id.lay_time);

		timer = new Timer();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		
		Button crea = (Button) findViewById(R.id.crea);
		Button mixa = (Button) findViewById(R.id.mixa);
		Button book = (Button) findViewById(R.id.book);
		Button multi = (Button) findViewById(R.id.multi);
		Button batteria = (Button) findViewById(R.id.batteria);
		Button misura = (Button) findViewById(R.id.misura);

		Button g_crea = (Button) findViewById(R.id.g_crea);
		Button g_comp = (Button) findViewById(R.id.g_comp);
		Button g_arom = (Button) findViewById(R.id.g_arom);
		Button g_nico = (Button) findViewById(R.id.g_nico);

		mManager = new AdManager(this,
				"http://my.mobfox.com/vrequest.php",
				"YOUR_PUBLISHER_ID", true);
		// Registers this activity, so load, show, click and close events come back to the
		// AdListener methods below.
		mManager.setListener(this);

		title_timy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				infoTimy();

			}
		});

		usa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				usaTimy();
			}
		});

		shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addTimy();

			}
		});

		crea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				creazioneEliq();
			}
		});

		mixa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mixerEliq();

			}
		});
		book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cookBook();

			}
		});
		multi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				multimetro();

			}
		});
		batteria.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				batteria();

			}
		});
		misura.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				misuraEliq();

			}
		});
		g_crea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apriInfo("creaeliq");

			}
		});
		g_comp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apriInfo("gcomp");

			}
		});
		g_arom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apriInfo("garom");

			}
		});
		g_nico.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apriInfo("gnico");

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mManager.release();
		timer.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		carica();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Labels come first so that any dialog raised by carica appears over a screen whose text
		// is already set.
		layoutText();
		
		carica();
	}
	
	/**
	 * Fills every label and button from Messages keys. It runs on each resume, so text changes
	 * show when the screen returns.
	 */
	private void layoutText(){
		((TextView)findViewById(R.id.tv_1)).setText(Messages.getString("Tools.0"));
    	
		((TextView)findViewById(R.id.title_timy)).setText(Messages.getString("Tools.1"));
		((TextView)findViewById(R.id.tv_2)).setText(Messages.getString("Tools.2"));
		((Button)findViewById(R.id.usa)).setText(Messages.getString("Tools.3"));
		((TextView)findViewById(R.id.tv_3)).setText(Messages.getString("Tools.4"));
    	
		((TextView)findViewById(R.id.title)).setText(Messages.getString("Tools.5"));
		((Button)findViewById(R.id.crea)).setText(Messages.getString("Tools.6"));
    	
		((TextView)findViewById(R.id.title_2)).setText(Messages.getString("Tools.7"));
		((Button)findViewById(R.id.multi)).setText(Messages.getString("Tools.8"));
		((Button)findViewById(R.id.batteria)).setText(Messages.getString("Tools.9"));
		((Button)findViewById(R.id.misura)).setText(Messages.getString("Tools.10"));
    	
		((TextView)findViewById(R.id.title_3)).setText(Messages.getString("Tools.11"));
		((Button)findViewById(R.id.g_crea)).setText(Messages.getString("Tools.12"));
		((Button)findViewById(R.id.g_comp)).setText(Messages.getString("Tools.19"));
		
		((Button)findViewById(R.id.g_arom)).setText(Messages.getString("Tools.14"));
		((Button)findViewById(R.id.g_nico)).setText(Messages.getString("Tools.18"));
	}
	
	/**
	 * nBan must load before caricaInfinity, because controlloInfinity compares the marker count
	 * with nBan / 100.
	 */
	private void carica() {
		nBan = decrypt(intParseSdFile(myroot, "nbc"));

		nTimy = decrypt(intParseSdFile(myroot, "nty"));
		ntimy.setText("" + nTimy);

		caricaInfinity();
	}

	
	
					/*-----------------ANTICRACK----------------------*/
	
	protected String encrypt(int n) {
		TelephonyManager tm;
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();
		int nIMEI = 9111992; // valore di riserva se l'IMEI non e' leggibile
		try {
			// prendo le cifre dell'IMEI dalla decima in poi
			nIMEI = Integer.parseInt(IMEI.substring(9));
		} catch (Exception e) {
		}

		int cript = (n + 1) * nIMEI + 98765;
		String s_cript = "" + cript;
		return s_cript;
	}

	/**
	 * Inverts encrypt: 4 * m + 98765 becomes 4 * m, then 4, then 3. If the remainder is not zero,
	 * resetApp runs and n is returned unchanged, so the caller still gets a number.
	 */
	protected int decrypt(int n) {
		TelephonyManager tm;
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();
		int nIMEI = 9111992; // valore di riserva se l'IMEI non e' leggibile
		try {
			// prendo le cifre dell'IMEI dalla decima in poi
			nIMEI = Integer.parseInt(IMEI.substring(9));
		} catch (Exception e) {
		}

		if ((n - 98765) % nIMEI == 0)
			n = ((n - 98765) / nIMEI) - 1;
		else
			resetApp("HA_dec");

		return n;
	}

	/**
	 * Deletes each entry directly inside the storage folder; File.delete does not remove a folder
	 * that still has contents. It then shows a single-button dialog whose button finishes the
	 * activity. The id passed in appears in the message as a code.
	 */
	private void resetApp(String id) {
		File sd = Environment.getExternalStorageDirectory();
		String PATH = sd.getAbsolutePath() + "/" + myroot;

		File dir = new File(PATH);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				File f = new File(dir, children[i]);
				f.delete();
			}
		}

		OnClickListener ocl = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		mex(Messages.getString("Tools.13"), 
			"\t\t\t[CODE #" + id + Messages.getString("Tools.15") +
			Messages.getString("Tools.16"),
			Messages.getString("Tools.17"), ocl);
	}

					/*------------FINE-ANTICRACK----------------------*/

	
	private void caricaInfinity() {
		// controllo che non siano piu' di quelli consentiti
		controlloInfinity();

		if (fileSdExists(myroot, "sus1")) // se esiste quindi e' stata comprata
			infCalc = true;
		if (fileSdExists(myroot, "sus2"))
			infMixe = true;
		if (fileSdExists(myroot, "sus3"))
			infCook = true;
		if (fileSdExists(myroot, "sus4"))
			infMult = true;
		if (fileSdExists(myroot, "sus5"))
			infBatt = true;
		if (fileSdExists(myroot, "sus6"))
			infMisu = true;
	}

	/**
	 * For example, nBan = 250 allows 2 files. Three existing files trigger resetApp with the code
	 * "TO_inf[3>2]".
	 */
	private void controlloInfinity() {
		int nSUS = 0;
		for (int i = 0; i < 6; i++)
			if (fileSdExists(myroot, "sus" + (i + 1)))
				nSUS++;

		if (nSUS > (nBan / 100)) // se ne ho troppi -- resetto
			resetApp("TO_inf[" + nSUS + ">" + (nBan / 100) + "]");
	}

	
	
					/*-------------------TIMER--------------------*/
	
		protected void infoTimy() {
			mex("INFO", Messages.getString("Tools.29")
					+ Messages.getString("Tools.30")
					+ Messages.getString("Tools.31")
					+ Messages.getString("Tools.32")
					+ Messages.getString("Tools.33"));
		}
	
		/**
		 * Does nothing when no credits remain. The reduced count is saved, encoded, before the
		 * countdown starts. Using a credit while the countdown runs adds time instead: 200 seconds
		 * left becomes 500, shown as "8:20".
		 */
		protected void usaTimy() {
			if (nTimy > 0) {
				nTimy--;
				ntimy.setText("" + nTimy);
				writeSdFile(myroot, "nty", encrypt(nTimy));
	
				if (!timying) { // se NON avviato, parte il COUNTDOWN
					timying = true;
					// The first tick comes one second after scheduling, so notif below is built
					// before countdown first calls notifBar.
					timer.schedule(new MyTask(), 1000, 1000); //parte fra 1 secondo ogni 1 secondo
					nm.cancel(TIMY_ID); // rimuove la notifica precedente
				} else
					// se gia' avviato lo aumento di 5 minuti
					sec += (5 * 60);
				
				notif = new Notification(R.drawable.ic_launcher,
						Messages.getString("Tools.36"), System.currentTimeMillis());
				notif.defaults = Notification.DEFAULT_VIBRATE; // vibrazione su notifica
				notif.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE; // avvisa una sola volta, si chiude al click
			}	
		}
	
		/**
		 * Uses the same "m:ss" formatting as countdown. It posts with a null PendingIntent under
		 * TIMY_ID, replacing the previous notification.
		 */
		public void notifBar(int mm, int ss) {
			String title = Messages.getString("Tools.41");
	
			String body;
			if (ss > 9)
				body = "" + mm + ":" + ss;
			else
				// sotto i 10 secondi aggiungo lo zero iniziale
				body = "" + mm + ":0" + ss;
	
			notif.setLatestEventInfo(MyApp.getAppContext(), title, body, null);
			nm.notify(TIMY_ID, notif);
		}
	
		/**
		 * Builds a three-button dialog. The negative button opens a store page through
		 * ACTION_VIEW, the neutral button only dismisses, and the positive button requests an ad
		 * whose outcome arrives through adLoadSucceeded and adClosed.
		 */
		protected void addTimy() {
	
			OnClickListener buy = new OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent browse = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=it.melbeLor.esigdiaryPRO"));
	
					startActivity(browse);
				}
			};
	
			OnClickListener vid = new OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mManager.requestAd();
				}
			};
	
			mex(Messages.getString("Tools.45"),
					Messages.getString("Tools.46") +
					Messages.getString("Tools.47") +
					Messages.getString("Tools.48") +
					Messages.getString("Tools.49"), 
					Messages.getString("Tools.50"), buy,
					Messages.getString("Tools.51"), null,
					Messages.getString("Tools.52"), vid);
		}
	
		
		
		
						/*---------CLASSI Tools/Ban--------------*/
	
		protected void creazioneEliq() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Tools.53"))
					.setMessage(
							Messages.getString("Tools.54") +
							Messages.getString("Tools.55") +
							Messages.getString("Tools.56"))
	
					.setNegativeButton(Messages.getString("Tools.57"), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							apriInfo("creaeliq");
	
						}
					}).setPositiveButton(Messages.getString("Tools.59"), new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (infCalc)
								apriCalc();
							else if (timying)
								apriCalc();
							else 
								mex(Messages.getString("Tools.60"), Messages.getString("Tools.61"));
						}
					}).show();
		}
	
		protected void apriCalc() {
			startActivity(new Intent(Tools.this, Calcolatore.class));
		}
	
		/**
		 * The mixer has a single positive button, gated by infMixe or the countdown.
		 */
		protected void mixerEliq() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Tools.62"))
					.setMessage(Messages.getString("Tools.63"))
					.setPositiveButton(Messages.getString("Tools.64"), new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (infMixe) 
								apriMixer();
							else if (timying) 
								apriMixer();
							else
								mex(Messages.getString("Tools.65"),	Messages.getString("Tools.66"));
						}
					}).show();
		}
	
		protected void apriMixer() {
			startActivity(new Intent(Tools.this, Mixer.class));
		}
	
		/**
		 * The negative button passes a localized string as the help mode, unlike creazioneEliq,
		 * which passes a fixed key.
		 */
		protected void multimetro() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Tools.67"))
					.setMessage(
							Messages.getString("Tools.68") +
							Messages.getString("Tools.69") +
							Messages.getString("Tools.70"))
					.setNegativeButton(Messages.getString("Tools.71"), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							apriInfo(Messages.getString("Tools.72"));
	
						}
					}).setPositiveButton(Messages.getString("Tools.73"), new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (infMult) 
								apriMultimetro();
							else if (timying) 
								apriMultimetro();
							else
								mex(Messages.getString("Tools.74"), Messages.getString("Tools.75"));
						}
					}).show();
		}
	
		protected void apriMultimetro() {
			startActivity(new Intent(Tools.this, Multimetro.class));
		}
	
		/**
		 * Gated by infBatt or the countdown; the dialog has no help button.
		 */
		protected void batteria() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Tools.76"))
					.setMessage(
							Messages.getString("Tools.77") +
							Messages.getString("Tools.78")
							)
					.setPositiveButton(Messages.getString("Tools.79"), new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (infBatt) 
								apriBatteria();
							else if (timying) 
								apriBatteria();
							else
								mex(Messages.getString("Tools.80"),	Messages.getString("Tools.81"));
						}
					}).show();
		}
	
		protected void apriBatteria() {
			startActivity(new Intent(Tools.this, Batteria.class));
		}
	
		/**
		 * The negative button passes a localized string as the help mode; the positive button is
		 * gated by infMisu or the countdown.
		 */
		protected void misuraEliq() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Tools.82"))
					.setMessage(
							Messages.getString("Tools.83") +
							Messages.getString("Tools.84") +
							Messages.getString("Tools.85"))
					.setNegativeButton(Messages.getString("Tools.86"), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							apriInfo(Messages.getString("Tools.87"));
	
						}
					}).setPositiveButton(Messages.getString("Tools.88"), new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (infMisu)
								apriMis();
							else if (timying)
								apriMis();
							else 
								mex(Messages.getString("Tools.89"),	Messages.getString("Tools.90"));
						}
					}).show();
		}
	
		protected void apriMis() {
			startActivity(new Intent(Tools.this, Misuratore.class));
		}
	
		/**
		 * The only tool dialog that is not gated: both buttons open their screens directly.
		 */
		protected void cookBook() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Messages.getString("Tools.91"))
					.setMessage(
							Messages.getString("Tools.92") +
							Messages.getString("Tools.93") +
							Messages.getString("Tools.94"))
					.setNegativeButton(Messages.getString("Tools.95"), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							apriIngr();
						}
					})
					.setPositiveButton(Messages.getString("Tools.96"), new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							apriRic();
						}
					}).show();
		}
	
		protected void apriRic() {
			startActivity(new Intent(Tools.this, Ricette.class));
		}
	
		/**
		 * The mode is handed over through an internal file, which is written before startActivity
		 * so that it is in place when the next screen starts.
		 */
		protected void apriIngr() {
			writeFile("addmode", "arom", Context.MODE_PRIVATE);
			startActivity(new Intent(Tools.this, Ingredienti.class));
		}
	
		/**
		 * The help mode is written to the internal file "modeinfo" before Info is started.
		 */
		protected void apriInfo(String modeInfo) {
			writeFile("modeinfo", modeInfo, Context.MODE_PRIVATE);
			startActivity(new Intent(Tools.this, Info.class));
		}

	
	

	
	
					/*------------USCITA APP-----------**/ 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the screen closes only through the confirmation in
		// vuoiUscire.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			vuoiUscire();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void vuoiUscire() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Messages.getString("Tools.100")).setMessage(
				Messages.getString("Tools.101"))
				.setNegativeButton(Messages.getString("Tools.102"), null)
				.setPositiveButton(Messages.getString("Tools.103"), new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						esci();
					}
				}).show();
	}

	/**
	 * The rating prompt is skipped when "blocco" or "voto" exists. Otherwise "nopen" is read,
	 * defaulting to 1 when absent, and the prompt appears at 5 or more. For example, a stored "7"
	 * shows it.
	 */
	private void esci() {
		if (!fileExists("blocco")) // se la richiesta di voto non e' bloccata
		{
			if (fileExists("voto")) // se VOTATO
			{
				finish();
			} else {
				int nopen = 1;
				if (fileExists("nopen"))
					nopen = Integer.parseInt(readFile("nopen"));

				if (nopen >= 5) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(Messages.getString("Tools.108"))
							.setMessage(Messages.getString("Tools.109") +
							Messages.getString("Tools.110"))
							.setCancelable(false)
							.setNegativeButton(Messages.getString("Tools.111"),
									new OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Writing "blocco" makes every later exit skip the
											// prompt at the first check.
											writeFile("blocco", "attivo",
													Context.MODE_PRIVATE);
											finish();// esco e non chiedo piu' il voto
										}
									})
							.setNeutralButton(Messages.getString("Tools.114"),
									new OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();// esco, ma lo richiedo alla prossima uscita
										}
									})
							.setPositiveButton(Messages.getString("Tools.115"),
									new OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											
											Intent browse = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("https://play.google.com/store/apps/details?id=it.melbeLor.esigdiary"));
											// This button opens the store page and marks the app
											// as rated but does not call finish, so this screen
											// stays open behind the store.
											startActivity(browse);
											
											writeFile("voto", "fatto",
													Context.MODE_PRIVATE);// segno come votato
										}
									}).show();
				} else
					finish(); // esco senza chiedere il voto
			}
		} else
			finish(); // esco, richiesta di voto bloccata
	}

	
	
	
					/*--------------MESSAGE DIALOG------------------*/
	
	private void mex(String titolo, String mex) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titolo).setMessage(mex)
				.setNeutralButton(Messages.getString("Tools.119"), null).show();
	}

	/**
	 * Negative and positive buttons in the platform's usual order.
	 */
	private void mex(String titolo, String mex, String neg_txt,
			OnClickListener neg_dialog, String pos_txt,
			OnClickListener pos_dialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titolo).setMessage(mex)
				.setNegativeButton(neg_txt, neg_dialog)
				.setPositiveButton(pos_txt, pos_dialog).show();
	}

	/**
	 * A single neutral button with a caller-supplied action; resetApp uses it to finish the
	 * activity.
	 */
	private void mex(String titolo, String mex, String neutro_txt,
			OnClickListener neutro_dialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titolo).setMessage(mex)
				.setNeutralButton(neutro_txt, neutro_dialog).show();
	}

	/**
	 * All three button slots, as used by addTimy and noAdFound. A null listener just dismisses.
	 */
	private void mex(String titolo, String mex, String neg_txt,
			OnClickListener neg_dialog, String neutro_txt,
			OnClickListener neutro_dialog, String pos_txt,
			OnClickListener pos_dialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titolo)
				.setMessage(mex)
				.setNegativeButton(neg_txt, neg_dialog)
				.setNeutralButton(neutro_txt, neutro_dialog)
				.setPositiveButton(pos_txt, pos_dialog).show();
	}

	
	
	
	
				/*-----------------TOAST--------------------*/
	
	private void toast(String toast, int lung) {
		if (lung == Toast.LENGTH_SHORT)
			Toast.makeText(getApplicationContext(), 
					toast, Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(getApplicationContext(), 
					toast, Toast.LENGTH_LONG).show();
	}

	private void toast(String toast) {
		Toast.makeText(getApplicationContext(), 
				toast, Toast.LENGTH_SHORT).show();
	}
	
	
	
	
	
				/*--------------READ-WRITE-SD------------------*/

	// controlla se il file esiste sulla SD
	public boolean fileSdExists(String myroot, String NomeFile) {
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard + "/" + myroot, NomeFile);

		return file.exists(); // se esiste (non importa se vuoto)
	}

	// legge e restituisce Stringa, una riga per linea
	public String readSdFileLong(String myroot, String NomeFile) {
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard + "/" + myroot, NomeFile);

		String fix = "";
		try {
			br = new BufferedReader(new FileReader(file));
			String testo;
			while ((testo = br.readLine()) != null) {
				fix = fix + testo;
				fix = fix + "\n";
			}
			br.close();
		} catch (IOException e) {
		}
		return fix;
	}

	// legge e restituisce Stringa
	public String readSdFile(String myroot, String NomeFile) {
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard + "/" + myroot, NomeFile);

		String fix = "";
		try {
			br = new BufferedReader(new FileReader(file));
			String testo;
			while ((testo = br.readLine()) != null) 
				fix = fix + testo;
		} catch (IOException e) {
		}
		return fix;
	}

	// legge il file dalla SD e lo converte in int (0 se non valido)
	public int intParseSdFile(String myroot, String NomeFile) {
		int fix = 0;
		try {
			String testo = readSdFile(myroot, NomeFile);
			fix = Integer.parseInt(testo);
		} catch (Exception e) {
		}
		return fix;
	}

	// scrive stringa input nel NomeFile
	public void writeSdFile(String myroot, String NomeFile, String valore) {
		// directory - file
		File sd = Environment.getExternalStorageDirectory();
		String PATH = sd.getAbsolutePath() + "/" + myroot;

		// se non esiste creo tutta la directory
		File f = new File(PATH);
		if (!f.exists()) {
			f.mkdirs();
			try {
				f.createNewFile();
			} catch (IOException e) {
				toast("errore in creazione cartella (" + PATH + ")");
			}
		}

		// scrivo la stringa (valore) sul file (NomeFile)
		try {
			FileWriter fw = new FileWriter(PATH + NomeFile, false);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(valore);
			bw.close();
			fw.close();
		} catch (IOException e) {
			toast("errore in scrittura file (" + PATH + NomeFile
					+ Messages.getString("Tools.130"));
		}
	}

	
	
	


	// controlla se il file esiste nella memoria interna
	public boolean fileExists(String NomeFile) {
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}

	// scrive la stringa nel file interno con la modalita' indicata
	public void writeFile(String NomeFile, String fix, int contesto) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, contesto);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			osw.write(fix);

			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), 
					"error writing file", Toast.LENGTH_LONG).show();
		}
	}

	// scrive la stringa nel file interno (MODE_PRIVATE)
	public void writeFile(String NomeFile, String fix) {
		try {
			FileOutputStream fOut = openFileOutput(NomeFile, MODE_PRIVATE);// 0
			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			osw.write(fix);

			osw.flush();
			osw.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show();
		}
	}
	
	// legge e restituisce stringa, con avviso di errore opzionale
	public String readFile(String NomeFile, boolean errore) {
		String fix = "";
		try {
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);

			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();

			while (readString != null) {
				fix = fix + readString;
				readString = buffreader.readLine();
			}

			isr.close();
		} catch (IOException e) {
			if (errore)
				Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show();
		}
		return fix;
	}

	// legge e restituisce STRINGA ('' se assente)
	public String readFile(String NomeFile) {
		String fix = "";
		try {
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);

			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();

			while (readString != null) {
				fix = fix + readString;
				readString = buffreader.readLine();
			}

			isr.close();
		} catch (IOException e) {

		}
		return fix;
	}

	// legge valore e restituisce INTERO (0 se non valido)
	public int intParseFile(String NomeFile) {
		int fix = 0;
		try {
			String testo = readFile(NomeFile);
			fix = Integer.parseInt(testo);
		} catch (Exception e) {
		}
		return fix;
	}

	// legge valore e restituisce doppia precisione (0 se non valido)
	public double doubleParseFile(String NomeFile) {
		double fix = 0;
		try {
			String testo = readFile(NomeFile);
			fix = Double.parseDouble(testo);
		} catch (Exception e) {
		}
		return fix;
	}

	// legge valore e restituisce VIRGOLA FLOAT (0 se non valido)
	public float floatParseFile(String NomeFile) {
		float fix = 0;
		try {
			String testo = readFile(NomeFile);
			fix = Float.parseFloat(testo);
		} catch (Exception e) {
		}
		return fix;
	}

	
	
	
	
	
					/*----------------ADS-----------------*/
	
	private void incrementaTimy(boolean completato) {
		if (completato) {
			mex(Messages.getString("Tools.136"), Messages.getString("Tools.137"));
			nTimy = nTimy + 2;
			ntimy.setText("" + nTimy);
			writeSdFile(myroot, "nty", encrypt(nTimy));

		} else {
			mex(Messages.getString("Tools.140"), Messages.getString("Tools.141"));
			nTimy = nTimy + 1;
			ntimy.setText("" + nTimy);
			writeSdFile(myroot, "nty", encrypt(nTimy));
		}
	}

	@Override
	public void adClicked() {
		toast(Messages.getString("Tools.144"), 1);
	}

	@Override
	public void adClosed(Ad advertisement, boolean completed) {
		toast(Messages.getString("Tools.145"), 1);
		incrementaTimy(completed);
	}

	@Override
	public void adLoadSucceeded(Ad advertisement) {
		toast(Messages.getString("Tools.146"), 1);
		if ((null != mManager) && mManager.isAdLoaded())
			mManager.showAd();
	}

	@Override
	public void adShown(Ad advertisement, boolean succeeded) {
		toast(Messages.getString("Tools.147"), 1);
	}

	@Override
	public void noAdFound() {
		mex(Messages.getString("Tools.148"), Messages.getString("Tools.149"), 
				Messages.getString("Tools.150"), null, 
				Messages.getString("Tools.151"), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mManager.requestAd();
			}
		});
	}

}
