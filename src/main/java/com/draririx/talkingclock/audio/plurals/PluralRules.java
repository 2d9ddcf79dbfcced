/*
 * Subclasses map a count to a form key, and format returns the Plurals entry stored under that
 * key.
 */
package com.draririx.talkingclock.audio.plurals;

public abstract class PluralRules
{

	abstract int selectForm(int number);

	public String format(Plurals pluralForms, int number)
	{
		return pluralForms.getForm(selectForm(number));
	}
}
