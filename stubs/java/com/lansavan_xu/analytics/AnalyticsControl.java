// Replacement for the game maker's analytics library, which is not served. Its server can't be
// had here, so each call logs under TAG what the server would receive.
package com.lansavan_xu.analytics;

import android.app.Application;
import android.util.Log;

public class AnalyticsControl {
	public static final String TAG = "AnalyticsControl";

	public static void initAnalytics(Application application) {
		Log.i(TAG, "init " + application.getPackageName());
	}

	public static void setUserId(String userId) {
		Log.i(TAG, "userId " + userId);
	}

	public static void sendEvent(String eventId, String param) {
		Log.i(TAG, "event " + eventId + " " + param);
	}

	public static void setUserProperty(String key, String value) {
		Log.i(TAG, "userProperty " + key + "=" + value);
	}
}
