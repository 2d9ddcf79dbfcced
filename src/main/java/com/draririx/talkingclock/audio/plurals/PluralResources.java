/*
 * Holds the word tokens for hour, minute, elapsed and remaining phrases in each supported
 * language, and maps a numeric language id to the rule that chooses among them. The static block
 * fills the id map and builds every Plurals table with the createPlurals of the matching rule
 * class, so the form keys match what that class's selectForm returns. formatPlural looks up the
 * rule for the id, asks it for a form key for the number, and returns the token stored under that
 * key.
 */
package com.draririx.talkingclock.audio.plurals;

import android.util.SparseArray;

public class PluralResources
{
    /**
     * The rule objects hold no state, so one instance serves every id mapped to it. They are
     * declared above the static block, and static initializers run in textual order, so they are
     * non-null when the block runs.
     */
    private static final PluralRules_One oneRules = new PluralRules_One();
    private static final PluralRules_French frenchRules = new PluralRules_French();
    private static final PluralRules_Polish polishRules = new PluralRules_Polish();
    private static final PluralRules_Balkan balkanRules = new PluralRules_Balkan();
    private static final PluralRules_None noneRules = new PluralRules_None();

    /**
     * Only ids 0 to 12 are put here, and SparseArray.get returns null for any other id, so callers
     * of formatPlural must pass one of these ids.
     */
    private static final SparseArray<PluralRules> rulesByType = new SparseArray<PluralRules>();

    /**
     * These fields are public and not final: the static block assigns them once, but any class can
     * replace them.
     */
    public static Plurals hourPlurals;
    public static Plurals minutePlurals;
    public static Plurals elapsedPlurals;
    public static Plurals remainingPlurals;

    public static Plurals germanHour;
    public static Plurals germanMinute;
    public static Plurals germanElapsed;
    public static Plurals germanRemaining;

    public static Plurals frenchHour;
    public static Plurals frenchMinute;
    public static Plurals frenchElapsed;
    public static Plurals frenchRemaining;

    // Spanish
    public static Plurals spanishClockHour;
    public static Plurals spanishHour;
    public static Plurals spanishMinute;
    public static Plurals spanishElapsed;
    public static Plurals spanishRemaining;

    // Russian
    public static Plurals russianHour;
    public static Plurals russianMinute;
    public static Plurals russianElapsedMasculine;
    public static Plurals russianElapsedFeminine;
    public static Plurals russianRemainingMasculine;
    public static Plurals russianRemainingFeminine;
    // Polish
    public static Plurals polishHour;
    public static Plurals polishMinuteNominal;
    public static Plurals polishElapsed;
    public static Plurals polishRemaining;

    // Japanese
    public static Plurals japaneseElapsed;
    public static Plurals japaneseRemaining;
    // Turkish
    public static Plurals turkishHour;
    public static Plurals turkishMinute;
    public static Plurals turkishElapsed;
    public static Plurals turkishRemaining;
    // Dutch
    public static Plurals dutchHour;
    public static Plurals dutchMinute;
    public static Plurals dutchElapsed;
    public static Plurals dutchRemaining;
    // Swedish
    public static Plurals swedishHour;
    public static Plurals swedishMinute;
    public static Plurals swedishElapsed;
    public static Plurals swedishRemaining;
    // Portuguese
    public static Plurals portugueseHour;
    public static Plurals portugueseMinute;
    public static Plurals portugueseElapsed;
    public static Plurals portugueseRemaining;
    // Italian
    public static Plurals italianMinute;
    public static Plurals italianElapsed;
    public static Plurals italianRemaining;

