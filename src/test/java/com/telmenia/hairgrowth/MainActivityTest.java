/*
 * Runs MainActivity against a live backend whose TipsCategory class is emptied, and whose query
 * cache is cleared, before each test. launchWithCategories seeds rows, starts the activity and
 * waits until the query callback has filled the list, closed the screen or raised an error dialog.
 * The tests cover the list and its ads, the empty case, and the two error wordings with a button
 * that closes the screen. They also cover the intents started by a tapped category and by the mail
 * menu item.
 */
package com.telmenia.hairgrowth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.parse.ParseQuery;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void freshCategories() throws Exception {
		// Without this, a cached answer from an earlier test could be returned instead of the rows
		// seeded here.
		ParseQuery.clearAllCachedResults();
		Backend.empty("TipsCategory");
	}

	private MainActivity launchWithCategories(String... names) throws Exception {
		for (String name : names) {
			Backend.save("TipsCategory", new JSONObject().put("TipsCategory", name));
		}
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.listcategory);
		// Any of the three outcomes ends the wait, so a refused query does not time out here.
		Backend.waitFor(() -> list.getAdapter() != null || main.isFinishing()
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		return main;
	}

	private String rowName(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.categoryName)).getText().toString();
	}

	@Test
	public void showsTheCategoriesAndClosesTheProgressDialog() throws Exception {
		ListView list = (ListView) launchWithCategories("Diet", "Massage")
				.findViewById(R.id.listcategory);

		assertEquals(2, list.getAdapter().getCount());
		// XOR accepts either row order while requiring each name in exactly one row.
		assertTrue(rowName(list, 0).equals("Diet") ^ rowName(list, 1).equals("Diet"));
		assertTrue(rowName(list, 0).equals("Massage") ^ rowName(list, 1).equals("Massage"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The banner, and the one interstitial of the process counted however often main starts.
		assertTrue(list.getRootView().findViewById(R.id.adView) instanceof AdView);
		assertEquals(1, MailScreen.adfrequency);
	}

	@Test
	public void noCategoriesGiveAToastAndClose() throws Exception {
		MainActivity main = launchWithCategories();

		assertEquals("Categories not found in database", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRefusedQueryTellsServerFromNetworkAndItsButtonCloses() throws Exception {
		// An empty permission set for find refuses every client query, which the app receives as a
		// ParseException while the network is up.
		Backend.call("PUT", "schemas/TipsCategory", new JSONObject().put("classLevelPermissions",
				new JSONObject().put("find", new JSONObject())));
		try {
			MainActivity main = launchWithCategories("Diet");
			assertErrorDialog(main, "Error connecting to parse server.");

			ConnectivityManager connectivity = (ConnectivityManager) main
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, the same refusal is reported as a lost connection.
			shadowOf(connectivity).setActiveNetworkInfo(null);
			assertErrorDialog(launchWithCategories(), "Internet not connected.");
		} finally {
			// Without rows the class can go; the next test makes it anew with public permissions.
			Backend.empty("TipsCategory");
			Backend.call("DELETE", "schemas/TipsCategory", null, null);
		}
	}

	private void assertErrorDialog(MainActivity main, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog delivers its button click through a handler message, so the looper must run
		// before the activity is seen finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		// Clears the latest dialog so that the next launch's wait does not end on this one.
		ShadowAlertDialog.reset();
	}

	@Test
	public void tappingACategoryOpensItsTips() throws Exception {
		MainActivity main = launchWithCategories("Diet");
		ListView list = (ListView) main.findViewById(R.id.listcategory);

		shadowOf(list).performItemClick(0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(TipsDisplay.class.getName(), started.getComponent().getClassName());
		assertEquals("Diet", started.getStringExtra("category"));
	}

	@Test
	public void theMailMenuItemOpensMailScreen() throws Exception {
		MainActivity main = launchWithCategories("Diet");

		RoboMenu menu = new RoboMenu(main);
		// Inflates the activity's real menu into a RoboMenu so the item's title can be checked.
		main.onCreateOptionsMenu(menu);
		assertEquals("Mail us", menu.findItem(R.id.action_mail).getTitle().toString());
		shadowOf(main).clickMenuItem(R.id.action_mail);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(MailScreen.class.getName(), started.getComponent().getClassName());
	}
}
