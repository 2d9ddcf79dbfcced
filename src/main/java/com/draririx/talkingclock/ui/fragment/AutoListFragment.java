/*
 * Shows the talking items list for non-manual items, with its own empty-list message, by answering
 * the two hooks of the shared list fragment.
 */
package com.draririx.talkingclock.ui.fragment;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.ui.fragment.generic.TalkingItemsListFragment;

public class AutoListFragment extends TalkingItemsListFragment {

    @Override
    protected boolean isManual() {
        return false;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.talking_items_list_empty_auto;
    }

}
