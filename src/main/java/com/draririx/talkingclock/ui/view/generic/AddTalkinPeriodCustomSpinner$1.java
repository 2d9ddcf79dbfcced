package com.draririx.talkingclock.ui.view.generic;

import android.content.DialogInterface;

class AddTalkinPeriodCustomSpinner$1 implements DialogInterface.OnClickListener {
    final  AddTalkinPeriodCustomSpinner spinner;

    AddTalkinPeriodCustomSpinner$1(AddTalkinPeriodCustomSpinner spinner) {
            this.spinner = spinner;
    }
    @Override
    public void onClick(DialogInterface dialog, int position) {
            // Turns the row position into an item index. The listener can veto by returning false,
            // and the dialog closes either way.
            int newSelect = spinner.indices.get(position);
            if (spinner.listener == null || spinner.listener.onItemSelected(spinner, newSelect))
                spinner.setSelection(newSelect);
            dialog.dismiss();
        }
}
