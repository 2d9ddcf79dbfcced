package com.draririx.talkingclock.ui.view.generic;

public interface AddTalkinPeriodCustomSpinner$OnItemSelectedListener {
    /**
     * position is an item index. Return true to accept it or false to keep the current selection.
     */
    boolean onItemSelected(AddTalkinPeriodCustomSpinner view, int position);
}
