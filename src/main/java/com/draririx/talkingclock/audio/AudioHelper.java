/*
 * Turns an hours-and-minutes value into an AudioSpokenEntity and hands it to the shared
 * MyApplication.audioPlayer. The entity is an ordered list of sound part keys and numbers for one
 * of thirteen numbered languages (0 to 12). The clock-time reading, built with user preferences,
 * and the elapsed and remaining duration readings each switch on the language index. That choice
 * sets the word order, the plural forms taken from PluralResources.formatPlural, and the special
 * keys used for grammatical forms. The play methods pair a builder with enqueue, and stopAudio and
 * cancelTalkingItem act on the same player. getLanguageCode maps the same language indexes to
 * short codes.
 */
package com.draririx.talkingclock.audio;

import android.content.Context;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.libs.util.ClockUtils;
import com.draririx.talkingclock.audio.plurals.PluralResources;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.ui.activity.MyApplication;
import com.draririx.talkingclock.util.PrefsUtils;

/**
 * Extends the library AudioHelper; every member shown here is static and works through the one
 * player held by MyApplication, so callers need no instance.
 */
public class AudioHelper extends com.draririx.libs.audio.AudioHelper
{

	/**
	 * Stops everything on the shared player, including queued entities from any of the play
	 * methods below.
	 */
	public static final void stopAudio()
	{
		MyApplication.audioPlayer.stopAll();
	}

	/**
	 * Removes only the given item from the shared player; other queued entities stay.
	 */
	public static final void cancelTalkingItem(TalkingItem item)
	{
		MyApplication.audioPlayer.cancelItem(item);
	}
	
	/**
	 * Speaks the current clock time; unlike the duration methods it reads preferences through the
	 * builder and does not skip 0:00.
	 */
	public static void playSpokenTime(Context context, HoursMinutes time, int language, long entityId)
	{
		AudioSpokenEntity entity = buildSpokenTimeWithPrefs(context, time, language, entityId);
		MyApplication.audioPlayer.enqueue(context, entity);
	}
	
	/**
	 * The 0:00 guard lives here because buildSpokenTime itself does not check it; for English it
	 * would otherwise queue the number 0 with the hour and elapsed words.
	 */
	public static void playSpokenTimeIfNonZero(Context context, HoursMinutes time, int language,long entityId)
	{
		if(!(time.hours==0 && time.minutes==0))
		{
			AudioSpokenEntity entity = buildSpokenTime(time, language, entityId);
			MyApplication.audioPlayer.enqueue(context, entity);
		}
	}
	
	/**
	 * Same zero guard as above, but builds the remaining-time wording instead of the elapsed one.
	 */
	public static void playAlternateSpokenTimeIfNonZero(Context context, HoursMinutes time, int language,long entityId)
	{
		if(!(time.hours==0 && time.minutes==0))
		{
			AudioSpokenEntity entity = buildAlternateSpokenTime(time, language, entityId);
			MyApplication.audioPlayer.enqueue(context, entity);
		}
	}

	/**
	 * The whole text becomes one part key of an entity that has no language.
	 */
	public static void playSpokenText(Context context, String text, long entityId)
	{
		AudioSpokenEntity entity = createSpokenText(text, entityId);
		MyApplication.audioPlayer.enqueue(context, entity);
	}

