/*
 * Three-way rule like the Balkan one but with no separate key for the 5-to-9 endings: key 0 covers
 * counts such as 5, 12 and 21.
 */
package com.draririx.talkingclock.audio.plurals;

class PluralRules_Polish extends PluralRules
{

	public static Plurals createPlurals(String form_2_mod_10_eq_1, String form_8_mod_10_in_2_4, String form_0)
	{
		Plurals plurals = new Plurals();
		plurals.setForm(2, form_2_mod_10_eq_1);
		plurals.setForm(8, form_8_mod_10_in_2_4);
		plurals.setForm(0, form_0);
		return plurals;
	}
	
	@Override
	public int selectForm(int number)
	{
		int mod10 = number % 10;
		int mod100 = number % 100;
		// Only 1 itself takes key 2, so 21 and 31 fall to key 0; 22 takes key 8 and 12 takes key
		// 0.
		return (number == 1) ? 2 : 
			(  (mod10>=2 && mod10<=4 && (mod100<12 || mod100> 14)) ? 8: 0);
	}
}
