/*
 * Adds a "do not show again" checkbox layout to an AlertDialog and returns the checkbox so the
 * caller can read its state. A description below the box is shown only while the box is checked.
 */
package com.draririx.libs.util;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.draririx.libs.R;

public class DoNotShowAgaimDialogHelper {

    public static final CheckBox createDoNotShowAgainCheckBox(final AlertDialog alertDialog) {
        final View customView = LayoutInflater.from(alertDialog.getContext()).inflate(
                R.layout.do_not_show_again_alert_dialog_checkbox, null);
        alertDialog.setView(customView);

        final CheckBox doNotShowAgain = (CheckBox) customView
                .findViewById(R.id.checkBox);
        final View descriptionView = customView
                .findViewById(R.id.checkBoxDescriptionView);

        // Set the visibility for the description view and a listener, so the
        // description view will be updated each time the checkState changes
        descriptionView.setVisibility(doNotShowAgain.isChecked() ? View.VISIBLE : View.GONE);
        doNotShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                descriptionView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        return doNotShowAgain;
    }
}
