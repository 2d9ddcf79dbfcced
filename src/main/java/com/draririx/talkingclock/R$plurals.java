package com.draririx.talkingclock;

public final class R$plurals {
    /**
     * Pass each id with a count to getQuantityString, which picks the plural form from that count.
     */
    public static final int time_days = 2131623939;
    public static final int time_hours = 2131623938;
    public static final int time_minutes = 2131623937;
    public static final int time_seconds = 2131623936;
}
