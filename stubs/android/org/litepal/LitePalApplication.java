/*
 * Small stand-in for LitePal (org.litepal.LitePalApplication), written for this project, with only
 * the members the app and the DataSupport stand-in use.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	public LitePalApplication() {
		sContext = this;
	}

	/** The application the database is opened with. */
	public static Context getContext() {
		if (sContext == null) {
			throw new IllegalStateException("LitePalApplication has not been created");
		}
		return sContext;
	}
}
