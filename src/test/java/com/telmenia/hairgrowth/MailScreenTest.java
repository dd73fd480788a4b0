/*
 * Checks the feedback screen. A non-empty message goes out through a mail chooser with fixed
 * addresses and subject, and the screen closes. Empty text, or a device with no mail app, shows a
 * toast and keeps the screen open with its text.
 */
package com.telmenia.hairgrowth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailScreenTest {

	/**
	 * Builds a fresh screen through its full lifecycle, types the feedback and presses send, so
	 * each call gets its own activity.
	 */
	private MailScreen send(String feedback) {
		MailScreen screen = Robolectric.buildActivity(MailScreen.class).setup().get();
		((EditText) screen.findViewById(R.id.feedbackEditText)).setText(feedback);
		screen.findViewById(R.id.sendFeedBack).performClick();
		return screen;
	}

	@Test
	public void feedbackGoesOutThroughAMailChooser() {
		MailScreen screen = send("More tips on diet, please");

		// Robolectric records started intents instead of running them, so the chooser and the mail
		// intent inside it can be read back.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
		assertEquals("App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("More tips on diet, please", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(screen.isFinishing());
		assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
		// After this single screen launch the static counter reads 1.
		assertEquals(1, TipsCategoryAdapter.adfrequency);
	}

	@Test
	public void emptyFeedbackAndNoMailAppKeepTheScreenOpen() {
		MailScreen screen = send("");
		assertEquals("Feedback cannot be empty", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		// checkActivities makes startActivity fail when no activity matches the intent, as on a
		// phone with no mail app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		screen = send("Great app");
		assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The typed text survives, so the user can send it again.
		assertEquals("Great app",
				((EditText) screen.findViewById(R.id.feedbackEditText)).getText().toString());
	}
}
