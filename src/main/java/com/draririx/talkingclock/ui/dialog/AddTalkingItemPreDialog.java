/*
 * Shows a two-choice dialog and reports which container the user tapped: the manual container
 * passes true and the auto container passes false to onModeSelected, and then the dialog closes
 * itself.
 */
package com.draririx.talkingclock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.draririx.talkingclock.R;

public abstract class AddTalkingItemPreDialog extends Dialog {

    public AddTalkingItemPreDialog(Context context) {
        super(context);
        setTitle(R.string.add_talking_item_pre_dialog_title);
        setContentView(R.layout.add_talking_item_pre_dialog);
        final View manualContainer = findViewById(R.id.manualContainer);
        final View autoContainer = findViewById(R.id.autoContainer);
        manualContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeSelected(true);
                dismiss();
            }
        });
        autoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeSelected(false);
                dismiss();
            }
        });
    }

    /**
     * Subclasses supply the action; it runs before dismiss, while the dialog is still showing.
     */
    public abstract void onModeSelected(boolean isManual);
}
