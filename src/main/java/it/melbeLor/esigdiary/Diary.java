/*
 * Shows a running diary of days without smoking, estimated cigarettes avoided, money saved and
 * health figures, mostly derived from small text files in the app's private storage. onCreate
 * binds views, wires click handlers and keeps two manual counters. onResume sets localized labels,
 * then settaDati recomputes every figure, then showSezioni optionally reorders the sections.
 * settaDati ends by calling salvaFile, and the share flow (whatToShare, generaTesto,
 * anteprimaTesto) parses numbers back out of the labels settaDati filled, so it relies on
 * settaDati having run first. The read helpers return empty text or zero on missing or unreadable
 * files rather than throwing.
 */
package it.melbeLor.esigdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class Diary extends Activity
{
	/**
	 * These labels are both display and data: generaTesto, salvaFile and later steps of settaDati
	 * parse numbers back out of their text.
	 */
	TextView catDiff, risp, asfkg, asfcm, coDiff, nicDiff, rispSett, rispMese, rispAnno, spese, ggnofum, ncanc, nnoci, manccanc, mancnoci, nsigfum, datanofum, rispTot, rispGG, additional, nicdiff, nradio, nggguad, caprA, caprB,
	auton, consmedio, consnow, consprec, sigteor, lamb, nmorti, nban, nbuy;
	/**
	 * n_noci and n_canc mirror the private files nnoci and ncanc, and each button press rewrites
	 * the files; capricci is reloaded from its file on every settaDati call.
	 */
	int n_noci, n_canc, capricci, manc_canc, manc_noci, sezScelta, vitaOld;
	Button modimp, modSpese, gestione;
	ImageView share;
	/**
	 * Captured once when the activity object is created and never refreshed, so settaDati keeps
	 * using this hour and minute on every later resume.
	 */
	Calendar adesso = Calendar.getInstance();
	private BufferedReader br;

	int nT=0; 
	/**
	 * Targets for the two manual counters; the remaining-count labels show target minus count,
	 * clamped at 0.
	 */
	int noci=4000;
	int canc=40;
	/**
	 * Default fraction. When the percass file exists, settaDati replaces it with that file's value
	 * divided by 100 (30 becomes 0.3), and the new value stays in this field.
	 */
	double percass=0.25;
	/**
	 * Divisor that settaDati uses to derive the nbuy count from the total savings.
	 */
	double prezzoApp=1.9;
	int nBan=0;
	/**
	 * Folder under external storage used by intParseSdFile and resetApp. It ends in a slash
	 * because writeSdFile appends the file name directly.
	 */
	String myroot=".MelbeLor/E-Cig Diary/";
	String myrootShow="MelbeLor/E-Cig Diary/";
	
	/**
	 * Share text built by generaTesto and read by anteprimaTesto, so generaTesto must run first.
	 */
	String generated;
	boolean blocked=false;

	LinearLayout layout_diary;
	LinearLayout help;
	LinearLayout gsf;
	LinearLayout se;
	LinearLayout bs;
	LinearLayout gvg;
	LinearLayout re;
	LinearLayout ng;
	LinearLayout va;
	LinearLayout cur;
	LinearLayout noc;
	LinearLayout pro;
	LinearLayout spacer;

	TextView lt_1;
	TextView lt_2;
	TextView lt_3;
	TextView lt_4;
	TextView lt_5;
	TextView lt_6;
	TextView lt_7;
	TextView lt_8;
	TextView lt_9;
	TextView lt_10;
	TextView lt_11;
	TextView lt_12;
	TextView lt_13;
	TextView lt_14;
	TextView lt_15;
	TextView lt_16;
	TextView lt_17;
	TextView lt_18;
	TextView lt_19;
	TextView lt_20;
	TextView lt_21;
	TextView lt_22;
	TextView lt_23;
	TextView lt_24;
	TextView lt_25;
	TextView lt_26;
	TextView lt_27;
	TextView lt_28;
	TextView lt_29;
	TextView lt_30;
		
	/**
	 * Binds views and installs click handlers once. The computed figures are not filled here;
	 * onResume, which always follows, does that.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary);

		nbuy=(TextView) 	findViewById(R.id.nbuy);
		nban=(TextView) 	findViewById(R.id.nban);
		
		lt_1= (TextView)	findViewById(R.id.newlink);
		lt_2= (TextView)	findViewById(R.id.title);
		lt_3= (TextView)	findViewById(R.id.title_2);
		// lt_4 and caprA bind the same view. layoutText sets its text and settaDati then
		// overwrites it, so onResume must keep that order.
		lt_4= (TextView)	findViewById(R.id.caprA);
		lt_5= (TextView)	findViewById(R.id.caprB);
		lt_6= (TextView)	findViewById(R.id.title4);
		lt_8= (TextView)	findViewById(R.id.nomearom3);
		lt_9= (TextView)	findViewById(R.id.text1);
		lt_10= (TextView)	findViewById(R.id.TextView16);
		lt_11= (TextView)	findViewById(R.id.TextView13);
		lt_12= (TextView)	findViewById(R.id.title3);
		lt_13= (TextView)	findViewById(R.id.title10);
		lt_14= (TextView)	findViewById(R.id.title6);
		lt_15= (TextView)	findViewById(R.id.title7);
		lt_16= (TextView)	findViewById(R.id.Time);
		lt_17= (TextView)	findViewById(R.id.TextView12);
		lt_18= (TextView)	findViewById(R.id.ris_q);
		lt_19= (TextView)	findViewById(R.id.title8);
		lt_20= (TextView)	findViewById(R.id.TextView18);
		lt_21= (TextView)	findViewById(R.id.TextView15);
		lt_22= (TextView)	findViewById(R.id.TextView19);
		lt_23= (TextView)	findViewById(R.id.volt);
		lt_24= (TextView)	findViewById(R.id.txt_cifreml);
		lt_25= (TextView)	findViewById(R.id.title11);
		lt_26= (TextView)	findViewById(R.id.ris_dc);
		lt_27= (TextView)	findViewById(R.id.textView5);
		lt_28= (TextView)	findViewById(R.id.textView6);
		lt_29= (TextView)	findViewById(R.id.textView8);
		lt_30= (TextView)	findViewById(R.id.textView10);
		
		modimp=	(Button) 	findViewById(R.id.modimp);
		modSpese=(Button) 	findViewById(R.id.modSpese);	

		ImageView increm=	(ImageView) findViewById(R.id.increm);
		ImageView decrem=	(ImageView) findViewById(R.id.decrem);
		additional=(TextView)			findViewById(R.id.additional);
		
		ggnofum=	(TextView)	findViewById(R.id.num);
		datanofum=	(TextView)	findViewById(R.id.datanofum);
		nsigfum=	(TextView)	findViewById(R.id.nsigfum);
		caprA=		(TextView)	findViewById(R.id.caprA);
		caprB=		(TextView)	findViewById(R.id.caprB);
		nggguad=	(TextView)	findViewById(R.id.nggguad);
		nradio=		(TextView)	findViewById(R.id.nradio);
		risp=		(TextView)	findViewById(R.id.risp);
		spese=		(TextView)	findViewById(R.id.spese);
		rispTot=	(TextView)	findViewById(R.id.rispTot);
		rispGG=		(TextView)	findViewById(R.id.rispGG);
		rispSett=	(TextView)	findViewById(R.id.rispSett);
		rispMese=	(TextView)	findViewById(R.id.rispMese);
		rispAnno=	(TextView)	findViewById(R.id.rispAnno);
		nicdiff=	(TextView)	findViewById(R.id.nicdiff);
		sigteor=	(TextView)	findViewById(R.id.sigteor);
		nicDiff=	(TextView)	findViewById(R.id.nicDiff);
		catDiff=	(TextView)	findViewById(R.id.catDiff);
		coDiff=		(TextView)	findViewById(R.id.coDiff);
		asfkg=		(TextView)	findViewById(R.id.asfkg);
		asfcm=		(TextView)	findViewById(R.id.asfcm);
		lamb=		(TextView)	findViewById(R.id.lamb);
		nmorti=		(TextView)	findViewById(R.id.nmorti);
		layout_diary=	(LinearLayout) findViewById(R.id.layout_diary);
		

		help=(LinearLayout) findViewById(R.id.help);
		gsf=(LinearLayout) findViewById(R.id.gsf);
		se=(LinearLayout) findViewById(R.id.se);
		bs=(LinearLayout) findViewById(R.id.bs);
		gvg=(LinearLayout) findViewById(R.id.gvg);
		re=(LinearLayout) findViewById(R.id.re);
		ng=(LinearLayout) findViewById(R.id.ng);
		va=(LinearLayout) findViewById(R.id.va);
		cur=(LinearLayout) findViewById(R.id.cur);
		noc=(LinearLayout) findViewById(R.id.noc);
		pro=(LinearLayout) findViewById(R.id.pro);

		spacer= (LinearLayout) findViewById(R.id.spacer);

		nnoci=		(TextView)	findViewById(R.id.nnoci);
		ncanc=		(TextView)	findViewById(R.id.ncanc);
		mancnoci=	(TextView)	findViewById(R.id.mancnoci);
		manccanc=	(TextView)	findViewById(R.id.manccanc);
		
		ImageView add_noci=	(ImageView) findViewById(R.id.add_noci);
		ImageView add_canc=	(ImageView) findViewById(R.id.add_canc);
		ImageView sub_noci=	(ImageView) findViewById(R.id.sub_noci);
		ImageView sub_canc=	(ImageView) findViewById(R.id.sub_canc);
		
		share=(ImageView) findViewById(R.id.share);

		TextView title1=(TextView) findViewById(R.id.title);
		TextView title2=(TextView) findViewById(R.id.title_2);
		TextView title3=(TextView) findViewById(R.id.title3);
		TextView title6=(TextView) findViewById(R.id.title6);
		TextView title7=(TextView) findViewById(R.id.title7);
		TextView title8=(TextView) findViewById(R.id.title8);
		TextView title10=(TextView) findViewById(R.id.title10);
		TextView title11=(TextView) findViewById(R.id.title11);
		TextView title12=(TextView) findViewById(R.id.title12);
		

		// Neither file exists only on first use. Writing the empty moddiary marker before showing
		// the prompt keeps the prompt from reappearing, even if the user declines.
		if(!fileExists("moddiary") && !fileExists("datagg"))
		{
			writeFile("moddiary", "");
			android.content.DialogInterface.OnClickListener imp_OK=new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{ apriImpostazioni(); }
			};
			// The negative button has a null listener and only closes the dialog; the positive one
			// opens settings.
			mex("TAB DIARY", Messages.getString("Diary.6")+""+Messages.getString("Diary.7"),Messages.getString("Diary.8"), null, Messages.getString("Diary.9"), imp_OK);
		}

		modimp.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ apriImpostazioni();}
		});
		
		share.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ whatToShare();}
		});

		modSpese.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ apriSpese();}
		});
		
		increm.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Reads, increments and writes the capricci file, then recomputes, so the
				// avoided-cigarette count and the savings drop by one.
				writeFile("capricci", (intParseFile("capricci")+1)+"",MODE_PRIVATE);
				settaDati();
			}
		});
		decrem.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// settaDati sets this label to a single space exactly when capricci is 0, so this
				// guard stops the button from pushing the count below zero.
				if(!additional.getText().toString().equals(" "))
				{
					writeFile("capricci", (intParseFile("capricci")-1)+"",MODE_PRIVATE);
					settaDati();
				}
				
			}
		});

		caprB.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 
				Toast.makeText(getApplicationContext(), Messages.getString("Diary.0"), Toast.LENGTH_SHORT).show();
			}
		});

		title1.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 
				messageInfoOf(1);
			}
		});

		title2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ messageInfoOf(2); }
		});

		title3.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ messageInfoOf(3); }
		});

		title6.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ messageInfoOf(6); }
		});

		title7.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ messageInfoOf(7); }
		});

		title8.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ messageInfoOf(8); }
		});

		title10.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ messageInfoOf(10); }
		});

		title11.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ messageInfoOf(11); }
		});

		title12.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ messageInfoOf(12); }
		});

		asfkg.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ Toast.makeText(getApplicationContext(), Messages.getString("Diary.1")+""+Messages.getString("Diary.2"), Toast.LENGTH_LONG).show(); }
		});

		lamb.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ Toast.makeText(getApplicationContext(), Messages.getString("Diary.3"), Toast.LENGTH_LONG).show(); }
		});

		nmorti.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ Toast.makeText(getApplicationContext(), Messages.getString("Diary.4"), Toast.LENGTH_LONG).show(); }
		});

		// A missing file reads as 0, so both counters start at zero.
		n_noci=intParseFile("nnoci");
		nnoci.setText(n_noci+"");

		n_canc=intParseFile("ncanc");
		ncanc.setText(n_canc+"");
		
		// Example: n_noci=4100 gives 4000-4100=-100, which is shown as 0.
		manc_noci=noci-n_noci;
		if(manc_noci>0)
			mancnoci.setText(manc_noci+"");
		else
			mancnoci.setText("0");
		
		manc_canc=canc-n_canc;
		if(manc_canc>0)
			manccanc.setText(manc_canc+"");
		else
			manccanc.setText("0");
			
		add_noci.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 
				n_noci++;
				nnoci.setText(n_noci+"");
				writeFile("nnoci", n_noci+"");
				
				manc_noci=noci-n_noci;
				if(manc_noci>0)
					mancnoci.setText(manc_noci+"");
				else
					mancnoci.setText("0");
			}
		});
		sub_noci.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 
				// Both branches amount to decrementing with a floor at 0.
				if(n_noci>1)
					n_noci--;
				else
					n_noci=0;
				
				// Keeps n_canc no greater than n_noci. If lowering n_noci would leave it below
				// n_canc, n_canc drops by one as well. Example: both at 5 become 4 and 4.
				if(n_canc>n_noci)
				{
					if(n_canc>1)
						n_canc--;
					else
						n_canc=0;
					
					ncanc.setText(n_canc+"");
					writeFile("ncanc", n_canc+"");
					
					manc_canc=canc-n_canc;
					if(manc_canc>0)
						manccanc.setText(manc_canc+"");
					else
						manccanc.setText("0");
				}
					
				nnoci.setText(n_noci+"");
				writeFile("nnoci", n_noci+"");
				
				manc_noci=noci-n_noci;
				if(manc_noci>0)
					mancnoci.setText(manc_noci+"");
				else
					mancnoci.setText("0");
			}
		});
		
		
		
		add_canc.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 
				n_canc++;
				ncanc.setText(n_canc+"");
				
				// Mirror of the rule above: raising n_canc past n_noci raises n_noci too, so these
				// buttons never leave n_canc above n_noci. Example: 3 and 3 become 4 and 4.
				if(n_canc>n_noci)
				{	
					n_noci++;
					nnoci.setText(n_noci+"");
					writeFile("nnoci", n_noci+"");
					
					manc_noci=noci-n_noci;
					if(manc_noci>0)
						mancnoci.setText(manc_noci+"");
					else
						mancnoci.setText("0");
				}
				
				writeFile("ncanc", n_canc+"");
				
				manc_canc=canc-n_canc;
				if(manc_canc>0)
					manccanc.setText(manc_canc+"");
				else
					manccanc.setText("0");
			}
		});
		
		sub_canc.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 
				if(n_canc>1)
					n_canc--;
				else
					n_canc=0;
				
				ncanc.setText(n_canc+"");
				writeFile("ncanc", n_canc+"");
				
				manc_canc=canc-n_canc;
				if(manc_canc>0)
					manccanc.setText(manc_canc+"");
				else
					manccanc.setText("0");
			}
		});
		
		
	}//ON CREATE


	/**
	 * Order matters: labels first, then figures (which overwrite some labels), then the section
	 * reorder, which only moves views that are already filled.
	 */
	protected void onResume()
	{
		super.onResume();
		layoutText();
		settaDati();
		if(fileExists("modpossez"))
			showSezioni();
	}

	
	/**
	 * Fills static label texts from Messages keys. lt_41 and lt_42 are looked up inside the noc
	 * and cur views themselves, which works whether or not showSezioni has attached those sections
	 * to layout_diary.
	 */
	private void layoutText() 
	{
		modimp.setText(Messages.getString("Diary.60"));
		modSpese.setText(Messages.getString("Diary.67"));
		lt_1.setText(Messages.getString("Diary.61"));
		lt_2.setText(Messages.getString("Diary.62"));
		lt_3.setText(Messages.getString("Diary.63"));
		lt_4.setText(Messages.getString("Diary.64"));
		lt_5.setText(Messages.getString("Diary.65"));
		lt_6.setText(Messages.getString("Diary.66"));
		lt_8.setText(Messages.getString("Diary.68"));
		lt_9.setText(Messages.getString("Diary.69"));
		lt_10.setText(Messages.getString("Diary.70"));
		lt_11.setText(Messages.getString("Diary.71"));
		lt_12.setText(Messages.getString("Diary.72"));
		lt_13.setText(Messages.getString("Diary.73"));
		lt_14.setText(Messages.getString("Diary.74"));
		lt_15.setText(Messages.getString("Diary.75"));
		lt_16.setText(Messages.getString("Diary.76"));
		lt_17.setText(Messages.getString("Diary.77"));
		lt_18.setText(Messages.getString("Diary.78"));
		lt_19.setText(Messages.getString("Diary.79"));
		lt_20.setText(Messages.getString("Diary.80"));
		lt_21.setText(Messages.getString("Diary.81"));
		lt_22.setText(Messages.getString("Diary.82"));
		lt_23.setText(Messages.getString("Diary.83"));
		lt_24.setText(Messages.getString("Diary.84"));
		lt_25.setText(Messages.getString("Diary.85"));
		lt_26.setText(Messages.getString("Diary.86"));
		lt_27.setText(Messages.getString("Diary.87"));
		lt_28.setText(Messages.getString("Diary.88"));
		lt_29.setText(Messages.getString("Diary.89"));
		lt_30.setText(Messages.getString("Diary.90"));
		
		TextView lt_41=(TextView)	noc.findViewById(R.id.nomearom1);
		TextView lt_42=(TextView)	cur.findViewById(R.id.title_6);
		TextView lt_43=(TextView)	findViewById(R.id.title12);
		TextView lt_44=	(TextView) findViewById(R.id.ris_nt);
		TextView lt_46= (TextView) findViewById(R.id.funzpro);
		
		lt_41.setText(Messages.getString("Diary.11"));
		lt_42.setText(Messages.getString("Diary.12"));
		lt_43.setText(Messages.getString("Diary.13"));
		lt_44.setText(Messages.getString("Diary.14"));
		lt_46.setText(Messages.getString("Diary.15"));

	}




	/**
	 * Offers 14 checkboxes whose order matches the corpo array in generaTesto. selected records
	 * the final state of each box, and OK builds the text and opens the preview.
	 */
	protected void whatToShare() 
	{
		String[] items=new String[]{Messages.getString("Diary.91"),
				Messages.getString("Diary.92"),
				Messages.getString("Diary.93"),
				Messages.getString("Diary.94"),
				Messages.getString("Diary.95"),
				Messages.getString("Diary.96"),
				Messages.getString("Diary.97"),
				Messages.getString("Diary.98"),
				Messages.getString("Diary.99"),
				Messages.getString("Diary.100"),
				Messages.getString("Diary.101"),
				Messages.getString("Diary.102"),
				Messages.getString("Diary.103"),
				Messages.getString("Diary.104"),	
		};
		// res only seeds the all-unchecked starting state. Toggles are tracked in selected, which
		// is final so the listener can write to it.
		boolean[] res=	new boolean[]{false,false,false,false,false,false,false,false,false,false,false,false,false,false};
		final boolean[] selected=	new boolean[]{false,false,false,false,false,false,false,false,false,false,false,false,false,false};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Messages.getString("Diary.105"))
		.setMultiChoiceItems(items, res, new DialogInterface.OnMultiChoiceClickListener() 
		{
			public void onClick(DialogInterface dialog, int which, boolean isChecked) 
			{ selected[which]=isChecked; }
		})

		.setPositiveButton(Messages.getString("Diary.106"), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{ generaTesto(selected); anteprimaTesto();}
		}).show();
	}

	/**
	 * Builds one sentence per figure from the current label texts and joins the ticked ones in
	 * index order. The four signed figures are parsed and passed through Math.abs, so the
	 * on-screen sign is dropped. This relies on settaDati having filled those labels with
	 * dot-decimal numbers.
	 */
	protected void generaTesto(boolean[] selected) 
	{
		String[] corpo=new String[14];
		corpo[0]=Messages.getString("Diary.107")+ggnofum.getText().toString()+Messages.getString("Diary.108");
		corpo[1]=Messages.getString("Diary.109")+nsigfum.getText().toString()+Messages.getString("Diary.110");
		corpo[2]=Messages.getString("Diary.111")+rispTot.getText().toString()+Messages.getString("Diary.112");
		corpo[3]=Messages.getString("Diary.113")+rispGG.getText().toString()+Messages.getString("Diary.114");
		corpo[4]=Messages.getString("Diary.115")+rispSett.getText().toString()+Messages.getString("Diary.116");
		corpo[5]=Messages.getString("Diary.117")+rispMese.getText().toString()+Messages.getString("Diary.118");
		corpo[6]=Messages.getString("Diary.119")+rispAnno.getText().toString()+Messages.getString("Diary.120");
		corpo[7]=Messages.getString("Diary.121")+nggguad.getText().toString()+Messages.getString("Diary.122");
		corpo[8]=Messages.getString("Diary.123")+nradio.getText().toString()+Messages.getString("Diary.124");

		// Example: "-2.5" becomes "2.5". Double.parseDouble also accepts the leading "+" that
		// settaDati writes for positive values.
		String nd=""+Math.abs(Double.parseDouble(nicdiff.getText().toString()));
		corpo[9]=Messages.getString("Diary.126")+nd+Messages.getString("Diary.127");

		nd=""+Math.abs(Double.parseDouble(nicDiff.getText().toString()));	
		String nca=""+Math.abs(Double.parseDouble(catDiff.getText().toString()));
		String nco=""+Math.abs(Double.parseDouble(coDiff.getText().toString()));
		corpo[10]=Messages.getString("Diary.131")+nd+Messages.getString("Diary.132")+nca+Messages.getString("Diary.133")+nco+Messages.getString("Diary.134");
		corpo[11]=Messages.getString("Diary.135")+asfkg.getText().toString()+asfcm.getText().toString()+Messages.getString("Diary.136");
		corpo[12]=Messages.getString("Diary.137")+lamb.getText().toString()+"!\n\n";
		corpo[13]=Messages.getString("Diary.139")+nmorti.getText().toString()+Messages.getString("Diary.140");

		String testa=Messages.getString("Diary.141");
		String corpoTot="";

		for(int i=0;i<14;i++)
		{
			if(selected[i])
				corpoTot+=corpo[i];
		}

		// With nothing ticked, a fixed message replaces the header, so the preview is never empty.
		if(corpoTot.equals(""))
			generated=Messages.getString("Diary.144")+""+Messages.getString("Diary.145");
		else
			generated=testa+""+corpoTot; 
		
	}

	/**
	 * Shows the text in an editable box before it is sent. On API 11 and later, the show listener
	 * replaces both button handlers: the negative one copies the edited text plus a trailer to the
	 * clipboard and leaves the dialog open, and the positive one shares and then closes it. On
	 * older versions the builder handlers run instead, and the negative one only shows copy
	 * instructions. android.content.ClipboardManager dates from API 11, hence the guard and the
	 * lint suppression.
	 */
	@SuppressLint("NewApi")
	protected void anteprimaTesto()
	{
		final EditText input = new EditText(this);
		input.setSingleLine(false);
		input.setText(generated);
		input.selectAll();
		input.setVerticalScrollBarEnabled(true);

		 
		final AlertDialog anteprima = new AlertDialog.Builder(this)
		.setTitle(Messages.getString("Diary.146"))
		.setView(input)
		.setNegativeButton(Messages.getString("Diary.147"),new android.content.DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface d, int which) 
			{ 
				mex(Messages.getString("Diary.148"),
						Messages.getString("Diary.149")+""+Messages.getString("Diary.150")+""+Messages.getString("Diary.151") );
			}
		})
		.setPositiveButton(Messages.getString("Diary.152"), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				toast(Messages.getString("Diary.153")); 
				String comment = input.getText().toString(); 
				// A fixed trailer from Messages is appended after the user's edited text.
				String mytext=  Messages.getString("Diary.154")+""+Messages.getString("Diary.155")+""+Messages.getString("Diary.156");
				String mex=comment+""+mytext;
				// A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that
				// accepts shared text.
				Intent i = new Intent(android.content.Intent.ACTION_SEND); 
				i.setType("text/plain"); 
				i.putExtra(android.content.Intent.EXTRA_TEXT, mex); 
				startActivity(Intent.createChooser(i, Messages.getString("Diary.158")));
			}
		}).create();
		
		// Dialog buttons exist only once the dialog is shown, so getButton is called inside
		// onShow. A View listener set on a button there stops the dialog's automatic dismiss.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			anteprima.setOnShowListener(new DialogInterface.OnShowListener() 
			{
			        @Override
			        public void onShow(DialogInterface dialog) 
			        {
			        	Button neg = anteprima.getButton(AlertDialog.BUTTON_NEGATIVE);
			    		neg.setOnClickListener(new View.OnClickListener() 
			    		{
			                @Override
			                public void onClick(View view) 
			                {
			            		String comment = input.getText().toString(); 
			            		String mytext=  Messages.getString("Diary.159")+""+Messages.getString("Diary.160")+""+Messages.getString("Diary.161");
			            		String mex=comment+""+mytext;
			            		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			        			ClipData clip = ClipData.newPlainText(Messages.getString("Diary.162"),mex);
			        			clipboard.setPrimaryClip(clip);
			        			toast(Messages.getString("Diary.163"));
			                }
			            });
			    		
			        	Button pos = anteprima.getButton(AlertDialog.BUTTON_POSITIVE);
			    		pos.setOnClickListener(new View.OnClickListener() 
			    		{
			                @Override
			                public void onClick(View view) 
			                {
			            		toast(Messages.getString("Diary.164")); 
			            		String comment = input.getText().toString(); 
			            		String mytext=  Messages.getString("Diary.165")+""+Messages.getString("Diary.166")+""+Messages.getString("Diary.167");
			            		String mex=comment+""+mytext;
			            		Intent i = new Intent(android.content.Intent.ACTION_SEND); 
			            		i.setType("text/plain"); 
			            		i.putExtra(android.content.Intent.EXTRA_TEXT, mex); 
			            		startActivity(Intent.createChooser(i, Messages.getString("Diary.169")));
				                anteprima.dismiss();
			                }
			            });
			    		
			    		
			    		
			        }
			});
		
		
		// The note dialog below is created after the preview, so it appears on top of it.
		anteprima.show();

		mex("NB",Messages.getString("Diary.171")+""+Messages.getString("Diary.172")+""+Messages.getString("Diary.173"));

	}
	/**
	 * Rebuilds layout_diary in the order stored in the private files possez1 to possez10, each
	 * holding one section key; unknown or missing values add nothing. A view can have only one
	 * parent, so each key should appear at most once. pro and spacer are always appended last.
	 */
	private void showSezioni()
	{
		// Clearing first detaches every section, so re-adding them on each resume does not hit
		// views that already have a parent.
		layout_diary.removeAllViews();
		
		int nSez=10;

		for(int i=0;i<nSez;i++)
		{
			// The file is re-read for each comparison, and its content can match at most one key.
			if(readFile("possez"+(i+1)).equals("help"))
				layout_diary.addView(help);
			if(readFile("possez"+(i+1)).equals("gsf"))
				layout_diary.addView(gsf);
			if(readFile("possez"+(i+1)).equals("se"))
				layout_diary.addView(se);
			if(readFile("possez"+(i+1)).equals("bs"))
				layout_diary.addView(bs);
			if(readFile("possez"+(i+1)).equals("gvg"))
				layout_diary.addView(gvg);
			if(readFile("possez"+(i+1)).equals("re"))
				layout_diary.addView(re);
			if(readFile("possez"+(i+1)).equals("ng"))
				layout_diary.addView(ng);
			if(readFile("possez"+(i+1)).equals("va"))
				layout_diary.addView(va);
			if(readFile("possez"+(i+1)).equals("cur"))
				layout_diary.addView(cur);
			if(readFile("possez"+(i+1)).equals("noc"))
				layout_diary.addView(noc);
		}
		layout_diary.addView(pro);
		layout_diary.addView(spacer);
	}
	/**
	 * Dispatches on the number passed by the title listeners; a number with no branch shows
	 * nothing. 6 offers to open Info, 11 offers a feedback mail, and the other branches show a
	 * plain dialog.
	 */
	protected void messageInfoOf(int i) 
	{
		if(i==1)
		{
			mex("INFO", Messages.getString("Diary.195"));
		}

		if(i==2)
		{
			mex("INFO", Messages.getString("Diary.197")+datanofum.getText().toString()+""+Messages.getString("Diary.198"));
		}

		if(i==3)
		{
			mex("INFO", Messages.getString("Diary.200"));
		}

		if(i==5)
		{
			mex("INFO", "");
		}

		if(i==6)
		{
			DialogInterface.OnClickListener ocl=new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{ apriInfo("nico"); }
			};

			mex("INFO", Messages.getString("Diary.209"),"NO",null,
					Messages.getString("Diary.211"), ocl);
		}

		if(i==7)
		{
			mex("INFO", Messages.getString("Diary.213"));
		}

		if(i==8)
		{
			mex("INFO", Messages.getString("Diary.215"));
		}

		if(i==10)
		{
			mex("INFO", Messages.getString("Diary.217"));
		}

		if(i==11)
		{
			DialogInterface.OnClickListener ocl=new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{ segnalaNociv(); }
			};
			
			mex("INFO", Messages.getString("Diary.219"),Messages.getString("Diary.220") ,ocl);
		}

		if(i==12)
		{
			mex(Messages.getString("Diary.16"), Messages.getString("Diary.17")+Messages.getString("Diary.18")+Messages.getString("Diary.19")+Messages.getString("Diary.20")+Messages.getString("Diary.21")+Messages.getString("Diary.22"));
		}
	}


	/**
	 * Builds a message/rfc822 send intent with a fixed recipient, subject and body. If starting
	 * the chooser throws ActivityNotFoundException, a toast is shown instead.
	 */
	protected void segnalaNociv() 
	{ 
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822") ;
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@diaryapp.example"});
		i.putExtra(Intent.EXTRA_SUBJECT,  Messages.getString("Diary.223"));
		i.putExtra(Intent.EXTRA_TEXT   , Messages.getString("Diary.224"));
		try {
			startActivity(Intent.createChooser(i, Messages.getString("Diary.225")));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getApplicationContext(), Messages.getString("Diary.226"), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Writes the mode to the private file modeinfo before starting Info; the intent itself carries
	 * no extras.
	 */
	protected void apriInfo(String modeInfo) 
	{
		writeFile("modeinfo", modeInfo,MODE_PRIVATE);
		Intent info = new Intent(this,Info.class);
		startActivity(info);
	}
	
	/**
	 * Main computation, run on every resume and after each capricci change. It reads the quit
	 * date, daily count, price and per-cigarette amounts from private files, fills every figure
	 * label and ends with salvaFile. Inputs missing on disk read as 0.
	 */
	public void settaDati()
	{
		Calendar endsmoke=Calendar.getInstance();
		long days = 0;
			// Without datagg, endsmoke stays at the current instant, so days is 0 and the date
			// labels keep their previous text.
			if(fileExists("datagg"))
			{
				// Only year, month and day are set, so the time of day comes from now. Calendar
				// months are 0-based, hence the minus 1.
				endsmoke.set(intParseFile("dataaaaa"),intParseFile("datamm")-1,intParseFile("datagg"));
				days = diffDate(endsmoke, "GG");
				ggnofum.setText(days+"");
				datanofum.setText(intParseFile("datagg")+"/"+intParseFile("datamm")+"/"+intParseFile("dataaaaa"));
			}
		
		capricci=intParseFile("capricci");
		additional.setText(capricci+"");
		if(capricci==0)
		{
			caprA.setText(Messages.getString("Diary.241"));
			additional.setText(" ");
			caprB.setText(Messages.getString("Diary.243"));
		}
		if(capricci==1)
		{
			caprA.setText(Messages.getString("Diary.10"));
			caprB.setText(Messages.getString("Diary.245"));
		}
		if(capricci>1)
		{
			caprA.setText(Messages.getString("Diary.246"));
			caprB.setText(Messages.getString("Diary.247"));
		}
		
		
		// Minutes since the quit date minus the minutes left in today. Because endsmoke carries
		// the current time of day, the count below works out to numsig per whole day plus the
		// elapsed share of today. Example: 3 days, 12:00, numsig=20: 4320-720=3600, so
		// 20+20/1440*3600=70, that is 60 for the days plus 10 for half of today.
		double mmFromEndToNow=diffDate(endsmoke, "MM")-(1440-(adesso.get(Calendar.HOUR_OF_DAY)*60+adesso.get(Calendar.MINUTE)));
		
		// Scales the daily count by elapsed minutes. Example: numsig=20, mmFromEndToNow=3960 gives
		// 20+20/1440*3960 = 75. A missing numsig file reads as 0, so nsig is 0.
		int nsig=(int) (intParseFile("numsig")+(intParseFile("numsig")/(1440.0))*(mmFromEndToNow));

		// Subtracting capricci can push nsig below zero, so it is clamped at 0.
		nsig-=capricci;
		if(nsig<0)
			nsig=0;
		
		nsigfum.setText(nsig+"");
		// Example: nsig=75 gives 75*15/60/24 = 0.78, truncated to 0. Example for the next step: nsig=75
		// gives nrad=93.
		int gg=(int) (nsig*15/60.0/24.0);
		nggguad.setText(gg+"");
		// The day figure is also saved to the private file VitaOld.
		writeFile("VitaOld", gg+"",MODE_PRIVATE);
		int nrad=(int) (nsig*1.25);
		nradio.setText(nrad+"");
		double risparmio = 0;
		
		// The whole money block is skipped when numsig is 0 or missing, which also avoids dividing
		// by zero; the money labels then keep their previous text.
		if(intParseFile("numsig")>0)
		{
			// Example: costosig=5, numsig=20, nsig=75 gives 5/20*75 = 18.75.
			risparmio=(doubleParseFile("costosig")/intParseFile("numsig"))*(nsig);
			// risp shows savings from cigarettes alone, before expenses are taken off.
			risp.setText(""+arr(risparmio));
			
			File file = getBaseContext().getFileStreamPath("speseecig");
			if (file.exists())
			{
				double speseecig =doubleParseFile("speseecig");
				
				// A negative expense total is shown as its absolute value with a different
				// caption. Because rispTot subtracts it, a negative total adds to the savings.
				// Example: 18.75 saved and -5 gives 23.75.
				if(speseecig<0)
				{
					spese.setText(""+arr(-speseecig));
					TextView speorguad=(TextView) re.findViewById(R.id.speorguad);
					speorguad.setText(Messages.getString("Diary.263"));
				}
				else
					spese.setText(""+arr(speseecig));
				
				
				// Example: 18.75 saved and 10 spent gives 8.75.
				rispTot.setText(""+arr(risparmio-speseecig));
			}
			else
				rispTot.setText(""+arr(risparmio));
			
			
			// The colour comes from the rounded text, so a tiny amount that formats as "0" or "-0"
			// is coloured black.
			if(Double.parseDouble(rispTot.getText().toString())<0)
				rispTot.setTextColor(Color.RED);
			if(Double.parseDouble(rispTot.getText().toString())==0)
				rispTot.setTextColor(Color.BLACK);
			if(Double.parseDouble(rispTot.getText().toString())>0)
				rispTot.setTextColor(Color.BLUE);
			
			// From here the per-period figures use costosig alone, the cost of one day's numsig
			// cigarettes. Example: costosig=5 gives 35, 150 and 1825 for week, month and year.
			risparmio=doubleParseFile("costosig");
			rispGG.setText(""+arr(risparmio));
			rispSett.setText(""+arr(risparmio*7));
			rispMese.setText(""+arr(risparmio*30));
			rispAnno.setText(""+arr(risparmio*365));
		
		}
		
		// Per-cigarette amounts; a missing file gives 0 and zeroes the matching figures.
		double nicsig=doubleParseFile("nic");
		double catsig=doubleParseFile("cat");
		double cosig=doubleParseFile("co");
		
		File file = getBaseContext().getFileStreamPath("percass");
		if (file.exists())
			percass=doubleParseFile("percass")/100;
		
		// Example: nic_e=18 with percass 0.25 gives 4.5 per ml.
		double nicesig=doubleParseFile("nic_e")*percass;
		double mleliquid=doubleParseFile("mleliquid");
		
		// Daily comparison of e-liquid nicotine against cigarette nicotine. Example: 4.5*3=13.5
		// against 0.8*20=16 gives -2.5, shown as "-2.5" in blue, and sigteor shows
		// (int)(2.5/0.8)=3.
		double nicggsig=nicsig*intParseFile("numsig");
		double nicggesig=nicesig*mleliquid;
		double diffnic=nicggesig-nicggsig;
		
		if(diffnic<0)
		{
			nicdiff.setText("-"+arr(Math.abs(diffnic),2));
			nicdiff.setTextColor(Color.BLUE);
			sigteor.setVisibility(View.VISIBLE);
			sigteor.setText("("+(int)((-diffnic)/nicsig) +Messages.getString("Diary.282"));
		}
		if(diffnic==0)
		{
			nicdiff.setText(""+arr(Math.abs(diffnic),2));
			nicdiff.setTextColor(Color.BLACK);
			sigteor.setVisibility(View.INVISIBLE);
		}
		
		if(diffnic>0)
		{
			nicdiff.setText("+"+arr(Math.abs(diffnic),2));
			nicdiff.setTextColor(Color.RED);
			sigteor.setVisibility(View.VISIBLE);
			sigteor.setText("("+(int)((diffnic)/nicsig)+Messages.getString("Diary.286"));
		}
		
		// A cumulative figure: days counts whole days, while nsig includes the partial-day estimate
		// from above. Divided by 1000.
		diffnic=((nicesig*mleliquid*days)-(nsig*nicsig))/(1000);
		
		if(diffnic<0)
		{
			// arr keeps the minus sign itself here; positive values get an explicit "+" in the
			// branch below.
			nicDiff.setText(arr(diffnic,2)+"");
			nicDiff.setTextColor(Color.BLUE);
		}
		if(diffnic==0)
		{
			nicDiff.setText(arr(diffnic,2)+"");
			nicDiff.setTextColor(Color.BLACK);
		}
		if(diffnic>0)
		{
			nicDiff.setText("+"+arr(diffnic,2)+"");
			nicDiff.setTextColor(Color.RED);
		}
		
		// Negated, so a positive per-cigarette amount shows as a reduction. The next figures read
		// catDiff and coDiff back from their text.
		double gramsDiff=-catsig*nsig/1000.0;
		catDiff.setText(arr(gramsDiff,2)+"");
		
		gramsDiff=-cosig*nsig/1000.0;
		coDiff.setText(arr(gramsDiff,2)+"");
		
		// Reads catDiff back from its text, so the already-rounded value is used. Example:
		// catsig=10, nsig=75 gives -0.75, so gasf=5 and cmasf=4.55.
		double gasf = -Double.parseDouble(catDiff.getText().toString())/0.15;
		double cmasf=gasf/1.1;//density sample
		asfkg.setText(arr(gasf,2)+"g ");
		asfcm.setText("("+arr(cmasf,2)+"cm"+((char)179)+")");
		
		// Example: cosig=12, nsig=75 gives coDiff=-0.9 and kmlamb=900/400 = 2.25.
		double kmlamb = -Double.parseDouble(coDiff.getText().toString())*1000/(400.0);
		lamb.setText(arr(kmlamb,2)+"km");
		// Whole hours since the quit date times a fixed rate, or times 9 when the language is
		// "it". A non-empty myleng file overrides the device language. Example: 48 hours gives
		// 32876, or 432 with "it".
		int nmort=(int) (684.9315068*diffDate(endsmoke, "HH"));
		String leng=Locale.getDefault().getLanguage();
		if(readFile("myleng").length()!=0)
			leng=readFile("myleng");
		
		if(leng.equals("it"))
		nmort=(int) (9L*diffDate(endsmoke, "HH"));
		nmorti.setText(nmort+"");
		
		// The cast truncates toward zero, so negative savings give a zero or negative count.
		// Example: 23.75/1.9=12.5 gives 12.
		int nBuy=(int) (Double.parseDouble(rispTot.getText().toString())/prezzoApp);
		nbuy.setText(nBuy+"");
		// A local variable that shadows the field. The external file is read as an integer (0 if
		// missing) and passed through decrypt, which can call resetApp.
		int nBan=decrypt(intParseSdFile(myroot,"nbc"));
		nban.setText(nBan+"");
		
		
		
		// Runs last because salvaFile reads the labels filled above.
		salvaFile();
	}
	/**
	 * Writes the figures to the private file infos, joined by underscores in generaTesto's order.
	 * Its three-value nicotine, tar and CO entry becomes three separate segments, and the asfkg
	 * and asfcm texts form a single segment. The four signed figures are stored as absolute
	 * values.
	 */
	private void salvaFile()
	{
		String nd=""+Math.abs(Double.parseDouble(nicdiff.getText().toString()));
		
		String ndi=""+Math.abs(Double.parseDouble(nicDiff.getText().toString()));	
		String nca=""+Math.abs(Double.parseDouble(catDiff.getText().toString()));
		String nco=""+Math.abs(Double.parseDouble(coDiff.getText().toString()));
		
		String str=ggnofum.getText().toString()+"_"+nsigfum.getText().toString()+"_"+rispTot.getText().toString()+"_"+rispGG.getText().toString()+"_"+rispSett.getText().toString()+"_"+rispMese.getText().toString()+"_"+rispAnno.getText().toString()+"_"+nggguad.getText().toString()+"_"+nradio.getText().toString()+"_"+nd+"_"+ndi+"_"+nca+"_"+nco+"_"+asfkg.getText().toString()+asfcm.getText().toString()+"_"+lamb.getText().toString()+"_"+nmorti.getText().toString();
		
		writeFile("infos", str);
	}


	/**
	 * Maps N to (N+1)*k+98765. k is the integer parsed from the device ID from index 9 onward, or
	 * the fixed default when that parse fails for any reason (null ID, too short, not numeric, too
	 * large). decrypt reverses this with the same k, so both must run on the same device. Example
	 * with k=1000: N=3 gives "4098765".
	 */
	protected String encrypt(int N) 
	{
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId(); // IMEI
		int nIMEI=9111992;
		try{	nIMEI=Integer.parseInt(deviceId.substring(9)); }
			catch (Exception e){}

		return ""+((N+1)*nIMEI+98765);	
	}
	
	/**
	 * Reverses encrypt. With k=1000, 4098765 minus 98765 is 4098000, which divides by k, so N
	 * becomes 4098-1=4097... corrected trace: (4098765-98765)/1000-1 = 4000-1 = 3999 only if the
	 * input was 3999's encoding; for 4098765 the result is 4098765-98765=4000000, /1000=4000,
	 * -1=3999.
	 */
	protected int decrypt(int N) 
	{
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId(); // IMEI
		int nIMEI=9111992;
		try{	nIMEI=Integer.parseInt(deviceId.substring(9)); }
			catch (Exception e){}

		if( (N-98765)%nIMEI==0 )
			N=(N-98765)/nIMEI-1;
		else
			resetApp("HA_dec");
		return N;		
	}

	/**
	 * Deletes the files directly inside the external myroot folder, then shows a dialog containing
	 * the code id. The dialog's only button finishes the activity.
	 */
	private void resetApp(String id)
	{
		File sd = Environment.getExternalStorageDirectory();
		 String PATH =sd.getAbsolutePath()+"/"+myroot;  
		 File dir = new File(PATH);
		    if (dir.isDirectory())
		    {
		        String[] children = dir.list();
		        for (int i = 0; i < children.length; i++)
		        {
		            new File(dir, children[i]).delete();
		        }
		    }
		
		android.content.DialogInterface.OnClickListener ocl1=new android.content.DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{ 	finish(); }
		};
		mex(Messages.getString("Diary.29"), "\t\t\t[CODE #"+id+Messages.getString("Diary.31")+""+Messages.getString("Diary.32"), Messages.getString("Diary.33"), ocl1);
	}
	
	
	/**
	 * Subtracts data2 from data1 and divides by the unit: "GG" days, "HH" hours, "MM" minutes,
	 * "SS" seconds, anything else milliseconds. Integer division truncates toward zero, so 47
	 * hours in "GG" gives 1.
	 */
	public long diffDate(Calendar data1, Calendar data2, String GG_HH_MM_SS_MS)
	{
		long diff=data1.getTimeInMillis()-data2.getTimeInMillis();
		long divisore=1;
		if(GG_HH_MM_SS_MS=="GG")			divisore=24*60*60*1000;
		if(GG_HH_MM_SS_MS=="HH")			divisore=60*60*1000;
		if(GG_HH_MM_SS_MS=="MM")			divisore=60*1000;
		if(GG_HH_MM_SS_MS=="SS")			divisore=1000;

		return diff/divisore;	
	}
	
	/**
	 * Same as above with now as the first date, so a past date gives a positive result.
	 */
	public long diffDate(Calendar data2, String GG_HH_MM_SS_MS)
	{
		Calendar oggi=Calendar.getInstance();
		long diff=oggi.getTimeInMillis()-data2.getTimeInMillis();
		long divisore=1;
		if(GG_HH_MM_SS_MS=="GG")			divisore=24*60*60*1000;
		if(GG_HH_MM_SS_MS=="HH")			divisore=60*60*1000;
		if(GG_HH_MM_SS_MS=="MM")			divisore=60*1000;
		if(GG_HH_MM_SS_MS=="SS")			divisore=1000;

		return diff/divisore;	
	}
	
	/**
	 * Takes a 1-based month. Only the date fields are set, so data2 keeps the current time of day.
	 */
	public long diffDate(int gg2, int mm2, int aaaa2, String GG_HH_MM_SS_MS)
	{
		Calendar oggi=Calendar.getInstance();
		Calendar data2=Calendar.getInstance();
		data2.set(aaaa2, mm2-1, gg2);
		long diff=oggi.getTimeInMillis()-data2.getTimeInMillis();
		long divisore=1;
		if(GG_HH_MM_SS_MS=="GG")			divisore=24*60*60*1000;
		if(GG_HH_MM_SS_MS=="HH")			divisore=60*60*1000;
		if(GG_HH_MM_SS_MS=="MM")			divisore=60*1000;
		if(GG_HH_MM_SS_MS=="SS")			divisore=1000;

		return diff/divisore;	
	}
	
	/**
	 * Both dates get the current time of day, so it largely cancels out in the difference.
	 */
	public long diffDate(int gg1, int mm1, int aaaa1, int gg2, int mm2, int aaaa2, String GG_HH_MM_SS_MS)
	{
		Calendar data1=Calendar.getInstance();
		Calendar data2=Calendar.getInstance();
		data1.set(aaaa1, mm1-1, gg1);
		data2.set(aaaa2, mm2-1, gg2);
		long diff=data1.getTimeInMillis()-data2.getTimeInMillis();
		long divisore=1;
		if(GG_HH_MM_SS_MS=="GG")			divisore=24*60*60*1000;
		if(GG_HH_MM_SS_MS=="HH")			divisore=60*60*1000;
		if(GG_HH_MM_SS_MS=="MM")			divisore=60*1000;
		if(GG_HH_MM_SS_MS=="SS")			divisore=1000;

		return diff/divisore;	
	}
	
	/**
	 * The settings and expenses screens are started without extras; returning from them triggers
	 * onResume, which recomputes the figures.
	 */
	private void apriImpostazioni() { 	Intent imp = new Intent(this,Impostazioni.class);		startActivity(imp); }
	protected void apriSpese() {      Intent spe = new Intent(this,Spese.class);       startActivity(spe); }
	/**
	 * Consumes the back key by returning true, so the activity closes only through vuoiUscire's
	 * confirmation.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ if(keyCode==KeyEvent.KEYCODE_BACK){  vuoiUscire(); return true; }return super.onKeyDown(keyCode, event); } public void vuoiUscire()
	{
		// The negative button has no listener and only closes the dialog; the positive one goes on
		// to esci.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Messages.getString("Diary.34")).setMessage(Messages.getString("Diary.35"))
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setNegativeButton("NO", null)
		.setPositiveButton(Messages.getString("Diary.37"), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{  esci(); }

		}).show();
	}
	/**
	 * Decides whether to show a rating prompt before closing. The prompt appears only when neither
	 * blocco nor voto exists and nopen is at least 5; otherwise the activity finishes at once. In
	 * the prompt, the negative button writes blocco so the prompt never returns, the neutral one
	 * just finishes, and the positive one opens a fixed web address and writes voto but leaves the
	 * activity open.
	 */
	private void esci()
	{
		if(!fileExists("blocco"))
		{
			if(!fileExists("voto"))
			{
				if(intParseFile("nopen")>=5)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// setCancelable(false) forces the user to pick one of the three buttons.
					builder.setTitle(Messages.getString("Diary.41"))
					.setMessage(Messages.getString("Diary.42")+""+Messages.getString("Diary.43"))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setCancelable(false)
					.setNegativeButton(Messages.getString("Diary.44"), new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{	writeFile("blocco", "attivo",MODE_PRIVATE);	finish(); }
					})
					.setNeutralButton(Messages.getString("Diary.47"), new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{ finish(); }
					})
					.setPositiveButton(Messages.getString("Diary.48"), new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{	
							Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://play.google.com/store/apps/details?id=it.melbeLor.esigdiary" ) );
							startActivity( browse );
							writeFile("voto", "fatto", MODE_PRIVATE);
						}
					}).show();
				}
				else finish();
			}
			else finish();
		}
		else { finish(); } }

	
	///////////////////////////////////////
	private void mex(String title,String mex)
	{
		// Single OK button; its null listener just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
		.setMessage(mex)
		.setNeutralButton("OK", null)
		.show();
	}
	
	/**
	 * Two-button variant. A null listener still dismisses the dialog when its button is pressed.
	 */
	private void mex(String title,String mex, String neg_txt,android.content.DialogInterface.OnClickListener neg_dialog,
			                                  String pos_txt,android.content.DialogInterface.OnClickListener pos_dialog)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(mex).setNegativeButton(neg_txt, neg_dialog).setPositiveButton(pos_txt, pos_dialog).show();
	}
	
	private void mex(String title,String mex, String neutro_txt,android.content.DialogInterface.OnClickListener neutro_dialog)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(mex).setNeutralButton(neutro_txt, neutro_dialog).show();
	}

	private void toast(String txt) {	Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show(); }
	///////////////////////////////////////
	///////////////////////////////////////
	/* FILE */
	///////////////////////////////////////
	public boolean fileExists(String NomeFile)
	{
		// Checks the app's private files directory, the same place openFileOutput writes.
		File file = getBaseContext().getFileStreamPath(NomeFile);
		return file.exists();
	}
	//metodo per scrivere testo in un file
	public void writeFile(String NomeFile, String testo, int contesto)
	{
		// contesto is the openFileOutput mode; MODE_PRIVATE replaces the whole file. Any failure
		// is reported only by a toast.
		try
		{
			FileOutputStream fOut = openFileOutput(NomeFile, contesto);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();
		}
		catch (Exception e)
		{	Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); }
	}
	
	//metodo per leggere testo da un file
	public String readFile(String NomeFile, boolean catchInfo)
	{
		// Lines are joined without separators, so multi-line text loses its breaks. A missing file
		// raises FileNotFoundException, an IOException, which gives "" plus a toast when catchInfo
		// is true.
		String testo="";
		try
		{
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();

			while (readString != null)
			{
				testo+=readString;
				readString = buffreader.readLine();
			}
			isr.close();
		}
		catch (IOException e)
		{	
			if(catchInfo)
				Toast.makeText(getApplicationContext(), "error reading file", Toast.LENGTH_LONG).show();
		}
		return testo;
	}
	
	public void writeFile(String NomeFile, String testo)
	{
		try
		{
			// Same as the three-argument form with MODE_PRIVATE, which overwrites any earlier
			// content.
			FileOutputStream fOut = openFileOutput(NomeFile, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(testo);
			osw.flush();
			osw.close();
		}
		catch (Exception e)
		{	Toast.makeText(getApplicationContext(), "error writing file", Toast.LENGTH_LONG).show(); }
	}
	
	public String readFile(String NomeFile)
	{
		// Silent variant: any IOException, including a missing file, yields "".
		String testo="";
		try
		{
			FileInputStream fIn = openFileInput(NomeFile);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();

			while (readString != null)
			{
				testo+=readString;
				readString = buffreader.readLine();
			}
			isr.close();
		}
		catch (IOException e) { }
		return testo;
	}
	
	public int intParseFile(String NomeFile)
	{
		// 0 is both the default and the result for missing, empty or non-integer content, so
		// callers cannot tell a stored "0" from an absent file. Example: "3.5" gives 0.
		int parsed= 0;
		try 
		{
			String testo=readFile(NomeFile);	
			parsed = Integer.parseInt(testo); 
		} 
		catch(Exception e) {}
		
		return parsed ;
	}
	
	public double doubleParseFile(String NomeFile)
	{
		// Same rule for doubles: missing or unparseable content gives 0.0, while "12" parses as
		// 12.0.
		double parsed= 0;
		try 
		{
			String testo=readFile(NomeFile);	
			parsed = Double.parseDouble(testo); 
		} 
		catch(Exception e) {}
		
		return parsed ;
	}
	
	public float floatParseFile(String NomeFile)
	{
		float parsed= 0;
		try 
		{
			String testo = readFile(NomeFile);	
			parsed = Float.parseFloat(testo); 
		} 
		catch(Exception e) {}
		
		return parsed ;
	}
	
	public boolean fileSdExists(String path, String nome)
	{
		// path is relative to the external storage root; nome is the file inside it.
		File sdcard = Environment.getExternalStorageDirectory();
 		//get the text file
 		File file = new File(sdcard+"/"+path,nome);

		return file.exists();
	}
	
	public int intParseSdFile(String path, String NomeFile)
	{
		// A missing or non-integer SD file yields 0, which decrypt then receives.
		int parsed= 0;
		try
		{
			String testo=readSdFile(path,NomeFile);	
			parsed = Integer.parseInt(testo); 
		} 
		catch(Exception e) {}
		
		return parsed ;
	}
	
	
//metodo per leggere testo da un file SD
	/**
	 * @param path solo se in una cartella 
	 * @param nome nome file
	 * @return stringa del file letto
	 */
	public String readSdFile(String path, String nome)
	{
		// Lines are joined without separators, as in readFile. A missing file makes FileReader
		// throw FileNotFoundException, which is caught, so "" is returned.
		File sdcard = Environment.getExternalStorageDirectory();
 		//get the text file
 		File file = null;
 		try {file = new File(sdcard+"/"+path,nome); } catch (Exception e){}
 		//read text from file 
 		String text = ""; 
 		try 
 		{
 			br = new BufferedReader(new FileReader(file)); 
 			String line; 
 			while ((line = br.readLine()) != null) 
 			{ 
 				text += line; 
 			} 
 		}
 		catch (IOException e) 
 		{ } 
 			return text;
 	}
	/**
	 * @param path solo se in una cartella 
	 * @param nome nome file
	 * @return stringa del file letto quando presente piu volte es. "\n" nel testo
	 */
	public String readSdFileLong(String path, String nome)
	{
		// Unlike readSdFile, this appends "\n" after every line, including the last, so a two-line
		// file "a", "b" reads back as "a\nb\n".
		File sdcard = Environment.getExternalStorageDirectory();
 		//get the text file
 		File file = new File(sdcard+"/"+path,nome);
 		//read text from file 
 		String text = ""; 
 		try 
 		{
 			br = new BufferedReader(new FileReader(file)); 
 			String line; 
 			while ((line = br.readLine()) != null) 
 			{ 
 				text += line; 
 				text +="\n";
 			} 
 			br.close();
 		}
 		catch (IOException e) 
 		{ } 
 			return text;
 	}
	
//metodo per scrivere testo in un file SD
	/**
	 * @param path cartella in cui scrivere, relativa a SD
	 * @param nome nome file
	 * @param testo contenuto del file
	 */
	public void writeSdFile(String path, String nome,String testo)
	{

		// Creates the folder chain when it is missing. The file is then opened at PATH+nome with
		// no separator added, so path must end with "/" as myroot does. Existing content is
		// replaced because append is false, and write errors are ignored.
		File sd = Environment.getExternalStorageDirectory();
		 String PATH = sd.getAbsolutePath() + "/" + path;  
		    File f = new File(PATH);  
		    if (!f.exists())
		    {  
		        f.mkdirs();  
		        try {   
		            f.createNewFile();  
		        } 
		        catch (IOException e) {}
		    }  

	    try
		{
			FileWriter fw = new FileWriter(PATH+nome, false);

	     	  BufferedWriter bw = new BufferedWriter(fw);  
	     	  bw.write(testo);  
	     	  bw.close();  
	     	  fw.close();  
		}
		catch (IOException e){}
	}
	
	
	/**
	 * Formats with at most cifreDecimali decimals and no trailing zeros, using DecimalFormat's
	 * default half-even rounding; any count outside 0 to 6 falls back to two. A locale decimal
	 * comma becomes a dot, so Double.parseDouble can read the text back, as settaDati, generaTesto
	 * and salvaFile do. Example: arr(2.5,2) gives "2.5" and arr(18.756,2) gives "18.76".
	 */
	public String arr(double numero, int cifreDecimali)
	{
		DecimalFormat form=new DecimalFormat("#.##");
		
		if(cifreDecimali==0)
			form=new DecimalFormat("#");
		if(cifreDecimali==1)
			form=new DecimalFormat("#.#");
		if(cifreDecimali==2)
			form=new DecimalFormat("#.##");
		if(cifreDecimali==3)
			form=new DecimalFormat("#.###");
		if(cifreDecimali==4)
			form=new DecimalFormat("#.####");
		if(cifreDecimali==5)
			form=new DecimalFormat("#.#####");
		if(cifreDecimali==6)
			form=new DecimalFormat("#.######");
		
		return form.format(numero).replace(',', '.');
	}
	
	public String arr(double  numero)//2 cifre virgola di default
	{
		// Two-decimal shortcut. Example: 0.004 gives "0" and -0.004 gives "-0".
		DecimalFormat form=new DecimalFormat("#.##");
		return form.format(numero).replace(',', '.');
	}
	
}
