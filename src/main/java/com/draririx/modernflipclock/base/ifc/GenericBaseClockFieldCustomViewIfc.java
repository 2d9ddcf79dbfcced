package com.draririx.modernflipclock.base.ifc;

import android.view.View;
import android.view.ViewGroup;

/**
 * One field (hours, minutes or seconds) of a clock view. The color arguments carry the field's
 * value, which the field turns into its colour.
 */
public interface GenericBaseClockFieldCustomViewIfc extends GenericBaseClockFieldTextViewIfc {
	void setFieldText(int color, String text);

	void configure(boolean isForward, boolean useAnimation, int color, String fieldKey, int newColor, String newFieldValStr);

	ViewGroup.LayoutParams getLayoutParams();

	void setLayoutParams(ViewGroup.LayoutParams params);

	void setOnTouchListener(View.OnTouchListener listener);
}
