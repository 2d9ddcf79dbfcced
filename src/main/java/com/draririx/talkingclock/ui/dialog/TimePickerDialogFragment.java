/*
 * Shows a time picker dialog set up from fragment arguments and passes the chosen time back to a
 * host that implements OnFragmentTimeSetListener. newInstance stores the dialog id, title
 * resource, start time in seconds and 24-hour flag in the arguments Bundle, so onCreateDialog can
 * read them again if the fragment is recreated. onCreateDialog turns the seconds into hours and
 * minutes to seed the picker. When a time is set, the dialog forwards it with its id and then
 * dismisses itself.
 */
package com.draririx.talkingclock.ui.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.draririx.libs.entity.HoursMinutes;
import com.draririx.libs.ui.dialog.PermanentTitleTimePickerDialogWithFixedListener;

public class TimePickerDialogFragment extends SherlockDialogFragment {
	
	/**
	 * The callback interface used to indicate the user is done filling in
	 * the time they want to set.
	 */
	public interface OnFragmentTimeSetListener {

	    /**
	     * @param dialogId The id the dialog was created with.
	     * @param view The view associated with this listener.
	     * @param hourOfDay The hour that was set.
	     * @param minute The minute that was set.
	     */
	    void onFragmentTimeSet(int dialogId, TimePicker view, int hourOfDay, int minute);
	        
	}
	
	public static TimePickerDialogFragment newInstance(int dialogId, int titleResId, int totalSeconds, boolean force24h) {
		// The keys written here must match the ones read back in onCreateDialog and onTimeSet.
		Bundle arguments = new Bundle();
		arguments.putInt("dialog_id", dialogId);
		arguments.putInt("title_res_id", titleResId);
		arguments.putInt("total_seconds", totalSeconds);
		arguments.putBoolean("force_24h", force24h);
		TimePickerDialogFragment fragment = new TimePickerDialogFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    int titleResId = getArguments().getInt("title_res_id", 0);
	    int totalSeconds = getArguments().getInt("total_seconds", 0);
	    boolean force24h = getArguments().getBoolean("force_24h", false);
	    // HoursMinutes splits the stored seconds into the hour and minute fields that seed the
	    // picker.
	    HoursMinutes hoursMinutes = new HoursMinutes(totalSeconds);
		Dialog dialog = new PermanentTitleTimePickerDialogWithFixedListener(getActivity(),
	            new TimePickerDialog.OnTimeSetListener() {
	                @Override
	                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        		    // The first host found wins: target fragment, then parent fragment, then
	        		    // activity.
	        		    OnFragmentTimeSetListener listener = null;
	        		    if (getTargetFragment() instanceof OnFragmentTimeSetListener) {
	        		    	listener = (OnFragmentTimeSetListener) getTargetFragment();
	        		    } else if (getParentFragment() instanceof OnFragmentTimeSetListener) {
	        		    	listener = (OnFragmentTimeSetListener) getParentFragment();
	        		    } else if (getActivity() instanceof OnFragmentTimeSetListener) {
	        		    	listener = (OnFragmentTimeSetListener) getActivity();
	        		    }
	        		    // If no host implements the interface, the selection is dropped, but the
	        		    // dialog is still dismissed.
	        		    if (listener != null) {
	        		    	// The id lets one host tell several pickers apart; it falls back to 0
	        		    	// if the argument is absent.
	        		    	listener.onFragmentTimeSet(getArguments().getInt("dialog_id", 0), view, hourOfDay, minute);
	        		    }
	        		    dismiss();
	                }
	            }, hoursMinutes.hours, hoursMinutes.minutes,
	            force24h || DateFormat.is24HourFormat(getActivity()));
		// The title is set after construction from the stored resource id.
		dialog.setTitle(titleResId);
		return dialog;
	}
	
}
