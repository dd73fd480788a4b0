/*
 * Shows the tips of the category named by the launching intent's "category" extra, one at a time.
 * onCreate wires the previous and next buttons and starts a Parse query. Its callback reports an
 * error, closes the screen when there are no tips, or stores the list and shows the first tip.
 * showTip fills the texts and the position label, then fetches any picture in the background.
 * currentTip and tipsParseObjects are the state shared by the buttons, the picture callback and
 * the share item.
 */
package com.telmenia.hairgrowth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telmenia.utils.Constants;
import com.telmenia.utils.Utils;
import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TipsDisplay extends Activity {

	private TextView tipsStatus;
	private TextView tipsName;
	private TextView tipsText;
	private ImageView tipsImage;
	private ProgressBar tipsImageprogressBar;

	// Empty until the query returns, so the buttons and the share item do nothing before then.
	private List<ParseObject> tipsParseObjects = Collections.emptyList();

	/**
	 * Index into tipsParseObjects of the tip on screen; it stays 0 until the first tip is shown.
	 */
	private int currentTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tipsdisplay);

		tipsStatus = (TextView) findViewById(R.id.tips_status);
		tipsName = (TextView) findViewById(R.id.tipsName);
		tipsText = (TextView) findViewById(R.id.tipsText);
		tipsImage = (ImageView) findViewById(R.id.tipsImage);
		tipsImageprogressBar = (ProgressBar) findViewById(R.id.tipsImageprogressBar);

		((Button) findViewById(R.id.prevTip)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the first tip, so the index never steps to -1.
				if (currentTip > 0) {
					showTip(currentTip - 1);
				}
			}
		});
		((Button) findViewById(R.id.nextTip)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With three tips the last index is 2, so next works only from 0 and 1; before any
				// tips arrive size - 1 is -1 and nothing happens.
				if (currentTip < tipsParseObjects.size() - 1) {
					showTip(currentTip + 1);
				}
			}
		});

		setTips(getIntent().getStringExtra("category"));
	}

	// Loads the tips of the category, with the main screen's cache policy.
	protected void setTips(String category) {

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Tips");
		query.whereEqualTo("TipsCategory", category);
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
		// Cached results older than Constants.cachingtime days are not used; 7 days is 604800000
		// ms.
		query.setMaxCacheAge(TimeUnit.DAYS.toMillis(Constants.cachingtime));
		Utils.showProgressDialog(this, "Loading ....", "Please Wait.");

		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> tips, ParseException e) {
				// Closes the loading dialog first on every outcome, error or not.
				Utils.cancelProgressDialog();
				if (e != null) {
					// The connectivity check only chooses the wording; passing true makes the
					// dialog's button also close this screen.
					Utils.showDialog(new WeakReference<Activity>(TipsDisplay.this),
							Utils.isConnectedToInternet(getApplicationContext())
									? "Error connecting to parse server."
									: "Internet not connected.", "Ok", true);
				} else if (tips.size() == 0) {
					Toast.makeText(getApplicationContext(), "Tips not found in database",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Only a non-empty list replaces the empty one, so the get(0) in showTip is in
					// range.
					tipsParseObjects = tips;
					showTip(0);
				}
			}
		});
	}

	private void showTip(int position) {
		currentTip = position;
		final ParseObject tip = tipsParseObjects.get(position);
		tipsName.setText(tip.getString("TipsName"));
		tipsText.setText(tip.getString("TipsText"));
		tipsStatus.setText((position + 1) + "/" + tipsParseObjects.size());
		// Clears the previous tip's picture so it does not linger under a tip without one.
		tipsImage.setImageDrawable(null);

		ParseFile image = tip.getParseFile("TipsImage");
		// The spinner shows only while a picture is being fetched.
		tipsImageprogressBar.setVisibility(image == null ? View.GONE : View.VISIBLE);
		if (image != null) {
			image.getDataInBackground(new GetDataCallback() {
				@Override
				public void done(byte[] data, ParseException e) {
					// A picture that arrives after the user has moved on is not shown.
					if (tip == tipsParseObjects.get(currentTip)) {
						// A failed fetch leaves the picture blank; the spinner below is hidden
						// either way.
						if (e == null) {
							tipsImage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0,
									data.length));
						}
						tipsImageprogressBar.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_share_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.menu_item_share && !tipsParseObjects.isEmpty()) {
			ParseObject tip = tipsParseObjects.get(currentTip);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT,
					tip.getString("TipsName") + "\n\n" + tip.getString("TipsText"));
			startActivity(Intent.createChooser(share, "Share tip via"));
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
