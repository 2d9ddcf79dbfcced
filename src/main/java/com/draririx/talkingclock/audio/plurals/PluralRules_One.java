/*
 * Two-way rule: only a count of exactly 1 selects key 2, while 0, 2, 21 and negatives select key
 * 0.
 */
package com.draririx.talkingclock.audio.plurals;

class PluralRules_One extends PluralRules
{

	public static Plurals createPlurals(String form_one, String defaultForm)
	{
		Plurals plurals = new Plurals();
		plurals.setForm(2, form_one);
		plurals.setForm(0, defaultForm);
		return plurals;
	}
	
	@Override
	public int selectForm(int number)
	{
		return number == 1 ? 2 : 0; 
	}
}
