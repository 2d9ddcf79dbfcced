/*
 * Stand-in for Flurry's analytics agent (an analytics service, not rebuilt here). It sends
 * nothing. The code's use does not show which switch a(boolean) is, so that one keeps its
 * obfuscated name.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void a(boolean enabled) {
	}

	public static void setLogEnabled(boolean enabled) {
	}

	public static void setLogLevel(int logLevel) {
	}

	public static void logEvent(String eventName) {
	}

	public static void logEvent(String eventName, Map<String, String> params) {
	}
}
