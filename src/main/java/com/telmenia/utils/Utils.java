/*
 * Static helpers for activities: one shared progress dialog, a connectivity check, and a
 * one-button message dialog that can close its activity.
 */
package com.telmenia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public class Utils {

	/**
	 * Holds only the latest dialog; showing another replaces the reference, so cancel closes only
	 * the newest one.
	 */
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Activity activity, String title, String message) {
		progressDialog = ProgressDialog.show(activity, title, message);
	}

	public static void cancelProgressDialog() {
		// Does nothing when no dialog was ever shown or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// Having no active network counts as not connected.
		return network != null && network.isConnected();
	}

	// Shows the message with one button; when finishActivity is true that button also closes the
	// activity.
	public static void showDialog(WeakReference<Activity> activityReference, String message,
			String buttonText, final boolean finishActivity) {
		final Activity activity = activityReference.get();
		// Nothing is shown once the activity has been garbage-collected.
		if (activity == null) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (finishActivity) {
							activity.finish();
						}
					}
				}).show();
	}
}
