/*
 * Two-way rule where 0 and 1 take key 2, and every other count, including 2 and negatives, takes
 * key 0.
 */
package com.draririx.talkingclock.audio.plurals;

class PluralRules_French extends PluralRules
{

	public static Plurals createPlurals(String form_2_in_0_1, String form_0)
	{
		Plurals plurals = new Plurals();
		plurals.setForm(2, form_2_in_0_1);
		plurals.setForm(0, form_0);
		return plurals;
	}
	
	@Override
	public int selectForm(int number)
	{
		return (number >= 0 && number < 2) ? 2 : 0; 
	}
}
