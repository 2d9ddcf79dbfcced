/*
 * Formats dates with a shared SimpleDateFormat, locking on the formatter because it is not
 * thread-safe. It returns an empty string when formatting throws, as with a null date.
 */
package com.draririx.libs.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    public final static SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public final static String formatDate(final SimpleDateFormat sdf, final Date date) {
        synchronized (sdf) {
            String res;
            try {
                res = sdf.format(date);
            } catch (Exception e) {
                res = "";
            }
            return res;
        }
    }
}
