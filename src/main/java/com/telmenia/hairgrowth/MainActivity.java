/*
 * Lists tip categories fetched from the Parse class "TipsCategory" and opens TipsDisplay for the
 * tapped one, with banner and interstitial ads and a menu entry leading to MailScreen. onCreate
 * loads the ads, sets the item click listener, then calls setListView, whose background callback
 * stores the results in categoryListParseObjects and installs the adapter; the click listener
 * reads that same list. Query failures go to checkErrorCause, which picks its message by
 * connectivity.
 */
package com.telmenia.hairgrowth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telmenia.utils.Constants;
import com.telmenia.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity {

	private InterstitialAd interstitial;
	
	static public byte adfrequency = 0;
	
	private ListView listcategory; 

	private List<ParseObject> categoryListParseObjects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Look up the AdView as a resource and load a request.
	    AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	  //to load full screen ad at first instance.
	    if(MailScreen.adfrequency < 1)
	    {
		   // Create the interstitial.
		    interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId(getString(R.string.full_screen_ad_id));
		    AdRequest adRequest1 = new AdRequest.Builder().build();

		    // Begin loading your interstitial.
		    interstitial.loadAd(adRequest1);
		    interstitial.setAdListener(new AdListener() {
		          public void onAdLoaded() {
		              interstitial.show();
		              }
		          
		          public void onAdFailedToLoad(int errorCode) {
		            }

		          
		    });
		    
		    MailScreen.adfrequency++;
	    }
		
		listcategory = (ListView) findViewById(R.id.listcategory);
		
			listcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Intent intent = new Intent(getApplicationContext(), TipsDisplay.class);
					// position indexes the same list that setListView handed to the adapter; the
					// field is null until a query succeeds, but before then no adapter is set, so
					// the list has no rows to tap. Only the category name string is passed on.
					intent.putExtra("category",categoryListParseObjects.get(position).getString("TipsCategory"));
					startActivity(intent);
					
				}
			});
		
		setListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// to fill the list view.
	protected void setListView() {

		ParseQuery<ParseObject> query = ParseQuery.getQuery("TipsCategory");
		// The cache is used when a copy exists no older than the max age, otherwise the network;
		// for example a cachingtime of 2 gives 2 days, or 172,800,000 ms.
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
		query.setMaxCacheAge(TimeUnit.DAYS.toMillis(Constants.cachingtime));
		Utils.showProgressDialog(this, "Loading ....", "Please Wait.");

		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> category, ParseException e) {
				// The dialog is dismissed before any branch, so it closes on success, empty result
				// and error alike.
				Utils.cancelProgressDialog();
				if (e == null) {
					if (category.size() == 0) {
						Toast.makeText(getApplicationContext(),
								"Categories not found in database",
								Toast.LENGTH_SHORT).show();
						// An empty result closes the screen after the toast, as there is nothing
						// to list.
						finish();
					} else {
						categoryListParseObjects = category;
						listcategory.setAdapter(new TipsCategoryAdapter(
								getApplicationContext(), category));
					}

				} else {
					checkErrorCause();
				}
			}
		});

	}

	// to check whether internet is connected or parse server issue.
	private void checkErrorCause() {
		// If the device is online the failure is reported as a server problem, otherwise as
		// missing internet.
		if (Utils.isConnectedToInternet(getApplicationContext())) {
			Utils.showDialog(new WeakReference<Activity>(MainActivity.this),
					"Error connecting to parse server.", "Ok", true);
		} else {
			Utils.showDialog(new WeakReference<Activity>(MainActivity.this),
					"Internet not connected.", "Ok", true);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_mail:
			Intent intent = new Intent(getApplicationContext(),
					MailScreen.class);
			startActivity(intent);
			break;

		default:
			break;
		}

		// After starting MailScreen the switch breaks to the superclass call, so default handling
		// still runs for every item.
		return super.onMenuItemSelected(featureId, item);
	}
}
