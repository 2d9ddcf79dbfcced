package com.draririx.talkingclock;

public final class R$menu {
    /**
     * These are menu resource ids for MenuInflater.inflate, entries 0 to 3 starting at 2131689472.
     */
    public static final int add_talking_item_activity_menu = 2131689472;
    public static final int add_talking_period_activity_menu = 2131689473;
    public static final int clocks_list_fragment_menu = 2131689474;
    public static final int main_activity_menu = 2131689475;
}
