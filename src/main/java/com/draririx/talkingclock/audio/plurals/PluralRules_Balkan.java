/*
 * Four-way rule whose createPlurals stores tokens under the same keys 2, 8, 16 and 0 that
 * selectForm returns.
 */
package com.draririx.talkingclock.audio.plurals;

class PluralRules_Balkan extends PluralRules
{

	public static Plurals createPlurals(String form_2_mod_10_eq_1, String form_8_mod_10_in_2_4, String form_16_0, String form_0)
	{
		Plurals plurals = new Plurals();
		plurals.setForm(2, form_2_mod_10_eq_1);
		plurals.setForm(8, form_8_mod_10_in_2_4);
		plurals.setForm(16, form_16_0);
		plurals.setForm(0, form_0);
		return plurals;
	}

	@Override
	public int selectForm(int number)
	{
		// Java's remainder keeps the sign, so a negative count matches no branch and gets key 0.
		// For example, 11 gives 16 and 22 gives 8.
		int mod10 = number % 10;
		int mod100 = number % 100;
		return (mod10 == 1) && mod100 != 11 ? 2 : 
			(mod10 >= 2 && mod10 <= 4 && (mod100 < 12 || mod100> 14)) ? 8 : 
				( (mod10 == 0 || (mod10 >= 5 && mod10 <= 9) || (mod100 >= 11 && mod100 <= 14) ) ? 16 : 0);
	}
}
