/*
 * Holds a tab's fragment class and arguments so the pager can create its page.
 */
package com.draririx.talkingclock.ui.adapter.generic;

import android.os.Bundle;

final class TabInfo {
    final Class<?> fragmentClass;
    final Bundle args;

    TabInfo(Class<?> fragClass, Bundle mArgs) {
        fragmentClass = fragClass;
        args = mArgs;
    }
}
