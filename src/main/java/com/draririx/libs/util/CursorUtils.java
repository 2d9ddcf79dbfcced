/*
 * Reads an integer column as a boolean, where SQL NULL and 0 both give false.
 */
package com.draririx.libs.util;

import android.database.Cursor;

public class CursorUtils {
    
    public static boolean getBoolean(final Cursor c,
            final int index) {
       return !c.isNull(index) && c.getInt(index) != 0;     
    }
}
