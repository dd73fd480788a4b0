/*
 * Shows a feedback form with a banner ad and, while a shared static counter is below 1, a
 * full-screen ad, then hands non-empty feedback to an email app. The click handler validates the
 * text with isFeedBackEmpty, builds an ACTION_SEND intent with fixed recipients and subject, and
 * opens a chooser.
 */
package com.telmenia.hairgrowth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MailScreen extends Activity {

	private EditText feedback;
	private Button sendfeedback;
	private InterstitialAd interstitial;
	/**
	 * MainActivity reads this counter to decide whether to create its interstitial and increments
	 * it afterwards; as a byte, increments past 127 wrap to -128.
	 */
	static public byte adfrequency = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailtous_scn);

		
		// Look up the AdView as a resource and load a request.
	    AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	  //to load full screen ad at first instance.
	    if(TipsCategoryAdapter.adfrequency < 1)
	    {
		   // Create the interstitial.
		    interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId(getString(R.string.full_screen_ad_id));
		    AdRequest adRequest1 = new AdRequest.Builder().build();

		    // Begin loading your interstitial.
		    interstitial.loadAd(adRequest1);
		    // show is called from onAdLoaded so the ad appears only once it is ready; a failed
		    // load is ignored.
		    interstitial.setAdListener(new AdListener() {
		          public void onAdLoaded() {
		              interstitial.show();
		              }
		          
		          public void onAdFailedToLoad(int errorCode) {
		            }

		          
		    });
		    
		    TipsCategoryAdapter.adfrequency++;
	    }

		feedback = (EditText) findViewById(R.id.feedbackEditText);
		sendfeedback = (Button) findViewById(R.id.sendFeedBack);

		sendfeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String feedbacktext = feedback.getText().toString();
				if (!isFeedBackEmpty(feedbacktext)) {
					String[] TO = { "feedback@mail.example" };
					String[] CC = { "support@mail.example" };
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setData(Uri.parse("mailto:"));
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
					emailIntent.putExtra(Intent.EXTRA_CC, CC);
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
					emailIntent.putExtra(Intent.EXTRA_TEXT, feedbacktext);
					try {
						startActivity(Intent.createChooser(emailIntent,
								"Send mail..."));
						// finish runs only if the chooser started without throwing; with no email
						// client the toast shows and the typed text stays.
						finish();
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(),
								"There is no email client installed.",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	private Boolean isFeedBackEmpty(String feedbacktext) {

		// Only the exact empty string counts as empty; text of only spaces is sent.
		if (feedbacktext.equals("") || feedbacktext.equals(null)) {
			Toast.makeText(getApplicationContext(),
					"Feedback cannot be empty", Toast.LENGTH_SHORT).show();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

}
