/*
 * A centered, white text field with no font padding that bold-faces itself on update() and scales
 * its text to its own width.
 */
package com.draririx.modernflipclock.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.draririx.modernflipclock.base.ifc.GenericBaseClockFieldTextViewIfc;

public class GenericClockFieldBaseTextView extends TextView implements
		GenericBaseClockFieldTextViewIfc {

	public boolean autoSized;

	public GenericClockFieldBaseTextView(Context context) {
		super(context);
		configureText();
	}

	@Override
	public void update() {
		setTypeface(Typeface.DEFAULT_BOLD);
	}

	protected void configureText() {
		setTextColor(Color.WHITE);
		setIncludeFontPadding(false);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sets the text size in pixels to 80% of the width, so a field 200 px wide gets 160 px
		// text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 0.8f);
	}
}
