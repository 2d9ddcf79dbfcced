/*
 * Wraps the Flurry analytics agent so that every session and event call is skipped unless
 * MyApplication.storeSupported is set. initFlurry opens a session and endFlurrySession closes it,
 * and the two event methods forward an event name with or without string parameters.
 */
package com.draririx.talkingclock.util;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.ui.activity.MyApplication;

import java.util.Map;

public class FlurryUtils {
    public static final void initFlurry(Context context) {
        if (MyApplication.storeSupported) {
            // The API key comes from the flurry_api_key string resource, and verbose agent logging
            // is switched on for the session.
            FlurryAgent.onStartSession(context, context.getString(R.string.flurry_api_key));
            FlurryAgent.setLogEnabled(true);
            FlurryAgent.setLogLevel(Log.VERBOSE);
            FlurryAgent.a(false);
        }
    }

    public static final void logEvent(String eventName) {
        if (MyApplication.storeSupported) {
            FlurryAgent.logEvent(eventName);
        }
    }

    public static final void logEventWithParams(String eventName, Map<String, String> params) {
        if (MyApplication.storeSupported) {
            FlurryAgent.logEvent(eventName, params);
        }
    }

    public static final void endFlurrySession(Context context) {
        if (MyApplication.storeSupported) {
            FlurryAgent.onEndSession(context);
        }
    }
}
