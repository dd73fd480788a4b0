/*
 * Gives tests direct REST access to the Parse backend with the master key. They use it to seed and
 * clear classes before running the app, and to wait for the app's background callbacks. call sends
 * one request and returns the JSON answer, whether the request succeeded or failed.
 */
package com.telmenia.hairgrowth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** The tests' access to the backend that server/start.sh runs: REST with the master key. */
final class Backend {

	private static final String URL = "http://127.0.0.1:1337/parse/";

	static JSONObject call(String method, String path, String contentType, byte[] body)
			throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(URL + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("X-Parse-Application-Id", "hairgrowth");
		connection.setRequestProperty("X-Parse-Master-Key", "hairgrowth-master-key");
		connection.setRequestProperty("Content-Type", contentType);
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
		}
		boolean ok = connection.getResponseCode() < 400;
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// Status 400 and above puts the body on the error stream, so failures also come back as
		// JSON that callers can inspect.
		try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
			in.transferTo(answer);
		}
		return new JSONObject(answer.toString("UTF-8"));
	}

	static JSONObject call(String method, String path, JSONObject body) throws Exception {
		return call(method, path, "application/json", body.toString().getBytes("UTF-8"));
	}

	static void save(String className, JSONObject fields) throws Exception {
		// A created object answers with its objectId; any other answer fails the test.
		assertTrue(call("POST", "classes/" + className, fields).has("objectId"));
	}

	/** Leaves the class in place (a client may not query a class that does not exist), empty. */
	static void empty(String className) throws Exception {
		// Creating the schema first makes the class exist even on a fresh server; the answer is
		// ignored, so a class that already exists does no harm.
		call("POST", "schemas/" + className, new JSONObject());
		call("DELETE", "purge/" + className, null, null);
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(50)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling the main looper runs posted callbacks such as Parse's done methods, whose
			// effects the condition then sees.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
