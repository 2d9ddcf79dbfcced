/*
 * Maps an int form key to a token. getForm returns null for a key that was never set, since
 * SparseArray.get defaults to null.
 */
package com.draririx.talkingclock.audio.plurals;

import android.util.SparseArray;

public class Plurals
{
	private SparseArray<String> forms = new SparseArray<String>();

	public String getForm(int form)
	{
		return forms.get(form);
	}

	public void setForm(int form, String value)
	{
		forms.put(form, value);
	}
}
