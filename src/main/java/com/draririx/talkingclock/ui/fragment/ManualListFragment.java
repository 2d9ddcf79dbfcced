/*
 * Shows the talking items list for manual items, with its own empty-list message, by answering the
 * two hooks of the shared list fragment.
 */
package com.draririx.talkingclock.ui.fragment;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.ui.fragment.generic.TalkingItemsListFragment;

public class ManualListFragment extends TalkingItemsListFragment {

    @Override
    protected boolean isManual() {
        return true;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.talking_items_list_empty_manual;
    }

}
