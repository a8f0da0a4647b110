/*
 * Shows a page of image buttons, and each button opens its own fixed web address in an app that
 * can view it. A text entry opens an email chooser addressed to the feedback address. Labels come
 * from Messages: the newlink text is set once in onCreate, and the three titles are set in
 * layoutText on every resume.
 */
package it.melbeLor.esigdiary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class Link extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link);

		// Each id must exist in activity_link, because the listeners below are set on these views
		// without a null check.
		ImageButton mypromo = (ImageButton) findViewById(R.id.mypromo);
		ImageButton neg_smokies = (ImageButton) findViewById(R.id.neg_smokies);
		ImageButton neg_esigitaly = (ImageButton) findViewById(R.id.neg_esigitaly);
		ImageButton neg_svapobar = (ImageButton) findViewById(R.id.neg_svapobar);
		ImageButton neg_efumo = (ImageButton) findViewById(R.id.neg_efumo);
		ImageButton neg_fumod = (ImageButton) findViewById(R.id.neg_fumod);
		ImageButton for_svapo = (ImageButton) findViewById(R.id.for_svapo);
		ImageButton blo_svapocorner = (ImageButton) findViewById(R.id.blo_svapocorner);

		TextView newlink = (TextView) findViewById(R.id.newlink);

		// The two messages are joined with no separator, so any spacing or line break must be
		// inside the message texts.
		newlink.setText(Messages.getString("Link.0") //$NON-NLS-1$
				+ Messages.getString("Link.1")); //$NON-NLS-1$

		mypromo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each handler builds a new ACTION_VIEW intent with its own literal address, and
				// the system picks the app that opens it.
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://promo.example/")); //$NON-NLS-1$
				startActivity(browse);
			}
		});

		neg_smokies.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.smokies.it/")); //$NON-NLS-1$
				startActivity(browse);
			}
		});

		neg_esigitaly.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.esigitaly.com/it/")); //$NON-NLS-1$
				startActivity(browse);
			}
		});

		neg_svapobar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.svapobar.it/")); //$NON-NLS-1$
				startActivity(browse);
			}
		});

		neg_efumo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.efumo.it/")); //$NON-NLS-1$
				startActivity(browse);
			}
		});

		neg_fumod.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.fumodigitale.com/")); //$NON-NLS-1$
				startActivity(browse);
			}
		});

		for_svapo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.svapo.it/")); //$NON-NLS-1$
				startActivity(browse);
			}
		});

		blo_svapocorner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.svapocorner.it/")); //$NON-NLS-1$
				startActivity(browse);
			}
		});

		newlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				// Only the recipient and subject are set here; no message body is added.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] {
						"feedback@app.example" }); //$NON-NLS-1$
				i.putExtra(Intent.EXTRA_SUBJECT, Messages
						.getString("Link.12")); //$NON-NLS-1$
				// If no app can handle the chooser, ActivityNotFoundException is caught and a
				// short toast is shown instead.
				try {
					startActivity(Intent.createChooser(i, Messages
							.getString("Link.13"))); //$NON-NLS-1$
				} catch (android.content.ActivityNotFoundException ex) {
					Toast
							.makeText(
									getApplicationContext(),
									Messages.getString("Link.14"), //$NON-NLS-1$
									Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only on creation, and Messages.getString rereads the
		// language file on each call. The titles therefore follow a language change made while
		// this screen was in the background.
		layoutText();
	}

	/**
	 * Only these three titles are refreshed; the newlink text is set just once, in onCreate.
	 */
	private void layoutText() {
		((TextView) findViewById(R.id.TextView02)).setText(Messages
				.getString("Link.15")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title)).setText(Messages
				.getString("Link.16")); //$NON-NLS-1$
		((TextView) findViewById(R.id.title_timy)).setText(Messages
				.getString("Link.17")); //$NON-NLS-1$
	}

}