    static
    {
        // language id -> plural rules
        rulesByType.put(1, oneRules);
        rulesByType.put(2, oneRules);
        rulesByType.put(4, frenchRules);
        rulesByType.put(3, oneRules);
        rulesByType.put(5, balkanRules);
        rulesByType.put(0, polishRules);
        rulesByType.put(6, noneRules);
        rulesByType.put(7, oneRules);
        rulesByType.put(8, oneRules);
        rulesByType.put(9, oneRules);
        rulesByType.put(10, oneRules);
        rulesByType.put(11, oneRules);
        rulesByType.put(12, oneRules);

        hourPlurals = PluralRules_One.createPlurals("hour", "hours");
        minutePlurals = PluralRules_One.createPlurals("minute", "minutes");
        // Both forms are the same string where the word does not change with the count. The table
        // still needs both keys, because the rule can return either one.
        elapsedPlurals = PluralRules_One.createPlurals("elapsed", "elapsed");
        remainingPlurals = PluralRules_One.createPlurals("remaining", "remaining");

        germanHour = PluralRules_One.createPlurals("stunde", "stunden");
        germanMinute = PluralRules_One.createPlurals("minute", "minuten");
        germanElapsed = PluralRules_One.createPlurals("vorbei", "vorbei");
        germanRemaining = PluralRules_One.createPlurals("noch", "noch");

        frenchHour = PluralRules_French.createPlurals("heure", "heures");
        frenchMinute = PluralRules_French.createPlurals("minute", "minute");
        frenchElapsed = PluralRules_French.createPlurals("passee", "passee");
        frenchRemaining = PluralRules_French.createPlurals("il_reste", "il_reste");

        // Under any id mapped to PluralRules_One, a count of 1 returns es_la and any other count,
        // such as 3, returns son_las.
        spanishClockHour = PluralRules_One.createPlurals("es_la", "son_las");
        spanishHour = PluralRules_One.createPlurals("hora", "horas");
        spanishMinute = PluralRules_One.createPlurals("minuto", "minutos");
        spanishElapsed = PluralRules_One.createPlurals("ha_pasado", "han_pasado");
        spanishRemaining = PluralRules_One.createPlurals("queda", "quedan");

        // Only id 5 maps to the Balkan rule, which is the only rule that returns keys 8 and 16.
        // Under it, 1 and 21 give the first token, 3 gives the second, and 5 and 12 give the
        // third. The last token is reached only for negative numbers.
        russianHour = PluralRules_Balkan.createPlurals("czas", "czasa", "czasow", "czasow");
        russianMinute = PluralRules_Balkan.createPlurals("minuta", "minuty", "minut", "minut");
        russianElapsedMasculine = PluralRules_Balkan.createPlurals("proszol", "proszlo", "proszlo", "proszlo");
        russianElapsedFeminine = PluralRules_Balkan.createPlurals("proszla", "proszlo", "proszlo", "proszlo");
        russianRemainingMasculine = PluralRules_Balkan.createPlurals("ostalsia", "ostalas", "ostalas", "ostalas");
        russianRemainingFeminine = PluralRules_Balkan.createPlurals("ostalas", "ostalas", "ostalas", "ostalas");
        // Under the Polish rule, 1 gives the first token, 2 to 4 and 22 to 24 give the second, and
        // 5, 12 or 21 give the third.
        polishHour = PluralRules_Polish.createPlurals("godzina", "godziny", "godzin");
        polishMinuteNominal = PluralRules_Polish.createPlurals("minuta", "minuty", "minut");
        polishElapsed = PluralRules_Polish.createPlurals("minela", "minely", "minelo");
        polishRemaining = PluralRules_Polish.createPlurals("pozostala", "pozostaly", "pozostalo");

        // These tables have a single form under key 0. Only id 6 maps to PluralRules_None, whose
        // selectForm always returns 0.
        japaneseElapsed = PluralRules_None.createPlurals("keika");
        japaneseRemaining = PluralRules_None.createPlurals("nokori");

        turkishHour = PluralRules_One.createPlurals("saat", "saat");
        turkishMinute = PluralRules_One.createPlurals("dakika", "dakika");
        turkishElapsed = PluralRules_One.createPlurals("gecen_sure", "gecen_sure");
        turkishRemaining = PluralRules_One.createPlurals("kalan_sure", "kalan_sure");

        dutchHour = PluralRules_One.createPlurals("uur", "uur");
        dutchMinute = PluralRules_One.createPlurals("minuut", "minuten");
        dutchElapsed = PluralRules_One.createPlurals("verstreken", "verstreken");
        dutchRemaining = PluralRules_One.createPlurals("resterend", "resterend");

        swedishHour = PluralRules_One.createPlurals("timme", "timmar");
        swedishMinute = PluralRules_One.createPlurals("minut", "minuter");
        swedishElapsed = PluralRules_One.createPlurals("har_gatt", "har_gatt");
        swedishRemaining = PluralRules_One.createPlurals("aterstar", "aterstar");

        portugueseHour = PluralRules_One.createPlurals("hora", "horas");
        portugueseMinute = PluralRules_One.createPlurals("minuto", "minutos");
        portugueseElapsed = PluralRules_One.createPlurals("passar", "passares");
        portugueseRemaining = PluralRules_One.createPlurals("restante", "restantes");
        
        italianMinute = PluralRules_One.createPlurals("minuto", "minuti");
        italianElapsed = PluralRules_One.createPlurals("trascorsa", "trascorsi");
        italianRemaining = PluralRules_One.createPlurals("restante", "restanti");
    }

    /**
     * For example, with id 1 (PluralRules_One) and hourPlurals, a count of 1 selects key 2 and
     * returns hour, while 0 or 2 select key 0 and return hours. The tokens are plain names; when
     * passed to AudioSpokenEntity.addPart with a language prefix, they name the raw resource
     * prefix_token.
     */
    public static String formatPlural(int language, Plurals plurals, int number)
    {
        PluralRules rules = rulesByType.get(language);
        return rules.format(plurals, number);
    }
}
