/*
 * Initialises the Parse client once per process at startup, reading its app id, client key and
 * server address from the manifest before any activity runs a query.
 */
package com.telmenia.hairgrowth;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.parse.Parse;

public class HairGrowthApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The app id, client key and server address are the manifest's com.parse.* meta-data.
		try {
			Bundle settings = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Parse.initialize(new Parse.Configuration.Builder(this)
					.applicationId(settings.getString("com.parse.APPLICATION_ID"))
					.clientKey(settings.getString("com.parse.CLIENT_KEY"))
					.server(settings.getString("com.parse.SERVER_URL")).build());
		} catch (PackageManager.NameNotFoundException e) {
			// Startup fails outright rather than leaving Parse uninitialised for later queries.
			throw new IllegalStateException(e);
		}
	}
}
