/*
 * An EditText that clears any error shown with setError whenever its text changes, so the error
 * message goes away once the content is edited.
 */
package com.draririx.libs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ErrorEditText extends EditText {

	public ErrorEditText(Context context) {
		super(context);
	}

	public ErrorEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ErrorEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setError(null);
	}

}
