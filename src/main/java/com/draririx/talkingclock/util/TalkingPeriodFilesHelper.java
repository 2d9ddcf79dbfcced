package com.draririx.talkingclock.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.draririx.talkingclock.entity.TalkingPeriod;

import java.io.File;

/**
 * Keeps the directory of the recorded clips and deletes a period's clips. A period holds its
 * talking clip in customAudioFilePath and, for a CUSTOM end event, its end clip in endEventArg.
 */
public class TalkingPeriodFilesHelper {
	private static Context appContext;

	public static void set(Context context) {
		appContext = context;
	}

	/**
	 * The app's external files dir when there is one, else its internal files dir.
	 */
	public static String getAudioFilesDir(Context context) {
		Context c = context != null ? context : appContext;
		File dir = c.getExternalFilesDir("audio");
		if (dir == null) {
			dir = new File(c.getFilesDir(), "audio");
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Makes sure the clips directory exists before anything is recorded into it.
	 */
	public static void checkExternalStorage(Activity activity) {
		new File(getAudioFilesDir(activity)).mkdirs();
	}

	public static void deleteFiles(Context context, TalkingPeriod period) {
		deleteTalkingPeriodFile(context, period);
		deleteEndEventFile(context, period);
	}

	public static void deleteTalkingPeriodFile(Context context, TalkingPeriod period) {
		deleteFile(period.getCustomAudioFilePath());
	}

	/**
	 * Only a CUSTOM end event holds a file; for TTS the argument is the spoken text.
	 */
	public static void deleteEndEventFile(Context context, TalkingPeriod period) {
		if (period.getEndEvent() == TalkingPeriod.EndEvent.CUSTOM) {
			deleteFile(period.getEndEventArg());
		}
	}

	private static void deleteFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			new File(path).delete();
		}
	}
}
