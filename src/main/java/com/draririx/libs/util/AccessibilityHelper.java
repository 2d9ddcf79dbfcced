/*
 * Gives the action bar home button a content description that screen readers can announce. It
 * looks up the home view by the platform id, then by the library's own id. The text goes on
 * whichever ancestor is focusable, since that view is the one that takes accessibility focus.
 */
package com.draririx.libs.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.draririx.mobolibs_actionbarsherlock.R;

public class AccessibilityHelper {

    /**
     * Sets the content description on the home button.
     *
     * @param act The current activity
     * @param contentDescription The content description
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final void applyContentDescriptionToHome(
            Activity act, CharSequence contentDescription) {
        View home = act.getWindow().getDecorView().findViewById(android.R.id.home);
        if (home == null) {
            home = act.getWindow().getDecorView().findViewById(R.id.abs__home);
        }

        /* Walk up the view hierarchy and set the content description. */
        View parent = home != null ? (View) home.getParent() : null;
        if (parent != null) {
            View grandParent = (View) parent.getParent();
            boolean grandParentHasContentDescription = false;
            if (grandParent != null) {
                // The grandparent gets the text only when the parent is an enabled, non-focusable
                // wrapper and the grandparent is focusable; in that case it is cleared to null if
                // it is not focusable.
                if (parent.isEnabled() && !parent.isFocusable()) {
                    grandParent.setContentDescription(
                            grandParent.isFocusable() ? contentDescription : null);
                    grandParentHasContentDescription = grandParent.isFocusable();
                }
            }
            // The parent keeps the text if it is focusable or the grandparent took it, and is
            // cleared otherwise.
            parent.setContentDescription(
                    (parent.isFocusable() || grandParentHasContentDescription)
                    ? contentDescription : null);
        }
    }
}
