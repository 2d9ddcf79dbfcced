/*
 * Rule for words that never change with the count: one token under key 0, which selectForm always
 * returns.
 */
package com.draririx.talkingclock.audio.plurals;

class PluralRules_None extends PluralRules
{

	public static Plurals createPlurals(String form_0)
	{
		Plurals plurals = new Plurals();
		plurals.setForm(0, form_0);
		return plurals;
	}
	
	@Override
	public int selectForm(int number)
	{
		return 0; // no plural
	}
}
