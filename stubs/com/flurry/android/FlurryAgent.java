/*
 * Stand-in for Flurry's analytics agent (an analytics service, not rebuilt here), under the
 * obfuscated names the code calls. It sends nothing.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
	public static void a(Context context, String apiKey) {
	}

	public static void a(Context context) {
	}

	public static void a(boolean enabled) {
	}

	public static void b(boolean enabled) {
	}

	public static void a(int logLevel) {
	}

	public static void a(String eventName) {
	}

	public static void a(String eventName, Map<String, String> params) {
	}
}
