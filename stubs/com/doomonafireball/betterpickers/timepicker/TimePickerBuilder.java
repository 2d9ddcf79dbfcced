/*
 * Stand-in for betterpickers' TimePickerBuilder, under the obfuscated names the code calls:
 * a(FragmentManager) sets the manager, a(int) the style, b(int) the reference, a(handler) the
 * handler, and a() shows the picker.
 */
package com.doomonafireball.betterpickers.timepicker;

import android.support.v4.app.FragmentManager;

public class TimePickerBuilder {
	private FragmentManager manager;
	private int styleResId;
	private int reference;
	private TimePickerDialogFragment.TimePickerDialogHandler handler;

	public TimePickerBuilder a(FragmentManager manager) {
		this.manager = manager;
		return this;
	}

	public TimePickerBuilder a(int styleResId) {
		this.styleResId = styleResId;
		return this;
	}

	public TimePickerBuilder b(int reference) {
		this.reference = reference;
		return this;
	}

	public TimePickerBuilder a(TimePickerDialogFragment.TimePickerDialogHandler handler) {
		this.handler = handler;
		return this;
	}

	public void a() {
		TimePickerDialogFragment fragment = new TimePickerDialogFragment();
		fragment.reference = reference;
		fragment.themeResId = styleResId;
		fragment.handler = handler;
		fragment.show(manager, "time_dialog");
	}
}
