/*
 * A time picker dialog that keeps its own copy of the chosen hour and minute and reports them to
 * the caller's listener only when the positive button is pressed. The constructor hands the
 * superclass a null listener and installs its own positive-button listener, which reads the hour
 * and minute fields. onTimeChanged keeps those fields current and reapplies the title stored by
 * setTitle(int) after each change. onClick sends positive clicks to that listener and every other
 * button to the superclass, and setTitle(CharSequence) appends a time hint to any text title.
 */
package com.draririx.libs.ui.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

public class PermanentTitleTimePickerDialogWithFixedListener extends
        TimePickerDialog {
    TimePicker timePicker;
    int hour;
    int minute;

    private int titleResId;
    private DialogInterface.OnClickListener positiveListener;

    public PermanentTitleTimePickerDialogWithFixedListener(Context context,
                                                           final OnTimeSetListener listener, int hour, int minute,
                                                           boolean is24HoursView) {
        // The hour is reduced modulo 24 so the picker and the stored field agree, e.g. 25 becomes
        // 1; a negative hour such as -1 stays -1.
        super(context, null, hour % 24, minute, is24HoursView);
        this.hour = hour % 24;
        this.minute = minute;

        this.setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(com.draririx.libs.R.string.generic_ok),
                positiveListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A negative stored hour or minute suppresses the callback; timePicker
                        // stays null until the first onTimeChanged, so the listener may receive a
                        // null picker.
                        if (listener != null
                                && PermanentTitleTimePickerDialogWithFixedListener.this.hour >= 0
                                && PermanentTitleTimePickerDialogWithFixedListener.this.minute >= 0) {
                            listener.onTimeSet(timePicker,
                                    PermanentTitleTimePickerDialogWithFixedListener.this.hour,
                                    PermanentTitleTimePickerDialogWithFixedListener.this.minute);
                        }
                    }
                });
    }

    /**
     * Newer TimePickerDialogs send the OK button here, past the button's own listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive clicks go to the installed listener so the caller's listener is invoked only
        // from there, with the tracked values.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            positiveListener.onClick(dialog, which);
        } else {
            super.onClick(dialog, which);
        }
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        // The latest picker and time are recorded here because the positive listener reads these
        // fields, not the picker.
        this.timePicker = timePicker;
        this.hour = hourOfDay;
        this.minute = minute;
        super.onTimeChanged(timePicker, hourOfDay, minute);
        // The stored title resource is reapplied after every change, so the title set through
        // setTitle(int) stays in place.
        super.setTitle(titleResId);

    }

    @Override
    public void setTitle(int resId) {
        // The id is kept for onTimeChanged to restore.
        this.titleResId = resId;
        super.setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The hint text is appended after a single space.
        super.setTitle(title
                + " "
                + getContext().getString(
                com.draririx.libs.R.string.time_hhm_mm_hint));
    }
}
