/*
 * Runs TipsDisplay against a live backend seeded with three tips in one category, one of them with
 * an uploaded picture. A tip of another category is also seeded and must not appear. One test
 * steps through all three tips, checking the counter, the picture and spinner, the buttons at both
 * ends, and that sharing sends the tip on screen. The other checks that a category without tips
 * closes with a toast.
 */
package com.telmenia.hairgrowth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseQuery;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipsDisplayTest {

	@Before
	public void threeTipsOfOneCategory() throws Exception {
		ParseQuery.clearAllCachedResults();
		Backend.empty("Tips");
		// Any real PNG works; the picture only needs bytes that BitmapFactory can decode.
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/cat_icon.png").toPath());
		// Uploads the file first; the tip then links to it by the name the server gave it.
		JSONObject file = Backend.call("POST", "files/tip.png", "image/png", png);
		Backend.save("Tips", tip("Oil", "Warm oil on the scalp.").put("TipsImage",
				new JSONObject().put("__type", "File").put("name", file.getString("name"))));
		Backend.save("Tips", tip("Water", "Drink enough water."));
		Backend.save("Tips", tip("Sleep", "Sleep eight hours."));
		// A Diet tip tests the category filter: the count for Care must stay at 3.
		Backend.save("Tips", tip("Diet", "Eat eggs.").put("TipsCategory", "Diet"));
	}

	private static JSONObject tip(String name, String text) throws Exception {
		return new JSONObject().put("TipsCategory", "Care").put("TipsName", name)
				.put("TipsText", text);
	}

	private TipsDisplay launch(String category) throws Exception {
		Intent intent = new Intent().putExtra("category", category);
		final TipsDisplay display = Robolectric.buildActivity(TipsDisplay.class, intent).setup()
				.get();
		// The status label gets text only once a tip is shown, so this waits for the query;
		// finishing covers the case with no tips.
		Backend.waitFor(() -> display.isFinishing() || text(display, R.id.tips_status).length() > 0);
		return display;
	}

	private static String text(TipsDisplay display, int id) {
		return ((TextView) display.findViewById(id)).getText().toString();
	}

	@Test
	public void stepsThroughTheTipsWithTheirPicturesAndSharesTheShownOne() throws Exception {
		TipsDisplay display = launch("Care");
		ImageView image = (ImageView) display.findViewById(R.id.tipsImage);
		View bar = display.findViewById(R.id.tipsImageprogressBar);
		// Previous on the first tip must change nothing, as the first loop check of 1/3 confirms.
		display.findViewById(R.id.prevTip).performClick();
		List<String> shown = new ArrayList<>();
		for (int position = 1; position <= 3; position++) {
			assertEquals(position + "/3", text(display, R.id.tips_status));
			shown.add(text(display, R.id.tipsName) + ": " + text(display, R.id.tipsText));
			if (text(display, R.id.tipsName).equals("Oil")) {
				// The picture loads in the background, so the test waits for the spinner to hide
				// before checking the drawable.
				Backend.waitFor(() -> bar.getVisibility() == View.GONE);
				assertNotNull(image.getDrawable());
			} else {
				assertEquals(View.GONE, bar.getVisibility());
				assertNull(image.getDrawable());
			}
			display.findViewById(R.id.nextTip).performClick();
		}
		// Next on the last tip leaves the counter at 3/3.
		assertEquals("3/3", text(display, R.id.tips_status));
		display.findViewById(R.id.prevTip).performClick();
		assertEquals("2/3", text(display, R.id.tips_status));
		assertEquals(shown.get(1), text(display, R.id.tipsName) + ": " + text(display, R.id.tipsText));
		// The shown texts are compared as a set, so any server order passes.
		assertEquals(new HashSet<>(Arrays.asList("Oil: Warm oil on the scalp.",
				"Water: Drink enough water.", "Sleep: Sleep eight hours.")), new HashSet<>(shown));

		RoboMenu menu = new RoboMenu(display);
		display.onCreateOptionsMenu(menu);
		// Sharing works on the tip shown after stepping back, here the second one.
		display.onMenuItemSelected(0, menu.findItem(R.id.menu_item_share));
		Intent chooser = shadowOf(display).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(text(display, R.id.tipsName) + "\n\n" + text(display, R.id.tipsText),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aCategoryWithoutTipsGivesAToastAndCloses() throws Exception {
		TipsDisplay display = launch("Massage");

		assertEquals("Tips not found in database", ShadowToast.getTextOfLatestToast());
		assertTrue(display.isFinishing());
	}
}
