// Replacement for the Flurry analytics SDK, whose served versions lack init(Context, String). Its
// server can't be had here, so each call logs under TAG what the server would receive.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
	public static final String TAG = "FlurryAgent";

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init " + apiKey);
	}

	public static void onStartSession(Context context) {
		Log.i(TAG, "session started");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended");
	}

	public static void setUserId(String userId) {
		Log.i(TAG, "userId " + userId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventId + " " + new TreeMap<String, String>(parameters));
	}

	public static void endTimedEvent(String eventId) {
		Log.i(TAG, "timed event ended " + eventId);
	}
}