	/**
	 * Generates alternate spoken time for other time usage like what's left
	 */
	public static AudioSpokenEntity buildAlternateSpokenTime(HoursMinutes time, int language, long entityId){
		// The entity carries the language so the player can pick the right recordings, and the id
		// so cancelTalkingItem and similar calls can find it.
		AudioSpokenEntity entity = new AudioSpokenEntity(language, entityId);
		int hh = time.hours, min = time.minutes;
		switch (language)
		{
		// The remaining word comes first, and its plural form agrees with the leading number:
		// hours when nonzero, else minutes. For example, 0:05 gives remaining(5), 5, minute(5).
		case 0: // polish
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.polishRemaining, min));
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.polishMinuteNominal, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.polishRemaining, hh));
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.polishHour, hh));
				// Whole hours are spoken without a minute part, so 2:00 gives remaining(2), 2,
				// hour(2).
				if (min != 0)
				{
					entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.polishMinuteNominal, min));
				}
			}
			break;
		case 1: // english			
		case 12: // en - gb
			// Number and unit come first and the remaining word comes last, pluralised by the last
			// number spoken. For example, 2:30 gives 2, hour(2), 30, minute(30), remaining(30),
			// and 0:30 drops the hour pair.
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.hourPlurals, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.remainingPlurals, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.hourPlurals, hh));
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.minutePlurals, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.remainingPlurals, min));
			}
			break;
		case 2: // deutsch
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.germanRemaining, min));
				// A count of exactly 1 uses the separate key "eine" instead of the number
				// recording, for both minutes and hours.
				if (min == 1)
					entity.addPart("eine");
				else
					entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.germanMinute, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.germanRemaining, hh));
				if (hh == 1)
					entity.addPart("eine");
				else
					entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.germanHour, hh));
				if (min != 0)
				{
					if (min == 1)
						entity.addPart("eine");
					else
						entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.germanMinute, min));
				}
			}
			break;
		case 3: // espanol
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishRemaining, min));
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishMinute, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishRemaining, hh));
				// One hour uses the key "1a", built from hh, instead of the number recording;
				// minutes never get this form.
				if (hh == 1)
					entity.addPart(hh + "a");
				else
					entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishHour, hh));
				if (min != 0)
				{
					// "y" joins hours and minutes only when both are present.
					entity.addPart("y");
					entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishMinute, min));
				}
			}
			break;
		case 4: // french
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchRemaining, min));
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchMinute, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchRemaining, hh));
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchHour, hh));
				if (min != 0)
				{
					entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchMinute, min));
				}
			}
			break;
		// For Russian, the remaining word is pluralised by the leading number, as in the other
		// languages.
		case 5: // russian
			if (hh == 0)
			{
				// The feminine remaining form goes before minutes and the masculine one before
				// hours.
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianRemainingFeminine, min));
				// Minute counts ending in 1 or 2, other than 11 and 12, use the key min + "o". For
				// example, 21 gives "21o" and 32 gives "32o", while 12 and 15 go through
				// addNumber.
				if ((min % 10 == 1 || min % 10 == 2) && min != 11 && min != 12)
					entity.addPart(min + "o");
				else
					entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianMinute, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianRemainingMasculine, hh));
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianHour, hh));
				if (min != 0)
				{
					if ((min % 10 == 1 || min % 10 == 2) && min != 11 && min != 12)
						entity.addPart(min + "o");
					else
						entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.russianMinute, min));
				}
			}
			break;
		// No minute unit word is added. Hours are the key hh + "h" followed by "kan", so 3:15
		// gives remaining(3), "3h", "kan", 15.
		case 6: // japanese
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.japaneseRemaining, min));
				entity.addNumber(min);
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.japaneseRemaining, hh));
				entity.addPart(hh + "h");
				entity.addPart("kan");
				if (min != 0)
				{
					entity.addNumber(min);
				}
			}
			break;
		case 7: // turkish
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishRemaining, min));
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishMinute, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishRemaining, hh));
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishHour, hh));
				if (min != 0)
				{
					entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishMinute, min));
				}
			}
			break;
		case 8: // nederlands
			// "nog" is added for every Dutch value, before the same number-unit-remaining shape
			// used for English, with "en" between hours and minutes.
			entity.addPart("nog");
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchHour, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchRemaining, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchHour, hh));
					entity.addPart("en");
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchMinute, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchRemaining, min));
			}
			break;
		// Swedish shares the English shape, with "och" joining hours to minutes; the remaining
		// word follows the last number.
		case 9: // swedish
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishHour, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishRemaining, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishHour, hh));
					entity.addPart("och");
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishMinute, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishRemaining, min));
			}
			break;
		// Portuguese shares the English shape, with "e" joining hours to minutes.
		case 10: // portuguese
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseHour, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseRemaining, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseHour, hh));
					entity.addPart("e");
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseMinute, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseRemaining, min));
			}
			break;
		// One hour is the single key "unora"; other nonzero hours are the number followed by
		// "ore". Zero hours add nothing here.
		case 11: // italian
			if (hh != 0)
			{
				if (hh == 1)
					entity.addPart("unora");
				else
				{
					entity.addNumber(hh);
					entity.addPart("ore");
				}
			}
			// "e" is only added when both parts are spoken, so 2:00 and 0:10 have no joiner.
			if (hh != 0 && min != 0)
			{
				entity.addPart("e");
			}
			if (min != 0)
			{
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.italianMinute, min));
			}
			// The remaining word is always added and is pluralised by minutes if nonzero, else by
			// hours. For example, 1:00 gives "unora", remaining(1).
			entity.addPart(PluralResources.formatPlural(language, PluralResources.italianRemaining, min == 0 ? hh : min));
			break;
		}
		// A language index outside the cases returns an entity with no parts.
		return entity;
	}
	
	/**
	 * Create AudioSpokenEntity depending on required time language. Spoken prefix words depend on user preferences.
	 */
	private static AudioSpokenEntity buildSpokenTimeWithPrefs(Context context, HoursMinutes time, int language, long entityId)
	{
		// Builds the clock-time reading; each language branch decides alone whether to add a
		// lead-in word and how to treat hour 0.
		AudioSpokenEntity entity = new AudioSpokenEntity(language, entityId);
		int hh = time.hours, min = time.minutes;
		// Read once per call, but only the Polish and Russian branches look at it.
		int timeFormat = PrefsUtils.getTimeFormat(context);

		switch (language)
		{
		case 1: // english		
		case 12: // en - gb
			// English converts the hour through ClockUtils.to12Hour. On the hour it uses the
			// single key hh + "o", and minutes under 10 use the key "0" + min, so hour 7 with
			// minute 5 gives 7, "05".
			hh = ClockUtils.to12Hour(hh);
			if (min == 0)
			{
				entity.addPart(hh + "o");
			}
			else
			{
				entity.addNumber(hh);
				if (min < 10)
					entity.addPart("0" + min);
				else
					entity.addNumber(min);
			}
			break;
		case 0: // polish
			// Hour 0 is spoken as 24 here and in most other branches below; German, Russian,
			// Turkish and English do not do this.
			if (hh == 0)
				hh = 24;
			// Values 1, 2 and 3 each pick one lead-in key; any other format value adds no lead-in.
			if (timeFormat == 1)
				entity.addPart("godzina");
			if (timeFormat == 2)
				entity.addPart("jest");
			if (timeFormat == 3)
				entity.addPart("jest_godzina");
			
			// The hour is always the key hh + "h" and never a plain number recording.
			entity.addPart(hh + "h");
			if (min != 0)
			{
				// && binds tighter than ||, so this means min == 1 or (ends in 2 and is not 12).
				// Minutes 1, 2, 22, 32, 42 and 52 use the key min + "p", while 12 and 21 use
				// addNumber.
				if (min == 1 || min % 10 == 2 && min != 12)
					entity.addPart(min + "p");
				else
					entity.addNumber(min);
			}
			break;
		case 2: // deutsch
			// German goes the other way from the branches above: an hour of 24 is spoken as 0.
			// "es_ist" always leads, and hour 1 uses the key "ein".
			if (hh == 24)
				hh = 0;
			entity.addPart("es_ist");
			if (hh == 1)
				entity.addPart("ein");
			else
				entity.addNumber(hh);
			entity.addPart("uhr");
			if (min != 0)
				entity.addNumber(min);
			break;
		case 3: // espanol
			if (hh == 0)
				hh = 24;
			// The lead-in is pluralised by the hour after the 0-to-24 step. Hours 1 and 21 use the
			// keys "1a" and "21a".
			entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishClockHour, hh));
			if (hh == 1 || hh == 21)
				entity.addPart(hh + "a");
			else
				entity.addNumber(hh);
			if (min != 0)
			{
				entity.addPart("y");
				entity.addNumber(min);
			}
			break;
		case 4: // french
			if (hh == 0)
				hh = 24;
			// "il_est", the hour and its plural hour word come first; minutes follow with no unit
			// or joiner.
			entity.addPart("il_est");
			entity.addNumber(hh);
			entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchHour, hh));
			if (min != 0)
				entity.addNumber(min);
			break;
		case 5: // russian
			// Russian keeps hour 0 as is. Minutes follow the same "o"-key rule as in the duration
			// builders.
			entity.addNumber(hh);
			entity.addPart(PluralResources.formatPlural(language, PluralResources.russianHour, hh));
			if (min != 0)
			{
				if ((min % 10 == 1 || min % 10 == 2) && min != 11 && min != 12)
					entity.addPart(min + "o");
				else
					entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianMinute, min));
			}
			else if (timeFormat != 1)
			{
				// On the hour, "rowna" is appended unless the format preference is 1.
				entity.addPart("rowna");
			}
			break;
		case 6: // japanese
			if (hh == 0)
				hh = 24;
			entity.addPart(hh + "h");
			if (min != 0)
			{
				entity.addNumber(min);
			}
			break;
		case 7: // turkish
			entity.addPart("saat");
			// Only exact midnight uses the single key "0000". At 0:15 the hour number 0 is still
			// spoken, after "saat".
			if (hh == 0 && min == 0)
			{
				entity.addPart("0000");
			}
			else
			{
				entity.addNumber(hh);
				if (min != 0)
				{
					entity.addNumber(min);
				}
			}
			break;
		case 8: // nederlands
			if (hh == 0)
				hh = 24;
			entity.addPart("het_is");
			// Dutch puts minutes before the hour: 10:15 gives "het_is", 15, "over", 10, while
			// 10:00 gives "het_is", 10, hour(10).
			if (min != 0)
			{
				entity.addNumber(min);
				entity.addPart("over");
				entity.addNumber(hh);
			}
			else
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchHour, hh));
			}
			break;
		case 9: // swedish
			if (hh == 0)
				hh = 24;
			entity.addNumber(hh);
			if (min != 0)
			{
				entity.addPart("och");
				entity.addNumber(min);
			}
			break;
		case 10: // portuguese
			if (hh == 0)
				hh = 24;
			// The hour word and "e" are only added when minutes follow, so 9:00 is the bare number
			// 9.
			entity.addNumber(hh);
			if (min != 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseHour, hh));
				entity.addPart("e");
				entity.addNumber(min);
			}
			break;
		case 11: // italian
			if (hh == 0)
				hh = 24;
			// Hour 1, including 1:xx, uses the key "eluna" alone; any other hour is "sono_le"
			// followed by the number.
			if (hh == 1)
				entity.addPart("eluna");
			else
			{
				entity.addPart("sono_le");
				entity.addNumber(hh);
			}
			if (min != 0)
			{
				entity.addPart("e");
				entity.addNumber(min);
			}
			break;
		}
		return entity;
	}
	
	/**
	 * Builds the elapsed-duration reading used by playSpokenTimeIfNonZero. It reads no preferences
	 * and, like buildAlternateSpokenTime, does not guard against 0:00.
	 */
	public static AudioSpokenEntity buildSpokenTime(HoursMinutes time, int language, long entityId)
	{
		AudioSpokenEntity entity = new AudioSpokenEntity(language, entityId);
		int hh = time.hours, min = time.minutes;
		switch (language)
		{
		case 1: // english			
		case 12: // en - gb
			// Same shape as the English remaining form, with the elapsed word last and pluralised
			// by the last number spoken.
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.hourPlurals, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.elapsedPlurals, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.hourPlurals, hh));
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.minutePlurals, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.elapsedPlurals, min));
			}
			break;
		case 0: // polish
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.polishElapsed, min));
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.polishMinuteNominal, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.polishElapsed, hh));
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.polishHour, hh));
				if (min != 0)
				{
					entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.polishMinuteNominal, min));
				}
			}
			break;
		case 2: // deutsch
			// German puts the elapsed word last. With hours present it is pluralised by hours even
			// when minutes follow, so 2:05 gives 2, hour(2), 5, minute(5), elapsed(2).
			if (hh == 0)
			{
				if (min == 1)
					entity.addPart("eine");
				else
					entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.germanMinute, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.germanElapsed, min));
			}
			else
			{
				if (hh == 1)
					entity.addPart("eine");
				else
					entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.germanHour, hh));
				if (min != 0)
				{
					if (min == 1)
						entity.addPart("eine");
					else
						entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.germanMinute, min));
				}
				entity.addPart(PluralResources.formatPlural(language, PluralResources.germanElapsed, hh));
			}
			break;
		case 3: // espanol
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishElapsed, min));
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishMinute, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishElapsed, hh));
				if (hh == 1)
					entity.addPart(hh + "a");
				else
					entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishHour, hh));
				if (min != 0)
				{
					entity.addPart("y");
					entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.spanishMinute, min));
				}
			}
			break;
		case 4: // french
			// Unlike the French remaining form, the elapsed word goes last and agrees with the
			// last number, for example 3, hour(3), elapsed(3) for 3:00.
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchHour, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchElapsed, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchHour, hh));
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchMinute, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.frenchElapsed, min));
			}
			break;
		// Russian uses the feminine elapsed form before minutes and the masculine one before
		// hours, mirroring the remaining builder.
		case 5: // russian
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianElapsedFeminine, min));
				if ((min % 10 == 1 || min % 10 == 2) && min != 11 && min != 12)
					entity.addPart(min + "o");
				else
					entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianMinute, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianElapsedMasculine, hh));
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.russianHour, hh));
				if (min != 0)
				{
					if ((min % 10 == 1 || min % 10 == 2) && min != 11 && min != 12)
						entity.addPart(min + "o");
					else
						entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.russianMinute, min));
				}
			}
			break;
		case 6: // japanese
			// Hours are the key hh + "h" followed by "kan". The elapsed word closes the reading,
			// pluralised by minutes when present, else by hours.
			if (min == 0)
			{
				entity.addPart(hh + "h");
				entity.addPart("kan");
				entity.addPart(PluralResources.formatPlural(language, PluralResources.japaneseElapsed, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addPart(hh + "h");
					entity.addPart("kan");
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.japaneseElapsed, min));
			}
			break;
		case 7: // turkish
			if (hh == 0)
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishElapsed, min));
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishMinute, min));
			}
			else
			{
				entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishElapsed, hh));
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishHour, hh));
				if (min != 0)
				{
					entity.addNumber(min);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.turkishMinute, min));
				}
			}
			break;
		// Unlike the remaining form, there is no leading "nog".
		case 8: // nederlands
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchHour, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchElapsed, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchHour, hh));
					entity.addPart("en");
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchMinute, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.dutchElapsed, min));
			}
			break;
		case 9: // swedish
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishHour, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishElapsed, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishHour, hh));
					entity.addPart("och");
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishMinute, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.swedishElapsed, min));
			}
			break;
		case 10: // portuguese
			if (min == 0)
			{
				entity.addNumber(hh);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseHour, hh));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseElapsed, hh));
			}
			else
			{
				if (hh != 0)
				{
					entity.addNumber(hh);
					entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseHour, hh));
					entity.addPart("e");
				}
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseMinute, min));
				entity.addPart(PluralResources.formatPlural(language, PluralResources.portugueseElapsed, min));
			}
			break;
		// Same structure as the Italian remaining form, with the elapsed plural chosen by minutes
		// if nonzero, else by hours.
		case 11: // italian
			if (hh != 0)
			{
				if (hh == 1)
					entity.addPart("unora");
				else
				{
					entity.addNumber(hh);
					entity.addPart("ore");
				}
			}
			if (hh != 0 && min != 0)
			{
				entity.addPart("e");
			}
			if (min != 0)
			{
				entity.addNumber(min);
				entity.addPart(PluralResources.formatPlural(language, PluralResources.italianMinute, min));
			}
			entity.addPart(PluralResources.formatPlural(language, PluralResources.italianElapsed, min == 0 ? hh : min));
			break;
		}
		return entity;
	}


	public static AudioSpokenEntity createSpokenText(String text, long entityId)
	{
		// This constructor takes no language, so the text is played as a part key without
		// language-specific lookup.
		AudioSpokenEntity entity = new AudioSpokenEntity(entityId);
		entity.addPart(text);
		return entity;
	}
	
	public static AudioSpokenEntity createAlternateSpokenText(String text, long entityId)
	{
		AudioSpokenEntity entity = new AudioSpokenEntity(entityId);
		// The text is added through addTts instead of addPart; this is the only difference from
		// createSpokenText.
		entity.addTts(text);
		return entity;
	}

	/**
	 * Queues the addTts-based entity on the shared player.
	 */
	public static void playAlternateSpokenText(Context context, String text, long entityId)
	{
		AudioSpokenEntity entity = createAlternateSpokenText(text, entityId);
		MyApplication.audioPlayer.enqueue(context, entity);
	}

	/**
	 * Gets language code for specific TalkingClock language
	 */
	public static String getLanguageCode(int languageType)
	{
		// Returned unchanged for any index without a case.
		String languageCode = "";
		switch (languageType)
		{
		case 0: // polish
			languageCode = "pl";
			break;
		case 1: // english
			languageCode = "en";
			break;
		case 2: // deutsch
			languageCode = "de";
			break;
		case 3: // espanol
			languageCode = "es";
			break;
		case 4: // french
			languageCode = "fr";
			break;
		case 5: // russian
			languageCode = "ru";
			break;
		case 6: // japanese
			languageCode = "ja";
			break;
		case 7: // turkish
			languageCode = "tr";
			break;
		case 8: // nederlands
			languageCode = "nl";
			break;
		case 9: // swedish
			languageCode = "sv";
			break;
		case 10: // portuguese
			languageCode = "pt";
			break;
		case 11: // italian
			languageCode = "it";
			break;
		case 12: // en - gb
			languageCode = "gb";
			break;

		}
		return languageCode;
	}

}
