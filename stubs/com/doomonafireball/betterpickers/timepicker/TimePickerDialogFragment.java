/*
 * Stand-in for betterpickers' TimePickerDialogFragment (the code calls it under obfuscated names
 * that no served jar has). It shows the platform's time picker and hands the chosen time to the
 * handler with the builder's reference.
 */
package com.doomonafireball.betterpickers.timepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	public interface TimePickerDialogHandler {
		void onDialogTimeSet(int reference, int hourOfDay, int minute);
	}

	int reference;
	int themeResId;
	TimePickerDialogHandler handler;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new TimePickerDialog(getActivity(), themeResId, this, 0, 0,
				DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		if (handler != null) {
			handler.onDialogTimeSet(reference, hourOfDay, minute);
		}
	}
}
