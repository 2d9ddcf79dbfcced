/*
 * Shows a view's content description as a short toast when the view is long-pressed. The toast
 * sits just above the view, or just below it when the view is near the top of the screen. The
 * result of showCheatSheet tells the listener whether the long click was consumed.
 */
package com.draririx.libs.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class CheatSheet {

    public static void attachCheatSheet(View v) {
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showCheatSheet(v, v.getContentDescription());
            }
        });
    }

    static boolean showCheatSheet(View v, CharSequence text) {
        // A null or empty description shows nothing and returns false, so the long click is not
        // consumed.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        int[] screenPos = new int[2]; // origin is device display
        Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
        v.getLocationOnScreen(screenPos);
        v.getWindowVisibleDisplayFrame(displayFrame);

        Context context = v.getContext();
        int width = v.getWidth();
        int height = v.getHeight();

        int x = screenPos[0] + width / 2;

        int referenceWidth = context.getResources().getDisplayMetrics().widthPixels;
        int offsetY = (int) (48 * context.getResources().getDisplayMetrics().density);

        Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // offsetY is 48 dp in pixels. At density 2 it is 96, so a view whose top is at y 50 gets
        // its toast below it (y minus frame top plus the view's height), while a view at y 300
        // gets it 96 px above. The x offset is measured from the screen centre because of
        // CENTER_HORIZONTAL.
        if (screenPos[1] < offsetY) {
            cheatSheet.setGravity(
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    x - referenceWidth / 2,
                    screenPos[1] - displayFrame.top + height);
        } else {
            cheatSheet.setGravity(
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    x - referenceWidth / 2,
                    screenPos[1] - displayFrame.top - offsetY);
        }
        cheatSheet.show();

        return true;
    }
}
