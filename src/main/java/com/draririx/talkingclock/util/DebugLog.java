/*
 * Builds timestamped lines and appends them to logs.txt in the app's private files directory.
 * logWithTimestamp puts a formatted date in front of the message and passes the line to writeLog,
 * which opens, writes, flushes and closes the file on every call.
 */
package com.draririx.talkingclock.util;

import android.content.Context;

import com.draririx.libs.util.DateFormatUtils;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;

import java.io.FileWriter;
import java.util.Date;

public class DebugLog {
    public static void logPeriodEvent(Context c, TalkingItem item, TalkingPeriod period, boolean isScheduled) {
    }

    private static void logWithTimestamp(Context context, String message) {
        Date d = new Date(System.currentTimeMillis());
        String time = DateFormatUtils.formatDate(DateFormatUtils.dateTimeFormat, d);
        // Each line reads '<time>: <message>' plus a newline, with the time formatted by
        // DateFormatUtils.dateTimeFormat; passing true makes writeLog append.
        writeLog(context, String.format("%1$s: %2$s\n", time, message), true);
    }

    private static void writeLog(Context context, String message, boolean writeTimestamp) {
        try {
            // The boolean is FileWriter's append flag: true adds to the end of logs.txt, false
            // replaces its contents. Any I/O failure is printed and swallowed, so callers never
            // see an exception.
            FileWriter logWriter = new FileWriter(context.getFilesDir() + "/logs.txt", writeTimestamp);
            logWriter.write(message);
            logWriter.flush();
            logWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logPeriod(Context c, TalkingItem item, TalkingPeriod period, boolean isScheduled) {
    }

    public static void log(Context context, String message) {
    }

}
