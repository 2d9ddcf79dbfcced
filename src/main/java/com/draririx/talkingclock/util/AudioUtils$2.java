package com.draririx.talkingclock.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

class AudioUtils$2 implements DialogInterface.OnClickListener {
        private final CheckBox checkBox;
        private final Context context;

        AudioUtils$2(CheckBox checkBox, Context context) {
            this.checkBox = checkBox;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only OK reads the checkbox. Ticking it turns the alert off, so isVolumeLow returns
            // false from then on.
            if (this.checkBox.isChecked()) {
                PrefsUtils.setMediaVolumeAlert(this.context, false);
            }
        }
    }
